/*
 * Reply to the month-now call, reusing StarPlanMonthListItem for its "list" entries, the same
 * element type as the month list reply, and adding a "sys_time" string.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarPlanMonthListItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 明星当前/下一个行程
 * 
 */
public class StarPlanMonthNowResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarPlanMonthListItem[] list;
	@JsonProperty("sys_time")
	public String sys_time;
}
