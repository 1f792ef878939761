package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * Answer of the IM token call: status, token (data) and user id.
 */
public class RongyunToken {
	@JsonProperty("status")
	private int status;
	@JsonProperty("data")
	private String data;
	@JsonProperty("userid")
	private String userid;

	public RongyunToken() {
		super();
	}

	public int getStatus() {
		return status;
	}

	public String getData() {
		return data;
	}

	public String getUserid() {
		return userid;
	}
}
