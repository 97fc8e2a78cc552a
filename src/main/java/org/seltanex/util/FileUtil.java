package org.seltanex.util;

import java.io.File;

/**
 * ファイルのユーティリティ.
 */
public abstract class FileUtil {
	
	/**
	 * ファイルが存在するか確認.
	 * 
	 * @param name
	 *            対象のファイル名を設定します.
	 * @return boolean [true]の場合、ファイルが存在します.
	 */
	public static final boolean isFileExists(String name) {
		// isFile is false for a directory as well as for a missing path.
		return new File(name).isFile();
	}
	
	/**
	 * ファイルが読み込み可能か確認.
	 * 
	 * @param name
	 *            対象のファイル名を設定します.
	 * @return boolean [true]の場合、読み込み可能です.
	 */
	public static final boolean isRead(String name) {
		// canRead is also true for a readable directory.
		return new File(name).canRead();
	}
}
