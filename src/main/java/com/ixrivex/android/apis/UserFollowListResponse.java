/*
 * Holds the decoded followed-user entries under "list", with no count or server time field.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.UserFollowListItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 用户关注列表
 * 
 */
public class UserFollowListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public UserFollowListItem[] list;
}
