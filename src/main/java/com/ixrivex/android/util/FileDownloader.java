/*
 * Runs each download on a new thread. download opens the URL, checks for a 200 answer, streams the
 * body into the target file while reporting whole-percent progress, and returns the file's path or
 * null. The thread then passes that result to downloadFinish. The one shared state is
 * interceptDownload, which each running download checks after every read.
 */
package com.ixrivex.android.util;

import com.ixrivex.android.util.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file on a background thread and reports progress to a
 * FileDownloaderInterface. setInterceptDownload(true) stops downloads in progress.
 */
public class FileDownloader {
	private static final String TAG = "FileDownloader";
	private static final int TIMEOUT = 30 * 1000;

	private static FileDownloader instance;
	/**
	 * Read by the download threads before each chunk is written, and volatile so a change from
	 * another thread is seen. It stays as set until it is set again.
	 */
	private volatile boolean interceptDownload = false;

	private FileDownloader() {
	}

	public static synchronized FileDownloader getInstance() {
		if (instance == null) {
			instance = new FileDownloader();
		}
		return instance;
	}

	public void setInterceptDownload(boolean interceptDownload) {
		this.interceptDownload = interceptDownload;
	}

	/**
	 * Starts downloading url to dir/name + extension (extension with its dot, e.g. ".apk"),
	 * replacing any file of that name. Returns at once; the listener hears the outcome.
	 */
	public void downloadFile(final String url, final String name, final String extension,
			final String dir, final FileDownloaderInterface listener) {
		new Thread("FileDownloader") {
			@Override
			public void run() {
				// downloadFinish follows once download returns, with null for any failure that
				// download catches.
				String filePath = download(url, name, extension, dir, listener);
				if (listener != null) {
					listener.downloadFinish(filePath, url);
				}
			}
		}.start();
	}

	private String download(String url, String name, String extension, String dir,
			FileDownloaderInterface listener) {
		if (url == null || url.length() == 0) {
			return null;
		}
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			Logger.LOG(TAG, ">>>>cannot create folder " + dir);
			return null;
		}
		File file = new File(folder, name + (extension == null ? "" : extension));
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		boolean done = false;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setInstanceFollowRedirects(true);
			// A non-200 answer ends here before downloadStart, so the listener may get
			// downloadFinish(null, url) without a start.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.LOG(TAG, ">>>>download http code ==" + connection.getResponseCode());
				return null;
			}
			if (listener != null) {
				listener.downloadStart();
			}
			// This is -1 when the length is unknown, so no intermediate progress is sent and only
			// the final 100 below.
			long total = connection.getContentLength();
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long read = 0;
			int lastProgress = -1;
			int count;
			while ((count = in.read(buffer)) != -1) {
				if (interceptDownload) {
					Logger.LOG(TAG, ">>>>download intercepted>>>>");
					return null;
				}
				out.write(buffer, 0, count);
				read += count;
				if (total > 0 && listener != null) {
					// Reports only when the whole percentage changes: 8192 of 40960 bytes gives
					// 20.
					int progress = (int) (read * 100 / total);
					if (progress != lastProgress) {
						lastProgress = progress;
						listener.downloadProgressUpdate(progress);
					}
				}
			}
			out.flush();
			if (lastProgress != 100 && listener != null) {
				listener.downloadProgressUpdate(100);
			}
			// Set only after the last write and the flush, so the finally block deletes the file
			// on any earlier exit after it was opened.
			done = true;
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
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
			// A partly written file is removed; a file left from before is kept unless it was
			// already being overwritten.
			if (!done && out != null && file.exists()) {
				file.delete();
			}
		}
	}
}
