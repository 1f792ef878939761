/*
 * Describes one live link as an int type, a text, page and source addresses and a site name,
 * mapped from JSON and sent through Parcels. There are no setters, so values come only from the
 * JSON mapping or from createFromParcel.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A live link of a plan: the site, its page and its stream.
 */
public class LiveItem implements Parcelable {
	@JsonProperty("type")
	private int type;
	@JsonProperty("text")
	private String text;
	@JsonProperty("url_page")
	private String url_page;
	@JsonProperty("url_source")
	private String url_source;
	@JsonProperty("website")
	private String website;

	public LiveItem() {
		super();
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public String getUrl_page() {
		return url_page;
	}

	public String getUrl_source() {
		return url_source;
	}

	public String getWebsite() {
		return website;
	}

	public static final Creator<LiveItem> CREATOR = new Creator<LiveItem>() {
		@Override
		public LiveItem createFromParcel(Parcel source) {
			LiveItem liveItem = new LiveItem();
			// The parcel layout is one int then four strings; this read order must mirror
			// writeToParcel exactly, since the four strings share a type and a swap would silently
			// exchange values such as url_page and url_source.
			liveItem.type = source.readInt();
			liveItem.text = source.readString();
			liveItem.url_page = source.readString();
			liveItem.url_source = source.readString();
			liveItem.website = source.readString();
			return liveItem;
		}

		@Override
		public LiveItem[] newArray(int size) {
			return new LiveItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(type);
		parcel.writeString(text);
		parcel.writeString(url_page);
		parcel.writeString(url_source);
		parcel.writeString(website);
	}
}
