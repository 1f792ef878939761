/*
 * Describes a homepage_get_all_v2 call for one star, identified by the required int starid. The
 * builder stores starid on a new request, and create() returns that same instance.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 明星主页全部数据
 * 
 */
@RestMethodName("homepage_get_all_v2")
@OptionalSessionKey
public class HomePageGetAllV2Request extends RestRequestBase<HomePageGetAllV2Response> {

	/**
	 * A primitive int, so the field always holds a value, which is 0 only if a caller passes 0.
	 */
	@RequiredParam("starid")
	public int starid;

	/**
	 * 明星主页全部数据
	 * 
	 */
	public static class Builder {

		private HomePageGetAllV2Request request;

		/**
		 * 明星主页全部数据
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid) {
			request = new HomePageGetAllV2Request();
			request.starid = starid;
		}
		/**
		 * Repeated calls return one shared object.
		 */
		public HomePageGetAllV2Request create() {
			return request;
		}
	}

}
