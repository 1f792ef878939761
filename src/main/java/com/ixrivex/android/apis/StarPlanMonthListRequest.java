/*
 * Describes a call of the method tagged "star_plan_month_list", whose reply is a
 * StarPlanMonthListResponse. The three required fields, starid, year and month, are filled only
 * through the Builder constructor, which sets them on a new request that create then returns.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 明星某月行程列表
 * 
 */
@RestMethodName("star_plan_month_list")
@OptionalSessionKey
public class StarPlanMonthListRequest extends RestRequestBase<StarPlanMonthListResponse> {

	@RequiredParam("starid")
	public int starid;
	@RequiredParam("year")
	public int year;
	/**
	 * month is a plain int, and no check in this class limits it to a calendar range, so the
	 * builder passes any value through unchanged.
	 */
	@RequiredParam("month")
	public int month;

	/**
	 * 明星某月行程列表
	 * 
	 */
	public static class Builder {

		private StarPlanMonthListRequest request;

		/**
		 * 明星某月行程列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final int year, final int month) {
			request = new StarPlanMonthListRequest();
			request.starid = starid;
			request.year = year;
			request.month = month;
		}
		public StarPlanMonthListRequest create() {
			return request;
		}
	}

}
