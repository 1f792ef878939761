/*
 * Caches two JSON lists, QuanziHuati items and QuanziHuatiLunbotu items, plus a time string, in
 * the private preferences file "quanzi_huati". Each key is built as prefix + "_" + type + "_" +
 * the id from UserParamSharedPreference, so every combination of list kind, integer type and user
 * id is an independent slot. A setter and a getter meet only when both are called with the same
 * type under the same user id. Setters serialize the list with Gson and commit it, and getters
 * parse it back. The singleton keeps no state.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.QuanziHuati;
import com.ixrivex.android.apis.bean.QuanziHuatiLunbotu;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 圈子列表数据
 * 
 */
public class QuanziHuatiListParamSharedPreference {

	public static final String QUANZI_HUATI = "quanzi_huati";

	// 圈子列表item Json String参数
	public static final String QUANZI_HUATI_PARAM = "quanzi_huati_param";
	/**
	 * Base names to which "_", the type and "_" plus the user id are added. For example, type 2
	 * with user id 42 gives "quanzi_lunbotu_param_2_42".
	 */
	public static final String QUANZI_LUNBOTU_PARAM = "quanzi_lunbotu_param";
	public static final String QUANZI_SYSTEM_TIME_PARAM = "quanzi_system_time_param";

	private static QuanziHuatiListParamSharedPreference instance;
	private static final String TAG = "QuanziHuatiListParamSharedPreference";

	private QuanziHuatiListParamSharedPreference() {

	}

