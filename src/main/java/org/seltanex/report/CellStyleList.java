package org.seltanex.report;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * セルスタイルリスト.
 */
class CellStyleList {
	// セルスタイル一覧.
	private Map<String, CellStyle> map = null;
	
	/**
	 * コンストラクタ.
	 */
	public CellStyleList() {
		map = new HashMap<String, CellStyle>();
	}
	
	/**
	 * 初期化.
	 */
	public void clear() {
		map.clear();
	}
	
	/**
	 * 追加.
	 * 
	 * @param cs
	 *            追加するセルスタイルを設定します.
	 */
	public void put(CellStyle cs) {
		// Destroyed or null styles are ignored silently, and a style with an existing name
		// replaces the older entry.
		if(cs == null || !cs.isUse()) {
			return;
		}
		map.put(cs.getName(), cs);
	}
	
	/**
	 * 取得.
	 * 
	 * @param name
	 *            取得対象のセルスタイル名を設定します.
	 * @return 取得したセルスタイルが返されます.
	 */
	public CellStyle get(String name) {
		// Names are trimmed to match how CellStyle trims its name before storing it as a key.
		if(name == null || (name = name.trim()).length() <= 0) {
			throw new IllegalArgumentException("引数は不正です");
		}
		return map.get(name);
	}
	
	/**
	 * 指定名のセルスタイルが存在するか確認.
	 * 
	 * @param name
	 *            確認対象のセルスタイル名を設定します.
	 * @return trueの場合存在します.
	 */
	public boolean containsKey(String name) {
		if(name == null || (name = name.trim()).length() <= 0) {
			throw new IllegalArgumentException("引数は不正です");
		}
		return map.containsKey(name);
	}

	/**
	 * セルスタイル数を取得.
	 * 
	 * @return セルスタイル数が返されます.
	 */
	public int size() {
		return map.size();
	}
	
	/**
	 * イテレータ情報を取得.
	 * 
	 * @return イテレータ情報が返されます.
	 */
	public Iterator<String> iterator() {
		// This yields style names, not CellStyle objects.
		return map.keySet().iterator();
	}
}
