/*
 * Hosts the personal fan-wall screen. onCreate reads the caller's from and userid extras and
 * passes them to a MainPersonalUserFanWall fragment placed in root_view. It also registers a
 * receiver through which either of two broadcast actions closes the activity, and onDestroy
 * unregisters that receiver. Along the way the activity registers itself with
 * IdolApplicationManager and stores the screen density and size in fields.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

public class MainPersonalUserFanWallActivity extends BaseFragmentActivity {
	private static final String TAG = "MainPersonalUserFanWallActivity";

	private Context context;
	private int from = 0;
	private String userid;
	private MainActivityReceiver mainActivityReceiver;

	private float density;
	private int deviceWidth;
	private int deviceHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");

		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// This must come after requestWindowFeature, because requesting window features once
		// content is set throws an AndroidRuntimeException.
		this.setContentView(R.layout.main_personal_user_fanwall_main_activity);
		this.context = this;

		IdolApplicationManager.getInstance().addActivity(this);

		// UMeng Push打开统计分析
		PushAgent.getInstance(context).onAppStart();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();

		try {
			Bundle bundleExtras = this.getIntent().getExtras();
			if (bundleExtras != null) {
				Logger.LOG(TAG, ">>>>>>>>++++++ bundleExtra != null>>>>>");

				// Missing keys give 0 for from and null for userid, matching the field defaults.
				from = bundleExtras.getInt("from");
				userid = bundleExtras.getString("userid");
				
			} else {
				Logger.LOG(TAG, ">>>>>>>>++++++ bundleExtra == null>>>>>");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The values are packed again so the fragment receives from and userid even when the
		// activity was started without extras.
		Bundle bundle = new Bundle();
		bundle.putInt("from", from);
		bundle.putString("userid", userid);

		MainPersonalUserFanWall mainPersonalUserFanWallFragment = MainPersonalUserFanWall
				.newInstance(bundle);

		// On recreation the fragment manager restores the existing fragment, so adding only on a
		// fresh start avoids a second copy. commitAllowingStateLoss lets the commit go ahead even
		// after state has been saved.
		if (savedInstanceState == null)
		getSupportFragmentManager().beginTransaction()
				.add(R.id.root_view, mainPersonalUserFanWallFragment)
				.commitAllowingStateLoss();

		// 注册广播
		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("main_personal_user_fan_wall_activity_finish");
		mainIntentFilter.addAction("activity_finish");

		mainActivityReceiver = new MainActivityReceiver();
		// This registration is paired with the unregister in onDestroy. Dropping either half leaks
		// the receiver or leaves it receiving after the activity is gone.
		context.registerReceiver(mainActivityReceiver, mainIntentFilter);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (mainActivityReceiver != null) {
				context.unregisterReceiver(mainActivityReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MainActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions end the activity the same way, and the action match ignores case.
			if (intent.getAction().equalsIgnoreCase(
					"main_personal_user_fan_wall_activity_finish")) {
				finish();
			} else if (intent.getAction().equalsIgnoreCase("activity_finish")) {
				finish();
			}

		}

	}
}
