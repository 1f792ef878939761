/*
 * Parameterless request for quanzi_get_huati_homepage_new, answered by
 * QuanziGetHuatiHomepageNewResponse. That answer nests its lunbotu, quanzi_list and message_list
 * parts in one reply, so one call fills the whole homepage model.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 圈子首页
 * 
 */
@RestHttpBaseUrl("userquanzi.android.fanapp.example")
@RestMethodName("quanzi_get_huati_homepage_new")
@OptionalSessionKey
public class QuanziGetHuatiHomepageNewRequest extends RestRequestBase<QuanziGetHuatiHomepageNewResponse> {

	/**
	 * 圈子首页
	 * 
	 */
	public static class Builder {

		private QuanziGetHuatiHomepageNewRequest request;

		/**
		 * 圈子首页
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac) {
			request = new QuanziGetHuatiHomepageNewRequest();
		}
		/**
		 * Each call returns the same request made by the constructor; build a new Builder to get a
		 * separate request.
		 */
		public QuanziGetHuatiHomepageNewRequest create() {
			return request;
		}
	}

}
