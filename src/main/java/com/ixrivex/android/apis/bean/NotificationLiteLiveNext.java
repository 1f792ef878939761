/*
 * Holds one upcoming live of a star as a list row: descriptive strings such as action, place,
 * description, image, station, stars, type, start times and date, the isliving and starid ints,
 * the star's info and name, and an array of LiveItem links, all mapped from JSON. itemType is
 * separate from the JSON data and is the only field with a setter, so the row type can be tagged
 * after parsing.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * The next live of a star, shown as a list row.
 */
public class NotificationLiteLiveNext {
	/**
	 * itemType carries no JSON key; it stays 0 until setItemType is called.
	 */
	private int itemType;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("action")
	private String action;
	@JsonProperty("area")
	private String area;
	@JsonProperty("city")
	private String city;
	@JsonProperty("desc")
	private String desc;
	@JsonProperty("img")
	private String img;
	@JsonProperty("nation_cn")
	private String nation_cn;
	@JsonProperty("public_station")
	private String public_station;
	@JsonProperty("stars_str")
	private String stars_str;
	@JsonProperty("type_cn")
	private String type_cn;
	@JsonProperty("xbegintime")
	private String xbegintime;
	@JsonProperty("xbegintime_local")
	private String xbegintime_local;
	@JsonProperty("xdate")
	private String xdate;
	@JsonProperty("isliving")
	private int isliving;
	@JsonProperty("starid")
	private int starid;
	@JsonProperty("starinfo")
	private StarInfoListItem starinfo;
	@JsonProperty("star_name")
	private String star_name;
	/**
	 * live is an array of LiveItem links and can hold several sites for one event; if the mapper
	 * does not fill the key it stays null, so callers have to check for null before iterating.
	 */
	@JsonProperty("live")
	private LiveItem[] live;

	public NotificationLiteLiveNext() {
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

	public String getAction() {
		return action;
	}

	public String getArea() {
		return area;
	}

	public String getCity() {
		return city;
	}

	public String getDesc() {
		return desc;
	}

	public String getImg() {
		return img;
	}

	public String getNation_cn() {
		return nation_cn;
	}

	public String getPublic_station() {
		return public_station;
	}

	public String getStars_str() {
		return stars_str;
	}

	public String getType_cn() {
		return type_cn;
	}

	public String getXbegintime() {
		return xbegintime;
	}

	public String getXbegintime_local() {
		return xbegintime_local;
	}

	public String getXdate() {
		return xdate;
	}

	public int getIsliving() {
		return isliving;
	}

	public int getStarid() {
		return starid;
	}

	public StarInfoListItem getStarinfo() {
		return starinfo;
	}

	public String getStar_name() {
		return star_name;
	}

	public LiveItem[] getLive() {
		return live;
	}
}
