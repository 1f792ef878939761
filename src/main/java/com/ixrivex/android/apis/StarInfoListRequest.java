/*
 * Defines the request for the star_info_list method, which takes no parameters of its own and may
 * be sent with or without a session key. The nested Builder makes the instance and create hands it
 * out.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 获取全部明星列表
 * 
 */
@RestMethodName("star_info_list")
@OptionalSessionKey
public class StarInfoListRequest extends RestRequestBase<StarInfoListResponse> {

	/**
	 * 获取全部明星列表
	 * 
	 */
	public static class Builder {

		private StarInfoListRequest request;

		/**
		 * 获取全部明星列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac) {
			request = new StarInfoListRequest();
		}
		/**
		 * Returns the instance made in the constructor, so calling create twice gives the same
		 * shared request object.
		 */
		public StarInfoListRequest create() {
			return request;
		}
	}

}
