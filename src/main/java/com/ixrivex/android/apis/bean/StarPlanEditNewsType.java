/*
 * Represents one news category of the edit center, a name and value pair with a checked flag for
 * selection, and lets it be passed between Android components as a Parcel. writeToParcel writes
 * itemType, name, value and checked in that order, and CREATOR reads them back in the same order.
 * The two sides must stay aligned, or values would land in the wrong fields.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A news category of the edit center, selectable in a list.
 */
public class StarPlanEditNewsType implements Parcelable {
	private int itemType;
	@JsonProperty("name")
	private String name;
	@JsonProperty("value")
	private String value;
	/**
	 * Selection flag held as an int. It is public and also has a getter and setter, and both
	 * constructors leave it 0.
	 */
	public int checked;

	public StarPlanEditNewsType() {
		super();
	}

	/**
	 * Builds a category in code, without JSON. itemType and checked stay 0.
	 */
	public StarPlanEditNewsType(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}

	public int getItemType() {
		return itemType;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public int getChecked() {
		return checked;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}

	public static final Creator<StarPlanEditNewsType> CREATOR = new Creator<StarPlanEditNewsType>() {
		@Override
		public StarPlanEditNewsType createFromParcel(Parcel source) {
			StarPlanEditNewsType starPlanEditNewsType = new StarPlanEditNewsType();
			starPlanEditNewsType.itemType = source.readInt();
			starPlanEditNewsType.name = source.readString();
			starPlanEditNewsType.value = source.readString();
			starPlanEditNewsType.checked = source.readInt();
			return starPlanEditNewsType;
		}

		@Override
		public StarPlanEditNewsType[] newArray(int size) {
			return new StarPlanEditNewsType[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(itemType);
		parcel.writeString(name);
		parcel.writeString(value);
		parcel.writeInt(checked);
	}
}
