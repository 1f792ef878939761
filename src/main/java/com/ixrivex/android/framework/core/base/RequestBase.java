package com.ixrivex.android.framework.core.base;

import android.os.Bundle;

import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A request whose answer is parsed into T. Subclasses give the method, the URL and the
 * parameters; T is read from the generic superclass.
 */
public abstract class RequestBase<T> {

	public static final String CONTENT_TYPE_TEXT_PLAIN = "text/plain";
	public static final String CONTENT_TYPE_MULTIPART = "multipart/form-data";

	public abstract String getRequestMethod();

	public abstract String getRequestUrl();

	public abstract void setRequestUrl(String requestUrl);

	public abstract Bundle getParams();

	/**
	 * Builds the entity from getParams(): File values become uploaded parts (and make the
	 * content type multipart/form-data), every other value is sent as text.
	 */
	public RequestEntity getRequestEntity() {
		Bundle params = getParams();
		RequestEntity requestEntity = new RequestEntity();
		Bundle basicParams = new Bundle();
		if (params != null) {
			for (String key : params.keySet()) {
				Object value = params.get(key);
				if (value instanceof File) {
					requestEntity.getFileParams().put(key, (File) value);
				} else {
					basicParams.putString(key, value == null ? null : String.valueOf(value));
				}
			}
		}
		requestEntity.setBasicParams(basicParams);
		requestEntity.setContentType(requestEntity.getFileParams().isEmpty() ? CONTENT_TYPE_TEXT_PLAIN : CONTENT_TYPE_MULTIPART);
		return requestEntity;
	}

	/**
	 * 1: the session ticket is sent when there is one (@OptionalSessionKey); 0: no ticket.
	 */
	public int getSessinConfig() {
		if (this.getClass().isAnnotationPresent(OptionalSessionKey.class)) {
			return 1;
		}
		return 0;
	}

	/**
	 * The T of the nearest parameterized superclass, e.g. XResponse for
	 * {@code class XRequest extends RestRequestBase<XResponse>}.
	 */
	public Type getGenericType() {
		Class<?> clazz = this.getClass();
		while (clazz != null && clazz != Object.class) {
			Type superType = clazz.getGenericSuperclass();
			if (superType instanceof ParameterizedType) {
				return ((ParameterizedType) superType).getActualTypeArguments()[0];
			}
			clazz = clazz.getSuperclass();
		}
		return Object.class;
	}
}
