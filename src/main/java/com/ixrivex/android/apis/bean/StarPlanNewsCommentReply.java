package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * The comment a news comment replies to.
 */
public class StarPlanNewsCommentReply {
	@JsonProperty("userinfo")
	private UserInfo userinfo;

	public StarPlanNewsCommentReply() {
		super();
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}
}
