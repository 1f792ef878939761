/*
 * Caches three per-user lists for a circle screen as Gson JSON strings in one private
 * SharedPreferences file, together with three counts and a time string that are stored without any
 * user suffix. Each list getter reads the JSON stored under its key prefix joined with the current
 * user id from UserParamSharedPreference, then parses it back into an ArrayList. Each list setter
 * serializes its list and writes it with commit(). The object keeps no data of its own besides the
 * singleton reference, so every call reopens the preferences by name, and a getter sees whatever
 * the last setter committed.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.QuanziHuatiLunbotu;
import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentMainQuanziNewParamSharedPreference {

	private static final String TAG = "MainFragmentMainQuanziNewParamSharedPreference";
	/**
	 * Lazily created by getInstance and null until the first call.
	 */
	private static MainFragmentMainQuanziNewParamSharedPreference instance;

	/**
	 * Name of the preferences file used by every getter and setter here; renaming it leaves
	 * earlier cached data unreachable.
	 */
	public static final String MAIN_FRAGMENT_MAIN_QUANZI_NEW_V2_PARAM = "main_fragment_main_quanzi_new_v2_param_v2";
	/**
	 * Prefix only: the current user id is appended, so a user id of 42 stores the lunbotu list
	 * under "quanzi_new_lunbotu_42".
	 */
	public static final String QUANZI_NEW_LUNBOTU = "quanzi_new_lunbotu_";
	/**
	 * Unlike the list keys, the three count keys and QUANZI_SYSTEM_TIME take no user suffix, so
	 * every user on the device shares one value.
	 */
	public static final String QUANZI_NEW_LUNBOTU_ALLCOUNT = "quanzi_new_lunbotu_allcount";
	public static final String QUANZI_NEW_QUANZI = "quanzi_new_quanzi_";
	public static final String QUANZI_NEW_QUANZI_ALLCOUNT = "quanzi_new_quanzi_allcount";
	public static final String QUANZI_NEW_HUATI = "quanzi_new_huati_";
	public static final String QUANZI_NEW_HUATI_ALLCOUNT = "quanzi_new_huati_allcount";
	public static final String QUANZI_SYSTEM_TIME = "quanzi_system_time";

	private MainFragmentMainQuanziNewParamSharedPreference() {
		
	}
	
	
	/**
	 * Synchronized so that two threads calling at once cannot both see null and create two
	 * instances.
	 */
	public synchronized static MainFragmentMainQuanziNewParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new MainFragmentMainQuanziNewParamSharedPreference();
		}
		return instance ;
	}
	
	public ArrayList<QuanziHuatiLunbotu> getQuanziNewlunbotuArrayList (Context context) {
    	SharedPreferences settings = context.getSharedPreferences(MAIN_FRAGMENT_MAIN_QUANZI_NEW_V2_PARAM, Context.MODE_PRIVATE);
    	
    	// The default "" makes a missing key return an empty string rather than null, so the null
    	// branch below is not reached for an absent entry.
    	String quanziHuatiLunbotuArrayListJsonstr = settings.getString(QUANZI_NEW_LUNBOTU + UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>quanziHuatiLunbotuArrayListJsonstr ==" + quanziHuatiLunbotuArrayListJsonstr);
		
		ArrayList<QuanziHuatiLunbotu> quanziNewLunbotuItemArrayList = null;
		if (quanziHuatiLunbotuArrayListJsonstr == null) {
			
		} else {
		
			// This empty list is returned when the stored text is malformed, because the catch
			// leaves it in place. For the empty default string, Gson's fromJson returns null
			// instead, so a user with nothing cached gets null rather than an empty list.
			quanziNewLunbotuItemArrayList = new ArrayList<QuanziHuatiLunbotu>();
			
			try {  
				Gson gson = new Gson();
				// The TypeToken keeps the element type at run time, and Gson builds an ArrayList
				// for a List target, which lets the result be held as an ArrayList.
				quanziNewLunbotuItemArrayList = gson.fromJson(quanziHuatiLunbotuArrayListJsonstr, new TypeToken<List<QuanziHuatiLunbotu>>(){}.getType());
	         } catch(JsonSyntaxException e) {  
	        	  e.printStackTrace();  
	         }
			Logger.LOG(TAG, ">>>>>=======quanziNewLunbotuItemArrayList ==" + quanziNewLunbotuItemArrayList);
		}
		
    	// Callers must handle three outcomes: the parsed list, null when nothing is stored, or an
    	// empty list after a parse failure.
    	return quanziNewLunbotuItemArrayList;
    }
	
    public void setQuanziNewlunbotuArrayList(Context context, ArrayList<QuanziHuatiLunbotu> quanziHuatiLunbotuArrayList) {
    	// A null or empty list is only logged, so passing an empty list never clears a list cached
    	// earlier.
    	if (null != quanziHuatiLunbotuArrayList && quanziHuatiLunbotuArrayList.size() > 0) {
    		SharedPreferences settings = context.getSharedPreferences(MAIN_FRAGMENT_MAIN_QUANZI_NEW_V2_PARAM, Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor = settings.edit();
    		
			Gson gson = new Gson();
			String quanziHuatiLunbotuArrayListJsonstr = gson.toJson(quanziHuatiLunbotuArrayList);
			if (null != quanziHuatiLunbotuArrayListJsonstr) {
				Logger.LOG(TAG, ">>>>>=====quanziHuatiLunbotuArrayListJsonstr ==" + quanziHuatiLunbotuArrayListJsonstr.toString());
				// The user id is read again at write time, so the data lands under whichever user
				// is current now; the getter finds it only while that same id is current.
				editor.putString(QUANZI_NEW_LUNBOTU + UserParamSharedPreference.getInstance().getUserId(context), quanziHuatiLunbotuArrayListJsonstr);
		    	// commit() writes synchronously and blocks the calling thread until the file is
		    	// saved.
		    	editor.commit();		
			} else {
				Logger.LOG(TAG, ">>>>>=====quanziHuatiLunbotuArrayListJsonstr == null>>>>>>");
			}
    	} else {
    		Logger.LOG(TAG, ">>>>>>>>>>>>>>====quanziHuatiLunbotuArrayList == null>>>>>>");
    	}
    }
    
    public int getQuanziNewLunbotuAllcount(Context context) {
    	SharedPreferences settings = context.getSharedPreferences(MAIN_FRAGMENT_MAIN_QUANZI_NEW_V2_PARAM, Context.MODE_PRIVATE);
		// Returns 0 when no count has been stored yet.
		int allcount = settings.getInt(QUANZI_NEW_LUNBOTU_ALLCOUNT, 0);
		Logger.LOG(TAG, ">>>>>++++++allcount ==" + allcount);
		return allcount;
    }
    
    public void setQuanziNewLunbotuAllcount(Context context, int allcount) {
    	SharedPreferences settings = context.getSharedPreferences(MAIN_FRAGMENT_MAIN_QUANZI_NEW_V2_PARAM, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putInt(QUANZI_NEW_LUNBOTU_ALLCOUNT, allcount);
		 editor.commit();
    }
    
    
    /**
     * Follows the same read path as the lunbotu getter, for QuanziNew items under the quanzi
     * prefix, with the same null and empty-list outcomes.
     */
    public ArrayList<QuanziNew> getQuanziNewquanziArrayList (Context context) {
    	SharedPreferences settings = context.getSharedPreferences(MAIN_FRAGMENT_MAIN_QUANZI_NEW_V2_PARAM, Context.MODE_PRIVATE);
    	
    	String quanziNewquanziArrayListJsonstr = settings.getString(QUANZI_NEW_QUANZI + UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>quanziNewquanziArrayListJsonstr ==" + quanziNewquanziArrayListJsonstr);
		
		ArrayList<QuanziNew> quanziNewItemArrayList = null;
		if (quanziNewquanziArrayListJsonstr == null) {
			
		} else {
		
			quanziNewItemArrayList = new ArrayList<QuanziNew>();
			
			try {  
				Gson gson = new Gson();
				quanziNewItemArrayList = gson.fromJson(quanziNewquanziArrayListJsonstr, new TypeToken<List<QuanziNew>>(){}.getType());
	         } catch(JsonSyntaxException e) {  
	        	  e.printStackTrace();  
	         }
			Logger.LOG(TAG, ">>>>>=======quanziNewItemArrayList ==" + quanziNewItemArrayList);
		}
		
    	return quanziNewItemArrayList;
    }
	
    public void setQuanziNewquanziArrayList(Context context, ArrayList<QuanziNew> quanziNewItemArrayList) {
    	// Uses the same guard as the lunbotu setter: null or empty input leaves the stored JSON
    	// untouched.
    	if (null != quanziNewItemArrayList && quanziNewItemArrayList.size() > 0) {
    		SharedPreferences settings = context.getSharedPreferences(MAIN_FRAGMENT_MAIN_QUANZI_NEW_V2_PARAM, Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor = settings.edit();
    		
			Gson gson = new Gson();
			String quanziNewArrayListJsonstr = gson.toJson(quanziNewItemArrayList);
			if (null != quanziNewArrayListJsonstr) {
				Logger.LOG(TAG, ">>>>>=====quanziNewArrayListJsonstr ==" + quanziNewArrayListJsonstr.toString());
				editor.putString(QUANZI_NEW_QUANZI + UserParamSharedPreference.getInstance().getUserId(context), quanziNewArrayListJsonstr);
		    	editor.commit();		
			} else {
				Logger.LOG(TAG, ">>>>>=====quanziNewArrayListJsonstr == null>>>>>>");
			}
    	} else {
    		Logger.LOG(TAG, ">>>>>>>>>>>>>>====quanziNewItemArrayList == null>>>>>>");
    	}
    }
    
    public int getQuanziNewquanziAllcount(Context context) {
    	SharedPreferences settings = context.getSharedPreferences(MAIN_FRAGMENT_MAIN_QUANZI_NEW_V2_PARAM, Context.MODE_PRIVATE);
		// Returns 0 when unset; unlike the list beside it, this count is shared by all users.
		int allcount = settings.getInt(QUANZI_NEW_QUANZI_ALLCOUNT, 0);
		Logger.LOG(TAG, ">>>>>++++++allcount ==" + allcount);
		return allcount;
    }
    
    public void setQuanziNewquanziAllcount(Context context, int allcount) {
    	SharedPreferences settings = context.getSharedPreferences(MAIN_FRAGMENT_MAIN_QUANZI_NEW_V2_PARAM, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putInt(QUANZI_NEW_QUANZI_ALLCOUNT, allcount);
		 editor.commit();
    }
    
    
    /**
     * Follows the same read path for QuanziHuatiMessage items under the huati prefix: null when
     * nothing is stored, an empty list on malformed JSON.
     */
    public ArrayList<QuanziHuatiMessage> getQuanziNewhuatiArrayList (Context context) {
    	SharedPreferences settings = context.getSharedPreferences(MAIN_FRAGMENT_MAIN_QUANZI_NEW_V2_PARAM, Context.MODE_PRIVATE);
    	
    	String huatiNewArrayListJsonstr = settings.getString(QUANZI_NEW_HUATI + UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>huatiNewArrayListJsonstr ==" + huatiNewArrayListJsonstr);
		
		ArrayList<QuanziHuatiMessage> huatiNewItemArrayList = null;
		if (huatiNewArrayListJsonstr == null) {
			
		} else {
		
			huatiNewItemArrayList = new ArrayList<QuanziHuatiMessage>();
			
			try {  
				Gson gson = new Gson();
				huatiNewItemArrayList = gson.fromJson(huatiNewArrayListJsonstr, new TypeToken<List<QuanziHuatiMessage>>(){}.getType());
	         } catch(JsonSyntaxException e) {  
	        	  e.printStackTrace();  
	         }
			Logger.LOG(TAG, ">>>>>=======huatiNewItemArrayList ==" + huatiNewItemArrayList);
		}
		
    	return huatiNewItemArrayList;
    }
	
    public void setQuanziNewhuatiArrayList(Context context, ArrayList<QuanziHuatiMessage> huatiNewItemArrayList) {
    	// Null or empty input is skipped, so the last non-empty huati list stays cached.
    	if (null != huatiNewItemArrayList && huatiNewItemArrayList.size() > 0) {
    		SharedPreferences settings = context.getSharedPreferences(MAIN_FRAGMENT_MAIN_QUANZI_NEW_V2_PARAM, Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor = settings.edit();
    		
			Gson gson = new Gson();
			String huatiNewArrayListJsonstr = gson.toJson(huatiNewItemArrayList);
			if (null != huatiNewArrayListJsonstr) {
				Logger.LOG(TAG, ">>>>>=====huatiNewArrayListJsonstr ==" + huatiNewArrayListJsonstr.toString());
				editor.putString(QUANZI_NEW_HUATI + UserParamSharedPreference.getInstance().getUserId(context), huatiNewArrayListJsonstr);
		    	editor.commit();		
			} else {
				Logger.LOG(TAG, ">>>>>=====huatiNewArrayListJsonstr == null>>>>>>");
			}
    	} else {
    		Logger.LOG(TAG, ">>>>>>>>>>>>>>====huatiNewItemArrayList == null>>>>>>");
    	}
    }
    
    public int getQuanziNewhuatiAllcount(Context context) {
    	SharedPreferences settings = context.getSharedPreferences(MAIN_FRAGMENT_MAIN_QUANZI_NEW_V2_PARAM, Context.MODE_PRIVATE);
		// Returns 0 when unset and is shared across users.
		int allcount = settings.getInt(QUANZI_NEW_HUATI_ALLCOUNT, 0);
		Logger.LOG(TAG, ">>>>>++++++allcount ==" + allcount);
		return allcount;
    }
    
    public void setQuanziNewhuatiAllcount(Context context, int allcount) {
    	SharedPreferences settings = context.getSharedPreferences(MAIN_FRAGMENT_MAIN_QUANZI_NEW_V2_PARAM, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putInt(QUANZI_NEW_HUATI_ALLCOUNT, allcount);
		 editor.commit();
    }
    
    public String getQuanzisystemTime(Context context) {
    	SharedPreferences settings = context.getSharedPreferences(MAIN_FRAGMENT_MAIN_QUANZI_NEW_V2_PARAM, Context.MODE_PRIVATE);
    	// Returns "" when no time has been stored; the value is kept as an opaque string and is
    	// never parsed here.
    	String sysTime = settings.getString(QUANZI_SYSTEM_TIME, "");
		Logger.LOG(TAG, ">>>>>++++++sysTime ==" + sysTime);
		return sysTime;
    }
    
    public void setQuanzisystemTime(Context context, String systemTime) {
    	SharedPreferences settings = context.getSharedPreferences(MAIN_FRAGMENT_MAIN_QUANZI_NEW_V2_PARAM, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		 // Stored without a user suffix, so the value survives a switch of user.
		 editor.putString(QUANZI_SYSTEM_TIME, systemTime);
		 editor.commit();
    }
	
	
}
