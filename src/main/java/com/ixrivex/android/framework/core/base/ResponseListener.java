package com.ixrivex.android.framework.core.base;

import com.ixrivex.android.framework.core.exception.RestException;

/**
 * Receives the outcome of RestHttpUtil.request, on the thread that made the request.
 */
public interface ResponseListener<T> {

	void onComplete(T response);

	void onRestException(RestException e);
}
