/*
 * Reply that holds the followed stars with their weibo as one array under the JSON key list. The
 * array stays null when the mapper does not assign it.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarWithWeiboItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 获取用户关注的明星及其微博
 * 
 */
public class GetUserFollowExplainWithWeiboResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarWithWeiboItem[] list;
}
