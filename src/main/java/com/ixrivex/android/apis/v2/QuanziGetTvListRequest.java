/*
 * Requests one page of the TV list through quanzi_get_tv_list, with page as its only required
 * parameter. QuanziGetTvProgramRequest has the same shape and differs only in method name and
 * answer type.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 获取TV列表
 * 
 */
@RestHttpBaseUrl("userquanzi.android.fanapp.example")
@RestMethodName("quanzi_get_tv_list")
@OptionalSessionKey
public class QuanziGetTvListRequest extends RestRequestBase<QuanziGetTvListResponse> {

	@RequiredParam("page")
	public int page;

	/**
	 * 获取TV列表
	 * 
	 */
	public static class Builder {

		private QuanziGetTvListRequest request;

		/**
		 * 获取TV列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int page) {
			request = new QuanziGetTvListRequest();
			// page is copied as given; the class sets no first-page number and no bounds.
			request.page = page;
		}
		public QuanziGetTvListRequest create() {
			return request;
		}
	}

}
