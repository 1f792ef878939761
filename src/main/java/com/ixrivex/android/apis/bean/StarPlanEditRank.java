package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * An editor in the edit center ranking.
 */
public class StarPlanEditRank {
	private int itemType = 1; // a content row; list headers are set to 0 by the screens
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("rank")
	private int rank;
	@JsonProperty("image")
	private ImgItem image;
	@JsonProperty("nickname")
	private String nickname;
	@JsonProperty("title")
	private int title;
	@JsonProperty("score")
	private int score;

	public StarPlanEditRank() {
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

	public int getRank() {
		return rank;
	}

	public ImgItem getImage() {
		return image;
	}

	public String getNickname() {
		return nickname;
	}

	public int getTitle() {
		return title;
	}

	public int getScore() {
		return score;
	}
}
