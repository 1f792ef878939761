/*
 * Holds a followed star read from JSON (id, name, team star id) together with a notice setting
 * that the caller stores.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A followed star with its weibo notice setting.
 */
public class StarWithWeiboItem {
	/**
	 * Not mapped from JSON, so it reads 0 until setNeedNotify is called.
	 */
	private int needNotify;
	@JsonProperty("starid")
	private int starid;
	@JsonProperty("name")
	private String name;
	@JsonProperty("team_starid")
	private int team_starid;

	public StarWithWeiboItem() {
		super();
	}

	public int getNeedNotify() {
		return needNotify;
	}

	public void setNeedNotify(int needNotify) {
		this.needNotify = needNotify;
	}

	public int getStarid() {
		return starid;
	}

	public String getName() {
		return name;
	}

	public int getTeam_starid() {
		return team_starid;
	}
}
