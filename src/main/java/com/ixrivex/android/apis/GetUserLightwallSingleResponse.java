/*
 * Maps one light-wall post: an id, text, an image array, the author's UserInfo, a publish time,
 * two ints named attitude and isattituded, and a UserCommentList. Only attitude and isattituded
 * have setters, so they are the only fields callers can change after parsing.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.UserCommentList;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 单条光影墙内容
 * 
 */
public class GetUserLightwallSingleResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("_id")
	private String _id;
	@JsonProperty("text")
	private String text;
	/**
	 * Stays null if the mapper leaves it unassigned, so check it before reading its length.
	 */
	@JsonProperty("images")
	private ImgItemwithId[] images;
	@JsonProperty("userinfo")
	private UserInfo userinfo;
	/**
	 * Kept as a raw string; this class does no date parsing.
	 */
	@JsonProperty("public_time")
	private String public_time;
	@JsonProperty("attitude")
	private int attitude;
	@JsonProperty("isattituded")
	private int isattituded;
	@JsonProperty("comments")
	private UserCommentList comments;

	public String get_id() {
		return _id;
	}

	public String getText() {
		return text;
	}

	public ImgItemwithId[] getImages() {
		return images;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public String getPublic_time() {
		return public_time;
	}

	public int getAttitude() {
		return attitude;
	}

	public void setAttitude(int attitude) {
		this.attitude = attitude;
	}

	public int getIsattituded() {
		return isattituded;
	}

	public void setIsattituded(int isattituded) {
		this.isattituded = isattituded;
	}

	public UserCommentList getComments() {
		return comments;
	}
}
