/*
 * Holds the reply to activity_all, which is a single array mapped from the JSON key list.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.ActivityToPromote;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 获取全部推广活动
 * 
 */
public class ActivityAllResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null unless the JSON mapper assigns it, so check for null before iterating.
	 */
	@JsonProperty("list")
	public ActivityToPromote[] list;
}
