package com.ixrivex.android.oauth;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The web page of an OAuth authorization (implicit grant). startOAuth() opens the authorization
 * page for the client of the OAuth param; when the page sends the browser to the callback URL,
 * the parameters of that URL (query and fragment, e.g. access_token) go to the observer.
 */
public class OAuthWebView extends WebView {

	public static final String AUTHORIZE_URL = "http://oauth.fanapp.example/authorize";
	public static final String CALLBACK_URL = "http://oauth.fanapp.example/callback";

	/**
	 * Told about the page loads and, once, about the parameters of the callback URL.
	 */
	public interface OAuthWebViewObserver {
		void onStartLoading(String callbackUrl);

		void onFinishLoading(String callbackUrl);

		void onError(String callbackUrl, String error);

		void onReceiveUrlParams(String url, List<NameValuePair> params);
	}

	private OAuth oAuthParam;
	private OAuthWebViewObserver webViewObserver;
	private boolean callbackReceived;

	public OAuthWebView(Context context) {
		super(context);
	}

	public OAuthWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OAuthWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOAuthParam(OAuth oAuthParam) {
		this.oAuthParam = oAuthParam;
	}

	public void setWebViewObserver(OAuthWebViewObserver webViewObserver) {
		this.webViewObserver = webViewObserver;
	}

	/**
	 * Opens the authorization page of the client (response_type=token, redirect to CALLBACK_URL).
	 */
	public void startOAuth() {
		callbackReceived = false;
		setWebViewClient(new OAuthWebViewClient());
		String clientId = oAuthParam == null || oAuthParam.clientId == null ? "" : oAuthParam.clientId;
		loadUrl(AUTHORIZE_URL + "?response_type=token&client_id=" + Uri.encode(clientId)
				+ "&redirect_uri=" + Uri.encode(CALLBACK_URL));
	}

	private boolean isCallback(String url) {
		return url != null && url.startsWith(CALLBACK_URL);
	}

	/** The parameters of the callback URL's query and fragment. */
	private static List<NameValuePair> parseParams(String url) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Uri uri = Uri.parse(url);
		if (uri.getEncodedQuery() != null) {
			params.addAll(URLEncodedUtils.parse(URI.create("http://callback/?" + uri.getEncodedQuery()), "UTF-8"));
		}
		if (uri.getEncodedFragment() != null) {
			params.addAll(URLEncodedUtils.parse(URI.create("http://callback/?" + uri.getEncodedFragment()), "UTF-8"));
		}
		return params;
	}

	private void handleCallback(String url) {
		if (callbackReceived) {
			return;
		}
		callbackReceived = true;
		stopLoading();
		if (webViewObserver != null) {
			webViewObserver.onReceiveUrlParams(url, parseParams(url));
		}
	}

	class OAuthWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isCallback(url)) {
				handleCallback(url);
				return true;
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (isCallback(url)) {
				handleCallback(url);
				return;
			}
			if (webViewObserver != null) {
				webViewObserver.onStartLoading(url);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!isCallback(url) && webViewObserver != null) {
				webViewObserver.onFinishLoading(url);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (webViewObserver != null) {
				webViewObserver.onError(failingUrl, description);
			}
		}
	}
}
