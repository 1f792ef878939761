/*
 * Fetches the comments on one message via quanzi_huati_comment_list. qzid, messageid, page and
 * order are required, while offset is optional, so the Builder may be given null for it. The
 * answer type is QuanziGetNewQuanziHuaticommentListResponse, with a list, allcount and sys_time.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 圈子话题评论列表
 * 
 */
@RestHttpBaseUrl("userquanzi.android.fanapp.example")
@RestMethodName("quanzi_huati_comment_list")
@OptionalSessionKey
public class QuanziGetNewQuanziHuaticommentListRequest extends RestRequestBase<QuanziGetNewQuanziHuaticommentListResponse> {

	@RequiredParam("qzid")
	public String qzid;
	@RequiredParam("messageid")
	public String messageid;
	@RequiredParam("page")
	public int page;
	/**
	 * The only optional parameter here, and a String rather than an int like page. It is stored
	 * exactly as passed, null included.
	 */
	@OptionalParam("offset")
	public String offset;
	@RequiredParam("order")
	public String order;

	/**
	 * 圈子话题评论列表
	 * 
	 */
	public static class Builder {

		private QuanziGetNewQuanziHuaticommentListRequest request;

		/**
		 * 圈子话题评论列表
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String qzid, final String messageid, final int page, final String offset, final String order) {
			// The Builder's argument order is qzid, messageid, page, offset, order. qzid and
			// messageid are both Strings, so swapping them at a call site compiles and stores each
			// id in the wrong field.
			request = new QuanziGetNewQuanziHuaticommentListRequest();
			request.qzid = qzid;
			request.messageid = messageid;
			request.page = page;
			request.offset = offset;
			request.order = order;
		}
		public QuanziGetNewQuanziHuaticommentListRequest create() {
			return request;
		}
	}

}
