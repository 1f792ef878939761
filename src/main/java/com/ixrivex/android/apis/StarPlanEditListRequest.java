/*
 * Defines the request for the star_plan_edit_list method, sent to the base URL named by the class
 * annotation. It takes the required starid, userid, type and page plus an optional offset, and the
 * Builder constructor sets all five in that order.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 编辑中心发布列表
 * 
 */
@RestHttpBaseUrl("a.fanapp.example")
@RestMethodName("star_plan_edit_list")
@OptionalSessionKey
public class StarPlanEditListRequest extends RestRequestBase<StarPlanEditListResponse> {

	@RequiredParam("starid")
	public int starid;
	@RequiredParam("userid")
	public String userid;
	/**
	 * An int here, unlike the String type of the ranking requests, so the caller must pass a
	 * numeric code.
	 */
	@RequiredParam("type")
	public int type;
	@RequiredParam("page")
	public int page;
	/**
	 * Optional, so the Builder accepts null; how an absent value is sent is left to the request
	 * framework.
	 */
	@OptionalParam("offset")
	public String offset;

	/**
	 * 编辑中心发布列表
	 * 
	 */
	public static class Builder {

		private StarPlanEditListRequest request;

		/**
		 * 编辑中心发布列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final String userid, final int type, final int page, final String offset) {
			request = new StarPlanEditListRequest();
			request.starid = starid;
			request.userid = userid;
			request.type = type;
			request.page = page;
			request.offset = offset;
		}
		/**
		 * Returns the instance built in the constructor, so repeated calls share one request
		 * object.
		 */
		public StarPlanEditListRequest create() {
			return request;
		}
	}

}
