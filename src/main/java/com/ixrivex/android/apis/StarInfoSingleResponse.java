/*
 * Carries one star's details read from JSON and lets them be passed between Android components as
 * a Parcelable. writeToParcel and CREATOR.createFromParcel must keep the same field order, because
 * a Parcel stores values by position, not by name. Both methods handle all nine fields, so the
 * object comes out of a parcel with the same values it went in with.
 */
package com.ixrivex.android.apis;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 获取单个明星信息
 * 
 */
public class StarInfoSingleResponse extends ResponseBase implements Parcelable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("sid")
	public int sid;
	@JsonProperty("_id")
	public String _id;
	@JsonProperty("name")
	public String name;
	@JsonProperty("screen_name")
	public String screen_name;
	@JsonProperty("gif_img")
	public String gif_img;
	@JsonProperty("dongtai_img")
	public String dongtai_img;
	@JsonProperty("logo_img")
	public String logo_img;
	@JsonProperty("full_img")
	public String full_img;
	@JsonProperty("area_type")
	public int area_type;

	/**
	 * Rebuilds a response by reading in exactly the order writeToParcel wrote: int sid, then the
	 * seven strings _id, name, screen_name, gif_img, dongtai_img, logo_img and full_img, then int
	 * area_type. If two reads were swapped, name would land in _id and so on.
	 */
	public static final Parcelable.Creator<StarInfoSingleResponse> CREATOR = new Parcelable.Creator<StarInfoSingleResponse>() {
		public StarInfoSingleResponse createFromParcel(Parcel source) {
			StarInfoSingleResponse starInfoSingleResponse = new StarInfoSingleResponse();
			starInfoSingleResponse.sid = source.readInt();
			starInfoSingleResponse._id = source.readString();
			starInfoSingleResponse.name = source.readString();
			starInfoSingleResponse.screen_name = source.readString();
			starInfoSingleResponse.gif_img = source.readString();
			starInfoSingleResponse.dongtai_img = source.readString();
			starInfoSingleResponse.logo_img = source.readString();
			starInfoSingleResponse.full_img = source.readString();
			starInfoSingleResponse.area_type = source.readInt();
			return starInfoSingleResponse;
		}

		public StarInfoSingleResponse[] newArray(int size) {
			return new StarInfoSingleResponse[size];
		}
	};

	/**
	 * Returns 0, meaning the parcel holds no special objects such as file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes sid first and area_type last, with the seven strings in between. Any new field must
	 * be added at the same position here and in createFromParcel.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(sid);
		parcel.writeString(_id);
		parcel.writeString(name);
		parcel.writeString(screen_name);
		parcel.writeString(gif_img);
		parcel.writeString(dongtai_img);
		parcel.writeString(logo_img);
		parcel.writeString(full_img);
		parcel.writeInt(area_type);
	}
}
