// Stand-in for the Umeng push SDK (com.umeng.message.UTrack): message-click tracking. Nothing is reported to
// any server; the click is written to the device log. Only the members the app calls.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

	private static UTrack instance;

	private UTrack() {
	}

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) {
			instance = new UTrack();
		}
		return instance;
	}

	public void trackMsgClick(UMessage msg) {
		Log.d("UTrack", "trackMsgClick " + (msg == null ? null : msg.title));
	}
}
