/*
 * Reply to the video list call, carrying StarPlanVideo entries read from the JSON key "list".
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarPlanVideo;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 明星/行程视频列表
 * 
 */
public class StarPlanVideoListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarPlanVideo[] list;
}
