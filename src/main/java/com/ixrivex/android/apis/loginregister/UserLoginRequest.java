/*
 * Login call marked @RestHttpMethod("post"), carrying username and password as required
 * parameters, with its answer typed as UserLoginResponse. The Builder copies both values straight
 * into the public fields, so whatever form of the password the caller passes is what the request
 * holds; this class does no hashing or trimming.
 */
package com.ixrivex.android.apis.loginregister;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 用户登录
 * 
 */
@RestHttpBaseUrl("user.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("user_login")
@OptionalSessionKey
public class UserLoginRequest extends RestRequestBase<UserLoginResponse> {

	@RequiredParam("username")
	public String username;
	@RequiredParam("password")
	public String password;

	/**
	 * 用户登录
	 * 
	 */
	public static class Builder {

		private UserLoginRequest request;

		/**
		 * 用户登录
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String username, final String password) {
			// The fields are public, so code holding the built request can still change them after
			// create().
			request = new UserLoginRequest();
			request.username = username;
			request.password = password;
		}
		public UserLoginRequest create() {
			return request;
		}
	}

}
