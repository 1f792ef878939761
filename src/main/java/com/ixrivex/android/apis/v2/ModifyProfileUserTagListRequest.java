/*
 * Describes a fetch of the tag lists offered when editing a profile, read from a fixed full static
 * URL instead of a named REST method, with an optional session key. There are no parameters, so
 * the Builder creates an empty request and create returns it; the reply is a
 * ModifyProfileUserTagListResponse.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestHttpStaticUrlFull;

/**
 * 修改个人资料中用户热门标签和偶像标签
 * 
 */
@RestHttpStaticUrlFull("http://static.mobile.fanapp.example/userdetail/tags.json")
@OptionalSessionKey
public class ModifyProfileUserTagListRequest extends RestRequestBase<ModifyProfileUserTagListResponse> {

	/**
	 * 修改个人资料中用户热门标签和偶像标签
	 * 
	 */
	public static class Builder {

		private ModifyProfileUserTagListRequest request;

		/**
		 * 修改个人资料中用户热门标签和偶像标签
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac) {
			request = new ModifyProfileUserTagListRequest();
		}
		public ModifyProfileUserTagListRequest create() {
			return request;
		}
	}

}
