/*
 * Persists two lists as gson JSON strings, plus a boolean flag, in one private preferences file
 * behind a lazily created singleton. Setters serialize the whole list and replace the stored
 * string. Getters parse it back and always return a non-null list, falling back to an empty one.
 * userHasFollowedstar reads the follows through getUserFollow and scans them by star id, and reset
 * clears all three keys at once.
 */
package com.ixrivex.android.config.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.StarWithWeiboItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * Caches the followed stars (as gson JSON) and a "follows changed" flag in the private
 * "user_follow_param" preferences file.
 */
public class UserFollowParamSharedPreference {
	private static final String TAG = "UserFollowParamSharedPreference";
	public static final String USER_FOLLOW_PARAM = "user_follow_param";
	private static final String USER_FOLLOW = "user_follow";
	private static final String USER_FOLLOW_CHANGED = "user_follow_changed";
	private static final String USER_FOLLOW_WITH_WEIBO = "user_follow_with_weibo";

	private static UserFollowParamSharedPreference instance;

	private UserFollowParamSharedPreference() {
	}

	public static synchronized UserFollowParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new UserFollowParamSharedPreference();
		}
		return instance;
	}

	/**
	 * The cached follows; an empty list when none are stored or the stored JSON is unreadable.
	 */
	public ArrayList<UserFollow> getUserFollow(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(USER_FOLLOW_PARAM, Context.MODE_PRIVATE);
		String userFollowJsonstr = preferences.getString(USER_FOLLOW, "");
		ArrayList<UserFollow> list = null;
		// Skips parsing for the empty default and for the text "null" in any letter case.
		if (userFollowJsonstr != null && !userFollowJsonstr.equalsIgnoreCase("") && !userFollowJsonstr.equalsIgnoreCase("null")) {
			try {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic element type, so gson builds
				// UserFollow objects rather than maps.
				list = gson.fromJson(userFollowJsonstr, new TypeToken<ArrayList<UserFollow>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		if (list == null) {
			list = new ArrayList<UserFollow>();
		}
		return list;
	}

	/**
	 * A null list writes nothing.
	 */
	public void setUserFollow(Context context, ArrayList<UserFollow> userFollowArrayList) {
		// A non-null list is written in full, so an empty list stores "[]" and replaces the
		// previous follows.
		if (userFollowArrayList != null) {
			SharedPreferences preferences = context.getSharedPreferences(USER_FOLLOW_PARAM, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			Gson gson = new Gson();
			edit.putString(USER_FOLLOW, gson.toJson(userFollowArrayList));
			edit.commit();
		} else {
			Logger.LOG(TAG, ">>>>>>====userFollowArrayList == null>>>>>>");
		}
	}

	/**
	 * True when the cached follows contain the star with this sid.
	 */
	public boolean userHasFollowedstar(Context context, int starid) {
		// Parses the stored JSON on every call, so a loop of checks parses it each time.
		ArrayList<UserFollow> userFollowArrayList = getUserFollow(context);
		for (int i = 0; i < userFollowArrayList.size(); i++) {
			UserFollow userFollow = userFollowArrayList.get(i);
			// Null entries and entries without star info are skipped. A follow matches when its
			// sid equals starid; for example, a stored sid of 12 matches starid 12.
			if (userFollow != null && userFollow.getStarinfo() != null && userFollow.getStarinfo().getSid() == starid) {
				return true;
			}
		}
		return false;
	}

	public boolean getUserFollowchanged(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(USER_FOLLOW_PARAM, Context.MODE_PRIVATE);
		// False until setUserFollowchanged writes otherwise, and false again after reset.
		return preferences.getBoolean(USER_FOLLOW_CHANGED, false);
	}

	/**
	 * The flag is stored apart from the list, so setting the follows does not change it.
	 */
	public void setUserFollowchanged(Context context, boolean changed) {
		SharedPreferences preferences = context.getSharedPreferences(USER_FOLLOW_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean(USER_FOLLOW_CHANGED, changed);
		edit.commit();
	}

	/**
	 * The stars suggested from the linked weibo account; an empty list when none are stored.
	 */
	public ArrayList<StarWithWeiboItem> getUserFollowWithWeibo(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(USER_FOLLOW_PARAM, Context.MODE_PRIVATE);
		String jsonstr = preferences.getString(USER_FOLLOW_WITH_WEIBO, "");
		ArrayList<StarWithWeiboItem> list = null;
		// Same guard and fallback as getUserFollow, with the StarWithWeiboItem type.
		if (jsonstr != null && !jsonstr.equalsIgnoreCase("") && !jsonstr.equalsIgnoreCase("null")) {
			try {
				Gson gson = new Gson();
				list = gson.fromJson(jsonstr, new TypeToken<ArrayList<StarWithWeiboItem>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		if (list == null) {
			list = new ArrayList<StarWithWeiboItem>();
		}
		return list;
	}

	public void setUserFollowWithWeibo(Context context, ArrayList<StarWithWeiboItem> starWithWeiboItemArrayList) {
		// Unlike setUserFollow, a null list is dropped without a log line.
		if (starWithWeiboItemArrayList != null) {
			SharedPreferences preferences = context.getSharedPreferences(USER_FOLLOW_PARAM, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			Gson gson = new Gson();
			edit.putString(USER_FOLLOW_WITH_WEIBO, gson.toJson(starWithWeiboItemArrayList));
			edit.commit();
		}
	}

	/**
	 * Forgets the cached follows, the weibo suggestions and the changed flag.
	 */
	public void reset(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(USER_FOLLOW_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.clear();
		edit.commit();
	}
}
