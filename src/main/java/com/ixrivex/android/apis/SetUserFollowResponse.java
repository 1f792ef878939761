/*
 * Reply to set_user_follow that carries a UserFollow array under the key list, the same shape
 * GetUserFollowResponse returns.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 设置用户关注的明星
 * 
 */
public class SetUserFollowResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public UserFollow[] list;
}
