/*
 * Holds one location entry as a name and a value, and carries it between Android components as a
 * Parcelable. writeToParcel and CREATOR move the two strings in one fixed order: name first, then
 * value.
 */
package com.ixrivex.android.apis.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A place of the location picker (display name and value).
 */
public class UserLocation implements Parcelable {
	@JsonProperty("name")
	private String name;
	@JsonProperty("value")
	private String value;

	public UserLocation() {
		super();
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Rebuilds an instance by reading the strings back in the order writeToParcel wrote them;
	 * swapping the two reads would put the name into value. Within this class the fields are
	 * assigned only here, so an instance from the no-arg constructor has both fields null.
	 */
	public static final Creator<UserLocation> CREATOR = new Creator<UserLocation>() {
		@Override
		public UserLocation createFromParcel(Parcel source) {
			UserLocation userLocation = new UserLocation();
			userLocation.name = source.readString();
			userLocation.value = source.readString();
			return userLocation;
		}

		@Override
		public UserLocation[] newArray(int size) {
			return new UserLocation[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(name);
		parcel.writeString(value);
	}
}
