/*
 * Models the user who collected an item: an id, a nickname and an ImgItem avatar, filled from JSON
 * and passed between components as a Parcelable. Fields are read-only for callers and set only by
 * JSON or by CREATOR.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * The user who collected a news item, photo or video.
 */
public class Collector implements Parcelable {
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("nickname")
	private String nickname;
	@JsonProperty("image")
	private ImgItem image;

	public Collector() {
		super();
	}

	public String get_id() {
		return _id;
	}

	public String getNickname() {
		return nickname;
	}

	public ImgItem getImage() {
		return image;
	}

	public static final Creator<Collector> CREATOR = new Creator<Collector>() {
		@Override
		public Collector createFromParcel(Parcel source) {
			Collector collector = new Collector();
			collector._id = source.readString();
			collector.nickname = source.readString();
			// The nested ImgItem is read with its own class loader, and a null image round-trips
			// as null.
			collector.image = source.readParcelable(ImgItem.class.getClassLoader());
			return collector;
		}

		@Override
		public Collector[] newArray(int size) {
			return new Collector[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// The write order _id, nickname, image must match the read order in createFromParcel.
		parcel.writeString(_id);
		parcel.writeString(nickname);
		parcel.writeParcelable(image, flag);
	}
}
