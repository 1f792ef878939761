/*
 * Describes a call of "star_plan_news_list", answered by StarPlanNewsResponse. It is paged by page
 * and an optional offset, and shaped by an int mode. The Builder constructor puts starid, page,
 * offset and mode into a new request, and create returns that same object on each call.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 明星新闻列表
 * 
 */
@RestMethodName("star_plan_news_list")
@OptionalSessionKey
public class StarPlanNewsRequest extends RestRequestBase<StarPlanNewsResponse> {

	@RequiredParam("starid")
	public int starid;
	@RequiredParam("page")
	public int page;
	@OptionalParam("offset")
	public String offset;
	/**
	 * mode is an int here, while the weibo comment list request sends its mode as a String.
	 */
	@RequiredParam("mode")
	public int mode;

	/**
	 * 明星新闻列表
	 * 
	 */
	public static class Builder {

		private StarPlanNewsRequest request;

		/**
		 * 明星新闻列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final int page, final String offset, final int mode) {
			request = new StarPlanNewsRequest();
			request.starid = starid;
			request.page = page;
			request.offset = offset;
			request.mode = mode;
		}
		public StarPlanNewsRequest create() {
			return request;
		}
	}

}
