/*
 * Holds one followed user read from JSON: id, nickname, avatar, follow and fan counts, a Follow
 * object and bi_follow, plus a caller-set itemType. Its fields and setters are the same as
 * UserFansListItem's.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A user followed by a user.
 */
public class UserFollowListItem {
	/**
	 * itemType is not mapped from JSON, so it stays 0 until setItemType is called.
	 */
	private int itemType;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("bi_follow")
	private int bi_follow;
	@JsonProperty("nickname")
	private String nickname;
	@JsonProperty("image")
	private ImgItem image;
	@JsonProperty("care_num")
	private int care_num;
	@JsonProperty("fans_num")
	private int fans_num;
	@JsonProperty("follow")
	private Follow follow;

	public UserFollowListItem() {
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

	public int getBi_follow() {
		return bi_follow;
	}

	public void setBi_follow(int bi_follow) {
		this.bi_follow = bi_follow;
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

	public Follow getFollow() {
		return follow;
	}
}
