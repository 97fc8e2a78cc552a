package org.seltanex.report;

/**
 * レポート要素.
 */
public class ReportElement {
	/** 定数: セルブランク. **/
	public static final int CELL_BLANK = 0;
	
	/** 定数: セル数値. **/
	public static final int CELL_NUMBER = 1;
	
	/** 定数: セル文字列. **/
	public static final int CELL_STRING = 2;
	
	/** 定数: セルBoolean. **/
	public static final int CELL_BOOLEAN = 3;
	
	/** 定数: セル日付. **/
	public static final int CELL_DATE = 4;
	
	// Excel要素.
	private ExcelSheet sheet = null;
	
	@SuppressWarnings("unused")
	private ReportElement() {}

	/**
	 * コンストラクタ.
	 * 
	 * @param sheet Excel要素を設定します.
	 */
	protected ReportElement(ExcelSheet sheet) {
		// Wraps the engine's sheet directly, so writes show in the engine's output, and isUse()
		// turns false once the engine is destroyed.
		this.sheet = sheet;
	}
	
	/**
	 * セルへ値を設定.
	 * 
	 * @params x 横のセル位置を設定します.
	 * @params y 縦のセル位置を設定します.
	 * @params data 対象データを設定します.
	 * @throws Exception
	 */
	public void setCell(int x, int y, Object data) throws Exception {
		// y is a 1-based row number like Excel's, and is converted to 0-based here. For example,
		// y=1 addresses row 0. x is passed through unchanged.
		sheet.setCell(x, y-1, data);
	}
	
	/**
	 * セルへ値を設定.
	 * 
	 * @params x 横のセル位置を設定します.
	 * @params y 縦のセル位置を設定します.
	 * @params data 対象データを設定します.
	 * @throws Exception
	 */
	public void setCell(String x, int y, Object data) throws Exception {
		// The column is given as letters and converted with ExcelUtil.getPosAz; the row stays
		// 1-based.
		setCell(ExcelUtil.getPosAz(x), y, data);
	}
	
	/**
	 * セルの値を取得.
	 * 
	 * @params x 横のセル位置を設定します.
	 * @params y 縦のセル位置を設定します.
	 * @return Object 対象データが返されます.
	 * @throws Exception
	 */
	public Object getCell(int x, int y) throws Exception {
		// Same 1-based row convention as setCell.
		return sheet.getCell(x, y-1);
	}
	
	/**
	 * セルの値を取得.
	 * 
	 * @params x 横のセル位置を設定します.
	 * @params y 縦のセル位置を設定します.
	 * @return Object 対象データが返されます.
	 * @throws Exception
	 */
	public Object getCell(String x, int y) throws Exception {
		return getCell(ExcelUtil.getPosAz(x), y);
	}
	
	/**
	 * セルの定数を取得.
	 * 
	 * @param x 横のセル位置を設定します.
	 * @param y 縦のセル位置を設定します.
	 * @return int 設定できるデータ型が返されます.
	 */
	public int getCellType(int x, int y) {
		return sheet.getCellType(x, y-1);
	}
	
	/**
	 * セルの定数を取得.
	 * 
	 * @param x 横のセル位置を設定します.
	 * @param y 縦のセル位置を設定します.
	 * @return Object 設定できるデータ型が返されます.
	 */
	public Object getCellType(String x, int y) {
		return getCellType(ExcelUtil.getPosAz(x), y);
	}
	
	/**
	 * シート名を取得.
	 *
	 * @return String シート名が返されます.
	 */
	public String getSheetName() {
		return sheet.getSheetName();
	}
	
	/**
	 * オープンされているかチェック.
	 * 
	 * @return boolean [true]の場合、開いています.
	 */
	public boolean isUse() {
		return sheet.isUse();
	}
	
}
