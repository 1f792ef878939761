/*
 * Represents one comment on a photo: id, publish time, text, author info and the comment it
 * replies to. Only itemType can be set after parsing.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A comment on a photo.
 */
public class StarPlanPhotoComment {
	private int itemType;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("public_time")
	private String public_time;
	@JsonProperty("text")
	private String text;
	@JsonProperty("userinfo")
	private UserInfo userinfo;
	/**
	 * The replied-to comment from the recomment key; its type exposes only that comment's user
	 * info.
	 */
	@JsonProperty("recomment")
	private StarPlanPhotoCommentReply recomment;

	public StarPlanPhotoComment() {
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

	public String getPublic_time() {
		return public_time;
	}

	public String getText() {
		return text;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public StarPlanPhotoCommentReply getRecomment() {
		return recomment;
	}
}
