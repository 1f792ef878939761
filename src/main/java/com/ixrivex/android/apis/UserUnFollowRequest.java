/*
 * Describes a POST that unfollows the user given by userid, answered with UserUnFollowResponse. It
 * mirrors UserFollowRequest and differs only in method name and response type.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 取消关注用户
 * 
 */
@RestHttpBaseUrl("user.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("user_unfollow")
@OptionalSessionKey
public class UserUnFollowRequest extends RestRequestBase<UserUnFollowResponse> {

	@RequiredParam("userid")
	public String userid;

	/**
	 * 取消关注用户
	 * 
	 */
	public static class Builder {

		private UserUnFollowRequest request;

		/**
		 * 取消关注用户
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String userid) {
			// The request is created once here, so every create() call returns this same object.
			request = new UserUnFollowRequest();
			request.userid = userid;
		}
		public UserUnFollowRequest create() {
			return request;
		}
	}

}
