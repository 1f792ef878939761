package com.ixrivex.android.util;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * The rotation a photo's EXIF data asks for. ExifUtil.getOrientation(path) reads the file;
 * getOrientation() on the result gives the clockwise rotation in degrees (0, 90, 180 or 270).
 */
public class ExifUtil {

	private final int orientation;

	private ExifUtil(int orientation) {
		this.orientation = orientation;
	}

	public static ExifUtil getOrientation(String path) {
		int degree = 0;
		if (path != null) {
			try {
				ExifInterface exif = new ExifInterface(path);
				int tag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				switch (tag) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					degree = 0;
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return new ExifUtil(degree);
	}

	public int getOrientation() {
		return orientation;
	}
}
