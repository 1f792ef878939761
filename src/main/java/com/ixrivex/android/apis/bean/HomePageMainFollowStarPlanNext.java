/*
 * Holds a followed star's next plan, filled from JSON and exposed only through getters: its type,
 * city, station, action, date, begin time, star summary and a LiveItem array. isliving is a plain
 * int read as given; the shown code gives it no meaning.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * The next plan of a followed star, shown at the top of the home timeline.
 */
public class HomePageMainFollowStarPlanNext {
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("type_cn")
	private String type_cn;
	@JsonProperty("city")
	private String city;
	@JsonProperty("public_station")
	private String public_station;
	@JsonProperty("action")
	private String action;
	/**
	 * May be null when the key is absent, so callers should check it before indexing.
	 */
	@JsonProperty("live")
	private LiveItem[] live;
	@JsonProperty("isliving")
	private int isliving;
	@JsonProperty("xdate")
	private String xdate;
	@JsonProperty("xbegintime")
	private String xbegintime;
	/**
	 * Nested StarInfoListItem summary of the star; null if the JSON has no starinfo.
	 */
	@JsonProperty("starinfo")
	private StarInfoListItem starinfo;

	public HomePageMainFollowStarPlanNext() {
		super();
	}

	public String get_id() {
		return _id;
	}

	public String getType_cn() {
		return type_cn;
	}

	public String getCity() {
		return city;
	}

	public String getPublic_station() {
		return public_station;
	}

	public String getAction() {
		return action;
	}

	public LiveItem[] getLive() {
		return live;
	}

	public int getIsliving() {
		return isliving;
	}

	public String getXdate() {
		return xdate;
	}

	public String getXbegintime() {
		return xbegintime;
	}

	public StarInfoListItem getStarinfo() {
		return starinfo;
	}
}
