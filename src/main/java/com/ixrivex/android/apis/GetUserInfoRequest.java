/*
 * Describes a get_userinfo call on its own base host, with userid and mode required and starid
 * optional. The builder copies those three values onto a new request, which create() returns.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 获取用户资料
 * 
 */
@RestHttpBaseUrl("user.fanapp.example")
@RestMethodName("get_userinfo")
@OptionalSessionKey
public class GetUserInfoRequest extends RestRequestBase<GetUserInfoResponse> {

	@RequiredParam("userid")
	public String userid;
	/**
	 * starid is a String here but an int in HomePageGetAllV2Request and StarFollowRequest.
	 */
	@OptionalParam("starid")
	public String starid;
	/**
	 * mode is an int and the builder always writes the passed value, so the field holds 0 only
	 * when a caller passes 0.
	 */
	@RequiredParam("mode")
	public int mode;

	/**
	 * 获取用户资料
	 * 
	 */
	public static class Builder {

		private GetUserInfoRequest request;

		/**
		 * 获取用户资料
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String userid, final String starid, final int mode) {
			request = new GetUserInfoRequest();
			request.userid = userid;
			request.starid = starid;
			request.mode = mode;
		}
		public GetUserInfoRequest create() {
			return request;
		}
	}

}
