/*
 * Runs an OAuth flow inside a web view and returns the outcome to the launching screen. It reads
 * an OAuth parameter object from the intent, hands it to the web view together with an observer,
 * and starts the flow. The observer shows a progress dialog while pages load and hides it when
 * loading finishes or fails. When callback URL parameters arrive, it parses the access token into
 * that same object and returns it as the OK result.
 */
package com.ixrivex.android.oauth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

import java.util.List;

import org.apache.http.NameValuePair;

public class OAuthActivity extends Activity {

    /**
     * The same key is used both for the request object on launch and for the result object that
     * carries the tokens.
     */
    public static final String INTENT_PARAM_KEY_OAUTH_REQUEST_PARAM = "oauth_param";

    private ProgressDialog mProgressDialog;
    private OAuthWebView mOAuthWebView;
    private OAuth mRequestParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The result defaults to canceled, so leaving without a callback gives the caller no
        // token.
        this.setResult(RESULT_CANCELED);

        this.setContentView(R.layout.activity_oauth);
        
        // This must run before init, which passes mRequestParam to the web view; if the extra is
        // absent, the field stays null.
        readIntentParams();
        init();
    }

    private void readIntentParams() {
        Intent i = getIntent();
        if (i != null) {
        	mRequestParam = i.getParcelableExtra(INTENT_PARAM_KEY_OAUTH_REQUEST_PARAM);
        }
    }

    private void init() {

        mOAuthWebView = (OAuthWebView) findViewById(R.id.oauth_webview);

        mOAuthWebView.setOAuthParam(mRequestParam);
        mOAuthWebView.setWebViewObserver(new DefaultOAuthWebViewObserver());

        mOAuthWebView.startOAuth();

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("loading...");

    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        super.onDestroy();
    }

    class DefaultOAuthWebViewObserver implements OAuthWebView.OAuthWebViewObserver {

        @Override
        public void onStartLoading(String callbackUrl) {
            mProgressDialog.show();
        }

        @Override
        public void onFinishLoading(String callbackUrl) {
            mProgressDialog.dismiss();
        }

        @Override
        public void onError(String callbackUrl, String error) {
            mProgressDialog.dismiss();
        }

        @Override
        public void onReceiveUrlParams(String url, List<NameValuePair> params) {
            // The callback params carry the OAuth tokens, so they are not logged
            Logger.LOG(this, "====oauth callback received===");

            // The token is written into the object received from the intent, which is then
            // returned under the same key.
            mRequestParam.parseAccessToken(params);

            Logger.LOG(this, "====oauth params parsed===");

            Intent intent = new Intent();
            intent.putExtra(INTENT_PARAM_KEY_OAUTH_REQUEST_PARAM, mRequestParam);
            setResult(RESULT_OK, intent);

            finish();
        }

    }

}
