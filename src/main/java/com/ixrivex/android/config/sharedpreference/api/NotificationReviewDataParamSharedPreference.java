/*
 * Caches the current user's list of NotificationListInteractivewithType items in the private
 * preferences file "notification_review_data_param", along with a page offset string and a time
 * string. Each key is a prefix followed by the id from UserParamSharedPreference, so entries
 * belonging to different user ids live side by side and do not overwrite each other. The list is
 * stored as a single Gson JSON string: the setter serializes and commits it, and the getter parses
 * it back. The instance is stateless, and every method reopens the preferences from the Context
 * passed in.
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
 * 通知评论数据
 * 
 */
public class NotificationReviewDataParamSharedPreference {

	/**
	 * Preferences file used by all accessors here. It is separate from the reply cache's file, so
	 * the two caches never share keys.
	 */
	public static final String NOTIFICATION_REVIEW_DATA_PARAM = "notification_review_data_param";

	/***
	获取数据的参数
	**/
	public static final String NOTIFICATION_REVIEW_PARAM = "notification_review_param_";
	/**
	 * Prefixes to which the user id is appended. For example, user id 7 gives
	 * "notification_review_offset_param_7" for the offset key.
	 */
	public static final String NOTIFICATION_REVIEW_SYSTEM_TIME_PARAM = "notification_review_system_time_param_";
	public static final String NOTIFICATION_REVIEW_OFFSET_PARAM = "notification_review_offset_param_";

	private static NotificationReviewDataParamSharedPreference instance;
	private static final String TAG = "NotificationReviewDataParamSharedPreference";

	private NotificationReviewDataParamSharedPreference() {

	}

	/**
	 * Creates the instance lazily. Synchronization prevents two threads that race on the first
	 * call from creating two instances.
	 */
	public static synchronized NotificationReviewDataParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new NotificationReviewDataParamSharedPreference();
		}
		return instance;
	}

	/**
	 * Reads the current user's JSON entry and converts it to a list. If nothing has been stored,
	 * Gson receives "" and returns null, so the caller gets null.
	 */
	public ArrayList<NotificationListInteractivewithType> getNotificationListItemArrayList(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_REVIEW_DATA_PARAM,
                Activity.MODE_PRIVATE);
		String notificationJsonstr = sharedPreferences.getString(NOTIFICATION_REVIEW_PARAM+UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>notificationJsonstr ==" + notificationJsonstr);
		if (null==notificationJsonstr){
			return null;
		}
		ArrayList<NotificationListInteractivewithType> notificationItemArrayList=new ArrayList<NotificationListInteractivewithType>();
	
		// A malformed string triggers JsonSyntaxException, which is printed and swallowed. The
		// empty list created beforehand is then returned.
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
	 * Overwrites the current user's entry with the JSON of the full list. A null or empty list is
	 * ignored without writing, so the previous cache remains.
	 */
	public void setNotificationListItemArrayList(Context context, ArrayList<NotificationListInteractivewithType> notificationItemArrayList) {
		if (null==notificationItemArrayList||notificationItemArrayList.size()<=0){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====notificationItemArrayList == null>>>>>>");
			return ;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_REVIEW_DATA_PARAM,
                Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		
		Gson gson = new Gson();
		String nofiticationJsonstr = gson.toJson(notificationItemArrayList);

		if (null != nofiticationJsonstr) {
			Logger.LOG(TAG, ">>>>>=====nofiticationJsonstr ==" + nofiticationJsonstr.toString());
			editor.putString(NOTIFICATION_REVIEW_PARAM+UserParamSharedPreference.getInstance().getUserId(context), nofiticationJsonstr);
			// commit() persists synchronously, so the stored value is already written when the
			// method returns.
			editor.commit();// 提交修改
		} else {
			Logger.LOG(TAG, ">>>>>=====nofiticationJsonstr == null>>>>>>");
			return ;
		}

	}


	/**
	 * Returns the current user's offset string, or "" if it was never set.
	 */
	public String getPageOffset(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_REVIEW_DATA_PARAM,
                Activity.MODE_PRIVATE);
		String pageOffset = sharedPreferences.getString(NOTIFICATION_REVIEW_OFFSET_PARAM+UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>pageOffset ==" + pageOffset);
		return pageOffset;
	}

	/**
	 * Stores the offset unchanged under the key for the current user id.
	 */
	public void setPageOffset(Context context, String pageOffset) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_REVIEW_DATA_PARAM,
                Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putString(NOTIFICATION_REVIEW_OFFSET_PARAM+UserParamSharedPreference.getInstance().getUserId(context), pageOffset);
		editor.commit();// 提交修改
	}

	/**
	 * Returns the time string for the current user id, or "" when none is stored.
	 */
	public String getSystemTime(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_REVIEW_DATA_PARAM,
                Activity.MODE_PRIVATE);
		String sysTime = sharedPreferences.getString(NOTIFICATION_REVIEW_SYSTEM_TIME_PARAM+ UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>sysTime ==" + sysTime);
		return sysTime;
	}

	/**
	 * Writes the time string as given. It is read back only by getSystemTime under the same user
	 * id.
	 */
	public void setSystemTime(Context context, String sysTime) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_REVIEW_DATA_PARAM,
                Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putString(NOTIFICATION_REVIEW_SYSTEM_TIME_PARAM+ UserParamSharedPreference.getInstance().getUserId(context), sysTime);
		editor.commit();// 提交修改
	}
	
}
