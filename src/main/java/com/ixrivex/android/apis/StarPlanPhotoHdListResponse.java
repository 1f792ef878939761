/*
 * Reply to the HD photo list call, holding StarPlanPhotoHd entries under "list" and an int count
 * read from "allcount".
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarPlanPhotoHd;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 行程高清图片列表
 * 
 */
public class StarPlanPhotoHdListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarPlanPhotoHd[] list;
	@JsonProperty("allcount")
	public int allcount;
}
