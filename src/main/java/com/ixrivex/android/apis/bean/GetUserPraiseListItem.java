/*
 * Records one praise entry: the post's messageid, the praising user and the time. It can be built
 * from JSON or directly through the three-argument constructor.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * One praise of a photo-wall post: who praised it and when.
 */
public class GetUserPraiseListItem {
	@JsonProperty("messageid")
	private String messageid;
	@JsonProperty("public_time")
	private String public_time;
	@JsonProperty("userinfo")
	private UserInfo userinfo;

	public GetUserPraiseListItem() {
		super();
	}

	/**
	 * The arguments come in the order messageid, userinfo, public_time, which differs from the
	 * field order.
	 */
	public GetUserPraiseListItem(String messageid, UserInfo userinfo, String public_time) {
		super();
		this.messageid = messageid;
		this.userinfo = userinfo;
		this.public_time = public_time;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}
}
