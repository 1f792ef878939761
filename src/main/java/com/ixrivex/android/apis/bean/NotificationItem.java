package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A cached notice.
 */
public class NotificationItem {
	@JsonProperty("_id")
	private String _id;

	public NotificationItem() {
		super();
	}

	public String get_id() {
		return _id;
	}
}
