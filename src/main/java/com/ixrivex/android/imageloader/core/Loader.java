package com.ixrivex.android.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ixrivex.android.imageloader.core.model.ImageTag;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads the URL of the ImageTag set on a view. A bitmap in the memory cache is shown at once;
 * otherwise the tag's default image is shown and, unless the list is busy, the image is read from
 * the file cache or fetched over HTTP on a background thread, decoded to the tag's size and set on
 * the main thread if the view still waits for that URL (else the error image is shown).
 */
public class Loader {

	private static final int STATUS_DEFAULT = 1;
	private static final int STATUS_CACHED = 2;
	private static final int STATUS_LOADED = 3;
	private static final int STATUS_FAILED = 4;

	private final ImageManager manager;
	private final LoaderSettings settings;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor;
	/** The URL each view waits for. */
	private final Map<ImageView, String> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ConcurrentHashMap<String, Object> urlLocks = new ConcurrentHashMap<String, Object>();

	Loader(ImageManager manager, LoaderSettings settings) {
		this.manager = manager;
		this.settings = settings;
		final AtomicInteger count = new AtomicInteger();
		this.executor = Executors.newFixedThreadPool(settings.isAsyncTasks() ? 3 : 1, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "image-loader-" + count.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		});
	}

	public void load(ImageView imageView) {
		load(imageView, false, null);
	}

	public void load(ImageView imageView, boolean isBusy) {
		load(imageView, isBusy, null);
	}

	/**
	 * While isBusy (the list is scrolling) only the memory cache is used; the caller loads again
	 * when the list settles.
	 */
	public void load(final ImageView imageView, boolean isBusy, final OnImageLoadedListener listener) {
		if (imageView == null || !(imageView.getTag() instanceof ImageTag)) {
			return;
		}
		final ImageTag tag = (ImageTag) imageView.getTag();
		final String url = tag.getUrl();
		if (url == null || url.length() == 0) {
			pending.remove(imageView);
			manager.showResource(imageView, tag.getErrorResId());
			notifyListener(listener, imageView, STATUS_FAILED);
			return;
		}
		Bitmap cached = manager.get(url);
		if (cached != null) {
			pending.remove(imageView);
			show(imageView, tag, cached);
			notifyListener(listener, imageView, STATUS_CACHED);
			return;
		}
		pending.put(imageView, url);
		manager.showResource(imageView, tag.getDefaultResId());
		notifyListener(listener, imageView, STATUS_DEFAULT);
		if (isBusy) {
			return;
		}
		final int width = tag.getWidth();
		final int height = tag.getHeight();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				int status = STATUS_CACHED;
				Object lock = lockFor(url);
				try {
					synchronized (lock) {
						bitmap = manager.get(url);
						if (bitmap == null) {
							// a local path (a photo picked for upload) is read in place
							boolean local = url.startsWith("/");
							File file = local ? new File(url) : manager.getFileManager().getFile(url);
							if (file.exists()) {
								bitmap = decode(file, width, height);
							}
							if (bitmap == null && !local && fetch(url, file)) {
								bitmap = decode(file, width, height);
								status = STATUS_LOADED;
							}
							if (bitmap != null) {
								manager.put(url, bitmap);
							}
						}
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
					bitmap = null;
				} finally {
					urlLocks.remove(url);
				}
				final Bitmap result = bitmap;
				final int resultStatus = bitmap != null ? status : STATUS_FAILED;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						deliver(imageView, url, result, resultStatus, listener);
					}
				});
			}
		});
	}

	/**
	 * The view waits for no URL any more (a resource image was put on it).
	 */
	void forget(ImageView imageView) {
		pending.remove(imageView);
	}

	private Object lockFor(String url) {
		Object lock = new Object();
		Object old = urlLocks.putIfAbsent(url, lock);
		return old != null ? old : lock;
	}

	private void deliver(ImageView imageView, String url, Bitmap bitmap, int status, OnImageLoadedListener listener) {
		if (!url.equals(pending.get(imageView))) {
			return;
		}
		Object current = imageView.getTag();
		if (!(current instanceof ImageTag) || !url.equals(((ImageTag) current).getUrl())) {
			return;
		}
		pending.remove(imageView);
		ImageTag tag = (ImageTag) current;
		if (bitmap != null) {
			show(imageView, tag, bitmap);
		} else {
			manager.showResource(imageView, tag.getErrorResId());
		}
		notifyListener(listener, imageView, status);
	}

	private static void notifyListener(OnImageLoadedListener listener, ImageView imageView, int status) {
		if (listener != null) {
			listener.onImageLoaded(imageView, status);
		}
	}

	private static void show(ImageView imageView, ImageTag tag, Bitmap bitmap) {
		ImageView.ScaleType scaleType = toScaleType(tag.getImageScaleType());
		if (scaleType != null) {
			imageView.setScaleType(scaleType);
		}
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * The scale types the callers pass: photos in walls and galleries fit whole, covers, album
	 * tiles, thumbnails and carousel pictures fill and crop, icons fit whole. 0 and other values
	 * leave the view's own scale type.
	 */
	private static ImageView.ScaleType toScaleType(int type) {
		switch (type) {
		case 10072:
			return ImageView.ScaleType.FIT_CENTER;
		case 10073:
			return ImageView.ScaleType.CENTER_CROP;
		case 10074:
			return ImageView.ScaleType.CENTER_CROP;
		case 10075:
			return ImageView.ScaleType.CENTER_INSIDE;
		case 10076:
			return ImageView.ScaleType.FIT_CENTER;
		case 10077:
			return ImageView.ScaleType.CENTER_CROP;
		case 10078:
			return ImageView.ScaleType.CENTER_CROP;
		case 10079:
			return ImageView.ScaleType.CENTER_INSIDE;
		case 10080:
			return ImageView.ScaleType.FIT_CENTER;
		case 10081:
			return ImageView.ScaleType.CENTER_CROP;
		default:
			return null;
		}
	}

	/**
	 * Fetches the URL into the file (through a temporary file, so a failed fetch leaves none).
	 * The connection goes through the device proxy that HttpURLConnection reads from the system
	 * properties.
	 */
	private boolean fetch(String url, File file) {
		HttpURLConnection conn = null;
		File tmp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(settings.getConnectionTimeout());
			conn.setReadTimeout(settings.getReadTimeout());
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = null;
			try {
				out = new FileOutputStream(tmp);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				if (out != null) {
					out.close();
				}
				in.close();
			}
			if (file.exists()) {
				file.delete();
			}
			return tmp.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			tmp.delete();
			if (conn != null && settings.getDisconnectOnEveryCall()) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Decodes the file at the largest power-of-two reduction that still covers the requested
	 * size. A file that is no image is deleted.
	 */
	private Bitmap decode(File file, int reqWidth, int reqHeight) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			decodeStream(file, bounds);
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
				file.delete();
				return null;
			}
			int sample = 1;
			int w = bounds.outWidth;
			int h = bounds.outHeight;
			while (reqWidth > 0 && reqHeight > 0 && w / 2 >= reqWidth && h / 2 >= reqHeight) {
				w /= 2;
				h /= 2;
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			Bitmap bitmap = decodeStream(file, options);
			if (bitmap == null) {
				file.delete();
			}
			return bitmap;
		} catch (OutOfMemoryError e) {
			manager.clean();
			return null;
		}
	}

	private static Bitmap decodeStream(File file, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing more to do with it
				}
			}
		}
	}

}
