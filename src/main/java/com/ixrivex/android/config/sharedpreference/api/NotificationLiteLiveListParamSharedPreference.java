/*
 * Caches a per-user list of NotificationLiteLiveNext items as Gson JSON in its own private
 * SharedPreferences file. The getter parses the string stored for the current user id, and the
 * setter serializes a non-empty list and commits it. Access goes through a lazily created,
 * synchronized singleton that holds no data itself, so every call reopens the preferences by name.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.NotificationLiteLiveNext;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class NotificationLiteLiveListParamSharedPreference {

	private static final String TAG = "NotificationLiteLiveListParamSharedPreference";
	private static NotificationLiteLiveListParamSharedPreference instance;

	/**
	 * Name of the preferences file, while NOTIFICATION_LITE_LIVE_LIST_PARAM is the key prefix used
	 * inside it.
	 */
	public static final String NOTIFICATION_LITE_LIVE_LIST = "notification_lite_live_list";
	public static final String NOTIFICATION_LITE_LIVE_LIST_PARAM = "notification_lite_live_list_param";

	private NotificationLiteLiveListParamSharedPreference() {
		
	}
	
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static NotificationLiteLiveListParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new NotificationLiteLiveListParamSharedPreference();
		}
		return instance ;
	}
	
	public ArrayList<NotificationLiteLiveNext> getNotificationLiteLiveNextArrayList (Context context) {
    	SharedPreferences settings = context.getSharedPreferences(NOTIFICATION_LITE_LIVE_LIST, Context.MODE_PRIVATE);
    	
    	// The key joins the prefix, "_" and the user id, so a user id of 42 gives
    	// "notification_lite_live_list_param_42". The default "" means an absent key yields an
    	// empty string, never null.
    	String notificationLiteLiveListJsonstr = settings.getString(NOTIFICATION_LITE_LIVE_LIST_PARAM + "_" + UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>notificationLiteLiveListJsonstr ==" + notificationLiteLiveListJsonstr);
		
		ArrayList<NotificationLiteLiveNext> notificationLiteLiveItemArrayList = null;
		if (notificationLiteLiveListJsonstr == null) {
			
		} else {
		
			// This list is returned as-is if parsing throws JsonSyntaxException; for the empty
			// default string Gson yields null, so a user with nothing cached gets null.
			notificationLiteLiveItemArrayList = new ArrayList<NotificationLiteLiveNext>();
			
			try {  
				Gson gson = new Gson();
				notificationLiteLiveItemArrayList = gson.fromJson(notificationLiteLiveListJsonstr, new TypeToken<List<NotificationLiteLiveNext>>(){}.getType());
	         } catch(JsonSyntaxException e) {  
	        	  e.printStackTrace();  
	         }
			Logger.LOG(TAG, ">>>>>=======notificationLiteLiveItemArrayList ==" + notificationLiteLiveItemArrayList);
		}
		
    	// Callers must handle the parsed list, null, or an empty list.
    	return notificationLiteLiveItemArrayList;
    }
	
    public void setNotificationLiteLiveNextArrayList(Context context, ArrayList<NotificationLiteLiveNext> notificationLiteLiveItemArrayList) {
    	// A null or empty list is only logged, so it cannot clear the stored list.
    	if (null != notificationLiteLiveItemArrayList && notificationLiteLiveItemArrayList.size() > 0) {
    		SharedPreferences settings = context.getSharedPreferences(NOTIFICATION_LITE_LIVE_LIST, Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor = settings.edit();
    		
			Gson gson = new Gson();
			String notificationLiteLiveListJsonstr = gson.toJson(notificationLiteLiveItemArrayList);
			if (null != notificationLiteLiveListJsonstr) {
				Logger.LOG(TAG, ">>>>>=====notificationLiteLiveListJsonstr ==" + notificationLiteLiveListJsonstr.toString());
				// The key must be built exactly as the getter builds it, including the "_"
				// separator, or the getter will not find the data.
				editor.putString(NOTIFICATION_LITE_LIVE_LIST_PARAM + "_" + UserParamSharedPreference.getInstance().getUserId(context), notificationLiteLiveListJsonstr);
		    	// commit() blocks until the write is saved.
		    	editor.commit();		
			} else {
				Logger.LOG(TAG, ">>>>>=====notificationLiteLiveListJsonstr == null>>>>>>");
			}
    	} else {
    		Logger.LOG(TAG, ">>>>>>>>>>>>>>====notificationLiteLiveItemArrayList == null>>>>>>");
    	}
    }
    

	
	
}
