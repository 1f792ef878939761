/*
 * Describes a request to get_user_tag_list with an optional session key, choosing whose tags to
 * fetch through the required userid parameter, and answered by GetUserTagListResponse. The Builder
 * copies userid onto a new request, and create returns that same instance on every call.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 获取用户的标签
 * 
 */
@RestMethodName("get_user_tag_list")
@OptionalSessionKey
public class GetUserTagListRequest extends RestRequestBase<GetUserTagListResponse> {

	@RequiredParam("userid")
	public String userid;

	/**
	 * 获取用户的标签
	 * 
	 */
	public static class Builder {

		private GetUserTagListRequest request;

		/**
		 * 获取用户的标签
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String userid) {
			request = new GetUserTagListRequest();
			request.userid = userid;
		}
		public GetUserTagListRequest create() {
			return request;
		}
	}

}
