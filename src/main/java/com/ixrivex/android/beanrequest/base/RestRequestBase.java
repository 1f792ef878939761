/*
 * Derives an endpoint's URL, HTTP method and parameters from annotations on the concrete subclass
 * and on the fields it declares. requestUrl holds API_BASE_URL until getParams replaces it, so
 * getParams has to run before getRequestUrl gives the real address. getRequestBaseUrl maps the
 * annotation either to a fixed host or to a static JSON path built from the current star and
 * content ids. Fields tagged RequiredParam or OptionalParam are read reflectively and sent as
 * strings alongside the app version code and channel id.
 */
package com.ixrivex.android.beanrequest.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.config.sharedpreference.HttpUrlParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.PersonalStarPageInfoParam;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestHttpBaseUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpMethod;
import com.ixrivex.android.framework.core.annotations.RestHttpStaticUrl;
import com.ixrivex.android.framework.core.annotations.RestHttpStaticUrlFull;
import com.ixrivex.android.framework.core.annotations.RestHttpStaticUrlLiveRoom;
import com.ixrivex.android.framework.core.annotations.RestHttpStaticUrlNews;
import com.ixrivex.android.framework.core.annotations.RestHttpStaticUrlPlan;
import com.ixrivex.android.framework.core.annotations.RestHttpStaticUrlStarHomePage;
import com.ixrivex.android.framework.core.annotations.RestHttpStaticUrlStarWeiboOnline;
import com.ixrivex.android.framework.core.annotations.RestHttpStaticUrlVideo;
import com.ixrivex.android.framework.core.annotations.RestHttpTestUrl;
import com.ixrivex.android.framework.core.annotations.RestMethodName;
import com.ixrivex.android.framework.core.annotations.RestMethodVersion;
import com.ixrivex.android.framework.core.base.RequestBase;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.logger.Logger;

import java.lang.reflect.Field;

public class RestRequestBase<T> extends RequestBase<T> {
	
	private static final String TAG = "RestRequestBase";

	private static final String DEFAULT_REST_VERSION = "1.0";
	
	/**
	 * Starts as API_BASE_URL; getParams overwrites it, and RestBeanRequest may append signature
	 * query parameters through setRequestUrl.
	 */
	private String requestUrl;
	
	public RestRequestBase() {
		requestUrl = URLHelper.API_BASE_URL;
	}
	
	@Override
	public String getRequestMethod() {
		// getClass makes the lookup happen on the subclass; without RestHttpMethod the method is
		// GET.
		Class<?> clazz = this.getClass();
		
		String httpMethod;
		if (clazz.isAnnotationPresent(RestHttpMethod.class)) {
			RestHttpMethod method = clazz.getAnnotation(RestHttpMethod.class);
			httpMethod = method.value();
		} else {
			httpMethod = "GET";
		}
		
		return httpMethod;
	}

	@Override
	public String getRequestUrl() {
		return this.requestUrl;
	}

