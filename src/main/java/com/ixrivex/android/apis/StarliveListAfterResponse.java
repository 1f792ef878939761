/*
 * Holds the decoded upcoming live events under "list" plus the server time string under
 * "sys_time".
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarLiveListAfterItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 即将开始的直播列表
 * 
 */
public class StarliveListAfterResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarLiveListAfterItem[] list;
	@JsonProperty("sys_time")
	public String sys_time;
}
