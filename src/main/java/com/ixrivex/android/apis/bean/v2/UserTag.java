/*
 * Carries a tag string plus two int fields, itemType and tagOn, through parcels so a selectable
 * tag list can pass between components. writeToParcel and CREATOR move all three fields in one
 * fixed order: two ints, then the string.
 */
package com.ixrivex.android.apis.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A user tag, selectable in a list.
 */
public class UserTag implements Parcelable {
	private int itemType;
	private int tagOn;
	@JsonProperty("tag")
	private String tag;

	public UserTag() {
		super();
	}

	public UserTag(String tag) {
		super();
		this.tag = tag;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getTagOn() {
		return tagOn;
	}

	public void setTagOn(int tagOn) {
		this.tagOn = tagOn;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public static final Creator<UserTag> CREATOR = new Creator<UserTag>() {
		@Override
		public UserTag createFromParcel(Parcel source) {
			UserTag userTag = new UserTag();
			// Reads must mirror writeToParcel: two ints, then a string. For itemType 2, tagOn 1
			// and tag "x", the parcel holds 2, 1, "x" and comes back unchanged.
			userTag.itemType = source.readInt();
			userTag.tagOn = source.readInt();
			userTag.tag = source.readString();
			return userTag;
		}

		@Override
		public UserTag[] newArray(int size) {
			return new UserTag[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(itemType);
		parcel.writeInt(tagOn);
		parcel.writeString(tag);
	}
}
