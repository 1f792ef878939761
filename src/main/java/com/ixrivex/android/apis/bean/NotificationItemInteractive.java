/*
 * Keeps only the id of a cached interactive notice, read from the JSON key _id and exposed
 * read-only.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A cached interactive notice.
 */
public class NotificationItemInteractive {
	@JsonProperty("_id")
	private String _id;

	public NotificationItemInteractive() {
		super();
	}

	public String get_id() {
		return _id;
	}
}
