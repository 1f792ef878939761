/*
 * Posts a comment on a topic through quanzi_huati_comment on the update base URL. messageid and
 * qzid are required; text, recommentid and images are optional, so the Builder accepts null for
 * each of those. The Builder copies all five values unchanged into the public fields, and create()
 * returns that one instance.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 评论/回复圈子话题
 * 
 */
@RestHttpBaseUrl("update.userquanzi.android.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("quanzi_huati_comment")
@OptionalSessionKey
public class QuanzicommentMessagecommentRequest extends RestRequestBase<QuanzicommentMessagecommentResponse> {

	@OptionalParam("text")
	public String text;
	@RequiredParam("messageid")
	public String messageid;
	@OptionalParam("recommentid")
	public String recommentid;
	@RequiredParam("qzid")
	public String qzid;
	/**
	 * images is a single String, not an array; this class does not define how several images would
	 * be packed into it.
	 */
	@OptionalParam("images")
	public String images;

	/**
	 * 评论/回复圈子话题
	 * 
	 */
	public static class Builder {

		private QuanzicommentMessagecommentRequest request;

		/**
		 * 评论/回复圈子话题
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String text, final String messageid, final String recommentid, final String qzid, final String images) {
			// After the device values, the arguments run text, messageid, recommentid, qzid,
			// images. All five are Strings, so a swapped pair compiles and lands in the wrong
			// parameters.
			request = new QuanzicommentMessagecommentRequest();
			request.text = text;
			request.messageid = messageid;
			request.recommentid = recommentid;
			request.qzid = qzid;
			request.images = images;
		}
		public QuanzicommentMessagecommentRequest create() {
			return request;
		}
	}

}
