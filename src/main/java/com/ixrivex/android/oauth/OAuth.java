/*
 * A Parcelable holding a client's id and secret together with the access token taken from an
 * authorization callback. parseAccessToken fills the token from the callback's name-value pairs,
 * and the three fields travel through a Parcel in one fixed order.
 */
package com.ixrivex.android.oauth;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * An OAuth client (id and secret) and the access token obtained for it.
 */
public class OAuth implements Parcelable {

	private static final String PARAM_ACCESS_TOKEN = "access_token";

	public String clientId;
	public String clientSecret;
	public String accessToken;

	public OAuth(String clientId, String clientSecret) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	/**
	 * Reads in the same order writeToParcel writes (id, secret, token); changing one order without
	 * the other swaps the fields.
	 */
	protected OAuth(Parcel in) {
		clientId = in.readString();
		clientSecret = in.readString();
		accessToken = in.readString();
	}

	/**
	 * Takes the access token from the parameters of the authorization callback.
	 */
	public void parseAccessToken(List<NameValuePair> params) {
		if (params == null) {
			return;
		}
		// Every pair is checked, so with several access_token entries the last one wins; when none
		// is present accessToken keeps its earlier value.
		for (NameValuePair pair : params) {
			if (PARAM_ACCESS_TOKEN.equals(pair.getName())) {
				accessToken = pair.getValue();
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(clientId);
		dest.writeString(clientSecret);
		dest.writeString(accessToken);
	}

	/**
	 * Required by Android's Parcelable contract to rebuild an OAuth from a Parcel through the
	 * protected constructor.
	 */
	public static final Creator<OAuth> CREATOR = new Creator<OAuth>() {
		@Override
		public OAuth createFromParcel(Parcel in) {
			return new OAuth(in);
		}

		@Override
		public OAuth[] newArray(int size) {
			return new OAuth[size];
		}
	};
}
