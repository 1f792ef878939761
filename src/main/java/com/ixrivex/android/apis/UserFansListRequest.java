/*
 * Describes a paged request for a user's fans, keyed by the string userid and answered with
 * UserFansListResponse. The Builder fills one request in its constructor and create() returns it.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 用户粉丝列表
 * 
 */
@RestHttpBaseUrl("user.fanapp.example")
@RestMethodName("user_fans_list")
@OptionalSessionKey
public class UserFansListRequest extends RestRequestBase<UserFansListResponse> {

	/**
	 * userid is a String here, while the star requests use an int starid.
	 */
	@RequiredParam("userid")
	public String userid;
	@RequiredParam("page")
	public int page;

	/**
	 * 用户粉丝列表
	 * 
	 */
	public static class Builder {

		private UserFansListRequest request;

		/**
		 * 用户粉丝列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String userid, final int page) {
			// A single request is made per Builder, so every call to create() returns this same
			// instance.
			request = new UserFansListRequest();
			request.userid = userid;
			request.page = page;
		}
		public UserFansListRequest create() {
			return request;
		}
	}

}
