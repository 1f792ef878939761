/*
 * Holds the client update reply: a download url, version strings, a description, an md5 digest and
 * a force flag. version_code arrives as a String.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 客户端升级信息
 * 
 */
public class ClientUpdateResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;

	@JsonProperty("url")
	public String url;
	@JsonProperty("version_code")
	public String version_code;
	@JsonProperty("version")
	public String version;
	@JsonProperty("desc")
	public String desc;
	@JsonProperty("md5")
	public String md5;
	/**
	 * This is a primitive int, so it reads 0 when the mapper does not assign it.
	 */
	@JsonProperty("force_update")
	public int force_update;
}
