package com.ixrivex.android.framework.core.utils;

import java.io.File;

/**
 * File helpers of the framework.
 */
public class FileUtil {

	/**
	 * Deletes everything under the given directory; a plain file is left as it is.
	 */
	public static void deleteFileUnderDir(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFileUnderDir(child);
					child.delete();
				}
			}
		}
	}
}
