/*
 * Indexes cell positions by variable name, in insertion order, and tags each position on entry
 * with the style block that contains it. put scans the shared style list, then appends to that
 * name's list, so one name may map to several cells. get hands out an array of those same position
 * objects, and getSequence reads the entry filed under "seq:" plus a style name.
 */
package org.seltanex.report;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * セルポジションリスト.
 */
class CellPositionList {
	// 変数名単位のセルポジション一覧.
	private Map<String, ArrayList<CellPosition>> map = null;
	
	// 紐づけ対象のセルスタイルリスト.
	private CellStyleList csList = null;
	
	/**
	 * コンストラクタ.
	 * 
	 * @param csList
	 *            紐づけ対象のセルスタイルリストを設定します.
	 */
	public CellPositionList(CellStyleList csList) {
		map = new LinkedHashMap<String, ArrayList<CellPosition>>();
		this.csList = csList;
	}
	
	/**
	 * 追加.
	 * 
	 * @param pos
	 *            追加するセルポジションを設定します.
	 */
	public void put(CellPosition pos) {
		// セル位置を含むセルスタイルに紐づける.
		Iterator<String> it = csList.iterator();
		// The first style whose block contains the cell wins; if none does, the position's style
		// name is left as it was.
		while(it.hasNext()) {
			CellStyle cs = csList.get(it.next());
			if(cs.isGroup(pos.getX(), pos.getY())) {
				pos.setCellStyleName(cs.getName());
				break;
			}
		}
		ArrayList<CellPosition> lst = map.get(pos.getName());
		if(lst == null) {
			lst = new ArrayList<CellPosition>();
			map.put(pos.getName(), lst);
		}
		lst.add(pos);
	}
	
	/**
	 * 取得.
	 * 
	 * @param name
	 *            取得対象の変数名を設定します.
	 * @return CellPosition[] 取得したセルポジションが返されます(存在しない場合はnull).
	 */
	public CellPosition[] get(String name) {
		ArrayList<CellPosition> lst = map.get(name);
		if(lst == null) {
			return null;
		}
		return lst.toArray(new CellPosition[lst.size()]);
	}
	
	/**
	 * シーケンスのセルポジションを取得.
	 * 
	 * @param name
	 *            対象のセルスタイル名を設定します.
	 * @return CellPosition ${seq:セルスタイル名}のセルポジションが返されます(存在しない場合はnull).
	 */
	public CellPosition getSequence(String name) {
		CellPosition[] pos = get("seq:" + name);
		if(pos == null) {
			return null;
		}
		// Only the first position recorded for the sequence name is used.
		return pos[0];
	}
	
	/**
	 * 変数名数を取得.
	 * 
	 * @return 変数名数が返されます.
	 */
	public int size() {
		return map.size();
	}
	
	/**
	 * イテレータ情報を取得.
	 * 
	 * @return 変数名のイテレータ情報が返されます.
	 */
	public Iterator<String> iterator() {
		return map.keySet().iterator();
	}
}
