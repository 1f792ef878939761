/*
 * Reply to the news attitude call; it declares no fields beyond the serial version.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.framework.core.base.ResponseBase;

/**
 * 赞/取消赞新闻
 * 
 */
public class StarPlanNewsAttitudeResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

}
