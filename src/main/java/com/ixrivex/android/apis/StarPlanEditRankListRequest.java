/*
 * Defines the request for the star_plan_edit_rank_list method, sent to the base URL named by the
 * class annotation. It pages through results with the required ints starid and page, and the
 * Builder sets both at once.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 编辑中心排行
 * 
 */
@RestHttpBaseUrl("a.fanapp.example")
@RestMethodName("star_plan_edit_rank_list")
@OptionalSessionKey
public class StarPlanEditRankListRequest extends RestRequestBase<StarPlanEditRankListResponse> {

	@RequiredParam("starid")
	public int starid;
	/**
	 * A plain int passed as given; nothing here checks whether it starts at 0 or 1.
	 */
	@RequiredParam("page")
	public int page;

	/**
	 * 编辑中心排行
	 * 
	 */
	public static class Builder {

		private StarPlanEditRankListRequest request;

		/**
		 * 编辑中心排行
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final int page) {
			request = new StarPlanEditRankListRequest();
			request.starid = starid;
			request.page = page;
		}
		/**
		 * Returns the instance built in the constructor, so repeated calls share one request
		 * object.
		 */
		public StarPlanEditRankListRequest create() {
			return request;
		}
	}

}
