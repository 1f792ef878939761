/*
 * Caches, per user and per star, the feed list shown on a star's personal home page as Gson JSON
 * in its own private SharedPreferences file, and keeps one total count beside it. The getter and
 * setter build the same key from the prefix, the current user id, an underscore and the star id. A
 * list saved for one star and user is therefore only read back for that same pair.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.HomePageStarListItem;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人偶像首页跟随本星盘列表参数保存类
 *
 */
public class HomepageStarFeedListV2ParamSharedPreference {
    private static final String TAG = "HomepageStarFeedListV2ParamSharedPreference";

    /***Homepage个人偶像首页跟随本星盘列表参数保存类变量****/
    public static final String HOME_PAGE_PERSONAL_STAR_FEEDLIST_V2_PARAM = "home_page_personal_star_feedlist_v2_param_v1";
    /**
     * With user 42 and star 7 the key is star_feedlist_param_42_7. The underscore keeps user 4
     * with star 27 (star_feedlist_param_4_27) apart from user 42 with star 7.
     */
    public static final String STAR_FEEDLIST_PARAM = "star_feedlist_param_";
    /**
     * Same text as the count key in the main home page cache, but it lives in a different
     * preferences file, so the two counts do not overwrite each other. No user or star id is
     * appended.
     */
    public static final String ALLCOUNT_PARAM = "allcount_param_";


    /***以下是实现单例的方法****/
    private static HomepageStarFeedListV2ParamSharedPreference instance;

    private HomepageStarFeedListV2ParamSharedPreference() {

    }

    /**
     * Lazy, synchronized creation of the single stateless instance.
     */
    public static synchronized HomepageStarFeedListV2ParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new HomepageStarFeedListV2ParamSharedPreference();
        }

        return instance;
    }


    /**获取个人偶像首页跟随本星盘列表信息**/
    public ArrayList<HomePageStarListItem> getHomePageFeedListItemArrayList(Context context, int starid) {
        ArrayList<HomePageStarListItem> homePageFeedListItemArrayList = null;

        SharedPreferences share = context.getSharedPreferences(HomepageStarFeedListV2ParamSharedPreference.HOME_PAGE_PERSONAL_STAR_FEEDLIST_V2_PARAM, 0);
        // Returns the empty default when this user has never saved a list for this star.
        String homePageFeedListItemJsonstr = share.getString(HomepageStarFeedListV2ParamSharedPreference.STAR_FEEDLIST_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid, "");

        Logger.LOG(TAG, ">>>>>homePageFeedListItemJsonstr ==" + homePageFeedListItemJsonstr);

        if (homePageFeedListItemJsonstr == null) {
            homePageFeedListItemArrayList = null;
        } else {
            homePageFeedListItemArrayList = new ArrayList<HomePageStarListItem>();
            try {
                Gson gson = new Gson();
                // An empty string makes Gson return null, so an uncached star gives null.
                // Malformed JSON is caught and the empty list created above is returned.
                homePageFeedListItemArrayList = gson.fromJson(homePageFeedListItemJsonstr, new TypeToken<List<HomePageStarListItem>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            Logger.LOG(TAG, ">>>>>=======homePageFeedListItemArrayList ==" + homePageFeedListItemArrayList);
        }

        return homePageFeedListItemArrayList;
    }

    /**设置个人偶像首页跟随本星盘列表信息**/
    public void setHomePageFeedListItemArrayList(Context context, int starid, ArrayList<HomePageStarListItem> homePageFeedListItemArrayList) {
        // A null or empty list is not written, so a star's last non-empty list stays cached.
        if (homePageFeedListItemArrayList != null && homePageFeedListItemArrayList.size() > 0) {
            SharedPreferences share = context.getSharedPreferences(HomepageStarFeedListV2ParamSharedPreference.HOME_PAGE_PERSONAL_STAR_FEEDLIST_V2_PARAM, 0);
            android.content.SharedPreferences.Editor editor = share.edit();
            Gson gson = new Gson();
            String homePageFeedListItemArrayListJsonstr = gson.toJson(homePageFeedListItemArrayList);
            if (homePageFeedListItemArrayListJsonstr != null) {
                Logger.LOG(TAG, ">>>>>=====homePageFeedListItemArrayListJsonstr ==" + homePageFeedListItemArrayListJsonstr.toString());
                // The key must match the getter's exactly, including the underscore between user
                // id and star id.
                editor.putString(HomepageStarFeedListV2ParamSharedPreference.STAR_FEEDLIST_PARAM + UserParamSharedPreference.getInstance().getUserId(context) + "_" + starid, homePageFeedListItemArrayListJsonstr);
                editor.commit();
            } else {
                Logger.LOG(TAG, ">>>>>=====homePageFeedListItemArrayListJsonstr == null>>>>>>");
            }

        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>====homePageFeedListItemArrayList == null>>>>>>");
        }
    }




    /**获取从server server获取本地的分页信息**/
    public int getAllcount(Context context) {
        SharedPreferences share = context.getSharedPreferences(HomepageStarFeedListV2ParamSharedPreference.HOME_PAGE_PERSONAL_STAR_FEEDLIST_V2_PARAM, 0);
        // Defaults to 0. One count serves all stars and users, since the key has no suffix.
        int allcount = share.getInt(HomepageStarFeedListV2ParamSharedPreference.ALLCOUNT_PARAM, 0);
        Logger.LOG(TAG, ">>>>>allcount ==" + allcount);
        return allcount;
    }

    /**设置从server server获取本地的分页信息**/
    public void setAllcount(Context context, int allcount) {
        SharedPreferences share = context.getSharedPreferences(HomepageStarFeedListV2ParamSharedPreference.HOME_PAGE_PERSONAL_STAR_FEEDLIST_V2_PARAM, 0);
        android.content.SharedPreferences.Editor editor = share.edit();
        // Replaces that single shared count; commit saves it before returning.
        editor.putInt(HomepageStarFeedListV2ParamSharedPreference.ALLCOUNT_PARAM, allcount);
        editor.commit();
    }


}
