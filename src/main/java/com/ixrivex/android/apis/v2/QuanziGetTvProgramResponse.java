/*
 * A page of QuanziTvProgram entries under "list" with allcount, held in public fields with no
 * getters.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.apis.bean.QuanziTvProgram;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 获取TV节目单
 * 
 */
public class QuanziGetTvProgramResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public QuanziTvProgram[] list;
	@JsonProperty("allcount")
	public int allcount;
}
