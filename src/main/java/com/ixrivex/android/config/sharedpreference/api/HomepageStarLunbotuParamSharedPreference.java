/*
 * Caches a list of StarLunbotuItem per star id as a JSON array in its own private preferences
 * file. Unlike the per-user caches, the key holds only the star id, so all users on the device
 * share one entry per star. setStarLunbotu writes through Gson and a synchronous commit, and
 * getStarLunbotu reads the string back and rebuilds the list with a TypeToken so Gson knows the
 * element type. Access goes through a lazily created singleton that keeps no data.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.StarLunbotuItem;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class HomepageStarLunbotuParamSharedPreference {
    private static final String TAG = "HomepageStarLunbotuParamSharedPreference";
    public static final String HOME_PAGE_STAR_LUNBOTU_PARAM = "home_page_star_lunbotu_param_v1";
    public static final String STAR_LUNBOTU_PARAM = "star_lunbotu_param_";

    private static HomepageStarLunbotuParamSharedPreference instance;

    private HomepageStarLunbotuParamSharedPreference() {

    }

    public static synchronized HomepageStarLunbotuParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new HomepageStarLunbotuParamSharedPreference();
        }
        return instance;
    }

    /* get */
    public ArrayList<StarLunbotuItem> getStarLunbotu(Context context,int starid) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(HomepageStarLunbotuParamSharedPreference.HOME_PAGE_STAR_LUNBOTU_PARAM, 0);
        // For star 7 the key is star_lunbotu_param_7, with no user id in it; when nothing is
        // stored the empty default comes back.
        String starLunbotuJsonstr = sharedPreferences.getString(HomepageStarLunbotuParamSharedPreference.STAR_LUNBOTU_PARAM + starid, "");
        Logger.LOG(TAG, ">>>>>starLunbotuJsonstr ==" + starLunbotuJsonstr);
        ArrayList<StarLunbotuItem> starLunbotuItemArrayList = null;

        if (starLunbotuJsonstr == null) {
            return starLunbotuItemArrayList;
        } else {
            // This empty list is returned only if parsing throws; an empty stored string makes
            // Gson return null instead.
            starLunbotuItemArrayList = new ArrayList<StarLunbotuItem>();

            Gson gson = new Gson();
            try {
                // The TypeToken of List carries the element type past erasure; assigning to
                // ArrayList works because Gson builds an ArrayList for a List target by default.
                starLunbotuItemArrayList = gson.fromJson(starLunbotuJsonstr, new TypeToken<List<StarLunbotuItem>>(){}.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            Logger.LOG(TAG, ">>>>>=======starLunbotuItemArrayList ==" + starLunbotuItemArrayList);

            return starLunbotuItemArrayList;

        }
    }
    /*  set */
    public void setStarLunbotu(Context context, ArrayList<StarLunbotuItem> starLunbotuItemArrayList,int starid) {

        // Null and empty lists are both skipped, so an empty result never overwrites a previously
        // cached non-empty list.
        if ((null != starLunbotuItemArrayList) && (starLunbotuItemArrayList.size() > 0)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(HomepageStarLunbotuParamSharedPreference.HOME_PAGE_STAR_LUNBOTU_PARAM, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            Gson gson = new Gson();
            String starLunbotuArrayListJsonstr = gson.toJson(starLunbotuItemArrayList);
            if (null != starLunbotuArrayListJsonstr) {
                Logger.LOG(TAG, ">>>>>=====starLunbotuArrayListJsonstr ==" + starLunbotuArrayListJsonstr.toString());
                editor.putString(HomepageStarLunbotuParamSharedPreference.STAR_LUNBOTU_PARAM + starid, starLunbotuArrayListJsonstr);
                editor.commit();
            } else {
                Logger.LOG(TAG, ">>>>>=====starLunbotuArrayListJsonstr == null>>>>>>");
            }
        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>====starLunbotuItemArrayList == null>>>>>>");
        }
    }
}
