/*
 * Describes a parameterless notification_get_live_list call. It uses a different base host from
 * the interactive and system notification list requests, and its reply fills
 * NotificationGetLiveListResponse.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 获取直播提醒列表
 * 
 */
@RestHttpBaseUrl("notify.android.fanapp.example")
@RestMethodName("notification_get_live_list")
@OptionalSessionKey
public class NotificationGetLiveListRequest extends RestRequestBase<NotificationGetLiveListResponse> {

	/**
	 * 获取直播提醒列表
	 * 
	 */
	public static class Builder {

		private NotificationGetLiveListRequest request;

		/**
		 * 获取直播提醒列表
		 * 
		 */
		public Builder() {
			request = new NotificationGetLiveListRequest();
		}
		/**
		 * Returns the single instance made by the constructor on every call.
		 */
		public NotificationGetLiveListRequest create() {
			return request;
		}
	}

}
