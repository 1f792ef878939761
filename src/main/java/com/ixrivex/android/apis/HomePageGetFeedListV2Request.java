/*
 * Describes a paged homepage_get_feed_list_v2 call for one star. starid, page, count and mode are
 * required ints, and offset is an optional string. The builder copies all five onto a new request
 * in signature order.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 明星主页动态列表
 * 
 */
@RestMethodName("homepage_get_feed_list_v2")
@OptionalSessionKey
public class HomePageGetFeedListV2Request extends RestRequestBase<HomePageGetFeedListV2Response> {

	@RequiredParam("starid")
	public int starid;
	@RequiredParam("page")
	public int page;
	@RequiredParam("count")
	public int count;
	/**
	 * offset is the only optional field, so passing null is allowed; the int fields have no null
	 * state.
	 */
	@OptionalParam("offset")
	public String offset;
	@RequiredParam("mode")
	public int mode;

	/**
	 * 明星主页动态列表
	 * 
	 */
	public static class Builder {

		private HomePageGetFeedListV2Request request;

		/**
		 * 明星主页动态列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final int page, final int count, final String offset, final int mode) {
			// starid, page, count and mode are all ints in the signature, so a swapped pair, such
			// as page and count, compiles and silently stores the wrong values.
			request = new HomePageGetFeedListV2Request();
			request.starid = starid;
			request.page = page;
			request.count = count;
			request.offset = offset;
			request.mode = mode;
		}
		public HomePageGetFeedListV2Request create() {
			return request;
		}
	}

}
