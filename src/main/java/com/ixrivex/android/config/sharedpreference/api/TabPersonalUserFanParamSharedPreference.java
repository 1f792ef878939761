/*
 * Caches a fan list as a Gson JSON array in a private SharedPreferences file, with one entry for
 * each pair of logged-in user id and starid. The singleton holds no state.
 * setUserFanListItemArrayList serializes a non-empty list, and getUserFanListItemArrayList parses
 * it back through a TypeToken for List<UserFansListItem>. Both build the key the same way, so a
 * read only finds what was written for the same user and starid.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.UserFansListItem;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TabPersonalUserFanParamSharedPreference {
	private static final String TAG = "TabPersonalUserFanParamSharedPreference";
	private static TabPersonalUserFanParamSharedPreference instance;
	public static final String TAB_PERSONAL_USER_FAN_PARAM = "tab_personal_user_fan_param";
	/**
	 * Key prefix, followed by the user id, an underscore and the starid. User id 7 with starid 3
	 * gives "user_fan_param_7_3".
	 */
	public static final String USER_FAN_PARAM = "user_fan_param_";

	public static synchronized TabPersonalUserFanParamSharedPreference getInstance()
	{
		if (instance == null)
		{
			instance = new TabPersonalUserFanParamSharedPreference();
		}
		return instance;
	}
	/**
	 * Constructor
	 */
	private TabPersonalUserFanParamSharedPreference(){

	}
	
	public ArrayList<UserFansListItem> getUserFanListItemArrayList(Context context, int starid) {
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_FAN_PARAM, 0);

		String userFanJsonstr = settings.getString(
				USER_FAN_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid, "");
		Logger.LOG(TAG, ">>>>>userFanJsonstr ==" + userFanJsonstr);

		ArrayList<UserFansListItem> userFansListItemArrayList = null;
		if (userFanJsonstr == null) {
			return userFansListItemArrayList;
		}
		// Filled in first so that malformed JSON yields this empty list instead of null, because
		// the assignment below is skipped when Gson throws.
		userFansListItemArrayList = new ArrayList<UserFansListItem>();

		try {
			// The anonymous TypeToken subclass keeps the element type that erasure would drop.
			// Gson builds an ArrayList for a List type, which lets the result go into the
			// ArrayList variable.
			Type type = new TypeToken<List<UserFansListItem>>() {
			}.getType();
			userFansListItemArrayList = new Gson().fromJson(
					userFanJsonstr, type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		
		Logger.LOG(TAG, ">>>>>=======userFansListItemArrayList ==" + userFansListItemArrayList);
		

		return userFansListItemArrayList;
	}

	public void setUserFanListItemArrayList(Context context,
			ArrayList<UserFansListItem> userFansListItemArrayList, int starid) {
		// Null and empty lists are skipped, so an empty fetch never overwrites the list already
		// cached for this user and starid.
		if (userFansListItemArrayList == null  ||  userFansListItemArrayList.size() <= 0 ) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====userFansListItemArrayList == null>>>>>>");
			return;
		}
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_FAN_PARAM, 0);
		SharedPreferences.Editor editor = settings.edit();

		Gson gson = new Gson();
		String userFanJsonstr = gson.toJson(userFansListItemArrayList);
		if (userFanJsonstr != null) {
			Logger.LOG(TAG, ">>>>>=====userFanJsonstr ==" + userFanJsonstr.toString());
			// commit writes synchronously and replaces any earlier list stored under the same key.
			editor.putString(USER_FAN_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid, userFanJsonstr);
			editor.commit();
		} else {
			Logger.LOG(TAG, ">>>>>=====userFanJsonstr == null>>>>>>");
		}
	}
	
}
