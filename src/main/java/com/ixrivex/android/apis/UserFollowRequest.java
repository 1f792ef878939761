/*
 * Describes a POST that follows the user given by userid, answered with UserFollowResponse. It is
 * tagged with the post method, unlike the list requests here, and the Builder fills its single
 * required field.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 关注用户
 * 
 */
@RestHttpBaseUrl("user.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("user_follow")
@OptionalSessionKey
public class UserFollowRequest extends RestRequestBase<UserFollowResponse> {

	@RequiredParam("userid")
	public String userid;

	/**
	 * 关注用户
	 * 
	 */
	public static class Builder {

		private UserFollowRequest request;

		/**
		 * 关注用户
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String userid) {
			// The request is built once per Builder, so repeated create() calls share this one
			// instance.
			request = new UserFollowRequest();
			request.userid = userid;
		}
		public UserFollowRequest create() {
			return request;
		}
	}

}
