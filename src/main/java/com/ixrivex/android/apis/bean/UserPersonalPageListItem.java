/*
 * Marks one row of a personal page list by a single itemType code, PERSONAL_PAGE_TYPE_PROFILE
 * unless set otherwise. That code is the only state, so writeToParcel writes one int and CREATOR
 * reads it back into a fresh instance.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPersonalPageListItem implements Parcelable {
	/**
	 * Codes run from 0 to 8 in a row. TYPE_COUNT is written as the literal 9 rather than derived,
	 * so a new code needs TYPE_COUNT raised by hand.
	 */
	public static final int PERSONAL_PAGE_TYPE_PROFILE =0;
	public static final int PERSONAL_PAGE_TYPE_STAR_FOLLOW = 1;
	public static final int PERSONAL_PAGE_TYPE_TAG = 2;
	public static final int PERSONAL_PAGE_TYPE_EXPERIENCE = 3;
	public static final int PERSONAL_PAGE_TYPE_LOAD = 4;
	public static final int PERSONAL_PAGE_TYPE_INIT_NETWORK_ERROR = 5;
	public static final int PERSONAL_PAGE_TYPE_INIT_TIMEOUT_ERROR = 6;
	public static final int PERSONAL_PAGE_TYPE_INIT_NO_RESULT_ERROR = 7;
	public static final int PERSONAL_PAGE_TYPE_FANS_WALL	  = 8;
	public static final int TYPE_COUNT = 9;
	
	private int itemType = PERSONAL_PAGE_TYPE_PROFILE;

	public UserPersonalPageListItem () {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	
	public static final Creator<UserPersonalPageListItem> CREATOR = new Creator<UserPersonalPageListItem>() {
		@Override
		public UserPersonalPageListItem createFromParcel(Parcel source) {
			UserPersonalPageListItem userPersonalPageMainListItem = new UserPersonalPageListItem();
			// This is the single int that writeToParcel writes, so the row kind survives the round
			// trip unchanged.
			userPersonalPageMainListItem.itemType = source.readInt();
			return userPersonalPageMainListItem;
		}

		@Override
		public UserPersonalPageListItem[] newArray(int size) {
			return new UserPersonalPageListItem[size];
		}
	};

	@Override
	public String toString() {
		return "UserPersonalPageMainListItem [itemType=" + itemType
				+ "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// No other state exists, so this one int is the whole parcel.
		parcel.writeInt(itemType);
	}
}
