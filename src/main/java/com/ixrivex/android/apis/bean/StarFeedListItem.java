/*
 * Represents one row of a star feed: an update title, publish time and int type, plus an array of
 * weibo entries and a plan reference, each under its own JSON key. itemType has no JSON key and
 * stays 0 until setItemType is called.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A row of a star feed: an update title with its weibo entries or plan.
 */
public class StarFeedListItem {
	private int itemType;
	@JsonProperty("starFeedListxcData")
	private StarFeedListxcData starFeedListxcData;
	/**
	 * starFeedListData is an array that stays null if the mapper does not fill its key, so readers
	 * must guard against null as well as an empty array.
	 */
	@JsonProperty("starFeedListData")
	private StarFeedListData[] starFeedListData;
	@JsonProperty("public_time")
	private String public_time;
	@JsonProperty("update_title")
	private String update_title;
	@JsonProperty("type")
	private int type;

	public StarFeedListItem() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public StarFeedListxcData getStarFeedListxcData() {
		return starFeedListxcData;
	}

	public StarFeedListData[] getStarFeedListData() {
		return starFeedListData;
	}

	public String getPublic_time() {
		return public_time;
	}

	public String getUpdate_title() {
		return update_title;
	}

	public int getType() {
		return type;
	}
}
