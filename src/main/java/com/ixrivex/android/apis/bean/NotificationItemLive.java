/*
 * Describes a followed star's upcoming live: the star's id and name, the action, the start time
 * and an isliving int all come from JSON and are read-only.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * An upcoming live of a followed star, checked by the live notice service.
 */
public class NotificationItemLive {
	/**
	 * hasNotifyUser has no JSON key and is the only field with a setter; until setHasNotifyUser is
	 * called it stays 0.
	 */
	private int hasNotifyUser;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("starid")
	private int starid;
	@JsonProperty("star_name")
	private String star_name;
	@JsonProperty("action")
	private String action;
	@JsonProperty("xbegintime")
	private String xbegintime;
	@JsonProperty("isliving")
	private int isliving;

	public NotificationItemLive() {
		super();
	}

	public int getHasNotifyUser() {
		return hasNotifyUser;
	}

	public void setHasNotifyUser(int hasNotifyUser) {
		this.hasNotifyUser = hasNotifyUser;
	}

	public String get_id() {
		return _id;
	}

	public int getStarid() {
		return starid;
	}

	public String getStar_name() {
		return star_name;
	}

	public String getAction() {
		return action;
	}

	public String getXbegintime() {
		return xbegintime;
	}

	public int getIsliving() {
		return isliving;
	}
}
