/*
 * Reply to the general photo list call: StarPlanPhotoGen entries under "list" and an int
 * "allcount" read alongside them.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarPlanPhotoGen;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 行程普通图片列表
 * 
 */
public class StarPlanPhotoGenListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarPlanPhotoGen[] list;
	@JsonProperty("allcount")
	public int allcount;
}
