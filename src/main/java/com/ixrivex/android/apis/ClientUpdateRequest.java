/*
 * Describes a client_update call with no parameters, on its own base host, whose reply fills
 * ClientUpdateResponse. Unlike the charge calls, which declare post, no HTTP verb annotation
 * appears here.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 客户端升级信息
 * 
 */
@RestHttpBaseUrl("update.android.fanapp.example")
@RestMethodName("client_update")
@OptionalSessionKey
public class ClientUpdateRequest extends RestRequestBase<ClientUpdateResponse> {

	/**
	 * 客户端升级信息
	 * 
	 */
	public static class Builder {

		private ClientUpdateRequest request;

		/**
		 * 客户端升级信息
		 * 
		 * @param channelId
		 *            渠道编号
		 */
		public Builder(final String channelId) {
			request = new ClientUpdateRequest();
		}
		/**
		 * Returns the one instance built in the constructor, so repeated calls give the same
		 * object.
		 */
		public ClientUpdateRequest create() {
			return request;
		}
	}

}
