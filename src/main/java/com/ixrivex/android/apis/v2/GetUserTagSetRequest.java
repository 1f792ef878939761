/*
 * Describes a POST to set_user_tag on its own base URL with an optional session key, answered by
 * GetUserTagSetResponse. A single optional tag parameter is the only value it carries. The Builder
 * stores that tag, and create returns the request.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 设置/删除用户标签 设置/删除用户标签
 */
@RestHttpBaseUrl("update.android.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("set_user_tag")
@OptionalSessionKey
public class GetUserTagSetRequest extends RestRequestBase<GetUserTagSetResponse> {

	/**
	 * The tag is marked optional, so a request can be built and returned with a null tag.
	 */
	@OptionalParam("tag")
	public String tag;

	/**
	 * 设置/删除用户标签 设置/删除用户标签
	 * 
	 */
	public static class Builder {

		private GetUserTagSetRequest request;

		/**
		 * 设置/删除用户标签 设置/删除用户标签
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String tag) {
			request = new GetUserTagSetRequest();
			request.tag = tag;
		}

		public GetUserTagSetRequest create() {
			return request;
		}
	}

}
