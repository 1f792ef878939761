/*
 * Caches the data behind the personal center home page in one private SharedPreferences file: the
 * followed-star plan list and the feed list, each stored as Gson JSON, plus a time string and a
 * total count. The two lists and the time are stored under a prefix followed by the current user
 * id, so after a user switch the getters read different entries. The count key has no user suffix.
 * Each getter reads back exactly the key its matching setter writes; nothing links the entries
 * beyond their sharing the file.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.HomePageMainFollowStarPlanNext;
import com.ixrivex.android.apis.bean.HomePageMainListItem;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心首页跟随本星盘列表参数保存类
 *
 */
public class HomepageStarFeedListMainV2ParamSharedPreference {
    private static final String TAG = "HomepageStarFeedListMainV2ParamSharedPreference";

    /***Homepage个人中心首页跟随本星盘列表参数保存类变量****/
    public static final String HOME_PAGE_STAR_FEEDLIST_V2_PARAM = "home_page_main_star_feedlist_v2_param_v2";
    /**
     * Key prefixes take the user id appended with no separator, so user id 42 gives
     * star_main_feedlist_param_42.
     */
    public static final String STAR_FEEDLIST_PARAM = "star_main_feedlist_param_";
    /**
     * Used as a whole key with no user id appended, so one count is shared by whoever is logged in
     * on the device.
     */
    public static final String ALLCOUNT_PARAM = "allcount_param_";

    /**
     * 系统时间
     */
    public static final String SYSTEM_TIME_PARAM = "system_time_param_";
    /**本星盘信息**/
    public static final String STAR_PLAN_NEXT_PARAM = "star_plan_next_param_";


    /***以下是实现单例的方法****/
    private static HomepageStarFeedListMainV2ParamSharedPreference instance;

    private HomepageStarFeedListMainV2ParamSharedPreference() {

    }

