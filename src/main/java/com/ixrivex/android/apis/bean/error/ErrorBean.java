package com.ixrivex.android.apis.bean.error;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * Error answer of an upload ({"error_code":...}); error_code is kept as text.
 */
public class ErrorBean {
	@JsonProperty("error_code")
	private String error_code;

	public ErrorBean() {
		super();
	}

	public String getError_code() {
		return error_code;
	}
}
