/*
 * Pages through the topics for one qzid via quanzi_huati_message_list. page, count, qzid and order
 * are all required parameters. The answer arrives as QuanziGetHuatiMessageListResponse with a
 * list, allcount and sys_time.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 圈子话题列表
 * 
 */
@RestHttpBaseUrl("userquanzi.android.fanapp.example")
@RestMethodName("quanzi_huati_message_list")
@OptionalSessionKey
public class QuanziGetHuatiMessageListRequest extends RestRequestBase<QuanziGetHuatiMessageListResponse> {

	/**
	 * The Builder stores page and count exactly as given. No bounds are enforced here, so values
	 * such as 0 or -1 are kept as they are.
	 */
	@RequiredParam("page")
	public int page;
	@RequiredParam("count")
	public int count;
	@RequiredParam("qzid")
	public String qzid;
	@RequiredParam("order")
	public String order;

	/**
	 * 圈子话题列表
	 * 
	 */
	public static class Builder {

		private QuanziGetHuatiMessageListRequest request;

		/**
		 * 圈子话题列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int page, final int count, final String qzid, final String order) {
			request = new QuanziGetHuatiMessageListRequest();
			request.page = page;
			request.count = count;
			request.qzid = qzid;
			// order is a free string; this class defines no allowed values for it.
			request.order = order;
		}
		public QuanziGetHuatiMessageListRequest create() {
			return request;
		}
	}

}
