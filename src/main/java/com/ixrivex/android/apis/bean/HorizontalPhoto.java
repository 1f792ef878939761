/*
 * Models a photo chosen for a topic being published, as one row of a horizontal strip. It has no
 * JSON mapping; its fields are set through setters and copied through a parcel in a fixed order.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo chosen for a topic being published; a row of the horizontal photo strip.
 */
public class HorizontalPhoto implements Parcelable {
	/**
	 * A row tag set through setItemType; 0 until set.
	 */
	private int itemType;
	/**
	 * Image location as a string, set through setImage_url; null until set.
	 */
	private String image_url;

	public HorizontalPhoto() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public static final Creator<HorizontalPhoto> CREATOR = new Creator<HorizontalPhoto>() {
		@Override
		public HorizontalPhoto createFromParcel(Parcel source) {
			HorizontalPhoto horizontalPhoto = new HorizontalPhoto();
			// Must read itemType then image_url, the same order writeToParcel writes them.
			horizontalPhoto.itemType = source.readInt();
			horizontalPhoto.image_url = source.readString();
			return horizontalPhoto;
		}

		@Override
		public HorizontalPhoto[] newArray(int size) {
			return new HorizontalPhoto[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// Changing this order without changing createFromParcel would read the string into the
		// wrong slot.
		parcel.writeInt(itemType);
		parcel.writeString(image_url);
	}
}
