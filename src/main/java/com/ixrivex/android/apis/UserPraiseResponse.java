/*
 * Response to a praise request that declares no fields of its own.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.framework.core.base.ResponseBase;

/**
 * 赞/取消赞光影墙内容
 * 
 */
public class UserPraiseResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

}
