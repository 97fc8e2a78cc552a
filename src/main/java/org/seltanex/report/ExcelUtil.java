/*
 * Converts a one- or two-letter column label, in either case, to a zero-based column index,
 * returning -1 for blank, longer or out-of-range input.
 */
package org.seltanex.report;

/**
 * [内部使用] Ecel情報のユーティリティ.
 */
abstract class ExcelUtil {
	
	/**
	 * AZで表現されたカラムポジションからポジショを取得.
	 * 
	 * @param az
	 *            az文字を設定します.
	 * @return short 先頭が０からのカラム座標が返されます.
	 */
	public static final short getPosAz(String az) {
		if(az == null || (az = az.trim()).length() == 0) {
			return -1;
		} else if(az.length() > 2) {
			return -1;
		}
		az = az.toLowerCase();
		int x1;
		int x2;
		if(az.length() == 1) {
			x2 = (az.charAt(0) - 'a');
			if(x2 < 0 || x2 > 25) {
				return -1;
			}
			return (short)x2;
		} else {
			x2 = (az.charAt(0) - 'a') + 1;
			if(x2 < 0 || x2 > 26) {
				return -1;
			}
			x1 = (az.charAt(1) - 'a') + 1;
			if(x1 < 0 || x1 > 26) {
				return -1;
			}
			// For example, "aa" gives x2=1 and x1=1, so 1+26-1=26, and "az" gives 26+26-1=51.
			return (short)(x1 + ((x2 * 26) - 1));
		}
	}

}