    /**
     * Creates the single instance lazily; synchronized so that concurrent first calls cannot build
     * two. The instance holds no state.
     */
    public static synchronized HomepageStarFeedListMainV2ParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new HomepageStarFeedListMainV2ParamSharedPreference();
        }

        return instance;
    }


    /**获取本星盘信息**/
    public ArrayList<HomePageMainFollowStarPlanNext> getHomePageMainFollowstarPlanListItemArrayList(Context context) {
        ArrayList<HomePageMainFollowStarPlanNext> homePageMainstarPlanListItemArrayList = null;

        SharedPreferences share = context.getSharedPreferences(HomepageStarFeedListMainV2ParamSharedPreference.HOME_PAGE_STAR_FEEDLIST_V2_PARAM, 0);
        // An entry never saved for this user yields the empty default string.
        String homePageMainstarPlanListItemJsonstr = share.getString(HomepageStarFeedListMainV2ParamSharedPreference.STAR_PLAN_NEXT_PARAM + UserParamSharedPreference.getInstance().getUserId(context), "");

        Logger.LOG(TAG, ">>>>>homePageMainstarPlanListItemJsonstr ==" + homePageMainstarPlanListItemJsonstr);

        if (homePageMainstarPlanListItemJsonstr == null) {
            homePageMainstarPlanListItemArrayList = null;
        } else {
            homePageMainstarPlanListItemArrayList = new ArrayList<HomePageMainFollowStarPlanNext>();
            try {
                Gson gson = new Gson();
                // Gson returns null for the empty string, so a missing cache gives null. On
                // malformed JSON the exception is caught and the empty list made just above is
                // returned instead.
                homePageMainstarPlanListItemArrayList = gson.fromJson(homePageMainstarPlanListItemJsonstr, new TypeToken<List<HomePageMainFollowStarPlanNext>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            Logger.LOG(TAG, ">>>>>=======homePageMainstarPlanListItemArrayList ==" + homePageMainstarPlanListItemArrayList);
        }

        return homePageMainstarPlanListItemArrayList;
    }

    /**设置本星盘信息**/
    public void setHomePageMainFollowstarPlanListItemArrayList(Context context, ArrayList<HomePageMainFollowStarPlanNext> homePageMainstarPlanListItemArrayList) {
        // A null or empty list writes nothing, leaving any earlier cached plan list untouched.
        if (homePageMainstarPlanListItemArrayList != null && homePageMainstarPlanListItemArrayList.size() > 0) {
            SharedPreferences share = context.getSharedPreferences(HomepageStarFeedListMainV2ParamSharedPreference.HOME_PAGE_STAR_FEEDLIST_V2_PARAM, 0);
            android.content.SharedPreferences.Editor editor = share.edit();
            Gson gson = new Gson();
            String homePageMainstarPlanListItemArrayListJsonstr = gson.toJson(homePageMainstarPlanListItemArrayList);
            if (homePageMainstarPlanListItemArrayListJsonstr != null) {
                Logger.LOG(TAG, ">>>>>=====homePageMainstarPlanListItemArrayListJsonstr ==" + homePageMainstarPlanListItemArrayListJsonstr.toString());
                editor.putString(HomepageStarFeedListMainV2ParamSharedPreference.STAR_PLAN_NEXT_PARAM + UserParamSharedPreference.getInstance().getUserId(context), homePageMainstarPlanListItemArrayListJsonstr);
                // Written under the same prefix and user id that the getter reads; commit saves to
                // disk before returning.
                editor.commit();
            } else {
                Logger.LOG(TAG, ">>>>>=====homePageMainstarPlanListItemArrayListJsonstr == null>>>>>>");
            }

        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>====homePageMainstarPlanListItemArrayList == null>>>>>>");
        }
    }

    /**获取个人中心首页跟随本星盘偶像列表信息**/
    public ArrayList<HomePageMainListItem> getHomePageMainFeedListItemArrayList(Context context) {
        ArrayList<HomePageMainListItem> homePageMainFeedListItemArrayList = null;

        SharedPreferences share = context.getSharedPreferences(HomepageStarFeedListMainV2ParamSharedPreference.HOME_PAGE_STAR_FEEDLIST_V2_PARAM, 0);
        // Same pattern as the plan list, but under the feed list prefix, so the two lists never
        // share a key.
        String homePageMainFeedListItemJsonstr = share.getString(HomepageStarFeedListMainV2ParamSharedPreference.STAR_FEEDLIST_PARAM + UserParamSharedPreference.getInstance().getUserId(context), "");

        Logger.LOG(TAG, ">>>>>homePageMainFeedListItemJsonstr ==" + homePageMainFeedListItemJsonstr);

        if (homePageMainFeedListItemJsonstr == null) {
            homePageMainFeedListItemArrayList = null;
        } else {
            homePageMainFeedListItemArrayList = new ArrayList<HomePageMainListItem>();
            try {
                Gson gson = new Gson();
                // Gson builds an ArrayList for the List type, which lets the result be held in an
                // ArrayList. An empty string gives null and malformed JSON leaves the empty list.
                homePageMainFeedListItemArrayList = gson.fromJson(homePageMainFeedListItemJsonstr, new TypeToken<List<HomePageMainListItem>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            Logger.LOG(TAG, ">>>>>=======homePageMainFeedListItemArrayList ==" + homePageMainFeedListItemArrayList);
        }

        return homePageMainFeedListItemArrayList;
    }


    /**设置个人中心首页跟随本星盘偶像列表信息**/
    public void setHomePageMainFeedListItemArrayList(Context context, ArrayList<HomePageMainListItem> homePageMainFeedListItemArrayList) {
        // As with the plan list, a null or empty list is ignored and the old cache remains.
        if (homePageMainFeedListItemArrayList != null && homePageMainFeedListItemArrayList.size() > 0) {
            SharedPreferences share = context.getSharedPreferences(HomepageStarFeedListMainV2ParamSharedPreference.HOME_PAGE_STAR_FEEDLIST_V2_PARAM, 0);
            android.content.SharedPreferences.Editor editor = share.edit();
            Gson gson = new Gson();
            String homePageMainFeedListItemArrayListJsonstr = gson.toJson(homePageMainFeedListItemArrayList);
            if (homePageMainFeedListItemArrayListJsonstr != null) {
                Logger.LOG(TAG, ">>>>>=====homePageMainFeedListItemArrayListJsonstr ==" + homePageMainFeedListItemArrayListJsonstr.toString());
                editor.putString(HomepageStarFeedListMainV2ParamSharedPreference.STAR_FEEDLIST_PARAM + UserParamSharedPreference.getInstance().getUserId(context), homePageMainFeedListItemArrayListJsonstr);
                editor.commit();
            } else {
                Logger.LOG(TAG, ">>>>>=====homePageMainFeedListItemArrayListJsonstr == null>>>>>>");
            }

        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>====homePageMainFeedListItemArrayList == null>>>>>>");
        }
    }

    /**获取系统时间**/
    public String getSystemTime(Context context) {
        SharedPreferences share = context.getSharedPreferences(HomepageStarFeedListMainV2ParamSharedPreference.HOME_PAGE_STAR_FEEDLIST_V2_PARAM, 0);
        // Returns the empty string when no time has been stored for this user; the value is
        // returned as stored, without parsing.
        String sysTime = share.getString(HomepageStarFeedListMainV2ParamSharedPreference.SYSTEM_TIME_PARAM + UserParamSharedPreference.getInstance().getUserId(context), "");
        Logger.LOG(TAG, ">>>>>sysTime ==" + sysTime);
        return sysTime;
    }

    /**设置系统时间**/
    public void setSystemTime(Context context, String sysTime) {
        SharedPreferences share = context.getSharedPreferences(HomepageStarFeedListMainV2ParamSharedPreference.HOME_PAGE_STAR_FEEDLIST_V2_PARAM, 0);
        android.content.SharedPreferences.Editor editor = share.edit();
        // Unlike the list setters, this writes with no check. A null sysTime removes the entry,
        // after which the getter returns the empty string.
        editor.putString(HomepageStarFeedListMainV2ParamSharedPreference.SYSTEM_TIME_PARAM + UserParamSharedPreference.getInstance().getUserId(context), sysTime);
        editor.commit();
    }


    /**获取从server server获取本地的分页信息**/
    public int getAllcount(Context context) {
        SharedPreferences share = context.getSharedPreferences(HomepageStarFeedListMainV2ParamSharedPreference.HOME_PAGE_STAR_FEEDLIST_V2_PARAM, 0);
        // Defaults to 0 when never set. Because the key lacks the user id, a count saved while one
        // user was logged in is read back for another.
        int allcount = share.getInt(HomepageStarFeedListMainV2ParamSharedPreference.ALLCOUNT_PARAM, 0);
        Logger.LOG(TAG, ">>>>>allcount ==" + allcount);
        return allcount;
    }

    /**设置从server server获取本地的分页信息**/
    public void setAllcount(Context context, int allcount) {
        SharedPreferences share = context.getSharedPreferences(HomepageStarFeedListMainV2ParamSharedPreference.HOME_PAGE_STAR_FEEDLIST_V2_PARAM, 0);
        android.content.SharedPreferences.Editor editor = share.edit();
        // Overwrites the single shared count, whatever user is current.
        editor.putInt(HomepageStarFeedListMainV2ParamSharedPreference.ALLCOUNT_PARAM, allcount);
        editor.commit();
    }


}
