/*
 * Keeps one list of UserTag objects for each id in the private "user_tag_list" preferences file,
 * stored as JSON under "user_tag_list_param_" plus the id from UserParamSharedPreference. The
 * setter turns the list into JSON with Gson and commits it, and the getter parses the stored
 * string back into an ArrayList. Because of this, both sides depend on the same UserTag field
 * layout.
 */
package com.ixrivex.android.config.sharedpreference.api.v2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.v2.UserTag;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class UserTagListParamSharedPreference {

	private final static String TAG = "UserTagListParamSharedPreference";
	public final static String USER_TAG_LIST = "user_tag_list";
	public final static String USER_TAG_LIST_PARAM = "user_tag_list_param";
	
    /**
     * Created lazily by getInstance; it holds no state, so every call reads or writes
     * SharedPreferences directly.
     */
    private static UserTagListParamSharedPreference instance;

    private UserTagListParamSharedPreference() {

    }
    
    /**
	 * 获取单例对象
	 * 
	 * @return
	 */
	public static synchronized UserTagListParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new UserTagListParamSharedPreference();
		}
		return instance;
	}
	
	/**
	 *获取用户标签列表
	 * @param context
	 * @return
	 */

	public ArrayList<UserTag> getUserTagListArrayList(Context context) {
		ArrayList<UserTag> userTagArrayList = null;
		SharedPreferences settings = context.getSharedPreferences(USER_TAG_LIST, 0);
		String userTagListJsonstr = settings.getString(USER_TAG_LIST_PARAM + "_"
			+ UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>++++++" + "userTagListJsonstr ==" + userTagListJsonstr);
		if (userTagListJsonstr == null) {
			return null;
		} else {
			// This empty list is returned unchanged if Gson throws below, because the assignment
			// in the try is then skipped.
			userTagArrayList = new ArrayList<UserTag>();
			try {
				   Gson gson = new Gson();
					// type转换
					java.lang.reflect.Type typeSrting = new TypeToken<List<UserTag>>() {
					}.getType();
					// json转化为对应的List
					userTagArrayList = (ArrayList<UserTag>) gson.fromJson(userTagListJsonstr, typeSrting);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			Logger.LOG(TAG, ">>>>>=======" + "userTagArrayList ==" + userTagArrayList);
			return userTagArrayList;
		}
	}
	
	
	/**
	 *设置用户标签列表
	 * @param context
	 * @param userTagArrayList
	 */
	public void setUserTagListArrayList(Context context, ArrayList<UserTag> userTagArrayList) {
		// size() is never negative, so any non-null list, including an empty one, is written and
		// replaces the stored list.
		if (userTagArrayList != null
				&& userTagArrayList.size() >= 0) {
			SharedPreferences settings = context.getSharedPreferences(USER_TAG_LIST, 0);
			SharedPreferences.Editor editor = settings.edit();
			Gson gson = new Gson();
			String userTagArrayListJsonstr = gson.toJson(userTagArrayList);
			if (userTagArrayListJsonstr != null) {
				Logger.LOG(TAG, ">>>>>=====" + "userTagArrayListJsonstr ==" + userTagArrayListJsonstr.toString());
				editor.putString(USER_TAG_LIST_PARAM + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context),
				userTagArrayListJsonstr);
				editor.commit();
			} else {
				Logger.LOG(TAG, ">>>>>=====" + "userTagArrayListJsonstr == null" + ">>>>>>");
			}
		} else {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====" + "userTagArrayList == null" + ">>>>>>");
		}
	}

}
