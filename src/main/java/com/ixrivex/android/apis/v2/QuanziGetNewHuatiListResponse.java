/*
 * Topic-list part of the homepage answer. It has the same list and allcount as
 * QuanziGetHuatiMessageListResponse but no sys_time, which the homepage answer carries at its top
 * level.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 圈子首页最新话题
 * 
 */
public class QuanziGetNewHuatiListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public QuanziHuatiMessage[] list;
	@JsonProperty("allcount")
	public int allcount;
}
