/*
 * Represents one circle: id, title, image, description, message count and publish time come from
 * JSON, while viewType and itemType are local fields with no JSON key. The whole object, the two
 * local fields included, travels through Parcels, so a circle passed to another component keeps
 * its types. writeToParcel and createFromParcel follow the same order of two ints, four strings,
 * an int and then a string.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A circle.
 */
public class QuanziNew implements Parcelable {
	private int viewType;
	/**
	 * itemType has a getter but no setter; within this class it is only assigned in
	 * createFromParcel, so new instances hold 0.
	 */
	private int itemType;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("title")
	private String title;
	@JsonProperty("img")
	private String img;
	@JsonProperty("desc")
	private String desc;
	@JsonProperty("message_num")
	private int message_num;
	@JsonProperty("public_time")
	private String public_time;

	public QuanziNew() {
		super();
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public int getItemType() {
		return itemType;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * message_num can be set here but has no getter; its value leaves the object only through
	 * writeToParcel.
	 */
	public void setMessage_num(int message_num) {
		this.message_num = message_num;
	}

	public String getPublic_time() {
		return public_time;
	}

	public static final Creator<QuanziNew> CREATOR = new Creator<QuanziNew>() {
		@Override
		public QuanziNew createFromParcel(Parcel source) {
			QuanziNew quanziNew = new QuanziNew();
			quanziNew.viewType = source.readInt();
			quanziNew.itemType = source.readInt();
			quanziNew._id = source.readString();
			quanziNew.title = source.readString();
			quanziNew.img = source.readString();
			quanziNew.desc = source.readString();
			quanziNew.message_num = source.readInt();
			quanziNew.public_time = source.readString();
			return quanziNew;
		}

		@Override
		public QuanziNew[] newArray(int size) {
			return new QuanziNew[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(viewType);
		parcel.writeInt(itemType);
		parcel.writeString(_id);
		parcel.writeString(title);
		parcel.writeString(img);
		parcel.writeString(desc);
		parcel.writeInt(message_num);
		parcel.writeString(public_time);
	}
}
