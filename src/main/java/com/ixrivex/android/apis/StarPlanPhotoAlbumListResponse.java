/*
 * Reply to the album list call: an array of StarPlanPhotoAlbum under "list", with an int read from
 * "allcount" beside it.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.StarPlanPhotoAlbum;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 行程相册列表
 * 
 */
public class StarPlanPhotoAlbumListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public StarPlanPhotoAlbum[] list;
	@JsonProperty("allcount")
	public int allcount;
}
