/*
 * Describes one TV programme: its id, station id, title, day, time description, logo and source
 * address, plus a nested QuanziTv station, all read from JSON. The nested tvstation carries the
 * station's own title and logo next to the programme's tvid. itemType lies outside the JSON
 * mapping and stays 0 until setItemType is called.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A TV programme and the station that shows it.
 */
public class QuanziTvProgram {
	private int itemType;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("tvid")
	private String tvid;
	@JsonProperty("title")
	private String title;
	@JsonProperty("day")
	private String day;
	@JsonProperty("time_desc")
	private String time_desc;
	@JsonProperty("logo")
	private String logo;
	@JsonProperty("url_source")
	private String url_source;
	@JsonProperty("tvstation")
	private QuanziTv tvstation;

	public QuanziTvProgram() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String get_id() {
		return _id;
	}

	public String getTvid() {
		return tvid;
	}

	public String getTitle() {
		return title;
	}

	public String getDay() {
		return day;
	}

	public String getTime_desc() {
		return time_desc;
	}

	public String getLogo() {
		return logo;
	}

	public String getUrl_source() {
		return url_source;
	}

	public QuanziTv getTvstation() {
		return tvstation;
	}
}
