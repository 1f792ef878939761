package com.ixrivex.android.beanrequest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Parses an answer body into the response type of its request.
 */
public class JsonUtils {

	private static final Gson GSON = new Gson();

	public static Object parse(String json, Type type) {
		return GSON.fromJson(json, type);
	}

	/** The error_code of an answer read as JSON (an HttpUtility body), 0 when it has none. */
	public static int errorCode(JsonObject json) {
		JsonElement code = json.get("error_code");
		return code == null ? 0 : code.getAsInt();
	}
}
