/*
 * Reply to the star photo list call, carrying StarPlanPhoto entries read from the JSON key "list".
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarPlanPhoto;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 明星图片列表
 * 
 */
public class StarPlanPhotoListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarPlanPhoto[] list;
}
