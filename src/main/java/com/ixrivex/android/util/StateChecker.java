package com.ixrivex.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * Network and storage state.
 */
public class StateChecker {

	/** checkSDCard(): external storage mounted and writable. */
	public static final int SDCARD_OK = 0;
	/** checkSDCard(): external storage mounted read-only. */
	public static final int SDCARD_READ_ONLY = 1;
	/** checkSDCard(): no external storage. */
	public static final int SDCARD_NONE = 2;

	private StateChecker() {
	}

	/**
	 * The active network's kind: "wifi", "mobile" (with the subtype name when known, e.g.
	 * "mobile_LTE"), another type's name, or "none".
	 */
	public static String checkNetwork(Context context) {
		if (context == null) {
			return "none";
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String subtype = info.getSubtypeName();
			return (subtype == null || subtype.length() == 0) ? "mobile" : "mobile_" + subtype;
		}
		return info.getTypeName() == null ? "other" : info.getTypeName().toLowerCase();
	}

	/**
	 * SDCARD_OK (0) when external storage can be written, else SDCARD_READ_ONLY or SDCARD_NONE.
	 */
	public static int checkSDCard() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return SDCARD_OK;
		}
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return SDCARD_READ_ONLY;
		}
		return SDCARD_NONE;
	}
}
