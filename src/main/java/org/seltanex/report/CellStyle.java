package org.seltanex.report;

import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

/**
 * セルスタイル.
 */
class CellStyle {
	// セルスタイル名.
	private String name = null;
	
	// 開始座標.
	private int startX = -1;
	private int startY = -1;
	
	// サイズ.
	private int width = -1;
	private int height = -1;
	
	// 次に使用するY座標位置.
	private int nowPos = 0;
	
	// 処理オブジェクト.
	private HSSFCellStyle[] styles = null;
	
	// 先にデータ挿入(セルスタイル入れ替え前に)挿入する場合.
	private boolean writeByInsertFlag = false;
	
	/**
	 * コンストラクタ.
	 */
	private CellStyle() {
	}
	
	/**
	 * セルスタイル情報を作成.
	 * 
	 * @param name
	 *            セルスタイル名を設定します.
	 * @param sheet
	 *            セルスタイルのExcelSheetを設定します.
	 * @param x
	 *            開始のセルX座標を設定します.
	 * @param y
	 *            開始のセルY座標を設定します.
	 * @param width
	 *            開始のセルのスターイル横幅数を設定します.
	 * @param height
	 *            開始のセルのスタイル縦幅数を設定します.
	 */
	public CellStyle(String name, HSSFSheet sheet, int x, int y, int width, int height)
		throws Exception {
		
		// 引数のチェック.
		if (name == null || (name = name.trim()).length() <= 0) {
			throw new IllegalArgumentException("セルスタイル名は不正です");
		} else if(sheet == null) {
			throw new IllegalArgumentException("(" + name + ")Excelシートは、存在しません");
		}
		// The y parameter is one-based and becomes a zero-based row here, while x stays
		// zero-based, so y=1 reads sheet row 0.
		y --;
		if(x <= -1 || x > 65535 || y <= -1 || y > 65535) {
			throw new IllegalArgumentException("(" + name + ")開始ポジションが不正です(" +
					"startX:" + x + " startY:" + y + ")");
		} else if(width <= -1 || width > 65535 || height <= -1 || height > 65535) {
			throw new IllegalArgumentException("(" + name + ")コピー範囲が不正です(" +
					"width:" + width + " height:" + height + ")");
			
		}
		
		// セル単位でスタイル情報を取得.
		HSSFCellStyle[] st = new HSSFCellStyle[width * height];
		HSSFRow rnow;
		HSSFCell cell;
		int i, j, k;
		k = 0;
		for(i = 0; i < height; i ++) {
			for(j = 0; j < width; j ++) {
				// セルスタイル情報を取得.
				rnow = sheet.getRow(y + i);
				if(rnow == null) {
					// A null slot marks a source cell with no row or cell, and copy skips it,
					// leaving the target cell untouched.
					st[k] = null;
					k ++;
				} else {
					// The column is narrowed to short for the cell API, so x above 32767 wraps to
					// a negative index even though the check allows up to 65535.
					cell = rnow.getCell((short)(x + j));
					if(cell == null) {
						st[k] = null;
						k ++;
					} else {
						st[k] = cell.getCellStyle();
						k ++;
					}
				}
			}
		}
		// 情報をセット.
		this.name = name;
		this.styles = st;
		this.width = width;
		this.height = height;
		this.startX = x;
		this.startY = y;
		this.nowPos = 0;
		this.writeByInsertFlag = false;
	}
	
	/**
	 * セル情報を作成.
	 * 
	 * @param name
	 *            セルスタイル名を設定します.
	 * @param sheet
	 *            セルスタイルのExcelSheetを設定します.
	 * @param startX
	 *            開始のセルX座標(az,AZ).
	 * @param startY
	 *            開始のセルY座標を設定します.
	 * @param width
	 *            開始のセルのスターイル横幅数を設定します.
	 * @param height
	 *            開始のセルのスタイル縦幅数を設定します.
	 */
	public CellStyle(String name, HSSFSheet sheet, String startX,
		int startY, int width, int height) throws Exception 
	{
		this(name, sheet, ExcelUtil.getPosAz(startX), startY, width, height);
	}
	
