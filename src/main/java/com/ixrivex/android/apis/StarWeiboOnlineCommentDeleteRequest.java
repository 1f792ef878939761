/*
 * Describes a "post" call of "star_weibo_online_comment_delete", answered by
 * StarWeiboOnlineCommentDeleteResponse. The Builder constructor copies the two required values,
 * starid and messageid, into a new request, which create returns.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 删除微博在线评论
 * 
 */
@RestHttpBaseUrl("update.android.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("star_weibo_online_comment_delete")
@OptionalSessionKey
public class StarWeiboOnlineCommentDeleteRequest extends RestRequestBase<StarWeiboOnlineCommentDeleteResponse> {

	@RequiredParam("starid")
	public int starid;
	/**
	 * messageid is a String, passed through the Builder without checks.
	 */
	@RequiredParam("messageid")
	public String messageid;

	/**
	 * 删除微博在线评论
	 * 
	 */
	public static class Builder {

		private StarWeiboOnlineCommentDeleteRequest request;

		/**
		 * 删除微博在线评论
		 * 
		 */
		public Builder(final int starid, final String messageid) {
			request = new StarWeiboOnlineCommentDeleteRequest();
			request.starid = starid;
			request.messageid = messageid;
		}
		public StarWeiboOnlineCommentDeleteRequest create() {
			return request;
		}
	}

}
