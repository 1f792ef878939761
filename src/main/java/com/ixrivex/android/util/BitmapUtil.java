package com.ixrivex.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to JPEG files.
 */
public class BitmapUtil {

	private static final int DEFAULT_QUALITY = 100;
	private static BitmapUtil instance;
	private Context context;

	private BitmapUtil(Context context) {
		this.context = context;
	}

	public static synchronized BitmapUtil getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapUtil(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Saves bitmap as dir/name.jpg at full quality and returns the file's absolute path, or null
	 * when it could not be written.
	 */
	public String saveBitmap(String name, String dir, Bitmap bitmap) {
		return saveBitmap(name, dir, bitmap, DEFAULT_QUALITY);
	}

	/**
	 * Saves bitmap as dir/name.jpg with the given JPEG quality (0-100) and returns the file's
	 * absolute path, or null when it could not be written. The folder is made when missing.
	 */
	public String saveBitmap(String name, String dir, Bitmap bitmap, int quality) {
		if (bitmap == null || dir == null) {
			return null;
		}
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		File file = new File(folder, name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
				return null;
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
