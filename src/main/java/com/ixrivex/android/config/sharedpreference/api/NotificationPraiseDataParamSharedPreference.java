/*
 * Caches the praise-notification list for the signed-in user, together with a page offset and a
 * system-time string, in the private preferences file named by NOTIFICATION_PRAISE_DATA_PARAM.
 * Each key is a prefix constant plus the current user id from UserParamSharedPreference, so
 * getters and setters pair up per user. The list is serialized with Gson as
 * NotificationListInteractivewithType items. The two strings are stored verbatim and read back
 * with "" as the default.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.NotificationListInteractivewithType;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class NotificationPraiseDataParamSharedPreference {
	private static final String TAG="NotificationPraiseDataParamSharedPreference";
	/**
	 * This file is separate from the personal-message file, so the offset and time keys here track
	 * the praise list independently.
	 */
	public static final String NOTIFICATION_PRAISE_DATA_PARAM = "notification_praise_data_param";
	/** 点赞通知数据*/
	public static final String NOTIFICATION_PARISE_PARAM="notification_parise_param_";
	public static final String NOTIFICATION_PRAISE_OFFSET_PARAM="notification_praise_offset_param_";
	public static final String NOTIFICATION_PRAISE_SYSTEM_TIME_PARAM="notification_praise_system_time_param_";
	private static NotificationPraiseDataParamSharedPreference instance;
	private NotificationPraiseDataParamSharedPreference() {
	}
	/**
	 * Lazy creation is guarded by synchronized so only one instance is built.
	 */
	public static synchronized NotificationPraiseDataParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new NotificationPraiseDataParamSharedPreference();
		}
		return instance;
	}
	public  ArrayList<NotificationListInteractivewithType> getNotificationListItemArrayList(Context context) {
		SharedPreferences settings =context.getSharedPreferences(NOTIFICATION_PRAISE_DATA_PARAM,Context.MODE_PRIVATE);
		
		// With nothing saved, for example a user id of 7 and no "notification_parise_param_7"
		// entry, the string is "". Gson turns that into null, so null is returned.
		String notificationJsonstr = settings.getString(NOTIFICATION_PARISE_PARAM+UserParamSharedPreference.getInstance().getUserId(context),"");

		Logger.LOG(TAG, ">>>>>notificationJsonstr ==" + notificationJsonstr);

		ArrayList<NotificationListInteractivewithType> notificationItemArrayList=null;
		
		if(notificationJsonstr==null){
			return notificationItemArrayList;
		}
		else{
			// This empty list is the result only if the stored JSON throws JsonSyntaxException.
			notificationItemArrayList=new ArrayList<NotificationListInteractivewithType>();
			
			Gson gson = new Gson();
			try{
				// The TypeToken keeps the element type so each entry becomes a
				// NotificationListInteractivewithType; Gson supplies an ArrayList for the List
				// target.
				notificationItemArrayList = gson.fromJson(notificationJsonstr, new TypeToken<List<NotificationListInteractivewithType>>(){}.getType());
			}catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			
			Logger.LOG(TAG, ">>>>>=======notificationItemArrayList =="+notificationItemArrayList);
		}
		return notificationItemArrayList;
	}
	public  void setNotificationListItemArrayList(Context context,ArrayList<NotificationListInteractivewithType> notificationItemArrayList) {
		// An empty list is not written, so the last non-empty praise list stays cached.
		if(notificationItemArrayList==null||notificationItemArrayList.size()<=0){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====notificationItemArrayList == null>>>>>>");
			return ;
		}
		
		SharedPreferences settings = context.getSharedPreferences(NOTIFICATION_PRAISE_DATA_PARAM,Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		Gson gson = new Gson();  
		String nofiticationJsonstr=gson.toJson(notificationItemArrayList);
		
		if(nofiticationJsonstr != null){
			Logger.LOG(TAG, ">>>>>=====nofiticationJsonstr =="+nofiticationJsonstr.toString());
			// The key must match the getter's: the same prefix plus the current user id.
			editor.putString(NOTIFICATION_PARISE_PARAM+UserParamSharedPreference.getInstance().getUserId(context), nofiticationJsonstr);
			// commit finishes the write before returning, so an immediate read sees the new list.
			editor.commit(); 
		}
		else{
			Logger.LOG(TAG, ">>>>>=====nofiticationJsonstr == null>>>>>>");
		}
	}
	public  String getPageOffset(Context context) {
		SharedPreferences settings =context.getSharedPreferences(NOTIFICATION_PRAISE_DATA_PARAM,Context.MODE_PRIVATE);
		
		// Returns the stored offset string unchanged, or "" when none was saved for this user.
		String pageOffset = settings.getString(NOTIFICATION_PRAISE_OFFSET_PARAM+UserParamSharedPreference.getInstance().getUserId(context),"");

		Logger.LOG(TAG, ">>>>>pageOffset ==" + pageOffset);

		return pageOffset;
	}
	public  void setPageOffset(Context context,String pageOffset) {
		SharedPreferences settings = context.getSharedPreferences(NOTIFICATION_PRAISE_DATA_PARAM,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// There is no null check here; on Android a null value removes the key, and the getter
		// then falls back to "".
		editor.putString(NOTIFICATION_PRAISE_OFFSET_PARAM+UserParamSharedPreference.getInstance().getUserId(context), pageOffset);
		editor.commit(); 
	}
	public  String getSystemTime(Context context) {
		SharedPreferences settings =context.getSharedPreferences(NOTIFICATION_PRAISE_DATA_PARAM,Context.MODE_PRIVATE);
		
		// Reads back whatever setSystemTime stored for this user, or "" if it was never set.
		String sysTime = settings.getString(NOTIFICATION_PRAISE_SYSTEM_TIME_PARAM+UserParamSharedPreference.getInstance().getUserId(context),"");

		Logger.LOG(TAG, ">>>>>sysTime ==" + sysTime);

		return sysTime;
	}
	public  void setSystemTime(Context context,String sysTime) {
		SharedPreferences settings = context.getSharedPreferences(NOTIFICATION_PRAISE_DATA_PARAM,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Stored as a raw string under the praise time prefix plus the current user id.
		editor.putString(NOTIFICATION_PRAISE_SYSTEM_TIME_PARAM+UserParamSharedPreference.getInstance().getUserId(context), sysTime);
		editor.commit();
	}
	
	
}
