/*
 * Persists the current user's first-level location list of UserLocation items as a Gson JSON array
 * in its own private preferences file, under a key suffixed with the user id. The setter writes
 * only non-empty lists and commits them synchronously, and the getter reads the same key and
 * parses it. The second-level list class stores UserLocationCity items under a different file and
 * key, so the two lists do not overwrite each other.
 */
package com.ixrivex.android.config.sharedpreference.api.v2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.v2.UserLocation;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class AllLocationFirstListParamSharedPreference {
    private static final String TAG = "AllLocationFirstListParamSharedPreference";
    private static AllLocationFirstListParamSharedPreference instance;
    public static final String ALL_LOCATION_FIRST_LIST = "all_location_first_list";
    /**
     * The prefix is joined with "_" and the user id, so user id 7 gives
     * "all_location_first_list_param_7".
     */
    public static final String ALL_LOCATION_FIRST_LIST_PARAM = "all_location_first_list_param";

    private AllLocationFirstListParamSharedPreference() {
    }

    /**
     * Lazy singleton; synchronized ensures that concurrent first calls create only one instance.
     */
    public static synchronized AllLocationFirstListParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new AllLocationFirstListParamSharedPreference();
        }
        return instance;
    }

    public ArrayList<UserLocation> getUserLocationItemArrayList(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ALL_LOCATION_FIRST_LIST, 0);
        // The key depends on the user id at call time, so data saved under one id is not found
        // after the id changes, and the getter then returns null.
        String allLocationListItemArrayListJsonstr = preferences.getString(ALL_LOCATION_FIRST_LIST_PARAM + "_" + UserParamSharedPreference.getInstance().getUserId(context), "");

        Logger.LOG(TAG, ">>>>>++++++allLocationListItemArrayListJsonstr ==" + allLocationListItemArrayListJsonstr);

        ArrayList<UserLocation> userLocationItemArrayList = null;
        if (null == allLocationListItemArrayListJsonstr) {
            userLocationItemArrayList = null;
        } else {
            // This list survives only if parsing throws JsonSyntaxException, in which case an
            // empty list is returned; a successful parse replaces it.
            userLocationItemArrayList = new ArrayList<UserLocation>();
            try {
                Gson gson = new Gson();
                userLocationItemArrayList = gson.fromJson(allLocationListItemArrayListJsonstr, new TypeToken<List<UserLocation>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            Logger.LOG(TAG, ">>>>>=======starInfoListItemArrayList ==" + userLocationItemArrayList);
        }

        return userLocationItemArrayList;
    }

    public void setUserLocationItemArrayList(Context context,ArrayList<UserLocation> userLocationListItemArrayList) {
        // Empty or null input is logged and ignored rather than erasing the saved list.
        if (null != userLocationListItemArrayList && userLocationListItemArrayList.size() > 0) {
            String userLocationListItemArrayListJsonstr = null;
            SharedPreferences preferences = context.getSharedPreferences(ALL_LOCATION_FIRST_LIST, 0);
            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            userLocationListItemArrayListJsonstr = gson.toJson(userLocationListItemArrayList);

            if (null == userLocationListItemArrayListJsonstr) {
                Logger.LOG(TAG, ">>>>>=====allLocationListItemArrayListJsonstr == null>>>>>>");
            } else {
                Logger.LOG(TAG, ">>>>>=====allLocationListItemArrayListJsonstr ==" + userLocationListItemArrayListJsonstr.toString());
                editor.putString(ALL_LOCATION_FIRST_LIST_PARAM + "_" + UserParamSharedPreference.getInstance().getUserId(context), userLocationListItemArrayListJsonstr);
                // commit blocks until the write finishes, and its result is not checked.
                editor.commit();
            }
        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>====userLocationListItemArrayList == null>>>>>>");
        }
    }
}
