/*
 * Pairs an image's id with its ImgItem addresses and its ImgItemSize dimensions, filled from JSON
 * and carried through Parcels. The parcel layout is one string followed by two nested Parcelables,
 * and CREATOR reads exactly what writeToParcel writes, in that order. size has a getter but no
 * setter, so after creation it is only assigned by the full constructor or by parcel rebuilding.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * An image with its id and, when known, its pixel sizes.
 */
public class ImgItemwithId implements Parcelable {
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("img_url")
	public ImgItem img_url;
	@JsonProperty("size")
	private ImgItemSize size;

	public ImgItemwithId() {
		super();
	}

	public ImgItemwithId(String _id, ImgItem img_url, ImgItemSize size) {
		super();
		this._id = _id;
		this.img_url = img_url;
		this.size = size;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public ImgItem getImg_url() {
		return img_url;
	}

	public void setImg_url(ImgItem img_url) {
		this.img_url = img_url;
	}

	public ImgItemSize getSize() {
		return size;
	}

	public static final Creator<ImgItemwithId> CREATOR = new Creator<ImgItemwithId>() {
		@Override
		public ImgItemwithId createFromParcel(Parcel source) {
			ImgItemwithId imgItemwithId = new ImgItemwithId();
			// _id is written first as a plain string, so it must also be read first, before either
			// nested object, or the nested reads would start at the wrong position.
			imgItemwithId._id = source.readString();
			imgItemwithId.img_url = source.readParcelable(ImgItem.class.getClassLoader());
			imgItemwithId.size = source.readParcelable(ImgItemSize.class.getClassLoader());
			return imgItemwithId;
		}

		@Override
		public ImgItemwithId[] newArray(int size) {
			return new ImgItemwithId[size];
		}
	};

	@Override
	public String toString() {
		// The nested img_url and size are printed through their own toString methods.
		return "ImgItemwithId [_id=" + _id
				+ ", img_url=" + img_url
				+ ", size=" + size + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(_id);
		parcel.writeParcelable(img_url, flag);
		parcel.writeParcelable(size, flag);
	}
}
