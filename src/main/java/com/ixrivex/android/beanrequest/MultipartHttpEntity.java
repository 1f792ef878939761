/*
 * Builds a multipart/form-data body from a RequestEntity: one part per basic parameter whose value
 * reads as a String, then one part per file. getContentLength and writeTo walk the parameters and
 * files in the same order with the same part helpers. The reported length therefore matches the
 * written bytes as long as the bundle and the files stay unchanged between the two calls.
 */
package com.ixrivex.android.beanrequest;

import android.os.Bundle;

import com.ixrivex.android.framework.core.base.RequestEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * A multipart/form-data body: one text part per basic parameter of the RequestEntity, then one
 * file part per file, read from disk on every write so the entity can be sent again.
 */
public class MultipartHttpEntity extends AbstractHttpEntity {

	private static final String CRLF = "\r\n";

	private final RequestEntity requestEntity;
	private final String boundary;

	public MultipartHttpEntity(RequestEntity requestEntity) {
		this.requestEntity = requestEntity;
		// The boundary is the creation time in hex. It must not appear inside any part, since the
		// receiver splits the body on it.
		this.boundary = "----FanappFormBoundary" + Long.toHexString(System.currentTimeMillis());
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	private byte[] textPart(String name, String value) throws UnsupportedEncodingException {
		return ("--" + boundary + CRLF
				+ "Content-Disposition: form-data; name=\"" + name + "\"" + CRLF
				+ "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
				+ value + CRLF).getBytes("UTF-8");
	}

	private byte[] fileHeader(String name, File file) throws UnsupportedEncodingException {
		return ("--" + boundary + CRLF
				+ "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"" + CRLF
				+ "Content-Type: application/octet-stream" + CRLF + CRLF).getBytes("UTF-8");
	}

	private byte[] closing() throws UnsupportedEncodingException {
		return ("--" + boundary + "--" + CRLF).getBytes("UTF-8");
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		// Adds each text part, then each file's header plus its size on disk plus the CRLF after
		// its bytes, then the closing delimiter; a 1000-byte file adds its header length + 1000 +
		// 2.
		try {
			long length = 0;
			Bundle params = requestEntity.getBasicParams();
			if (params != null) {
				for (String key : params.keySet()) {
					String value = params.getString(key);
					if (value != null) {
						length += textPart(key, value).length;
					}
				}
			}
			for (Map.Entry<String, File> entry : requestEntity.getFileParams().entrySet()) {
				length += fileHeader(entry.getKey(), entry.getValue()).length + entry.getValue().length() + CRLF.length();
			}
			return length + closing().length;
		} catch (UnsupportedEncodingException e) {
			// -1 means the length is unknown. UTF-8 is a required charset, so this is not reached
			// in practice.
			return -1;
		}
	}

	@Override
	public InputStream getContent() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		Bundle params = requestEntity.getBasicParams();
		if (params != null) {
			for (String key : params.keySet()) {
				String value = params.getString(key);
				if (value != null) {
					out.write(textPart(key, value));
				}
			}
		}
		byte[] buffer = new byte[8192];
		for (Map.Entry<String, File> entry : requestEntity.getFileParams().entrySet()) {
			out.write(fileHeader(entry.getKey(), entry.getValue()));
			// Each write opens the files afresh, which is what lets the entity be repeated. A
			// missing file throws here after the earlier parts are already written.
			InputStream in = new FileInputStream(entry.getValue());
			try {
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				in.close();
			}
			out.write(CRLF.getBytes("UTF-8"));
		}
		out.write(closing());
		out.flush();
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
