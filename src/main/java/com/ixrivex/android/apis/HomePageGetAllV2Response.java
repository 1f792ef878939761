/*
 * Bundles several replies into one: a StarLunbotuItem notification, a xingcheng_now object, a live
 * room, a MeyuText and the feed list. Three of its fields reuse other response classes, so changes
 * to StarPlanMonthNowResponse, GetLiveRoomSingleStaticResponse or HomePageGetFeedListV2Response
 * alter how this reply is read.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.MeyuText;
import com.ixrivex.android.apis.bean.StarLunbotuItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 明星主页全部数据
 * 
 */
public class HomePageGetAllV2Response extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("notification")
	public StarLunbotuItem notification;
	@JsonProperty("xingcheng_now")
	public StarPlanMonthNowResponse xingcheng_now;
	@JsonProperty("liveroom")
	public GetLiveRoomSingleStaticResponse liveroom;
	@JsonProperty("meyu")
	public MeyuText meyu;
	@JsonProperty("feedlist")
	public HomePageGetFeedListV2Response feedlist;
}
