/*
 * Describes a paged request for the picture-and-text entries of one live event, keyed by starid
 * and xcid and answered with StarliveTuwenListResponse. The Builder copies its arguments into one
 * request that create() returns.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 直播图文列表
 * 
 */
@RestHttpBaseUrl("userlive.fanapp.example")
@RestMethodName("starlive_tuwen_list")
@OptionalSessionKey
public class StarliveTuwenListRequest extends RestRequestBase<StarliveTuwenListResponse> {

	@RequiredParam("starid")
	public int starid;
	/**
	 * starid, page and xcid are tagged required; only timestamp is optional and may be null.
	 */
	@RequiredParam("page")
	public int page;
	@RequiredParam("xcid")
	public String xcid;
	@OptionalParam("timestamp")
	public String timestamp;

	/**
	 * 直播图文列表
	 * 
	 */
	public static class Builder {

		private StarliveTuwenListRequest request;

		/**
		 * 直播图文列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final int page, final String xcid, final String timestamp) {
			// Every field is set in this constructor, and create() returns this same instance each
			// time it is called.
			request = new StarliveTuwenListRequest();
			request.starid = starid;
			request.page = page;
			request.xcid = xcid;
			request.timestamp = timestamp;
		}
		public StarliveTuwenListRequest create() {
			return request;
		}
	}

}