	/**
	 * Creates the instance lazily. The synchronized keyword keeps racing first calls from
	 * constructing two objects.
	 */
	public static synchronized QuanziHuatiListParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new QuanziHuatiListParamSharedPreference();
		}
		return instance;
	}

	// 获取ArrayList<QuanziHuatiLunbotu>
	public ArrayList<QuanziHuatiLunbotu> getQuanziLunbotuItemArrayList(Context context, int type) {
		// Reads the QuanziHuatiLunbotu list stored for this type and user id. An absent entry
		// yields "", which Gson turns into null, so the caller gets null.
		SharedPreferences sharedPreferences = context.getSharedPreferences(QUANZI_HUATI, Activity.MODE_PRIVATE);
		String quanziListJsonstr = sharedPreferences
				.getString(QUANZI_LUNBOTU_PARAM + "_" + type + "_" + UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>quanziListJsonstr ==" + quanziListJsonstr);
		if (null == quanziListJsonstr) {
			return null;
		}
		ArrayList<QuanziHuatiLunbotu> quanziHuatiItemArrayList = new ArrayList<QuanziHuatiLunbotu>();

		// JsonSyntaxException from a corrupt string is printed only, and the empty list created
		// above is returned instead.
		try {

			Gson gson = new Gson();
			Type listType = new TypeToken<List<QuanziHuatiLunbotu>>() {
			}.getType();
			quanziHuatiItemArrayList = gson.fromJson(quanziListJsonstr, listType);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		Logger.LOG(TAG, ">>>>>=======quanziHuatiItemArrayList ==" + quanziHuatiItemArrayList);
		return quanziHuatiItemArrayList;
	}

	// 设置ArrayList<QuanziHuatiLunbotu>
	public void setQuanziLunbotuItemArrayList(Context context, int type, ArrayList<QuanziHuatiLunbotu> quanziHuatiItemArrayList) {
		// Lists that are null or have no items are rejected before the preferences are touched.
		// The slot for this type then keeps its earlier content.
		if (null == quanziHuatiItemArrayList || quanziHuatiItemArrayList.size() <= 0) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====quanziHuatiItemArrayList == null>>>>>>");
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(QUANZI_HUATI, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器

		Gson gson = new Gson();
		String quanziHuatiListJsonstr = gson.toJson(quanziHuatiItemArrayList);

		if (null != quanziHuatiListJsonstr) {
			Logger.LOG(TAG, ">>>>>=====quanziHuatiListJsonstr ==" + quanziHuatiListJsonstr.toString());
			// The key must be built exactly as in the getter, or the written list would never be
			// found by it.
			editor.putString(QUANZI_LUNBOTU_PARAM + "_" + type+"_"+UserParamSharedPreference.getInstance().getUserId(context),
					quanziHuatiListJsonstr);
			// commit() writes synchronously, so a following get with the same type sees the new
			// list.
			editor.commit();// 提交修改
		} else {
			Logger.LOG(TAG, ">>>>>=====quanziHuatiListJsonstr == null>>>>>>");
			return;
		}

	}

	// 获取ArrayList<QuanziHuati>
	public ArrayList<QuanziHuati> getQuanziHuatiItemArrayList(Context context, int type) {

		// Reads the QuanziHuati list for the given type and current user id. It returns null when
		// nothing is stored, because Gson parses "" to null.
		SharedPreferences sharedPreferences = context.getSharedPreferences(QUANZI_HUATI, Activity.MODE_PRIVATE);
		String quanziListJsonstr = sharedPreferences.getString(QUANZI_HUATI_PARAM + "_" + type+"_"+UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>quanziListJsonstr ==" + quanziListJsonstr);
		if (null == quanziListJsonstr) {
			return null;
		}
		ArrayList<QuanziHuati> quanziHuatiItemArrayList = new ArrayList<QuanziHuati>();

		// If parsing fails, the exception is printed and the pre-built empty list is returned.
		try {

			Gson gson = new Gson();
			Type listType = new TypeToken<List<QuanziHuati>>() {
			}.getType();
			quanziHuatiItemArrayList = gson.fromJson(quanziListJsonstr, listType);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		Logger.LOG(TAG, ">>>>>=======quanziHuatiItemArrayList ==" + quanziHuatiItemArrayList);
		return quanziHuatiItemArrayList;
	}

	// 设置ArrayList<QuanziHuati>
	public void setQuanziHuatiItemArrayList(Context context, int type, ArrayList<QuanziHuati> quanziHuatiItemArrayList) {
		// Null or empty lists cause an early return, so no write happens and any existing entry
		// for this type is preserved.
		if (null == quanziHuatiItemArrayList || quanziHuatiItemArrayList.size() <= 0) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====quanziHuatiItemArrayList == null>>>>>>");
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(QUANZI_HUATI, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器

		Gson gson = new Gson();
		String quanziHuatiListJsonstr = gson.toJson(quanziHuatiItemArrayList);

		if (null != quanziHuatiListJsonstr) {
			Logger.LOG(TAG, ">>>>>=====quanziHuatiListJsonstr ==" + quanziHuatiListJsonstr.toString());
			// Same key layout as the getter above. Changing the separator or the order of parts
			// here would orphan the entries already saved.
			editor.putString(QUANZI_HUATI_PARAM + "_" + type+"_"+UserParamSharedPreference.getInstance().getUserId(context), quanziHuatiListJsonstr);
			editor.commit();// 提交修改
		} else {
			Logger.LOG(TAG, ">>>>>=====quanziHuatiListJsonstr == null>>>>>>");
			return;
		}

	}

	// 查询本地缓存时间
	public String getSystemTime(Context context, int type) {
		// Returns the time string for this type and user id, or "" when none has been saved. The
		// value is returned unparsed.
		SharedPreferences sharedPreferences = context.getSharedPreferences(QUANZI_HUATI, Activity.MODE_PRIVATE);
		String sysTime = sharedPreferences
				.getString(QUANZI_SYSTEM_TIME_PARAM + "_" + type+"_"+UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>sysTime ==" + sysTime);
		return sysTime;
	}

	// 设置本地缓存时间
	public void setSystemTime(Context context, int type,  String systime) {
		// Saves the time string as given for the type and user id. Each type keeps its own time,
		// separate from the other types.
		SharedPreferences sharedPreferences = context.getSharedPreferences(QUANZI_HUATI, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putString(QUANZI_SYSTEM_TIME_PARAM + "_" + type+"_"+UserParamSharedPreference.getInstance().getUserId(context), systime);
		editor.commit();// 提交修改
	}

}
