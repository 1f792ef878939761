/*
 * Builds a POST charge call for circle content on its own base host. All four fields are optional
 * parameters; the builder sets each one once, and create() returns that request.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 举报圈子内容
 * 
 */
@RestHttpBaseUrl("update.userquanzi.android.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("charge")
@OptionalSessionKey
public class ChargeQuanziRequest extends RestRequestBase<ChargeQuanziResponse> {

	/**
	 * Every field here is marked optional, so a null argument to the builder is accepted at this
	 * level.
	 */
	@OptionalParam("qzid")
	public String qzid;
	@OptionalParam("type")
	public String type;
	@OptionalParam("contentid")
	public String contentid;
	@OptionalParam("text")
	public String text;

	/**
	 * 举报圈子内容
	 * 
	 */
	public static class Builder {

		private ChargeQuanziRequest request;

		/**
		 * 举报圈子内容
		 * 
		 */
		public Builder(final String qzid, final String type, final String contentid, final String text) {
			request = new ChargeQuanziRequest();
			request.qzid = qzid;
			request.type = type;
			request.contentid = contentid;
			request.text = text;
		}
		/**
		 * Hands back the builder's single instance. Because the fields are public, later edits
		 * through either reference change the same request.
		 */
		public ChargeQuanziRequest create() {
			return request;
		}
	}

}
