/*
 * Defines the request for the star_plan_edit_news_list method, sent to the base URL named by the
 * class annotation. It takes three required ints, starid, page and count, and has no offset field.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 编辑中心可选新闻列表
 * 
 */
@RestHttpBaseUrl("a.fanapp.example")
@RestMethodName("star_plan_edit_news_list")
@OptionalSessionKey
public class StarPlanEditNewsListRequest extends RestRequestBase<StarPlanEditNewsListResponse> {

	@RequiredParam("starid")
	public int starid;
	@RequiredParam("page")
	public int page;
	/**
	 * A plain int passed as given; nothing here rejects zero or negative values.
	 */
	@RequiredParam("count")
	public int count;

	/**
	 * 编辑中心可选新闻列表
	 * 
	 */
	public static class Builder {

		private StarPlanEditNewsListRequest request;

		/**
		 * 编辑中心可选新闻列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final int page, final int count) {
			request = new StarPlanEditNewsListRequest();
			request.starid = starid;
			request.page = page;
			request.count = count;
		}
		/**
		 * Returns the instance built in the constructor, so repeated calls share one request
		 * object.
		 */
		public StarPlanEditNewsListRequest create() {
			return request;
		}
	}

}
