package com.ixrivex.android.support.http;

import android.content.Context;

import com.ixrivex.android.config.sharedpreference.UsercookieSharedPreference;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.support.file.FileUploaderHttpHelper;
import com.ixrivex.android.support.http.error.HttpException;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP calls outside the REST layer (uploads, a few form posts). Each returns the
 * un-gzipped body of a 200 answer and throws HttpException otherwise. Connections go through the
 * device proxy (HttpURLConnection follows http.proxyHost/http.proxyPort) and carry the stored
 * PHPSESSID cookie, as HttpClientImpl does.
 */
public class HttpUtility {

	private static final String TAG = "HttpUtility";

	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	private static HttpUtility instance;

	private HttpUtility() {
	}

	public static synchronized HttpUtility getInstance() {
		if (instance == null) {
			instance = new HttpUtility();
		}
		return instance;
	}

	/**
	 * Get: the params go to the query string, joined with "&" when the url already has a "?".
	 * Post: they are sent as an x-www-form-urlencoded body.
	 */
	public String executeNormalTask(HttpMethod httpMethod, String url, Map<String, String> param) throws HttpException {
		String query = encodeParams(param);
		HttpURLConnection conn = null;
		try {
			if (httpMethod == HttpMethod.Post) {
				conn = openConnection(url);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				byte[] body = query.getBytes("UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
					out.flush();
				} finally {
					out.close();
				}
			} else {
				String getUrl = url;
				if (query.length() > 0) {
					getUrl = url + (url.contains("?") ? "&" : "?") + query;
				}
				conn = openConnection(getUrl);
				conn.setRequestMethod("GET");
			}
			return readResult(conn);
		} catch (IOException e) {
			throw new HttpException(url + ": " + e, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * POSTs param and the file at path (under the field imageParamName) as multipart/form-data.
	 */
	public String executeUploadTask(String url, Map<String, String> param, String path, String imageParamName, FileUploaderHttpHelper.ProgressListener listener) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = openConnection(url);
			FileUploaderHttpHelper.upload(conn, param, path, imageParamName, listener);
			String result = readResult(conn);
			listener.completed();
			return result;
		} catch (IOException e) {
			throw new HttpException(url + ": " + e, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private HttpURLConnection openConnection(String url) throws IOException {
		Logger.LOG(TAG, ">>>>url ==" + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		// Asked for explicitly, so the body arrives as sent and is un-gzipped below.
		conn.setRequestProperty("Accept-Encoding", "gzip");
		Context context = IdolApplication.getContext();
		if (context != null) {
			String PHPSESSID = UsercookieSharedPreference.getInstance().getCookie(context);
			if (PHPSESSID != null && !PHPSESSID.equalsIgnoreCase("") && !PHPSESSID.equalsIgnoreCase("null")) {
				conn.setRequestProperty("Cookie", "PHPSESSID=" + PHPSESSID);
			}
		}
		return conn;
	}

	private String readResult(HttpURLConnection conn) throws IOException, HttpException {
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new HttpException("HTTP " + code + " from " + conn.getURL());
		}
		return StringUtil.unGzipBytesToString(conn.getInputStream()).trim();
	}

	private String encodeParams(Map<String, String> param) {
		StringBuilder query = new StringBuilder();
		if (param == null) {
			return "";
		}
		try {
			for (Map.Entry<String, String> entry : param.entrySet()) {
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				if (query.length() > 0) {
					query.append("&");
				}
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
