/*
 * Caches, per user and star, the current month's plan entry as JSON and a separate time string as
 * plain text, both in one private preferences file. The two values use different key prefixes with
 * the same user-id and star-id suffix, so they are set and read independently, and nothing in this
 * code keeps them in step. Plan entries pass through Gson on write and read, while the time string
 * is stored exactly as given. Access is through a lazily created singleton that holds no data.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixrivex.android.apis.bean.StarPlanMonthListItem;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

public class HomepageStarPlanMonthNowParamSharedPreference {
    private static final String TAG = "HomepageStarPlanMonthNowParamSharedPreference";
    public static final String HOME_PAGE_STAR_PLAN_MONTH_NOW_PARAM = "home_page_star_plan_month_now_param_v1";
    /**
     * Key prefix for the JSON plan entry, e.g. plan_month_now_param_42_7 for user id 42 and star
     * 7.
     */
    public static final String PLAN_MONTH_NOW_PARAM = "plan_month_now_param_";
    /**
     * Key prefix for the raw time string, sharing the same user-id and star-id suffix, e.g.
     * plan_system_time_param_42_7.
     */
    public static final String PLAN_SYSTEM_TIME_PARAM = "plan_system_time_param_";

    private static HomepageStarPlanMonthNowParamSharedPreference instance;

    private HomepageStarPlanMonthNowParamSharedPreference() {

    }

    public static synchronized HomepageStarPlanMonthNowParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new HomepageStarPlanMonthNowParamSharedPreference();
        }
        return instance;
    }

    /* get */
    public StarPlanMonthListItem getStarPlanMonthListItem(Context context,int starid) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(HomepageStarPlanMonthNowParamSharedPreference.HOME_PAGE_STAR_PLAN_MONTH_NOW_PARAM, 0);
        // A missing entry gives the empty default here, not null.
        String planMonthNowJsonstr = sharedPreferences.getString(HomepageStarPlanMonthNowParamSharedPreference.PLAN_MONTH_NOW_PARAM + UserParamSharedPreference.getInstance().getUserId(context)+"_" + starid, "");
        Logger.LOG(TAG, ">>>>>planMonthNowJsonstr ==" + planMonthNowJsonstr);
        StarPlanMonthListItem currentStarPlanMonthListItem = null;

        if (planMonthNowJsonstr == null) {
            return currentStarPlanMonthListItem;
        } else {
            // Kept as the result only if parsing throws; an empty stored string makes Gson return
            // null.
            currentStarPlanMonthListItem = new StarPlanMonthListItem();

            Gson gson = new Gson();
            try {
                currentStarPlanMonthListItem = gson.fromJson(planMonthNowJsonstr, StarPlanMonthListItem.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            Logger.LOG(TAG, ">>>>>=======currentStarPlanMonthListItem ==" + currentStarPlanMonthListItem);

            return currentStarPlanMonthListItem;

        }
    }
    /*  set */
    public void setStarPlanMonthListItem(Context context,int starid,StarPlanMonthListItem currentStarPlanMonthListItem) {

        // A null entry is only logged, so the earlier cached plan entry for this user and star
        // remains.
        if(null != currentStarPlanMonthListItem) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(HomepageStarPlanMonthNowParamSharedPreference.HOME_PAGE_STAR_PLAN_MONTH_NOW_PARAM, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            Gson gson = new Gson();
            String currentStarPlanMonthListItemJsonstr = gson.toJson(currentStarPlanMonthListItem);

            if (null != currentStarPlanMonthListItemJsonstr) {
                Logger.LOG(TAG, ">>>>>=====currentStarPlanMonthListItemJsonstr ==" + currentStarPlanMonthListItemJsonstr.toString());
                editor.putString(HomepageStarPlanMonthNowParamSharedPreference.PLAN_MONTH_NOW_PARAM + UserParamSharedPreference.getInstance().getUserId(context)+"_" + starid, currentStarPlanMonthListItemJsonstr);
                editor.commit();
            } else {
                Logger.LOG(TAG, ">>>>>=====currentStarPlanMonthListItem == null>>>>>>");
            }
        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>====currentStarPlanMonthListItem == null>>>>>>");
        }
    }
    /* get */
    public String getSystemTime(Context context,int starid) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(HomepageStarPlanMonthNowParamSharedPreference.HOME_PAGE_STAR_PLAN_MONTH_NOW_PARAM, 0);
        // The stored text is returned untouched, or the empty default when nothing was saved; no
        // parsing or format check happens here.
        String sysTime = sharedPreferences.getString(HomepageStarPlanMonthNowParamSharedPreference.PLAN_SYSTEM_TIME_PARAM + UserParamSharedPreference.getInstance().getUserId(context)+"_" + starid, "");
        Logger.LOG(TAG, ">>>>>sysTime ==" + sysTime);
        return sysTime;
    }
    /*  set */
    public void setSystemTime(Context context,int starid,String sysTime) {
            // There is no null check on sysTime; under Android's Editor contract a null value
            // removes the key, after which getSystemTime returns the empty default.
            SharedPreferences sharedPreferences = context.getSharedPreferences(HomepageStarPlanMonthNowParamSharedPreference.HOME_PAGE_STAR_PLAN_MONTH_NOW_PARAM, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(HomepageStarPlanMonthNowParamSharedPreference.PLAN_SYSTEM_TIME_PARAM + UserParamSharedPreference.getInstance().getUserId(context)+"_" + starid, sysTime);
            // Synchronous commit, so a getSystemTime call right after sees the new value.
            editor.commit();
    }
}
