/*
 * Describes a paged notification_list_interactive call filtered by an int type. page, mode and
 * type are required, and offset is optional. The builder copies them onto a new request, which
 * create() returns.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 互动通知列表(按类型)
 * 
 */
@RestHttpBaseUrl("notify2.android.fanapp.example")
@RestMethodName("notification_list_interactive")
@OptionalSessionKey
public class NotificationListInteractivewithTypeRequest extends RestRequestBase<NotificationListInteractivewithTypeResponse> {

	@RequiredParam("page")
	public int page;
	@OptionalParam("offset")
	public String offset;
	@RequiredParam("mode")
	public int mode;
	/**
	 * type is an int here but a String in the charge requests, so the two cannot share constants.
	 */
	@RequiredParam("type")
	public int type;

	/**
	 * 互动通知列表(按类型)
	 * 
	 */
	public static class Builder {

		private NotificationListInteractivewithTypeRequest request;

		/**
		 * 互动通知列表(按类型)
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int page, final String offset, final int mode, final int type) {
			// All four values are copied in constructor order. page, mode and type are ints, so
			// swapping two of them compiles without complaint.
			request = new NotificationListInteractivewithTypeRequest();
			request.page = page;
			request.offset = offset;
			request.mode = mode;
			request.type = type;
		}
		public NotificationListInteractivewithTypeRequest create() {
			return request;
		}
	}

}
