/*
 * Keeps a video's low and high definition addresses, mapped from JSON or set by the two-argument
 * constructor, and sends them through Parcels as two strings. low is written and read before high;
 * since both are strings, swapping only one side would silently hand out the wrong quality
 * address.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * Low and high definition addresses of a video.
 */
public class PlayList implements Parcelable {
	@JsonProperty("low")
	private String low;
	@JsonProperty("high")
	private String high;

	public PlayList() {
		super();
	}

	public PlayList(String low, String high) {
		super();
		this.low = low;
		this.high = high;
	}

	public String getLow() {
		return low;
	}

	public String getHigh() {
		return high;
	}

	public static final Creator<PlayList> CREATOR = new Creator<PlayList>() {
		@Override
		public PlayList createFromParcel(Parcel source) {
			PlayList playList = new PlayList();
			playList.low = source.readString();
			playList.high = source.readString();
			return playList;
		}

		@Override
		public PlayList[] newArray(int size) {
			return new PlayList[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(low);
		parcel.writeString(high);
	}
}
