/*
 * Holds the reply to a news photo upload. The _id string and the img_url ImgItem are private, read
 * from JSON and exposed only through getters, so callers cannot reassign them.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 编辑中心上传新闻图片
 * 
 */
public class StarPlanEditNewsPhotoPublishResponse extends ResponseBase {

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
