/*
 * Wraps a star's weibo online state as one int from the isonline key and sends it through Parcels
 * as that single int. writeToParcel and createFromParcel each touch exactly one int, so a new
 * field has to be added to both, in the same position.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A star's weibo online state.
 */
public class StarInfoWeiboOnline implements Parcelable {
	@JsonProperty("isonline")
	private int isonline;

	public StarInfoWeiboOnline() {
		super();
	}

	public int getIsonline() {
		return isonline;
	}

	public static final Creator<StarInfoWeiboOnline> CREATOR = new Creator<StarInfoWeiboOnline>() {
		@Override
		public StarInfoWeiboOnline createFromParcel(Parcel source) {
			StarInfoWeiboOnline starInfoWeiboOnline = new StarInfoWeiboOnline();
			starInfoWeiboOnline.isonline = source.readInt();
			return starInfoWeiboOnline;
		}

		@Override
		public StarInfoWeiboOnline[] newArray(int size) {
			return new StarInfoWeiboOnline[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(isonline);
	}
}
