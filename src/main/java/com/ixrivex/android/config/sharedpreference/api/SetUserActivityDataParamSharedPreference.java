/*
 * Stores one system time string in the set_user_activity_data_param preferences file and reads it
 * back. Unlike the other caches here, the key carries no user id, so every user on the device
 * shares the same value, and the string is kept exactly as given without parsing.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrivex.android.util.logger.Logger;

public class SetUserActivityDataParamSharedPreference {

	private static final String TAG = "SetUserActivityDataParamSharedPreference";
	private static SetUserActivityDataParamSharedPreference instance;

	public static final String SET_USER_ACTIVITY_DATA_PARAM = "set_user_activity_data_param";
	public static final String SYSTIME_PARAM = "systime_param_";
	
	private SetUserActivityDataParamSharedPreference() {
	}

	public static synchronized SetUserActivityDataParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new SetUserActivityDataParamSharedPreference();
		}
		return instance;
	}
	
	
	public String getSystemTime(Context context) {
		
		SharedPreferences sharedPreferences =  context.getSharedPreferences(SET_USER_ACTIVITY_DATA_PARAM,
				Context.MODE_PRIVATE);
		
		// The key is the constant itself, systime_param_, with nothing appended; an empty string
		// means nothing was saved yet.
		String sysTime = sharedPreferences.getString(SYSTIME_PARAM, "");
		
		Logger.LOG(TAG, ">>>>>sysTime ==" + sysTime);
		
		return sysTime;
	}
	
	

	public void setSystemTime(Context context, String sysTime) {
	        SharedPreferences sharedPreferences =  context.getSharedPreferences( SET_USER_ACTIVITY_DATA_PARAM,
	        		Context.MODE_PRIVATE);	        
	        SharedPreferences.Editor editor = sharedPreferences.edit();
	        editor.putString(SYSTIME_PARAM, sysTime);
	        editor.commit();
	}

	
}
