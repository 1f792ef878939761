/*
 * Reply to the comment attitude call; it adds no fields of its own.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.framework.core.base.ResponseBase;

/**
 * 赞/取消赞新闻评论
 * 
 */
public class StarPlanNewsCommentAttitudeResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

}
