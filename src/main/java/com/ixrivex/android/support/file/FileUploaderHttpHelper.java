package com.ixrivex.android.support.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Writes a multipart/form-data upload (text fields, then one file) to a connection and reports
 * the progress.
 */
public class FileUploaderHttpHelper {

	private static final String CRLF = "\r\n";

	/**
	 * Progress of an upload: bytes written so far of the total, then the wait for the server's
	 * answer, then the end.
	 */
	public interface ProgressListener {
		void transferred(long transferedData, long totalTransferedData);

		void waitServerResponse();

		void completed();
	}

	/**
	 * Sends the fields and the file at filePath (under fieldName) as the body of a POST on conn.
	 * Returns once the body is written; listener hears of every chunk and then waitServerResponse.
	 */
	public static void upload(HttpURLConnection conn, Map<String, String> param, String filePath, String fieldName, ProgressListener listener) throws IOException {
		String boundary = "----FanappUploadBoundary" + Long.toHexString(System.currentTimeMillis());
		File file = new File(filePath);

		StringBuilder fields = new StringBuilder();
		if (param != null) {
			for (Map.Entry<String, String> entry : param.entrySet()) {
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				fields.append("--").append(boundary).append(CRLF);
				fields.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(CRLF);
				fields.append("Content-Type: text/plain; charset=UTF-8").append(CRLF).append(CRLF);
				fields.append(entry.getValue()).append(CRLF);
			}
		}
		fields.append("--").append(boundary).append(CRLF);
		fields.append("Content-Disposition: form-data; name=\"").append(fieldName).append("\"; filename=\"").append(file.getName()).append("\"").append(CRLF);
		fields.append("Content-Type: application/octet-stream").append(CRLF).append(CRLF);
		byte[] head = fields.toString().getBytes("UTF-8");
		byte[] tail = (CRLF + "--" + boundary + "--" + CRLF).getBytes("UTF-8");
		long total = head.length + file.length() + tail.length;

		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setFixedLengthStreamingMode(total);

		InputStream in = new FileInputStream(file);
		OutputStream out;
		try {
			out = conn.getOutputStream();
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			long written = 0;
			out.write(head);
			written += head.length;
			listener.transferred(written, total);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				written += read;
				listener.transferred(written, total);
			}
			out.write(tail);
			written += tail.length;
			out.flush();
			listener.transferred(written, total);
			listener.waitServerResponse();
		} finally {
			in.close();
			out.close();
		}
	}
}
