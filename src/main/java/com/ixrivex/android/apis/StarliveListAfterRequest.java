/*
 * Describes a paged request for a star's upcoming live events, answered with
 * StarliveListAfterResponse. The nested Builder fills the request's public fields in its
 * constructor, and create() hands back that single instance.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 即将开始的直播列表
 * 
 */
@RestHttpBaseUrl("userlive.fanapp.example")
@RestMethodName("starlive_list_after")
@OptionalSessionKey
public class StarliveListAfterRequest extends RestRequestBase<StarliveListAfterResponse> {

	/**
	 * starid and page are tagged required; offsetid is optional and may be left null.
	 */
	@RequiredParam("starid")
	public int starid;
	@RequiredParam("page")
	public int page;
	@OptionalParam("offsetid")
	public String offsetid;

	/**
	 * 即将开始的直播列表
	 * 
	 */
	public static class Builder {

		private StarliveListAfterRequest request;

		/**
		 * 即将开始的直播列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final int page, final String offsetid) {
			// One request object is made per Builder, so create() returns the same object on every
			// call and a change to one result shows in all of them.
			request = new StarliveListAfterRequest();
			request.starid = starid;
			request.page = page;
			request.offsetid = offsetid;
		}
		public StarliveListAfterRequest create() {
			return request;
		}
	}

}
