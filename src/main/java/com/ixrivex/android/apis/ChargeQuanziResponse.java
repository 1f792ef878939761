/*
 * Reply to the circle charge call, carrying only the ok string from the JSON.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 举报圈子内容
 * 
 */
public class ChargeQuanziResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("ok")
	public String ok;
}
