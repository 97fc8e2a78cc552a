/*
 * Two string helpers: one splits text on a delimiter and trims each piece, the other tests whether
 * every character is an ASCII digit or every character an ASCII letter.
 */
package org.seltanex.util;

import java.util.ArrayList;

/**
 * 文字列のユーティリティ.
 */
public abstract class StringUtil {
	
	/**
	 * 区切り文字で文字列を分割.
	 * 
	 * @param value
	 *            対象の文字列を設定します.
	 * @param delimiter
	 *            区切り文字を設定します.
	 * @return ArrayList<String> 前後の空白を除去した分割結果が返されます(空の要素も含む).
	 */
	public static final ArrayList<String> cutString(String value, String delimiter) {
		ArrayList<String> ret = new ArrayList<String>();
		int b = 0;
		int p;
		// For " a, b ,,c" and "," the pieces are "a", "b", "", "c".
		while((p = value.indexOf(delimiter, b)) != -1) {
			ret.add(value.substring(b, p).trim());
			b = p + delimiter.length();
		}
		// The rest after the last delimiter is always added, so text without the delimiter gives
		// one piece and a trailing delimiter gives an empty last piece.
		ret.add(value.substring(b).trim());
		return ret;
	}
	
	/**
	 * 文字列の型を確認.
	 * 
	 * @param type
	 *            確認する型を設定します.
	 *            1 数字(0-9)のみ.
	 *            2 英字(A-Z,a-z)のみ.
	 * @param value
	 *            対象の文字列を設定します.
	 * @return boolean [true]の場合、指定の型に一致します.
	 */
	public static final boolean checkType(int type, String value) {
		if(value == null || value.length() <= 0) {
			return false;
		}
		int len = value.length();
		for(int i = 0; i < len; i ++) {
			char c = value.charAt(i);
			if(type == 1 && (c < '0' || c > '9')) {
				return false;
			} else if(type == 2 && (c < 'A' || c > 'Z') && (c < 'a' || c > 'z')) {
				return false;
			} else if(type != 1 && type != 2) {
				return false;
			}
		}
		return true;
	}
}
