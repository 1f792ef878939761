/*
 * Reply to the comment delete call; its "ok" value is a String held privately and exposed through
 * a getter, with no setter.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 删除微博在线评论
 * 
 */
public class StarWeiboOnlineCommentDeleteResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("ok")
	private String ok;

	public String getOk() {
		return ok;
	}
}
