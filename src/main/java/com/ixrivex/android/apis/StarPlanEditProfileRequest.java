/*
 * Defines the request for the star_plan_edit_profile method, sent to the base URL named by the
 * class annotation. It names a user within a star's context through the required int starid and
 * string userid, and the Builder sets both.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 编辑中心个人资料
 * 
 */
@RestHttpBaseUrl("a.fanapp.example")
@RestMethodName("star_plan_edit_profile")
@OptionalSessionKey
public class StarPlanEditProfileRequest extends RestRequestBase<StarPlanEditProfileResponse> {

	@RequiredParam("starid")
	public int starid;
	/**
	 * A String, so the Builder stores null if given null, even though the parameter is tagged
	 * required.
	 */
	@RequiredParam("userid")
	public String userid;

	/**
	 * 编辑中心个人资料
	 * 
	 */
	public static class Builder {

		private StarPlanEditProfileRequest request;

		/**
		 * 编辑中心个人资料
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final String userid) {
			request = new StarPlanEditProfileRequest();
			request.starid = starid;
			request.userid = userid;
		}
		/**
		 * Returns the instance built in the constructor, so repeated calls share one request
		 * object.
		 */
		public StarPlanEditProfileRequest create() {
			return request;
		}
	}

}
