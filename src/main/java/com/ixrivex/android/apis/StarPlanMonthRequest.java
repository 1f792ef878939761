/*
 * Describes a call of the method tagged "star_plan_month", answered by StarPlanMonthResponse. The
 * required starid is its only parameter, and the Builder copies it into a new request that create
 * returns.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 明星行程月份列表
 * 
 */
@RestMethodName("star_plan_month")
@OptionalSessionKey
public class StarPlanMonthRequest extends RestRequestBase<StarPlanMonthResponse> {

	/**
	 * Tagged with the key "starid"; as an int field it holds 0 on a request made without the
	 * builder.
	 */
	@RequiredParam("starid")
	public int starid;

	/**
	 * 明星行程月份列表
	 * 
	 */
	public static class Builder {

		private StarPlanMonthRequest request;

		/**
		 * 明星行程月份列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid) {
			request = new StarPlanMonthRequest();
			request.starid = starid;
		}
		public StarPlanMonthRequest create() {
			return request;
		}
	}

}
