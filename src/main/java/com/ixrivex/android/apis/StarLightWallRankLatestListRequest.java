/*
 * Defines the request for the star_lightwall_rank_latest_list method, with the same two required
 * parameters as the hot ranking request: the int starid and a type string. The Builder sets both
 * at once.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 光影墙最新排行
 * 
 */
@RestMethodName("star_lightwall_rank_latest_list")
@OptionalSessionKey
public class StarLightWallRankLatestListRequest extends RestRequestBase<StarLightWallRankLatestListResponse> {

	@RequiredParam("starid")
	public int starid;
	/**
	 * Passed through as given; nothing here limits which type strings are accepted or rejects
	 * null.
	 */
	@RequiredParam("type")
	public String type;

	/**
	 * 光影墙最新排行
	 * 
	 */
	public static class Builder {

		private StarLightWallRankLatestListRequest request;

		/**
		 * 光影墙最新排行
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final String type) {
			request = new StarLightWallRankLatestListRequest();
			request.starid = starid;
			request.type = type;
		}
		/**
		 * Returns the instance built in the constructor, so repeated calls share one request
		 * object.
		 */
		public StarLightWallRankLatestListRequest create() {
			return request;
		}
	}

}
