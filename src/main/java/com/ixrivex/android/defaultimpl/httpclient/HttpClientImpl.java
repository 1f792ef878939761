/*
 * Wraps one pooled Apache DefaultHttpClient that turns a URL, a GET or POST method and an optional
 * form entity into a request, and returns the response body as bytes, a trimmed String from
 * StringUtil.unGzipBytesToString, or a decoded Bitmap. getResource builds the request through
 * createHttpRequest and then dispatches on the requested class to one of three fetch methods.
 * createHttpRequest folds GET entities into the query string, puts any proxy from HttpProxy on the
 * shared client params and adds a stored PHPSESSID cookie. Each fetch closes expired pooled
 * connections and executes with a matching ResponseHandler; on failure it aborts the request,
 * sends an analytics event classifying the exception and throws a RestException, which getResource
 * prints before returning null. When a 200 response arrives and no session id is stored yet, the
 * String handler saves PHPSESSID from the client's cookie store, so later requests carry it.
 */
package com.ixrivex.android.defaultimpl.httpclient;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercookieSharedPreference;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.framework.core.interfaces.HttpClientInterface;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.StateChecker;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Every caller shares one client, with its connection pool, cookie store and proxy parameter, so a
 * proxy set while building one request stays on the client for the next.
 */
public class HttpClientImpl implements HttpClientInterface {
	
	private static final String TAG = "HttpClientImpl";
	/**
	 * Gates only LOGD; the Logger.LOG calls in this class do not check this flag.
	 */
	private static final boolean DEBUG = IdolGlobalConfig.DEBUG;
	
	/**
	 * Set on the first getInstance call and kept afterwards, so the context from that first call
	 * is the one used for proxy lookup, cookies, analytics and connectivity checks.
	 */
	private static HttpClientImpl instance;
	private Context mcontext;
	
	/**
	 * All three values are in milliseconds, so 10 * 1000 is 10 seconds. They are the TCP connect
	 * timeout, the wait between reads on an open socket, and the wait for a free connection from
	 * the pool.
	 */
	private static final int HTTPCLIENT_CONNECTION_TIMEOUT_DELAY = 10 * 1000 ;
	private static final int HTTPCLIENT_SOCKET_TIMEOUT_DELAY = 10 * 1000 ;
	private static final int HTTPCLIENT_MANAGER_TIMEOUT_DELAY = 10 * 1000 ;
	
	/**
	 * http request type
	 */
	public static final String HTTP_REQUEST_METHOD_GET = "GET" ;
	public static final String HTTP_REQUEST_METHOD_POST = "POST" ;

	
	/**
	 * Replaced with a new client by shutdown, so each request uses whichever client the field
	 * holds when it executes.
	 */
	private DefaultHttpClient httpClient;
	
	/**
	 * The context argument matters only on the call that creates the instance; later calls return
	 * the existing object and ignore it.
	 */
	public static HttpClientImpl getInstance(final Context context) {
		if(instance == null) {
			instance = new HttpClientImpl(context);
		}
		return instance;
	}
	
