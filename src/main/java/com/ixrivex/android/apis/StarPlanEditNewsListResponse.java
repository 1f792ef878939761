/*
 * Holds the news list reply, with StarPlanEditNews entries under list and the server time string
 * under sys_time.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarPlanEditNews;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 编辑中心可选新闻列表
 * 
 */
public class StarPlanEditNewsListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarPlanEditNews[] list;
	@JsonProperty("sys_time")
	public String sys_time;
}
