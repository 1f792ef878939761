package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * An activity offered to the fans of a followed star (title, slogan and the page it opens).
 */
public class ActivityToPromote {
	@JsonProperty("open")
	private int open;
	@JsonProperty("starid")
	private int starid;
	@JsonProperty("page_url")
	private String page_url;
	@JsonProperty("title")
	private String title;
	@JsonProperty("action_id")
	private int action_id;
	@JsonProperty("slogan")
	private String slogan;

	public ActivityToPromote() {
		super();
	}

	public int getOpen() {
		return open;
	}

	public int getStarid() {
		return starid;
	}

	public String getPage_url() {
		return page_url;
	}

	public String getTitle() {
		return title;
	}

	public int getAction_id() {
		return action_id;
	}

	public String getSlogan() {
		return slogan;
	}
}
