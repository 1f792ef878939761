/*
 * Holds the star list reply, reading the JSON array under key list into an array of
 * StarInfoListItem.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 获取全部明星列表
 * 
 */
public class StarInfoListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarInfoListItem[] list;
}
