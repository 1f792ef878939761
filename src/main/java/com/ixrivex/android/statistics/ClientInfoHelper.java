/*
 * Collects device and app details into one JSON string for statistics. getClientInfo calls the
 * helpers in turn: a device id, model, OS release, a fixed numeric "from" value, app version,
 * screen size, Wi-Fi MAC and carrier code. The helpers fall back to defaults instead of throwing:
 * "0*0", "0.0", "00000" or null. Every method is static and shares no state; each reads system
 * services from the given context, except the no-argument getResolution.
 */
package com.ixrivex.android.statistics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfoHelper
{	
	public static String getClientInfo(Context context) 
	{
		// Stays null if any put throws JSONException, so callers can get null back.
		String client = null;
		try 
		{
			JSONObject jsonObject = new JSONObject();
			
			jsonObject.put("uniqid", getUniqId(context));
			
			jsonObject.put("model", Build.MODEL);
			
			jsonObject.put("os",
					Build.VERSION.RELEASE);
			
			// A constant number sent unchanged in every report.
			jsonObject.put("from",
					200300101);
			
			jsonObject.put("version", getVersionName(context));
			
			jsonObject.put("screen", getResolution(context));
			
			jsonObject.put("mac", getMacAddress(context));
			
			// The "other" key carries the carrier code from getMccAndMnc.
			jsonObject.put("other", getMccAndMnc(context));
			
			client = jsonObject.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return client;
	}
	
	
	
	/**
	 * Returns "width*height" for the default display, e.g. "1080*1920"; if the lookup fails, both
	 * stay 0 and the result is "0*0".
	 */
	public static String getResolution(Context context) 
	{
		int width = 0;
		int height = 0;
		try {
			WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
		} catch (Exception e) {
			if (IdolGlobalConfig.DEBUG) {
				e.printStackTrace();
			}
		}
		return width + "*" + height;
	}
	
	/**
	 * Same measurement as int[]{width, height}, taken from the application's context for callers
	 * that have no Context; returns {0, 0} on failure.
	 */
	public static int[] getResolution()
	{
		int width = 0;
		int height = 0;
		try 
		{
			WindowManager wm = (WindowManager) IdolApplication.getInstance().getContext().getSystemService(IdolApplication.getInstance().getContext().WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
		} 
		catch (Exception e)
		{
			if (IdolGlobalConfig.DEBUG)
			{
				e.printStackTrace();
			}
		}
		int resolution[] ={width,height};
		
		return resolution;
	}
	
	/**
	 * Returns the first non-empty value among the Wi-Fi MAC, the IMEI and the installation id,
	 * tried in that order.
	 */
	public static String getUniqId(Context context) 
	{

		String uniqId = getMacAddress(context);
		if (IdolGlobalConfig.DEBUG) {
			Logger.logd("statistics",
					"mac=" + uniqId);
		}
		// The all-zero "02:…" address counts the same as no address, so the IMEI is tried next.
		if (TextUtils.isEmpty(uniqId) || "02:00:00:00:00:00".equals(uniqId)) {
			uniqId = getIMEI(context);
			if (IdolGlobalConfig.DEBUG) {
				Logger.logd("statistics",
						"IMEI=" + uniqId);
			}
		}
		if (TextUtils.isEmpty(uniqId)) {
			uniqId = Installation.getInstallationId(context);
		}
		return uniqId;
	}
	
	/**
	 * Returns null when there is no telephony service or when the call throws SecurityException.
	 */
	private static String getIMEI(Context context) 
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;
		if (tm != null) {
			try {
				deviceId = tm.getDeviceId();
			} catch (SecurityException e) {
				deviceId = null;
			}
		}
		return deviceId;
	}
	
	/**
	 * Returns null when the Wi-Fi service is unavailable.
	 */
	public static String getMacAddress(Context context)
	{
		String macAdd = null;
		WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (mWifi != null)
		{
			WifiInfo wifiCon = mWifi.getConnectionInfo();
			macAdd = wifiCon.getMacAddress();
		}

		return macAdd;

	}

	/**
	 * Keeps "0.0" if the package lookup throws.
	 */
	private static String getVersionName(Context context) {
		String versionName = "0.0";
		try {
			PackageManager packageManager = context.getPackageManager(); // 获取packagemanager
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e. printStackTrace();
		}
		return versionName;
	}

	
	public static String getMccAndMnc(Context context)
	{
		
		//获取网络运营商代码
		String strTmp = "00000";
		try
		{
			TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = mTelephonyMgr.getSubscriberId();
			
			if(imsi != null && imsi.length() > 0)
			{
				// Takes the first five IMSI characters, three for MCC and two for MNC: "123456789"
				// gives "12345". A null IMSI, or one of five characters or fewer, keeps "00000",
				// as does any exception.
				if(imsi.length() > 5)
				{
					strTmp = imsi.substring(0,3);
					strTmp += imsi.substring(3,5);
				}
			}
					
		}catch (Exception e){
			if(IdolGlobalConfig.DEBUG){
				e.printStackTrace();
			}
		}
		return strTmp;	
	}

}
