/*
 * Holds the decoded picture-and-text entries under "list", their total under "allcount" and the
 * server time string under "sys_time".
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarLiveTuwenListItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 直播图文列表
 * 
 */
public class StarliveTuwenListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarLiveTuwenListItem[] list;
	@JsonProperty("allcount")
	public int allcount;
	@JsonProperty("sys_time")
	public String sys_time;
}
