// Stand-in for the Tencent MTA statistics SDK (com.tencent.stat.StatService): nothing is sent anywhere; page
// sessions are only written to the device log when debug is on. Only the members the app calls.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {

	public static void onResume(Context context) {
		if (StatConfig.isDebugEnable()) {
			Log.d("StatService", "onResume " + context.getClass().getName());
		}
	}

	public static void onPause(Context context) {
		if (StatConfig.isDebugEnable()) {
			Log.d("StatService", "onPause " + context.getClass().getName());
		}
	}
}
