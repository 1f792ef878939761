/*
 * Describes one featured plan entry: id, author name, publish time, title, text and images. The
 * JSON fields are public, while itemType is private and set only through its setter.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A featured plan entry.
 */
public class StarPlanFeatured {
	/**
	 * Row kind for a list; it has no JSON key and starts at 0.
	 */
	private int itemType;
	@JsonProperty("_id")
	public String _id;
	@JsonProperty("author_name")
	public String author_name;
	@JsonProperty("public_time")
	public String public_time;
	@JsonProperty("title")
	public String title;
	@JsonProperty("text")
	public String text;
	@JsonProperty("images")
	public ImgItemwithId[] images;

	public StarPlanFeatured() {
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

	public String getPublic_time() {
		return public_time;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public ImgItemwithId[] getImages() {
		return images;
	}
}
