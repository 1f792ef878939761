/*
 * Stores the screen name of the linked weibo account in a private preferences file of its own, via
 * a lazily created singleton; reset empties that file.
 */
package com.ixrivex.android.config.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The linked weibo account, kept in the private "share_platform_weibo_param" preferences file.
 */
public class SharePlatformWeiboParam {
	public static final String SHARE_PLATFORM_WEIBO_PARAM = "share_platform_weibo_param";
	private static final String SCREEN_NAME = "screen_name";

	private static SharePlatformWeiboParam instance;

	private SharePlatformWeiboParam() {
	}

	public static synchronized SharePlatformWeiboParam getInstance() {
		if (instance == null) {
			instance = new SharePlatformWeiboParam();
		}
		return instance;
	}

	public void setScreenname(Context context, String screenname) {
		SharedPreferences preferences = context.getSharedPreferences(SHARE_PLATFORM_WEIBO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(SCREEN_NAME, screenname);
		edit.commit();
	}

	public void reset(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(SHARE_PLATFORM_WEIBO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		// clear is applied at commit before any puts in the same editor, so the whole file ends
		// empty; other preferences files stay as they are.
		edit.clear();
		edit.commit();
	}
}
