/*
 * Holds one experience entry of a user profile: id, what happened, and the date split into year,
 * month and day strings, plus a caller-set itemType. Every field has a setter, so entries can be
 * built or edited by hand. All six fields move through a Parcel in one fixed order.
 */
package com.ixrivex.android.apis.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * An experience entry of a user profile (date and what happened).
 */
public class UserExperience implements Parcelable {
	/**
	 * itemType has no JSON mapping and stays 0 until setItemType is called.
	 */
	private int itemType;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("action")
	private String action;
	/**
	 * The date parts are kept as strings, exactly as received. Nothing here checks or combines
	 * them into a date.
	 */
	@JsonProperty("year")
	private String year;
	@JsonProperty("month")
	private String month;
	@JsonProperty("day")
	private String day;

	public UserExperience() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public static final Creator<UserExperience> CREATOR = new Creator<UserExperience>() {
		@Override
		public UserExperience createFromParcel(Parcel source) {
			// Reads itemType, _id, action, year, month, day, the same order writeToParcel uses. A
			// mismatch would put, for example, the month into the year field.
			UserExperience userExperience = new UserExperience();
			userExperience.itemType = source.readInt();
			userExperience._id = source.readString();
			userExperience.action = source.readString();
			userExperience.year = source.readString();
			userExperience.month = source.readString();
			userExperience.day = source.readString();
			return userExperience;
		}

		@Override
		public UserExperience[] newArray(int size) {
			return new UserExperience[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// Keep this order aligned with createFromParcel whenever a field is added or removed.
		parcel.writeInt(itemType);
		parcel.writeString(_id);
		parcel.writeString(action);
		parcel.writeString(year);
		parcel.writeString(month);
		parcel.writeString(day);
	}
}
