/*
 * A post call to quanzi_huati_message_delete carrying the required qzid and messageid. It goes to
 * a different base URL than the list requests in this package. Its answer type,
 * QuanziGetHuatiMessageDeleteResponse, holds just an "ok" string.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 删除圈子话题
 * 
 */
@RestHttpBaseUrl("update.userquanzi.android.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("quanzi_huati_message_delete")
@OptionalSessionKey
public class QuanziGetHuatiMessageDeleteRequest extends RestRequestBase<QuanziGetHuatiMessageDeleteResponse> {

	@RequiredParam("qzid")
	public String qzid;
	@RequiredParam("messageid")
	public String messageid;

	/**
	 * 删除圈子话题
	 * 
	 */
	public static class Builder {

		private QuanziGetHuatiMessageDeleteRequest request;

		/**
		 * 删除圈子话题
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String qzid, final String messageid) {
			// Both ids are copied unchanged with no null or empty check, so a missing id reaches
			// the request as null.
			request = new QuanziGetHuatiMessageDeleteRequest();
			request.qzid = qzid;
			request.messageid = messageid;
		}
		public QuanziGetHuatiMessageDeleteRequest create() {
			return request;
		}
	}

}
