/*
 * Caches system notifications as a Gson JSON list of NotificationItem in the private preferences
 * file "notification_system_data_param". The list key gets the id from UserParamSharedPreference
 * appended, so each user id has its own list. The time string and the integer count are stored
 * under fixed keys with nothing appended, so one value of each is shared by every user id on the
 * device. The stateless singleton reopens the preferences from the given Context on each call.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.NotificationItem;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知数据
 * 
 */
public class NotificationSystemDataParamSharedPreference {

	public static final String NOTIFICATION_SYSTEM_DATA_PARAM = "notification_system_data_param";

	/***
	获取数据的参数
	**/
	public static final String NOTIFICATION_DATA_PARAM = "notification_data_param_";
	/**
	 * Used as complete keys. Despite the trailing underscore, nothing is appended to these two.
	 */
	public static final String SYSTIME_PARAM = "systime_param_";
	public static final String ALLCOUNT_PARAM = "allcount_param_";

	private static NotificationSystemDataParamSharedPreference instance;
	private static final String TAG = "NotificationSystemDataParamSharedPreference";

	private NotificationSystemDataParamSharedPreference() {

	}

	/**
	 * Creates the instance lazily. Synchronization stops concurrent first calls from building two
	 * instances.
	 */
	public static synchronized NotificationSystemDataParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new NotificationSystemDataParamSharedPreference();
		}
		return instance;
	}

	/**
	 * Parses the current user's JSON list. With no entry stored, the default "" makes Gson return
	 * null, so the caller receives null.
	 */
	public ArrayList<NotificationItem> getNotificationSystemArrayList(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_SYSTEM_DATA_PARAM,
                Activity.MODE_PRIVATE);
		String dataJsonstr = sharedPreferences.getString(NOTIFICATION_DATA_PARAM+UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>dataJsonstr ==" + dataJsonstr);
		if (null==dataJsonstr){
			return null;
		}
		ArrayList<NotificationItem> notificationItemArrayList=new ArrayList<NotificationItem>();
	
		// Bad JSON is printed and swallowed, and the empty list created before the try is
		// returned.
		try {
			Gson gson = new Gson();
			Type listType = new TypeToken<List<NotificationItem>>() {
			}.getType();
			notificationItemArrayList = gson.fromJson(dataJsonstr, listType);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		Logger.LOG(TAG, ">>>>>=======notificationItemArrayList ==" + notificationItemArrayList);
		
		return notificationItemArrayList;
	}

	/**
	 * Writes the JSON of the full list for the current user id. Null or empty input returns early,
	 * leaving any older list stored.
	 */
	public void setNotificationSystemArrayList(Context context, ArrayList<NotificationItem> notificationItemArrayList) {
		if (null==notificationItemArrayList||notificationItemArrayList.size()<=0){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====notificationItemArrayList == null>>>>>>");
			return ;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_SYSTEM_DATA_PARAM,
                Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		
		Gson gson = new Gson();
		String dataJsonstr = gson.toJson(notificationItemArrayList);

		if (null != dataJsonstr) {
			Logger.LOG(TAG, ">>>>>=====dataJsonstr ==" + dataJsonstr.toString());
			editor.putString(NOTIFICATION_DATA_PARAM+UserParamSharedPreference.getInstance().getUserId(context), dataJsonstr);
			// commit() completes the write synchronously before the method returns.
			editor.commit();// 提交修改
		} else {
			Logger.LOG(TAG, ">>>>>=====dataJsonstr == null>>>>>>");
			return ;
		}

	}


	/**
	 * Reads the single device-wide time string, or "" if it was never set. It is the same value
	 * whichever user is active.
	 */
	public String getSystemTime(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_SYSTEM_DATA_PARAM,
                Activity.MODE_PRIVATE);
		String sysTime = sharedPreferences.getString(SYSTIME_PARAM, "");
		Logger.LOG(TAG, ">>>>>sysTime ==" + sysTime);
		return sysTime;
	}

	public void setSystemTime(Context context, String sysTime) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_SYSTEM_DATA_PARAM,
                Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putString(SYSTIME_PARAM, sysTime);
		editor.commit();// 提交修改
	}
	
	/**
	 * Returns the shared count. getInt yields 0 both when the key is missing and when 0 was
	 * stored, so the two cases cannot be told apart.
	 */
	public int getAllcount(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_SYSTEM_DATA_PARAM,
                Activity.MODE_PRIVATE);
		int allcount = sharedPreferences.getInt(ALLCOUNT_PARAM, 0);
		Logger.LOG(TAG, ">>>>>allcount ==" + allcount);
		return allcount;
	}

	/**
	 * Saves the count under the shared key, replacing the value for every user id.
	 */
	public void setAllcount(Context context, int allcount) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_SYSTEM_DATA_PARAM,
                Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putInt(ALLCOUNT_PARAM, allcount);
		editor.commit();// 提交修改
	}
	
}
