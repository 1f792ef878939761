/*
 * A photo-text post of a live: author id, name and avatar, content, attached images and publish
 * time.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A photo-text entry of a live.
 */
public class StarLiveTuwenListItem {
	/**
	 * Row kind for a list, private and without a JSON key. The JSON fields below are public, and
	 * author_id, content and author_img have no getters, so callers read those three directly.
	 */
	private int itemType;
	@JsonProperty("_id")
	public String _id;
	@JsonProperty("author_id")
	public String author_id;
	@JsonProperty("author_name")
	public String author_name;
	@JsonProperty("content")
	public String content;
	@JsonProperty("author_img")
	public String author_img;
	@JsonProperty("img")
	public ImgItem[] img;
	@JsonProperty("pubtime")
	public String pubtime;

	public StarLiveTuwenListItem() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String get_id() {
		return _id;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public ImgItem[] getImg() {
		return img;
	}

	public String getPubtime() {
		return pubtime;
	}
}
