/*
 * Defines the request for the star_plan_detail_trailer method, which picks one item by the int
 * starid and the string mxid, both tagged required. The Builder sets both fields at once.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 行程预告详情
 * 
 */
@RestMethodName("star_plan_detail_trailer")
@OptionalSessionKey
public class StarPlanDetailTrailerRequest extends RestRequestBase<StarPlanDetailTrailerResponse> {

	@RequiredParam("starid")
	public int starid;
	/**
	 * A String identifier passed through unchanged; the Builder stores null if given null.
	 */
	@RequiredParam("mxid")
	public String mxid;

	/**
	 * 行程预告详情
	 * 
	 */
	public static class Builder {

		private StarPlanDetailTrailerRequest request;

		/**
		 * 行程预告详情
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final String mxid) {
			request = new StarPlanDetailTrailerRequest();
			request.starid = starid;
			request.mxid = mxid;
		}
		/**
		 * Returns the instance built in the constructor, so repeated calls share one request
		 * object.
		 */
		public StarPlanDetailTrailerRequest create() {
			return request;
		}
	}

}
