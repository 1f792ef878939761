/*
 * Reply to the month list call, holding the StarPlanMonthListItem entries read from the JSON key
 * "list" and no other field of its own.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarPlanMonthListItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 明星某月行程列表
 * 
 */
public class StarPlanMonthListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarPlanMonthListItem[] list;
}
