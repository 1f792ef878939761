/*
 * Holds a page of photo-wall comments and the total comment count from JSON. Both move through a
 * Parcel: first the typed array of UserComment, then allcount.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * The comments of a photo-wall post and their total count.
 */
public class UserCommentList implements Parcelable {
	@JsonProperty("list")
	private UserComment[] list;
	/**
	 * The total is kept as a string exactly as received. Callers parse it if they need a number.
	 */
	@JsonProperty("allcount")
	private String allcount;

	public UserCommentList() {
		super();
	}

	public UserComment[] getList() {
		return list;
	}

	public String getAllcount() {
		return allcount;
	}

	public static final Creator<UserCommentList> CREATOR = new Creator<UserCommentList>() {
		@Override
		public UserCommentList createFromParcel(Parcel source) {
			UserCommentList userCommentList = new UserCommentList();
			// createTypedArray uses UserComment.CREATOR for each element. A null list written by
			// writeTypedArray comes back as null, not as an empty array.
			userCommentList.list = source.createTypedArray(UserComment.CREATOR);
			userCommentList.allcount = source.readString();
			return userCommentList;
		}

		@Override
		public UserCommentList[] newArray(int size) {
			return new UserCommentList[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeTypedArray(list, flag);
		parcel.writeString(allcount);
	}
}
