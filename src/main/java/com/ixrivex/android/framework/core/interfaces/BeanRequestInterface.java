package com.ixrivex.android.framework.core.interfaces;

import com.ixrivex.android.framework.core.base.RequestBase;
import com.ixrivex.android.framework.core.exception.RestException;

/**
 * Sends a request and returns its parsed answer.
 */
public interface BeanRequestInterface {

	<T> T request(RequestBase<T> request) throws RestException;
}
