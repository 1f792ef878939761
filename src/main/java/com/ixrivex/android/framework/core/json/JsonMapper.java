package com.ixrivex.android.framework.core.json;

import com.google.gson.Gson;

/**
 * Reads JSON into beans with gson (field names are the JSON names).
 */
public class JsonMapper {

	private final Gson gson = new Gson();

	public <T> T readValue(String content, Class<T> valueType) throws Exception {
		return gson.fromJson(content, valueType);
	}
}
