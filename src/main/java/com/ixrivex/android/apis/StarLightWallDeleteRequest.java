/*
 * Defines a POST request for the star_lightwall_delete method, sent to the base URL given by the
 * class annotation, not the default host. It names the star by the int starid and the entry to
 * delete by the string messageid, and both are filled in by the Builder constructor.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 删除光影墙内容
 * 
 */
@RestHttpBaseUrl("update.android.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("star_lightwall_delete")
@OptionalSessionKey
public class StarLightWallDeleteRequest extends RestRequestBase<StarLightWallDeleteResponse> {

	@RequiredParam("starid")
	public int starid;
	/**
	 * A String, so the Builder stores whatever it receives, including null. Nothing here checks it
	 * before the request goes out.
	 */
	@RequiredParam("messageid")
	public String messageid;

	/**
	 * 删除光影墙内容
	 * 
	 */
	public static class Builder {

		private StarLightWallDeleteRequest request;

		/**
		 * 删除光影墙内容
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid, final String messageid) {
			request = new StarLightWallDeleteRequest();
			request.starid = starid;
			request.messageid = messageid;
		}
		/**
		 * Returns the instance built in the constructor, so repeated calls share one request
		 * object.
		 */
		public StarLightWallDeleteRequest create() {
			return request;
		}
	}

}
