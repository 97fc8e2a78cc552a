/*
 * Opens an existing .xls workbook with Apache POI and keeps one named sheet, through which callers
 * read and write typed cell values, shift rows down, and save the result to a file or a byte
 * array. open sets the workbook, sheet and sheet name together, and destroy clears all three, so
 * isUse (which checks only the workbook) gates every other call. getCellPositionList scans the
 * sheet for text cells holding ${name} or $(name) markers, records each marker's position in a
 * CellPositionList, and blanks the cell. The marked sheet can then be filled with setCell.
 */
package org.seltanex.report;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.seltanex.util.FileUtil;

/**
 * Excelオープンオブジェクト.
 */
class ExcelSheet {
	// データ型.
	public static final int CELL_BLANK = 0;
	/**
	 * These are the class's own type codes returned by getCellType, mapped from POI's cell types;
	 * -1 is kept apart for "no cell or unknown type".
	 */
	public static final int CELL_NUMBER = 1;
	public static final int CELL_STRING = 2;
	public static final int CELL_BOOLEAN = 3;
	public static final int CELL_DATE = 4;
	
	// 処理オブジェクト.
	private HSSFWorkbook work = null;
	/**
	 * The single sheet that every cell, row and placeholder method works on; it is set only by
	 * open.
	 */
	private HSSFSheet sheet = null;
	private String sheetName = null;
	
	/**
	 * デフォルトコンストラクタ.
	 */
	public ExcelSheet() {
	}
	
	/**
	 * コンストラクタ.
	 * 
	 * @param name
	 *            対象のファイルを設定します.
	 * @param sheetName
	 *            対象のシート名を設定します.
	 */
	public ExcelSheet(String name, String sheetName)
		throws Exception {
		// Excel情報を展開.
		open(name, sheetName);
	}

	/**
	 * Excelファイルをオープン.
	 * 
	 * @param name
	 *            対象のファイルを設定します.
	 * @param sheetName
	 *            対象のシート名を設定します.
	 */
	public void open(String name, String sheetName)
		throws Exception {
		// 引数のチェック.
		if(name == null || (name = name.trim()).length() <= 0) {
			throw new IllegalArgumentException("ファイル名が設定されていません");
		} else if(!name.endsWith(".xls")) {
			// The suffix is added only when the exact lower-case ".xls" ending is missing, so
			// "report" becomes "report.xls".
			name += ".xls";
		}
		// ワークファイルの存在および読み込み可能確認.
		if(!FileUtil.isFileExists(name)) {
			throw new IOException("指定ファイル[" + name + "]は存在しません");
		} else if(!FileUtil.isRead(name)) {
			throw new IOException("指定ファイル[" + name + "]は読み込み権限が存在しません");
		}
		// A null or blank sheet name falls back to "Sheet1" instead of failing.
		if(sheetName == null || (sheetName = sheetName.trim()).length() <= 0) {
			// デフォルトのシート名を設定（"Sheet1"）.
			sheetName = "Sheet1";
		}
		// 読み込み処理.
		destroy();
		// destroy has already run at this point, so a failed read leaves the object unusable
		// rather than still pointing at a previously opened workbook.
		InputStream ins = null;
		try {
			ins = new BufferedInputStream(new FileInputStream(name));
			final POIFSFileSystem fs = new POIFSFileSystem( ins );
			this.work = new HSSFWorkbook(fs);
			this.sheetName = sheetName;
			// 存在しないシート名の場合は、エラー(catchでdestroyされるため、isUseはfalse).
			this.sheet = work.getSheet(sheetName);
			if(sheet == null) {
				throw new IOException("指定シート[" + sheetName + "]は存在しません");
			}
			// Closing here and nulling the reference stops finally from closing the stream a
			// second time.
			ins.close();
			ins = null;
		} catch(Exception e) {
			// Any failure, including a missing sheet, clears the partly loaded state so that isUse
			// returns false before the exception is rethrown.
			destroy();
			throw e;
		} finally {
			if(ins != null) {
				try {ins.close();} catch(Exception e) {}
			}
			ins = null;
		}
	}
	
	/**
	 * 破棄.
	 */
	public void destroy() {
		work = null;
		sheet = null;
		sheetName = null;
	}
	
