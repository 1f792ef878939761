/*
 * Stores update-check values in the private "idol_new_version" preferences file and reads them
 * back, with a default when an entry is absent. Each getter and setter opens that same file and
 * builds its key from a prefix, "_" and the id returned by UserParamSharedPreference. This keeps
 * the version, channel id, md5, url and on flag apart for each id. The system-time entry alone
 * uses a fixed key. Setters write with commit(), so a getter called afterwards sees the new value;
 * the singleton holds no data itself and only gives callers one shared access point.
 */
package com.ixrivex.android.config.sharedpreference.api.v2;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

public class NewVersionParamSharedPreference {

	private static final String TAG = "NewVersionParamSharedPreference";

	public static final String IDOL_NEW_VERSION = "idol_new_version";
	
	public static final String SYSTIME_PARAM = "systime_param";
	public static final String IDOL_NEW_VERSION_PARAM = "idol_new_version_param";
	public static final String IDOL_NEW_VERSION_VERSION = "idol_new_version_version";
	public static final String IDOL_NEW_VERSION_MD5 = "idol_new_version_md5";
	public static final String IDOL_NEW_VERSION_URL = "idol_new_version_url";
	public static final String IDOL_NEW_VERSION_ON = "idol_new_version_on";
	public static final String IDOL_NEW_VERSION_CHANNELID = "idol_new_version_channelid";
	
	/**
	 * Created lazily by getInstance; the class has no other fields, so every call works directly
	 * on SharedPreferences.
	 */
	private static NewVersionParamSharedPreference instance;

	private NewVersionParamSharedPreference() {

	}
	
	/**
	 * 获取单例对象
	 * 
	 * @return
	 */
	public static synchronized NewVersionParamSharedPreference getInstance() {
		// The method is synchronized on the class, so the null check and the creation happen
		// together and concurrent first calls cannot build two instances.
		if (instance == null) {
			instance = new NewVersionParamSharedPreference();
		}
		return instance;
	}
	
	/**
	 * 获取版本号
	 */
	public int getVersion(Context context) {
		
		// Mode 0 is Context.MODE_PRIVATE. For an id of "42" the key becomes
		// "idol_new_version_version_42"; if nothing is stored under it, the result is 0.
		SharedPreferences settings = context.getSharedPreferences(IDOL_NEW_VERSION, 0);
		int newVersion = settings.getInt(IDOL_NEW_VERSION_VERSION + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context), 0);
		Logger.LOG(TAG, ">>>>>++++++" + "newVersion ==" + newVersion);
		return newVersion;
	}
	
	/**
	 * 设置版本号
	 */
	public void setVersion(Context context, int newVersion) {
		
		SharedPreferences settings = context.getSharedPreferences(IDOL_NEW_VERSION, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(IDOL_NEW_VERSION_VERSION + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context), newVersion);
		// commit() writes synchronously and returns whether it succeeded, but that result is
		// ignored here, so a failed write goes unnoticed by the caller.
		editor.commit();
	}
	
	/**
	 * 获取渠道号
	 */
	public String getchannelId(Context context) {
		
		SharedPreferences settings = context.getSharedPreferences(IDOL_NEW_VERSION, 0);
		// The channel id is read under its own per-id key, separate from the version and md5
		// entries.
		String channelId = settings.getString(IDOL_NEW_VERSION_CHANNELID + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>++++++" + "channelId ==" + channelId);
		return channelId;
	}
	
	/**
	 * 设置渠道号
	 */
	public void setchannelId(Context context, String channelId) {
		
		SharedPreferences settings = context.getSharedPreferences(IDOL_NEW_VERSION, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(IDOL_NEW_VERSION_CHANNELID + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context), channelId);
		editor.commit();
	}
	
	/**
	 * 获取版本md5
	 */
	public String getVersionMd5(Context context) {
		
		SharedPreferences settings = context.getSharedPreferences(IDOL_NEW_VERSION, 0);
		String versionMd5 = settings.getString(IDOL_NEW_VERSION_MD5 + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>++++++" + "versionMd5 ==" + versionMd5);
		return versionMd5;
	}
	
	/**
	 * 设置版本md5
	 */
	public void setVersionMd5(Context context, String versionMd5) {
		
		SharedPreferences settings = context.getSharedPreferences(IDOL_NEW_VERSION, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(IDOL_NEW_VERSION_MD5 + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context), versionMd5);
		editor.commit();
	}
	
	/**
	 * 获取新版本url
	 */
	public String getVersionUrl(Context context) {
		
		SharedPreferences settings = context.getSharedPreferences(IDOL_NEW_VERSION, 0);
		String versionUrl = settings.getString(IDOL_NEW_VERSION_URL + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>++++++" + "versionUrl ==" + versionUrl);
		return versionUrl;
	}
	
	/**
	 * 设置新版本url
	 */
	public void setVersionUrl(Context context, String versionUrl) {
		
		SharedPreferences settings = context.getSharedPreferences(IDOL_NEW_VERSION, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(IDOL_NEW_VERSION_URL + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context), versionUrl);
		editor.commit();
	}
	
	/**
	 * 获取系统时间参数
	 * @param context
	 * @return
	 */
	public String getSystemTime(Context context) {
		SharedPreferences settings = context.getSharedPreferences(IDOL_NEW_VERSION, 0);
		// Unlike every other entry in this file, this key has no id suffix, so one system-time
		// value is shared by all ids on the device.
		String sysTime = settings.getString(SYSTIME_PARAM, "");
		Logger.LOG(TAG, ">>>>>" + "sysTime ==" + sysTime);
		return sysTime;
	}
	
	/**
	 * 设置系统时间参数
	 * @param context
	 * @param sysTime
	 */
	public void setSystemTime(Context context, String sysTime) {
		SharedPreferences settings = context.getSharedPreferences(IDOL_NEW_VERSION, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SYSTIME_PARAM, sysTime);
		editor.commit();
	}
	
	/**
	 *是否有更新
	 */
	public boolean getNewVersionOn(Context context) {
		
		SharedPreferences settings = context.getSharedPreferences(IDOL_NEW_VERSION, 0);
		// The default is true, so an id with nothing stored yet reads as having the flag on until
		// setNewVersionOn stores false for it.
		boolean newVersionOn = settings.getBoolean(IDOL_NEW_VERSION_ON + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context), true);
		Logger.LOG(TAG, ">>>>>++++++" + "newVersionOn ==" + newVersionOn);
		return newVersionOn;
	}
	
	/**
	 * 设置是否有更新
	 */
	public void setNewVersionOn(Context context, boolean newVersionOn) {
		
		SharedPreferences settings = context.getSharedPreferences(IDOL_NEW_VERSION, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(IDOL_NEW_VERSION_ON + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context), newVersionOn);
		editor.commit();
	}
	
	
}
