/*
 * Caches, per star id, a list of StarLightWallItem as Gson JSON and an integer daily count in one
 * private SharedPreferences file. Keys are a prefix plus the star id. The list prefix matches the
 * one used by the latest-tab cache but lives in a different file, so the two never overwrite each
 * other. There are no fields besides the singleton reference, and each call reads or commits the
 * file directly.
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
 * 我的---应援页面参数缓存
 * 
 * */
public class TabInteractiveGuangyingParamSharedPreference {

	private static final String TAG = "TabInteractiveGuangyingParamSharedPreference";
	public static final String TAB_INTERACTIVE_GUANGYING_PARAM = "tab_interactive_guangying_param";
	public static final String GUANGYING_PARAM = "guangying_param_";
	/**
	 * For example, starid 5 gives "today_count_param_5". This value is written with putInt, not as
	 * a string.
	 */
	public static final String TODAY_COUNT_PARAM = "today_count_param_";
	private static TabInteractiveGuangyingParamSharedPreference instance = null;

	private TabInteractiveGuangyingParamSharedPreference() {
	}

	public synchronized static TabInteractiveGuangyingParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new TabInteractiveGuangyingParamSharedPreference();
		}
		return instance;
	}

	/**
	 * Returns null when nothing is cached, because the "" default parses to null. Returns the
	 * empty list created before the try when the JSON is malformed, and the parsed list otherwise.
	 */
	public ArrayList<StarLightWallItem> getStarLightWallItemArrayList(
			Context context, int starid) {
		String starLightwallJsonstr = "";
		ArrayList<StarLightWallItem> starLightWallItemArrayList = null;
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(
						TabInteractiveGuangyingParamSharedPreference.TAB_INTERACTIVE_GUANGYING_PARAM,
						Context.MODE_PRIVATE);
		starLightwallJsonstr = sharedPreferences.getString(
				this.GUANGYING_PARAM + starid, "");
		Logger.LOG(TAG, ">>>>>starLightwallJsonstr =="
				+ starLightwallJsonstr);
		if (starLightwallJsonstr == null) {
			starLightWallItemArrayList = null;
		} else {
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

	public void setStarLightWallItemArrayList(Context context,
			ArrayList<StarLightWallItem> starLightWallItemArrayList, int starid) {
		// A null or empty list is logged and not written, so the previously cached list for that
		// star is kept.
		if (starLightWallItemArrayList != null
				&& starLightWallItemArrayList.size() > 0) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(
							TabInteractiveGuangyingParamSharedPreference.TAB_INTERACTIVE_GUANGYING_PARAM,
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
	 * Returns 0 when no count has been stored, so a missing entry looks the same as a real zero.
	 * getInt throws ClassCastException if the key holds a non-int value; in this file only
	 * setTodaycount writes the key, and it always uses putInt.
	 */
	public int getTodaycount(Context context, int starid) {
		int todaycount = 0;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
						TabInteractiveGuangyingParamSharedPreference.TAB_INTERACTIVE_GUANGYING_PARAM,
				Context.MODE_PRIVATE);
		todaycount = sharedPreferences.getInt(TODAY_COUNT_PARAM
				+ starid, 0);
		Logger.LOG(TAG, ">>>>>todaycount ==" + todaycount);
		return todaycount;
	}

	/**
	 * Any int is accepted, including negative values, and commit() writes it synchronously before
	 * returning.
	 */
	public void setTodaycount(Context context, int todaycount, int starid) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(
						TabInteractiveGuangyingParamSharedPreference.TAB_INTERACTIVE_GUANGYING_PARAM,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(TODAY_COUNT_PARAM + starid, todaycount);
		editor.commit();
	}

}
