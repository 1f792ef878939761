/*
 * Keeps the current user's idol list of UserIdol items as a JSON array string in a private
 * preferences file, with one entry per user id. setUserIdolItemArrayList serialises a non-empty
 * list with Gson and commits it. getUserIdolItemArrayList reads the same key and parses it back
 * with a TypeToken. Nothing is held in the singleton itself, so any caller sees whatever was last
 * committed under the current user's key.
 */
package com.ixrivex.android.config.sharedpreference.api.v2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.v2.UserIdol;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class AllIdolListParamSharedPreference {
    private static final String TAG = "AllIdolListParamSharedPreference";
    private static AllIdolListParamSharedPreference instance;
    public static final String ALL_IDOL_LIST = "all_idol_list";
    /**
     * Key prefix; "_" and the user id are appended, so user id 42 gives "all_idol_list_param_42".
     */
    public static final String ALL_IDOL_LIST_PARAM = "all_idol_list_param";

    private AllIdolListParamSharedPreference() {
    }

    public static synchronized AllIdolListParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new AllIdolListParamSharedPreference();
        }
        return instance;
    }

    public ArrayList<UserIdol> getUserIdolItemArrayList(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = context.getSharedPreferences(ALL_IDOL_LIST, 0);
        String allIdolListItemArrayListJsonstr = preferences.getString(ALL_IDOL_LIST_PARAM + "_" + UserParamSharedPreference.getInstance().getUserId(context), "");

        Logger.LOG(TAG, ">>>>>++++++userIdolListItemArrayListJsonstr ==" + allIdolListItemArrayListJsonstr);

        ArrayList<UserIdol> userIdolItemArrayList = null;
        if (null == allIdolListItemArrayListJsonstr) {
            userIdolItemArrayList = null;
        } else {
            // This list is returned only when Gson throws on malformed JSON. An absent key gives
            // "", which Gson parses to null, so callers must handle null as well as an empty list.
            userIdolItemArrayList = new ArrayList<UserIdol>();
            try {
                Gson gson = new Gson();
                // The anonymous TypeToken keeps the element type so items come back as UserIdol
                // objects, and Gson builds an ArrayList for a List target, which makes the
                // assignment work.
                userIdolItemArrayList = gson.fromJson(allIdolListItemArrayListJsonstr, new TypeToken<List<UserIdol>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            Logger.LOG(TAG, ">>>>>=======userIdolItemArrayList ==" + userIdolItemArrayList);
        }

        return userIdolItemArrayList;
    }

    public void setUserIdolItemArrayList(Context context,ArrayList<UserIdol> userIdolListItemArrayList) {
        // Null or empty lists are skipped, so passing an empty list leaves the old stored list in
        // place.
        if (null != userIdolListItemArrayList && userIdolListItemArrayList.size() > 0) {
            String userIdolListItemArrayListJsonstr = null;
            SharedPreferences preferences = context.getSharedPreferences(ALL_IDOL_LIST, 0);
            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            userIdolListItemArrayListJsonstr = gson.toJson(userIdolListItemArrayList);

            if (null == userIdolListItemArrayListJsonstr) {
                Logger.LOG(TAG, ">>>>>=====userIdolListItemArrayListJsonstr == null>>>>>>");
            } else {
                Logger.LOG(TAG, ">>>>>=====userIdolListItemArrayListJsonstr ==" + userIdolListItemArrayListJsonstr.toString());
                editor.putString(ALL_IDOL_LIST_PARAM + "_" + UserParamSharedPreference.getInstance().getUserId(context), userIdolListItemArrayListJsonstr);
                editor.commit();
            }
        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>====userIdolListItemArrayList == null>>>>>>");
        }
    }
}
