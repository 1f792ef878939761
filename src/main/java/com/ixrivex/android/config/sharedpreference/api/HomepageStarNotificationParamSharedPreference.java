/*
 * Caches a single StarLunbotuItem shown as a homepage notification, keyed by the current user id
 * and the star id, as JSON in a private preferences file. setHomePageNotification writes through
 * Gson and a synchronous commit, and getHomePageNotification rebuilds the item from the stored
 * string. Access goes through a lazily created singleton that keeps no data, so each call builds
 * the key from the user id at that moment. After the user changes, reads and writes go to that
 * user's entries.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixrivex.android.apis.bean.StarLunbotuItem;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

public class HomepageStarNotificationParamSharedPreference {
    private static final String TAG = "HomepageStarNotificationParamSharedPreference";
    public static final String HOME_PAGE_STAR_NOTIFICATION_PARAM = "home_page_star_notification_param_v1";
    public static final String STAR_NOTIFICATION_PARAM = "star_notification_param_";

    private static HomepageStarNotificationParamSharedPreference instance;

    private HomepageStarNotificationParamSharedPreference() {

    }

    public static synchronized HomepageStarNotificationParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new HomepageStarNotificationParamSharedPreference();
        }
        return instance;
    }

    /* get */
    public StarLunbotuItem getHomePageNotification(Context context,int starid) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(HomepageStarNotificationParamSharedPreference.HOME_PAGE_STAR_NOTIFICATION_PARAM, 0);
        // For user id 42 and star 7 the key is star_notification_param_42_7; with nothing stored
        // the empty default is returned.
        String homePageNotificationJsonstr = sharedPreferences.getString(HomepageStarNotificationParamSharedPreference.STAR_NOTIFICATION_PARAM+ UserParamSharedPreference.getInstance().getUserId(context)+"_" + starid , "");
        Logger.LOG(TAG, ">>>>>homePageNotificationJsonstr ==" + homePageNotificationJsonstr);
        StarLunbotuItem homePageNotificationItem = null;

        if (homePageNotificationJsonstr == null) {
            return homePageNotificationItem;
        } else {
            // Returned as an empty item only if parsing throws; an empty stored string makes Gson
            // return null.
            homePageNotificationItem = new StarLunbotuItem();

            Gson gson = new Gson();
            try {
                homePageNotificationItem = gson.fromJson(homePageNotificationJsonstr, StarLunbotuItem.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            Logger.LOG(TAG, ">>>>>=======homePageNotificationItem ==" + homePageNotificationItem);

            return homePageNotificationItem;

        }
    }
    /*  set */
    public void setHomePageNotification(Context context,int starid, StarLunbotuItem homePageNotification) {

        // An item whose title is null is treated like no item: nothing is written and the
        // previously cached notification stays.
        if((null != homePageNotification) && (null != homePageNotification.getTitle())) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(HomepageStarNotificationParamSharedPreference.HOME_PAGE_STAR_NOTIFICATION_PARAM, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            Gson gson = new Gson();
            String homePageNotificationJsonstr = gson.toJson(homePageNotification);

            if (null != homePageNotificationJsonstr) {
                Logger.LOG(TAG, ">>>>>=====homePageNotificationJsonstr ==" + homePageNotificationJsonstr.toString());
                // Only this key is replaced; entries for other stars or users in the same file are
                // untouched.
                editor.putString(HomepageStarNotificationParamSharedPreference.STAR_NOTIFICATION_PARAM + UserParamSharedPreference.getInstance().getUserId(context)+"_" + starid, homePageNotificationJsonstr);
                editor.commit();
            } else {
                Logger.LOG(TAG, ">>>>>=====homePageNotificationJsonstr == null>>>>>>");
            }
        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>====homePageNotification == null>>>>>>");
        }
    }
}