	/**
	 * Bean情報からコピーします.
	 * 
	 * @param b
	 * @param sheet
	 * @throws Exception
	 */
	public CellStyle(CellStyleBean b, HSSFSheet sheet)
		throws Exception {
		this(b.getName(), sheet, b.getStartX(),
			b.getStartY(), b.getWidth(), b.getHeight());
	}
	
	/**
	 * 削除時に呼び出されます.
	 */
	protected void finalize() throws Exception {
		// Finalization only clears fields; the sheet and its styles are not touched.
		destroy();
	}
	
	/**
	 * 破棄.
	 */
	public void destroy() {
		name = null;
		width = -1;
		height = -1;
		// Clearing styles is what makes isUse return false, so copy refuses to run after this.
		styles = null;
		startX = -1;
		startY = -1;
		nowPos = 0;
		writeByInsertFlag = false;
	}
	
	/**
	 * コピーします.
	 * 
	 * @param sheet
	 *            コピー先のワークシートを設定します.
	 * @param startX
	 *            コピー先の開始のセルX座標を設定します.
	 * @param startY
	 *            コピー先の開始のセルY座標を設定します.
	 */
	public void copy(HSSFSheet sheet, String startX, int startY)
		throws Exception {
		copy(sheet, ExcelUtil.getPosAz(startX), startY);
	}
	
	/**
	 * コピーします.
	 * 
	 * @param sheet
	 *            コピー先のワークシートを設定します.
	 * @param startX
	 *            コピー先の開始のセルX座標を設定します.
	 * @param startY
	 *            コピー先の開始のセルY座標を設定します.
	 */
	public void copy(HSSFSheet sheet, int startX, int startY)
		throws Exception {
		// 既にこのオブジェクトは破棄されている場合.
		if(!isUse()) {
			throw new IOException("オブジェクトは既に破棄されています");
		} else if(sheet == null) {
			throw new IllegalArgumentException("Excelシートは、存在しません");
		} else if(startX <= -1 || startX > 65535 || startY <= -1 || startY > 65535) {
			throw new IllegalArgumentException("開始ポジションが不正です(" +
					"startX:" + startX + " startY:" + startY + ")");
		}
		HSSFRow rnow;
		HSSFCell cell;
		// シートにスタイルをセット.
		int i, j, k;
		k = 0;
		for(i = 0; i < height; i ++) {
			for(j = 0; j < width; j ++) {
				// コピーが要らない場合.
				if(styles[k] == null) {
					k ++;
				} else {
					// セルスタイルをセット.
					rnow = sheet.getRow(startY + i);
					if(rnow == null) {
						rnow = sheet.createRow(startY + i);
					}
					cell = rnow.getCell((short)(startX + j));
					if(cell == null) {
						cell = rnow.createCell((short)(startX + j));
					}
					// The style object is shared with the source sheet, not duplicated, so both
					// must belong to the same workbook.
					cell.setCellStyle(styles[k]);
					k ++;
				}
			}
		}
	}
	
	/**
	 * 横幅数を取得.
	 * 
	 * @return int 横幅数が返されます.
	 */
	public int getWidth() {
		return width;
	}
	
	/**
	 * 縦幅数を取得.
	 * 
	 * @return int 縦幅数が返されます.
	 */
	public int getHeight() {
		return height;
	}
	
	/**
	 * セルスタイル元開始セル座標X取得.
	 * 
	 * @return int セルスタイル元開始セル座標Xが返されます.
	 */
	public int getStartX() {
		return startX;
	}
	
	/**
	 * セルスタイル元開始セル座標Y取得.
	 * 
	 * @return int セルスタイル元開始セル座標Yが返されます.
	 */
	public int getStartY() {
		return startY;
	}
	
	/**
	 * セルスタイル元開始セル座標Yのオフセット.
	 * 
	 * @param addNumber
	 */
	public void addStartY(int addNumber) {
		startY += addNumber;
	}
	
