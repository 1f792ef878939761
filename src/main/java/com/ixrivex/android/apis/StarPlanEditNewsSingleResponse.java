/*
 * Holds one news item's reply from JSON: id, title, text, publish time and author as strings,
 * images as an ImgItemwithId array, and a Collector object. All fields are private and read-only
 * through getters.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.Collector;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 编辑中心单条新闻
 * 
 */
public class StarPlanEditNewsSingleResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("_id")
	private String _id;
	@JsonProperty("title")
	private String title;
	@JsonProperty("text")
	private String text;
	@JsonProperty("images")
	private ImgItemwithId[] images;
	@JsonProperty("public_time")
	private String public_time;
	@JsonProperty("author_name")
	private String author_name;
	@JsonProperty("collector")
	private Collector collector;

	public String get_id() {
		return _id;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	/**
	 * Returns the array itself, not a copy, so a caller that changes its elements changes this
	 * response's data.
	 */
	public ImgItemwithId[] getImages() {
		return images;
	}

	public String getPublic_time() {
		return public_time;
	}

	public String getAuthor_name() {
		return author_name;
	}

	/**
	 * Returns whatever the parser stored under collector, which is null if the key was missing and
	 * the parser left it unset.
	 */
	public Collector getCollector() {
		return collector;
	}
}
