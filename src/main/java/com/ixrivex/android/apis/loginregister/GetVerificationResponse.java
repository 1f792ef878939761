/*
 * Answer to get_verification: one string under the "salt" key, exposed read-only through getSalt
 * and null until set.
 */
package com.ixrivex.android.apis.loginregister;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 获取登录验证码(salt)
 * 
 */
public class GetVerificationResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("salt")
	private String salt;

	public String getSalt() {
		return salt;
	}
}
