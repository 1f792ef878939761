/*
 * Describes a parameterless activity_all call whose reply is parsed into ActivityAllResponse. The
 * builder only allocates the request and hands it back.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 获取全部推广活动
 * 
 */
@RestMethodName("activity_all")
@OptionalSessionKey
public class ActivityAllRequest extends RestRequestBase<ActivityAllResponse> {

	/**
	 * 获取全部推广活动
	 * 
	 */
	public static class Builder {

		private ActivityAllRequest request;

		/**
		 * 获取全部推广活动
		 * 
		 */
		public Builder() {
			request = new ActivityAllRequest();
		}
		/**
		 * Returns the same instance on every call, so two calls to create() share one request
		 * object.
		 */
		public ActivityAllRequest create() {
			return request;
		}
	}

}
