/*
 * Caches, per star id, a list of LiveRoom objects for an audio-live listing and a system-time
 * string, both in one private SharedPreferences file. The list is stored as Gson JSON under
 * AUDIO_LIVE_PARAM plus the star id, and the time as a raw string under AUDIO_LIVE_SYS_TIME_PARAM
 * plus the star id. The singleton holds no data, and every call opens the preference file by name
 * and reads or commits directly.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.LiveRoom;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的---语音直播列表参数缓存
 * 
 * */
public class TabInteractiveAudioLiveParamSharedPreference {

	private static final String TAG = "TabInteractiveAudioLiveParamSharedPreference";
	public static final String TAB_INTERACTIVE_AUDIO_LIVE_PARAM = "tab_interactive_audio_live_param";
	/**
	 * The key is the prefix joined to the star id; for example, starid 7 gives
	 * "audio_live_param_7".
	 */
	public static final String AUDIO_LIVE_PARAM = "audio_live_param_";
	public static final String AUDIO_LIVE_SYS_TIME_PARAM = "audio_live_sys_time_param_";
	private static TabInteractiveAudioLiveParamSharedPreference instance = null;

	private TabInteractiveAudioLiveParamSharedPreference() {
	}

	public synchronized static TabInteractiveAudioLiveParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new TabInteractiveAudioLiveParamSharedPreference();
		}
		return instance;
	}

	/**
	 * Returns null when nothing is cached, because the "" default parses to null in Gson. Returns
	 * the empty list created before the try when the stored JSON is malformed, and the parsed list
	 * otherwise.
	 */
	public ArrayList<LiveRoom> getAudioLiveItemArrayList(
			Context context, int starid) {
		String audioLiveJsonstr = "";
		ArrayList<LiveRoom> audioLiveArrayList = null;
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(
						TabInteractiveAudioLiveParamSharedPreference.TAB_INTERACTIVE_AUDIO_LIVE_PARAM,
						Context.MODE_PRIVATE);
		audioLiveJsonstr = sharedPreferences.getString(
				this.AUDIO_LIVE_PARAM + starid, "");
		Logger.LOG(TAG, ">>>>>audioLiveJsonstr =="
				+ audioLiveJsonstr);
		if (audioLiveJsonstr == null) {
			audioLiveArrayList = null;
		} else {
			audioLiveArrayList = new ArrayList<LiveRoom>();
			try {
				audioLiveArrayList = new Gson()
						.fromJson(
								audioLiveJsonstr,
								new TypeToken<List<LiveRoom>>() {
								}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			Logger.LOG(TAG, ">>>>>=======audioLiveArrayList =="
					+ audioLiveArrayList);
		}
		return audioLiveArrayList;
	}

	public void setAudioLiveItemArrayList(Context context,
			ArrayList<LiveRoom> audioLiveItemArrayList, int starid) {
		// A null or empty list is logged and skipped, so an empty refresh never erases the rooms
		// already cached for this star.
		if (audioLiveItemArrayList != null
				&& audioLiveItemArrayList.size() > 0) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(
							TabInteractiveAudioLiveParamSharedPreference.TAB_INTERACTIVE_AUDIO_LIVE_PARAM,
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			Gson gson = new Gson();
			String audioLiveItemArrayListJsonstr = gson
					.toJson(audioLiveItemArrayList);
			if (audioLiveItemArrayListJsonstr != null) {
				Logger.LOG(
						TAG,
						">>>>>=====audioLiveItemArrayListJsonstr =="
								+ audioLiveItemArrayListJsonstr.toString());
				editor.putString(this.AUDIO_LIVE_PARAM + starid,
						audioLiveItemArrayListJsonstr);
				// commit() blocks until the write finishes, and its boolean result is not
				// examined.
				editor.commit();
			} else {
				Logger.LOG(
						TAG,
						">>>>>=====audioLiveItemArrayListJsonstr == null>>>>>>");
			}
		} else {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====audioLiveItemArrayListJsonstr == null>>>>>>");
		}
	}

	/**
	 * Returns "" when no time has been saved for this star.
	 */
	public String getAudioLivesysTime(Context context, int starid) {
		String audioLivesysTime = "";
		SharedPreferences sharedPreferences = context.getSharedPreferences(
						TabInteractiveAudioLiveParamSharedPreference.TAB_INTERACTIVE_AUDIO_LIVE_PARAM,
				Context.MODE_PRIVATE);
		audioLivesysTime = sharedPreferences.getString(AUDIO_LIVE_SYS_TIME_PARAM
				+ starid, "");
		Logger.LOG(TAG, ">>>>>audioLivesysTime ==" + audioLivesysTime);
		return audioLivesysTime;
	}

	/**
	 * Stores the string as given, with no format check; a null value removes the key.
	 */
	public void setAudioLivesysTime(Context context, String audioLivesysTime, int starid) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
						TabInteractiveAudioLiveParamSharedPreference.TAB_INTERACTIVE_AUDIO_LIVE_PARAM,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(
				AUDIO_LIVE_SYS_TIME_PARAM + starid,
				audioLivesysTime);
		editor.commit();
	}

}
