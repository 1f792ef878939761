package com.ixrivex.android.util;

/**
 * Callbacks of FileDownloader.downloadFile, called on the download's own thread.
 */
public interface FileDownloaderInterface {

	void downloadStart();

	/** Percent done, 0 to 100; called each time the percentage changes. */
	void downloadProgressUpdate(int downloadProgress);

	/**
	 * Called once at the end: filePath is the saved file, or null when the download failed or
	 * was stopped.
	 */
	void downloadFinish(String filePath, String downloadUrl);
}