	private HttpClientImpl(final Context context) {
		mcontext = context;
		initHttp();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getResource(Class<T> returnClazz, String url, String method, HttpEntity entity) {
		// Runs before the type check, so an IllegalArgumentException from checkParams reaches the
		// caller uncaught. The proxy parameter is also updated on the client even when the class
		// is then rejected.
		final HttpRequestBase httpRequest = createHttpRequest(url, method, entity);
		if(returnClazz == byte[].class) {
			try {
				return (T) getBytesResponse(httpRequest);
			} catch (RestException e) {
				e.printStackTrace();
			}
		} else if(returnClazz == String.class) {
			try {
				return (T) getStringResponse(httpRequest);
			} catch (RestException e) {
				e.printStackTrace();
			}
		}else if(returnClazz == Bitmap.class) {
			try {
				return (T) getBitmapResponse(httpRequest);
			} catch (RestException e) {
				e.printStackTrace();
			}
		}else {
			throw new RuntimeException("Unknown resoureType :"+returnClazz);
		}
		// Reached only after one of the three fetch methods has thrown a RestException.
		return null;
	}
	private void initHttp() {
		httpClient = createHttpClient();
	}
	/**
	 * http uses plain sockets on port 80 and https uses SSL sockets on 443. The thread-safe
	 * connection manager lets several threads execute on the one client at once, within the pool
	 * limits set in createHttpParams.
	 */
	private DefaultHttpClient createHttpClient() {
		final SchemeRegistry supportedSchemes = new SchemeRegistry();
		
		supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		
		final HttpParams httpParams = createHttpParams();
		
		final ThreadSafeClientConnManager tccm = new ThreadSafeClientConnManager(httpParams, supportedSchemes);
		
		final DefaultHttpClient client = new DefaultHttpClient(tccm, httpParams);
		
		client.setHttpRequestRetryHandler(new HttpRequestRetryHandler() {
            @Override
            public boolean retryRequest(IOException ioe, int i, HttpContext httpcontext) {
                Logger.LOG(TAG, ">>>>>>++++++retry handler received exception of type: " + ioe.getClass ().getName () + ", num retries: " + i);
                // i counts executions so far. A request with a body (POST) that was already sent
                // is not retried, as the server may have processed it; any other request is
                // retried on any IOException while i is 1 or 2, so it is sent at most three times;
                // a request that keeps timing out can take about three times the connect plus
                // socket timeouts before failing.
                HttpRequest request = (HttpRequest) httpcontext.getAttribute(ExecutionContext.HTTP_REQUEST);
                if (request instanceof HttpEntityEnclosingRequest
                        && Boolean.TRUE.equals(httpcontext.getAttribute(ExecutionContext.HTTP_REQ_SENT))) {
                    return false;
                }
                return i <= 2;
            }
        });
		return client;
	}
	
	/**
	 * Stale checking tests a pooled connection before it is reused. Expect: 100-continue is off,
	 * so a POST body is sent with the headers instead of waiting for a go-ahead.
	 */
	private HttpParams createHttpParams() {
		final HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, true);
		HttpConnectionParams.setConnectionTimeout(params, HTTPCLIENT_CONNECTION_TIMEOUT_DELAY);
		HttpConnectionParams.setSoTimeout(params, HTTPCLIENT_SOCKET_TIMEOUT_DELAY);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUseExpectContinue(params, false);
		// Redirects are not followed, so a 3xx response goes to the handlers as it is; the String
		// handler then returns null because it reads only status 200.
		HttpClientParams.setRedirecting(params, false);
		
		// The pool allows at most 50 connections in total and 20 per route. A thread that finds
		// none free waits up to the 10-second manager timeout and then fails, which the fetch
		// methods report like any other exception.
		ConnManagerParams.setMaxTotalConnections(params, 50);
		ConnManagerParams.setTimeout(params, HTTPCLIENT_MANAGER_TIMEOUT_DELAY);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(20));
		
