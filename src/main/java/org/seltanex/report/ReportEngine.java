/*
 * Builds a report from a template sheet and a configuration, then fills it by variable name. The
 * constructors read the template name, sheet, output name and cell style definitions, then create
 * a ReportCore, register the styles and fix it. putValue writes a value to every position of a
 * variable. The first value written for a style within a record may insert a copy of that style
 * and writes its sequence number. nextList ends the record so the next value for those styles does
 * this again, and the finished workbook is taken with getBytes or output.
 */
package org.seltanex.report;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.seltanex.conf.Config;
import org.seltanex.conf.ConvIniParam;
import org.seltanex.util.StringUtil;

/**
 * レポートエンジンの内核.
 */
public class ReportEngine {
	// ReportCore.
	private ReportCore core = null;
	// 指定のセルスタイルは既に使用済みかチェック.
	private Set<String> csMan = null;
	// 出力ファイル名.
	private String outName = null;
	
	@SuppressWarnings("unused")
	private ReportEngine() {}

	/**
	 * コンストラクタ.
	 * 
	 * @params name テンプレートを対象とするファイル名を設定します.
	 * @throws Exception
	 */
	public ReportEngine(String name) throws Exception {
		// config情報を取得して、ReportEngineの情報を生成する.
		this(name, Config.read(name));
	}

	/**
	 * コンストラクタ.
	 * 
	 * @params name テンプレートを対象とするファイル名を設定します.
	 * @params conf Config情報を設定します.
	 * @throws Exception
	 */
	public ReportEngine(String name, Config conf) throws Exception {
		if(name == null || (name = name.trim()).length() <= 0 || conf == null) {
			throw new IllegalArgumentException("引数は不正です");
		}
		// 対象ファイル名を取得.
		String excelFile = conf.get("excel", "name", 0);
		// 対象シート名を取得.
		String sheetName = conf.get("excel", "sheet", 0);
		// 出力ファイル名を取得.
		String outName = conf.get("excel", "outName", 0);
		// 対象ファイル名が存在しない場合は、処理名のファイルが使用される.
		// 但し、拡張子は[.xls]となる.
		if(excelFile == null || (excelFile = excelFile.trim()).length() <= 0) {
			// When the config gives no Excel name, a name ending in .conf gives the template, so
			// sales.conf becomes sales.xls; any other name leaves it null and createEngine rejects
			// it.
			if(name.endsWith(".conf")) {
				excelFile = name.substring(0, name.length() - ".conf".length()) + ".xls";
			} else {
				excelFile = null;
			}
		}
		// セルスタイル情報を作成.
		CellStyleBean[] cbList = null;
		String[] keys = conf.getKeys("cellStyle");
		if(keys != null && keys.length > 0) {
			String v;
			ArrayList<CellStyleBean> lst = new ArrayList<CellStyleBean>();
			CellStyleBean bean;
			ArrayList<String> csv;
			int len = keys.length;
			for(int i = 0; i < len; i ++) {
				v = conf.get("cellStyle", keys[i], 0);
				if(v == null || v.length() <= 0) {
					continue;
				}
				csv = StringUtil.cutString(v, ",");
				// Each cellStyle entry must split into exactly four comma fields whose last three
				// pass the numeric check; entries that fail this, or are empty, are skipped
				// without error.
				if(csv.size() != 4 || 
					StringUtil.checkType(1, csv.get(1)) == false ||
					StringUtil.checkType(1, csv.get(2)) == false ||
					StringUtil.checkType(1, csv.get(3)) == false) {
					continue;
				}
				// The config key becomes the style name, and the first field is taken either as a
				// column name or as a number; a first field that is neither drops the entry.
				if(StringUtil.checkType(2, csv.get(0))) {
					// 開始横位置を列名で指定.
					bean = new CellStyleBean(keys[i],
						csv.get(0),
						ConvIniParam.getInt(csv.get(1)),
						ConvIniParam.getInt(csv.get(2)),
						ConvIniParam.getInt(csv.get(3)));
					lst.add(bean);
				} else if(StringUtil.checkType(1, csv.get(0))) {
					// 開始横位置を数値で指定.
					bean = new CellStyleBean(keys[i],
						ConvIniParam.getInt(csv.get(0)),
						ConvIniParam.getInt(csv.get(1)),
						ConvIniParam.getInt(csv.get(2)),
						ConvIniParam.getInt(csv.get(3)));
					lst.add(bean);
				}
			}
			// cbList stays null when no entry survived, and createEngine then registers no styles.
			if(lst.size() != 0) {
				len = lst.size();
				cbList = new CellStyleBean[len];
				for(int i = 0; i < len; i ++) {
					cbList[i] = lst.get(i);
				}
				lst.clear();
			}
			lst = null;
		}
		// エンジンを生成.
		createEngine(excelFile, sheetName, outName, cbList);
	}
	
