/*
 * Describes a parameterless notification_lite_live_list call that shares its base host with
 * NotificationGetLiveListRequest. Its reply is an array of NotificationLiteLiveNext.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 获取直播预告列表（未登录首页）
 * The lives on now and coming up, for the logged-out landing page.
 */
@RestHttpBaseUrl("notify.android.fanapp.example")
@RestMethodName("notification_lite_live_list")
@OptionalSessionKey
public class NotificationLiteLiveListRequest extends RestRequestBase<NotificationLiteLiveListResponse> {

	public static class Builder {

		private NotificationLiteLiveListRequest request;

		public Builder() {
			request = new NotificationLiteLiveListRequest();
		}

		/**
		 * Returns the builder's one instance. Nothing here adds parameters, so every built request
		 * is equivalent.
		 */
		public NotificationLiteLiveListRequest create() {
			return request;
		}
	}

}
