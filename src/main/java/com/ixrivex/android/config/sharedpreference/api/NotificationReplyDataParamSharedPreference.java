/*
 * Caches the current user's list of NotificationListInteractivewithType items in the private
 * preferences file "notification_reply_data_param", together with a page offset string and a time
 * string. Every key is a fixed prefix followed by the id from UserParamSharedPreference, so each
 * user id reads and writes its own entries, and entries of other ids stay untouched. The list is
 * kept as one Gson JSON string: the setter serializes and commits the whole list, and the getter
 * parses it back. The singleton holds no state, and every call reopens the preferences through the
 * Context it is given.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.NotificationListInteractivewithType;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知回复数据
 * 
 */
public class NotificationReplyDataParamSharedPreference {

	/**
	 * Name of the preferences file opened by every accessor in this class.
	 */
	public static final String NOTIFICATION_REPLY_DATA_PARAM = "notification_reply_data_param";

	/***
	获取数据的参数
	**/
	public static final String NOTIFICATION_REPLY_PARAM = "notification_reply_param_";
	/**
	 * Key prefixes that get the user id appended. For example, user id 42 gives
	 * "notification_reply_system_time_param_42".
	 */
	public static final String NOTIFICATION_REPLY_SYSTEM_TIME_PARAM = "notification_reply_system_time_param_";
	public static final String NOTIFICATION_REPLY_OFFSET_PARAM = "notification_reply_offset_param_";

	private static NotificationReplyDataParamSharedPreference instance;
	private static final String TAG = "NotificationReplyDataParamSharedPreference";

	private NotificationReplyDataParamSharedPreference() {

	}

	/**
	 * Creates the instance on the first call. The method is synchronized, so two threads making
	 * that first call at the same time cannot each build an instance.
	 */
	public static synchronized NotificationReplyDataParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new NotificationReplyDataParamSharedPreference();
		}
		return instance;
	}

	/**
	 * Returns the cached list for the current user id. When no entry exists, the default ""
	 * reaches Gson, which returns null for empty input, so callers receive null rather than an
	 * empty list.
	 */
	public ArrayList<NotificationListInteractivewithType> getNotificationListItemArrayList(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_REPLY_DATA_PARAM,
                Activity.MODE_PRIVATE);
		String notificationJsonstr = sharedPreferences.getString(NOTIFICATION_REPLY_PARAM+UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>notificationJsonstr ==" + notificationJsonstr);
		if (null==notificationJsonstr){
			return null;
		}
		ArrayList<NotificationListInteractivewithType> notificationItemArrayList=new ArrayList<NotificationListInteractivewithType>();
	
		// A JsonSyntaxException is only printed. The method then returns the empty list created
		// before parsing, so malformed JSON looks the same as an empty cache.
		try {
			Gson gson = new Gson();
			Type listType = new TypeToken<List<NotificationListInteractivewithType>>() {
			}.getType();
			notificationItemArrayList = gson.fromJson(notificationJsonstr, listType);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		Logger.LOG(TAG, ">>>>>=======notificationItemArrayList ==" + notificationItemArrayList);
		
		return notificationItemArrayList;
	}

	/**
	 * Replaces the current user's entry with the JSON form of the whole list. A null or empty list
	 * returns before anything is written, so a previously cached list stays in place and cannot be
	 * cleared through this method.
	 */
	public void setNotificationListItemArrayList(Context context, ArrayList<NotificationListInteractivewithType> notificationItemArrayList) {
		if (null==notificationItemArrayList||notificationItemArrayList.size()<=0){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====notificationItemArrayList == null>>>>>>");
			return ;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_REPLY_DATA_PARAM,
                Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		
		Gson gson = new Gson();
		String nofiticationJsonstr = gson.toJson(notificationItemArrayList);

		if (null != nofiticationJsonstr) {
			Logger.LOG(TAG, ">>>>>=====nofiticationJsonstr ==" + nofiticationJsonstr.toString());
			editor.putString(NOTIFICATION_REPLY_PARAM+UserParamSharedPreference.getInstance().getUserId(context), nofiticationJsonstr);
			// commit() writes synchronously before returning, so a read that follows sees the new
			// value. Its boolean result is ignored.
			editor.commit();// 提交修改
		} else {
			Logger.LOG(TAG, ">>>>>=====nofiticationJsonstr == null>>>>>>");
			return ;
		}

	}


	/**
	 * Returns the stored offset for the current user id, or "" if none was ever saved. The string
	 * is handed back unparsed.
	 */
	public String getPageOffset(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_REPLY_DATA_PARAM,
                Activity.MODE_PRIVATE);
		String pageOffset = sharedPreferences.getString(NOTIFICATION_REPLY_OFFSET_PARAM+UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>pageOffset ==" + pageOffset);
		return pageOffset;
	}

	/**
	 * Saves the offset exactly as given, with no validation, under the current user's key.
	 */
	public void setPageOffset(Context context, String pageOffset) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_REPLY_DATA_PARAM,
                Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putString(NOTIFICATION_REPLY_OFFSET_PARAM+UserParamSharedPreference.getInstance().getUserId(context), pageOffset);
		editor.commit();// 提交修改
	}

	/**
	 * Returns the time string saved by setSystemTime for this user id, or "" when absent.
	 */
	public String getSystemTime(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_REPLY_DATA_PARAM,
                Activity.MODE_PRIVATE);
		String sysTime = sharedPreferences.getString(NOTIFICATION_REPLY_SYSTEM_TIME_PARAM+ UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>sysTime ==" + sysTime);
		return sysTime;
	}

	/**
	 * Stores the time string as given. A later getSystemTime call with the same user id returns
	 * it.
	 */
	public void setSystemTime(Context context, String sysTime) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_REPLY_DATA_PARAM,
                Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putString(NOTIFICATION_REPLY_SYSTEM_TIME_PARAM+ UserParamSharedPreference.getInstance().getUserId(context), sysTime);
		editor.commit();// 提交修改
	}
	
}
