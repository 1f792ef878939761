package com.ixrivex.android.util.app;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for other apps the code hands work to.
 */
public class AppManager {

	public static final String WEIBO_PACKAGE_NAME = "com.sina.weibo";

	private AppManager() {
	}

	/**
	 * True when the Weibo client is installed.
	 */
	public static boolean isWeiboClientInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(WEIBO_PACKAGE_NAME, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
