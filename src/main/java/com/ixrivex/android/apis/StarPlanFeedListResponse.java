/*
 * Holds the reply to the feed list call: an array of StarFeedListItem read from the JSON key
 * "list" and a string read from "sys_time".
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarFeedListItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 行程动态列表
 * 
 */
public class StarPlanFeedListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarFeedListItem[] list;
	@JsonProperty("sys_time")
	public String sys_time;
}
