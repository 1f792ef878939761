/*
 * Represents one plan of a star's monthly schedule: date, start time, action, live flag, public
 * station, city, area, linked lives, type code and text, description and image. Every JSON field
 * has a getter only, so planType is the one value a caller can set.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A plan of a star's monthly schedule.
 */
public class StarPlanMonthListItem {
	/**
	 * Named planType here rather than itemType. It has no JSON key, starts at 0 and changes only
	 * through setPlanType.
	 */
	private int planType;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("xdate")
	private String xdate;
	@JsonProperty("xbegintime")
	private String xbegintime;
	@JsonProperty("action")
	private String action;
	@JsonProperty("islving")
	private int islving;
	@JsonProperty("public_station")
	private String public_station;
	@JsonProperty("city")
	private String city;
	@JsonProperty("area")
	private String area;
	/**
	 * Array of LiveItem from the live key. getLive returns this same array reference.
	 */
	@JsonProperty("live")
	private LiveItem[] live;
	@JsonProperty("type")
	private int type;
	@JsonProperty("type_cn")
	private String type_cn;
	@JsonProperty("desc")
	private String desc;
	@JsonProperty("img")
	private String img;

	public StarPlanMonthListItem() {
		super();
	}

	public int getPlanType() {
		return planType;
	}

	public void setPlanType(int planType) {
		this.planType = planType;
	}

	public String get_id() {
		return _id;
	}

	public String getXdate() {
		return xdate;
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

	public String getPublic_station() {
		return public_station;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public LiveItem[] getLive() {
		return live;
	}

	public int getType() {
		return type;
	}

	public String getType_cn() {
		return type_cn;
	}

	public String getDesc() {
		return desc;
	}

	public String getImg() {
		return img;
	}
}
