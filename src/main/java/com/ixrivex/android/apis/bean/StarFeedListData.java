/*
 * Holds one weibo entry inside a star feed row: the author and original author names, an ImgItem
 * of image addresses, page and source links, and the text. The class offers getters alone, so
 * values come only from the JSON keys; StarFeedListItem holds an array of these.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A weibo entry of a star feed row.
 */
public class StarFeedListData {
	@JsonProperty("author_name")
	private String author_name;
	@JsonProperty("origin_author")
	private String origin_author;
	@JsonProperty("img_url")
	private ImgItem img_url;
	@JsonProperty("url_page")
	private String url_page;
	@JsonProperty("url_source")
	private String url_source;
	@JsonProperty("text")
	private String text;

	public StarFeedListData() {
		super();
	}

	public String getAuthor_name() {
		return author_name;
	}

	public String getOrigin_author() {
		return origin_author;
	}

	public ImgItem getImg_url() {
		return img_url;
	}

	public String getUrl_page() {
		return url_page;
	}

	public String getUrl_source() {
		return url_source;
	}

	public String getText() {
		return text;
	}
}
