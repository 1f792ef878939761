/*
 * Describes a paged notification_list_system call with a required int page and an optional string
 * offset. It shares its base host with the interactive list request but has no count, mode or
 * type.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 系统通知列表
 * 
 */
@RestHttpBaseUrl("notify2.android.fanapp.example")
@RestMethodName("notification_list_system")
@OptionalSessionKey
public class NotificationListSystemRequest extends RestRequestBase<NotificationListSystemResponse> {

	@RequiredParam("page")
	public int page;
	/**
	 * Optional, so null is accepted here, while page, being an int, always holds the caller's
	 * value.
	 */
	@OptionalParam("offset")
	public String offset;

	/**
	 * 系统通知列表
	 * 
	 */
	public static class Builder {

		private NotificationListSystemRequest request;

		/**
		 * 系统通知列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int page, final String offset) {
			request = new NotificationListSystemRequest();
			request.page = page;
			request.offset = offset;
		}

		/**
		 * Returns the same instance each time. Because the fields are public, edits made after
		 * create() affect every holder.
		 */
		public NotificationListSystemRequest create() {
			return request;
		}
	}

}
