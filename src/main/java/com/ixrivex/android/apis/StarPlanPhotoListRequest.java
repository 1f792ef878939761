/*
 * Describes a call of "star_plan_photo_list", answered by StarPlanPhotoListResponse. It pages by
 * page alone, with no xcid or offset. The Builder copies starid and page into a new request, and
 * create returns that same request.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 明星图片列表
 * 
 */
@RestMethodName("star_plan_photo_list")
@OptionalSessionKey
public class StarPlanPhotoListRequest extends RestRequestBase<StarPlanPhotoListResponse> {

	@RequiredParam("starid")
	public int starid;
	/**
	 * page has no optional offset beside it, so paging for this call rests on this number only.
	 */
	@RequiredParam("page")
	public int page;

	/**
	 * 明星图片列表
	 * 
	 */
	public static class Builder {

		private StarPlanPhotoListRequest request;

		/**
		 * 明星图片列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final int page) {
			request = new StarPlanPhotoListRequest();
			request.starid = starid;
			request.page = page;
		}
		public StarPlanPhotoListRequest create() {
			return request;
		}
	}

}
