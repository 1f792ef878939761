/*
 * Requests one page of the TV program list via quanzi_get_tv_program. page is the single required
 * parameter, and the answer type is QuanziGetTvProgramResponse with a list and allcount.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 获取TV节目单
 * 
 */
@RestHttpBaseUrl("userquanzi.android.fanapp.example")
@RestMethodName("quanzi_get_tv_program")
@OptionalSessionKey
public class QuanziGetTvProgramRequest extends RestRequestBase<QuanziGetTvProgramResponse> {

	@RequiredParam("page")
	public int page;

	/**
	 * 获取TV节目单
	 * 
	 */
	public static class Builder {

		private QuanziGetTvProgramRequest request;

		/**
		 * 获取TV节目单
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int page) {
			request = new QuanziGetTvProgramRequest();
			request.page = page;
		}
		/**
		 * Returns the builder's one instance, so build a new Builder for each page; otherwise
		 * changing the page field would also change earlier requests.
		 */
		public QuanziGetTvProgramRequest create() {
			return request;
		}
	}

}
