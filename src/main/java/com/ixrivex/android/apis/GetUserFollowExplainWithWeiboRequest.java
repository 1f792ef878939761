/*
 * Describes a get_user_follow_with_weibo call with no parameters and no base host annotation of
 * its own. Its reply fills GetUserFollowExplainWithWeiboResponse with an array of
 * StarWithWeiboItem.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 获取用户关注的明星及其微博
 * 
 */
@RestMethodName("get_user_follow_with_weibo")
@OptionalSessionKey
public class GetUserFollowExplainWithWeiboRequest extends RestRequestBase<GetUserFollowExplainWithWeiboResponse> {

	/**
	 * 获取用户关注的明星及其微博
	 * 
	 */
	public static class Builder {

		private GetUserFollowExplainWithWeiboRequest request;

		/**
		 * 获取用户关注的明星及其微博
		 * 
		 */
		public Builder() {
			request = new GetUserFollowExplainWithWeiboRequest();
		}
		/**
		 * Returns the instance made in the constructor, the same object on each call.
		 */
		public GetUserFollowExplainWithWeiboRequest create() {
			return request;
		}
	}

}
