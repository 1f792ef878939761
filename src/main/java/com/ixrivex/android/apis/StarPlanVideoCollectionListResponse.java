/*
 * Holds the reply to the star-plan video list call, where the JSON "list" array is bound to the
 * list field as StarPlanVideoCollection entries.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarPlanVideoCollection;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 明星计划视频集合
 */
public class StarPlanVideoCollectionListResponse extends ResponseBase{
	
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("list")
	public StarPlanVideoCollection[] list;
}
