/*
 * Base activity that keeps the RongIM receive listener registered and reports each screen's
 * visibility to the Tencent and Umeng analytics services.
 */
package com.ixrivex.android.lite.activity.main.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixrivex.android.lite.activity.main.RongCloudContext;
import com.ixrivex.android.util.logger.Logger;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity {

	public static final String TAG = "BaseFragmentActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is registered in both onCreate and onStart, so it is registered again each
		// time the activity becomes visible.
		RongCloudContext.getInstance().registerReceiveMessageListerner();
	}

	@Override
	protected void onStart() {
		Logger.LOG(TAG, ">>>>>>++++++onStart>>>>>>");
		super.onStart();
		/**
		 * 融云监听器的注册
		 */
		RongCloudContext.getInstance().registerReceiveMessageListerner();
	}

	/**
	 * 一个Activity开始与用户交互时调用此函数
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Logger.LOG(TAG, ">>>>>>++++++onResume>>>>>>");
		// Each onResume report here is paired with the matching onPause call below, which lets
		// both services track sessions.
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}

	/**
	 * 一个Activity不再与用户交互时调用此函数
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Logger.LOG(TAG, ">>>>>>++++++onPause>>>>>>");
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

}
