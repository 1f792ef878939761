/*
 * Carries the user's tags as a plain String array, annotated with the key list.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 获取用户的标签
 * 
 */
public class GetUserTagListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;
	@JsonProperty("list")
	public String[] list;
}
