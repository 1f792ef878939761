/*
 * Models one carousel entry of a star page as read from JSON: title, text, type code, image, web
 * page and star id. It also carries nested notification data under two separate keys. No field has
 * a setter, so only the JSON mapping fills them.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A carousel notification of a star page.
 */
public class StarLunbotuItem {
	/**
	 * Mapped from its own key, separate from the data array below.
	 */
	@JsonProperty("notificationxcData")
	private NotificationxcData notificationxcData;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("title")
	private String title;
	@JsonProperty("text")
	private String text;
	@JsonProperty("type")
	private int type;
	@JsonProperty("data")
	private NotificationData[] data;
	@JsonProperty("starid")
	private int starid;
	@JsonProperty("image")
	private ImgItemwithId image;
	@JsonProperty("web_page")
	private String web_page;

	public StarLunbotuItem() {
		super();
	}

	public NotificationxcData getNotificationxcData() {
		return notificationxcData;
	}

	public String get_id() {
		return _id;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public NotificationData[] getData() {
		return data;
	}

	public int getStarid() {
		return starid;
	}

	public ImgItemwithId getImage() {
		return image;
	}

	public String getWeb_page() {
		return web_page;
	}
}
