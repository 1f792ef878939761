/*
 * Reply to set_user_activity that holds just the JSON ok value as a string.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 上报用户每日活跃
 * 
 */
public class SetUserActivityResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("ok")
	public String ok;
}
