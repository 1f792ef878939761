/*
 * Holds the decoded fan entries under "list"; this response has no count or server time field.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.UserFansListItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 用户粉丝列表
 * 
 */
public class UserFansListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public UserFansListItem[] list;
}
