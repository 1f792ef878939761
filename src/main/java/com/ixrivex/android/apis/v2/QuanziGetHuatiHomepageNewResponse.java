/*
 * One homepage answer made of three nested ResponseBase objects, each with its own list and
 * allcount, plus a sys_time string. The fields are public and each part stays null until set.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 圈子首页
 * 
 */
public class QuanziGetHuatiHomepageNewResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("lunbotu")
	public QuanziGetNewLunbotuResponse lunbotu;
	@JsonProperty("quanzi_list")
	public QuanziGetNewQuanziListResponse quanzi_list;
	@JsonProperty("message_list")
	public QuanziGetNewHuatiListResponse message_list;
	@JsonProperty("sys_time")
	public String sys_time;
}
