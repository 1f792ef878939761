/*
 * Holds one TV programme, its start time and title, read from JSON, plus an itemType set by the
 * caller, and carries all three through a Parcel. writeToParcel and CREATOR must handle the fields
 * in the same order: itemType, begin_time, title.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A TV programme row of a TV chat room page.
 */
public class StarTvItem implements Parcelable {
	private int itemType;
	@JsonProperty("begin_time")
	private String begin_time;
	@JsonProperty("title")
	private String title;

	public StarTvItem() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getTitle() {
		return title;
	}

	public static final Creator<StarTvItem> CREATOR = new Creator<StarTvItem>() {
		@Override
		public StarTvItem createFromParcel(Parcel source) {
			// Values come back in exactly the order writeToParcel wrote them. Moving one read
			// without moving the matching write shifts every later value into the wrong field.
			StarTvItem starTvItem = new StarTvItem();
			starTvItem.itemType = source.readInt();
			starTvItem.begin_time = source.readString();
			starTvItem.title = source.readString();
			return starTvItem;
		}

		@Override
		public StarTvItem[] newArray(int size) {
			return new StarTvItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(itemType);
		parcel.writeString(begin_time);
		parcel.writeString(title);
	}
}
