/*
 * Holds the pixel dimensions of an image's thumbnail, middle and original versions, filled from
 * JSON keys by the framework mapper and passed between Android components as a Parcel.
 * writeToParcel and CREATOR.createFromParcel handle the three ImgSize values in the same order,
 * thumbnail, middle, origin, and must keep doing so, or each size would land in the wrong field.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * The pixel sizes of the three versions of an image.
 */
public class ImgItemSize implements Parcelable {
	@JsonProperty("thumbnail_pic")
	private ImgSize thumbnail_pic;
	@JsonProperty("middle_pic")
	private ImgSize middle_pic;
	@JsonProperty("origin_pic")
	private ImgSize origin_pic;

	public ImgItemSize() {
		super();
	}

	public ImgSize getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(ImgSize thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public ImgSize getMiddle_pic() {
		return middle_pic;
	}

	public void setMiddle_pic(ImgSize middle_pic) {
		this.middle_pic = middle_pic;
	}

	public ImgSize getOrigin_pic() {
		return origin_pic;
	}

	public void setOrigin_pic(ImgSize origin_pic) {
		this.origin_pic = origin_pic;
	}

	public static final Creator<ImgItemSize> CREATOR = new Creator<ImgItemSize>() {
		@Override
		public ImgItemSize createFromParcel(Parcel source) {
			ImgItemSize imgItemSize = new ImgItemSize();
			// Each nested ImgSize is read with ImgSize's class loader so the Parcel can rebuild
			// that app class; a size written as null by writeParcelable comes back as null.
			imgItemSize.thumbnail_pic = source.readParcelable(ImgSize.class.getClassLoader());
			imgItemSize.middle_pic = source.readParcelable(ImgSize.class.getClassLoader());
			imgItemSize.origin_pic = source.readParcelable(ImgSize.class.getClassLoader());
			return imgItemSize;
		}

		@Override
		public ImgItemSize[] newArray(int size) {
			return new ImgItemSize[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeParcelable(thumbnail_pic, flag);
		parcel.writeParcelable(middle_pic, flag);
		parcel.writeParcelable(origin_pic, flag);
	}
}
