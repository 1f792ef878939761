/*
 * Describes a request to remove_user_experience against its own base URL with an optional session
 * key, answered by GetUserExperienceRemoveResponse. The experience to delete is named by the
 * required expid parameter, which is held in the field id. Unlike the add request, this class sets
 * no HTTP method annotation.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 删除用户经历
 * 
 */
@RestHttpBaseUrl("update.android.fanapp.example")
@RestMethodName("remove_user_experience")
@OptionalSessionKey
public class GetUserExperienceRemoveRequest extends RestRequestBase<GetUserExperienceRemoveResponse> {

	@RequiredParam("expid")
	public String id;

	/**
	 * 删除用户经历
	 * 
	 */
	public static class Builder {

		private GetUserExperienceRemoveRequest request;

		/**
		 * 删除用户经历
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String id) {
			request = new GetUserExperienceRemoveRequest();
			// The id given to the Builder becomes the required expid parameter.
			request.id = id;
		}
		public GetUserExperienceRemoveRequest create() {
			return request;
		}
	}

}
