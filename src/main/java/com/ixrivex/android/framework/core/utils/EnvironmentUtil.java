package com.ixrivex.android.framework.core.utils;

import android.content.Context;

/**
 * Process-wide holder of the application context, set up once at application start.
 */
public class EnvironmentUtil {

	private static EnvironmentUtil instance;

	private Context context;

	public static synchronized EnvironmentUtil getInstance(Context context) {
		if (instance == null) {
			instance = new EnvironmentUtil(context);
		}
		return instance;
	}

	private EnvironmentUtil(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}
}
