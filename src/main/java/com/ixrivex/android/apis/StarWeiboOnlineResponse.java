/*
 * Holds the decoded per-day result for one star: the StarWeiboOnline entries under "list", the
 * star's summary under "starinfo" and the server time under "sys_time".
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarInfoWeiboOnline;
import com.ixrivex.android.apis.bean.StarWeiboOnline;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 明星微博在线(按日)
 * 
 */
public class StarWeiboOnlineResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarWeiboOnline[] list;
	@JsonProperty("starinfo")
	public StarInfoWeiboOnline starinfo;
	@JsonProperty("sys_time")
	public String sys_time;
}
