/*
 * Describes a POST set_user_follow call whose one required parameter, starids, is a single string.
 * The builder stores it, create() returns the request, and the reply returns a UserFollow array.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 设置用户关注的明星
 * 
 */
@RestHttpBaseUrl("update.android.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("set_user_follow")
@OptionalSessionKey
public class SetUserFollowRequest extends RestRequestBase<SetUserFollowResponse> {

	/**
	 * The name is plural but the type is a single String. This class does no joining or
	 * formatting, so the caller supplies the finished value.
	 */
	@RequiredParam("starids")
	public String starids;

	/**
	 * 设置用户关注的明星
	 * 
	 */
	public static class Builder {

		private SetUserFollowRequest request;

		/**
		 * 设置用户关注的明星
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String starids) {
			request = new SetUserFollowRequest();
			request.starids = starids;
		}
		public SetUserFollowRequest create() {
			return request;
		}
	}

}
