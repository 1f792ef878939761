/*
 * Holds the version information reply: a channel id, an int version number, a url and an md5
 * value, each annotated with a JSON key of the same name.
 */
package com.ixrivex.android.apis.v2;

import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 最新版本信息更新
 * 
 */
public class NewVersionResponse extends ResponseBase {

	private static final long serialVersionUID = 1L;
	@JsonProperty("channelId")
	public String channelId;
	@JsonProperty("version")
	public int version;
	@JsonProperty("url")
	public String url;
	@JsonProperty("md5")
	public String md5;
}
