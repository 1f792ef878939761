/*
 * Caches three values per star id, not per user, in the tab_guangying_hot_param preferences file:
 * a Gson-serialized list of StarLightWallItem, a system time string and an offset time string.
 * Each key is a prefix constant with a trailing underscore followed by the star id, so for star id
 * 7 the keys are guangying_param_7, guangying_system_time_param_7 and
 * guangying_offset_time_param_7. The three values for one star are written by separate calls with
 * separate commits, so nothing keeps them in step. The singleton holds no state, and every method
 * reopens the preferences from the given Context.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.StarLightWallItem;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class TabGuangyingHotParamSharedPreference {


	private static final String TAG = "TabGuangyingHotParamSharedPreference";
	private static TabGuangyingHotParamSharedPreference instance;
    public static final String TAB_GUANGYING_HOT_PARAM = "tab_guangying_hot_param";
    public static final String GUANGYING_PARAM = "guangying_param_";
    public static final String GUANGYING_SYSTEM_TIME_PARAM = "guangying_system_time_param_";
    public static final String GUANGYING_OFFSET_TIME_PARAM = "guangying_offset_time_param_";
	
	private TabGuangyingHotParamSharedPreference() {
	}

	public static synchronized TabGuangyingHotParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new TabGuangyingHotParamSharedPreference();
		}
		return instance;
	}

	public ArrayList<StarLightWallItem> getStarLightWallItemArrayList(Context context, int starid) {
		
		SharedPreferences sharedPreferences =  context.getSharedPreferences(TAB_GUANGYING_HOT_PARAM,
				Context.MODE_PRIVATE);
		// All users share this key, since only the star id is appended.
		String starLightwallJsonstr = sharedPreferences.getString(GUANGYING_PARAM
				+ starid, "");
		Logger.LOG(TAG,  ">>>>>starLightwallJsonstr ==" + starLightwallJsonstr);	
		ArrayList<StarLightWallItem> starLightWallItemArrayList = null;
		if (starLightwallJsonstr == null){
		     return null;
		}else{
			// Returned only if Gson throws JsonSyntaxException. A missing entry gives the empty
			// default, which Gson turns into null, so the method returns null in that case.
			starLightWallItemArrayList = new ArrayList<StarLightWallItem>();
			Gson gson = new Gson();
			try {
				starLightWallItemArrayList = gson.fromJson(starLightwallJsonstr.toString(), new TypeToken<List<StarLightWallItem>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			Logger.LOG(TAG, ">>>>>=======starLightWallItemArrayList ==" + starLightWallItemArrayList);
		} 

		return starLightWallItemArrayList;
	}
	

	
	public void setStarLightWallItemArrayList(Context context, ArrayList<StarLightWallItem> starLightWallItemArrayList, int starid) {
		// A null or empty list is logged and skipped, so the last non-empty list saved for this
		// star stays in place.
		if (starLightWallItemArrayList != null && starLightWallItemArrayList.size() > 0) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(TAB_GUANGYING_HOT_PARAM,
		Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Gson gson = new Gson();
		String starLightWallItemArrayListJsonstr = gson.toJson(starLightWallItemArrayList);
			if (starLightWallItemArrayListJsonstr != null) {
				Logger.LOG(TAG, ">>>>>=====starLightWallItemArrayListJsonstr ==" + starLightWallItemArrayListJsonstr.toString());
				editor.putString(GUANGYING_PARAM + starid, starLightWallItemArrayListJsonstr);
				// Synchronous commit; its result is not checked.
				editor.commit();
			} else {
				Logger.LOG(TAG, ">>>>>=====starLightWallItemArrayListJsonstr == null>>>>>>");
			}
		}else{
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====setStarLightWallItemArrayList == null>>>>>>");
		}
	}
	
	
	
	
	 /**
     * 获取系统时间
     * @param context
     * @param starid
     * @return
     */
	public String getSystemTime(Context context, int starid) {
		
		SharedPreferences sharedPreferences =  context.getSharedPreferences(TAB_GUANGYING_HOT_PARAM,
				Context.MODE_PRIVATE);
		
		// Returns the string exactly as stored, or an empty string if setSystemTime was never
		// called for this star id.
		String systemTime = sharedPreferences.getString(GUANGYING_SYSTEM_TIME_PARAM
				+ starid, "");
		
		Logger.LOG(TAG, ">>>>>systemTime ==" + systemTime);	
		
		return systemTime;
	}
	
	
	 public void setSystemTime(Context context, String systemTime, int starid) {
	        SharedPreferences sharedPreferences =  context.getSharedPreferences( TAB_GUANGYING_HOT_PARAM, 
	        		Context.MODE_PRIVATE);	        
	        SharedPreferences.Editor editor = sharedPreferences.edit();
	        editor.putString(GUANGYING_SYSTEM_TIME_PARAM 
	        		+ starid, systemTime);
	        editor.commit();
	        
        }
	
	
	 /**
     * 获取时间偏移
     * @param context
     * @param starid
     * @return
     */
	public String getOffsetTime(Context context, int starid) {
		
		SharedPreferences sharedPreferences =  context.getSharedPreferences(TAB_GUANGYING_HOT_PARAM,
				Context.MODE_PRIVATE);
		
		// Same pattern as the system time: the raw stored string, or empty when absent; no parsing
		// happens here.
		String  offsetTime = sharedPreferences.getString(GUANGYING_OFFSET_TIME_PARAM
				+ starid, "");
		
		Logger.LOG(TAG, ">>>>>offsetTime ==" +  offsetTime);
		
		return  offsetTime;
	}
	
	
	 /**
	  * Overwrites only the offset entry for this star; the list and system time entries are
	  * untouched.
	  */
	 public void setOffsetTime(Context context, String  offsetTime, int starid) {
         SharedPreferences sharedPreferences =  context.getSharedPreferences( TAB_GUANGYING_HOT_PARAM, 
        		Context.MODE_PRIVATE);	        
         SharedPreferences.Editor editor = sharedPreferences.edit();
         editor.putString(GUANGYING_OFFSET_TIME_PARAM
        		 + starid, offsetTime);
         editor.commit();
         
     }
	 
	 
}
