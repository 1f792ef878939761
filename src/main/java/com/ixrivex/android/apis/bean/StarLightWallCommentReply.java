/*
 * Holds the author of the comment that a photo-wall comment replies to, as one UserInfo mapped
 * from JSON, and sends it through Parcels. Its parcel form is the nested UserInfo alone, so both
 * parcel methods handle exactly that one value.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * The comment a photo-wall comment replies to.
 */
public class StarLightWallCommentReply implements Parcelable {
	@JsonProperty("userinfo")
	private UserInfo userinfo;

	public StarLightWallCommentReply() {
		super();
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public static final Creator<StarLightWallCommentReply> CREATOR = new Creator<StarLightWallCommentReply>() {
		@Override
		public StarLightWallCommentReply createFromParcel(Parcel source) {
			StarLightWallCommentReply starLightWallCommentReply = new StarLightWallCommentReply();
			// readParcelable is given UserInfo's class loader so it can rebuild the nested app
			// class from the Parcel; a null userinfo written by writeParcelable comes back as
			// null.
			starLightWallCommentReply.userinfo = source.readParcelable(UserInfo.class.getClassLoader());
			return starLightWallCommentReply;
		}

		@Override
		public StarLightWallCommentReply[] newArray(int size) {
			return new StarLightWallCommentReply[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeParcelable(userinfo, flag);
	}
}
