// Stand-in for the Umeng social SDK (com.umeng.socialize.controller.UMSocialService): a share service holding
// its configuration. No sign-in or share platform is reached. Only the members the app calls.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();

	public SocializeConfig getConfig() {
		return config;
	}
}
