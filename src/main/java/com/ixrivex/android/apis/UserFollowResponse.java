/*
 * Holds the follow result's bi_follow value, filled from JSON and also passed between Android
 * components as a Parcelable. Only bi_follow is written to and read from the parcel.
 */
package com.ixrivex.android.apis;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 关注用户
 * 
 */
public class UserFollowResponse extends ResponseBase implements Parcelable {

	private static final long serialVersionUID = 1L;

	/**
	 * Private and reachable only through getBi_follow, so callers can read it but cannot change
	 * it.
	 */
	@JsonProperty("bi_follow")
	private int bi_follow;

	public int getBi_follow() {
		return bi_follow;
	}

	public static final Parcelable.Creator<UserFollowResponse> CREATOR = new Parcelable.Creator<UserFollowResponse>() {
		public UserFollowResponse createFromParcel(Parcel source) {
			UserFollowResponse userFollowResponse = new UserFollowResponse();
			// Reads the single int that writeToParcel writes; the two must stay in step.
			userFollowResponse.bi_follow = source.readInt();
			return userFollowResponse;
		}

		public UserFollowResponse[] newArray(int size) {
			return new UserFollowResponse[size];
		}
	};

	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(bi_follow);
	}
}
