/*
 * Holds one bar of a weibo online record. begin_time, end_time and pixelcount come from JSON, and
 * graphType, itemType and weiboOnlineTime are set by the caller. All six fields travel through a
 * Parcel, written and read in one fixed order.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A bar of a star's weibo online record.
 */
public class StarWeiboOnline implements Parcelable {
	private int graphType;
	private int itemType;
	private String weiboOnlineTime;
	/**
	 * Only pixelcount and end_time of the JSON fields also have setters, so the caller can change
	 * them after parsing. begin_time is read-only.
	 */
	@JsonProperty("pixelcount")
	private int pixelcount;
	@JsonProperty("begin_time")
	private String begin_time;
	@JsonProperty("end_time")
	private String end_time;

	public StarWeiboOnline() {
		super();
	}

	public int getGraphType() {
		return graphType;
	}

	public void setGraphType(int graphType) {
		this.graphType = graphType;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getWeiboOnlineTime() {
		return weiboOnlineTime;
	}

	public void setWeiboOnlineTime(String weiboOnlineTime) {
		this.weiboOnlineTime = weiboOnlineTime;
	}

	public int getPixelcount() {
		return pixelcount;
	}

	public void setPixelcount(int pixelcount) {
		this.pixelcount = pixelcount;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public static final Creator<StarWeiboOnline> CREATOR = new Creator<StarWeiboOnline>() {
		@Override
		public StarWeiboOnline createFromParcel(Parcel source) {
			// Reads graphType, itemType, weiboOnlineTime, pixelcount, begin_time, end_time, the
			// same sequence writeToParcel uses. Any mismatch misreads every later field.
			StarWeiboOnline starWeiboOnline = new StarWeiboOnline();
			starWeiboOnline.graphType = source.readInt();
			starWeiboOnline.itemType = source.readInt();
			starWeiboOnline.weiboOnlineTime = source.readString();
			starWeiboOnline.pixelcount = source.readInt();
			starWeiboOnline.begin_time = source.readString();
			starWeiboOnline.end_time = source.readString();
			return starWeiboOnline;
		}

		@Override
		public StarWeiboOnline[] newArray(int size) {
			return new StarWeiboOnline[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// If you add a field, add it here and in createFromParcel at the same position in both.
		parcel.writeInt(graphType);
		parcel.writeInt(itemType);
		parcel.writeString(weiboOnlineTime);
		parcel.writeInt(pixelcount);
		parcel.writeString(begin_time);
		parcel.writeString(end_time);
	}
}
