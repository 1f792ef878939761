/*
 * Answer to a topic image upload: the new image's id under "_id" and its ImgItem under "img_url".
 * Both are read through getters and are null until set.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 上传话题图片
 * 
 */
public class QuanziEditTopicPhotoPublishResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("_id")
	private String _id;
	@JsonProperty("img_url")
	private ImgItem img_url;

	public String get_id() {
		return _id;
	}

	public ImgItem getImg_url() {
		return img_url;
	}
}
