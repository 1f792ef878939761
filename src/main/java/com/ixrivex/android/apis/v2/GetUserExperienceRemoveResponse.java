/*
 * Holds the reply to removing a user experience through the single ok value, which is annotated
 * with the key ok.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 删除用户经历
 * 
 */
public class GetUserExperienceRemoveResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;
	@JsonProperty("ok")
	public String ok;
}
