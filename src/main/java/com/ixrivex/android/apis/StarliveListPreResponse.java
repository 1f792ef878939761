/*
 * Holds the decoded finished live events under "list" and the server time string under "sys_time".
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarLiveListPreItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 已结束的直播列表
 * 
 */
public class StarliveListPreResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarLiveListPreItem[] list;
	@JsonProperty("sys_time")
	public String sys_time;
}
