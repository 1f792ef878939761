/*
 * Holds three read-only counters of a user, filled from the keys guangying_num, zan_num and
 * bezan_num; each defaults to 0 when absent.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * Follow and praise counters of a user.
 */
public class Follow {
	@JsonProperty("guangying_num")
	private int guangying_num;
	@JsonProperty("zan_num")
	private int zan_num;
	@JsonProperty("bezan_num")
	private int bezan_num;

	public Follow() {
		super();
	}

	public int getGuangying_num() {
		return guangying_num;
	}

	public int getZan_num() {
		return zan_num;
	}

	public int getBezan_num() {
		return bezan_num;
	}
}
