package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * The star's introduction text on the star page.
 */
public class MeyuText {
	@JsonProperty("text")
	private String text;

	public MeyuText() {
		super();
	}

	public String getText() {
		return text;
	}
}
