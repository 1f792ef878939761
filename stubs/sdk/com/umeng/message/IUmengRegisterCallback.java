// Stand-in for the Umeng push SDK (com.umeng.message.IUmengRegisterCallback): the callback PushAgent.enable
// calls with the device token. Only the members the app calls.
package com.umeng.message;

public interface IUmengRegisterCallback {

	void onRegistered(String registrationId);
}
