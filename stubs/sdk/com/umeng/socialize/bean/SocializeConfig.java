// Stand-in for the Umeng social SDK (com.umeng.socialize.bean.SocializeConfig): the single-sign-on handlers
// by request code. The app registers none, so none is found. Only the members the app calls.
package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();

	/** The handler registered for this activity request code, or null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}
}
