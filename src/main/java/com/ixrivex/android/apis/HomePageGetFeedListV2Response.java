/*
 * One page of star feed items plus allcount. This class is also embedded under the key feedlist in
 * HomePageGetAllV2Response, so its shape governs both replies.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.HomePageStarListItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 明星主页动态列表
 * 
 */
public class HomePageGetFeedListV2Response extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public HomePageStarListItem[] list;
	@JsonProperty("allcount")
	public int allcount;
}
