/*
 * Holds the unfollow result's bi_follow value, filled from JSON and also passed between Android
 * components as a Parcelable. It has the same single-int parcel layout as UserFollowResponse.
 */
package com.ixrivex.android.apis;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 取消关注用户
 * 
 */
public class UserUnFollowResponse extends ResponseBase implements Parcelable {

	private static final long serialVersionUID = 1L;

	/**
	 * Private with a getter only, so it is set from JSON or from a parcel and not by callers.
	 */
	@JsonProperty("bi_follow")
	private int bi_follow;

	public int getBi_follow() {
		return bi_follow;
	}

	public static final Parcelable.Creator<UserUnFollowResponse> CREATOR = new Parcelable.Creator<UserUnFollowResponse>() {
		public UserUnFollowResponse createFromParcel(Parcel source) {
			UserUnFollowResponse userUnFollowResponse = new UserUnFollowResponse();
			// Reads back the single int written by writeToParcel; the layouts must match.
			userUnFollowResponse.bi_follow = source.readInt();
			return userUnFollowResponse;
		}

		public UserUnFollowResponse[] newArray(int size) {
			return new UserUnFollowResponse[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(bi_follow);
	}
}
