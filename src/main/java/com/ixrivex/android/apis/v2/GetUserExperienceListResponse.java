/*
 * Carries the reply to the experience list request as an array of UserExperience items, annotated
 * with the key list.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.apis.bean.v2.UserExperience;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 获取用户经历
 * 
 */
public class GetUserExperienceListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public UserExperience[] list;
}
