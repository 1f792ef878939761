package com.ixrivex.android.login;

/**
 * The logged-in user as the REST layer sees it: the session ticket sent as "t" and the key that
 * signs the user's multipart uploads.
 */
public class RestUser {

	private String t;
	private String secretKey;

	public RestUser(String t, String secretKey) {
		this.t = t;
		this.secretKey = secretKey;
	}

	public String getT() {
		return t;
	}

	public String getSecretKey() {
		return secretKey;
	}
}
