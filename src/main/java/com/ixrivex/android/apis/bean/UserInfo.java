/*
 * Holds a user's id, nickname and avatar image read from JSON, with setters for each. The class
 * passes through a Parcel, and other beans here nest it for their authors. Fields are written and
 * read in the order _id, nickname, image.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A user: id, nickname and avatar.
 */
public class UserInfo implements Parcelable {
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("nickname")
	private String nickname;
	@JsonProperty("image")
	private ImgItem image;

	public UserInfo() {
		super();
	}

	/**
	 * Builds an instance directly, without JSON, for example for a locally created message or
	 * comment.
	 */
	public UserInfo(String _id, String nickname, ImgItem image) {
		super();
		this._id = _id;
		this.nickname = nickname;
		this.image = image;
	}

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

	public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
		@Override
		public UserInfo createFromParcel(Parcel source) {
			UserInfo userInfo = new UserInfo();
			userInfo._id = source.readString();
			userInfo.nickname = source.readString();
			// The avatar is rebuilt with ImgItem's class loader. A null image comes back as null.
			userInfo.image = source.readParcelable(ImgItem.class.getClassLoader());
			return userInfo;
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

	/**
	 * The image is joined into the string through its own toString, so a null image prints as
	 * "null".
	 */
	@Override
	public String toString() {
		return "UserInfo [_id=" + _id
				+ ", nickname=" + nickname
				+ ", image=" + image + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// Order must stay _id, nickname, image to match createFromParcel.
		parcel.writeString(_id);
		parcel.writeString(nickname);
		parcel.writeParcelable(image, flag);
	}
}
