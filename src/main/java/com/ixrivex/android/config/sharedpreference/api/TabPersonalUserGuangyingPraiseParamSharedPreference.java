/*
 * Caches three values per logged-in user id and starid in its own private SharedPreferences file:
 * a list of StarLightWallItem as Gson JSON, a page offset and a system time. It mirrors
 * TabPersonalUserGuangyingParamSharedPreference but uses a different file name. The singleton
 * keeps no state. Every setter commits synchronously, and every getter rebuilds its key from
 * UserParamSharedPreference's current user id, so values written under one user stay hidden after
 * another user logs in.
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

public class TabPersonalUserGuangyingPraiseParamSharedPreference {
	private static final String TAG = "TabPersonalUserGuangyingPraiseParamSharedPreference";
	private static TabPersonalUserGuangyingPraiseParamSharedPreference instance;
	/**
	 * Separate file name. Entries here never mix with the other Guangying cache even where key
	 * strings coincide.
	 */
	public static final String TAB_PERSONAL_USER_GUANGYING_PRAISE_PARAM = "tab_personal_user_guangying_praise_param";
	/**
	 * Key prefix for the list. User id 7 with starid 3 gives "user_guangying_parise_param_7_3".
	 */
	public static final String USER_GUANGYING_PARISE_PARAM = "user_guangying_parise_param_";
	/**
	 * These two prefixes equal the ones in TabPersonalUserGuangyingParamSharedPreference. Because
	 * they live in a different preferences file, each class keeps its own offset and time.
	 */
	public static final String USER_GUANGYING_PAGE_OFFSET_PARAM = "user_guangying_page_offset_param_";
	public static final String USER_GUANGYING_SYSTEM_TIME_PARAM = "user_guangying_system_time_param_";

	public static synchronized TabPersonalUserGuangyingPraiseParamSharedPreference getInstance()
	{
		if (instance == null)
		{
			instance = new TabPersonalUserGuangyingPraiseParamSharedPreference();
		}
		return instance;
	}
	/**
	 * Constructor
	 */
	private TabPersonalUserGuangyingPraiseParamSharedPreference(){

	}
	
	public ArrayList<StarLightWallItem> getStarInteractiveListItemArrayList(Context context, int starid) {
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_GUANGYING_PRAISE_PARAM, 0);

		String userGuangyingJsonstr = settings.getString(
				USER_GUANGYING_PARISE_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid, "");
		Logger.LOG(TAG, ">>>>>userGuangyingJsonstr ==" + userGuangyingJsonstr);

		ArrayList<StarLightWallItem> starInteractiveListItemArrayList = null;
		if (userGuangyingJsonstr == null) {
			return starInteractiveListItemArrayList;
		}
		// Filled in first so that malformed JSON makes the method return this empty list, not
		// null, because Gson throws before the assignment.
		starInteractiveListItemArrayList = new ArrayList<StarLightWallItem>();

		try {
			// The TypeToken subclass preserves List<StarLightWallItem> at runtime. Gson creates an
			// ArrayList for a List type, which the ArrayList variable needs.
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
		// Null or empty input is ignored, so the cached list for this user and starid is only
		// replaced by a non-empty one.
		if (starInteractiveListItemArrayList == null  ||  starInteractiveListItemArrayList.size() <= 0 ) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====starInteractiveListItemArrayList == null>>>>>>");
			return;
		}
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_GUANGYING_PRAISE_PARAM, 0);
		SharedPreferences.Editor editor = settings.edit();

		Gson gson = new Gson();
		String userGuangyingJsonstr = gson.toJson(starInteractiveListItemArrayList);
		if (userGuangyingJsonstr != null) {
			Logger.LOG(TAG, ">>>>>=====userGuangyingJsonstr ==" + userGuangyingJsonstr.toString());
			// commit is synchronous and replaces any earlier list under this key. The offset and
			// time are written only by their own setters.
			editor.putString(USER_GUANGYING_PARISE_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid, userGuangyingJsonstr);
			editor.commit();
		} else {
			Logger.LOG(TAG, ">>>>>=====userGuangyingJsonstr == null>>>>>>");
		}
	}
	
	/**
	 * Reads the offset string from this class's file, returning "" when nothing was stored. It
	 * does not parse the value.
	 */
	public String getPageOffset(Context context, int starid) {
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_GUANGYING_PRAISE_PARAM, 0);

		String pageOffset = settings.getString(
				USER_GUANGYING_PAGE_OFFSET_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid, "");
		Logger.LOG(TAG, ">>>>>pageOffset ==" + pageOffset);	

		return pageOffset;
	}
	
	/**
	 * Stores the offset unparsed under the key getPageOffset reads, then commits synchronously.
	 */
	public void setPageOffset(Context context, String pageOffset, int starid) {
		
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_GUANGYING_PRAISE_PARAM, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_GUANGYING_PAGE_OFFSET_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid,
				pageOffset);
		editor.commit();
	}
	
	/**
	 * Looks up the time string under the system time prefix in this class's file, with "" as the
	 * default when absent.
	 */
	public String getSystemTime(Context context, int starid) {
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_GUANGYING_PRAISE_PARAM, 0);

		String sysTime = settings.getString(
				USER_GUANGYING_SYSTEM_TIME_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid, "");
		Logger.LOG(TAG, ">>>>>sysTime ==" + sysTime);	

		return sysTime;
	}
	
	/**
	 * Writes the time string as given. A later call with the same user and starid overwrites it.
	 */
	public void setSystemTime(Context context, String sysTime, int starid) {
		
		SharedPreferences settings = context
				.getSharedPreferences(TAB_PERSONAL_USER_GUANGYING_PRAISE_PARAM, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_GUANGYING_SYSTEM_TIME_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid,
				sysTime);
		editor.commit();
	}
	
}
