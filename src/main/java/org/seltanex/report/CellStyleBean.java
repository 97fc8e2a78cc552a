package org.seltanex.report;

/**
 * CellStyleのパラメータレコードオブジェクト.
 */
public class CellStyleBean {
	// セルスタイル名.
	private String name = null;
	
	// 開始座標.
	private int startX = -1;
	private int startY = -1;
	
	// サイズ.
	private int width = -1;
	private int height = -1;
	
	/**
	 * デフォルトコンストラクタ.
	 */
	private CellStyleBean() {
	}
	
	/**
	 * コンストラクタ.
	 * 
	 * @param name セルスタイル名を設定します.
	 * @param startX 開始のセルX座標数を設定します.
	 * @param startY 開始のセルY座標数を設定します.
	 * @param width 開始のセルのスターイル横幅数を設定します.
	 * @param height 開始のセルのスタイル縦幅数を設定します.
	 */
	public CellStyleBean(String name, int startX,
		int startY, int width, int height)
		throws Exception {
		
		// 引数のチェック.
		if (name == null || (name = name.trim()).length() <= 0) {
			throw new IllegalArgumentException("セルスタイル名は不正です");
		} else if(startX <= -1 || startX > 65535 || startY <= -1 || startY > 65535) {
			// Unlike CellStyle, startY is taken as given here, and CellStyle's constructor later
			// subtracts one from it.
			throw new IllegalArgumentException("開始ポジションが不正です");
		} else if(width <= -1 || width > 65535 || height <= -1 || height > 65535) {
			// Zero width or height passes the check and yields a style block with no cells.
			throw new IllegalArgumentException("コピー範囲が不正です");
		}
		
		// 情報をセット.
		this.name = name;
		this.width = width;
		this.height = height;
		this.startX = startX;
		this.startY = startY;
	}
	
	/**
	 * コンストラクタ.
	 * 
	 * @param name セルスタイル名を設定します.
	 * @param startX 開始のセルX座標数を設定します(az,AZ).
	 * @param startY 開始のセルY座標数を設定します.
	 * @param width 開始のセルのスターイル横幅数を設定します.
	 * @param height 開始のセルのスタイル縦幅数を設定します.
	 */
	public CellStyleBean(String name, String startX,
		int startY, int width, int height) throws Exception {
		// ExcelUtil.getPosAz returns -1 for an unreadable column name, which the range check then
		// rejects.
		this(name, ExcelUtil.getPosAz(startX), startY, width, height);
	}
	
	/**
	 * 横幅数を取得.
	 * 
	 * @return 横幅数.
	 */
	public int getWidth() {
		return width;
	}
	
	/**
	 * 縦幅数を取得.
	 * 
	 * @return 縦幅数.
	 */
	public int getHeight() {
		return height;
	}
	
	/**
	 * セルスタイル元開始セル座標X取得.
	 * 
	 * @return セルスタイル元開始セル座標X.
	 */
	public int getStartX() {
		return startX;
	}
	
	/**
	 * セルスタイル元開始セル座標Y取得.
	 * 
	 * @return セルスタイル元開始セル座標Y.
	 */
	public int getStartY() {
		return startY;
	}

	/**
	 * セルスタイルの名前を取得.
	 * 
	 * @return セルスタイル名.
	 */
	public String getName() {
		return name;
	}

}
