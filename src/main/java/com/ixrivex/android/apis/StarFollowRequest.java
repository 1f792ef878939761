/*
 * Describes a POST star_follow call for one star, given by the required int starid, on the same
 * base host as ChargeRequest and SetUserFollowRequest. The builder stores starid, and create()
 * returns the request.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 关注明星
 * 
 */
@RestHttpBaseUrl("update.android.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("star_follow")
@OptionalSessionKey
public class StarFollowRequest extends RestRequestBase<StarFollowResponse> {

	/**
	 * starid is an int here and in HomePageGetAllV2Request but a String in GetUserInfoRequest and
	 * ChargeRequest, so callers must convert between them.
	 */
	@RequiredParam("starid")
	public int starid;

	/**
	 * 关注明星
	 * 
	 */
	public static class Builder {

		private StarFollowRequest request;

		/**
		 * 关注明星
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid) {
			request = new StarFollowRequest();
			request.starid = starid;
		}
		public StarFollowRequest create() {
			return request;
		}
	}

}
