/*
 * Holds a profile reply from JSON. Id and nickname are strings, image is an ImgItem, and title,
 * score and rank are ints, all private and exposed only through getters.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 编辑中心个人资料
 * 
 */
public class StarPlanEditProfileResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("_id")
	private String _id;
	@JsonProperty("nickname")
	private String nickname;
	@JsonProperty("image")
	private ImgItem image;
	@JsonProperty("title")
	private int title;
	@JsonProperty("score")
	private int score;
	@JsonProperty("rank")
	private int rank;

	public String get_id() {
		return _id;
	}

	public String getNickname() {
		return nickname;
	}

	public ImgItem getImage() {
		return image;
	}

	/**
	 * title comes back as an int, not text, and like score and rank it stays 0 if the parser never
	 * assigns it.
	 */
	public int getTitle() {
		return title;
	}

	public int getScore() {
		return score;
	}

	public int getRank() {
		return rank;
	}
}
