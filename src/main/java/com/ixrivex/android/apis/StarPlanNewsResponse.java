/*
 * Reply to the news list call, carrying an array of StarPlanNews entries read from the JSON key
 * "list".
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarPlanNews;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 明星新闻列表
 * 
 */
public class StarPlanNewsResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarPlanNews[] list;
}
