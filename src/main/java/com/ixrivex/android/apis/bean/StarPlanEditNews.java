/*
 * Represents one news item offered in the edit center: id, news, publish and update times, text,
 * title, images, source, star id and review status. Apart from itemType, every field has a JSON
 * key and a getter only.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A news item offered for editing in the edit center.
 */
public class StarPlanEditNews {
	/**
	 * Because of this initializer, every instance made with the constructor below starts at 1.
	 * Only setItemType changes it afterwards.
	 */
	private int itemType = 1; // a content row; list headers are set to 0 by the screens
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("news_time")
	private String news_time;
	@JsonProperty("public_time")
	private String public_time;
	@JsonProperty("update_time")
	private String update_time;
	@JsonProperty("text")
	private String text;
	@JsonProperty("title")
	private String title;
	@JsonProperty("images")
	private ImgItemwithId[] images;
	@JsonProperty("source")
	private String source;
	@JsonProperty("starid")
	private int starid;
	@JsonProperty("status")
	private int status;

	public StarPlanEditNews() {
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

	public String getNews_time() {
		return news_time;
	}

	public String getPublic_time() {
		return public_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public ImgItemwithId[] getImages() {
		return images;
	}

	public String getSource() {
		return source;
	}

	public int getStarid() {
		return starid;
	}

	public int getStatus() {
		return status;
	}
}
