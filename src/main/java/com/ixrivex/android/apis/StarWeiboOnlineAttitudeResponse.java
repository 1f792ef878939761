/*
 * Reply to the weibo attitude call; it declares no fields of its own.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.framework.core.base.ResponseBase;

/**
 * 赞/取消赞微博在线评论
 * 
 */
public class StarWeiboOnlineAttitudeResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

}
