package com.ixrivex.android.apis.loginregister;

import android.os.Bundle;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

import java.io.File;

/**
 * 上传注册头像
 * Uploads the avatar chosen at registration for the logged-in user (multipart, field "image").
 */
@RestHttpBaseUrl("user.fanapp.example")
@RestHttpMethod("post")
@RestMethodName("user_register_image")
@OptionalSessionKey
public class UserRegisterImageRequest extends RestRequestBase<UserRegisterImageResponse> {

	private File image;

	/** The file travels as an uploaded part, which makes the body multipart/form-data. */
	@Override
	public Bundle getParams() {
		Bundle params = super.getParams();
		params.putSerializable("image", image);
		return params;
	}

	public static class Builder {

		private UserRegisterImageRequest request;

		public Builder(final String channelId, final String imei, final String mac, final File image) {
			request = new UserRegisterImageRequest();
			request.image = image;
		}

		public UserRegisterImageRequest create() {
			return request;
		}
	}

}
