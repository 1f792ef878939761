/*
 * Holds one ranked user of the photo wall as read from JSON: id, nickname, avatar image and three
 * counters. Only itemType can change after parsing, since every JSON field has a getter and no
 * setter.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A user in the photo-wall ranking.
 */
public class StarLightWallRankItem {
	/**
	 * Row kind for a list. It has no JSON key, so it stays 0 until setItemType assigns it.
	 */
	private int itemType;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("nickname")
	private String nickname;
	@JsonProperty("image")
	private ImgItem image;
	@JsonProperty("care_num")
	private int care_num;
	@JsonProperty("fans_num")
	private int fans_num;
	@JsonProperty("bezan_num")
	private int bezan_num;

	public StarLightWallRankItem() {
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

	public String getNickname() {
		return nickname;
	}

	public ImgItem getImage() {
		return image;
	}

	public int getCare_num() {
		return care_num;
	}

	public int getFans_num() {
		return fans_num;
	}

	public int getBezan_num() {
		return bezan_num;
	}
}
