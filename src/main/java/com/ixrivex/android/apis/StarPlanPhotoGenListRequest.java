/*
 * Describes a call of "star_plan_photo_gen_list", answered by StarPlanPhotoGenListResponse, with
 * the same four parameters as the album and HD list requests. The Builder takes xcid first, then
 * starid, page and offset, copies them into a new request, and create returns that object.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 行程普通图片列表
 * 
 */
@RestMethodName("star_plan_photo_gen_list")
@OptionalSessionKey
public class StarPlanPhotoGenListRequest extends RestRequestBase<StarPlanPhotoGenListResponse> {

	@RequiredParam("xcid")
	public String xcid;
	@RequiredParam("starid")
	public int starid;
	@RequiredParam("page")
	public int page;
	/**
	 * Only offset is tagged optional here; the Builder accepts null for it and stores it as given.
	 */
	@OptionalParam("offset")
	public String offset;

	/**
	 * 行程普通图片列表
	 * 
	 */
	public static class Builder {

		private StarPlanPhotoGenListRequest request;

		/**
		 * 行程普通图片列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String xcid, final int starid, final int page, final String offset) {
			request = new StarPlanPhotoGenListRequest();
			request.xcid = xcid;
			request.starid = starid;
			request.page = page;
			request.offset = offset;
		}
		public StarPlanPhotoGenListRequest create() {
			return request;
		}
	}

}
