/*
 * Caches per-star data for a light-wall screen in one private SharedPreferences file: a list of
 * StarLightWallItem stored as Gson JSON, plus a system-time string and an offset-time string.
 * Every key is a prefix constant followed by the star id, so each star gets its own three slots in
 * the same file. The singleton carries no data of its own. All state lives in the preference file,
 * so a read returns whatever the last commit wrote. Getters fall back to defaults when nothing is
 * stored, and the list setter will not replace a cached list with an empty one.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.StarLightWallItem;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 应援页面---最新页面参数缓存
 * 
 * */
public class TabGuangyingLatestParamSharedPreference {

	private static final String TAG = "TabGuangyingLatestParamSharedPreference";
	public static final String TAB_GUANGYING_LATEST_PARAM = "tab_guangying_latest_param";
	/**
	 * Prefix for the JSON list key; with starid 12 the key becomes "guangying_param_12". The same
	 * prefix appears in a different preference file, so the two caches stay separate.
	 */
	public static final String GUANGYING_PARAM = "guangying_param_";
	public static final String GUANGYING_SYSTEM_TIME_PARAM = "guangying_system_time_param_";
	public static final String GUANGYING_OFFSET_TIME_PARAM="guangying_offset_time_param_";
	private static TabGuangyingLatestParamSharedPreference instance = null;

	private TabGuangyingLatestParamSharedPreference() {
	}

	/**
	 * Synchronized so that two threads calling for the first time cannot each build an instance;
	 * the object has no fields, so a caller can keep the reference for as long as it likes.
	 */
	public synchronized static TabGuangyingLatestParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new TabGuangyingLatestParamSharedPreference();
		}
		return instance;
	}

	/**
	 * There are three possible results. With no stored key, getString yields "", which Gson's
	 * fromJson turns into null. With malformed JSON, the exception is printed and the empty list
	 * from the line before the try is returned. With valid JSON, the parsed list is returned.
	 * Callers must handle both null and an empty list.
	 */
	public ArrayList<StarLightWallItem> getStarLightWallItemArrayList(
			Context context, int starid) {
		String starLightwallJsonstr = "";
		ArrayList<StarLightWallItem> starLightWallItemArrayList = null;
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(
						TabGuangyingLatestParamSharedPreference.TAB_GUANGYING_LATEST_PARAM,
						Context.MODE_PRIVATE);
		starLightwallJsonstr = sharedPreferences.getString(
				this.GUANGYING_PARAM + starid, "");
		Logger.LOG(TAG, ">>>>>starLightwallJsonstr =="
				+ starLightwallJsonstr);
		if (starLightwallJsonstr == null) {
			starLightWallItemArrayList = null;
		} else {
			// This empty list is the fallback when parsing throws, because the assignment inside
			// the try then never completes.
			starLightWallItemArrayList = new ArrayList<StarLightWallItem>();
			try {
				starLightWallItemArrayList = new Gson()
						.fromJson(
								starLightwallJsonstr,
								new TypeToken<List<StarLightWallItem>>() {
								}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			Logger.LOG(TAG, ">>>>>=======starLightWallItemArrayList =="
					+ starLightWallItemArrayList);
		}
		return starLightWallItemArrayList;
	}

	/**
	 * Only a non-empty list is written. A null or empty list is just logged, so the previously
	 * cached list for that star stays in place. commit() writes synchronously on the calling
	 * thread.
	 */
	public void setStarLightWallItemArrayList(Context context,
			ArrayList<StarLightWallItem> starLightWallItemArrayList, int starid) {
		if (starLightWallItemArrayList != null
				&& starLightWallItemArrayList.size() > 0) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(
							TabGuangyingLatestParamSharedPreference.TAB_GUANGYING_LATEST_PARAM,
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			Gson gson = new Gson();
			String starLightWallItemArrayListJsonstr = gson
					.toJson(starLightWallItemArrayList);
			if (starLightWallItemArrayListJsonstr != null) {
				Logger.LOG(
						TAG,
						">>>>>=====starLightWallItemArrayListJsonstr =="
								+ starLightWallItemArrayListJsonstr.toString());
				editor.putString(this.GUANGYING_PARAM + starid,
						starLightWallItemArrayListJsonstr);
				editor.commit();
			} else {
				Logger.LOG(
						TAG,
						">>>>>=====starLightWallItemArrayListJsonstr == null>>>>>>");
			}
		} else {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====setStarLightWallItemArrayList == null>>>>>>");
		}
	}

	/**
	 * Returns "" when no time was stored for this star; the string comes back exactly as saved,
	 * with no parsing.
	 */
	public String getSystemTime(Context context, int starid) {
		String systemTime = "";
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(
						TabGuangyingLatestParamSharedPreference.TAB_GUANGYING_LATEST_PARAM,
						Context.MODE_PRIVATE);
		systemTime = sharedPreferences.getString(GUANGYING_SYSTEM_TIME_PARAM
				+ starid, "");
		Logger.LOG(TAG, ">>>>>systemTime ==" + systemTime);
		return systemTime;
	}

	/**
	 * Overwrites without any check; passing null for systemTime removes the key, after which
	 * getSystemTime returns "".
	 */
	public void setSystemTime(Context context, String systemTime, int starid) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(
						TabGuangyingLatestParamSharedPreference.TAB_GUANGYING_LATEST_PARAM,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(GUANGYING_SYSTEM_TIME_PARAM + starid, systemTime);
		editor.commit();
	}
	
	// The offset time is kept in the "latest" tab's preference file
	public String getOffsetTime(Context context, int starid) {
		String offsetTime = "";
		SharedPreferences sharedPreferences = context.getSharedPreferences(TabGuangyingLatestParamSharedPreference.TAB_GUANGYING_LATEST_PARAM, Context.MODE_PRIVATE);
		// Uses the same "" default as getSystemTime. The separate prefix keeps this slot apart
		// from the system-time slot of the same star.
		offsetTime = sharedPreferences.getString(GUANGYING_OFFSET_TIME_PARAM + starid, "");
		Logger.LOG(TAG, ">>>>>offsetTime ==" + offsetTime);
		return offsetTime;
	}

	/**
	 * Unlike the list setter, this always writes, so an empty string replaces whatever offset was
	 * stored before.
	 */
	public void setOffsetTime(Context context, String offsetTime, int starid) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(TabGuangyingLatestParamSharedPreference.TAB_GUANGYING_LATEST_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(GUANGYING_OFFSET_TIME_PARAM + starid, offsetTime);
		editor.commit();
	}

}
