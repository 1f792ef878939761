/*
 * Reply that carries live reminders as a NotificationItemLive array under the key list. Unlike the
 * system and interactive lists, it has no sys_time.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.NotificationItemLive;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 获取直播提醒列表
 * 
 */
public class NotificationGetLiveListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public NotificationItemLive[] list;
}
