/*
 * Models one star entry with ids, names, several image strings, an area type and two int arrays,
 * filled by the JSON constructor from matching property names. It also carries itemType, a
 * row-kind code that is not in the JSON and starts as TYPE_CONTENT_MIDDLE. writeToParcel writes
 * everything except itemType in a fixed order, and CREATOR reads it back in that same order.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonCreator;
import com.ixrivex.android.framework.core.json.JsonProperty;

import java.util.Arrays;

public class StarInfoListItem implements Parcelable{
	/**
	 * Row-kind codes run 0 to 3 in a row, and TYPE_COUNT is 4, one past the highest. A new code
	 * must sit below TYPE_COUNT, and TYPE_COUNT must be derived from the new highest code.
	 */
	public static final int TYPE_CONTENT_HEADER = 0;
	public static final int TYPE_CONTENT_MIDDLE = TYPE_CONTENT_HEADER + 1;
	public static final int TYPE_CONTENT_BOTTOM= TYPE_CONTENT_HEADER + 2;
	public static final int TYPE_CONTENT_TITLE_TOP = TYPE_CONTENT_HEADER + 3;
	public static final int TYPE_COUNT = TYPE_CONTENT_TITLE_TOP + 1;
	/**
	 * Both constructors leave this at TYPE_CONTENT_MIDDLE (1), so setItemType is the only way to
	 * get any other kind.
	 */
	private int itemType = TYPE_CONTENT_MIDDLE;
	
	private int sid;
	private String _id;
	private String name;
	private String screen_name;
	private String gif_img;
	private String dongtai_img;
	private String logo_img;
	private String full_img;
	private int area_type;
	private String weibo_id;
	/**
	 * These two arrays are public and are also set by the JSON constructor and the setters. They
	 * are stored by reference, not copied, so changes made through any holder show here.
	 */
	@JsonProperty("module")
	public int[] module;
	@JsonProperty("list")
	public int[] list;
	
	/**
	 * This leaves the strings and arrays null and the ints 0. CREATOR starts from it and then
	 * overwrites each parcelled field.
	 */
	public StarInfoListItem() {
		super();
	}
	
	/**
	 * Each parameter is bound to the JSON property named in its annotation. itemType is not a
	 * parameter, so it keeps its default.
	 */
	@JsonCreator
	public StarInfoListItem( @JsonProperty("sid") int sid,
							@JsonProperty("_id") String _id, 
							@JsonProperty("name") String name,
							@JsonProperty("screen_name") String screen_name, 
							@JsonProperty("gif_img") String gif_img,
							@JsonProperty("dongtai_img") String dongtai_img, 
							@JsonProperty("logo_img") String logo_img,
							@JsonProperty("full_img") String full_img, 
							@JsonProperty("area_type") int area_type,
							@JsonProperty("weibo_id") String weibo_id,
							@JsonProperty("module")int[] module,
							@JsonProperty("list")int[] list) {
		super();
		this.sid = sid;
		this._id = _id;
		this.name = name;
		this.screen_name = screen_name;
		this.gif_img = gif_img;
		this.dongtai_img = dongtai_img;
		this.logo_img = logo_img;
		this.full_img = full_img;
		this.area_type = area_type;
		this.weibo_id = weibo_id;
		this.module = module;
		this.list = list;
	}


	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public String getGif_img() {
		return gif_img;
	}

	public void setGif_img(String gif_img) {
		this.gif_img = gif_img;
	}

	public String getDongtai_img() {
		return dongtai_img;
	}

	public void setDongtai_img(String dongtai_img) {
		this.dongtai_img = dongtai_img;
	}

	public String getLogo_img() {
		return logo_img;
	}

	public void setLogo_img(String logo_img) {
		this.logo_img = logo_img;
	}

	public String getFull_img() {
		return full_img;
	}

	public void setFull_img(String full_img) {
		this.full_img = full_img;
	}

	public int getArea_type() {
		return area_type;
	}

	public void setArea_type(int area_type) {
		this.area_type = area_type;
	}

	public String getWeibo_id() {
		return weibo_id;
	}

	public void setWeibo_id(String weibo_id) {
		this.weibo_id = weibo_id;
	}
	

	public int[] getModule() {
		return module;
	}

	public void setModule(int[] module) {
		this.module = module;
	}

	public int[] getList() {
		return list;
	}

	public void setList(int[] list) {
		this.list = list;
	}

	public static final Creator<StarInfoListItem> CREATOR = new Creator<StarInfoListItem>() {
		@Override
		public StarInfoListItem createFromParcel(Parcel source) {
			// Reads must follow writeToParcel's exact order. itemType is not in the
			// parcel, so it comes back as TYPE_CONTENT_MIDDLE.
			StarInfoListItem starInfoListItem = new StarInfoListItem();

			starInfoListItem.sid = source.readInt();
			starInfoListItem._id = source.readString();
			starInfoListItem.name = source.readString();
			starInfoListItem.screen_name = source.readString();
			starInfoListItem.gif_img = source.readString();
			starInfoListItem.dongtai_img = source.readString();
			starInfoListItem.logo_img = source.readString();
			starInfoListItem.full_img = source.readString();
			starInfoListItem.area_type = source.readInt();
			starInfoListItem.weibo_id = source.readString();
			// createIntArray returns null when writeIntArray was given null, so null arrays
			// survive the round trip as null.
			starInfoListItem.module = source.createIntArray();
			starInfoListItem.list = source.createIntArray();

			return starInfoListItem;
		}
		@Override
		public StarInfoListItem[] newArray(int size) {
			return new StarInfoListItem[size];
		}
	};
	
	/**
	 * Returns the same static CREATOR instance on every call.
	 */
	public static Creator<StarInfoListItem> getCreator() {
		return CREATOR;
	}
	
	@Override
	public String toString() {
		// The arrays are printed through Arrays.toString, so their contents appear and a null
		// array prints as "null".
		return "StarInfoListItem [itemType=" + itemType + ", sid=" + sid
				+ ", _id=" + _id + ", name=" + name + ", screen_name="
				+ screen_name + ", gif_img=" + gif_img + ", dongtai_img="
				+ dongtai_img + ", logo_img=" + logo_img + ", full_img="
				+ full_img + ", area_type=" + area_type + ", weibo_id="
				+ weibo_id + ", module=" + Arrays.toString(module) + ", list="
				+ Arrays.toString(list) + "]";
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// Any field added here must be read at the same position in CREATOR, or every later read
		// picks up the wrong value.
		parcel.writeInt(sid);
		parcel.writeString(_id);
		parcel.writeString(name);
		parcel.writeString(screen_name);
		parcel.writeString(gif_img);
		parcel.writeString(dongtai_img);
		parcel.writeString(logo_img);
		parcel.writeString(full_img);
		parcel.writeInt(area_type);
		parcel.writeString(weibo_id);
		parcel.writeIntArray(module);
		parcel.writeIntArray(list);
	}
	
}
