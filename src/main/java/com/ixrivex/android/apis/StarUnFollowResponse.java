/*
 * Reply to the unfollow call, carrying a single StarInfoListItem read from the JSON key
 * "starinfo".
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 取消关注明星
 * 
 */
public class StarUnFollowResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("starinfo")
	public StarInfoListItem starinfo;
}
