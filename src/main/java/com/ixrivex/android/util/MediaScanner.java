package com.ixrivex.android.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Asks the media scanner to index one file, so the gallery shows a saved picture.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

	private final MediaScannerConnection connection;
	private String filePath;
	private String mimeType;

	public MediaScanner(Context context) {
		connection = new MediaScannerConnection(context.getApplicationContext(), this);
	}

	/**
	 * Scans filePath; a null mimeType lets the scanner guess it from the file's extension.
	 */
	public void scanFile(String filePath, String mimeType) {
		this.filePath = filePath;
		this.mimeType = mimeType;
		connection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		connection.scanFile(filePath, mimeType);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		connection.disconnect();
	}
}
