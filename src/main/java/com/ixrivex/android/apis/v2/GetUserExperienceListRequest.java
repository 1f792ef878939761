/*
 * Describes a request to get_user_experience_list with an optional session key and one optional
 * userid parameter, answered by GetUserExperienceListResponse. The Builder copies the userid onto
 * a new request, and create returns that same object.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 获取用户经历
 * 
 */
@RestMethodName("get_user_experience_list")
@OptionalSessionKey
public class GetUserExperienceListRequest extends RestRequestBase<GetUserExperienceListResponse> {

	@OptionalParam("userid")
	public String userid;

	/**
	 * 获取用户经历
	 * 
	 */
	public static class Builder {

		private GetUserExperienceListRequest request;

		/**
		 * 获取用户经历
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String userid) {
			request = new GetUserExperienceListRequest();
			request.userid = userid;
		}
		/**
		 * Each call returns the same instance, so edits made to the request after create still
		 * reach it.
		 */
		public GetUserExperienceListRequest create() {
			return request;
		}
	}

}
