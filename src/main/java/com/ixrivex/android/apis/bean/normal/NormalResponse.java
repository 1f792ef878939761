/*
 * Generic request result: a ResponseBase with one JSON field, ok, kept as a string and exposed
 * read-only through getOk.
 */
package com.ixrivex.android.apis.bean.normal;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 通用结果
 * 
 */
public class NormalResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("ok")
	private String ok;

	public String getOk() {
		return ok;
	}
}
