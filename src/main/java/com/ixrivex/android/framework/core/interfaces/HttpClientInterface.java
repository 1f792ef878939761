package com.ixrivex.android.framework.core.interfaces;

import org.apache.http.HttpEntity;

/**
 * The HTTP transport under the REST layer.
 */
public interface HttpClientInterface {

	<T> T getResource(Class<T> returnClazz, String url, String method, HttpEntity entity);

	boolean isNetworkAvailable();
}
