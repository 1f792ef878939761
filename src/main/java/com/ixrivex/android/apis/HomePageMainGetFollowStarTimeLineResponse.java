/*
 * One page of followed-star timeline items, with allcount and a sys_time string. The item type is
 * HomePageMainListItem, not the star feed's HomePageStarListItem.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.HomePageMainListItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 首页关注明星的时间线
 * 
 */
public class HomePageMainGetFollowStarTimeLineResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public HomePageMainListItem[] list;
	@JsonProperty("allcount")
	public int allcount;
	@JsonProperty("sys_time")
	public String sys_time;
}
