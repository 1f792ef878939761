/*
 * Stores the screen name of the linked QQ account in its own private preferences file, through a
 * lazily created singleton; reset wipes every key of that file.
 */
package com.ixrivex.android.config.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The linked QQ account, kept in the private "share_platform_qq_param" preferences file.
 */
public class SharePlatformQQParam {
	public static final String SHARE_PLATFORM_QQ_PARAM = "share_platform_qq_param";
	private static final String SCREEN_NAME = "screen_name";

	private static SharePlatformQQParam instance;

	private SharePlatformQQParam() {
	}

	public static synchronized SharePlatformQQParam getInstance() {
		if (instance == null) {
			instance = new SharePlatformQQParam();
		}
		return instance;
	}

	public void setScreenname(Context context, String screenname) {
		SharedPreferences preferences = context.getSharedPreferences(SHARE_PLATFORM_QQ_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(SCREEN_NAME, screenname);
		edit.commit();
	}

	public void reset(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(SHARE_PLATFORM_QQ_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		// clear removes all keys in this file, not just the screen name, and affects no other
		// preferences file.
		edit.clear();
		edit.commit();
	}
}
