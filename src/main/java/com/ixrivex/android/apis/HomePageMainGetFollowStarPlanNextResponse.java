/*
 * Reply with a single HomePageMainFollowStarPlanNext array under the key list, which is null when
 * the mapper leaves it unassigned.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.HomePageMainFollowStarPlanNext;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 首页关注明星的下一个行程
 * 
 */
public class HomePageMainGetFollowStarPlanNextResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public HomePageMainFollowStarPlanNext[] list;
}
