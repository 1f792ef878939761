// Stand-in for the Umeng social SDK (com.umeng.socialize.sso.UMSsoHandler): a platform's single-sign-on
// handler. No platform is rebuilt, so there is no implementation. Only the members the app calls.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
