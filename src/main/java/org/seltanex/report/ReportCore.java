/*
 * Wraps one template sheet and drives its repeated blocks in two phases. While unfixed, cell
 * styles are registered with addCellStyle. fix then asks the sheet for the variable cell positions
 * given the style list, after which no more styles are accepted. After fix, insertCellStyle copies
 * a style's rows into the sheet and shifts the recorded positions and styles below it, and
 * pushSequence writes a running number for a style. After destroy, every public method except
 * isUse, isFix and destroy throws an IOException.
 */
package org.seltanex.report;

import java.io.IOException;
import java.util.Iterator;

/**
 * Excelの書き込み処理の内核.
 */
class ReportCore {
	// Excel要素.
	private ExcelSheet element = null;
	// セルスタイルリスト.
	private CellStyleList csList = null;
	// セルポジションリスト.
	private CellPositionList cpList = null;
	// Fix(起動)フラグ.
	private volatile boolean fixFlag = false;
	
	@SuppressWarnings("unused")
	private ReportCore() {}

	/**
	 * コンストラクタ.
	 * 
	 * @params name テンプレートを対象とするExcelファイル名を設定します.
	 * @params sheetName 対象とするシート名を設定します.
	 * @throws Exception
	 */
	public ReportCore(String name, String sheetName) throws Exception {
		element = new ExcelSheet(name, sheetName);
		csList = new CellStyleList();
		// The position list stays null until fix builds it, so getCellPositionList returns null
		// before then.
		cpList = null;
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
		// Every field is cleared even if the sheet is already gone, so a second destroy does
		// nothing harmful; setting fixFlag makes isFix report true afterwards.
		if(element != null ) {
			element.destroy();
		}
		element = null;
		csList = null;
		cpList = null;
		fixFlag = true;
	}
	
	/**
	 * オープンされているかチェック.
	 * 
	 * @return boolean [true]の場合、開いています.
	 */
	public boolean isUse() {
		if(element != null && element.isUse()) {
			return true;
		}
		return false;
	}
	
	/**
	 * フィックスフラグ.
	 * 
	 * @return boolean [true]の場合、フィックスされています.
	 */
	public boolean isFix() {
		return fixFlag;
	}
	
	/**
	 * Excel要素を取得.
	 * 
	 * @return ExcelSheet Excel要素が返されます.
	 * @throws Exception
	 */
	public ExcelSheet getExcelSheet() throws Exception {
		if(isUse() == false) {
			throw new IOException("オブジェクトは既に破棄されています");
		}
		return element;
	}
	
	/**
	 * セルスタイルリストを取得.
	 * 
	 * @return CellStyleList セルスタイルリストが返されます.
	 * @throws Exception
	 */
	public CellStyleList getCellStyleList() throws Exception {
		if(isUse() == false) {
			throw new IOException("オブジェクトは既に破棄されています");
		}
		return csList;
	}
	
	/**
	 * セルポジションリストを取得.
	 * 
	 * @return CellPositionList セルポジションリストが返されます.
	 * @throws Exception
	 */
	public CellPositionList getCellPositionList() throws Exception {
		if(isUse() == false) {
			throw new IOException("オブジェクトは既に破棄されています");
		}
		return cpList;
	}
	
	/**
	 * Fix処理を実行.
	 * 
	 * @throws Exception
	 */
	public void fix() throws Exception {
		if(isUse() == false) {
			throw new IOException("オブジェクトは既に破棄されています");
		} else if(fixFlag) {
			// A second fix returns at once, so the position list built the first time is kept.
			return;
		}
		// フィックス処理.
		cpList = element.getCellPositionList(csList);
		// セルポジションの項目数が０の場合、エラー.
		if(cpList.size() <= 0) {
			// A template with no variable cells cannot take data, so fix fails and fixFlag stays
			// false; styles can still be added and fix retried.
			throw new IOException("データ設定対象の変数情報が存在しないので、処理を中断します");
		}
		fixFlag = true;
	}
	
	/**
	 * セルスタイルを追加.
	 * 
	 * @param name セルスタイル名を設定します.
	 * @param startXPos セルスタイル領域の開始横位置を設定します.
	 * @param startYPos セルスタイル領域の開始縦位置を設定します.
	 * @param width セルスタイル領域の横幅を設定します.
	 * @param height セルスタイル領域の縦幅を設定します.
	 * @throws Exception
	 */
	public void addCellStyle(String name, int startXPos, int startYPos,
		int width, int height) throws Exception {
		if(isUse() == false) {
			throw new IOException("オブジェクトは既に破棄されています");
		} else if(fixFlag) {
			// Styles must be registered before fix, because fix computes positions from the style
			// list as it stands at that moment.
			throw new IOException("既にオブジェクトはフィックスしています");
		}
		CellStyle cs = new CellStyle(name, element.getSheet(),
			startXPos, startYPos, width, height);
		csList.put(cs);
	}
	
