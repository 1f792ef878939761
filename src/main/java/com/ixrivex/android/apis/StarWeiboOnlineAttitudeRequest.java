/*
 * Describes a "post" call of "star_weibo_online_attitude" with a base URL annotation, answered by
 * StarWeiboOnlineAttitudeResponse. Its fields, starid, attitude and commentid, match the news
 * comment attitude request but sit under a different method name. The Builder takes those three
 * values, and create returns the filled request.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 赞/取消赞微博在线评论
 * 
 */
@RestHttpBaseUrl("update.android.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("star_weibo_online_attitude")
@OptionalSessionKey
public class StarWeiboOnlineAttitudeRequest extends RestRequestBase<StarWeiboOnlineAttitudeResponse> {

	@RequiredParam("starid")
	public int starid;
	@RequiredParam("attitude")
	public String attitude;
	/**
	 * Tagged "commentid", the same key that the news comment attitude request uses.
	 */
	@RequiredParam("commentid")
	public String commentid;

	/**
	 * 赞/取消赞微博在线评论
	 * 
	 */
	public static class Builder {

		private StarWeiboOnlineAttitudeRequest request;

		/**
		 * 赞/取消赞微博在线评论
		 * 
		 */
		public Builder(final int starid, final String attitude, final String commentid) {
			request = new StarWeiboOnlineAttitudeRequest();
			request.starid = starid;
			request.attitude = attitude;
			request.commentid = commentid;
		}
		public StarWeiboOnlineAttitudeRequest create() {
			return request;
		}
	}

}
