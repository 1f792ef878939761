package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * The comment a photo comment replies to.
 */
public class StarPlanPhotoCommentReply {
	@JsonProperty("userinfo")
	private UserInfo userinfo;

	public StarPlanPhotoCommentReply() {
		super();
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}
}
