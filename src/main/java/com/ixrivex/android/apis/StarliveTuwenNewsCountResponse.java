/*
 * Holds the decoded count of new entries along with the starid and xcid the count refers to.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 直播图文新条数
 * 
 */
public class StarliveTuwenNewsCountResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("count")
	public int count;
	@JsonProperty("starid")
	public int starid;
	@JsonProperty("xcid")
	public String xcid;
}
