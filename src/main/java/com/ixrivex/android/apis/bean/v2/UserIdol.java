/*
 * Holds a star id and name bound from JSON, plus two local states. itemType picks the row kind,
 * top or main, and defaults to main. checked records selection and defaults to unchecked. Unlike
 * the JSON path, parcelling carries all four fields: writeToParcel writes itemType, checked,
 * starid and name, and CREATOR reads them back in that order.
 */
package com.ixrivex.android.apis.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonCreator;
import com.ixrivex.android.framework.core.json.JsonProperty;

public class UserIdol implements Parcelable{
	/**
	 * Row kinds are 0 (top) and 1 (main), so TYPE_COUNT is 2.
	 */
	public static final int USER_IDOL_MAIN_TYPE_TOP = 0;
	public static final int USER_IDOL_MAIN_TYPE = USER_IDOL_MAIN_TYPE_TOP + 1;
	public static final int TYPE_COUNT = USER_IDOL_MAIN_TYPE + 1;
	private int itemType = USER_IDOL_MAIN_TYPE;
	
	/**
	 * checked is public and has a setter, and neither path checks the value, so any int is kept as
	 * given, not only 0 or 1.
	 */
	public static final int IDOL_TYPE_UNCHECKED = 0;
	public static final int IDOL_TYPE_CHECKED = IDOL_TYPE_UNCHECKED + 1;
	public int checked = IDOL_TYPE_UNCHECKED;
	
	private int starid;
	private String name;
	
	public UserIdol() {
		super();
	}
	
	/**
	 * Only starid and name come from JSON, so a parsed idol always starts as a main row that is
	 * unchecked.
	 */
	@JsonCreator
	public UserIdol(@JsonProperty("starid") int starid,
					@JsonProperty("name") String name) {
		super();
		this.starid = starid;
		this.name = name;
	}
	
	public int getItemType() {
		return itemType;
	}
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	
	public int getChecked() {
		return checked;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}

	public int getStarid() {
		return starid;
	}

	public void setStarid(int starid) {
		this.starid = starid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public static final Creator<UserIdol> CREATOR = new Creator<UserIdol>() {
		@Override
		public UserIdol createFromParcel(Parcel source) {
			UserIdol userIdol = new UserIdol();
			// Reads follow writeToParcel exactly: two ints for the local states, then starid, then
			// name.
			userIdol.itemType = source.readInt();
			userIdol.checked = source.readInt();
			userIdol.starid = source.readInt();
			userIdol.name = source.readString();
			return userIdol;
		}

		@Override
		public UserIdol[] newArray(int size) {
			return new UserIdol[size];
		}
	};

	@Override
	public String toString() {
		return "UserIdol [itemType=" + itemType + ", checked=" + checked
				+ ", starid=" + starid + ", name=" + name + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(itemType);
		parcel.writeInt(checked);
		parcel.writeInt(starid);
		parcel.writeString(name);
	}
}
