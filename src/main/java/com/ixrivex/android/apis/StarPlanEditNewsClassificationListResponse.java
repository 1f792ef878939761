/*
 * Holds the news category reply, reading the JSON array under key list into StarPlanEditNewsType
 * entries.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarPlanEditNewsType;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 编辑中心新闻分类
 * 
 */
public class StarPlanEditNewsClassificationListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarPlanEditNewsType[] list;
}
