/*
 * Describes a parameterless POST set_user_activity call on the same base host as
 * GetUserInfoRequest. Its reply carries only an ok string.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 上报用户每日活跃
 * 
 */
@RestHttpBaseUrl("user.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("set_user_activity")
@OptionalSessionKey
public class SetUserActivityRequest extends RestRequestBase<SetUserActivityResponse> {

	/**
	 * 上报用户每日活跃
	 * 
	 */
	public static class Builder {

		private SetUserActivityRequest request;

		/**
		 * 上报用户每日活跃
		 * 
		 */
		public Builder() {
			request = new SetUserActivityRequest();
		}
		/**
		 * Returns the single instance created in the constructor. There are no fields to set, so
		 * the builder only produces it.
		 */
		public SetUserActivityRequest create() {
			return request;
		}
	}

}
