/*
 * Describes the check_username call. Its class annotations give the base URL, the method name and
 * session handling, and the public username field is its one required parameter. RestRequestBase's
 * type argument ties the call to CheckUsernameResponse, and callers obtain an instance through
 * Builder.
 */
package com.ixrivex.android.apis.loginregister;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 检查用户名是否存在
 * 
 */
@RestHttpBaseUrl("user.fanapp.example")
@RestMethodName("check_username")
@OptionalSessionKey
public class CheckUsernameRequest extends RestRequestBase<CheckUsernameResponse> {

	/**
	 * The only parameter sent. The Builder fills it, but because the field is public it can also
	 * be set directly on the built request.
	 */
	@RequiredParam("username")
	public String username;

	/**
	 * 检查用户名是否存在
	 * 
	 */
	public static class Builder {

		private CheckUsernameRequest request;

		/**
		 * 检查用户名是否存在
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String username) {
			// Each Builder owns exactly one request, and create() returns that same object on
			// every call, so a second create() does not give an independent copy.
			request = new CheckUsernameRequest();
			request.username = username;
		}
		public CheckUsernameRequest create() {
			return request;
		}
	}

}
