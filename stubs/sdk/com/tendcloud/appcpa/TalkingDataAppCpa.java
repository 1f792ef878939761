// Stand-in for the TalkingData install-attribution SDK (com.tendcloud.appcpa.TalkingDataAppCpa): nothing is
// sent anywhere; the login event is only written to the device log. Only the members the app calls.
package com.tendcloud.appcpa;

import android.util.Log;

public class TalkingDataAppCpa {

	public static void onLogin(String accountId) {
		Log.d("TalkingDataAppCpa", "onLogin " + accountId);
	}
}
