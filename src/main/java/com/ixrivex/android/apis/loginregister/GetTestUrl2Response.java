/*
 * Empty answer type for get_test_url2; it declares no fields beyond those of ResponseBase.
 */
package com.ixrivex.android.apis.loginregister;

import com.ixrivex.android.framework.core.base.ResponseBase;

/**
 * 测试连接2
 * 
 */
public class GetTestUrl2Response extends ResponseBase {

	private static final long serialVersionUID = 1L;

}
