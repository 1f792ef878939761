/*
 * Reads ConnectivityManager on every call and keeps no state, so the result always reflects the
 * current network.
 */
package com.ixrivex.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	private NetworkUtil() {
	}

	/**
	 * True when the active network is a connected Wi-Fi network.
	 */
	public static boolean isWifiActive(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// A null active network means no connection, and a connected mobile network fails the type
		// test, so both give false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
