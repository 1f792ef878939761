/*
 * Holds the ranking reply, reading the JSON array under key list into StarPlanEditRank entries.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarPlanEditRank;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 编辑中心排行
 * 
 */
public class StarPlanEditRankListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarPlanEditRank[] list;
}