	/**
	 * セルスタイルを追加.
	 * 
	 * @param cs CellStyle要素を設定します.
	 * @throws Exception
	 */
	public void addCellStyle(CellStyle cs) throws Exception {
		if(isUse() == false) {
			throw new IOException("オブジェクトは既に破棄されています");
		} else if(fixFlag) {
			throw new IOException("既にオブジェクトはフィックスしています");
		} else if(cs == null || cs.isUse() == false) {
			throw new IllegalArgumentException("引数は不正です");
		}
		csList.put(cs);
	}
	
	/**
	 * [thisCellStyle]配下にあるものをシフト.
	 * 
	 * @param cs 対象処理を設定します.
	 */
	private void moveUnderCellStyle(CellStyle cs) {
		// Everything that isUnderRow reports as below the style moves down by the style height,
		// and the style itself is skipped. For example, with height 2, a position at y 10 moves to
		// 12, and another style starting at row 15 moves to 17.
		int addHeight = cs.getHeight();
		CellPosition[] pos;
		int len;
		// セルポジションの対象から、下になるものをシフトする.
		Iterator<String> it = cpList.iterator();
		while(it.hasNext()) {
			pos = cpList.get(it.next());
			len = pos.length;
			for(int i = 0; i < len; i ++) {
				if(cs.isUnderRow(pos[i].getY())) {
					pos[i].setY(pos[i].getY() + addHeight);
				}
			}
		}
		// セルスタイルリストの対象から、下になるものをシフトする.
		CellStyle target;
		it = csList.iterator();
		while(it.hasNext()) {
			target = csList.get(it.next());
			if(target != cs) {
				if(cs.isUnderRow(target.getStartY())) {
					target.addStartY(addHeight);
				}
			}
		}
	}
	
	/**
	 * [thisCellStyle]に紐づくものをシフト.
	 * 
	 * @param cs 対象処理を設定します.
	 */
	private void moveThisCellStyle(CellStyle cs) {
		// Only the positions bound to this style by name move down by its height, so later writes
		// for the style go one block lower.
		int addHeight = cs.getHeight();
		String csName = cs.getName();
		CellPosition[] pos;
		int len;
		// セルポジションの対象から、このセルスタイルに紐づくものをシフトする.
		Iterator<String> it = cpList.iterator();
		while(it.hasNext()) {
			pos = cpList.get(it.next());
			len = pos.length;
			for(int i = 0; i < len; i ++) {
				if(csName.equals(pos[i].getCellStyleName())) {
					pos[i].setY(pos[i].getY() + addHeight);
				}
			}
		}
	}
	
	/**
	 * コピーしたセルスタイルを挿入.
	 * 
	 * @param name セルスタイル名を設定します.
	 * @throws Exception
	 */
	public void insertCellStyle(String name)	throws Exception {
		if(isUse() == false) {
			throw new IOException("オブジェクトは既に破棄されています");
		} else if(fixFlag == false) {
			throw new IOException("この処理はオブジェクトがフィックスしないと、利用できません");
		} else if(name == null || (name = name.trim()).length() <= 0) {
			throw new IllegalArgumentException("引数は不正です");
		}
		// The steps below must run in this order. First, the positions and styles underneath are
		// shifted. Next, rows are pushed at the style's current row and the style is copied there.
		// Last, the style's own positions move. This keeps the recorded coordinates matching the
		// sheet once the new rows exist.
		CellStyle cs = csList.get(name);
		if(cs == null) {
			throw new IllegalArgumentException("指定名["+name+"]のセルスタイルは存在しません");
		}
		// 対象セルスタイルから以下のものはaddHeightだけ行を追加.
		moveUnderCellStyle(cs);
		// 行をaddHeightだけ追加.
		element.pushRow(cs.getNowRow(), cs.getHeight());
		// セルスタイルを適用.
		cs.copy(element.getSheet(), cs.getStartX(), cs.getNowRow());
		// このセルスタイル以下に紐づいたものをaddHeightだけ移動
		moveThisCellStyle(cs);
		// nowRow advances last, so every step above uses the row from before this insertion, and
		// the next insertion lands below this one.
		cs.addNowRow();
	}
	
	/**
	 * シーケンスを追加.
	 * 
	 * @param name セルスタイル名を設定します.
	 * @throws Exception
	 */
	public void pushSequence(String name) throws Exception {
		if(isUse() == false) {
			throw new IOException("オブジェクトは既に破棄されています");
		} else if(fixFlag == false) {
			throw new IOException("この処理はオブジェクトがフィックスしないと、利用できません");
		} else if(name == null || (name = name.trim()).length() <= 0) {
			throw new IllegalArgumentException("引数は不正です");
		}
		CellStyle cs = csList.get(name);
		if(cs == null) {
			throw new IllegalArgumentException("指定名["+name+"]のセルスタイルは存在しません");
		}
		// 挿入先情報を取得.
		CellPosition p = cpList.getSequence(name);
		// A style without a sequence cell writes nothing. Otherwise the value is the style's
		// current count plus one, so a getNowPos of 0 writes 1.
		if(p != null) {
			// 値を設定.
			element.setCell(p.getX(), p.getY(),
				new Integer(cs.getNowPos()+1));
		}
	}
			
}
