/*
 * Keeps one session id string in a private preferences file through a lazily created singleton;
 * reset overwrites it with "" rather than removing the key.
 */
package com.ixrivex.android.config.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the session cookie (PHPSESSID) in the private "user_cookie_param" preferences file.
 */
public class UsercookieSharedPreference {
	public static final String USER_COOKIE_PARAM = "user_cookie_param";
	private static final String PHPSESSID = "phpsessid";

	private static UsercookieSharedPreference instance;

	private UsercookieSharedPreference() {
	}

	public static synchronized UsercookieSharedPreference getInstance() {
		if (instance == null) {
			instance = new UsercookieSharedPreference();
		}
		return instance;
	}

	/**
	 * Returns "" when no session is stored.
	 */
	public String getCookie(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(USER_COOKIE_PARAM, Context.MODE_PRIVATE);
		return preferences.getString(PHPSESSID, "");
	}

	public void setCookie(Context context, String cookie) {
		SharedPreferences preferences = context.getSharedPreferences(USER_COOKIE_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		// A null cookie removes the key, since putString with null acts as remove; getCookie then
		// yields "" again.
		edit.putString(PHPSESSID, cookie);
		edit.commit();
	}

	public void reset(Context context) {
		// After reset, getCookie returns "" just as when nothing was stored, so callers cannot
		// tell the two cases apart.
		setCookie(context, "");
	}
}
