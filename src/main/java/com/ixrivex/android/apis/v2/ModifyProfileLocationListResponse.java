/*
 * Carries the location choices as two arrays, each annotated with a key of the same name: first
 * holds UserLocation entries and second holds UserLocationCity entries.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.apis.bean.v2.UserLocation;
import com.ixrivex.android.apis.bean.v2.UserLocationCity;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 修改个人资料中位置列表
 * 
 */
public class ModifyProfileLocationListResponse extends ResponseBase {

	private static final long serialVersionUID = 10071L;
	@JsonProperty("first")
	public UserLocation[] first;
	@JsonProperty("second")
	public UserLocationCity[] second;
}
