package com.ixrivex.android.defaultimpl.httpclient;

import android.content.Context;
import android.net.Proxy;
import android.text.TextUtils;

import org.apache.http.HttpHost;

/**
 * The device's HTTP proxy (the http.proxyHost / http.proxyPort settings).
 */
public class HttpProxy {

	/**
	 * The proxy as an HttpHost, or null when the device has none.
	 */
	public static HttpHost getProxyHttpHost(Context context) {
		String host = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		if (TextUtils.isEmpty(host) || port < 0) {
			return null;
		}
		return new HttpHost(host, port);
	}
}
