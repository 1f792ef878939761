package com.ixrivex.android.imageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ixrivex.android.imageloader.core.cache.LruBitmapCache;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;

/**
 * Loads images into ImageViews (getLoader), keeps a memory cache of bitmaps by key (put, get,
 * contains, clean) and a file cache of fetched images (getFileManager), and puts resource images
 * on views.
 */
public class ImageManager {

	private final Context context;
	private final LruBitmapCache cache;
	private final FileManager fileManager;
	private final Loader loader;

	public ImageManager(Context context, LoaderSettings settings) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
		this.cache = settings.getCacheManager();
		this.fileManager = new FileManager(settings);
		this.loader = new Loader(this, settings);
	}

	public Loader getLoader() {
		return loader;
	}

	public FileManager getFileManager() {
		return fileManager;
	}

	/**
	 * Puts a resource image on the wrapped view, its bitmap kept in the memory cache. A load still
	 * running for that view no longer replaces it.
	 */
	public void cacheResourceImage(ImageWrapper imageWrapper, int resId) {
		ImageView imageView = imageWrapper.getImageView();
		if (imageView == null) {
			return;
		}
		loader.forget(imageView);
		showResource(imageView, resId);
	}

	public void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public boolean contains(String key) {
		return cache.contains(key);
	}

	/**
	 * Empties the memory cache; the file cache stays.
	 */
	public void clean() {
		cache.clean();
	}

	/**
	 * Bitmap resources are decoded once and cached; other drawables (shapes, colours) are set as
	 * they are.
	 */
	void showResource(ImageView imageView, int resId) {
		if (resId == 0) {
			imageView.setImageDrawable(null);
			return;
		}
		String key = "resource:" + resId;
		Bitmap bitmap = cache.get(key);
		if (bitmap == null) {
			try {
				bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			} catch (OutOfMemoryError e) {
				cache.clean();
				bitmap = null;
			}
			if (bitmap != null) {
				cache.put(key, bitmap);
			}
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(resId);
		}
	}

}
