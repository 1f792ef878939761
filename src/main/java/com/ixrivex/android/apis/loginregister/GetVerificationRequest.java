/*
 * Request for get_verification, answered by GetVerificationResponse, which carries one salt
 * string. The request class declares no parameter fields, so its annotations and RestRequestBase
 * are all that describe the call.
 */
package com.ixrivex.android.apis.loginregister;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 获取登录验证码(salt)
 * 
 */
@RestHttpBaseUrl("user.fanapp.example")
@RestMethodName("get_verification")
@OptionalSessionKey
public class GetVerificationRequest extends RestRequestBase<GetVerificationResponse> {

	/**
	 * 获取登录验证码(salt)
	 * 
	 */
	public static class Builder {

		private GetVerificationRequest request;

		/**
		 * 获取登录验证码(salt)
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac) {
			request = new GetVerificationRequest();
		}
		/**
		 * Hands back the single request object this Builder owns.
		 */
		public GetVerificationRequest create() {
			return request;
		}
	}

}