	/**
	 * コンストラクタ.
	 * 
	 * @params excelFile テンプレートを対象とするExcelファイル名を設定します.
	 * @params sheetName 対象とするシート名を設定します.
	 * @params outName 出力ファイル名を設定します.
	 * @params cbList セルスタイル情報を設定します.
	 * @throws Exception
	 */
	public ReportEngine(String excelFile, String sheetName, String outName,
		CellStyleBean[] cbList) throws Exception {
		createEngine(excelFile, sheetName, outName, cbList);
	}
	
	/**
	 * ReportEngine作成.
	 * 
	 * @params excelFile テンプレートを対象とするExcelファイル名を設定します.
	 * @params sheetName 対象とするシート名を設定します.
	 * @params outName 出力ファイル名を設定します.
	 * @params cbList セルスタイル情報を設定します.
	 * @throws Exception
	 */
	private void createEngine(String excelFile, String sheetName, String outName,
		CellStyleBean[] cbList) throws Exception {
		if (excelFile == null || (excelFile = excelFile.trim()).length() <= 0) {
			throw new IllegalArgumentException("テンプレート対象のExcelファイル名は不正です");
		}
		// シート名が存在しない場合は、デフォルト名を設定.
		if(sheetName == null || (sheetName = sheetName.trim()).length() <= 0) {
			// A blank sheet name falls back to Sheet1, and a blank output name falls back to
			// report.xls below.
			sheetName = "Sheet1";
		}
		// 出力ファイル名が存在しない場合は、report.xlsを設定.
		if(outName == null || (outName = outName.trim()).length() <= 0) {
			outName = "report.xls";
		}
		// Core情報を生成.
		ReportCore pc = new ReportCore(excelFile, sheetName);
		// シートを取得.
		HSSFSheet hs = pc.getExcelSheet().getSheet();
		// セルスタイルを設定.
		int len = 0;
		if(cbList != null) {
			len = cbList.length;
		}
		// All styles are added before fix, since ReportCore refuses styles once fixed. fix throws
		// when the sheet has no variable cells, and in that case none of this engine's fields are
		// set.
		for(int i = 0; i < len; i ++) {
			pc.addCellStyle(new CellStyle(cbList[i], hs));
		}
		// パーズ処理.
		pc.fix();
		// coreに格納.
		this.core = pc;
		// セルスタイル重複管理.
		this.csMan = new HashSet<String>();
		// 出力ファイル名を設定.
		this.outName = outName;
	}
	
	/**
	 * ファイナライズ.
	 * 
	 * @throws Exception
	 */
	protected void finalize() throws Exception {
		destroy();
	}

	/**
	 * 破棄処理.
	 * 
	 */
	public void destroy() {
		// outName is kept, so getOutName still answers after destroy, while isUse turns false
		// because core is null.
		if(core != null) {
			core.destroy();
		}
		core = null;
		csMan = null;
	}

	/**
	 * 改行処理.
	 * 
	 * @throws Exception
	 */
	public void nextList() throws Exception {
		// Ends a record: insert is called on each style used since the last call, and the set is
		// then emptied so the next putValue for those styles inserts and numbers again.
		CellStyle cs;
		String name;
		Iterator<String> it = csMan.iterator();
		while(it.hasNext()) {
			name = it.next();
			cs = core.getCellStyleList().get(name);
			if(cs != null) {
				cs.insert();
			}
		}
		csMan.clear();
	}

