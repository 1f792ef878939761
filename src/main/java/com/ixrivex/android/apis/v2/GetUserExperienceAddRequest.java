/*
 * Describes a request to the add_user_experience method, sent by POST to its own base URL with an
 * optional session key and answered by GetUserExperienceAddResponse. Public fields carry the
 * parameters: action and year are marked required, while expid, month and day are optional. The
 * nested Builder fills every field in one constructor call, and create hands back the finished
 * request.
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
 * 添加用户经历
 * 
 */
@RestHttpBaseUrl("update.android.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("add_user_experience")
@OptionalSessionKey
public class GetUserExperienceAddRequest extends RestRequestBase<GetUserExperienceAddResponse> {

	@RequiredParam("action")
	public String action;
	/**
	 * The Java field is named id but travels under the parameter name expid, so renaming the field
	 * leaves the wire name unchanged.
	 */
	@OptionalParam("expid")
	public String id;
	@RequiredParam("year")
	public String year;
	@OptionalParam("month")
	public String month;
	@OptionalParam("day")
	public String day;

	/**
	 * 添加用户经历
	 * 
	 */
	public static class Builder {

		private GetUserExperienceAddRequest request;

		/**
		 * 添加用户经历
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final String id,
				final String action, final String year, final String month, final String day) {
			request = new GetUserExperienceAddRequest();
			request.id = id;
			request.action = action;
			request.year = year;
			request.month = month;
			request.day = day;
		}
		public GetUserExperienceAddRequest create() {
			return request;
		}
	}

}
