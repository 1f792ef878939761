package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A notice: a system notice of the list (title, text, time), also cached.
 */
public class NotificationItem {
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("title")
	private String title;
	@JsonProperty("text")
	private String text;
	@JsonProperty("public_time")
	private String public_time;

	public NotificationItem() {
		super();
	}

	public String get_id() {
		return _id;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getPublic_time() {
		return public_time;
	}
}
