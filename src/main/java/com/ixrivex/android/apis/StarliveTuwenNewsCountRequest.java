/*
 * Describes a request for the number of new picture-and-text entries of one live event, answered
 * with StarliveTuwenNewsCountResponse. It takes the same starid, xcid and optional timestamp as
 * StarliveTuwenListRequest but has no page.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 直播图文新条数
 * 
 */
@RestHttpBaseUrl("userlive.fanapp.example")
@RestMethodName("starlive_tuwen_news_count")
@OptionalSessionKey
public class StarliveTuwenNewsCountRequest extends RestRequestBase<StarliveTuwenNewsCountResponse> {

	@RequiredParam("starid")
	public int starid;
	@RequiredParam("xcid")
	public String xcid;
	/**
	 * timestamp is the single optional parameter and may be left null.
	 */
	@OptionalParam("timestamp")
	public String timestamp;

	/**
	 * 直播图文新条数
	 * 
	 */
	public static class Builder {

		private StarliveTuwenNewsCountRequest request;

		/**
		 * 直播图文新条数
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final String xcid, final String timestamp) {
			// The request is built once per Builder, so create() gives back this same object on
			// each call.
			request = new StarliveTuwenNewsCountRequest();
			request.starid = starid;
			request.xcid = xcid;
			request.timestamp = timestamp;
		}
		public StarliveTuwenNewsCountRequest create() {
			return request;
		}
	}

}
