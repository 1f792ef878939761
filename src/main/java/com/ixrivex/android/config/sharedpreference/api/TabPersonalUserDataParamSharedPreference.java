/*
 * Caches the current user's profile response as a Gson JSON string in a private SharedPreferences
 * file, with one entry per logged-in user id. The lazily created, synchronized singleton keeps no
 * fields of its own, so all state lives in the preferences file. setUserInfoResponse writes what
 * getUserInfoResponse later reads back, and both build the same key from
 * UserParamSharedPreference's current user id.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixrivex.android.apis.GetUserInfoResponse;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

public class TabPersonalUserDataParamSharedPreference {
	private static final String TAG = "TabPersonalUserDataParamSharedPreference";
	private static TabPersonalUserDataParamSharedPreference instance;
	/**
	 * Name of the preferences file, opened with mode 0 (MODE_PRIVATE). The entry key is
	 * USER_DATA_PARAM followed by the user id, so user id 42 gives "user_data_param_42".
	 */
	public static final String TAB_PERSONAL_USER_DATA_PARAM = "tab_personal_user_data_param";
	public static final String USER_DATA_PARAM = "user_data_param_";

	public static synchronized TabPersonalUserDataParamSharedPreference getInstance()
	{
		if (instance == null)
		{
			instance = new TabPersonalUserDataParamSharedPreference();
		}
		return instance;
	}
	/**
	 * Constructor
	 */
	private TabPersonalUserDataParamSharedPreference(){

	}
	
	public GetUserInfoResponse getUserInfoResponse(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_DATA_PARAM, 0);

		// The key comes from whoever is logged in now, so after a user switch this reads that
		// user's entry, not the last one written.
		String userDataJsonstr = settings.getString(
				USER_DATA_PARAM + UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>userDataJsonstr ==" + userDataJsonstr);

		GetUserInfoResponse getUserInfoResponse = null;
		if (userDataJsonstr == null) {
			return getUserInfoResponse;
		}
		// Filled in first so that when Gson throws JsonSyntaxException on malformed text, the
		// caller gets an empty response object rather than null.
		getUserInfoResponse = new GetUserInfoResponse();

		try {
			getUserInfoResponse = new Gson().fromJson(
					userDataJsonstr, GetUserInfoResponse.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		
		Logger.LOG(TAG, ">>>>>=======getUserInfoResponse ==" + getUserInfoResponse);
		

		return getUserInfoResponse;
	}

	public void setUserInfoResponse(Context context,
			GetUserInfoResponse getUserInfoResponse) {
		// A response without an id is not stored, so any profile cached earlier for this user
		// stays in place.
		if (getUserInfoResponse == null  ||  getUserInfoResponse.get_id() == null ) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====getUserInfoResponse == null>>>>>>");
			return;
		}
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_DATA_PARAM, 0);
		SharedPreferences.Editor editor = settings.edit();

		Gson gson = new Gson();
		String userInfoResponseJsonstr = gson.toJson(getUserInfoResponse);
		if (userInfoResponseJsonstr != null) {
			Logger.LOG(TAG, ">>>>>=====userInfoResponseJsonstr ==" + userInfoResponseJsonstr.toString());
			// The key comes from the current user id, not from the response's own get_id(). commit
			// writes to disk synchronously before returning.
			editor.putString(USER_DATA_PARAM + UserParamSharedPreference.getInstance().getUserId(context), userInfoResponseJsonstr);
			editor.commit();
		} else {
			Logger.LOG(TAG, ">>>>>=====userInfoResponseJsonstr == null>>>>>>");
		}
	}
	
}
