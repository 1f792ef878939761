/*
 * Records which activity names have been marked as started, as one "|"-separated string in a
 * private preferences file, and answers whether a given name is in that string. Both static
 * methods do nothing for a null context or a null or empty name.
 */
package com.ixrivex.android.lite.activity.main.config;

import android.content.Context;
import android.content.SharedPreferences;

public class ActivityStartedConfigs {

	private static ActivityStartedConfigs instance;

	private ActivityStartedConfigs() {

	}

	public synchronized static ActivityStartedConfigs getInstance() {
		if (instance == null) {
			instance = new ActivityStartedConfigs();
		}
		return instance;
	}


	public final static String ACTIVITY_STARTED_CONFIGS = "activity_started_configs";
	public final static String ACTIVITY_NAME = "activity_name";
	
	public static boolean activityIsStarted(Context context, String activityName) {
		boolean flag = false;

		if (context == null || activityName == null
				|| "".equalsIgnoreCase(activityName)) {
			return flag;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				ACTIVITY_STARTED_CONFIGS, Context.MODE_PRIVATE);
		String activitiesString = sharedPreferences.getString(ACTIVITY_NAME,
				"");

		// The pipe is escaped because split takes a regex. A stored "|Main|Chat" splits into "",
		// "Main" and "Chat"; the leading empty piece can never match, because empty names are
		// rejected above.
		String[] activityNames = activitiesString.split("\\|");
		for (String name : activityNames) {
			// Matching ignores case, so "main" finds "Main".
			if (activityName.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return flag;
	}

	public static void setIsStarted(Context context, String activityName) {
		if (context == null || activityName == null
				|| "".equalsIgnoreCase(activityName)) {
			return;
		}
		String activitiesString = context.getSharedPreferences(
				ACTIVITY_STARTED_CONFIGS, Context.MODE_PRIVATE).getString(
				ACTIVITY_NAME, "");
		// A separator is always added first, so an empty store plus "Chat" becomes "|Chat". A name
		// that is already present is appended again.
		StringBuilder stringBuilder = new StringBuilder(activitiesString)
				.append("|").append(activityName);
		context.getSharedPreferences(ACTIVITY_STARTED_CONFIGS,
				Context.MODE_PRIVATE).edit()
				.putString(ACTIVITY_NAME, stringBuilder.toString()).commit();
	}

}
