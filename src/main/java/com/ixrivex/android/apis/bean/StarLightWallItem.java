/*
 * Models one photo-wall post: id, publish time, text, praise count in attitude, the ImgItemwithId
 * images, the author's UserInfo, a UserCommentList and an isattituded int come from JSON, plus the
 * local itemType and viewType. It can be built by the JSON mapper, by the full constructor or from
 * a Parcel, and the parcel form covers every field, the two local ints included. Setters exist for
 * attitude, isattituded and images, so these can change after creation.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

import java.util.Arrays;

/**
 * A photo-wall post: text, images, author, praise count and comments.
 */
public class StarLightWallItem implements Parcelable {
	/**
	 * itemType and viewType have no JSON key and are not set by either constructor, so they stay 0
	 * until their setters run or a Parcel restores them.
	 */
	private int itemType;
	private int viewType;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("public_time")
	private String public_time;
	@JsonProperty("text")
	private String text;
	@JsonProperty("attitude")
	private int attitude;
	@JsonProperty("images")
	private ImgItemwithId[] images;
	@JsonProperty("userinfo")
	private UserInfo userinfo;
	@JsonProperty("comments")
	private UserCommentList comments;
	@JsonProperty("isattituded")
	private int isattituded;

	public StarLightWallItem() {
		super();
	}

	/**
	 * The parameters come in a different order from the fields, with attitude and public_time
	 * after userinfo, so positional calls must follow this signature rather than the field list.
	 */
	public StarLightWallItem(String _id, String text, ImgItemwithId[] images, UserInfo userinfo, int attitude, String public_time, UserCommentList comments, int isattituded) {
		super();
		this._id = _id;
		this.text = text;
		this.images = images;
		this.userinfo = userinfo;
		this.attitude = attitude;
		this.public_time = public_time;
		this.comments = comments;
		this.isattituded = isattituded;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public String get_id() {
		return _id;
	}

	public String getPublic_time() {
		return public_time;
	}

	public String getText() {
		return text;
	}

	public int getAttitude() {
		return attitude;
	}

	public void setAttitude(int attitude) {
		this.attitude = attitude;
	}

	public ImgItemwithId[] getImages() {
		return images;
	}

	public void setImages(ImgItemwithId[] images) {
		this.images = images;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public UserCommentList getComments() {
		return comments;
	}

	public int getIsattituded() {
		return isattituded;
	}

	public void setIsattituded(int isattituded) {
		this.isattituded = isattituded;
	}

	public static final Creator<StarLightWallItem> CREATOR = new Creator<StarLightWallItem>() {
		@Override
		public StarLightWallItem createFromParcel(Parcel source) {
			StarLightWallItem starLightWallItem = new StarLightWallItem();
			starLightWallItem.itemType = source.readInt();
			starLightWallItem.viewType = source.readInt();
			starLightWallItem._id = source.readString();
			starLightWallItem.public_time = source.readString();
			starLightWallItem.text = source.readString();
			starLightWallItem.attitude = source.readInt();
			// images is read with createTypedArray and ImgItemwithId.CREATOR, matching
			// writeTypedArray on the write side; a null array written that way comes back as null.
			starLightWallItem.images = source.createTypedArray(ImgItemwithId.CREATOR);
			starLightWallItem.userinfo = source.readParcelable(UserInfo.class.getClassLoader());
			starLightWallItem.comments = source.readParcelable(UserCommentList.class.getClassLoader());
			starLightWallItem.isattituded = source.readInt();
			return starLightWallItem;
		}

		@Override
		public StarLightWallItem[] newArray(int size) {
			return new StarLightWallItem[size];
		}
	};

	@Override
	public String toString() {
		// Arrays.toString is used for images because an array's own toString prints only its type
		// and hash; this way each ImgItemwithId appears through its own toString.
		return "StarLightWallItem [itemType=" + itemType
				+ ", viewType=" + viewType
				+ ", _id=" + _id
				+ ", public_time=" + public_time
				+ ", text=" + text
				+ ", attitude=" + attitude
				+ ", images=" + Arrays.toString(images)
				+ ", userinfo=" + userinfo
				+ ", comments=" + comments
				+ ", isattituded=" + isattituded + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// Writes the ten values in exactly the order createFromParcel reads them: two ints, three
		// strings, an int, the typed array, two Parcelables, then an int.
		parcel.writeInt(itemType);
		parcel.writeInt(viewType);
		parcel.writeString(_id);
		parcel.writeString(public_time);
		parcel.writeString(text);
		parcel.writeInt(attitude);
		parcel.writeTypedArray(images, flag);
		parcel.writeParcelable(userinfo, flag);
		parcel.writeParcelable(comments, flag);
		parcel.writeInt(isattituded);
	}
}
