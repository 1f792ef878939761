package com.ixrivex.android.framework.core.utils;

import java.io.File;

/**
 * File helpers of the framework.
 */
public class FileUtil {

	/**
	 * Deletes the given file, or everything under the given directory and the directory itself.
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
				}
			}
		}
		file.delete();
	}
}