	/**
	 * 値を追加.
	 * 
	 * @params name 変数名を設定します.
	 * @params value 設定する値を設定します.
	 * @throws Exception
	 */
	public void putValue(String name, Object value) throws Exception {
		if(isUse() == false) {
			throw new IOException("オブジェクトは既に破棄されています");
		} else if(core.isFix() == false) {
			throw new IOException("この処理はオブジェクトがフィックスしないと、利用できません");
		} else if(name == null || (name = name.trim()).length() <= 0) {
			throw new IllegalArgumentException("引数は不正です");
		} else if(name.startsWith("seq:")) {
			// Names starting with seq: are ignored here and never written by the caller.
			return;
		}
		// valueがnullの場合.
		if(value == null) {
			value = "";
		}
		// セルポジションマップ情報を取得.
		CellPositionList cpList = core.getCellPositionList();
		ExcelSheet element = core.getExcelSheet();
		CellPosition[] cp = cpList.get(name);
		if(cp == null) {
			// Unknown variable names throw rather than being skipped.
			throw new IllegalArgumentException("指定名["+name+"]の要素は存在しません");
		}
		int len = cp.length;
		for(int i = 0; i < len; i ++) {
			// セルスタイルマネージメントに存在しない場合は、セルスタイルのコピーと
			// シーケンスを挿入.
			if(cp[i].getCellStyleName() != null) {
				String csName = cp[i].getCellStyleName();
				// Only the first value of a style within one record inserts a copy, when the style
				// asks for insertion, and writes its sequence. Later variables of the same style
				// reuse that block because the name is already in csMan.
				if(csName != null && csMan.contains(csName) == false) {
					// Insert処理が存在する場合は自動的に挿入.
					CellStyle cs = core.getCellStyleList().get(csName);
					if(cs != null && cs.isInsert()) {
						// Excelのセルスタイルを挿入する.
						core.insertCellStyle(csName);
					}
					// Sequenceが存在すれば挿入する.
					core.pushSequence(csName);
					// セルスタイルマネージメントに追加.
					csMan.add(csName);
				}
			}
			// 値を設定.
			element.setCell(cp[i].getX(), cp[i].getY(), value);
		}
	}
	
	/**
	 * 名前情報が存在するかチェック.
	 * 
	 * @params name 対象の名前を設定します.
	 * @return boolean [true]の場合、名前情報が存在します.
	 * @throws Exception
	 */
	public boolean containsKey(String name) throws Exception {
		if(isUse() == false) {
			throw new IOException("オブジェクトは既に破棄されています");
		} else if(core.isFix() == false) {
			throw new IOException("この処理はオブジェクトがフィックスしないと、利用できません");
		} else if(core.getCellPositionList().get(name) != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Excelを自分自身のバイト情報として取得.
	 * 
	 * @return byte[] Excelバイト情報が返されます.
	 * @throws Exception
	 */
	public byte[] getBytes() throws Exception {
		if(isUse() == false) {
			throw new IOException("オブジェクトは既に破棄されています");
		}
		return core.getExcelSheet().getBytes();
	}
	
	/**
	 * 文書を出力.
	 * 
	 * @params name 出力ファイル名を設定します.
	 * @throws Exception
	 */
	public void output(String name) throws Exception {
		if(isUse() == false) {
			throw new IOException("オブジェクトは既に破棄されています");
		}
		core.getExcelSheet().output(name);
	}
	
	/**
	 * ReportElementを取得.
	 * 
	 * @return ReportElement Element要素を取得します.
	 * @throws Exception
	 */
	public ReportElement getElement() throws Exception {
		if(isUse() == false) {
			throw new IOException("オブジェクトは既に破棄されています");
		}
		// Each call returns a new wrapper, and all of them share the same sheet.
		return new ReportElement(core.getExcelSheet());
	}
	
	/**
	 * 出力ファイル名を取得.
	 * 
	 * @return String 出力ファイル名が返されます.
	 */
	public String getOutName() {
		return outName;
	}
	
	/**
	 * オープンされているかチェック.
	 * 
	 * @return boolean [true]の場合、開いています.
	 */
	public boolean isUse() {
		// Open here only means destroy has not run; unlike ReportCore.isUse, the sheet's own state
		// is not checked.
		if(core != null) {
			return true;
		}
		return false;
	}
	
}
