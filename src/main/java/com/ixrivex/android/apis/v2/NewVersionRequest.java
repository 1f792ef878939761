/*
 * Describes a fetch of the latest version information from a fixed full HTTPS static URL, with an
 * optional session key and no parameters; the other static requests here use HTTP URLs. The
 * Builder creates an empty request, create returns it, and the reply is a NewVersionResponse.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestHttpStaticUrlFull;

/**
 * 最新版本信息更新
 * 
 */
@RestHttpStaticUrlFull("https://static.mobile.fanapp.example/tv_station/yd_controller.json")
@OptionalSessionKey
public class NewVersionRequest extends RestRequestBase<NewVersionResponse> {

	/**
	 * 最新版本信息更新
	 * 
	 */
	public static class Builder {

		private NewVersionRequest request;

		/**
		 * 最新版本信息更新
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac) {
			request = new NewVersionRequest();
		}
		public NewVersionRequest create() {
			return request;
		}
	}

}
