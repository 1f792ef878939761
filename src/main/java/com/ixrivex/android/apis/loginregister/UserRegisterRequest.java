package com.ixrivex.android.apis.loginregister;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 用户注册
 * Creates the account (the new user is logged in by the answer, as by user_login).
 */
@RestHttpBaseUrl("user.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("user_register")
@OptionalSessionKey
public class UserRegisterRequest extends RestRequestBase<UserRegisterResponse> {

	@RequiredParam("username")
	public String username;
	/** md5 of the plain password, as the app stores it. */
	@RequiredParam("password")
	public String password;
	@OptionalParam("nickname")
	public String nickname;
	/** Access token of a weibo account to link, from the web authorization. */
	@OptionalParam("sina_token")
	public String sina_token;
	/** Access token of a QQ account to link, from the web authorization. */
	@OptionalParam("qq_token")
	public String qq_token;

	public static class Builder {

		private UserRegisterRequest request;

		/**
		 * @param channelId 渠道编号
		 * @param imei 移动设备IMEI号码
		 * @param mac 移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String username,
				final String password, final String nickname, final String sinaToken, final String qqToken) {
			request = new UserRegisterRequest();
			request.username = username;
			request.password = password;
			request.nickname = nickname;
			request.sina_token = sinaToken;
			request.qq_token = qqToken;
		}

		public UserRegisterRequest create() {
			return request;
		}
	}

}
