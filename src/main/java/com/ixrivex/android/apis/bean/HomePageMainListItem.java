/*
 * Models one row of the home timeline, filled from JSON with a type, a public time, a starid, a
 * star summary and three payload fields for news, image and video. itemType is a separate list-row
 * tag that only callers set.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A row of the home timeline: a news, photo or video entry of a followed star.
 */
public class HomePageMainListItem {
	/**
	 * Has no JsonProperty key; it defaults to 0 until setItemType is called.
	 */
	private int itemType;
	@JsonProperty("public_time")
	private String public_time;
	@JsonProperty("type")
	private int type;
	/**
	 * Each payload stays null unless its key is present in the JSON.
	 */
	@JsonProperty("data_news")
	private StarPlanNews data_news;
	@JsonProperty("data_image")
	private StarPlanPhoto data_image;
	@JsonProperty("data_video")
	private StarPlanVideo data_video;
	@JsonProperty("starid")
	private int starid;
	@JsonProperty("starinfo")
	private StarInfoListItem starinfo;

	public HomePageMainListItem() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getPublic_time() {
		return public_time;
	}

	public int getType() {
		return type;
	}

	public StarPlanNews getData_news() {
		return data_news;
	}

	public StarPlanPhoto getData_image() {
		return data_image;
	}

	public StarPlanVideo getData_video() {
		return data_video;
	}

	public int getStarid() {
		return starid;
	}

	public StarInfoListItem getStarinfo() {
		return starinfo;
	}
}
