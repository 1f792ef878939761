/*
 * Carries one interactive notice together with what it refers to: a photo-wall post, a comment, a
 * praise, a news item, an HD photo or a video, each under its own JSON key next to the star's id
 * and info. The int type is kept alongside these fields so callers can tell which one applies; a
 * key the mapper does not fill keeps the Java default, null for objects and 0 for ints. Apart from
 * msgstate, every field is read-only after mapping.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.apis.GetUserLightwallSingleResponse;
import com.ixrivex.android.apis.StarPlanNewsDetailResponse;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * An interactive notice (praise, reply or comment) with the post, news, photo or video it concerns.
 */
public class NotificationListInteractivewithType {
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("starid")
	private int starid;
	@JsonProperty("starinfo")
	private StarInfoListItem starinfo;
	@JsonProperty("type")
	private int type;
	@JsonProperty("message")
	private GetUserLightwallSingleResponse message;
	@JsonProperty("comment")
	private StarLightWallComment comment;
	@JsonProperty("attitude")
	private GetUserPraiseListItem attitude;
	@JsonProperty("public_time")
	private String public_time;
	@JsonProperty("msgstate")
	private String msgstate;
	@JsonProperty("message_news")
	private StarPlanNewsDetailResponse message_news;
	@JsonProperty("message_image")
	private StarPlanPhotoHd message_image;
	@JsonProperty("message_video")
	private StarPlanVideo message_video;
	/**
	 * origin is a plain int taken from the JSON key of the same name; nothing in this class
	 * interprets its values.
	 */
	@JsonProperty("origin")
	private int origin;

	public NotificationListInteractivewithType() {
		super();
	}

	public String get_id() {
		return _id;
	}

	public int getStarid() {
		return starid;
	}

	public StarInfoListItem getStarinfo() {
		return starinfo;
	}

	public int getType() {
		return type;
	}

	public GetUserLightwallSingleResponse getMessage() {
		return message;
	}

	public StarLightWallComment getComment() {
		return comment;
	}

	public GetUserPraiseListItem getAttitude() {
		return attitude;
	}

	public String getPublic_time() {
		return public_time;
	}

	public String getMsgstate() {
		return msgstate;
	}

	/**
	 * msgstate is the only field with a setter, so a caller can change the notice's state string
	 * after it has been parsed.
	 */
	public void setMsgstate(String msgstate) {
		this.msgstate = msgstate;
	}

	public StarPlanNewsDetailResponse getMessage_news() {
		return message_news;
	}

	public StarPlanPhotoHd getMessage_image() {
		return message_image;
	}

	public StarPlanVideo getMessage_video() {
		return message_video;
	}

	public int getOrigin() {
		return origin;
	}
}
