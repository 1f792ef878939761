/*
 * Describes a TV station: id, station id, source address, title and logo come from JSON and are
 * read-only. itemType has neither a JSON key nor a setter, and nothing in this class assigns it,
 * so it keeps its default of 0.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A TV station.
 */
public class QuanziTv {
	private int itemType;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("tvid")
	private String tvid;
	@JsonProperty("url_source")
	private String url_source;
	@JsonProperty("title")
	private String title;
	@JsonProperty("logo")
	private String logo;

	public QuanziTv() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public String get_id() {
		return _id;
	}

	public String getTvid() {
		return tvid;
	}

	public String getUrl_source() {
		return url_source;
	}

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}
}
