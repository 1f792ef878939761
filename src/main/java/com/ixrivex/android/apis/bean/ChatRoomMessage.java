/*
 * Models one chat message, filled from the JSON keys text, userinfo and public_time and passed
 * between Android components as a Parcelable. CREATOR rebuilds a message through the no-argument
 * constructor, reading fields in the order writeToParcel writes them.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * One message of a TV chat room: text, time and sender; a list row with its itemType.
 */
public class ChatRoomMessage implements Parcelable {
	/**
	 * Has no JsonProperty key; it is set only by setItemType or a parcel, and defaults to 0.
	 */
	private int itemType;
	@JsonProperty("text")
	private String text;
	@JsonProperty("userinfo")
	private UserInfo userinfo;
	@JsonProperty("public_time")
	private String public_time;

	public ChatRoomMessage() {
		super();
	}

	/**
	 * Leaves itemType at 0, so a caller that needs another row type must call setItemType
	 * afterwards.
	 */
	public ChatRoomMessage(String text, String public_time, UserInfo userinfo) {
		super();
		this.text = text;
		this.public_time = public_time;
		this.userinfo = userinfo;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}

	public String getPublic_time() {
		return public_time;
	}

	public void setPublic_time(String public_time) {
		this.public_time = public_time;
	}

	public static final Creator<ChatRoomMessage> CREATOR = new Creator<ChatRoomMessage>() {
		@Override
		public ChatRoomMessage createFromParcel(Parcel source) {
			ChatRoomMessage chatRoomMessage = new ChatRoomMessage();
			chatRoomMessage.itemType = source.readInt();
			chatRoomMessage.text = source.readString();
			// Passing UserInfo's class loader lets the nested parcelable be found, and a null
			// userinfo written by writeParcelable reads back as null.
			chatRoomMessage.userinfo = source.readParcelable(UserInfo.class.getClassLoader());
			chatRoomMessage.public_time = source.readString();
			return chatRoomMessage;
		}

		@Override
		public ChatRoomMessage[] newArray(int size) {
			return new ChatRoomMessage[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// The order itemType, text, userinfo, public_time must match createFromParcel, or every
		// later field is misread.
		parcel.writeInt(itemType);
		parcel.writeString(text);
		parcel.writeParcelable(userinfo, flag);
		parcel.writeString(public_time);
	}
}
