/*
 * Defines the request for the star_info_list_test method, typed to StarInfoListTestResponse, with
 * no parameters of its own and an optional session key. The nested Builder makes the instance and
 * create hands it out.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 获取全部明星列表(测试)
 * 
 */
@RestMethodName("star_info_list_test")
@OptionalSessionKey
public class StarInfoListTestRequest extends RestRequestBase<StarInfoListTestResponse> {

	/**
	 * 获取全部明星列表(测试)
	 * 
	 */
	public static class Builder {

		private StarInfoListTestRequest request;

		/**
		 * 获取全部明星列表(测试)
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac) {
			request = new StarInfoListTestRequest();
		}
		/**
		 * Returns the instance made in the constructor, so calling create twice gives the same
		 * shared request object.
		 */
		public StarInfoListTestRequest create() {
			return request;
		}
	}

}
