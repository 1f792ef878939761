/*
 * Carries one past live entry of a star's schedule: date parts, start time, action text, live
 * flag, linked live items, description, image, and a type code with its display text. Each
 * JsonProperty annotation names the JSON key of its field. itemType and xtimeAfter have no key and
 * change only through their setters. xdate, xday and xweek also have setters, so callers can
 * overwrite the parsed values, for example to reformat them for display.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A past live of a star's live schedule.
 */
public class StarLiveListAfterItem {
	/**
	 * Row kind for a list; it starts at 0 until setItemType assigns it.
	 */
	private int itemType;
	/**
	 * Extra time text kept next to the parsed times. It has no JSON key, starts null and changes
	 * only through setXtimeAfter.
	 */
	private String xtimeAfter;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("starid")
	private int starid;
	@JsonProperty("xdate")
	private String xdate;
	@JsonProperty("xday")
	private String xday;
	@JsonProperty("xweek")
	private String xweek;
	@JsonProperty("xbegintime")
	private String xbegintime;
	@JsonProperty("action")
	private String action;
	@JsonProperty("islving")
	private int islving;
	@JsonProperty("live")
	private LiveItem[] live;
	@JsonProperty("desc")
	private String desc;
	@JsonProperty("img")
	private String img;
	@JsonProperty("type")
	private int type;
	@JsonProperty("type_cn")
	private String type_cn;

	public StarLiveListAfterItem() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getXtimeAfter() {
		return xtimeAfter;
	}

	public void setXtimeAfter(String xtimeAfter) {
		this.xtimeAfter = xtimeAfter;
	}

	public String get_id() {
		return _id;
	}

	public int getStarid() {
		return starid;
	}

	public String getXdate() {
		return xdate;
	}

	public void setXdate(String xdate) {
		this.xdate = xdate;
	}

	public String getXday() {
		return xday;
	}

	public void setXday(String xday) {
		this.xday = xday;
	}

	public String getXweek() {
		return xweek;
	}

	public void setXweek(String xweek) {
		this.xweek = xweek;
	}

	public String getXbegintime() {
		return xbegintime;
	}

	public String getAction() {
		return action;
	}

	public int getIslving() {
		return islving;
	}

	public LiveItem[] getLive() {
		return live;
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
}
