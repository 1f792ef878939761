/*
 * Reads and writes two string settings, the app start timestamp and an activity code, in the
 * private "idol_config" preferences file. The singleton holds no state of its own; each call opens
 * the file through the Context passed in.
 */
package com.ixrivex.android.lite.activity.main.config;

import android.content.Context;
import android.content.SharedPreferences;

public class IdolSharePreference {
	private static final String TAG = "IdolSharePreference";
	public static final String IDOL_CONFIG = "idol_config";
	private static IdolSharePreference instance;

	public static final String IDOL_TIMESTAMP_CONFIG = "idol_timestamp";

	public static final String IDOL_ACTIVITY_CODE_CONFIG = "idol_activity_code";

	private IdolSharePreference() {

	}

	public synchronized static IdolSharePreference getInstance() {
		if (instance == null) {
			instance = new IdolSharePreference();
		}
		return instance;
	}

	/**
	 * 获取app的启动时间戳
	 * 
	 * @param context
	 * @return
	 */
	public String getAppstartTimeStamp(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				IDOL_CONFIG, Context.MODE_PRIVATE);
		// When no timestamp has been stored, the current time in milliseconds is returned as a
		// string but not saved, so repeated calls before a set return different values.
		return sharedPreferences.getString(IDOL_TIMESTAMP_CONFIG,
				System.currentTimeMillis() + "");
	}

	public void setAppstartTimeStamp(Context context, String timestamp) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				IDOL_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(IDOL_TIMESTAMP_CONFIG, timestamp);
		// commit writes synchronously before it returns.
		editor.commit();
	}

	/**
	 * 获取Activitycode
	 * 
	 * @param context
	 * @return
	 */
	public String getActivitycode(Context context) {
		// Returns "" when no activity code has been stored.
		return context.getSharedPreferences(IDOL_CONFIG,
				Context.MODE_PRIVATE).getString(IDOL_ACTIVITY_CODE_CONFIG, "");
	}

	public void setActivitycode(Context context, String activity_code) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				IDOL_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(IDOL_ACTIVITY_CODE_CONFIG, activity_code);
		editor.commit();
	}

}
