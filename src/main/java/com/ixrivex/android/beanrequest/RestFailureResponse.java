/*
 * Read-only holder of a server error answer: the three fields have getters but no setters, and
 * toString lists all three.
 */
package com.ixrivex.android.beanrequest;

/**
 * Error body of the server: {"error_code":N,"error":"...","error_description":"..."}.
 */
public class RestFailureResponse {

	private int error_code;
	private String error;
	private String error_description;

	public RestFailureResponse() {
	}

	public int getError_code() {
		return error_code;
	}

	public String getError() {
		return error;
	}

	public String getError_description() {
		return error_description;
	}

	@Override
	public String toString() {
		return "RestFailureResponse [error_code=" + error_code + ", error=" + error + ", error_description=" + error_description + "]";
	}
}
