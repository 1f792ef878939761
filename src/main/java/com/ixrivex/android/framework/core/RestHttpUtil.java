package com.ixrivex.android.framework.core;

import android.content.Context;
import android.text.TextUtils;

import com.ixrivex.android.beanrequest.base.RestBeanRequest;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercookieSharedPreference;
import com.ixrivex.android.defaultimpl.httpclient.HttpClientImpl;
import com.ixrivex.android.framework.core.base.RequestBase;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.login.RestUser;
import com.ixrivex.android.oauth.OAuth;

import org.apache.http.HttpEntity;

/**
 * Entry point of the REST layer. request() runs the request on the caller's thread through
 * RestBeanRequest and hands the answer or the RestException to the listener on that same thread.
 */
public class RestHttpUtil {

	/**
	 * getOAuth type of the app's own API client, the one that signs multipart uploads.
	 */
	private static final int OAUTH_TYPE_APP = 4;
	private static final String APP_CLIENT_ID = "fanapp_android";
	private static final String APP_CLIENT_SECRET = "fanapp_android_secret";

	private static RestHttpUtil instance;

	private Context context;

	private OAuth appOAuth;

	public static synchronized RestHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new RestHttpUtil(context);
		}
		return instance;
	}

	private RestHttpUtil(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.appOAuth = new OAuth(APP_CLIENT_ID, APP_CLIENT_SECRET);
	}

	/**
	 * Blocking form: returns the parsed answer or throws.
	 */
	public <T> T request(RequestBase<T> request) throws RestException {
		return RestBeanRequest.getInstance(context).request(request);
	}

	public <T> void request(RequestBase<T> request, ResponseListener<T> listener) {
		T response;
		try {
			response = request(request);
		} catch (RestException e) {
			listener.onRestException(e);
			return;
		}
		listener.onComplete(response);
	}

	public boolean isNetworkAvailable() {
		return HttpClientImpl.getInstance(context).isNetworkAvailable();
	}

	public OAuth getOAuth(int type) {
		if (type == OAUTH_TYPE_APP) {
			return appOAuth;
		}
		return null;
	}

	/**
	 * The logged-in user from the stored session: the ticket is the stored session id
	 * (PHPSESSID), the secret key the stored password hash. Null when no session is stored.
	 */
	public RestUser getUser() {
		String sessionId = UsercookieSharedPreference.getInstance().getCookie(context);
		if (TextUtils.isEmpty(sessionId) || sessionId.equalsIgnoreCase("null")) {
			return null;
		}
		return new RestUser(sessionId, UserParamSharedPreference.getInstance().getPassword(context));
	}

	public <T> T getResource(Class<T> returnClazz, String url, String method, HttpEntity entity) {
		return HttpClientImpl.getInstance(context).getResource(returnClazz, url, method, entity);
	}
}
