/*
 * Represents one comment on a news item: id, publish time, text, author id and info, the comment
 * it replies to, and attitude values. itemType, attitude and isattituded can be set after parsing;
 * the rest have getters only.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A comment on a news item.
 */
public class StarPlanNewsComment {
	/**
	 * Row kind for a list; it has no JSON key and starts at 0.
	 */
	private int itemType;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("public_time")
	private String public_time;
	@JsonProperty("text")
	private String text;
	@JsonProperty("userid")
	private String userid;
	@JsonProperty("userinfo")
	private UserInfo userinfo;
	/**
	 * The replied-to comment from the recomment key. Its type exposes only that comment's user
	 * info.
	 */
	@JsonProperty("recomment")
	private StarPlanNewsCommentReply recomment;
	@JsonProperty("attitude")
	private int attitude;
	@JsonProperty("isattituded")
	private int isattituded;

	public StarPlanNewsComment() {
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

	public String getUserid() {
		return userid;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public StarPlanNewsCommentReply getRecomment() {
		return recomment;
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
}
