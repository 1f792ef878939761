/*
 * Holds the latest ranking reply, reading the JSON array under key list into StarLightWallRankItem
 * entries.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarLightWallRankItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 光影墙最新排行
 * 
 */
public class StarLightWallRankLatestListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarLightWallRankItem[] list;
}
