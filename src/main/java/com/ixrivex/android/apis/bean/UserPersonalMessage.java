/*
 * Holds one private message or conversation row: text, author, time and unread count from JSON,
 * plus a caller-set itemType. It can be built from JSON, through the four-argument constructor, or
 * from a Parcel. All five fields move through the Parcel in one fixed order.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A private message, or a conversation of the message list.
 */
public class UserPersonalMessage implements Parcelable {
	/**
	 * Not mapped from JSON; it defaults to 0, including for objects built with the four-argument
	 * constructor.
	 */
	private int itemType;
	@JsonProperty("text")
	private String text;
	@JsonProperty("userinfo")
	private UserInfo userinfo;
	@JsonProperty("public_time")
	private String public_time;
	@JsonProperty("unread")
	private int unread;

	public UserPersonalMessage() {
		super();
	}

	/**
	 * Lets the caller create a message locally, for example one just sent. itemType is left at 0
	 * and must be set separately.
	 */
	public UserPersonalMessage(String text, String public_time, UserInfo userinfo, int unread) {
		super();
		this.text = text;
		this.public_time = public_time;
		this.userinfo = userinfo;
		this.unread = unread;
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

	/**
	 * unread has no setter, so after creation it changes only through JSON parsing or a Parcel.
	 */
	public int getUnread() {
		return unread;
	}

	public static final Creator<UserPersonalMessage> CREATOR = new Creator<UserPersonalMessage>() {
		@Override
		public UserPersonalMessage createFromParcel(Parcel source) {
			UserPersonalMessage userPersonalMessage = new UserPersonalMessage();
			// Reads itemType, text, userinfo, public_time, unread in that order. The nested
			// UserInfo uses its own class loader and may come back null.
			userPersonalMessage.itemType = source.readInt();
			userPersonalMessage.text = source.readString();
			userPersonalMessage.userinfo = source.readParcelable(UserInfo.class.getClassLoader());
			userPersonalMessage.public_time = source.readString();
			userPersonalMessage.unread = source.readInt();
			return userPersonalMessage;
		}

		@Override
		public UserPersonalMessage[] newArray(int size) {
			return new UserPersonalMessage[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// This sequence must match createFromParcel field for field, or later values land in the
		// wrong members.
		parcel.writeInt(itemType);
		parcel.writeString(text);
		parcel.writeParcelable(userinfo, flag);
		parcel.writeString(public_time);
		parcel.writeInt(unread);
	}
}
