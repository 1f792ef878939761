package com.ixrivex.android.apis.bean;

import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A carousel entry of the circles page: image, title and the topic it opens.
 */
public class QuanziHuatiLunbotu {
	@JsonProperty("quanziHuatiMessage")
	private QuanziHuatiMessage quanziHuatiMessage;
	@JsonProperty("image_url")
	private String image_url;
	@JsonProperty("title")
	private String title;

	public QuanziHuatiLunbotu() {
		super();
	}

	public QuanziHuatiMessage getQuanziHuatiMessage() {
		return quanziHuatiMessage;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getTitle() {
		return title;
	}
}
