/*
 * Holds the publish list reply: StarPlanEdit entries under list and an integer allcount read from
 * JSON.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarPlanEdit;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 编辑中心发布列表
 * 
 */
public class StarPlanEditListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarPlanEdit[] list;
	@JsonProperty("allcount")
	public int allcount;
}
