/*
 * Answer to the registration avatar upload, holding the stored image as an ImgItem under the
 * "image" key. getImage returns null if that field was never set.
 */
package com.ixrivex.android.apis.loginregister;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 上传注册头像
 */
public class UserRegisterImageResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("image")
	private ImgItem image;

	public ImgItem getImage() {
		return image;
	}
}
