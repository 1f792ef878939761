/*
 * Describes a call of "star_plan_video_list", answered by StarPlanVideoListResponse. Unlike the
 * feed and photo list requests, it tags xcid as optional, while starid and page stay required. The
 * Builder copies starid, xcid, page and offset into a new request, and create returns it.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 明星/行程视频列表
 * 
 */
@RestMethodName("star_plan_video_list")
@OptionalSessionKey
public class StarPlanVideoListRequest extends RestRequestBase<StarPlanVideoListResponse> {

	@RequiredParam("starid")
	public int starid;
	/**
	 * Tagged optional, so callers may pass null for xcid through the Builder.
	 */
	@OptionalParam("xcid")
	public String xcid;
	@RequiredParam("page")
	public int page;
	@OptionalParam("offset")
	public String offset;

	/**
	 * 明星/行程视频列表
	 * 
	 */
	public static class Builder {

		private StarPlanVideoListRequest request;

		/**
		 * 明星/行程视频列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final String xcid, final int page, final String offset) {
			request = new StarPlanVideoListRequest();
			request.starid = starid;
			request.xcid = xcid;
			request.page = page;
			request.offset = offset;
		}
		public StarPlanVideoListRequest create() {
			return request;
		}
	}

}
