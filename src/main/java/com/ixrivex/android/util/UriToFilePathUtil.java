package com.ixrivex.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a camera or gallery Uri into a path on the file system.
 */
public class UriToFilePathUtil {

	private static UriToFilePathUtil instance;

	private UriToFilePathUtil() {
	}

	public static synchronized UriToFilePathUtil getInstance() {
		if (instance == null) {
			instance = new UriToFilePathUtil();
		}
		return instance;
	}

	/**
	 * file:// Uris give their path; content:// Uris the media store's data column. null when
	 * neither is known.
	 */
	public String convertUriToFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri,
						new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index >= 0) {
						return cursor.getString(index);
					}
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}
}
