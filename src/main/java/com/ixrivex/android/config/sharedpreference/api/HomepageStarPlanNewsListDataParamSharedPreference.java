/*
 * Caches one StarPlanNews object per star id as JSON in a private preferences file and reads it
 * back with Gson. The key carries only the star id, so the entry is shared by every user on the
 * device. Access goes through a lazily created singleton that holds no data, and setStarPlanNews
 * commits synchronously before returning.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixrivex.android.apis.bean.StarPlanNews;
import com.ixrivex.android.util.logger.Logger;

public class HomepageStarPlanNewsListDataParamSharedPreference {
    private static final String TAG = "HomepageStarPlanNewsListDataParamSharedPreference";
    public static final String HOME_PAGE_STAR_PLAN_NEWS_PARAM = "home_page_star_plan_news_v1";
    public static final String STAR_PLAN_NEWS = "star_plan_news_";

    private static HomepageStarPlanNewsListDataParamSharedPreference instance;

    private HomepageStarPlanNewsListDataParamSharedPreference() {

    }

    public static synchronized HomepageStarPlanNewsListDataParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new HomepageStarPlanNewsListDataParamSharedPreference();
        }
        return instance;
    }

    /* get */
    public StarPlanNews getStarPlanNews(Context context,int starid) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(HomepageStarPlanNewsListDataParamSharedPreference.HOME_PAGE_STAR_PLAN_NEWS_PARAM, 0);
        // For star 7 the key is star_plan_news_7; when nothing is stored the empty default is
        // returned.
        String starPlanNewsJsonstr = sharedPreferences.getString(HomepageStarPlanNewsListDataParamSharedPreference.STAR_PLAN_NEWS + starid, "");
        Logger.LOG(TAG, ">>>>>starPlanNewsJsonstr ==" + starPlanNewsJsonstr);
        StarPlanNews starPlanNews = null;

        if (starPlanNewsJsonstr == null) {
            return starPlanNews;
        } else {
            // This empty object is returned only if parsing throws; an empty stored string makes
            // Gson return null.
            starPlanNews = new StarPlanNews();

            Gson gson = new Gson();
            try {
                starPlanNews = gson.fromJson(starPlanNewsJsonstr, StarPlanNews.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            Logger.LOG(TAG, ">>>>>=======starPlanNews ==" + starPlanNews);

            return starPlanNews;

        }
    }
    /*  set */
    public void setStarPlanNews(Context context,StarPlanNews starPlanNews,int starid) {

        // A null object is only logged and leaves the cached entry unchanged.
        if(null != starPlanNews) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(HomepageStarPlanNewsListDataParamSharedPreference.HOME_PAGE_STAR_PLAN_NEWS_PARAM, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            Gson gson = new Gson();
            String starPlanNewsJsonstr = gson.toJson(starPlanNews);

            if (null != starPlanNewsJsonstr) {
                Logger.LOG(TAG, ">>>>>=====starPlanNewsJsonstr ==" + starPlanNewsJsonstr.toString());
                editor.putString(HomepageStarPlanNewsListDataParamSharedPreference.STAR_PLAN_NEWS + starid, starPlanNewsJsonstr);
                // Synchronous write, so a following getStarPlanNews for the same star reads this
                // value.
                editor.commit();
            } else {
                Logger.LOG(TAG, ">>>>>=====starPlanNewsJsonstr == null>>>>>>");
            }
        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>====starPlanNewsJsonstr == null>>>>>>");
        }
    }
}
