package com.ixrivex.android.imageloader.core.model;

/**
 * Set on an ImageView with setTag: the URL to load into it, the image shown while it loads and
 * after a failure, the size the bitmap is decoded to and the scale type (0 leaves the view's own).
 */
public class ImageTag {

	private final String url;
	private final int defaultResId;
	private final int errorResId;
	private final int width;
	private final int height;
	private int imageScaleType;

	public ImageTag(String url, int defaultResId, int errorResId, int width, int height, int imageScaleType) {
		this.url = url;
		this.defaultResId = defaultResId;
		this.errorResId = errorResId;
		this.width = width;
		this.height = height;
		this.imageScaleType = imageScaleType;
	}

	public String getUrl() {
		return url;
	}

	public int getDefaultResId() {
		return defaultResId;
	}

	public int getErrorResId() {
		return errorResId;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getImageScaleType() {
		return imageScaleType;
	}

	public void setImageScaleType(int imageScaleType) {
		this.imageScaleType = imageScaleType;
	}

}
