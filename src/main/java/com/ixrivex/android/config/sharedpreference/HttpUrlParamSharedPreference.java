/*
 * Reads and writes string ids in one private preferences file through a lazily created singleton.
 * Each getter opens the file and falls back to "0", and each setter commits synchronously. Only
 * the star id and the weibo online date have setters in this class; the news, video, plan and
 * audio-room ids have only getters.
 */
package com.ixrivex.android.config.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ids that static JSON URLs are built from (see RestRequestBase), kept in the private
 * "http_url_param" preferences file. Unset ids read "0".
 */
public class HttpUrlParamSharedPreference {
	public static final String HTTP_URL_PARAM = "http_url_param";
	private static final String STATIC_HTTP_URL_STAR_ID = "static_http_url_star_id";
	private static final String STATIC_HTTP_URL_WEIBO_ONLINE_DATE = "static_http_url_weibo_online_date";
	private static final String STATIC_HTTP_URL_NEWS_ID = "static_http_url_news_id";
	private static final String STATIC_HTTP_URL_VIDEO_ID = "static_http_url_video_id";
	private static final String STATIC_HTTP_URL_PLAN_ID = "static_http_url_plan_id";
	private static final String STATIC_HTTP_URL_AUDIO_LIVE_ROOM_ID = "static_http_url_audio_live_room_id";

	private static HttpUrlParamSharedPreference instance;

	private HttpUrlParamSharedPreference() {
	}

	/**
	 * synchronized keeps two threads from creating two instances. The instance holds no state, so
	 * all data lives in the preferences file.
	 */
	public static synchronized HttpUrlParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new HttpUrlParamSharedPreference();
		}
		return instance;
	}

	private String getString(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(HTTP_URL_PARAM, Context.MODE_PRIVATE);
		// An id that was never written reads as "0", not null.
		return preferences.getString(key, "0");
	}

	private void setString(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(HTTP_URL_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(key, value);
		// commit writes to disk before returning, so a later get on any thread sees the new value;
		// it blocks the calling thread meanwhile.
		edit.commit();
	}

	public String getStaticHttpUrlStarId(Context context) {
		return getString(context, STATIC_HTTP_URL_STAR_ID);
	}

	public void setStaticHttpUrlStarId(Context context, String starId) {
		setString(context, STATIC_HTTP_URL_STAR_ID, starId);
	}

	public String getStaticHttpUrlWeiboOnlineDate(Context context) {
		return getString(context, STATIC_HTTP_URL_WEIBO_ONLINE_DATE);
	}

	public void setStaticHttpUrlWeiboOnlineDate(Context context, String weiboOnlineDate) {
		setString(context, STATIC_HTTP_URL_WEIBO_ONLINE_DATE, weiboOnlineDate);
	}

	public String getStaticHttpUrlNewsId(Context context) {
		return getString(context, STATIC_HTTP_URL_NEWS_ID);
	}

	public String getStaticHttpUrlVideoId(Context context) {
		return getString(context, STATIC_HTTP_URL_VIDEO_ID);
	}

	public String getStaticHttpUrlPlanId(Context context) {
		return getString(context, STATIC_HTTP_URL_PLAN_ID);
	}

	public String getStaticHttpUrlAudioLiveRoomId(Context context) {
		return getString(context, STATIC_HTTP_URL_AUDIO_LIVE_ROOM_ID);
	}
}
