package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * The comment a video comment replies to.
 */
public class StarPlanVideoCommentReply {
	@JsonProperty("userinfo")
	private UserInfo userinfo;

	public StarPlanVideoCommentReply() {
		super();
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}
}
