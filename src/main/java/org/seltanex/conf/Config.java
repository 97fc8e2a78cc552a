/*
 * Reads a UTF-8, INI-style text file into an ordered map of section name to key to list of values,
 * then answers lookups by section, key and value index. read builds a fresh instance line by line
 * and keeps a current section that later key lines attach to. A repeated key appends rather than
 * replaces, so get takes a zero-based index to pick among the values, and getKeys lists a
 * section's keys in first-seen order.
 */
package org.seltanex.conf;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * INI形式のConfig情報.
 */
public class Config {
	// セクション単位のキー一覧.
	private Map<String, Map<String, ArrayList<String>>> sections = null;
	
	/**
	 * コンストラクタ.
	 */
	private Config() {
		// Linked maps keep file order, which getKeys relies on for its key order.
		sections = new LinkedHashMap<String, Map<String, ArrayList<String>>>();
	}
	
	/**
	 * Configファイルを読み込む.
	 * 
	 * [section]行、key = value行を読み込みます. 空行と';','#'で始まる行は無視されます.
	 * 同じセクションに同じキーが存在する場合は、値が追加されます.
	 * 
	 * @param name
	 *            対象のファイル名を設定します.
	 * @return Config 読み込まれたConfig情報が返されます.
	 * @throws IOException
	 */
	public static final Config read(String name) throws IOException {
		Config ret = new Config();
		Map<String, ArrayList<String>> section = null;
		BufferedReader r = new BufferedReader(new InputStreamReader(
			new FileInputStream(name), "UTF-8"));
		try {
			String line;
			int p;
			while((line = r.readLine()) != null) {
				line = line.trim();
				if(line.length() <= 0 || line.startsWith(";") || line.startsWith("#")) {
					continue;
				} else if(line.startsWith("[") && line.endsWith("]")) {
					// Reopening a section name that already exists reuses its map, so the keys of
					// both parts merge.
					String sname = line.substring(1, line.length() - 1).trim();
					section = ret.sections.get(sname);
					if(section == null) {
						section = new LinkedHashMap<String, ArrayList<String>>();
						ret.sections.put(sname, section);
					}
				} else if(section != null && (p = line.indexOf('=')) != -1) {
					String key = line.substring(0, p).trim();
					ArrayList<String> values = section.get(key);
					if(values == null) {
						values = new ArrayList<String>();
						section.put(key, values);
					}
					values.add(line.substring(p + 1).trim());
				}
			}
		} finally {
			r.close();
		}
		return ret;
	}
	
	/**
	 * 値を取得.
	 * 
	 * @param section
	 *            セクション名を設定します.
	 * @param key
	 *            キー名を設定します.
	 * @param no
	 *            取得する値の番号(0から)を設定します.
	 * @return String 値が返されます(存在しない場合はnull).
	 */
	public String get(String section, String key, int no) {
		Map<String, ArrayList<String>> s = sections.get(section);
		ArrayList<String> values = (s == null) ? null : s.get(key);
		// A negative or too-large index returns null instead of throwing.
		if(values == null || no < 0 || no >= values.size()) {
			return null;
		}
		return values.get(no);
	}
	
	/**
	 * セクションのキー一覧を取得.
	 * 
	 * @param section
	 *            セクション名を設定します.
	 * @return String[] キー一覧が返されます(セクションが存在しない場合はnull).
	 */
	public String[] getKeys(String section) {
		Map<String, ArrayList<String>> s = sections.get(section);
		if(s == null) {
			return null;
		}
		// An existing section with no keys gives an empty array, unlike the null returned for an
		// unknown section.
		return s.keySet().toArray(new String[s.size()]);
	}
}
