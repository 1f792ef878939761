package com.ixrivex.android.support.player.util;

import java.io.File;

/**
 * Folder helpers of the player.
 */
public class FileUtils {

	private FileUtils() {
	}

	/**
	 * Makes the folder at path, with its parents, when it does not exist. True when it exists
	 * afterwards.
	 */
	public static boolean createIfNoExists(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		if (file.exists()) {
			return file.isDirectory();
		}
		return file.mkdirs();
	}
}
