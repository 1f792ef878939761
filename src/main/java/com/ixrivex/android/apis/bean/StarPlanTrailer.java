/*
 * A trailer row: public id, title and text from JSON, plus a row kind that has no setter and so
 * stays 0.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A plan trailer row.
 */
public class StarPlanTrailer {
	private int itemType;
	@JsonProperty("_id")
	public String _id;
	@JsonProperty("title")
	public String title;
	@JsonProperty("text")
	public String text;

	public StarPlanTrailer() {
		super();
	}

	public int getItemType() {
		return itemType;
	}
}
