/*
 * Caches the light wall item list for each star as Gson JSON in a private SharedPreferences file.
 * Entries are keyed only by star id, with no user id. Every user on the device therefore reads and
 * overwrites the same entry for a given star.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.StarLightWallItem;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人偶像首页跟随本星盘广影墙列表参数保存类
 *
 */
public class HomepageStarGuangyingParamSharedPreference {
    private static final String TAG = "HomepageStarGuangyingParamSharedPreference";

    /***Homepage个人偶像首页跟随本星盘广影墙列表参数保存类变量****/
    public static final String HOME_PAGE_STAR_GUANGYING_PARAM = "home_page_star_guangying_param_v1";
    /**
     * The star id is appended directly, so star 7 gives star_guangying_param_7.
     */
    public static final String STAR_GUANGYING_PARAM = "star_guangying_param_";


    /***以下是实现单例的方法****/
    private static HomepageStarGuangyingParamSharedPreference instance;

    private HomepageStarGuangyingParamSharedPreference() {

    }

    /**
     * Lazy, synchronized creation of the single stateless instance.
     */
    public static synchronized HomepageStarGuangyingParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new HomepageStarGuangyingParamSharedPreference();
        }

        return instance;
    }


    /**获取个人偶像首页跟随本星盘广影墙列表信息**/
    public ArrayList<StarLightWallItem> getStarLightWallItem(Context context, int starid) {
        ArrayList<StarLightWallItem> starLightWallItemArrayList = null;

        SharedPreferences share = context.getSharedPreferences(HomepageStarGuangyingParamSharedPreference.HOME_PAGE_STAR_GUANGYING_PARAM, 0);
        // Unlike the other caches, the key has no user id. A star with nothing saved yields the
        // empty default string.
        String starLightWallItemJsonstr = share.getString(HomepageStarGuangyingParamSharedPreference.STAR_GUANGYING_PARAM + starid, "");

        Logger.LOG(TAG, ">>>>>starLightWallItemJsonstr ==" + starLightWallItemJsonstr);

        if (starLightWallItemJsonstr == null) {
            starLightWallItemArrayList = null;
        } else {
            starLightWallItemArrayList = new ArrayList<StarLightWallItem>();
            try {
                Gson gson = new Gson();
                // An empty string makes Gson return null, so a missing entry gives null. Malformed
                // JSON is caught and leaves the empty list created above as the result.
                starLightWallItemArrayList = gson.fromJson(starLightWallItemJsonstr, new TypeToken<List<StarLightWallItem>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            Logger.LOG(TAG, ">>>>>=======starLightWallItemArrayList ==" + starLightWallItemArrayList);
        }

        return starLightWallItemArrayList;
    }

    /**设置个人偶像首页跟随本星盘广影墙列表信息**/
    public void setStarLightWallItem(Context context, ArrayList<StarLightWallItem> starLightWallItemArrayList, int starid) {
        // Here the star id is the last argument, after the list, while the getter takes it right
        // after the context. A null or empty list writes nothing and keeps the old entry.
        if (starLightWallItemArrayList != null && starLightWallItemArrayList.size() > 0) {
            SharedPreferences share = context.getSharedPreferences(HomepageStarGuangyingParamSharedPreference.HOME_PAGE_STAR_GUANGYING_PARAM, 0);
            android.content.SharedPreferences.Editor editor = share.edit();
            Gson gson = new Gson();
            String starLightWallItemArrayListJsonstr = gson.toJson(starLightWallItemArrayList);
            if (starLightWallItemArrayListJsonstr != null) {
                Logger.LOG(TAG, ">>>>>=====starLightWallItemArrayListJsonstr ==" + starLightWallItemArrayListJsonstr.toString());
                // Same prefix-plus-star key as the getter; commit saves to disk before returning.
                editor.putString(HomepageStarGuangyingParamSharedPreference.STAR_GUANGYING_PARAM + starid, starLightWallItemArrayListJsonstr);
                editor.commit();
            } else {
                Logger.LOG(TAG, ">>>>>=====starLightWallItemArrayList == null>>>>>>");
            }

        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>====starLightWallItemArrayList == null>>>>>>");
        }
    }


}
