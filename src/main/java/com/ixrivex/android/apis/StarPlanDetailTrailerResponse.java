/*
 * Holds one trailer's details straight from the JSON keys. Id, title, text, publish time and
 * author are strings, and images is an array of ImgItemwithId. All fields are public and can be
 * changed by callers.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 行程预告详情
 * 
 */
public class StarPlanDetailTrailerResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("_id")
	public String _id;
	@JsonProperty("title")
	public String title;
	@JsonProperty("text")
	public String text;
	@JsonProperty("images")
	public ImgItemwithId[] images;
	@JsonProperty("public_time")
	public String public_time;
	@JsonProperty("author_name")
	public String author_name;
}
