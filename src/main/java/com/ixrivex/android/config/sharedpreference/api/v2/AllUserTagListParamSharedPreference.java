/*
 * Keeps the current user's tag list of UserTag items as a JSON array in a private preferences
 * file, with one key per user id. The setter serialises non-empty lists with Gson and commits
 * them. The getter reads the same key and deserialises it with a TypeToken, so items come back
 * typed. The getter returns null when nothing is stored and an empty list when the stored text
 * fails to parse.
 */
package com.ixrivex.android.config.sharedpreference.api.v2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.v2.UserTag;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class AllUserTagListParamSharedPreference {
    private static final String TAG = "AllUserTagListParamSharedPreference";
    private static AllUserTagListParamSharedPreference instance;
    public static final String ALL_USER_TAG_LIST = "all_user_tag_list";
    /**
     * The user id follows an "_", so user 9 maps to "all_user_tag_list_param_9".
     */
    public static final String ALL_USER_TAG_LIST_PARAM = "all_user_tag_list_param";

    private AllUserTagListParamSharedPreference() {
    }

    public static synchronized AllUserTagListParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new AllUserTagListParamSharedPreference();
        }
        return instance;
    }

    public ArrayList<UserTag> getUserTagListArrayList(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ALL_USER_TAG_LIST, 0);
        // Mode 0 is Context.MODE_PRIVATE, and the key must match the one built in
        // setUserTagListArrayList.
        String userTagListJsonstr = preferences.getString(ALL_USER_TAG_LIST_PARAM + "_" + UserParamSharedPreference.getInstance().getUserId(context), "");

        Logger.LOG(TAG, ">>>>>++++++userTagListJsonstr ==" + userTagListJsonstr);

        ArrayList<UserTag> userTagArrayList = null;
        if (null == userTagListJsonstr) {
            userTagArrayList = null;
        } else {
            // This list is returned only if Gson throws on bad JSON; otherwise the parsed list
            // replaces it, or null does when the stored value is "".
            userTagArrayList = new ArrayList<UserTag>();
            try {
                Gson gson = new Gson();
                userTagArrayList = gson.fromJson(userTagListJsonstr, new TypeToken<List<UserTag>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            Logger.LOG(TAG, ">>>>>=======userTagArrayList ==" + userTagArrayList);
        }

        return userTagArrayList;
    }

    public void setUserTagListArrayList(Context context,ArrayList<UserTag> userTagArrayList) {
        // An empty or null list is logged and not written, so it cannot clear a previously stored
        // tag list.
        if (null != userTagArrayList && userTagArrayList.size() > 0) {
            String userTagArrayListJsonstr = null;
            SharedPreferences preferences = context.getSharedPreferences(ALL_USER_TAG_LIST, 0);
            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            userTagArrayListJsonstr = gson.toJson(userTagArrayList);

            if (null == userTagArrayListJsonstr) {
                Logger.LOG(TAG, ">>>>>=====userTagArrayListJsonstr == null>>>>>>");
            } else {
                Logger.LOG(TAG, ">>>>>=====userTagArrayListJsonstr ==" + userTagArrayListJsonstr.toString());
                editor.putString(ALL_USER_TAG_LIST_PARAM + "_" + UserParamSharedPreference.getInstance().getUserId(context), userTagArrayListJsonstr);
                // The commit is synchronous, and the boolean it returns is discarded.
                editor.commit();
            }
        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>====userTagArrayList == null>>>>>>");
        }
    }
}