	@Override
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
	
	
	/**
	 * RestHttpBaseUrl is checked first, then the static annotations in a fixed order, so a class
	 * carrying several gets the first match.
	 */
	public String getRequestBaseUrl(){
		Class<?> clazz = this.getClass();
		String  baseUrl;
		if (clazz.isAnnotationPresent(RestHttpBaseUrl.class)) {
			RestHttpBaseUrl method = clazz.getAnnotation(RestHttpBaseUrl.class);
			
			String path = method.value();
			// Matching ignores case; a value not in this list falls back to API_BASE_URL.
			if(path.equalsIgnoreCase("user.fanapp.example")){
				baseUrl =URLHelper.API_USER_URL;
			}else if(path.equalsIgnoreCase("notify.android.fanapp.example")){
				baseUrl = URLHelper.NOTIFY_ANDROID_URL;
			}else if(path.equalsIgnoreCase("notify2.android.fanapp.example")){
				baseUrl = URLHelper.NOTIFY2_ANDROID_URL;
			}else if(path.equalsIgnoreCase("userlive.fanapp.example")){
				baseUrl = URLHelper.USER_LIVE_URL;
			}else if(path.equalsIgnoreCase("a.fanapp.example")){
				baseUrl = URLHelper.USER_EDIT_CENTER_URL;
			}else if(path.equalsIgnoreCase("update.android.fanapp.example")){
				baseUrl = URLHelper.UPDATE_URL;
			}else if(path.equalsIgnoreCase("userquanzi.android.fanapp.example")){
				baseUrl = URLHelper.USER_QUANZI_URL;
			}else if(path.equalsIgnoreCase("update.userquanzi.android.fanapp.example")){
				baseUrl = URLHelper.USER_QUANZI_URL_UPDATE;
			}else{
				baseUrl = URLHelper.API_BASE_URL;
			}
		}else if(clazz.isAnnotationPresent(RestHttpStaticUrl.class)){
			RestHttpStaticUrl method = clazz.getAnnotation(RestHttpStaticUrl.class);
			String path = method.value();
			// E.g. path p and star id 12 give "p/12.json"; the star id is read again on each call.
			baseUrl = path+"/"+PersonalStarPageInfoParam.getInstance().getStarid(IdolApplication.getContext())+".json";
		}else if(clazz.isAnnotationPresent(RestHttpStaticUrlFull.class)){
			RestHttpStaticUrlFull method = clazz.getAnnotation(RestHttpStaticUrlFull.class);
			baseUrl = method.value();
		}else if(clazz.isAnnotationPresent(RestHttpStaticUrlStarHomePage.class)){
			RestHttpStaticUrlStarHomePage method = clazz.getAnnotation(RestHttpStaticUrlStarHomePage.class);
			String path = method.value();
			// Same shape with an "_html.json" suffix, e.g. "p/12_html.json".
			baseUrl = path+"/"+PersonalStarPageInfoParam.getInstance().getStarid(IdolApplication.getContext())+"_html.json";
		}else if(clazz.isAnnotationPresent(RestHttpStaticUrlNews.class)){
			RestHttpStaticUrlNews method = clazz.getAnnotation(RestHttpStaticUrlNews.class);
			String path = method.value();
			// Two-level path of star id then news id, e.g. "p/12/34.json"; the weibo, video, plan
			// and live room branches below follow this pattern with their own second id or date.
			baseUrl = path+"/"+HttpUrlParamSharedPreference.getInstance().getStaticHttpUrlStarId(IdolApplication.getContext())+"/"+HttpUrlParamSharedPreference.getInstance().getStaticHttpUrlNewsId(IdolApplication.getContext())+".json";
		}else if(clazz.isAnnotationPresent(RestHttpStaticUrlStarWeiboOnline.class)){
			RestHttpStaticUrlStarWeiboOnline method = clazz.getAnnotation(RestHttpStaticUrlStarWeiboOnline.class);
			String path = method.value();
			baseUrl = path+"/"+HttpUrlParamSharedPreference.getInstance().getStaticHttpUrlStarId(IdolApplication.getContext())+"/"+HttpUrlParamSharedPreference.getInstance().getStaticHttpUrlWeiboOnlineDate(IdolApplication.getContext())+".json";
		}else if(clazz.isAnnotationPresent(RestHttpStaticUrlVideo.class)){
			RestHttpStaticUrlVideo method = clazz.getAnnotation(RestHttpStaticUrlVideo.class);
			String path = method.value();
			baseUrl = path+"/"+HttpUrlParamSharedPreference.getInstance().getStaticHttpUrlStarId(IdolApplication.getContext())+"/"+HttpUrlParamSharedPreference.getInstance().getStaticHttpUrlVideoId(IdolApplication.getContext())+".json";
		}else if(clazz.isAnnotationPresent(RestHttpStaticUrlPlan.class)){
			RestHttpStaticUrlPlan method = clazz.getAnnotation(RestHttpStaticUrlPlan.class);
			String path = method.value();
			baseUrl = path+"/"+HttpUrlParamSharedPreference.getInstance().getStaticHttpUrlStarId(IdolApplication.getContext())+"/"+HttpUrlParamSharedPreference.getInstance().getStaticHttpUrlPlanId(IdolApplication.getContext())+".json";
		}else if(clazz.isAnnotationPresent(RestHttpStaticUrlLiveRoom.class)){
			RestHttpStaticUrlLiveRoom method = clazz.getAnnotation(RestHttpStaticUrlLiveRoom.class);
			String path = method.value();
			baseUrl = path+"/"+HttpUrlParamSharedPreference.getInstance().getStaticHttpUrlStarId(IdolApplication.getContext())+"/"+HttpUrlParamSharedPreference.getInstance().getStaticHttpUrlAudioLiveRoomId(IdolApplication.getContext())+".json";
		}else if(clazz.isAnnotationPresent(RestHttpTestUrl.class)){
			RestHttpTestUrl method = clazz.getAnnotation(RestHttpTestUrl.class);
			baseUrl = method.value();
		}else{
			// A class with no URL annotation at all gets the default host.
			baseUrl = URLHelper.API_BASE_URL;
		}
		return baseUrl;
	}
	

