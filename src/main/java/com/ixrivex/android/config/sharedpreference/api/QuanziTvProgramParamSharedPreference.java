/*
 * Caches a per-user list of QuanziTvProgram items as one Gson JSON string in the quanzi_program
 * preferences file. The key is quanzi_program_param, an underscore and the user id from
 * UserParamSharedPreference. The setter serializes and commits a non-empty list, and the getter
 * reads that string back and parses it into an ArrayList. The singleton keeps no state, so both
 * methods reopen the preferences through the Context they receive.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.QuanziTvProgram;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class QuanziTvProgramParamSharedPreference {

	private static final String TAG = "QuanziTvProgramParamSharedPreference";
	private static QuanziTvProgramParamSharedPreference instance;

	public static final String QUANZI_PROGRAM = "quanzi_program";
	public static final String QUANZI_PROGRAM_PARAM = "quanzi_program_param";
	
	private QuanziTvProgramParamSharedPreference() {
	}

	public static synchronized QuanziTvProgramParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new QuanziTvProgramParamSharedPreference();
		}
		return instance;
	}

	public ArrayList<QuanziTvProgram> getQuanziTvProgramItemArrayList(Context context) {
		
		SharedPreferences sharedPreferences =  context.getSharedPreferences(QUANZI_PROGRAM,
				Context.MODE_PRIVATE);
		// A missing entry returns the empty default, which Gson parses to null, so callers get
		// null, not an empty list, before any list was saved.
		String quanziProgramJsonstr = sharedPreferences.getString(QUANZI_PROGRAM_PARAM + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG,  ">>>>>quanziProgramJsonstr ==" + quanziProgramJsonstr);
		
		ArrayList<QuanziTvProgram> quanziTvProgramItemArrayList = null;
		if (quanziProgramJsonstr == null){
		     return null;
		}else{
			// Kept as the result only if Gson throws JsonSyntaxException on a corrupt stored
			// string.
			quanziTvProgramItemArrayList = new ArrayList<QuanziTvProgram>();
			Gson gson = new Gson();
			try {
				quanziTvProgramItemArrayList = gson.fromJson(quanziProgramJsonstr.toString(), new TypeToken<List<QuanziTvProgram>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			Logger.LOG(TAG, ">>>>>=======quanziTvProgramItemArrayList ==" + quanziTvProgramItemArrayList);
		}
		
		return quanziTvProgramItemArrayList;
	}

	
	public void setQuanziTvProgramItemArrayList(Context context, ArrayList<QuanziTvProgram> quanziTvProgramItemArrayList) {
		// Null or empty input leaves the stored list untouched; only a non-empty list replaces it.
		if (quanziTvProgramItemArrayList != null && quanziTvProgramItemArrayList.size() > 0) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(QUANZI_PROGRAM,
		Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Gson gson = new Gson();
		String quanziTvProgramJsonstr = gson.toJson(quanziTvProgramItemArrayList);
			if (quanziTvProgramJsonstr != null) {
				Logger.LOG(TAG, ">>>>>=====quanziTvProgramJsonstr ==" + quanziTvProgramJsonstr.toString());
				editor.putString(QUANZI_PROGRAM_PARAM + "_"
				+ UserParamSharedPreference.getInstance().getUserId(context), quanziTvProgramJsonstr);
				// Synchronous write; its success flag is ignored.
				editor.commit();
			} else {
				Logger.LOG(TAG, ">>>>>=====quanziTvProgramJsonstr == null>>>>>>");
			}
		}else{
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====quanziTvProgramItemArrayList == null>>>>>>");
		}
	}
	
}
