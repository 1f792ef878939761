package com.ixrivex.android.framework.core.exception;

/**
 * A failed request: the server's error_code, error and error_description, or a client-side code
 * (10094 no network, 10096 server error, 10097-10099 network failures, 10115 not logged in).
 */
public class RestException extends Exception {

	private static final long serialVersionUID = 1L;

	private int code;
	private String error;
	private String description;
	private String body;

	public RestException(int code, String error, String description, String body) {
		super(error);
		this.code = code;
		this.error = error;
		this.description = description;
		this.body = body;
	}

	public RestException(String message) {
		super(message);
		this.error = message;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return "RestException [code=" + code + ", error=" + error + ", description=" + description + ", body=" + body + "]";
	}
}
