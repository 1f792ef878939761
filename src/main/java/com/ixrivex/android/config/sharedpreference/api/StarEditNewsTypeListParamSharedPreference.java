/*
 * Caches a per-user list of StarPlanEditNewsType items as Gson JSON in the
 * get_edit_news_tpye_list_v1 preferences file. The setter serializes a non-empty list and commits
 * it, and the getter reads the string and parses it back into an ArrayList. The singleton holds no
 * state, so each call reopens the preferences through the given Context.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.StarPlanEditNewsType;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class StarEditNewsTypeListParamSharedPreference {

	private static final String TAG = "StarEditNewsTypeListParamSharedPreference";
	private static StarEditNewsTypeListParamSharedPreference instance;

	
	public static final String GET_EDIT_NEWS_TYPE_LIST = "get_edit_news_tpye_list_v1";
    public static final String GET_EDIT_NEWS_TYPE_LIST_PARAM = "get_edit_news_type_list_param";
	
	private StarEditNewsTypeListParamSharedPreference() {
	}

	public static synchronized StarEditNewsTypeListParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new StarEditNewsTypeListParamSharedPreference();
		}
		return instance;
	}

	
	public ArrayList<StarPlanEditNewsType> getstarPlanEditNewsTypeItemArrayList(Context context) {
		
		SharedPreferences sharedPreferences =  context.getSharedPreferences(GET_EDIT_NEWS_TYPE_LIST,
				Context.MODE_PRIVATE);
		
		// The key joins the param constant and the user id with no separator, so for user id 42 it
		// is get_edit_news_type_list_param42; getter and setter must build it the same way.
		String  starPlanEditNewsTypeListJsonstr = sharedPreferences.getString(GET_EDIT_NEWS_TYPE_LIST_PARAM
				+ UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG,  ">>>>>starPlanEditNewsTypeListJsonstr ==" +  starPlanEditNewsTypeListJsonstr);
		
		ArrayList<StarPlanEditNewsType> starPlanEditNewsTypeListItemArrayList = null;
		if ( starPlanEditNewsTypeListJsonstr == null){
			starPlanEditNewsTypeListItemArrayList = null;
		}
		else{
			
			// Survives as the return value only when parsing throws JsonSyntaxException. When no
			// entry exists, the empty default parses to null and that null is returned.
			starPlanEditNewsTypeListItemArrayList = new ArrayList<StarPlanEditNewsType>();
			Gson gson = new Gson();
			try {
				starPlanEditNewsTypeListItemArrayList = gson.fromJson(starPlanEditNewsTypeListJsonstr.toString(), new TypeToken<List<StarPlanEditNewsType>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			Logger.LOG(TAG, ">>>>>=======starPlanEditNewsTypeListItemArrayList ==" + starPlanEditNewsTypeListItemArrayList);
		}

		return starPlanEditNewsTypeListItemArrayList;
	}
	
	
	
	/**
	 * Overwrites the whole stored list for the current user; nothing is merged with earlier
	 * entries.
	 */
	public void setstarPlanEditNewsTypeItemArrayList(Context context, ArrayList<StarPlanEditNewsType> starPlanEditNewsTypeListItemArrayList) {
		// A null or empty list is only logged, leaving any earlier stored list in place.
		if (starPlanEditNewsTypeListItemArrayList != null && starPlanEditNewsTypeListItemArrayList.size() > 0) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GET_EDIT_NEWS_TYPE_LIST,
		Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Gson gson = new Gson();
		String  starPlanEditNewsTypeListJsonstr = gson.toJson(starPlanEditNewsTypeListItemArrayList);
			if ( starPlanEditNewsTypeListJsonstr != null) {
				Logger.LOG(TAG, ">>>>>=====starPlanEditNewsTypeListJsonstr ==" +  starPlanEditNewsTypeListJsonstr.toString());
				editor.putString(GET_EDIT_NEWS_TYPE_LIST_PARAM
				+ UserParamSharedPreference.getInstance().getUserId(context),  starPlanEditNewsTypeListJsonstr);
				// commit blocks until written; its result is ignored.
				editor.commit();
			} else {
				Logger.LOG(TAG, ">>>>>=====starPlanEditNewsTypeListJsonstr == null>>>>>>");
			}
		}else{
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====starPlanEditNewsTypeListItemArrayList == null>>>>>>");
		}
	}
	
}
