package com.ixrivex.android.imageloader.core;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The file cache: each URL has one file, named by the MD5 of the URL (without its query string
 * when the settings leave the query out of the hash).
 */
public class FileManager {

	private final File cacheDir;
	private final boolean enableQueryInHashGeneration;

	FileManager(LoaderSettings settings) {
		this.cacheDir = settings.getCacheDir();
		this.enableQueryInHashGeneration = settings.isEnableQueryInHashGeneration();
	}

	/**
	 * The file for this URL; it exists only once the image has been fetched.
	 */
	public File getFile(String url) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		String key = url == null ? "" : url;
		if (!enableQueryInHashGeneration) {
			int q = key.indexOf('?');
			if (q >= 0) {
				key = key.substring(0, q);
			}
		}
		return new File(cacheDir, hash(key));
	}

	private static String hash(String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(key.hashCode());
		} catch (java.io.UnsupportedEncodingException e) {
			return String.valueOf(key.hashCode());
		}
	}

}
