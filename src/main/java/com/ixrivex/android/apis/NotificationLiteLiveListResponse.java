/*
 * Reply with one NotificationLiteLiveNext array under the key list, a different item type from the
 * NotificationItemLive used by NotificationGetLiveListResponse.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.apis.bean.NotificationLiteLiveNext;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 获取直播预告列表（未登录首页）
 */
public class NotificationLiteLiveListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public NotificationLiteLiveNext[] list;
}
