/*
 * Describes a call of "star_weibo_online_comment_list", answered by
 * StarWeiboOnlineCommentListResponse. It pages with page and an optional offset under a messageid,
 * and it sends its mode as a String. The Builder takes all five values with no device arguments,
 * and create returns the request.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 微博在线评论列表
 * 
 */
@RestMethodName("star_weibo_online_comment_list")
@OptionalSessionKey
public class StarWeiboOnlineCommentListRequest extends RestRequestBase<StarWeiboOnlineCommentListResponse> {

	@RequiredParam("starid")
	public int starid;
	@RequiredParam("messageid")
	public String messageid;
	@RequiredParam("page")
	public int page;
	@OptionalParam("offset")
	public String offset;
	/**
	 * Required and a String here, whereas the news list request declares mode as an int.
	 */
	@RequiredParam("mode")
	public String mode;

	/**
	 * 微博在线评论列表
	 * 
	 */
	public static class Builder {

		private StarWeiboOnlineCommentListRequest request;

		/**
		 * 微博在线评论列表
		 * 
		 */
		public Builder(final int starid, final String messageid, final int page, final String offset, final String mode) {
			request = new StarWeiboOnlineCommentListRequest();
			request.starid = starid;
			request.messageid = messageid;
			request.page = page;
			request.offset = offset;
			request.mode = mode;
		}
		public StarWeiboOnlineCommentListRequest create() {
			return request;
		}
	}

}
