/*
 * Holds the hot list reply, with the entries under key list as StarLightWallItem and the server
 * time string under sys_time.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarLightWallItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 光影墙热门列表
 * 
 */
public class StarLightWallListHotV2Response extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarLightWallItem[] list;
	@JsonProperty("sys_time")
	public String sys_time;
}
