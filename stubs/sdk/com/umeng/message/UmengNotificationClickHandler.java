// Stand-in for the Umeng push SDK (com.umeng.message.UmengNotificationClickHandler): the handler of a tapped
// push notification's custom action. The default does nothing. Only the members the app calls.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
