/*
 * Defines the request for the star_lightwall_list_v2 method. starid and page are required, while
 * userid and offset are optional. The Builder constructor takes the four values in the order
 * starid, userid, page, offset.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 光影墙最新列表
 * 
 */
@RestMethodName("star_lightwall_list_v2")
@OptionalSessionKey
public class StarLightWallListV2Request extends RestRequestBase<StarLightWallListV2Response> {

	@RequiredParam("starid")
	public int starid;
	/**
	 * Tagged optional here, unlike the required userid of the liked-list request, so null may be
	 * passed.
	 */
	@OptionalParam("userid")
	public String userid;
	@RequiredParam("page")
	public int page;
	@OptionalParam("offset")
	public String offset;

	/**
	 * 光影墙最新列表
	 * 
	 */
	public static class Builder {

		private StarLightWallListV2Request request;

		/**
		 * 光影墙最新列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final String userid, final int page, final String offset) {
			request = new StarLightWallListV2Request();
			request.starid = starid;
			request.userid = userid;
			request.page = page;
			request.offset = offset;
		}
		/**
		 * Returns the instance built in the constructor, so repeated calls share one request
		 * object.
		 */
		public StarLightWallListV2Request create() {
			return request;
		}
	}

}
