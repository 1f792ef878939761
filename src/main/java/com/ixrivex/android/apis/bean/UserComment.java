/*
 * Holds one photo-wall comment: author, text and the reply it targets, all read from JSON. It
 * moves through a Parcel as two nested Parcelables around a string, written and read in the same
 * order: userinfo, text, recomment.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A comment shown under a photo-wall post.
 */
public class UserComment implements Parcelable {
	@JsonProperty("userinfo")
	private UserInfo userinfo;
	@JsonProperty("text")
	private String text;
	@JsonProperty("recomment")
	private StarLightWallCommentReply recomment;

	public UserComment() {
		super();
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public String getText() {
		return text;
	}

	public StarLightWallCommentReply getRecomment() {
		return recomment;
	}

	public static final Creator<UserComment> CREATOR = new Creator<UserComment>() {
		@Override
		public UserComment createFromParcel(Parcel source) {
			UserComment userComment = new UserComment();
			// Each nested object is read with its own class's loader. A null that was written for
			// userinfo or recomment comes back as null.
			userComment.userinfo = source.readParcelable(UserInfo.class.getClassLoader());
			userComment.text = source.readString();
			userComment.recomment = source.readParcelable(StarLightWallCommentReply.class.getClassLoader());
			return userComment;
		}

		@Override
		public UserComment[] newArray(int size) {
			return new UserComment[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// writeParcelable stores each nested object's class name with its data. This is why the
		// reader needs no fixed type here and why null is allowed.
		parcel.writeParcelable(userinfo, flag);
		parcel.writeString(text);
		parcel.writeParcelable(recomment, flag);
	}
}
