/*
 * Describes a request to get_userinfo_detail with an optional session key, naming the user through
 * the required userid parameter, and answered by GetUserInfoDetailResponse. The Builder copies
 * userid onto a new request, and create returns that instance.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 获取用户详细资料
 * 
 */
@RestMethodName("get_userinfo_detail")
@OptionalSessionKey
public class GetUserInfoDetailRequest extends RestRequestBase<GetUserInfoDetailResponse> {

	@RequiredParam("userid")
	public String userid;

	/**
	 * 获取用户详细资料
	 * 
	 */
	public static class Builder {

		private GetUserInfoDetailRequest request;

		/**
		 * 获取用户详细资料
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String userid) {
			request = new GetUserInfoDetailRequest();
			// A null userid is stored as is, because nothing here checks the value before it is
			// used as the required parameter.
			request.userid = userid;
		}
		public GetUserInfoDetailRequest create() {
			return request;
		}
	}

}
