/*
 * Carries the idol list reply as an array of UserIdol items, annotated with the key list, and
 * holds nothing else.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.apis.bean.v2.UserIdol;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 获取用户偶像列表
 * 
 */
public class GetUserIdolListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;
	@JsonProperty("list")
	public UserIdol[] list;
}
