/*
 * Describes a POST that praises or cancels praise on a photo-wall post, answered with
 * UserPraiseResponse. All three parameters are required, and the Builder fills them in one request
 * that create() returns.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 赞/取消赞光影墙内容
 * 
 */
@RestHttpBaseUrl("update.android.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("user_praise")
@OptionalSessionKey
public class UserPraiseRequest extends RestRequestBase<UserPraiseResponse> {

	@RequiredParam("starid")
	public int starid;
	/**
	 * attitude is a String sent as given; the shown code does not check its value.
	 */
	@RequiredParam("attitude")
	public String attitude;
	@RequiredParam("messageid")
	public String messageid;

	/**
	 * 赞/取消赞光影墙内容
	 * 
	 */
	public static class Builder {

		private UserPraiseRequest request;

		/**
		 * 赞/取消赞光影墙内容
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final String attitude, final String messageid) {
			// A single request is made per Builder, so create() returns this same instance on
			// every call.
			request = new UserPraiseRequest();
			request.starid = starid;
			request.attitude = attitude;
			request.messageid = messageid;
		}
		public UserPraiseRequest create() {
			return request;
		}
	}

}
