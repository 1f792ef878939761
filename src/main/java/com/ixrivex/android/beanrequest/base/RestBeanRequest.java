/*
 * Sends a RequestBase to the server and turns the reply into the request's generic type, or into a
 * RestException. request checks connectivity and adds the user ticket to the basic params
 * according to the session config. It then builds either a URL-encoded form body or a multipart
 * body, and for multipart appends a signature to the URL. The reply text goes through parseError
 * first, and only a reply without an error code is handed to JsonUtils. getSig,
 * convertBundleToNVPair and checkException are private helpers used only by request, and one
 * shared instance holds the HTTP helper, the OAuth data and a lazily created JsonMapper.
 */
package com.ixrivex.android.beanrequest.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixrivex.android.beanrequest.JsonUtils;
import com.ixrivex.android.beanrequest.MultipartHttpEntity;
import com.ixrivex.android.beanrequest.RestFailureResponse;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.defaultimpl.httpclient.HttpClientImpl;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.RequestBase;
import com.ixrivex.android.framework.core.base.RequestEntity;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.framework.core.interfaces.BeanRequestInterface;
import com.ixrivex.android.framework.core.json.JsonMapper;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.login.RestUser;
import com.ixrivex.android.oauth.OAuth;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class RestBeanRequest implements BeanRequestInterface {
	
	private static final String TAG = "RestBeanRequest";
	private static final boolean DEBUG = IdolGlobalConfig.DEBUG;
	
	private Context context;
	
	private RestHttpUtil restHtppUtil;
	
	private OAuth mOAuth;
    
    private JsonMapper mapper;
	
	/**
	 * Single shared instance; the Context passed on the first getInstance call is the one kept,
	 * and later contexts are ignored.
	 */
	private static RestBeanRequest mInstance;
	
	public static RestBeanRequest getInstance(Context context) {
		
		if (mInstance == null) {
			mInstance = new RestBeanRequest(context);
		}
		
		return mInstance;
	}
	
	private RestBeanRequest(Context context) {
		this.context = context;
		loadEnv();
	}
	
	/**
	 * Fetches the RestHttpUtil once; request relies on the constructor having set it.
	 */
	private void loadEnv() {
		if (restHtppUtil == null) {
			restHtppUtil = RestHttpUtil.getInstance(context);
		}
	}

	@Override
	public <T> T request(RequestBase<T> request) throws RestException {
		/* 先判断有没有网络 */
		if (!restHtppUtil.isNetworkAvailable()) {
			throw new RestException(10094, "网络连接错误，请检查您的网络",null,null);
		}
		
		RequestEntity requestEntity = request.getRequestEntity();
		
		/* check the request params */
		Bundle baseParams = requestEntity.getBasicParams();
		if (baseParams == null) {
			throw new RestException("Basic Params MUST NOT be NULL");
		}
		
		// Refreshed on every call, so the multipart branch signs with the current client id and
		// secret.
		mOAuth = restHtppUtil.getOAuth(4);
		RestUser mUser = restHtppUtil.getUser();
		String userTicket = mUser == null ? null : mUser.getT();
		boolean hasTicket = false;
		// Session config 1 adds the ticket only if the user has one, 2 requires it and throws
		// 10115 without it, and any other value sends no ticket; hasTicket then selects the user's
		// secret key instead of the client secret as the signing key.
		switch (request.getSessinConfig()) {
			/* 可有session登陆 */
			case 1:
				if (!TextUtils.isEmpty(userTicket)) {
					/* 存在已有session */
					baseParams.putString("t", userTicket);
					hasTicket = true;
				}
				break;
			/* 必须有session登陆 */
			case 2:
				if (TextUtils.isEmpty(userTicket)) {
					/* 没有session */
					throw new RestException(10115, "用户没有登陆",null,null);
				} else {
					baseParams.putString("t", userTicket);
					hasTicket = true;
				}
				
				break;
			default:
				break;
		}
		
		String requestContentType = requestEntity.getContentType();
		
		if (requestContentType == null) {
			throw new RestException("Content Type MUST be specified");
		}
		
		HttpEntity entity = null;
		List<NameValuePair> nvPairs = null;
		
		// Content types other than text/plain and multipart/form-data leave entity null, so the
		// request is sent without a body.
		if (requestContentType.equals("text/plain")) {
			/**
			 * 文本内容，上传的都是文本内容
			 */
			Log.i(TAG, ">>>>>========request_content_type_text_plain>>>>>");
			
			// Every key of the basic params, including a ticket added above, becomes a form field.
			nvPairs = convertBundleToNVPair(baseParams);
			
			if (nvPairs != null) {
				try {
					entity = new UrlEncodedFormEntity(nvPairs, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalArgumentException("Unable to encode http parameters.");
				}
			}
		} else if (requestContentType.equals("multipart/form-data")) {
			/**
			 * 二进制数据，上传的是二进制文件
			 * 使用MultipartHttpEntity
			 */
			
			Log.i(TAG, ">>>>>========request_content_type_mutipart>>>>>");
			
			// Only app_id, call_id and t are signed, not the uploaded fields.
			Bundle paramsToSign = new Bundle();
			paramsToSign.putString("app_id", mOAuth.clientId);
			
			if (baseParams.containsKey("call_id")) {
				paramsToSign.putString("call_id", baseParams.getString("call_id"));
			}
			if (baseParams.containsKey("t")) {
				paramsToSign.putString("t", baseParams.getString("t"));
			}
			
			// The sig is stored in baseParams, which stays readable below even after the entity's
			// basic params are replaced.
			baseParams.putString("sig", getSig(paramsToSign, hasTicket? mUser.getSecretKey():mOAuth.clientSecret));
			
			// The entity's basic params become an empty Bundle before MultipartHttpEntity is built
			// from it; app_id, call_id, t and sig reach the server through the URL instead.
			requestEntity.setBasicParams(new Bundle());
			
			entity = new MultipartHttpEntity(requestEntity);
			
			// The signature is computed again from the same inputs and key, so it equals the sig
			// stored in baseParams.
			request.setRequestUrl(request.getRequestUrl() + 
					"&app_id=" + mOAuth.clientId +
					"&call_id=" + baseParams.getString("call_id") +
					"&t=" + baseParams.getString("t") +
					"&sig=" + getSig(paramsToSign, hasTicket? mUser.getSecretKey():mOAuth.clientSecret));
		}
		
		String response = restHtppUtil.getResource(String.class, request.getRequestUrl(), request.getRequestMethod(), entity);
		
		LOGD("[" + request.getRequestUrl() + "::" + (nvPairs == null ? "" : nvPairs.toString()) + "] " + response);
		
		// A null reply is reported as server error 10096 after checkException(0), which still
		// shuts down the HTTP client.
		if (response == null) {
			checkException(0);
			throw new RestException(10096, "服务器错误，请稍后重试",null,response);
		}
		
		RestFailureResponse errorResponse = parseError(response);
		
		// parseError returns non-null when error_code is nonzero or error is set; a reply with an
		// error string but code 0 still falls through to normal parsing.
		if (errorResponse != null && errorResponse.getError_code() != 0) {
			/* 返回了错误码 */
			LOGD("[[response]] " + errorResponse.toString());
			checkException(errorResponse.getError_code());
			throw new RestException(errorResponse.getError_code(), errorResponse.getError(), errorResponse.getError_description(), response);
		} else {
			/* 服务器没有返回错误 */
			return (T) JsonUtils.parse(response, request.getGenericType());
		}
	}
	
	/**
	 * Reads the reply as a RestFailureResponse; empty text, an unparseable reply, or one with code
	 * 0 and no error string all give null.
	 */
	private RestFailureResponse parseError(String responseContent) {

		if (TextUtils.isEmpty(responseContent)) {
			return null;
		} else {
			if (mapper == null) {
				mapper = new JsonMapper();
			}
			try {
				RestFailureResponse bean = mapper.readValue(responseContent, RestFailureResponse.class);
				if (bean != null && (bean.getError_code() != 0 || bean.getError() != null)) {
					return bean;
				}
				
				
			} catch (Exception e) {
				Logger.LOG("[I1 Bean Request]", "parse error : " + responseContent);
			}

			return null;
		}
	}
	
    /**
     * Method to calculate the sig of our rest api.
     */
    private String getSig(Bundle params, String key) {

        if (params == null) {
            return null;
        }

        if (params.size() == 0) {
            return "";
        }

        // 按参数名用字典排序
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        for (String _k : params.keySet()) {
            treeMap.put(_k, params.getString(_k));
        }

        LOGD("[[getSig]] params sorted is : " + treeMap.toString());
        

        // Each value is cut to its first 5000 characters before being joined as "key=value".
        Vector<String> valueVec = new Vector<String>();
        for (String _k : treeMap.keySet()) {
            String _v = treeMap.get(_k);
            if (_v.length() > 5000) {
                _v = _v.substring(0, 5000);
            }
            valueVec.add(_k + "=" + _v);
        }

        LOGD("[[getSig]] after operate, the params is : " + valueVec);
        
        String[] nameValuePairs = new String[valueVec.size()];
        valueVec.toArray(nameValuePairs);

        // Sorts again by the whole "key=value" string, which can differ from key order: keys a and
        // a0 come out of the TreeMap as a, a0, but "a0=1" sorts before "a=2" because '0' is below
        // '='.
        for (int i = 0; i < nameValuePairs.length; i++) {
            for (int j = nameValuePairs.length - 1; j > i; j--) {
                if (nameValuePairs[j].compareTo(nameValuePairs[j - 1]) < 0) {
                    String tmp = nameValuePairs[j];
                    nameValuePairs[j] = nameValuePairs[j - 1];
                    nameValuePairs[j - 1] = tmp;
                }
            }
        }

        // E.g. app_id=x, call_id=5, t=abc with key K hash the string "app_id=xcall_id=5t=abcK".
        StringBuffer nameValueStringBuffer = new StringBuffer();

        for (int i = 0; i < nameValuePairs.length; i++) {
            nameValueStringBuffer.append(nameValuePairs[i]);
        }

        nameValueStringBuffer.append(key);

        /* Get the md5 of the sig */
        return StringUtil.MD5Encode(nameValueStringBuffer.toString());
    }
    
    /**
     * Shuts down the shared HttpClientImpl on every failure, whatever the code; the listed codes
     * only add a debug log line.
     */
    private void checkException(int errorCode) {
		HttpClientImpl.getInstance(IdolApplication.getContext()).shutdown();
		switch (errorCode) {
		case 10094:
		case 10096:
		case 10097:
		case 10098:
		case 10099:
		case 10100:
		case 10110:
		case 10111:
		case 10112:
		case 10113:
		case 10114:
		case 10115:
			LOGD("[[checkException]] should clean the user info in local");
			break;
		default: 
			break;
		}
	}
	
	/**
     * Converts the string values of the bundle to name-value pairs.
     */
    private List<NameValuePair> convertBundleToNVPair(Bundle bundle) {

        if (bundle == null) {
            return null;
        }

        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        Set<String> keySet = bundle.keySet();

        for (String key : keySet) {
            // Values are read with getString, so a non-String entry is sent with a null value.
            NameValuePair nvPair = new BasicNameValuePair(key, bundle.getString(key));
            nvpList.add(nvPair);
        }

        return nvpList;
    }
    
    /**
     * Writes debug output only when IdolGlobalConfig.DEBUG is true.
     */
    private static void LOGD(String content) {
    	if (DEBUG) {
    		Log.d(TAG, content);
    	}
    }
    
}
