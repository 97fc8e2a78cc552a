package org.seltanex.report;

/**
 * 変数のセル位置.
 */
class CellPosition {
	// 変数名.
	private String name = null;
	
	// セル座標.
	private int x = -1;
	/**
	 * The constructor always sets both coordinates; afterwards x and name stay fixed and only y
	 * can change through setY.
	 */
	private int y = -1;
	
	// 紐づくセルスタイル名.
	private String cellStyleName = null;
	
	/**
	 * コンストラクタ.
	 * 
	 * @param x
	 *            セルX座標を設定します.
	 * @param y
	 *            セルY座標を設定します.
	 * @param name
	 *            変数名を設定します.
	 */
	public CellPosition(int x, int y, String name) {
		this.x = x;
		this.y = y;
		this.name = name;
	}
	
	/**
	 * 変数名を取得.
	 * 
	 * @return String 変数名が返されます.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * セルX座標を取得.
	 * 
	 * @return int セルX座標が返されます.
	 */
	public int getX() {
		return x;
	}
	
	/**
	 * セルY座標を取得.
	 * 
	 * @return int セルY座標が返されます.
	 */
	public int getY() {
		return y;
	}
	
	/**
	 * セルY座標を設定.
	 * 
	 * @param y
	 *            セルY座標を設定します.
	 */
	public void setY(int y) {
		this.y = y;
	}
	
	/**
	 * 紐づくセルスタイル名を取得.
	 * 
	 * @return String セルスタイル名が返されます(紐づかない場合はnull).
	 */
	public String getCellStyleName() {
		// Stays null when put found no cell style whose block holds this position.
		return cellStyleName;
	}
	
	/**
	 * 紐づくセルスタイル名を設定.
	 * 
	 * @param cellStyleName
	 *            セルスタイル名を設定します.
	 */
	public void setCellStyleName(String cellStyleName) {
		this.cellStyleName = cellStyleName;
	}
}
