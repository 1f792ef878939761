/*
 * Hosts the follow/fan fragment on a screen without a title bar. onCreate copies the launch intent
 * extras into the fragment's arguments and adds the fragment only on first creation. It also
 * registers a receiver that finishes the activity on either of two actions, one of which is sent
 * by the fragment's back button. The receiver is unregistered in onDestroy.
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

public class MainPersonalUserFollowFanActivity extends BaseFragmentActivity {

	private static final String TAG = "MainPersonalUserFollowFanActivity";

	private MainActivityReceiver mainActivityReceiver;//定义广播接收器
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	private Context context;
	
	private String userid;
	
	private int followNum;
	private int fanNum;
	
	/**
	 * Stays 0, the follow tab, when the intent has no extras.
	 */
	private int from = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		// requestWindowFeature has to be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_personal_user_follow_fan_main_activity);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		
		PushAgent.getInstance(context).onAppStart();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();

		// If reading the extras fails, the fields keep whatever was read before the failure, and
		// the rest keep their defaults (from 0, userid null, counts 0).
		try {
			Bundle bundleExtra = getIntent().getExtras();
			if (bundleExtra != null) {
				Logger.LOG(TAG, ">>>>>>>>++++++ bundleExtra != null>>>>>");
				from = bundleExtra.getInt("from");
				userid = bundleExtra.getString("userid");
				followNum = bundleExtra.getInt("followNum");
				fanNum = bundleExtra.getInt("fanNum");
			}else
			{
				Logger.LOG(TAG, ">>>>>>>>++++++ bundleExtra == null>>>>>");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Bundle bundleFollowFanExtra = new Bundle();
		bundleFollowFanExtra.putInt("from", from);
		bundleFollowFanExtra.putString("userid", userid);
		bundleFollowFanExtra.putInt("followNum", followNum);
		bundleFollowFanExtra.putInt("fanNum", fanNum);
		// On recreation after a state save, the fragment manager restores the fragment itself.
		// Adding it again here would place a second copy over root_view.
		if (arg0 == null) {
		MainPersonalUserFollowFan mainPersonalUserFollowFanFragment = MainPersonalUserFollowFan.newInstance(bundleFollowFanExtra);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.root_view, mainPersonalUserFollowFanFragment)
				.commitAllowingStateLoss();
		}
		
		IntentFilter mainIntentFilter = new IntentFilter();  
		mainIntentFilter.addAction("main_personal_user_follow_fan_activity_finish"); 
		mainIntentFilter.addAction("activity_finish"); 

		mainActivityReceiver = new MainActivityReceiver();

		// This receiver is registered without a permission or export flag, unlike the receiver in
		// the fragment.
		context.registerReceiver(mainActivityReceiver, mainIntentFilter);// 注册广播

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
        	// Both actions are compared case-insensitively and both simply finish this activity.
        	if(intent.getAction().equalsIgnoreCase("main_personal_user_follow_fan_activity_finish"))
            {

        		MainPersonalUserFollowFanActivity.this.finish();

    		}else if(intent.getAction().equalsIgnoreCase("activity_finish"))
            {

        		MainPersonalUserFollowFanActivity.this.finish();
        		
    		}
        	
        } 
    } 
	
}
