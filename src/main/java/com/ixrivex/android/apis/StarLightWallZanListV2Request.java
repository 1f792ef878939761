/*
 * Defines the request for the star_lightwall_zan_list_v2 method. starid, userid and page are
 * required and offset is optional. The Builder constructor takes them in the order starid, userid,
 * page, offset.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 用户赞过的光影墙列表
 * 
 */
@RestMethodName("star_lightwall_zan_list_v2")
@OptionalSessionKey
public class StarLightWallZanListV2Request extends RestRequestBase<StarLightWallZanListV2Response> {

	@RequiredParam("starid")
	public int starid;
	/**
	 * Tagged required here, whereas the latest-list request marks userid optional, so callers
	 * should supply a real user id.
	 */
	@RequiredParam("userid")
	public String userid;
	@RequiredParam("page")
	public int page;
	@OptionalParam("offset")
	public String offset;

	/**
	 * 用户赞过的光影墙列表
	 * 
	 */
	public static class Builder {

		private StarLightWallZanListV2Request request;

		/**
		 * 用户赞过的光影墙列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final String userid, final int page, final String offset) {
			request = new StarLightWallZanListV2Request();
			request.starid = starid;
			request.userid = userid;
			request.page = page;
			request.offset = offset;
		}
		/**
		 * Returns the instance built in the constructor, so repeated calls share one request
		 * object.
		 */
		public StarLightWallZanListV2Request create() {
			return request;
		}
	}

}
