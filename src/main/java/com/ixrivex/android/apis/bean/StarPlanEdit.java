package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A news item submitted in the edit center, with its review state.
 */
public class StarPlanEdit {
	private int itemType = 1; // a content row; list headers are set to 0 by the screens
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("status")
	private int status;
	@JsonProperty("news_time")
	private String news_time;
	@JsonProperty("title")
	private String title;
	@JsonProperty("return_text")
	private String return_text;

	public StarPlanEdit() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public String get_id() {
		return _id;
	}

	public int getStatus() {
		return status;
	}

	public String getNews_time() {
		return news_time;
	}

	public String getTitle() {
		return title;
	}

	public String getReturn_text() {
		return return_text;
	}
}
