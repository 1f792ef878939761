/*
 * Describes a paged request for the users a given user follows, answered with
 * UserFollowListResponse. It has the same host and parameters as UserFansListRequest and differs
 * only in method name.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 用户关注列表
 * 
 */
@RestHttpBaseUrl("user.fanapp.example")
@RestMethodName("user_follow_list")
@OptionalSessionKey
public class UserFollowListRequest extends RestRequestBase<UserFollowListResponse> {

	@RequiredParam("userid")
	public String userid;
	/**
	 * page is required along with userid; neither parameter has an optional form.
	 */
	@RequiredParam("page")
	public int page;

	/**
	 * 用户关注列表
	 * 
	 */
	public static class Builder {

		private UserFollowListRequest request;

		/**
		 * 用户关注列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String userid, final int page) {
			// The request is created once here, so create() returns this same object every time.
			request = new UserFollowListRequest();
			request.userid = userid;
			request.page = page;
		}
		public UserFollowListRequest create() {
			return request;
		}
	}

}
