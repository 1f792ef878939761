/*
 * Caches topic lists and their paging data in the private "quanzi_huati_message_v2" preferences
 * file. Keys are built from a prefix, the qzid, the order string and the id from
 * UserParamSharedPreference. A list is turned into JSON with Gson on write and parsed back into an
 * ArrayList of QuanziHuatiMessage on read. The system time, total count and order string are
 * stored beside it under keys built the same way, so each combination of qzid, order and id has
 * its own separate entries. A read finds what a write stored only if both pass identical qzid and
 * order strings.
 */
package com.ixrivex.android.config.sharedpreference.api.v2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class QuanziHuatiMessageListParamSharedPreference {

	private final static String TAG = "QuanziHuatiMessageListParamSharedPreference";
	public final static String QUANZI_HUATI_MESSAGE = "quanzi_huati_message_v2";
	
	public final static String QUANZI_HUATI_MESSAGE_PARAM = "quanzi_huati_message_param_v2";
	public final static String QUANZI_SYSTEM_TIME_PARAM = "quanzi_system_time_param_v2";
	public final static String QUANZI_ALLCOUNT_PARAM = "quanzi_allcount_param_v2";
	public final static String QUANZI_HUATI_ORDER_PARAM = "quanzi_huati_order_param_v2";
	
    /**
     * Created lazily by getInstance; the object holds no state, and all cached data lives in
     * SharedPreferences.
     */
    private static QuanziHuatiMessageListParamSharedPreference instance;

    private QuanziHuatiMessageListParamSharedPreference() {

    }
    
    /**
	 * 获取单例对象
	 * 
	 * @return
	 */
	public static synchronized QuanziHuatiMessageListParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new QuanziHuatiMessageListParamSharedPreference();
		}
		return instance;
	}
	
	/**
	 *获取话题列表缓存
	 * @param context
	 * @return
	 */

	public ArrayList<QuanziHuatiMessage> getQuanziHuatiMessageItemArrayList(Context context, String qzid, String quanziHuatiOrder) {
		ArrayList<QuanziHuatiMessage> quanziHuatiMessageItemArrayList = null;
		SharedPreferences settings = context.getSharedPreferences(QUANZI_HUATI_MESSAGE, 0);
		// For example, qzid "7", order "recom_time" and id "42" give the key
		// "quanzi_huati_message_param_v2_7_recom_time_42".
		String quanziMessageListJsonstr = settings.getString(QUANZI_HUATI_MESSAGE_PARAM + "_" + qzid
	        + "_" + quanziHuatiOrder + "_"
			+ UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>++++++" + "quanziMessageListJsonstr ==" + quanziMessageListJsonstr);
		if (quanziMessageListJsonstr == null) {
			return null;
		} else {
			// This empty list is what the method returns if parsing below throws, because the
			// assignment inside the try is then skipped.
			quanziHuatiMessageItemArrayList = new ArrayList<QuanziHuatiMessage>();
			try {
				   Gson gson = new Gson();
					// type转换
					java.lang.reflect.Type typeSrting = new TypeToken<List<QuanziHuatiMessage>>() {
					}.getType();
					// json转化为对应的List
					quanziHuatiMessageItemArrayList = (ArrayList<QuanziHuatiMessage>) gson.fromJson(quanziMessageListJsonstr, typeSrting);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			Logger.LOG(TAG, ">>>>>=======" + "quanziHuatiMessageItemArrayList ==" + quanziHuatiMessageItemArrayList);
			return quanziHuatiMessageItemArrayList;
		}
	}
	
	
	/**
	 *设置话题列表缓存
	 * @param context
	 */
	public void setQuanziHuatiMessageItemArrayList(Context context, ArrayList<QuanziHuatiMessage> quanziHuatiMessageItemArrayList, String qzid, String quanziHuatiOrder) {
		// A null or empty list writes nothing, so any list cached earlier under the same key stays
		// in place.
		if (quanziHuatiMessageItemArrayList != null
				&& quanziHuatiMessageItemArrayList.size() > 0) {
			SharedPreferences settings = context.getSharedPreferences(QUANZI_HUATI_MESSAGE, 0);
			SharedPreferences.Editor editor = settings.edit();
			Gson gson = new Gson();
			String  quanziHuatiMessageListJsonstr = gson.toJson(quanziHuatiMessageItemArrayList);
			if (quanziHuatiMessageListJsonstr != null) {
				Logger.LOG(TAG, ">>>>>=====" + "quanziHuatiMessageListJsonstr ==" + quanziHuatiMessageListJsonstr.toString());
				editor.putString(QUANZI_HUATI_MESSAGE_PARAM + "_" + qzid
				+ "_" + quanziHuatiOrder + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context),
				quanziHuatiMessageListJsonstr);
				// commit() writes synchronously, so the call waits for the whole JSON string to
				// reach disk.
				editor.commit();
			} else {
				Logger.LOG(TAG, ">>>>>=====" + "quanziHuatiMessageListJsonstr == null" + ">>>>>>");
			}
		} else {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====" + "quanziHuatiMessageItemArrayList == null" + ">>>>>>");
		}
	}
	
	/**
	 * 获取系统时间参数
	 * @param context
	 * @return
	 */
	public String getSystemTime(Context context, String qzid, String quanziHuatiOrder) {
		SharedPreferences settings = context.getSharedPreferences(QUANZI_HUATI_MESSAGE, 0);
		// This uses the same qzid, order and id suffix as the list key, so each cached list has
		// its own time value.
		String sysTime = settings.getString(QUANZI_SYSTEM_TIME_PARAM + "_" + qzid 
			+ "_" + quanziHuatiOrder + "_"
			+ UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>" + "sysTime ==" + sysTime);
		return sysTime;
	}
	
	/**
	 * 设置系统时间参数
	 * @param context
	 * @param sysTime
	 */
	public void setSystemTime(Context context, String sysTime, String qzid, String quanziHuatiOrder) {
		SharedPreferences settings = context.getSharedPreferences(QUANZI_HUATI_MESSAGE, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(QUANZI_SYSTEM_TIME_PARAM + "_" + qzid
				+ "_" + quanziHuatiOrder + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context),
				sysTime);
		editor.commit();
	}
	
	/**
	 *获取话题分页中的所有条数
	 * @param context
	 * @return
	 */
	public int getAllcount(Context context, String qzid, String quanziHuatiOrder) {
		SharedPreferences settings = context.getSharedPreferences(QUANZI_HUATI_MESSAGE, 0);
		// The count defaults to 0 when nothing has been stored for this qzid, order and id.
		int allcount = settings.getInt(QUANZI_ALLCOUNT_PARAM + "_" + qzid 
			+ "_" + quanziHuatiOrder + "_"
			+ UserParamSharedPreference.getInstance().getUserId(context), 0);
		Logger.LOG(TAG, ">>>>>++++++" + "allcount ==" + allcount);
		return allcount;
	}
	
	/**
	 * 设置话题分页中的所有条数
	 * @param context
	 * @param allcount
	 */
	public void setAllcount(Context context, int allcount, String qzid, String quanziHuatiOrder) {
		SharedPreferences settings = context.getSharedPreferences(QUANZI_HUATI_MESSAGE, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(QUANZI_ALLCOUNT_PARAM + "_" + qzid 
			+ "_" + quanziHuatiOrder + "_"
			+ UserParamSharedPreference.getInstance().getUserId(context),
			allcount);
		editor.commit();
	}
	
	
	
	/**
	 * 获取话题分页请求参数order
	 * @param context
	 * @return
	 */
	public String getquanziHuatiOrder(Context context, String qzid, String quanziHuatiOrder) {
		SharedPreferences settings = context.getSharedPreferences(QUANZI_HUATI_MESSAGE, 0);
		// The order argument is itself part of the key, so the stored order is looked up under the
		// order the caller already has; if that key is absent, the result is "recom_time".
		String quanziHuatiOrderStr = settings.getString(QUANZI_HUATI_ORDER_PARAM + "_" + qzid
		    + "_" + quanziHuatiOrder + "_"
			+ UserParamSharedPreference.getInstance().getUserId(context), "recom_time");
		Logger.LOG(TAG, ">>>>>++++++" + "quanziHuatiOrder ==" + quanziHuatiOrderStr);
		return quanziHuatiOrderStr;
	}

	/**
	 * 设置话题分页请求参数order
	 * @param context
	 * @param quanziHuatiOrderStr
	 */
	public void setquanziHuatiOrder(Context context, String quanziHuatiOrderStr, String qzid, String quanziHuatiOrder) {
		SharedPreferences settings = context.getSharedPreferences(QUANZI_HUATI_MESSAGE, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(QUANZI_HUATI_ORDER_PARAM + "_" + qzid
		    + "_" + quanziHuatiOrder + "_"
			+ UserParamSharedPreference.getInstance().getUserId(context), quanziHuatiOrderStr);
		editor.commit();
	}

}
