package com.ixrivex.android.imageloader.core.model;

import android.widget.ImageView;

/**
 * The view a resource image is put on.
 */
public class ImageWrapper {

	private final ImageView imageView;

	public ImageWrapper(ImageView imageView) {
		this.imageView = imageView;
	}

	public ImageView getImageView() {
		return imageView;
	}

}