	/**
	 * 対象のシート名を取得.
	 * 
	 * @return String シート名が返されます.
	 */
	public String getSheetName() {
		return sheetName;
	}
	
	/**
	 * 対象のシートを取得.
	 * 
	 * @return シートが返されます.
	 */
	public HSSFSheet getSheet() {
		return sheet;
	}
	
	/**
	 * このオブジェクトは、使用中の場合は、trueが返されます.
	 */
	public boolean isUse() {
		if(work != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * バイナリデータを取得.
	 * 
	 * @return byte[] Excelファイルのバイナリデータ.
	 */
	public byte[] getBytes()
		throws Exception {
		// 既にこのオブジェクトは破棄されている場合.
		if(!isUse()) {
			throw new IOException("オブジェクトは既に破棄されています");
		}
		ByteArrayOutputStream bo = null;
		try {
			bo = new ByteArrayOutputStream();
			// The whole workbook, with every change made through setCell or getCellPositionList,
			// is serialized into memory.
			work.write(bo);
			bo.flush();
			byte[] ret = bo.toByteArray();
			bo.close();
			bo = null;
			return ret;
		} finally {
			if(bo != null) {
				try{bo.close();}catch(Exception e){}
			}
		}
	}
	
	/**
	 * 対象のワークシートをファイル出力します.
	 * 
	 * @param name
	 *            出力対象のファイル情報を設定します.
	 */
	public void output(String name)
		throws Exception {
		// 既にこのオブジェクトは破棄されている場合.
		if(!isUse()) {
			throw new IOException("オブジェクトは既に破棄されています");
		}
		// ファイル出力処理.
		OutputStream bo = null;
		try {
			// The name is used as given, with no ".xls" suffix added, and an existing file is
			// overwritten.
			bo = new BufferedOutputStream(new FileOutputStream(name));
			work.write(bo);
			bo.flush();
			bo.close();
			bo = null;
		} finally {
			if(bo != null) {
				try {
					bo.close();
				} catch(Exception e) {}
			}
		}
	}
	
	/**
	 * セルにデータをセットします.
	 * 
	 * @param x
	 *            対象セルのX座標を設定します.
	 * @param y
	 *            対象セルのY座標を設定します.
	 * @param p
	 *            対象セルにセットするデータを設定します.
	 */
	public void setCell(int x, int y, Object p)
		throws Exception {
		// 既にこのオブジェクトは破棄されている場合.
		if(!isUse()) {
			throw new IOException("オブジェクトは既に破棄されています");
		}
		// 座標のチェック.
		if(x <= -1 || x > 32767 || y <= -1 || y > 65535) {
			// The column limit is 32767 because the column index is cast to short for POI, and the
			// row limit is 65535.
			throw new IllegalArgumentException("指定座標は不正です[x:" + x + " y:" + y + "]");
		}
		if(p == null) {
			// A null value is written as an empty text cell, so passing null clears the cell.
			p = "";
		}
		// セルデータをセット.
		HSSFRow row = sheet.getRow(y);
		if(row == null) {
			// A missing row or cell is created, so writing never fails just because the target is
			// empty in the template.
			row = sheet.createRow(y);
		}
		HSSFCell cell = row.getCell((short)x);
		if(cell == null) {
			cell = row.createCell((short)x);
		}
		if(p instanceof String) {
			// Only String, Boolean, Integer, Double and Date are accepted. Other types such as
			// Long or Float reach the exception below.
			cell.setCellValue(new HSSFRichTextString((String)p));
		} else if(p instanceof Boolean) {
			cell.setCellValue( ((Boolean)p).booleanValue());
		} else if(p instanceof Integer) {
			cell.setCellValue( ((Integer)p).intValue());
		} else if(p instanceof Double) {
			cell.setCellValue( ((Double)p).doubleValue());
		} else if(p instanceof Date) {
			cell.setCellValue( (Date)p);
		} else {
			throw new IllegalArgumentException("指定オブジェクトタイプ[" +
					p.getClass().getName() + "]は対応していません");
		}
	}
	
	/**
	 * セルにデータをセットします.
	 * 
	 * @param x
	 *            対象セルのX座標(az,AZ)を設定します.
	 * @param y
	 *            対象セルのY座標を設定します.
	 * @param p
	 *            対象セルにセットするデータを設定します.
	 */
	public void setCell(String x, int y, Object p)
		throws Exception {
		setCell(ExcelUtil.getPosAz(x), y, p);
	}
	
	/**
	 * 指定セルのデータを取得.
	 * 
	 * @param x
	 *            対象セルのX座標を設定します.
	 * @param y
	 *            対象セルのY座標を設定します.
	 * @return Object 対象セルのデータが返されます.
	 */
	public Object getCell(int x, int y) throws Exception {
		// 既にこのオブジェクトは破棄されている場合.
		if(!isUse()) {
			throw new IOException("オブジェクトは既に破棄されています");
		}
		// 座標のチェック.
		if(x <= -1 || x > 32767 || y <= -1 || y > 65535) {
			throw new IllegalArgumentException("指定座標は不正です[x:" + x + " y:" + y + "]");
		}

		// セル情報を取得.
		HSSFRow row = sheet.getRow(y);
		// Unlike getCellType, a missing row or cell here is reported as an exception rather than a
		// sentinel value.
		if(row == null) {
			throw new IllegalArgumentException("Y座標["+y+
				"]の取得に失敗しました");
		}
		HSSFCell cell = row.getCell((short)x);
		if(cell == null) {
			throw new IllegalArgumentException("座標[x:"+x+" y:"+y+
				"]の取得に失敗しました");
		}
		// データを取得.
		Object ret = null;
		// Cell types without a case below, such as formula or error cells, leave ret as null.
		int type = cell.getCellType();
		switch(type) {
			case HSSFCell.CELL_TYPE_NUMERIC:
				// A numeric cell with a date format comes back as a Date, and any other numeric
				// cell as a boxed Double.
				if(HSSFDateUtil.isCellDateFormatted(cell)) {
					ret = cell.getDateCellValue();
				} else {
					ret = cell.getNumericCellValue();
				}
				break;
			case HSSFCell.CELL_TYPE_STRING:
				HSSFRichTextString tx = cell.getRichStringCellValue();
				if(tx == null) {
					ret = "";
				} else {
					ret = tx.getString();
				}
				break;
			case HSSFCell.CELL_TYPE_BOOLEAN:
				ret = cell.getBooleanCellValue();
				break;
			case HSSFCell.CELL_TYPE_BLANK:
				ret = "";
				break;
		}
		return ret;
	}
	
	/**
	 * 指定セルのデータを取得.
	 * 
	 * @param x
	 *            対象セルのX座標(AZ,az)を設定します.
	 * @param y
	 *            対象セルのY座標を設定します.
	 * @return Object 対象セルのデータが返されます.
	 */
	public Object getCell(String x, int y)
		throws Exception {
		return getCell(ExcelUtil.getPosAz(x), y);
	}
	
	/**
	 * 指定セルのタイプを取得.
	 * 
	 * @param x
	 *            対象セルのX座標を設定します.
	 * @param y
	 *            対象セルのY座標を設定します.
	 * @return int 戻り値のセルタイプ内容は以下のとおりです.
	 *         -1 取得失敗.
	 *         ExcelSheet.CELL_BLANK    空のセル
	 *         ExcelSheet.CELL_NUMBER   数値
	 *         ExcelSheet.CELL_STRING   文字列
	 *         ExcelSheet.CELL_BOOLEAN  ブライアン
	 *         ExcelSheet.CELL_DATE     日付
	 */
	public int getCellType(int x, int y) {
		// 既にこのオブジェクトは破棄されている場合.
		if(!isUse()) {
			// This method reports every failure as -1 instead of throwing, so callers can use it
			// as a probe.
			return -1;
		}
		// 座標のチェック.
		if(x <= -1 || x > 32767 || y <= -1 || y > 65535) {
			return -1;
		}
		// セル情報を取得.
		HSSFRow row = sheet.getRow(y);
		if(row == null) {
			return -1;
		}
		HSSFCell cell = row.getCell((short)x);
		if(cell == null) {
			return -1;
		}
		// データを取得.
		int type = cell.getCellType();
		switch(type) {
			case HSSFCell.CELL_TYPE_NUMERIC:
				if(HSSFDateUtil.isCellDateFormatted(cell)) {
					return CELL_DATE;
				}
				return CELL_NUMBER;
			case HSSFCell.CELL_TYPE_STRING:
				return CELL_STRING;
			case HSSFCell.CELL_TYPE_BOOLEAN:
				return CELL_BOOLEAN;
			case HSSFCell.CELL_TYPE_BLANK:
				return CELL_BLANK;
		}
		// Reached for POI types with no mapping, such as formula or error cells.
		return -1;
	}
	
	/**
	 * 指定セルのタイプを取得.
	 * 
	 * @param x
	 *            対象セルのX座標(AZ,az)を設定します.
	 * @param y
	 *            対象セルのY座標を設定します.
	 * @return Object 対象セルのデータが返されます.
	 */
	public Object getCellType(String x, int y) {
		// The int result is boxed, so a failure comes back as Integer -1.
		return getCellType(ExcelUtil.getPosAz(x), y);
	}
	
	/**
	 * シート上の指定Y座標行を挿入します.
	 * 
	 * @param y
	 *            二の行数から上から挿入が実施されます.
	 * @param num
	 *            挿入数を設定します.
	 */
	public void pushRow(int y, int num)
		throws Exception {
		// セル位置を確認.
		if(y <= -1 || y >= 65536) {
			// shiftRows moves rows y through the last row down by num. For example, y=3 and num=2
			// moves row 3 to row 5 and leaves rows 3 and 4 free for new content.
			throw new IllegalArgumentException("指定座標は不正です[y:" + y + "]");
		}
		// 行シフト.
		sheet.shiftRows(y, sheet.getLastRowNum(), num);
	}
	
	/**
	 * 該当するレポートに必要なCellPositionListを取得します.
	 * 
	 * @return CellPositionList CellPosition一覧が返されます.
	 */
	public CellPositionList getCellPositionList(CellStyleList csList)
		throws Exception {
		// 既にこのオブジェクトは破棄されている場合.
		if(!isUse()) {
			throw new IOException("オブジェクトは既に破棄されています");
		}
		// CellPositionリスト.
		CellPositionList ret = new CellPositionList(csList);
		// Every existing row and cell is visited once, and each matching marker is taken out of
		// the sheet as it is found.
		Iterator it = sheet.rowIterator();
		HSSFRow row;
		HSSFCell cell;
		String p;
		while(it.hasNext()){
			row = (HSSFRow)it.next();
			if(row == null) {
				continue;
			}
			Iterator it2 = row.iterator();
			while(it2.hasNext()) {
				cell = (HSSFCell)it2.next();
				// Only text cells can carry a marker, so numeric, blank and other cell types are
				// skipped.
				if(cell == null || cell.getCellType() != HSSFCell.CELL_TYPE_STRING) {
					continue;
				}
				// Only text cells can hold a placeholder; the others were skipped above.
				HSSFRichTextString tx = cell.getRichStringCellValue();
				if(tx == null) {
					continue;
				}
				p = tx.toString();
				// The text is trimmed first, so "  ${total}  " still counts as a marker.
				if(p == null || (p = p.trim()).length() <= 0) {
					continue;
				} else if((!p.startsWith("${") || !p.endsWith("}")) &&
					(!p.startsWith("$(") || !p.endsWith(")"))) {
					// Both ends must come from the same bracket style. "${a}" and "$(a)" pass, but
					// "${a)" is skipped.
					continue;
				}
				// 囲み文字を除去して名前を取得.
				if(p.startsWith("${")) {
					// For example, "${ total }" yields the name "total", with the spaces inside
					// the brackets trimmed as well.
					p = p.substring("${".length(), p.length() - "}".length()).trim();
				} else {
					p = p.substring("$(".length(), p.length() - ")".length()).trim();
				}
				// Masking with 0xffff turns POI's short column index into a non-negative int.
				int x = cell.getCellNum() & 0xffff;
				int y = row.getRowNum();
				CellPosition pos = new CellPosition(x, y, p);
				ret.put(pos);
				// Only the marker text is replaced with an empty string, so the cell keeps its
				// template style for the value written later.
				cell.setCellValue(new HSSFRichTextString(""));
			}
		}
		return ret;
	}
	
}
