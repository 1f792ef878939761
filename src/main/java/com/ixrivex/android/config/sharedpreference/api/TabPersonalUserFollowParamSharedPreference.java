/*
 * Caches a follow list as a Gson JSON array in a private SharedPreferences file, with one entry
 * for each pair of logged-in user id and starid. The singleton keeps no fields, and every value
 * lives in the preferences file. The setter serializes a non-empty list, and the getter
 * deserializes it through a TypeToken for List<UserFollowListItem>. Both compose the key from
 * UserParamSharedPreference's current user id, so entries written for one user are not visible
 * after another logs in.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.UserFollowListItem;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TabPersonalUserFollowParamSharedPreference {
	private static final String TAG = "TabPersonalUserFollowParamSharedPreference";
	private static TabPersonalUserFollowParamSharedPreference instance;
	public static final String TAB_PERSONAL_USER_FOLLOW_PARAM = "tab_personal_user_follow_param";
	/**
	 * Key prefix. With user id 7 and starid 3, the full key is "user_follow_param_7_3".
	 */
	public static final String USER_FOLLOW_PARAM = "user_follow_param_";

	public static synchronized TabPersonalUserFollowParamSharedPreference getInstance()
	{
		if (instance == null)
		{
			instance = new TabPersonalUserFollowParamSharedPreference();
		}
		return instance;
	}
	/**
	 * Constructor
	 */
	private TabPersonalUserFollowParamSharedPreference(){

	}
	
	public ArrayList<UserFollowListItem> getUserFollowListItemArrayList(Context context, int starid) {
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_FOLLOW_PARAM, 0);

		String userFollowJsonstr = settings.getString(
				USER_FOLLOW_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid, "");
		Logger.LOG(TAG, ">>>>>userFollowJsonstr ==" + userFollowJsonstr);

		ArrayList<UserFollowListItem> userFollowListItemArrayList = null;
		if (userFollowJsonstr == null) {
			return userFollowListItemArrayList;
		}
		// Filled in first, so when Gson throws JsonSyntaxException the caller receives this empty
		// list rather than null.
		userFollowListItemArrayList = new ArrayList<UserFollowListItem>();

		try {
			// The TypeToken subclass captures List<UserFollowListItem> at runtime. Gson creates an
			// ArrayList for a List type, which the assignment below depends on.
			Type type = new TypeToken<List<UserFollowListItem>>() {
			}.getType();
			userFollowListItemArrayList = new Gson().fromJson(
					userFollowJsonstr, type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		
		Logger.LOG(TAG, ">>>>>=======userFollowListItemArrayList ==" + userFollowListItemArrayList);
		

		return userFollowListItemArrayList;
	}

	public void setUserFollowListItemArrayList(Context context,
			ArrayList<UserFollowListItem> userFollowListItemArrayList, int starid) {
		// Null or empty input leaves the stored list untouched, so the previous cache survives an
		// empty result.
		if (userFollowListItemArrayList == null  ||  userFollowListItemArrayList.size() <= 0 ) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====userFollowListItemArrayList == null>>>>>>");
			return;
		}
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_FOLLOW_PARAM, 0);
		SharedPreferences.Editor editor = settings.edit();

		Gson gson = new Gson();
		String userFollowJsonstr = gson.toJson(userFollowListItemArrayList);
		if (userFollowJsonstr != null) {
			Logger.LOG(TAG, ">>>>>=====userFollowJsonstr ==" + userFollowJsonstr.toString());
			// commit blocks until the write is on disk and replaces any list stored earlier under
			// this key.
			editor.putString(USER_FOLLOW_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid, userFollowJsonstr);
			editor.commit();
		} else {
			Logger.LOG(TAG, ">>>>>=====userFollowJsonstr == null>>>>>>");
		}
	}
	
}
