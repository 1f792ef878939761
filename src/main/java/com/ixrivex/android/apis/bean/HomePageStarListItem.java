/*
 * Models one row of a star's feed, with the same type, public time and news, image and video
 * payloads as HomePageMainListItem but no starid or star summary.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A row of a star's feed: a news, photo or video entry.
 */
public class HomePageStarListItem {
	/**
	 * Not mapped to JSON; it is changed only through setItemType and starts at 0.
	 */
	private int itemType;
	@JsonProperty("data_image")
	private StarPlanPhoto data_image;
	@JsonProperty("data_news")
	private StarPlanNews data_news;
	@JsonProperty("data_video")
	private StarPlanVideo data_video;
	@JsonProperty("type")
	private int type;
	@JsonProperty("public_time")
	private String public_time;

	public HomePageStarListItem() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public StarPlanPhoto getData_image() {
		return data_image;
	}

	public StarPlanNews getData_news() {
		return data_news;
	}

	public StarPlanVideo getData_video() {
		return data_video;
	}

	public int getType() {
		return type;
	}

	public String getPublic_time() {
		return public_time;
	}
}
