/*
 * Caches the personal user-info detail response as JSON in a private SharedPreferences file, keyed
 * per user so that different accounts on one device do not read each other's copy. The setter
 * serialises the response with Gson and commits it, and the getter reads the string back and
 * parses it. Both build the key from the current user id, so a value is found only while the same
 * id is returned as at write time. The singleton holds no fields of its own, and all shared state
 * lives in the preferences file.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixrivex.android.apis.v2.GetUserInfoDetailResponse;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

/**
 * 存储用户信息
 */
public class TabPersonalUserInfoDetailParamSharedPreference {
    private static final String TAG = "TabPersonalUserInfoDetailParamSharedPreference";
    private static TabPersonalUserInfoDetailParamSharedPreference instance;
    /**
     * Preferences file name used by both the getter and the setter.
     */
    public static final String TAB_PERSONAL_USER_INFO_DETAIL_PARAM = "tab_personal_user_info_detail_param";
    /**
     * This key prefix already ends in an underscore, so user id 42 gives the key
     * "user_info_detail_param_42".
     */
    public static final String USER_INFO_DETAIL_PARAM = "user_info_detail_param_";

    private TabPersonalUserInfoDetailParamSharedPreference() {
    }

    /**
     * The instance is created lazily on the first call, and synchronized stops two threads from
     * each creating one.
     */
    public static synchronized TabPersonalUserInfoDetailParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new TabPersonalUserInfoDetailParamSharedPreference();
        }
        return instance;
    }

    public GetUserInfoDetailResponse getUserInfoDetailResponse(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TAB_PERSONAL_USER_INFO_DETAIL_PARAM, 0);
        // A missing key yields the "" default, and Gson parses an empty string to null, so a user
        // with nothing saved gets null back.
        String userDataJsonstr = preferences.getString(USER_INFO_DETAIL_PARAM + UserParamSharedPreference.getInstance().getUserId(context), "");

        Logger.LOG(TAG, ">>>>>userDataJsonstr ==" + userDataJsonstr);

        GetUserInfoDetailResponse getUserInfoDetailResponse = null;
        if (null == userDataJsonstr) {
            getUserInfoDetailResponse = null;
        } else {
            // This placeholder is kept only if parsing throws, so malformed JSON returns an empty
            // response instead of null.
            getUserInfoDetailResponse = new GetUserInfoDetailResponse();
            try {
                Gson gson = new Gson();
                getUserInfoDetailResponse = gson.fromJson(userDataJsonstr, GetUserInfoDetailResponse.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            Logger.LOG(TAG, ">>>>>=======getUserInfoResponse ==" + getUserInfoDetailResponse);
        }

        return getUserInfoDetailResponse;
    }

    public void setUserInfoDetailResponse(Context context, GetUserInfoDetailResponse getUserInfoDetailResponse) {
        // A null response is not written, so the value previously saved for this user stays in
        // place.
        if (null != getUserInfoDetailResponse) {
            String userInfoDetailResponseJsonstr = null;
            SharedPreferences preferences = context.getSharedPreferences(TAB_PERSONAL_USER_INFO_DETAIL_PARAM, 0);
            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            userInfoDetailResponseJsonstr = gson.toJson(getUserInfoDetailResponse);

            if (null == userInfoDetailResponseJsonstr) {
                Logger.LOG(TAG, ">>>>>=====userInfoDetailResponseJsonstr == null>>>>>>");
            } else {
                Logger.LOG(TAG, ">>>>>=====userInfoResponseJsonstr ==" + userInfoDetailResponseJsonstr.toString());
                editor.putString(USER_INFO_DETAIL_PARAM + UserParamSharedPreference.getInstance().getUserId(context), userInfoDetailResponseJsonstr);
                // commit writes synchronously on the calling thread, and its boolean result is
                // ignored.
                editor.commit();
            }


        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>====userInfoDetailResponseJsonstr == null>>>>>>");
        }
    }
}
