/*
 * Builds a POST charge call whose seven string fields are copied straight from the builder's seven
 * arguments, in the same order. type is the one parameter marked required; the rest are optional.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 举报
 * 
 */
@RestHttpBaseUrl("update.android.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("charge")
@OptionalSessionKey
public class ChargeRequest extends RestRequestBase<ChargeResponse> {

	@OptionalParam("starid")
	public String starid;
	/**
	 * The field is named roomid but the wire key is roomId. Renaming the field is harmless;
	 * changing the key string is not.
	 */
	@OptionalParam("roomId")
	public String roomid;
	/**
	 * This is the only field marked required rather than optional.
	 */
	@RequiredParam("type")
	public String type;
	@OptionalParam("contentid")
	public String contentid;
	@OptionalParam("content")
	public String content;
	@OptionalParam("charge_userid")
	public String charge_userid;
	@OptionalParam("text")
	public String text;

	/**
	 * 举报
	 * 
	 */
	public static class Builder {

		private ChargeRequest request;

		/**
		 * 举报
		 * 
		 */
		public Builder(final String starid, final String roomid, final String type, final String contentid, final String content, final String charge_userid, final String text) {
			// The arguments are positional and all Strings, so swapping two of them, such as
			// contentid and content, compiles silently and stores the wrong values.
			request = new ChargeRequest();
			request.starid = starid;
			request.roomid = roomid;
			request.type = type;
			request.contentid = contentid;
			request.content = content;
			request.charge_userid = charge_userid;
			request.text = text;
		}
		public ChargeRequest create() {
			return request;
		}
	}

}
