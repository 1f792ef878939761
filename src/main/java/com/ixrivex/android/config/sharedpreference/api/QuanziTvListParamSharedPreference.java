/*
 * Caches per-user data in Android SharedPreferences: a Gson-serialized list of QuanziTv items in
 * the QUANZI_LIST file, and an int version and a channel id string in a separate file named
 * quanzi_huati_message_v2. Every key is a prefix constant, an underscore and the id from
 * UserParamSharedPreference. Each user id therefore reads and writes its own entries, and entries
 * saved under an earlier id become unreachable rather than deleted. The singleton holds no state,
 * so each call reopens the preferences from the given Context and calls need no particular order.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.QuanziTv;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class QuanziTvListParamSharedPreference {

	private static final String TAG = "QuanziTvListParamSharedPreference";
	private static QuanziTvListParamSharedPreference instance;

	public static final String QUANZI_LIST = "quanzi_list";
	public static final String QUANZI_LIST_PARAM = "quanzi_list_param";
	public static final String QUANZI_VERSION = "quanzi_version";
	public static final String QUANZI_CHANNELID = "quanzi_channelid";
	
	
	private QuanziTvListParamSharedPreference() {
	}

	/**
	 * Lazily creates the single instance; synchronized so that two threads calling at once cannot
	 * each build one.
	 */
	public static synchronized QuanziTvListParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new QuanziTvListParamSharedPreference();
		}
		return instance;
	}
	
	
	public ArrayList<QuanziTv> getQuanziTvItemArrayList(Context context) {
		
		SharedPreferences sharedPreferences =  context.getSharedPreferences(QUANZI_LIST,
				Context.MODE_PRIVATE);
		
		// A missing entry yields the empty default string; for a user id of 42 the key read is
		// quanzi_list_param_42.
		String quanziListJsonstr = sharedPreferences.getString(QUANZI_LIST_PARAM + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG,  ">>>>>quanziListJsonstr ==" + quanziListJsonstr);
		
		ArrayList<QuanziTv> quanziTvItemArrayList = null;
		if (quanziListJsonstr == null){
			quanziTvItemArrayList = null;
		}
		else{
			
			// This empty list is returned only when Gson throws JsonSyntaxException on malformed
			// stored text. Otherwise the parse result replaces it, and Gson returns null for the
			// empty default, so a missing entry gives null rather than an empty list.
			quanziTvItemArrayList = new ArrayList<QuanziTv>();
			Gson gson = new Gson();
			try {
				quanziTvItemArrayList = gson.fromJson(quanziListJsonstr.toString(), new TypeToken<List<QuanziTv>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			Logger.LOG(TAG, ">>>>>=======quanziTvItemArrayList ==" + quanziTvItemArrayList);
		}

		return quanziTvItemArrayList;
	}
	
	
	
	public void setQuanziTvItemArrayList(Context context, ArrayList<QuanziTv> quanziTvItemArrayList) {
		// A null or empty list is logged and ignored, so it never clears a list already stored for
		// this user.
		if (quanziTvItemArrayList != null && quanziTvItemArrayList.size() > 0) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(QUANZI_LIST,
		Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Gson gson = new Gson();
		String quanziTvListJsonstr = gson.toJson(quanziTvItemArrayList);
			if (quanziTvListJsonstr != null) {
				Logger.LOG(TAG, ">>>>>=====quanziTvListJsonstr ==" + quanziTvListJsonstr.toString());
				editor.putString(QUANZI_LIST_PARAM + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context), quanziTvListJsonstr);
				// commit writes synchronously on the calling thread; its boolean result is not
				// checked.
				editor.commit();
			} else {
				Logger.LOG(TAG, ">>>>>=====quanziTvListJsonstr == null>>>>>>");
			}
		}else{
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====quanziTvItemArrayList == null>>>>>>");
		}
	}
	
	
	/**
	 * 获取圈子版本号
	 * @param context
	 * @return
	 */
	public int getQuanziVersion(Context context) {
		
		// Version and channel id live in a different preferences file from the list, keyed by
		// QUANZI_VERSION or QUANZI_CHANNELID plus an underscore and the user id.
		SharedPreferences sharedPreferences =  context.getSharedPreferences("quanzi_huati_message_v2",
				Context.MODE_PRIVATE);
		
		// Returns 0 until setQuanziVersion has stored a value for this user.
		int quanziVersion = sharedPreferences.getInt(QUANZI_VERSION + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context), 0);
		
		Logger.LOG(TAG, ">>>>>++++++quanziVersion ==" + quanziVersion);
		
		return quanziVersion;
	}
	
	

	public void setQuanziVersion(Context context, int quanziVersion) {
	        SharedPreferences sharedPreferences =  context.getSharedPreferences( "quanzi_huati_message_v2",
	        		Context.MODE_PRIVATE);	        
	        SharedPreferences.Editor editor = sharedPreferences.edit();
	        editor.putInt(QUANZI_VERSION + "_" + 
	        		UserParamSharedPreference.getInstance().getUserId(context), quanziVersion);
	        editor.commit();	
	}
	
	
	
	public String getQuanziChannelId(Context context) {
		SharedPreferences sharedPreferences =  context.getSharedPreferences("quanzi_huati_message_v2",
				Context.MODE_PRIVATE);
		
		// An empty string means no channel id was stored for this user.
		String quanziChannelId = sharedPreferences.getString(QUANZI_CHANNELID + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context), "");
		
		Logger.LOG(TAG, ">>>>>++++++quanziChannelId ==" + quanziChannelId);
		
		return quanziChannelId;
	}
	
	public void setQuanziChannelId(Context context, String quanziChannelId) {
	        SharedPreferences sharedPreferences =  context.getSharedPreferences( "quanzi_huati_message_v2",
	        		Context.MODE_PRIVATE);	        
	        SharedPreferences.Editor editor = sharedPreferences.edit();
	        editor.putString(QUANZI_CHANNELID + "_" + 
	        		UserParamSharedPreference.getInstance().getUserId(context), quanziChannelId);
	        editor.commit();
	}
	
}
