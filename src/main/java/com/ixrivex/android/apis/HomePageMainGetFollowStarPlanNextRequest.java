/*
 * Describes a parameterless homepage_get_follow_star_plan_next call whose reply lists
 * HomePageMainFollowStarPlanNext items. The builder only allocates the request.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 首页关注明星的下一个行程
 * 
 */
@RestMethodName("homepage_get_follow_star_plan_next")
@OptionalSessionKey
public class HomePageMainGetFollowStarPlanNextRequest extends RestRequestBase<HomePageMainGetFollowStarPlanNextResponse> {

	/**
	 * 首页关注明星的下一个行程
	 * 
	 */
	public static class Builder {

		private HomePageMainGetFollowStarPlanNextRequest request;

		/**
		 * 首页关注明星的下一个行程
		 * 
		 */
		public Builder() {
			request = new HomePageMainGetFollowStarPlanNextRequest();
		}
		/**
		 * Returns the instance built in the constructor, so callers holding two results of
		 * create() share one object.
		 */
		public HomePageMainGetFollowStarPlanNextRequest create() {
			return request;
		}
	}

}
