/*
 * Reply to the month call: unlike the other replies here, "list" is a plain String array, with a
 * "sys_time" string beside it.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 明星行程月份列表
 * 
 */
public class StarPlanMonthResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public String[] list;
	@JsonProperty("sys_time")
	public String sys_time;
}
