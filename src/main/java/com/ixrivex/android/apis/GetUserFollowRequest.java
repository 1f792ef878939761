/*
 * Describes a get_user_follow call whose one parameter, userid, is optional. The builder stores
 * userid on a new request, and create() returns it. The reply, GetUserFollowResponse, uses the
 * same UserFollow array type as SetUserFollowResponse.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 获取用户关注的明星
 * 
 */
@RestMethodName("get_user_follow")
@OptionalSessionKey
public class GetUserFollowRequest extends RestRequestBase<GetUserFollowResponse> {

	/**
	 * Because it is optional, a null userid is allowed at this level.
	 */
	@OptionalParam("userid")
	public String userid;

	/**
	 * 获取用户关注的明星
	 * 
	 */
	public static class Builder {

		private GetUserFollowRequest request;

		/**
		 * 获取用户关注的明星
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String userid) {
			request = new GetUserFollowRequest();
			request.userid = userid;
		}
		/**
		 * Returns the same request object on every call.
		 */
		public GetUserFollowRequest create() {
			return request;
		}
	}

}
