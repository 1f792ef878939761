package com.ixrivex.android.imageloader.core.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of bitmaps by key, sized to an eighth of the app's memory class. Evicted bitmaps
 * are not recycled: a view may still show them.
 */
public class LruBitmapCache {

	private final LruCache<String, Bitmap> cache;

	public LruBitmapCache(Context context) {
		int memoryClass = 16;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null && am.getMemoryClass() > 0) {
			memoryClass = am.getMemoryClass();
		}
		int maxBytes = memoryClass * 1024 * 1024 / 8;
		cache = new LruCache<String, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public Bitmap get(String key) {
		if (key == null) {
			return null;
		}
		Bitmap bitmap = cache.get(key);
		if (bitmap != null && bitmap.isRecycled()) {
			cache.remove(key);
			return null;
		}
		return bitmap;
	}

	public void put(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		cache.put(key, bitmap);
	}

	public boolean contains(String key) {
		return get(key) != null;
	}

	public void clean() {
		cache.evictAll();
	}

}
