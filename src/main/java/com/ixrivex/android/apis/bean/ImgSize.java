/*
 * Stores an image's width and height in pixels, read from JSON or the two-argument constructor and
 * sent through Parcels as two ints. width is written before height and read back in that order;
 * swapping only one side would transpose the dimensions, so a 640 by 480 image would come back as
 * 480 by 640.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * Width and height of an image in pixels.
 */
public class ImgSize implements Parcelable {
	@JsonProperty("width")
	private int width;
	@JsonProperty("height")
	private int height;

	public ImgSize() {
		super();
	}

	public ImgSize(int width, int height) {
		super();
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public static final Creator<ImgSize> CREATOR = new Creator<ImgSize>() {
		@Override
		public ImgSize createFromParcel(Parcel source) {
			ImgSize imgSize = new ImgSize();
			imgSize.width = source.readInt();
			imgSize.height = source.readInt();
			return imgSize;
		}

		@Override
		public ImgSize[] newArray(int size) {
			return new ImgSize[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(width);
		parcel.writeInt(height);
	}
}
