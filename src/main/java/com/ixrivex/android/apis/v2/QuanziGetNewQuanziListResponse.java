/*
 * Quanzi list part of the homepage answer: QuanziNew items under "list" plus allcount, held in
 * public fields.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 圈子首页圈子列表
 * 
 */
public class QuanziGetNewQuanziListResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("list")
	public QuanziNew[] list;
	@JsonProperty("allcount")
	public int allcount;
}
