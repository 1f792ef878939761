package com.ixrivex.android.support.http;

/**
 * HTTP method of an HttpUtility task.
 */
public enum HttpMethod {
	Get, Post
}
