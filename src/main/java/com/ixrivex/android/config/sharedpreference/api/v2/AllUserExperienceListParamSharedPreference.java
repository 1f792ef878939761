/*
 * Saves and restores the current user's experience list of UserExperience items through a private
 * SharedPreferences file, storing it as a Gson JSON string under a key that ends in the user id.
 * Callers get the shared singleton, call the setter with a non-empty list, and later call the
 * getter, which parses the string back. A missing entry reads as null and malformed JSON as an
 * empty list, so callers must handle both.
 */
package com.ixrivex.android.config.sharedpreference.api.v2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.v2.UserExperience;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class AllUserExperienceListParamSharedPreference {
    private static final String TAG = "AllUserExperienceListParamSharedPreference";
    private static AllUserExperienceListParamSharedPreference instance;
    public static final String ALL_USER_EXPERIENCE_LIST = "all_user_experience_list";
    /**
     * The prefix is joined to the user id with "_", so user 5 gives
     * "all_user_experience_list_param_5".
     */
    public static final String ALL_USER_EXPERIENCE_LIST_PARAM = "all_user_experience_list_param";

    private AllUserExperienceListParamSharedPreference() {
    }

    /**
     * Creation is synchronized and lazy, and the instance has no fields, so it only fixes which
     * file and keys are used.
     */
    public static synchronized AllUserExperienceListParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new AllUserExperienceListParamSharedPreference();
        }
        return instance;
    }

    public ArrayList<UserExperience> getUserExperienceItemArrayList(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ALL_USER_EXPERIENCE_LIST, 0);
        // The empty-string default matters, because Gson returns null for "", so a user with
        // nothing saved gets null.
        String userExperienceItemArrayListJsonstr = preferences.getString(ALL_USER_EXPERIENCE_LIST_PARAM + "_" + UserParamSharedPreference.getInstance().getUserId(context), "");

        Logger.LOG(TAG, ">>>>>++++++userExperienceItemArrayListJsonstr ==" + userExperienceItemArrayListJsonstr);

        ArrayList<UserExperience> userExperienceArrayList = null;
        if (null == userExperienceItemArrayListJsonstr) {
            userExperienceArrayList = null;
        } else {
            userExperienceArrayList = new ArrayList<UserExperience>();
            try {
                Gson gson = new Gson();
                // A successful parse replaces the empty list, while on JsonSyntaxException the
                // catch leaves the empty list as the result.
                userExperienceArrayList = gson.fromJson(userExperienceItemArrayListJsonstr, new TypeToken<List<UserExperience>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            Logger.LOG(TAG, ">>>>>=======userExperienceArrayList ==" + userExperienceArrayList);
        }

        return userExperienceArrayList;
    }

    public void setUserExperienceItemArrayList(Context context,ArrayList<UserExperience> userExperienceArrayList) {
        // Null and empty lists are skipped, so any earlier saved list is kept.
        if (null != userExperienceArrayList && userExperienceArrayList.size() > 0) {
            String userExperienceArrayListJsonstr = null;
            SharedPreferences preferences = context.getSharedPreferences(ALL_USER_EXPERIENCE_LIST, 0);
            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            userExperienceArrayListJsonstr = gson.toJson(userExperienceArrayList);

            if (null == userExperienceArrayListJsonstr) {
                Logger.LOG(TAG, ">>>>>=====userExperienceArrayListJsonstr == null>>>>>>");
            } else {
                Logger.LOG(TAG, ">>>>>=====userExperienceArrayListJsonstr ==" + userExperienceArrayListJsonstr.toString());
                // This uses the same key expression as the getter, and changing one without the
                // other would make saved data unreadable.
                editor.putString(ALL_USER_EXPERIENCE_LIST_PARAM + "_" + UserParamSharedPreference.getInstance().getUserId(context), userExperienceArrayListJsonstr);
                editor.commit();
            }
        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>====userExperienceArrayList == null>>>>>>");
        }
    }
}
