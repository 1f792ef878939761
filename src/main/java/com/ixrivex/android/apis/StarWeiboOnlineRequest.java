/*
 * Describes the per-day StarWeiboOnline query for one star and one date, answered with
 * StarWeiboOnlineResponse. Unlike the other requests here, it is bound to a fixed static URL
 * rather than a base host plus a method name.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestHttpStaticUrlStarWeiboOnline;

/**
 * 明星微博在线(按日)
 * 
 */
@RestHttpStaticUrlStarWeiboOnline("http://static.mobile.fanapp.example/weibo_online")
@OptionalSessionKey
public class StarWeiboOnlineRequest extends RestRequestBase<StarWeiboOnlineResponse> {

	/**
	 * Both parameters are tagged optional, so starid may stay 0 and date may stay null.
	 */
	@OptionalParam("starid")
	public int starid;
	@OptionalParam("date")
	public String date;

	/**
	 * 明星微博在线(按日)
	 * 
	 */
	public static class Builder {

		private StarWeiboOnlineRequest request;

		/**
		 * 明星微博在线(按日)
		 * 
		 */
		public Builder(final int starid, final String date) {
			// The request is built once here, so every call to create() returns this same
			// instance.
			request = new StarWeiboOnlineRequest();
			request.starid = starid;
			request.date = date;
		}
		public StarWeiboOnlineRequest create() {
			return request;
		}
	}

}
