/*
 * Describes a POST to set_userinfo_detail on its own base URL with an optional session key,
 * answered by GetUserInfoDetailSetResponse. Every profile value is an optional parameter and is
 * carried as a String. This includes sex and the two location codes, which the detail response
 * holds as ints, so callers must turn those into text first. The Builder sets all seven fields at
 * once, and create returns the resulting request.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 修改用户详细资料
 * 
 */
@RestHttpBaseUrl("update.android.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("set_userinfo_detail")
@OptionalSessionKey
public class GetUserInfoDetailSetRequest extends RestRequestBase<GetUserInfoDetailSetResponse> {

	@OptionalParam("nickname")
	public String nickname;
	@OptionalParam("favorite_star")
	public String favorite_star;
	@OptionalParam("sex")
	public String sex;
	@OptionalParam("birthday")
	public String birthday;
	@OptionalParam("location_first")
	public String location_first;
	@OptionalParam("location_second")
	public String location_second;
	@OptionalParam("sign")
	public String sign;

	/**
	 * 修改用户详细资料
	 * 
	 */
	public static class Builder {

		private GetUserInfoDetailSetRequest request;

		/**
		 * 修改用户详细资料
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, 
				final String nickname, final String favorite_star, final String sex,
				final String birthday, final String location_first, final String location_second,
				final String sign) {
			// Values are stored exactly as given, including null, and nothing here checks their
			// format, such as the form of birthday.
			request = new GetUserInfoDetailSetRequest();
			request.nickname = nickname;
			request.favorite_star = favorite_star;
			request.sex = sex;
			request.birthday = birthday;
			request.location_first = location_first;
			request.location_second = location_second;
			request.sign = sign;
		}
		public GetUserInfoDetailSetRequest create() {
			return request;
		}
	}

}
