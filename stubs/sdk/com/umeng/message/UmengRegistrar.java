// Stand-in for the Umeng push SDK (com.umeng.message.UmengRegistrar): the device token that PushAgent.enable
// made and kept on the device ("" before registration). Only the members the app calls.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return PushAgent.prefs(context).getString(PushAgent.KEY_TOKEN, "");
	}
}