	/**
	 * セルスタイルの名前を取得.
	 * 
	 * @return String セルスタイル名が返されます.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * このオブジェクトは、使用中の場合は、trueが返されます.
	 */
	public boolean isUse() {
		if(styles != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * セルスタイル内の座標であるか確認.
	 * 
	 * @param x
	 *            確認対象のX座標を設定します(AZ).
	 * @param y
	 *            確認対象のY座標を設定します.
	 * @return true セル位置がセル範囲内にあります.
	 */
	public boolean isGroup(String x, int y) {
		return isGroup(ExcelUtil.getPosAz(x), y);
	}
	
	/**
	 * セルスタイル内の座標であるか確認.
	 * 
	 * @param x
	 *            確認対象のX座標を設定します.
	 * @param y
	 *            確認対象のY座標を設定します.
	 * @return true セル位置がセル範囲内にあります.
	 */
	public boolean isGroup(int x, int y) {
		// The block is width columns and height rows, so a 2-wide block starting at x=3
		// matches x 3 and 4.
		if(x >= startX && x < startX + width &&
			y >= startY && y < startY + height) {
			return true;
		}
		return false;
	}
	
	/**
	 * 非構造体ブロック用のY座標位置取得.
	 * 
	 * @return 次に使用するY座標位置が返されます.
	 */
	public int getNowPos() {
		return nowPos;
	}
	
	/**
	 * 非構造体ブロック用のY座標位置設定.
	 * 
	 * @param n
	 *            次に使用するY座標位置を設定します.
	 */
	public void setNowPos(int n) {
		nowPos = n;
	}
	
	/**
	 * 非構造体ブロック用で使用する座標位置を取得.
	 * 
	 * @return 次に使用するY座標位置が返されます.
	 */
	public int getNowRow() {
		// This returns the first row of the next block below the template, with startY=9,
		// height=2, nowPos=0 giving row 11 and nowPos=1 giving row 13.
		return startY + (height * (nowPos + 1));
	}
	
	/**
	 * 非構造体ブロック用で使用する座標を下げる.
	 */
	public void addNowRow() {
		nowPos ++;
	}
	
	/**
	 * 非構造体ブロック用座標位置が指定座標以下か確認.
	 * 
	 * @param p
	 *            確認対象の座標を設定します.
	 * @return true が返された場合pの低い座標に位置します.
	 */
	public boolean isUnderRow(int p) {
		// This uses the same formula as getNowRow, so it is true once the next block row is at or
		// above p.
		if((startY + (height * (nowPos + 1))) <= p) {
			return true;
		}
		return false;
	}
	
	/**
	 * 先に内容をデータ追加(セルスタイルをコピーする前)する場合.
	 * 
	 * nowPosをずらすケースおいて、次のセルスタイルを指定する場合に、先に対象のセルに
	 * データ追加処理を行う場合に呼び出します.
	 */
	public void insert() {
		writeByInsertFlag = true;
	}
	
	/**
	 * セルスタイルのコピーを行う前に、セルスタイルの元のセルに何らかの内容を登録してある場合、
	 * スタイルをコピーすると、再度、そのセルが元のセルスタイルの状態に戻ってしまうので、それを
	 * 避けるために、既にデータ登録済み状態でこのメソッドを呼び出すとtrueが返され、他のメソッドで
	 * データ登録を避けるようにする制御のために使用します.
	 * 
	 * @return boolean trueの場合、対象の元のセルデータ部分には現在、なんらかの内容が登録されています.
	 */
	public boolean isInsert() {
		boolean ret = writeByInsertFlag;
		// Reading the flag clears it, so each insert call is answered true by isInsert exactly
		// once.
		writeByInsertFlag = false;
		return ret;
	}
	
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append(" CellStyle = {");
		buf.append(" name:").append(name);
		buf.append(" startX:").append(startX);
		buf.append(" startY:").append(startY);
		buf.append(" width:").append(width);
		buf.append(" height:").append(height);
		buf.append(" nowPos:").append(nowPos);
		buf.append("}");
		return buf.toString();
	}

}
