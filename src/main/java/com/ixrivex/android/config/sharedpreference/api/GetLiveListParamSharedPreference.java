/*
 * Caches the current user's live notification list on the device as JSON, using Gson to convert
 * between the list and a string stored in a private SharedPreferences file. The setter serializes
 * the list and commits it under a key made of the list prefix plus the current user id. The getter
 * reads that same key back, so both sides must build the key the same way for a saved list to be
 * found.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.NotificationItemLive;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Live列表的SharedPreference处理
 */
public class GetLiveListParamSharedPreference {
    private static final String TAG = "GetLiveListParamSharedPreference";

    /***Live列表变量****/
    public static final String GET_LIVE_LIST = "get_live_list_v1"; //列表
    /**
     * Prefix for the per-user key; the user id is appended with no separator, so user id 42 gives
     * get_live_list_param42.
     */
    public static final String GET_LIVE_LIST_PARAM ="get_live_list_param"; //Live列表


    /***以下是实现单例的方法****/
    private static GetLiveListParamSharedPreference instance;

    private GetLiveListParamSharedPreference() {

    }

    /**
     * Creates the single instance lazily; synchronized so that two threads calling it first cannot
     * each build one. The object holds no state of its own.
     */
    public static synchronized GetLiveListParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new GetLiveListParamSharedPreference();
        }
        return instance;
    }

    /**获取Live列表**/
    public ArrayList<NotificationItemLive> getNotificationLiveItemArrayList(Context context) {
        ArrayList<NotificationItemLive> notificationListItemArrayList = null;

        SharedPreferences share = context.getSharedPreferences(GetLiveListParamSharedPreference.GET_LIVE_LIST, 0);
        // Mode 0 is MODE_PRIVATE. When nothing has been saved for this user, the default empty
        // string comes back.
        String notificationLiveListJsonstr = share.getString(GetLiveListParamSharedPreference.GET_LIVE_LIST_PARAM + UserParamSharedPreference.getInstance().getUserId(context), "");

        Logger.LOG(TAG, ">>>>>notificationLiveListJsonstr ==" + notificationLiveListJsonstr);

        if (notificationLiveListJsonstr == null) {
            notificationListItemArrayList = null;
        } else {
            notificationListItemArrayList = new ArrayList<NotificationItemLive>();
            try {
                Gson gson = new Gson();
                // Gson turns an empty string into null, so with no cached list the caller gets
                // null rather than an empty list. A malformed string throws, is caught below, and
                // leaves the empty list created above as the result.
                notificationListItemArrayList = gson.fromJson(notificationLiveListJsonstr, new TypeToken<List<NotificationItemLive>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            Logger.LOG(TAG, ">>>>>=======notificationListItemArrayList ==" + notificationListItemArrayList);
        }

        return notificationListItemArrayList;
    }

    /**设置Live列表**/
    public void setNotificationLiveItemArrayList(Context context, ArrayList<NotificationItemLive> notificationListItemArrayList) {
        // A null or empty list writes nothing, so the previously cached list stays in place and
        // cannot be cleared through this method.
        if (notificationListItemArrayList != null && notificationListItemArrayList.size() > 0) {
            SharedPreferences share = context.getSharedPreferences(GetLiveListParamSharedPreference.GET_LIVE_LIST, 0);
            android.content.SharedPreferences.Editor editor = share.edit();
            Gson gson = new Gson();
            String notificationLiveListJsonstr = gson.toJson(notificationListItemArrayList);
            if (notificationLiveListJsonstr != null) {
                Logger.LOG(TAG, ">>>>>=====notificationLiveListJsonstr ==" + notificationLiveListJsonstr.toString());
                editor.putString(GetLiveListParamSharedPreference.GET_LIVE_LIST_PARAM + UserParamSharedPreference.getInstance().getUserId(context), notificationLiveListJsonstr);
                // commit saves to disk before returning; its boolean success result is not
                // checked.
                editor.commit();
            } else {
                Logger.LOG(TAG, ">>>>>=====notificationLiveListJsonstr == null>>>>>>");
            }

        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>====notificationListItemArrayList == null>>>>>>");
        }

    }

}
