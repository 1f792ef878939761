/*
 * Caches three values per logged-in user id and starid in one private SharedPreferences file: a
 * list of StarLightWallItem as Gson JSON, a page offset string and a system time string. The
 * singleton holds no state of its own. Each setter commits synchronously, and its matching getter
 * rebuilds the same key from UserParamSharedPreference's current user id, so reads only see values
 * written while that same user was logged in. The three values sit under separate keys and are
 * written by separate calls, so nothing here keeps the offset and time in step with the cached
 * list.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.StarLightWallItem;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TabPersonalUserGuangyingParamSharedPreference {
	private static final String TAG = "TabPersonalUserGuangyingParamSharedPreference";
	private static TabPersonalUserGuangyingParamSharedPreference instance;
	public static final String TAB_PERSONAL_USER_GUANGYING_PARAM = "tab_personal_user_guangying_param";
	public static final String USER_GUANGYING_PARAM = "user_guangying_param_";
	/**
	 * The offset and time keys share the list key's suffix of user id, underscore and starid. User
	 * 7 with starid 3 gives "user_guangying_page_offset_param_7_3".
	 */
	public static final String USER_GUANGYING_PAGE_OFFSET_PARAM = "user_guangying_page_offset_param_";
	public static final String USER_GUANGYING_SYSTEM_TIME_PARAM = "user_guangying_system_time_param_";

	public static synchronized TabPersonalUserGuangyingParamSharedPreference getInstance()
	{
		if (instance == null)
		{
			instance = new TabPersonalUserGuangyingParamSharedPreference();
		}
		return instance;
	}
	/**
	 * Constructor
	 */
	private TabPersonalUserGuangyingParamSharedPreference(){

	}
	
	public ArrayList<StarLightWallItem> getStarInteractiveListItemArrayList(Context context, int starid) {
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_GUANGYING_PARAM, 0);

		String userGuangyingJsonstr = settings.getString(
				USER_GUANGYING_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid, "");
		Logger.LOG(TAG, ">>>>>userGuangyingJsonstr ==" + userGuangyingJsonstr);

		ArrayList<StarLightWallItem> starInteractiveListItemArrayList = null;
		if (userGuangyingJsonstr == null) {
			return starInteractiveListItemArrayList;
		}
		// Filled in first so that on JsonSyntaxException this empty list is returned instead of
		// null, because the assignment below never runs.
		starInteractiveListItemArrayList = new ArrayList<StarLightWallItem>();

		try {
			// The anonymous TypeToken keeps the element type past erasure. Gson returns an
			// ArrayList for a List type, matching the declared variable.
			Type type = new TypeToken<List<StarLightWallItem>>() {
			}.getType();
			starInteractiveListItemArrayList = new Gson().fromJson(
					userGuangyingJsonstr, type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		
		Logger.LOG(TAG, ">>>>>=======starInteractiveListItemArrayList ==" + starInteractiveListItemArrayList);
		

		return starInteractiveListItemArrayList;
	}

	public void setStarInteractiveListItemArrayList(Context context,
			ArrayList<StarLightWallItem> starInteractiveListItemArrayList, int starid) {
		// Null and empty lists are not written, so an empty result keeps the previously cached
		// list for this starid.
		if (starInteractiveListItemArrayList == null  ||  starInteractiveListItemArrayList.size() <= 0 ) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====starInteractiveListItemArrayList == null>>>>>>");
			return;
		}
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_GUANGYING_PARAM, 0);
		SharedPreferences.Editor editor = settings.edit();

		Gson gson = new Gson();
		String userGuangyingJsonstr = gson.toJson(starInteractiveListItemArrayList);
		if (userGuangyingJsonstr != null) {
			Logger.LOG(TAG, ">>>>>=====userGuangyingJsonstr ==" + userGuangyingJsonstr.toString());
			// commit writes synchronously and overwrites the earlier list under this key. The
			// offset and time are stored by their own setters.
			editor.putString(USER_GUANGYING_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid, userGuangyingJsonstr);
			editor.commit();
		} else {
			Logger.LOG(TAG, ">>>>>=====userGuangyingJsonstr == null>>>>>>");
		}
	}
	
	/**
	 * Returns the stored string as is, or the "" default when nothing was saved for this user and
	 * starid. Any parsing is up to the caller.
	 */
	public String getPageOffset(Context context, int starid) {
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_GUANGYING_PARAM, 0);

		String pageOffset = settings.getString(
				USER_GUANGYING_PAGE_OFFSET_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid, "");
		Logger.LOG(TAG, ">>>>>pageOffset ==" + pageOffset);	

		return pageOffset;
	}
	
	/**
	 * Stores the value without parsing or checks, under the same key getPageOffset reads, and
	 * commits synchronously.
	 */
	public void setPageOffset(Context context, String pageOffset, int starid) {
		
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_GUANGYING_PARAM, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_GUANGYING_PAGE_OFFSET_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid,
				pageOffset);
		editor.commit();
	}
	
	/**
	 * Same lookup pattern as getPageOffset, but under the system time prefix. It returns "" when
	 * nothing was stored.
	 */
	public String getSystemTime(Context context, int starid) {
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_GUANGYING_PARAM, 0);

		String sysTime = settings.getString(
				USER_GUANGYING_SYSTEM_TIME_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid, "");
		Logger.LOG(TAG, ">>>>>sysTime ==" + sysTime);	

		return sysTime;
	}
	
	/**
	 * Writes the time string as given and commits synchronously. Only a later call with the same
	 * user and starid replaces it.
	 */
	public void setSystemTime(Context context, String sysTime, int starid) {
		
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_GUANGYING_PARAM, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_GUANGYING_SYSTEM_TIME_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid,
				sysTime);
		editor.commit();
	}
	
}
