/*
 * Defines the request for the star_plan_edit_news_classification_list method, sent to the base URL
 * named by the class annotation. It has no parameters of its own, so the Builder only makes the
 * instance.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 编辑中心新闻分类
 * 
 */
@RestHttpBaseUrl("a.fanapp.example")
@RestMethodName("star_plan_edit_news_classification_list")
@OptionalSessionKey
public class StarPlanEditNewsClassificationListRequest extends RestRequestBase<StarPlanEditNewsClassificationListResponse> {

	/**
	 * 编辑中心新闻分类
	 * 
	 */
	public static class Builder {

		private StarPlanEditNewsClassificationListRequest request;

		/**
		 * 编辑中心新闻分类
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac) {
			request = new StarPlanEditNewsClassificationListRequest();
		}
		/**
		 * Returns the instance built in the constructor, so repeated calls share one request
		 * object.
		 */
		public StarPlanEditNewsClassificationListRequest create() {
			return request;
		}
	}

}
