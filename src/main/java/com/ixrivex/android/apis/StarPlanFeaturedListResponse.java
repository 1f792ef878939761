/*
 * Holds the featured list reply, with StarPlanFeatured entries under list and the server time
 * string under sys_time.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarPlanFeatured;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 行程精选列表
 * 
 */
public class StarPlanFeaturedListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarPlanFeatured[] list;
	@JsonProperty("sys_time")
	public String sys_time;
}
