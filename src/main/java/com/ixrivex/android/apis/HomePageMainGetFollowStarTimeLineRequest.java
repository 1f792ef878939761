/*
 * Describes a paged homepage_get_follow_star_timeline call with required page, count and mode and
 * an optional offset string. It matches the star feed request minus starid, and the builder copies
 * the four values onto one request.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 首页关注明星的时间线
 * 
 */
@RestMethodName("homepage_get_follow_star_timeline")
@OptionalSessionKey
public class HomePageMainGetFollowStarTimeLineRequest extends RestRequestBase<HomePageMainGetFollowStarTimeLineResponse> {

	@RequiredParam("page")
	public int page;
	@RequiredParam("count")
	public int count;
	/**
	 * Optional, so null is accepted; the three int fields always carry whatever the caller passed.
	 */
	@OptionalParam("offset")
	public String offset;
	@RequiredParam("mode")
	public int mode;

	/**
	 * 首页关注明星的时间线
	 * 
	 */
	public static class Builder {

		private HomePageMainGetFollowStarTimeLineRequest request;

		/**
		 * 首页关注明星的时间线
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int page, final int count, final String offset, final int mode) {
			request = new HomePageMainGetFollowStarTimeLineRequest();
			// page, count and mode are all ints, so argument order in the constructor is the only
			// guard against mixing them up.
			request.page = page;
			request.count = count;
			request.offset = offset;
			request.mode = mode;
		}
		public HomePageMainGetFollowStarTimeLineRequest create() {
			return request;
		}
	}

}
