/*
 * Describes a call of "star_plan_news_attitude" that, unlike the read calls, carries a base URL
 * annotation and the HTTP method "post". Three required values, starid, attitude and newsid, go in
 * through the Builder constructor, which takes no device arguments, and create returns the filled
 * request.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 赞/取消赞新闻
 * 
 */
@RestHttpBaseUrl("update.android.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("star_plan_news_attitude")
@OptionalSessionKey
public class StarPlanNewsAttitudeRequest extends RestRequestBase<StarPlanNewsAttitudeResponse> {

	@RequiredParam("starid")
	public int starid;
	/**
	 * attitude is a free string, and nothing in this class restricts which values it may hold.
	 */
	@RequiredParam("attitude")
	public String attitude;
	@RequiredParam("newsid")
	public String newsid;

	/**
	 * 赞/取消赞新闻
	 * 
	 */
	public static class Builder {

		private StarPlanNewsAttitudeRequest request;

		/**
		 * 赞/取消赞新闻
		 * 
		 */
		public Builder(final int starid, final String attitude, final String newsid) {
			request = new StarPlanNewsAttitudeRequest();
			request.starid = starid;
			request.attitude = attitude;
			request.newsid = newsid;
		}
		public StarPlanNewsAttitudeRequest create() {
			return request;
		}
	}

}
