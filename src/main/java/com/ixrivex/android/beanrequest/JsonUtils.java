package com.ixrivex.android.beanrequest;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Parses an answer body into the response type of its request.
 */
public class JsonUtils {

	private static final Gson GSON = new Gson();

	public static Object parse(String json, Type type) {
		return GSON.fromJson(json, type);
	}
}
