/*
 * Shows the web page named by the "url" extra in a WebView with JavaScript and DOM storage turned
 * on. Links load in the same view, and a progress bar follows each page load. The title bar shows
 * the URL until the page reports its own title. Back first walks the WebView history and closes
 * the screen only when there is none; a missing or empty URL closes the screen at once.
 */
package com.ixrivex.android.lite.activity.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.logger.Logger;

/**
 * The in-app web page: shows the page of the extra "url" in a WebView, links open in the same
 * view, the title bar shows the page title, Back goes back in the page history and then closes.
 */
public class BrowserActivity extends BaseActivity {
	private static final String TAG = "BrowserActivity";

	private WebView webView;
	private TextView titleTextView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity_browser);
		IdolApplicationManager.getInstance().addActivity(this);

		LinearLayout returnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		titleTextView = (TextView) findViewById(R.id.tv_title);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		webView = (WebView) findViewById(R.id.webview);

		returnLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Loading the URL here and returning true keeps every followed link inside this WebView
		// rather than passing it on.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The bar appears at every page start, including links followed inside the view,
				// and onPageFinished hides it again.
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Replaces the URL that onCreate put in the title once the page reports a title.
				titleTextView.setText(title);
			}
		});

		String url = getIntent().getStringExtra("url");
		Logger.LOG(TAG, ">>>>url ==" + url);
		// A null or empty extra leaves nothing to show, so the screen closes right after creation.
		if (url != null && url.length() > 0) {
			titleTextView.setText(url);
			webView.loadUrl(url);
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the WebView has history; otherwise the default handling of
		// Back closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView after the activity's own teardown has run.
		webView.destroy();
	}
}
