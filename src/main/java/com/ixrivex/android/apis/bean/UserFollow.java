/*
 * Wraps a followed star's StarInfoListItem and an int type read from JSON, and carries both
 * through a Parcel. The nested star info is written first and read back first. setStarinfo lets
 * the caller replace the star object after parsing.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A followed star.
 */
public class UserFollow implements Parcelable {
	@JsonProperty("starinfo")
	private StarInfoListItem starinfo;
	@JsonProperty("type")
	private int type;

	public UserFollow() {
		super();
	}

	public StarInfoListItem getStarinfo() {
		return starinfo;
	}

	public void setStarinfo(StarInfoListItem starinfo) {
		this.starinfo = starinfo;
	}

	public int getType() {
		return type;
	}

	public static final Creator<UserFollow> CREATOR = new Creator<UserFollow>() {
		@Override
		public UserFollow createFromParcel(Parcel source) {
			UserFollow userFollow = new UserFollow();
			// Uses StarInfoListItem's class loader to rebuild the nested object. The order,
			// starinfo then type, must match writeToParcel.
			userFollow.starinfo = source.readParcelable(StarInfoListItem.class.getClassLoader());
			userFollow.type = source.readInt();
			return userFollow;
		}

		@Override
		public UserFollow[] newArray(int size) {
			return new UserFollow[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// writeParcelable accepts a null starinfo, which comes back as null on read.
		parcel.writeParcelable(starinfo, flag);
		parcel.writeInt(type);
	}
}
