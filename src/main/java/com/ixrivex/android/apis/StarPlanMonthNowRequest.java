/*
 * Describes a call of the method tagged "star_plan_month_now", answered by
 * StarPlanMonthNowResponse. Its only parameter is the required starid. The Builder stores that
 * value in a new request, and create returns that instance.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 明星当前/下一个行程
 * 
 */
@RestMethodName("star_plan_month_now")
@OptionalSessionKey
public class StarPlanMonthNowRequest extends RestRequestBase<StarPlanMonthNowResponse> {

	@RequiredParam("starid")
	public int starid;

	/**
	 * 明星当前/下一个行程
	 * 
	 */
	public static class Builder {

		private StarPlanMonthNowRequest request;

		/**
		 * 明星当前/下一个行程
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid) {
			request = new StarPlanMonthNowRequest();
			request.starid = starid;
		}
		/**
		 * Gives back the request built in the constructor rather than a copy of it.
		 */
		public StarPlanMonthNowRequest create() {
			return request;
		}
	}

}
