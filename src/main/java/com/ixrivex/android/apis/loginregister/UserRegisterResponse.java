/*
 * Profile answer for a registration, with exactly the keys and getters of UserLoginResponse, so
 * code that reads a login answer can read this one field for field. The fields are read-only from
 * outside; ints default to 0 and references to null until set.
 */
package com.ixrivex.android.apis.loginregister;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 用户注册
 * 
 */
public class UserRegisterResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("_id")
	private String _id;
	@JsonProperty("username")
	private String username;
	@JsonProperty("nickname")
	private String nickname;
	@JsonProperty("image")
	private ImgItem image;
	@JsonProperty("isfirst")
	private int isfirst;
	@JsonProperty("fromopen")
	private int fromopen;
	@JsonProperty("sina_uid")
	private String sina_uid;
	@JsonProperty("qq_openid")
	private String qq_openid;

	public String get_id() {
		return _id;
	}

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public ImgItem getImage() {
		return image;
	}

	/**
	 * Treated as a raw int, as in the login answer; no meaning is attached to isfirst here.
	 */
	public int getIsfirst() {
		return isfirst;
	}

	public int getFromopen() {
		return fromopen;
	}

	public String getSina_uid() {
		return sina_uid;
	}

	public String getQq_openid() {
		return qq_openid;
	}
}
