/*
 * One page of system NotificationItem entries under the key list, plus a sys_time string. list is
 * null when the mapper leaves it unset.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.NotificationItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 系统通知列表
 * 
 */
public class NotificationListSystemResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public NotificationItem[] list;
	@JsonProperty("sys_time")
	public String sys_time;
}
