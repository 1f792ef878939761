/*
 * Describes a paged request for a star's finished live events, answered with
 * StarliveListPreResponse. It uses the same host and parameters as StarliveListAfterRequest and
 * differs only in method name and response type.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 已结束的直播列表
 * 
 */
@RestHttpBaseUrl("userlive.fanapp.example")
@RestMethodName("starlive_list_pre")
@OptionalSessionKey
public class StarliveListPreRequest extends RestRequestBase<StarliveListPreResponse> {

	@RequiredParam("starid")
	public int starid;
	/**
	 * page is required together with starid, while offsetid is optional and may stay null.
	 */
	@RequiredParam("page")
	public int page;
	@OptionalParam("offsetid")
	public String offsetid;

	/**
	 * 已结束的直播列表
	 * 
	 */
	public static class Builder {

		private StarliveListPreRequest request;

		/**
		 * 已结束的直播列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final int page, final String offsetid) {
			// The request is created once per Builder, so repeated create() calls all return this
			// same object.
			request = new StarliveListPreRequest();
			request.starid = starid;
			request.page = page;
			request.offsetid = offsetid;
		}
		public StarliveListPreRequest create() {
			return request;
		}
	}

}
