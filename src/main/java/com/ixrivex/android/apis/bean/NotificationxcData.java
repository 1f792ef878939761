/*
 * Gives the id and action string of the plan a carousel notification points to, both read from
 * JSON and exposed read-only.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * The plan a carousel notification points to.
 */
public class NotificationxcData {
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("action")
	private String action;

	public NotificationxcData() {
		super();
	}

	public String get_id() {
		return _id;
	}

	public String getAction() {
		return action;
	}
}
