/*
 * Names the plan a star feed row links to by its id, action and xdate, all read from JSON.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * The plan a star feed row points to.
 */
public class StarFeedListxcData {
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("action")
	private String action;
	@JsonProperty("xdate")
	private String xdate;

	public StarFeedListxcData() {
		super();
	}

	public String get_id() {
		return _id;
	}

	public String getAction() {
		return action;
	}

	public String getXdate() {
		return xdate;
	}

	@Override
	public String toString() {
		// Prints the three fields in a fixed bracketed form, for example StarFeedListxcData
		// [_id=a, action=b, xdate=c]; null fields print as null.
		return "StarFeedListxcData [_id=" + _id
				+ ", action=" + action
				+ ", xdate=" + xdate + "]";
	}
}
