/*
 * Parameterless request for get_test_url with a class-level base URL, paired with
 * GetTestUrlResponse. Its Builder takes no arguments and wraps one new instance.
 */
package com.ixrivex.android.apis.loginregister;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 测试连接
 * 
 */
@RestHttpBaseUrl("user.fanapp.example")
@RestMethodName("get_test_url")
@OptionalSessionKey
public class GetTestUrlRequest extends RestRequestBase<GetTestUrlResponse> {

	/**
	 * 测试连接
	 * 
	 */
	public static class Builder {

		private GetTestUrlRequest request;

		/**
		 * 测试连接
		 * 
		 */
		public Builder() {
			request = new GetTestUrlRequest();
		}
		/**
		 * Returns the instance made in the constructor, not a new one per call.
		 */
		public GetTestUrlRequest create() {
			return request;
		}
	}

}
