package org.seltanex.conf;

/**
 * Config値の変換.
 */
public abstract class ConvIniParam {
	
	/**
	 * 数値に変換.
	 * 
	 * @param value
	 *            対象の値を設定します.
	 * @return int 変換された数値が返されます.
	 */
	public static final int getInt(String value) {
		// Surrounding spaces are allowed; non-numeric text throws NumberFormatException.
		return Integer.parseInt(value.trim());
	}
}