	@Override
	public Bundle getParams() {
		// getDeclaredFields returns only fields declared by this exact class, so fields inherited
		// from an intermediate class are not collected.
		Class<?> clazz = this.getClass();
		
		Field[] fields = clazz.getDeclaredFields();
		
		Bundle params = new Bundle();

		// Every static-URL annotation uses the full address from getRequestBaseUrl with no method
		// path; RestHttpBaseUrl is not in this chain, so those classes go through the method-name
		// branch.
		if(clazz.isAnnotationPresent(RestHttpStaticUrl.class)){
			this.requestUrl = getRequestBaseUrl();
			Logger.LOG(TAG, ">>>>requestUrl ==" + requestUrl);
		}else if(clazz.isAnnotationPresent(RestHttpStaticUrlFull.class)){
			this.requestUrl = getRequestBaseUrl();
			Logger.LOG(TAG, ">>>>requestUrl ==" + requestUrl);
		}else if(clazz.isAnnotationPresent(RestHttpStaticUrlStarHomePage.class)){
			this.requestUrl = getRequestBaseUrl();
			Logger.LOG(TAG, ">>>>requestUrl ==" + requestUrl);
		}else if(clazz.isAnnotationPresent(RestHttpStaticUrlNews.class)){
			this.requestUrl = getRequestBaseUrl();
			Logger.LOG(TAG, ">>>>requestUrl ==" + requestUrl);
		}else if(clazz.isAnnotationPresent(RestHttpStaticUrlStarWeiboOnline.class)){
			this.requestUrl = getRequestBaseUrl();
			Logger.LOG(TAG, ">>>>requestUrl ==" + requestUrl);
		}else if(clazz.isAnnotationPresent(RestHttpStaticUrlVideo.class)){
			this.requestUrl = getRequestBaseUrl();
			Logger.LOG(TAG, ">>>>requestUrl ==" + requestUrl);
		}else if(clazz.isAnnotationPresent(RestHttpStaticUrlPlan.class)){
			this.requestUrl = getRequestBaseUrl();
			Logger.LOG(TAG, ">>>>requestUrl ==" + requestUrl);
		}else if(clazz.isAnnotationPresent(RestHttpStaticUrlLiveRoom.class)){
			this.requestUrl = getRequestBaseUrl();
			Logger.LOG(TAG, ">>>>requestUrl ==" + requestUrl);
		}else if(clazz.isAnnotationPresent(RestHttpTestUrl.class)){
			this.requestUrl = getRequestBaseUrl();
			Logger.LOG(TAG, ">>>>requestUrl ==" + requestUrl);
		}else{
			if (clazz.isAnnotationPresent(RestMethodName.class)) {
				RestMethodName methodName = clazz.getAnnotation(RestMethodName.class);
				// Dots become slashes and the path is appended directly, e.g. "user.info" on a
				// class mapped to API_USER_URL gives API_USER_URL followed by "user/info".
				String _methodName = methodName.value().replace('.', '/');
				String baseUrl = getRequestBaseUrl();
				baseUrl = baseUrl + _methodName;
				this.requestUrl = baseUrl;
				Logger.LOG(TAG, ">>>>requestUrl ==" + requestUrl);
			
			} else {
				// A class without a static URL annotation and without RestMethodName fails here
				// before any parameter is read.
				throw new RuntimeException("Method Name MUST be annotated!! :" + clazz.getName());
			}
		}
			// The annotated version is only logged; the "version" parameter actually sent is the
			// app's version code.
			if (clazz.isAnnotationPresent(RestMethodVersion.class)) {
				RestMethodVersion methodVesion = clazz.getAnnotation(RestMethodVersion.class);
				String version = methodVesion.value();
				Logger.LOG(TAG, ">>>>methodVersion ==" + version);
			}
			
			params.putString("version", IdolUtil.getVersionCode(IdolApplication.getContext()));
			params.putString("channelId", IdolUtil.getChanelId(IdolApplication.getContext()));
			
			for (Field field : fields) {
				try {
					// Needed to read private fields of the subclass.
					field.setAccessible(true);
					
					// RequiredParam takes precedence when a field carries both annotations.
					if (field.isAnnotationPresent(RequiredParam.class)) {
						RequiredParam required = field.getAnnotation(RequiredParam.class);
						if (required != null) {
							String paramName = required.value();
							Object _obj = field.get(this);
							if (_obj == null) {
								// This RuntimeException is not caught by the handlers below, so a
								// missing required value aborts getParams.
								throw new RuntimeException("Param " + paramName + " MUST NOT be null");
							}
							
							// Any field type is sent via String.valueOf, e.g. an Integer 3 becomes
							// "3"; an empty String is rejected just like null.
							String value = String.valueOf(_obj);
							
							if (TextUtils.isEmpty(value)) {
								throw new RuntimeException("Param " + paramName + " MUST NOT be null");
							}
							
							params.putString(paramName, value);
						}
					} else if (field.isAnnotationPresent(OptionalParam.class)) {
						OptionalParam optional = field.getAnnotation(OptionalParam.class);
						if (optional != null) {
							String paramName = optional.value();
							Object _obj = field.get(this);
							// Null optional fields are left out of the Bundle entirely.
							if (_obj != null) {
								String value = String.valueOf(_obj);
								params.putString(paramName, value);
							}
						}
					}
				} catch (IllegalArgumentException e) {
					// Reflection failures only print a stack trace; that field is skipped and the
					// remaining fields are still collected.
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		return params;
	}
}
