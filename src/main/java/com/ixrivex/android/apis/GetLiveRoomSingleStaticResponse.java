/*
 * Maps one live room's JSON into private fields exposed only through getters, so callers can read
 * a parsed room but not change it. HomePageGetAllV2Response embeds this class under the key
 * liveroom, so edits here also change how that aggregate is parsed.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 明星主页直播间
 * 
 */
public class GetLiveRoomSingleStaticResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	/**
	 * roomid is a String while starid is an int, so the two ids are not interchangeable types.
	 */
	@JsonProperty("roomid")
	private String roomid;
	@JsonProperty("starid")
	private int starid;
	@JsonProperty("title")
	private String title;
	/**
	 * status, views and photo_num are primitives and read 0 when the mapper leaves them
	 * unassigned. A 0 therefore cannot be told apart from a missing key.
	 */
	@JsonProperty("status")
	private int status;
	@JsonProperty("build_time")
	private String build_time;
	@JsonProperty("open_time")
	private String open_time;
	@JsonProperty("image")
	private ImgItemwithId image;
	@JsonProperty("input_stream")
	private String input_stream;
	@JsonProperty("output_stream")
	private String output_stream;
	@JsonProperty("userinfo")
	private UserInfo userinfo;
	@JsonProperty("views")
	private int views;
	@JsonProperty("photo_num")
	private int photo_num;

	public String getRoomid() {
		return roomid;
	}

	public int getStarid() {
		return starid;
	}

	public String getTitle() {
		return title;
	}

	public int getStatus() {
		return status;
	}

	public String getBuild_time() {
		return build_time;
	}

	public String getOpen_time() {
		return open_time;
	}

	public ImgItemwithId getImage() {
		return image;
	}

	public String getInput_stream() {
		return input_stream;
	}

	public String getOutput_stream() {
		return output_stream;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public int getViews() {
		return views;
	}

	public int getPhoto_num() {
		return photo_num;
	}
}
