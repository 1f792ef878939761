/*
 * Carries the tag choices as an array of UserTag items under the key list, plus an allcount int
 * that stays 0 unless it is assigned.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.apis.bean.v2.UserTag;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 修改个人资料中用户热门标签和偶像标签
 * 
 */
public class ModifyProfileUserTagListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;
	@JsonProperty("allcount")
	public int allcount;
	@JsonProperty("list")
	public UserTag[] list;
}
