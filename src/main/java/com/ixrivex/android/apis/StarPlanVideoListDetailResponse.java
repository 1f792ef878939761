/*
 * Reply type for a video detail call; it declares no fields beyond the serial version.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.framework.core.base.ResponseBase;

/**
 * 视频详情
 * 
 */
public class StarPlanVideoListDetailResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

}
