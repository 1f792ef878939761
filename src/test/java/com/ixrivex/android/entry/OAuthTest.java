/*
 * Robolectric tests for the web authorization screen, which loads a page in a WebView and hands an
 * access token back to its caller as the activity result. The first test fetches the page the
 * WebView was asked to load, takes its first link as the callback, and feeds it to the WebView
 * client as a navigation. It then checks the OK result and matches the returned token against the
 * server store. The second test leaves with back before any callback and expects a cancel.
 */
package com.ixrivex.android.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.oauth.OAuth;
import com.ixrivex.android.oauth.OAuthActivity;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fanserver.Store;

/** R11: the web authorization page gives its access token back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class OAuthTest {

	/** What the web view would load: the page, fetched through the device proxy. */
	private static String fetch(String url) throws Exception {
		// The body is read whole and decoded as UTF-8; an error status makes getInputStream throw,
		// which fails the test.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}

	@Test
	public void theTokenOfTheChosenAccountComesBackToTheCaller() throws Exception {
		Harness.server();
		// The request names the platform id and secret; the screen builds its page URL from them.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OAuthActivity.class)
				.putExtra(OAuthActivity.INTENT_PARAM_KEY_OAUTH_REQUEST_PARAM, new OAuth("sina_weibo", "secret"));
		OAuthActivity activity = Robolectric.buildActivity(OAuthActivity.class, intent).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.oauth_webview);
		ShadowWebView shadowWebView = shadowOf(webView);

		// The shadow only records the URL, so the page is fetched here by hand.
		String page = fetch(shadowWebView.getLastLoadedUrl());
		// The first href on the page is taken as the callback link; passing page as the message
		// shows the whole page if none is found.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
		assertTrue(page, link.find());
		// HTML attribute values escape "&" as "&amp;", so it is undone before the URL is used.
		String callback = link.group(1).replace("&amp;", "&");
		// Calling the client directly stands in for the WebView following the link, which is where
		// the screen picks up the token.
		shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, callback);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		OAuth result = shadowOf(activity).getResultIntent().getParcelableExtra(OAuthActivity.INTENT_PARAM_KEY_OAUTH_REQUEST_PARAM);
		assertEquals("sina_weibo", result.clientId);
		// The returned token must be one the server issued, and its uid ties it to the expected
		// account.
		String uid = Store.str(Harness.server().store().where("social_tokens", "token", result.accessToken).get(0), "uid");
		assertEquals("3000000001", uid);
	}

	@Test
	public void leavingBeforeTheCallbackReportsACancel() {
		Harness.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OAuthActivity.class)
				.putExtra(OAuthActivity.INTENT_PARAM_KEY_OAUTH_REQUEST_PARAM, new OAuth("qq", "secret"));
		OAuthActivity activity = Robolectric.buildActivity(OAuthActivity.class, intent).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.oauth_webview);
		// The platform id from the request is carried into the page URL.
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("client_id=qq"));

		// Back is pressed before any callback URL was seen, so no token exists to return.
		activity.onBackPressed();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
