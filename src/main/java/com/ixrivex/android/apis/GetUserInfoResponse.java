/*
 * Maps a user profile reply: an id, a nickname, an ImgItem image, counts, int flags, sina_ and qq_
 * account strings, and a Follow object. All fields are private. _id, nickname, image, care_num and
 * fans_num have both getters and setters, so callers can change them after parsing. isfirst,
 * fromopen, the sina_ and qq_ fields, and follow expose getters only.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.Follow;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 获取用户资料
 * 
 */
public class GetUserInfoResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	/**
	 * The JSON key _id maps to a field of the same name, so its accessors are get_id and set_id
	 * rather than bean-style names.
	 */
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("nickname")
	private String nickname;
	@JsonProperty("image")
	private ImgItem image;
	/**
	 * care_num and fans_num are primitive ints, so a missing key leaves 0, and that looks the same
	 * as an explicit 0.
	 */
	@JsonProperty("care_num")
	private int care_num;
	@JsonProperty("fans_num")
	private int fans_num;
	@JsonProperty("bi_follow")
	private int bi_follow;
	@JsonProperty("isfirst")
	private int isfirst;
	@JsonProperty("fromopen")
	private int fromopen;
	@JsonProperty("sina_uid")
	private String sina_uid;
	@JsonProperty("sina_nickname")
	private String sina_nickname;
	@JsonProperty("qq_openid")
	private String qq_openid;
	@JsonProperty("qq_nickname")
	private String qq_nickname;
	@JsonProperty("follow")
	private Follow follow;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public ImgItem getImage() {
		return image;
	}

	public void setImage(ImgItem image) {
		this.image = image;
	}

	public int getCare_num() {
		return care_num;
	}

	public void setCare_num(int care_num) {
		this.care_num = care_num;
	}

	public int getFans_num() {
		return fans_num;
	}

	public void setFans_num(int fans_num) {
		this.fans_num = fans_num;
	}

	public void setBi_follow(int bi_follow) {
		this.bi_follow = bi_follow;
	}

	public int getIsfirst() {
		return isfirst;
	}

	public int getFromopen() {
		return fromopen;
	}

	public String getSina_uid() {
		return sina_uid;
	}

	public String getSina_nickname() {
		return sina_nickname;
	}

	public String getQq_openid() {
		return qq_openid;
	}

	public String getQq_nickname() {
		return qq_nickname;
	}

	public Follow getFollow() {
		return follow;
	}
}
