/*
 * A ResponseBase whose only own field, ok, is filled from the JSON key "ok" of the answer.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 评论/回复圈子话题
 * 
 */
public class QuanzicommentMessagecommentResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("ok")
	public String ok;
}
