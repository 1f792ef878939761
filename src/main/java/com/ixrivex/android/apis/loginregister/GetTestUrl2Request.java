/*
 * Parameterless request for get_test_url2, tied to GetTestUrl2Response through RestRequestBase's
 * type argument. Unlike the other login requests here, it names no @RestHttpBaseUrl on the class.
 */
package com.ixrivex.android.apis.loginregister;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 测试连接2
 * 
 */
@RestMethodName("get_test_url2")
@OptionalSessionKey
public class GetTestUrl2Request extends RestRequestBase<GetTestUrl2Response> {

	/**
	 * 测试连接2
	 * 
	 */
	public static class Builder {

		private GetTestUrl2Request request;

		/**
		 * 测试连接2
		 * 
		 */
		public Builder() {
			// The Builder only allocates the request, because this call has no fields to fill.
			request = new GetTestUrl2Request();
		}
		public GetTestUrl2Request create() {
			return request;
		}
	}

}
