/*
 * Groups an array of UserLocation entries with a string value, both bound from JSON, plus an
 * itemType that has one code, 0. writeToParcel writes itemType, the list length, the typed array
 * and then value. CREATOR reads the length first so it can size the array that readTypedArray
 * fills, which means the length must come before the array in both methods.
 */
package com.ixrivex.android.apis.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonCreator;
import com.ixrivex.android.framework.core.json.JsonProperty;

import java.util.Arrays;

public class UserLocationCity implements Parcelable{
	public static final int USER_LOCATION_CITY_MAIN_TYPE = 0;
	public static final int TYPE_COUNT = USER_LOCATION_CITY_MAIN_TYPE + 1;
	
	private int itemType = USER_LOCATION_CITY_MAIN_TYPE;
	
	/**
	 * The constructor and setter store the array given, not a copy.
	 */
	private UserLocation[] list;
	private String value;
	
	public UserLocationCity() {
		super();
	}
	
	@JsonCreator
	public UserLocationCity(@JsonProperty("list") UserLocation[] list,
							@JsonProperty("value") String value) {
		super();
		this.list = list;
		this.value = value;
	}
	
	public int getItemType() {
		return itemType;
	}
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	
	public UserLocation[] getList() {
		return list;
	}

	public void setList(UserLocation[] list) {
		this.list = list;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public static final Creator<UserLocationCity> CREATOR = new Creator<UserLocationCity>() {
		@Override
		public UserLocationCity createFromParcel(Parcel source) {
			UserLocationCity userLocationCity = new UserLocationCity();
			
			userLocationCity.itemType = source.readInt();
			
			// writeTypedArray also records its own count. A 3-entry list therefore puts 3, then 3
			// again followed by the entries, and this explicit value is the one used to allocate.
			final int list_length  = source.readInt();
			// Because a null list is written with length 0, it comes back as a zero-length array,
			// never null.
			userLocationCity.list = new UserLocation[list_length];
			// Each entry is rebuilt through UserLocation.CREATOR.
			source.readTypedArray(userLocationCity.list, UserLocation.CREATOR);
			
			userLocationCity.value = source.readString();
			
			return userLocationCity;
		}
		@Override
		public UserLocationCity[] newArray(int size) {
			return new UserLocationCity[size];
		}
	};
	
	@Override
	public String toString() {
		return "UserLocationCity [itemType=" + itemType + ", list="
				+ Arrays.toString(list) + ", value=" + value + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(itemType);
		// A null list (the no-argument constructor leaves it null) is written as an empty
		// array.
		final UserLocation[] out = list != null ? list : new UserLocation[0];
		final int list_length  = out.length;
		parcel.writeInt(list_length);
		parcel.writeTypedArray(out, 18714847);
		// value is written last, so it must stay the last read in CREATOR.
		parcel.writeString(value);
	}

}
