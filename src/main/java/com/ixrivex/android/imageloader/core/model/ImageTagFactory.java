package com.ixrivex.android.imageloader.core.model;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Makes ImageTags that share a decode size, a default image, an error image and a scale type.
 */
public class ImageTagFactory {

	private int width;
	private int height;
	private final int defaultResId;
	private int errorResId;
	private int imageScaleType;

	private ImageTagFactory(int width, int height, int defaultResId) {
		this.width = width;
		this.height = height;
		this.defaultResId = defaultResId;
		this.errorResId = defaultResId;
	}

	/**
	 * Decodes to the screen size of the given context.
	 */
	public static ImageTagFactory newInstance(Context context, int defaultResId) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new ImageTagFactory(dm.widthPixels, dm.heightPixels, defaultResId);
	}

	public static ImageTagFactory newInstance(int width, int height, int defaultResId) {
		return new ImageTagFactory(width, height, defaultResId);
	}

	public void setErrorImageId(int errorResId) {
		this.errorResId = errorResId;
	}

	public void setImageScaleType(int imageScaleType) {
		this.imageScaleType = imageScaleType;
	}

	/**
	 * A size that is not positive falls back to the screen size of the given context.
	 */
	public ImageTag build(String url, Context context) {
		int w = width;
		int h = height;
		if (w <= 0 || h <= 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			if (w <= 0) {
				w = dm.widthPixels;
			}
			if (h <= 0) {
				h = dm.heightPixels;
			}
		}
		return new ImageTag(url, defaultResId, errorResId, w, h, imageScaleType);
	}

}
