/*
 * Holds one reply to a circle topic read from JSON: id, top flag, status, topic id, time, text,
 * author id, author and images, plus caller-set itemType and userFloor. The class is not
 * Parcelable. toString lists every field for logging.
 */
package com.ixrivex.android.apis.bean.v2;

import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.framework.core.json.JsonProperty;

import java.util.Arrays;

/**
 * A reply to a circle topic.
 */
public class QuanziHuatiMessagecomment {
	/**
	 * itemType and userFloor are not mapped from JSON and stay 0 until their setters run.
	 */
	private int itemType;
	private int userFloor;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("istop")
	private int istop;
	@JsonProperty("status")
	private int status;
	@JsonProperty("messageid")
	private String messageid;
	@JsonProperty("public_time")
	private String public_time;
	@JsonProperty("text")
	private String text;
	@JsonProperty("userid")
	private String userid;
	@JsonProperty("userinfo")
	private UserInfo userinfo;
	@JsonProperty("images")
	private ImgItemwithId[] images;

	public QuanziHuatiMessagecomment() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getUserFloor() {
		return userFloor;
	}

	public void setUserFloor(int userFloor) {
		this.userFloor = userFloor;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	/**
	 * istop, messageid and userid have setters but no getters, so their values appear only in
	 * toString.
	 */
	public void setIstop(int istop) {
		this.istop = istop;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getPublic_time() {
		return public_time;
	}

	public void setPublic_time(String public_time) {
		this.public_time = public_time;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}

	public ImgItemwithId[] getImages() {
		return images;
	}

	public void setImages(ImgItemwithId[] images) {
		this.images = images;
	}

	/**
	 * Arrays.toString prints each image element rather than the array's identity, and prints
	 * "null" when images is null. The nested userinfo prints through UserInfo.toString.
	 */
	@Override
	public String toString() {
		return "QuanziHuatiMessagecomment [itemType=" + itemType
				+ ", userFloor=" + userFloor
				+ ", _id=" + _id
				+ ", istop=" + istop
				+ ", status=" + status
				+ ", messageid=" + messageid
				+ ", public_time=" + public_time
				+ ", text=" + text
				+ ", userid=" + userid
				+ ", userinfo=" + userinfo
				+ ", images=" + Arrays.toString(images) + "]";
	}
}
