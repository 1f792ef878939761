/*
 * Carries one upcoming live entry of a star's schedule: id, date, start time, action, image and
 * video counts, description, image, type code and text, day, week and star id. JsonProperty
 * annotations name each field's JSON key. itemType and xtimeAfter have none and are changed only
 * through their setters.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * An upcoming live of a star's live schedule.
 */
public class StarLiveListPreItem {
	/**
	 * Row kind for a list; it starts at 0 and changes only through setItemType.
	 */
	private int itemType;
	private String xtimeAfter;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("xdate")
	private String xdate;
	@JsonProperty("xbegintime")
	private String xbegintime;
	@JsonProperty("action")
	private String action;
	@JsonProperty("image_count")
	private int image_count;
	@JsonProperty("video_count")
	private int video_count;
	@JsonProperty("desc")
	private String desc;
	@JsonProperty("img")
	private String img;
	@JsonProperty("type")
	private int type;
	@JsonProperty("type_cn")
	private String type_cn;
	@JsonProperty("xday")
	private String xday;
	@JsonProperty("xweek")
	private String xweek;
	@JsonProperty("starid")
	private int starid;

	public StarLiveListPreItem() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setXtimeAfter(String xtimeAfter) {
		this.xtimeAfter = xtimeAfter;
	}

	public String get_id() {
		return _id;
	}

	public String getXdate() {
		return xdate;
	}

	public void setXdate(String xdate) {
		this.xdate = xdate;
	}

	public String getXbegintime() {
		return xbegintime;
	}

	public String getAction() {
		return action;
	}

	public int getImage_count() {
		return image_count;
	}

	public int getVideo_count() {
		return video_count;
	}

	public String getDesc() {
		return desc;
	}

	public String getImg() {
		return img;
	}

	public int getType() {
		return type;
	}

	public String getType_cn() {
		return type_cn;
	}

	/**
	 * xdate, xday and xweek can all be overwritten after parsing, so the values read back may
	 * differ from those received.
	 */
	public void setXday(String xday) {
		this.xday = xday;
	}

	public void setXweek(String xweek) {
		this.xweek = xweek;
	}

	public int getStarid() {
		return starid;
	}
}
