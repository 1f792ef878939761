package com.ixrivex.android.util.fullPoster;

import android.content.Context;
import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP clients for downloading pictures (the full-screen poster, saved photos): 10 s to
 * connect, 30 s between reads, through the device's HTTP proxy when one is set.
 */
public class FullPosterDefaultHttpClient {

	private static final int CONNECTION_TIMEOUT = 10 * 1000;
	private static final int SO_TIMEOUT = 30 * 1000;

	private FullPosterDefaultHttpClient() {
	}

	/**
	 * A new client; the caller may shut its connection manager down when done.
	 */
	@SuppressWarnings("deprecation")
	public static DefaultHttpClient getHttpClient(Context context) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		String proxyHost = Proxy.getDefaultHost();
		int proxyPort = Proxy.getDefaultPort();
		if (proxyHost != null && proxyHost.length() > 0 && proxyPort > 0) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));
		}
		return new DefaultHttpClient(params);
	}
}
