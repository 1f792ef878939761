/*
 * Hosts MainFragmentInteractiveGuangyingRank full screen and passes it the starid from the
 * launching intent. The activity closes itself when it receives either of two broadcasts: the one
 * the fragment's back control sends, or a general activity_finish. The receiver is registered in
 * onCreate and unregistered in onDestroy, and pause and resume are reported to the Umeng analytics
 * agent.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public class MainFragmentInteractiveGuangyingRankActivity extends
		FragmentActivity {
	private static final String TAG = "MainFragmentInteractiveGuangyingRankActivity";

	private Context context;
	private float density;
	private int deviceWidth;
	private int deviceHeight;

	private int starid;

	

	private InteractiveGuangyingActivityReceiver interactiveGuangyingActivityReceiver;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		// 设置为无标题模式
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request above has to come before setContentView, since window features
		// cannot be requested once content has been added.
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_tab_interactive_lightwall_rank_main);

		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();

		Bundle bundle = null;
		try {
			bundle = this.getIntent().getExtras();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bundle != null) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra != null>>>>>>");
			// Missing extras or a missing key leave starid at 0, which is still forwarded to the
			// fragment.
			starid = bundle.getInt("starid");
		} else {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra == null>>>>>>");
		}

		Bundle mainFragmentInteractiveGuangyingRankBundle = new Bundle();
		mainFragmentInteractiveGuangyingRankBundle.putInt("starid", starid);
		MainFragmentInteractiveGuangyingRank fragment = MainFragmentInteractiveGuangyingRank
				.newInstance(mainFragmentInteractiveGuangyingRankBundle);
		// Adds the fragment only on a fresh start; after recreation the fragment manager restores
		// the one added before, and adding again would put a second copy over it.
		if (arg0 == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.root_view, fragment).commitAllowingStateLoss();
		}

		IntentFilter interactiveGuangyingIntentFilter = new IntentFilter();
		interactiveGuangyingIntentFilter
				.addAction("main_fragment_interactive_guangying_rank_activity_finish");
		// activity_finish is not specific to this screen, so any broadcast with that action closes
		// this activity too.
		interactiveGuangyingIntentFilter.addAction("activity_finish");

		interactiveGuangyingActivityReceiver = new InteractiveGuangyingActivityReceiver();
		context.registerReceiver(interactiveGuangyingActivityReceiver,
				interactiveGuangyingIntentFilter);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();// umeng
		MobclickAgent.onResume(this);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {

			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which the catch absorbs.
			if (interactiveGuangyingActivityReceiver != null) {
				unregisterReceiver(interactiveGuangyingActivityReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class InteractiveGuangyingActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(
					"main_fragment_interactive_guangying_rank_activity_finish")) {
				finish();
			} else if (intent.getAction().equalsIgnoreCase("activity_finish")) {
				finish();
			}
		}
	}

}
