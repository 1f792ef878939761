/*
 * Holds one comment on a weibo online record, read from JSON, with a caller-set itemType. It
 * carries all fields, including the nested UserInfo author, through a Parcel. attitude and
 * isattituded have setters, so the caller can change them after parsing while the other JSON
 * fields stay read-only.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A comment on a star's weibo online record.
 */
public class StarWeiboOnlineComment implements Parcelable {
	private int itemType;
	@JsonProperty("_id")
	private String _id;
	/**
	 * Both counters are plain ints mapped from JSON. Their setters are the only members besides
	 * setItemType that change parsed state.
	 */
	@JsonProperty("attitude")
	private int attitude;
	@JsonProperty("isattituded")
	private int isattituded;
	@JsonProperty("public_time")
	private String public_time;
	@JsonProperty("text")
	private String text;
	@JsonProperty("userid")
	private String userid;
	@JsonProperty("userinfo")
	private UserInfo userinfo;

	public StarWeiboOnlineComment() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String get_id() {
		return _id;
	}

	public int getAttitude() {
		return attitude;
	}

	public void setAttitude(int attitude) {
		this.attitude = attitude;
	}

	public int getIsattituded() {
		return isattituded;
	}

	public void setIsattituded(int isattituded) {
		this.isattituded = isattituded;
	}

	public String getPublic_time() {
		return public_time;
	}

	public String getText() {
		return text;
	}

	public String getUserid() {
		return userid;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public static final Creator<StarWeiboOnlineComment> CREATOR = new Creator<StarWeiboOnlineComment>() {
		@Override
		public StarWeiboOnlineComment createFromParcel(Parcel source) {
			StarWeiboOnlineComment starWeiboOnlineComment = new StarWeiboOnlineComment();
			// Reads the fields in the order writeToParcel wrote them: itemType, _id, attitude,
			// isattituded, public_time, text, userid, then userinfo.
			starWeiboOnlineComment.itemType = source.readInt();
			starWeiboOnlineComment._id = source.readString();
			starWeiboOnlineComment.attitude = source.readInt();
			starWeiboOnlineComment.isattituded = source.readInt();
			starWeiboOnlineComment.public_time = source.readString();
			starWeiboOnlineComment.text = source.readString();
			starWeiboOnlineComment.userid = source.readString();
			// The UserInfo class loader lets the parcel rebuild the nested author object. A null
			// userinfo written by writeParcelable comes back as null.
			starWeiboOnlineComment.userinfo = source.readParcelable(UserInfo.class.getClassLoader());
			return starWeiboOnlineComment;
		}

		@Override
		public StarWeiboOnlineComment[] newArray(int size) {
			return new StarWeiboOnlineComment[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(itemType);
		parcel.writeString(_id);
		parcel.writeInt(attitude);
		parcel.writeInt(isattituded);
		parcel.writeString(public_time);
		parcel.writeString(text);
		parcel.writeString(userid);
		// writeParcelable records the object's class before its contents, which is what lets
		// readParcelable rebuild it on the other side.
		parcel.writeParcelable(userinfo, flag);
	}
}
