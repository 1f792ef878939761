/*
 * Holds the delete reply; the ok value from JSON is private and can only be read through getOk.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 删除光影墙内容
 * 
 */
public class StarLightWallDeleteResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("ok")
	private String ok;

	public String getOk() {
		return ok;
	}
}
