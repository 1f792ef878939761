/*
 * Holds a decoded page of online comments: the StarWeiboOnlineComment array under "list", the
 * total under "allcount" and the server time string under "sys_time".
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarWeiboOnlineComment;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 微博在线评论列表
 * 
 */
public class StarWeiboOnlineCommentListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarWeiboOnlineComment[] list;
	@JsonProperty("allcount")
	public int allcount;
	@JsonProperty("sys_time")
	public String sys_time;
}