		return params;
	}

	/**
	 * For GET, the entity is read as UTF-8 text, split into key=value pairs and appended to the
	 * url; for POST, the url is used unchanged and the entity becomes the body.
	 */
	private HttpRequestBase createHttpRequest(String url, String method, HttpEntity entity) {
		checkParams(url, method);
		
		HttpRequestBase request = null;
		
		// checkParams has already limited the method to GET or POST in any case, so the else
		// branch below handles POST.
		if(method.equalsIgnoreCase(HTTP_REQUEST_METHOD_GET)) {
			// Urls ending in ".json" get the pairs after "?"; other urls get them after "&", so
			// those urls are expected to carry a query already. Example: "a/list.json" with entity
			// "p=1&q=2" becomes "a/list.json?p=1&q=2", and "a/list?x=0" becomes
			// "a/list?x=0&p=1&q=2".
			if(url.endsWith(".json")){
				if(entity != null){
					String entityStr = null;
					try {
						entityStr = EntityUtils.toString(entity, "UTF-8");
						Logger.LOG(TAG, ">>>>entityStr =="+entityStr);
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					//===========parse entity begin============
					HashMap<String,String> hashMap = new HashMap<String, String>();
					String []entityBody=entityStr.split("&");
					for(int i=0;i<entityBody.length;i++){
						String []entityBodyHashMap = entityBody[i].split("=");
						if(entityBodyHashMap.length >1){
							hashMap.put(entityBodyHashMap[0], entityBodyHashMap[1]);
						}
					}
					// HashMap iteration order is unspecified, so the pairs can appear in the url
					// in a different order than in the entity.
					StringBuffer param = new StringBuffer();
					int i = 0;
					for (String key : hashMap.keySet()) {
						// The first pair is prefixed with "?" and each later pair with "&".
						if (i == 0){
							param.append("?");
						}else{
							param.append("&");
						}
						param.append(key).append("=").append(hashMap.get(key));
						i++;
					}
					//===========parse entity end============
					url += param;
				}
			}else{
				if(entity != null){
					String entityStr = null;
					try {
						entityStr = EntityUtils.toString(entity, "UTF-8");
						Logger.LOG(TAG, ">>>>entityStr =="+entityStr);
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					//===========parse entity begin============
					HashMap<String,String> hashMap = new HashMap<String, String>();
					String []entityBody=entityStr.split("&");
					for(int i=0;i<entityBody.length;i++){
						String []entityBodyHashMap = entityBody[i].split("=");
						if(entityBodyHashMap.length >1){
							hashMap.put(entityBodyHashMap[0], entityBodyHashMap[1]);
						}
					}
					StringBuffer param = new StringBuffer();
					int i = 0;
					for (String key : hashMap.keySet()) {
						// Both branches append "&", so every pair, the first included, is joined
						// to the existing query with "&".
						if (i == 0){
							param.append("&");
						}else{
							param.append("&");
						}
						param.append(key).append("=").append(hashMap.get(key));
						i++;
					}
					//===========parse entity end============
					url += param;
				}
			}
			Logger.LOG(TAG, ">>>>>>>==================GET：url =="+url);
			request = new HttpGet(url);
		} else {
			request = new HttpPost(url);
			Logger.LOG(TAG, ">>>>>>===================POST：url =="+url);
			if(entity != null) {
				((HttpPost)request).setEntity(entity);
			}
		}
		
		// The proxy goes on the client-wide params, not on the request, so it applies to every
		// request on the shared client until the next createHttpRequest call. When HttpProxy
		// returns null the parameter is removed, so an earlier proxy does not stay in effect.
		HttpHost proxy = HttpProxy.getProxyHttpHost(mcontext);
		if(proxy != null) {
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}else {
			httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
		
		// The stored id is sent as a literal Cookie header. An empty string or the text "null"
		// counts as unset, the same test the String handler uses before saving a new id.
		String PHPSESSID = UsercookieSharedPreference.getInstance().getCookie(mcontext);
		if(PHPSESSID != null && !PHPSESSID.equalsIgnoreCase("")&& !PHPSESSID.equalsIgnoreCase("null")){
			Logger.LOG(TAG, ">>>>======PHPSESSID set>>>>");
			request.setHeader("Cookie", "PHPSESSID="+PHPSESSID);
		}else{
			Logger.LOG(TAG, ">>>>======PHPSESSID empty>>>>");
		}
		
		return request;
	}
	
	/**
	 * TextUtils.isEmpty treats null as empty, so a null or empty url or method is rejected, as is
	 * any method other than GET or POST in any letter case.
	 */
	private void checkParams(String url, String method) throws IllegalArgumentException {
		if(TextUtils.isEmpty(url)) throw new IllegalArgumentException("Request url MUST NOT be null");
		if(TextUtils.isEmpty(method)) throw new IllegalArgumentException("Request method MUST NOT be null");
		if(!(method.equalsIgnoreCase(HTTP_REQUEST_METHOD_GET) || method.equalsIgnoreCase(HTTP_REQUEST_METHOD_POST))) {
			throw new IllegalArgumentException("Only support GET and POST");
		}
	}
	
	/**
	 * Called just before each execute. It closes pooled connections whose keep-alive time has run
	 * out, so they are not handed to this request.
	 */
	private void preExecuteHttpRequest() {
		//clear old connection first
		httpClient.getConnectionManager().closeExpiredConnections();
	}
	
	// abort the failed request
	private void onExecuteException(HttpRequestBase httpRequest) {
		// Aborting shuts the request's connection, so a half-read or failed exchange is not left
		// on it.
		httpRequest.abort();
	}
	//get res as bytes
	private byte[] getBytesResponse(final HttpRequestBase httpRequest) throws RestException {
		try {
			Logger.LOG(TAG, ">>>>httpRequest =="+httpRequest.getURI().toString());
			preExecuteHttpRequest();
			ByteDataResponseHandler handler = new ByteDataResponseHandler();
			return httpClient.execute(httpRequest, handler);
		} catch (Exception e) {
			Logger.LOG(TAG, "=========HTTP exception =="+e.toString()+"=================");
			e.printStackTrace();
			onExecuteException(httpRequest);
			
			if(e instanceof SocketTimeoutException){
				Logger.LOG(TAG, ">>>>>>服务响应超时>>>>"+e.toString());
				// Analytics reporting has its own try, so a failure while collecting the user
				// name, time or network type cannot replace the RestException thrown next.
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("http_error_type","socket_timeout_exception");
					map.put("http_error_code","1001");
					map.put("username",UserParamSharedPreference.getInstance().getUserName(IdolApplication.getContext()));
					map.put("time_format", StringUtil.longToDateFormater(System.currentTimeMillis()));
					map.put("http_url", httpRequest.getURI().toString());
					map.put("network_type",StateChecker.checkNetwork(mcontext));
					MobclickAgent.onEvent(mcontext, "http_timeout", map);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Arguments are the code, the message shown by this class, the original
				// exception's text as detail, and null.
				throw new RestException(10098, "服务响应超时", e.toString(), null);
			}else if(e instanceof ConnectTimeoutException){
				Logger.LOG(TAG, ">>>>>>服务连接超时>>>>"+e.toString());
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("http_error_type","connect_timeout_exception");
					map.put("http_error_code","1002");
					map.put("username",UserParamSharedPreference.getInstance().getUserName(IdolApplication.getContext()));
					map.put("time_format", StringUtil.longToDateFormater(System.currentTimeMillis()));
					map.put("http_url", httpRequest.getURI().toString());
					map.put("network_type",StateChecker.checkNetwork(mcontext));
					MobclickAgent.onEvent(mcontext, "http_timeout", map);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				throw new RestException(10099, "服务连接超时", e.toString(), null);
			}else{
				Logger.LOG(TAG, ">>>>>>网络连接错误>>>>"+e.toString());
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("http_error_type","network_error_exception");
					map.put("http_error_code","1003");
					map.put("username",UserParamSharedPreference.getInstance().getUserName(IdolApplication.getContext()));
					map.put("time_format", StringUtil.longToDateFormater(System.currentTimeMillis()));
					map.put("http_url", httpRequest.getURI().toString());
					map.put("network_type",StateChecker.checkNetwork(mcontext));
					MobclickAgent.onEvent(mcontext, "http_timeout", map);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				throw new RestException(10097, "网络连接错误", e.toString(), null);
			}
		} finally {
			// Runs after success as well as failure. Any exception from abort here is only
			// printed, so it cannot replace the returned value or the RestException in flight.
			try {
				httpRequest.abort();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//get res as String
	private String getStringResponse(final HttpRequestBase httpRequest) throws RestException {
		try {
			Logger.LOG(TAG, ">>>>httpRequest =="+httpRequest.getURI().toString());
			preExecuteHttpRequest();
			StringResponseHandler handler = new StringResponseHandler();
			return httpClient.execute(httpRequest, handler);
		} catch (Exception e) {
			Logger.LOG(TAG, "=========HTTP exception =="+e.toString()+"=================");
			e.printStackTrace();
			onExecuteException(httpRequest);
			
			if(e instanceof SocketTimeoutException){
				Logger.LOG(TAG, ">>>>>>服务响应超时>>>>"+e.toString());
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("http_error_type","socket_timeout_exception");
					map.put("http_error_code","1001");
					map.put("username",UserParamSharedPreference.getInstance().getUserName(IdolApplication.getContext()));
					map.put("time_format", StringUtil.longToDateFormater(System.currentTimeMillis()));
					map.put("http_url", httpRequest.getURI().toString());
					map.put("network_type",StateChecker.checkNetwork(mcontext));
					MobclickAgent.onEvent(mcontext, "http_timeout", map);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				throw new RestException(10098, "服务响应超时", e.toString(), null);
			}else if(e instanceof ConnectTimeoutException){
				Logger.LOG(TAG, ">>>>>>服务连接超时>>>>"+e.toString());
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("http_error_type","connect_timeout_exception");
					map.put("http_error_code","1002");
					map.put("username",UserParamSharedPreference.getInstance().getUserName(IdolApplication.getContext()));
					map.put("time_format", StringUtil.longToDateFormater(System.currentTimeMillis()));
					map.put("http_url", httpRequest.getURI().toString());
					map.put("network_type",StateChecker.checkNetwork(mcontext));
					MobclickAgent.onEvent(mcontext, "http_timeout", map);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				throw new RestException(10099, "服务连接超时", e.toString(), null);
			}else{
				Logger.LOG(TAG, ">>>>>>网络连接错误>>>>"+e.toString());
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("http_error_type","network_error_exception");
					map.put("http_error_code","1003");
					map.put("username",UserParamSharedPreference.getInstance().getUserName(IdolApplication.getContext()));
					map.put("time_format", StringUtil.longToDateFormater(System.currentTimeMillis()));
					map.put("http_url", httpRequest.getURI().toString());
					map.put("network_type",StateChecker.checkNetwork(mcontext));
					MobclickAgent.onEvent(mcontext, "http_timeout", map);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				throw new RestException(10097, "网络连接错误", e.toString(), null);
			}
		} finally {
			try {
				httpRequest.abort();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//get res as Bitmap
	private Bitmap getBitmapResponse(HttpRequestBase httpRequest) throws RestException {
		try {
			Logger.LOG(TAG, ">>>>httpRequest =="+httpRequest.getURI().toString());
			preExecuteHttpRequest();
			BitmapResponseHandler handler = new BitmapResponseHandler();
			return httpClient.execute(httpRequest, handler);
		} catch (Exception e) {
			Logger.LOG(TAG, "=========HTTP exception =="+e.toString()+"=================");
			e.printStackTrace();
			onExecuteException(httpRequest);
			
			if(e instanceof SocketTimeoutException){
				Logger.LOG(TAG, ">>>>>>服务响应超时>>>>"+e.toString());
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("http_error_type","socket_timeout_exception");
					map.put("http_error_code","1001");
					map.put("username",UserParamSharedPreference.getInstance().getUserName(IdolApplication.getContext()));
					map.put("time_format", StringUtil.longToDateFormater(System.currentTimeMillis()));
					map.put("http_url", httpRequest.getURI().toString());
					map.put("network_type",StateChecker.checkNetwork(mcontext));
					MobclickAgent.onEvent(mcontext, "http_timeout", map);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				throw new RestException(10098, "服务响应超时", e.toString(), null);
			}else if(e instanceof ConnectTimeoutException){
				Logger.LOG(TAG, ">>>>>>服务连接超时>>>>"+e.toString());
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("http_error_type","connect_timeout_exception");
					map.put("http_error_code","1002");
					map.put("username",UserParamSharedPreference.getInstance().getUserName(IdolApplication.getContext()));
					map.put("time_format", StringUtil.longToDateFormater(System.currentTimeMillis()));
					map.put("http_url", httpRequest.getURI().toString());
					map.put("network_type",StateChecker.checkNetwork(mcontext));
					MobclickAgent.onEvent(mcontext, "http_timeout", map);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				throw new RestException(10099, "服务连接超时", e.toString(), null);
			}else{
				Logger.LOG(TAG, ">>>>>>网络连接错误>>>>"+e.toString());
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("http_error_type","network_error_exception");
					map.put("http_error_code","1003");
					map.put("username",UserParamSharedPreference.getInstance().getUserName(IdolApplication.getContext()));
					map.put("time_format", StringUtil.longToDateFormater(System.currentTimeMillis()));
					map.put("http_url", httpRequest.getURI().toString());
					map.put("network_type",StateChecker.checkNetwork(mcontext));
					MobclickAgent.onEvent(mcontext, "http_timeout", map);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				throw new RestException(10097, "网络连接错误", e.toString(), null);
			}
		} finally {
			try {
				httpRequest.abort();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean isNetworkAvailable() {
		boolean result = false ;
		if( mcontext == null ) {
			LOGD("[[checkNetworkAvailable]] check context null");
			return result;
		}
		
		ConnectivityManager mConnMgr = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if( mConnMgr == null ) {
			LOGD("[[checkNetworkAvailable]] connectivity null");
			return result;
		}

		NetworkInfo[] infos = mConnMgr.getAllNetworkInfo();
		if(infos != null) {
			for (int index = 0 ; index < infos.length ; index++ ) {
				if(infos[index].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return result;
	}
	

    /**
     * Writes to logcat under TAG only when DEBUG is set; otherwise the message is dropped.
     */
    private static final void LOGD(String logStr) {
    	if (DEBUG) Log.d(TAG, logStr) ;
    }

	
	/**
	 * 关闭HttpClient链接
	 */
	public void shutdown() {
		// Runs on a new thread so the caller does not block while pooled connections close; a new
		// client replaces the old one so the singleton stays usable, and only the old one's idle
		// connections are closed, so requests still running on it finish.
		new Thread() {
			public void run() {
				if(httpClient != null) {
					// The old client is kept so its pool can still be reached after the field
					// points at the new one. A 0 ms idle time makes closeIdleConnections close
					// every connection that is idle in the old pool at that moment.
					final DefaultHttpClient oldClient = httpClient;
					initHttp();
					oldClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
				}
			}
		}.start();
	}
	
	/**
	 * Reads the full body into memory whatever the status code. consumeContent after reading frees
	 * the connection for the next request.
	 */
	private class ByteDataResponseHandler implements ResponseHandler<byte[]> {
		@Override
		public byte[] handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
			HttpEntity entity = response.getEntity();
			byte[] result = EntityUtils.toByteArray(entity);
			entity.consumeContent();
			return result;
		}
	}
	
	/**
	 * Only status 200 is read; any other status returns null, which getResource passes back to the
	 * caller.
	 */
	private class StringResponseHandler implements ResponseHandler<String> {
		@Override
		public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
			String result = null;
			LOGD("[[HttpUtil::handleResponse]] http response status = "+response.getStatusLine().getStatusCode());
			// Cookie handling sits inside the 200 branch, so only a successful response can store
			// a session id.
			if ( response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ) {
				try {
					/**
					 * 如果本地还没有保存PHPSESSID，
					 * 从响应的Cookie里取出并保存下来。
					 */
					String PHPSESSID = UsercookieSharedPreference.getInstance().getCookie(IdolApplication.getContext());
					// The cookie store is scanned only when no id is stored, so once an id is
					// saved, a later PHPSESSID with a new value is not written until the stored
					// value is empty or "null" again.
					if(PHPSESSID != null && !PHPSESSID.equalsIgnoreCase("")&& !PHPSESSID.equalsIgnoreCase("null")){
						Logger.LOG(TAG, "PHPSESSID != null");
					}else{
						// The client's cookie store collects cookies from every response on this
						// client, so the PHPSESSID found here may come from an earlier response.
						// If several cookies match, each is saved in turn and the last one wins.
						List<Cookie> cookies = httpClient.getCookieStore().getCookies();
						for(int i=0;i<cookies.size();i++){
							Cookie cookie = cookies.get(i);
							if("PHPSESSID".equalsIgnoreCase(cookie.getName())) {
								String sessionId = cookie.getValue();
								Logger.LOG(TAG, "PHPSESSID received");
								//取得SESSIONID
								UsercookieSharedPreference.getInstance().setCookie(IdolApplication.getContext(), sessionId);
							}
						}
					}
					
					HttpEntity entity = response.getEntity();
					LOGD("[HttpUtil]:: try ungzip first");
					// If reading the content or unGzipBytesToString throws an IOException, the
					// catch below only drains the entity, so result stays null.
					result = StringUtil.unGzipBytesToString(entity.getContent()).trim();
					entity.consumeContent();
				} catch (IOException e) {
					LOGD("[HttpUtil]::ungzip fail");
					e.printStackTrace();
					try {
						// Drains what is left of the body so the connection can be reused; a
						// failure here is only printed, and null is still returned.
						HttpEntity entity = response.getEntity();
						entity.consumeContent();
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			}
			return result;
		}
	}
	
	/**
	 * Decodes straight from the response stream without checking the status.
	 * BitmapFactory.decodeStream returns null for data it cannot decode, and that null reaches the
	 * caller through getResource.
	 */
	private class BitmapResponseHandler implements ResponseHandler<Bitmap> {
		@Override
		public Bitmap handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
			HttpEntity entity = response.getEntity();
			Bitmap bitmap = BitmapFactory.decodeStream(entity.getContent());
			entity.consumeContent();
			return bitmap;
		}
	}
}
