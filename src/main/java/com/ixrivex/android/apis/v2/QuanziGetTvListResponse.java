/*
 * Holds a TV list reply: an array of QuanziTv items under list, together with an int version, a
 * channel id and an int allcount, each annotated with its own JSON key.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.apis.bean.QuanziTv;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 获取TV列表
 * 
 */
public class QuanziGetTvListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public QuanziTv[] list;
	@JsonProperty("version")
	public int version;
	@JsonProperty("channelId")
	public String channelId;
	@JsonProperty("allcount")
	public int allcount;
}
