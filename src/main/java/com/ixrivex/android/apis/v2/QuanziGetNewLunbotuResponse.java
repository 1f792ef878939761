/*
 * Lunbotu part of the homepage answer: an array of QuanziHuatiLunbotu under "list" plus allcount,
 * held in public fields without getters.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.apis.bean.QuanziHuatiLunbotu;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 圈子首页轮播图
 * 
 */
public class QuanziGetNewLunbotuResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public QuanziHuatiLunbotu[] list;
	@JsonProperty("allcount")
	public int allcount;
}
