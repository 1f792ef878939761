package com.ixrivex.android.support.http.error;

/**
 * An HttpUtility task that got no usable answer: a network failure or a status other than 200.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
