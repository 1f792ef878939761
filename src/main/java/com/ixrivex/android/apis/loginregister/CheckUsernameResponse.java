/*
 * Answer to check_username. It exposes the single "ok" value as a raw string; nothing here parses
 * it into a boolean, and it is null until assigned.
 */
package com.ixrivex.android.apis.loginregister;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 检查用户名是否存在
 * 
 */
public class CheckUsernameResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("ok")
	private String ok;

	public String getOk() {
		return ok;
	}
}
