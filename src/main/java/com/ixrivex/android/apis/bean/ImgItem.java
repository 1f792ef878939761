/*
 * Holds the thumbnail, middle and original forms of one image as strings, filled from JSON or set
 * directly, and passed between Android components as a Parcelable. All three fields are parcelled
 * as strings in a fixed order, and toString prints them for logging.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * The three sizes of one image, as URLs (or local paths before upload).
 */
public class ImgItem implements Parcelable {
	@JsonProperty("thumbnail_pic")
	private String thumbnail_pic;
	@JsonProperty("middle_pic")
	private String middle_pic;
	@JsonProperty("origin_pic")
	private String origin_pic;

	public ImgItem() {
		super();
	}

	/**
	 * Arguments come smallest first: thumbnail, middle, then original.
	 */
	public ImgItem(String thumbnail_pic, String middle_pic, String origin_pic) {
		super();
		this.thumbnail_pic = thumbnail_pic;
		this.middle_pic = middle_pic;
		this.origin_pic = origin_pic;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public String getMiddle_pic() {
		return middle_pic;
	}

	public void setMiddle_pic(String middle_pic) {
		this.middle_pic = middle_pic;
	}

	public String getOrigin_pic() {
		return origin_pic;
	}

	public void setOrigin_pic(String origin_pic) {
		this.origin_pic = origin_pic;
	}

	public static final Creator<ImgItem> CREATOR = new Creator<ImgItem>() {
		@Override
		public ImgItem createFromParcel(Parcel source) {
			ImgItem imgItem = new ImgItem();
			// The read order thumbnail, middle, origin must match writeToParcel; a null string
			// written there reads back as null.
			imgItem.thumbnail_pic = source.readString();
			imgItem.middle_pic = source.readString();
			imgItem.origin_pic = source.readString();
			return imgItem;
		}

		@Override
		public ImgItem[] newArray(int size) {
			return new ImgItem[size];
		}
	};

	@Override
	public String toString() {
		// Null fields print as the text null, for example ImgItem [thumbnail_pic=null,
		// middle_pic=a, origin_pic=b].
		return "ImgItem [thumbnail_pic=" + thumbnail_pic
				+ ", middle_pic=" + middle_pic
				+ ", origin_pic=" + origin_pic + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// Keep this order in step with createFromParcel, since parcel values are read by position,
		// not by name.
		parcel.writeString(thumbnail_pic);
		parcel.writeString(middle_pic);
		parcel.writeString(origin_pic);
	}
}
