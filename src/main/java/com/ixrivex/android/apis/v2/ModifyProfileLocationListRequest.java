/*
 * Describes a fetch of the location list used when editing a profile, read from a fixed full
 * static URL instead of a named REST method, with an optional session key. It takes no parameters:
 * the Builder just creates an empty request, and create returns it so the reply can be parsed into
 * ModifyProfileLocationListResponse.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestHttpStaticUrlFull;

/**
 * 修改个人资料中位置列表
 * 
 */
@RestHttpStaticUrlFull("http://static.mobile.fanapp.example/userdetail/location.json")
@OptionalSessionKey
public class ModifyProfileLocationListRequest extends RestRequestBase<ModifyProfileLocationListResponse> {

	/**
	 * 修改个人资料中位置列表
	 * 
	 */
	public static class Builder {

		private ModifyProfileLocationListRequest request;

		/**
		 * 修改个人资料中位置列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac) {
			request = new ModifyProfileLocationListRequest();
		}
		public ModifyProfileLocationListRequest create() {
			return request;
		}
	}

}
