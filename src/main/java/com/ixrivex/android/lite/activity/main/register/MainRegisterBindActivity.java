/*
 * Each bind row starts OAuthActivity for a result with an OAuth parcel for its platform.
 * onActivityResult maps the request code to a bind platform and keeps the returned token, one pair
 * at a time. The next button forwards that pair to MainRegisterFinalActivity only when a platform
 * is set. A receiver registered in onCreate and removed in onDestroy reacts to two broadcast
 * actions: one closes this screen, the other clears the link.
 */
package com.ixrivex.android.lite.activity.main.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.oauth.OAuth;
import com.ixrivex.android.oauth.OAuthActivity;
import com.umeng.message.PushAgent;

/**
 * 注册 - 绑定社交账号
 * Second register step, after the user name was found free: optionally link a weibo or QQ
 * account through its web authorization (OAuthActivity), then go on to the final step
 * (MainRegisterFinalActivity) with the chosen platform and its access token. When the final
 * step is closed from its bind dialog ("finish_main_register_final_activity"), the link is
 * dropped here.
 */
public class MainRegisterBindActivity extends BaseActivity {

	/**
	 * Request codes that tell onActivityResult which platform's authorization has returned.
	 */
	private static final int REQUEST_OAUTH_SINA_WEIBO = 1003;
	private static final int REQUEST_OAUTH_QQ = 1004;

	/** OAuth clients of the two platforms (client id names the platform). */
	private static final String SINA_WEIBO_CLIENT_ID = "sina_weibo";
	/**
	 * Each client id is passed together with its secret into the OAuth parcel that OAuthActivity
	 * receives.
	 */
	private static final String SINA_WEIBO_CLIENT_SECRET = "fanapp_sina_weibo_secret";
	private static final String QQ_CLIENT_ID = "qq";
	private static final String QQ_CLIENT_SECRET = "fanapp_qq_secret";

	private Context context;
	private TextView bindSinaWeiboStateTextView;
	private TextView bindQQStateTextView;

	/** The linked platform (MainRegisterFinalBindDialog.BIND_PLATFORM_*), 0 for none. */
	private int bindPlatform;
	/**
	 * Token of the linked platform; it is only set together with bindPlatform and cleared together
	 * with it.
	 */
	private String accessToken;

	private MainRegisterBindReceiver mainRegisterBindReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_activity_bind);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();

		IntentFilter intentFilter = new IntentFilter();
		// Sent by the final step once registration succeeds, to close this screen.
		intentFilter.addAction("finish_main_register_bind_activity");
		// The final step handles this action too; here it resets the link.
		intentFilter.addAction("finish_main_register_final_activity");
		mainRegisterBindReceiver = new MainRegisterBindReceiver();
		context.registerReceiver(mainRegisterBindReceiver, intentFilter);

		LinearLayout actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		LinearLayout bindSinaWeiboLinearLayout = (LinearLayout) findViewById(R.id.ll_bind_sina_weibo);
		LinearLayout bindQQLinearLayout = (LinearLayout) findViewById(R.id.ll_bind_qq);
		LinearLayout nextLinearLayout = (LinearLayout) findViewById(R.id.ll_next);
		bindSinaWeiboStateTextView = (TextView) findViewById(R.id.tv_bind_sina_weibo_state);
		bindQQStateTextView = (TextView) findViewById(R.id.tv_bind_qq_state);

		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bindSinaWeiboLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startOAuth(new OAuth(SINA_WEIBO_CLIENT_ID, SINA_WEIBO_CLIENT_SECRET), REQUEST_OAUTH_SINA_WEIBO);
			}
		});
		bindQQLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startOAuth(new OAuth(QQ_CLIENT_ID, QQ_CLIENT_SECRET), REQUEST_OAUTH_QQ);
			}
		});
		nextLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainRegisterBindActivity.this, MainRegisterFinalActivity.class);
				// Without a link no extras go out, so the final step reads bindPlatform as 0 and
				// gets no token.
				if (bindPlatform != 0) {
					Bundle extras = new Bundle();
					extras.putInt("bindPlatform", bindPlatform);
					extras.putString("accessToken", accessToken);
					intent.putExtras(extras);
				}
				startActivity(intent);
			}
		});
	}

	private void startOAuth(OAuth oAuth, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, OAuthActivity.class);
		// The OAuth parcel goes out and comes back under the same key, and onActivityResult reads
		// the token from it.
		intent.putExtra(OAuthActivity.INTENT_PARAM_KEY_OAUTH_REQUEST_PARAM, oAuth);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed authorization, or one that returns no token, keeps whatever link
		// was there before.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		OAuth oAuth = data.getParcelableExtra(OAuthActivity.INTENT_PARAM_KEY_OAUTH_REQUEST_PARAM);
		if (oAuth == null || oAuth.accessToken == null || oAuth.accessToken.isEmpty()) {
			return;
		}
		// One linked account at a time: the last authorization wins.
		if (requestCode == REQUEST_OAUTH_SINA_WEIBO) {
			bindPlatform = MainRegisterFinalBindDialog.BIND_PLATFORM_SINA_WEIBO;
		} else if (requestCode == REQUEST_OAUTH_QQ) {
			bindPlatform = MainRegisterFinalBindDialog.BIND_PLATFORM_QQ;
		} else {
			// An unknown request code changes nothing, so a token is never stored without a
			// platform.
			return;
		}
		accessToken = oAuth.accessToken;
		// Both labels are rewritten, so only the platform just linked shows the authorized text;
		// e.g. linking QQ after weibo turns the weibo row back to the unbound text.
		bindSinaWeiboStateTextView.setText(bindPlatform == MainRegisterFinalBindDialog.BIND_PLATFORM_SINA_WEIBO ? "已授权" : "未绑定");
		bindQQStateTextView.setText(bindPlatform == MainRegisterFinalBindDialog.BIND_PLATFORM_QQ ? "已授权" : "未绑定");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws when the receiver is not registered, so the call is wrapped
		// and any error is only printed.
		try {
			if (mainRegisterBindReceiver != null) {
				context.unregisterReceiver(mainRegisterBindReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MainRegisterBindReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("finish_main_register_bind_activity")) {
				MainRegisterBindActivity.this.finish();
			} else if (intent.getAction().equals("finish_main_register_final_activity")) {
				// The final step was closed from its bind dialog: the linked account is dropped,
				// so the user may link another one or go on without.
				bindPlatform = 0;
				accessToken = null;
				bindSinaWeiboStateTextView.setText("未绑定");
				bindQQStateTextView.setText("未绑定");
			}
		}
	}
}
