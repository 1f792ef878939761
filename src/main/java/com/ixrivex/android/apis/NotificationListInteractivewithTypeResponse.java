/*
 * One page of interactive notifications, plus a sys_time string and an unread int that reads 0
 * when the mapper leaves it unset.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.NotificationListInteractivewithType;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 互动通知列表(按类型)
 * 
 */
public class NotificationListInteractivewithTypeResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public NotificationListInteractivewithType[] list;
	@JsonProperty("sys_time")
	public String sys_time;
	@JsonProperty("unread")
	public int unread;
}
