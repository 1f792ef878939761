/*
 * Builds BrowserActivity with Robolectric and checks three things: the url extra is loaded into
 * the WebView and shown as the title, the return button finishes the activity, and an intent
 * without a url finishes it at once.
 */
package com.ixrivex.android.home;

import static com.ixrivex.android.testsupport.Harness.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** F6: a web page opened in the app. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	@Test
	public void thePageOfTheUrlIsShownAndBackCloses() {
		Intent intent = new Intent(app(), BrowserActivity.class).putExtra("url", "http://game.example/?starid=3").putExtra("from", 10071);
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		WebView web = (WebView) browser.findViewById(R.id.webview);
		// The shadow WebView records the last URL passed to it, so the check needs no real page
		// load.
		assertEquals("http://game.example/?starid=3", shadowOf(web).getLastLoadedUrl());
		assertEquals("http://game.example/?starid=3", ((TextView) browser.findViewById(R.id.tv_title)).getText().toString());

		// The action bar's return button ends the screen.
		browser.findViewById(R.id.ll_actionbar_return).performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void withoutAUrlThePageCloses() {
		Intent intent = new Intent(app(), BrowserActivity.class);
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		// With no url extra, setup alone leaves the activity finishing.
		assertTrue(browser.isFinishing());
	}
}
