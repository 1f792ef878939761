package com.ixrivex.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File digests and small text files on the SD card.
 */
public class FileUtil {

	private static FileUtil instance;

	private FileUtil() {
	}

	public static synchronized FileUtil getInstance() {
		if (instance == null) {
			instance = new FileUtil();
		}
		return instance;
	}

	/**
	 * Lower-case hex MD5 of the file's content, or null when it can't be read.
	 */
	public String getFileMD5(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				digest.update(buffer, 0, count);
			}
			return MD5Utils.toHex(digest.digest());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes content (UTF-8) to dir/name, replacing the file; the folder is made when missing.
	 * Throws when the storage can't be written.
	 */
	public void writeToSDcardFile(String name, String dir, String content) throws IOException {
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			throw new IOException("cannot create " + folder.getAbsolutePath());
		}
		OutputStream out = new FileOutputStream(new File(folder, name));
		try {
			out.write(content.getBytes("UTF-8"));
			out.flush();
		} finally {
			out.close();
		}
	}
}
