/*
 * Caches one HomePageTvNow object per star id as JSON in a private preferences file and reads it
 * back with Gson. Here STAR_TV_PARAM names the file and STAR_TV is the key prefix, and no user id
 * is part of the key, so the entry is shared across users. Access goes through a lazily created
 * singleton holding no data, and writes commit synchronously.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixrivex.android.apis.bean.HomePageTvNow;
import com.ixrivex.android.util.logger.Logger;

public class HomepageStarTvDataParamSharedPreference {
    private static final String TAG = "HomepageStarTvDataParamSharedPreference";
    public static final String STAR_TV_PARAM = "home_page_star_tv_param_v1";
    public static final String STAR_TV = "star_tv_";

    private static HomepageStarTvDataParamSharedPreference instance;

    private HomepageStarTvDataParamSharedPreference() {

    }

    public static synchronized HomepageStarTvDataParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new HomepageStarTvDataParamSharedPreference();
        }
        return instance;
    }

    /* get */
    public HomePageTvNow getHomePageTvNow(Context context,int starid) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(HomepageStarTvDataParamSharedPreference.STAR_TV_PARAM, 0);
        // For star 7 the key is star_tv_7; a missing key gives the empty default.
        String homePageTvNowJsonstr = sharedPreferences.getString(HomepageStarTvDataParamSharedPreference.STAR_TV + starid, "");
        Logger.LOG(TAG, ">>>>>homePageTvNowJsonstr ==" + homePageTvNowJsonstr);
        HomePageTvNow homePageTvNow = null;

        if (homePageTvNowJsonstr == null) {
            return homePageTvNow;
        } else {
            // Returned only if parsing throws; an empty stored string makes Gson return null.
            homePageTvNow = new HomePageTvNow();

            Gson gson = new Gson();
            try {
                homePageTvNow = gson.fromJson(homePageTvNowJsonstr, HomePageTvNow.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Logs the raw stored string, not the parsed object.
            Logger.LOG(TAG, ">>>>>=======homePageTvNowJsonstr ==" + homePageTvNowJsonstr);

            return homePageTvNow;

        }
    }

    /*  set */
    public void setHomePageTvNow(Context context,HomePageTvNow homePageTvNow,int starid) {

        // A null object is only logged, so the previous cached value stays.
        if((null != homePageTvNow)) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(HomepageStarTvDataParamSharedPreference.STAR_TV_PARAM, 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                Gson gson = new Gson();
                String homePageTvNowJsonstr = gson.toJson(homePageTvNow);

                if (null != homePageTvNowJsonstr) {
                    Logger.LOG(TAG, ">>>>>=====homePageTvNowJsonstr ==" + homePageTvNowJsonstr.toString());
                    editor.putString(HomepageStarTvDataParamSharedPreference.STAR_TV + starid, homePageTvNowJsonstr);
                    editor.commit();
                } else {
                    Logger.LOG(TAG, ">>>>>=====homePageTvNowJsonstr == null>>>>>>");
                }
            } else {
                Logger.LOG(TAG, ">>>>>>>>>>>>>>====homePageTvNowJsonstr == null>>>>>>");
            }
    }
}
