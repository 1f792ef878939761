package com.ixrivex.android.util.logger;

import android.util.Log;

import com.ixrivex.android.config.IdolGlobalConfig;

/**
 * Debug log output. Lines are written only while IdolGlobalConfig.DEBUG is on.
 */
public class Logger {

	private Logger() {
	}

	/**
	 * The first argument is the tag: a String is used as it is; any other object (an activity,
	 * a fragment, a context) gives its class's simple name.
	 */
	public static void LOG(Object tagOrThis, String msg) {
		if (!IdolGlobalConfig.DEBUG) {
			return;
		}
		Log.d(tagOf(tagOrThis), msg == null ? "null" : msg);
	}

	public static void logd(String tag, String msg) {
		if (!IdolGlobalConfig.DEBUG) {
			return;
		}
		Log.d(tag == null ? "Logger" : tag, msg == null ? "null" : msg);
	}

	private static String tagOf(Object tagOrThis) {
		if (tagOrThis == null) {
			return "Logger";
		}
		if (tagOrThis instanceof String) {
			return (String) tagOrThis;
		}
		return tagOrThis.getClass().getSimpleName();
	}
}
