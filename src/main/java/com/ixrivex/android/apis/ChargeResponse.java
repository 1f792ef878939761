/*
 * Reply to the charge call. Like the circle variant, it maps only the JSON key ok into a string.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 举报
 * 
 */
public class ChargeResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("ok")
	public String ok;
}
