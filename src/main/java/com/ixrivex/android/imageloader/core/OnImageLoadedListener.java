package com.ixrivex.android.imageloader.core;

import android.widget.ImageView;

/**
 * Told what a load put on the view: 1 the default image (the bitmap is not there yet), 2 a cached
 * bitmap, 3 a bitmap fetched from the network, 4 the error image after a failed load.
 */
public interface OnImageLoadedListener {

	void onImageLoaded(ImageView imageView, int status);

}
