/*
 * Caches one live-room response per user and star as JSON in a private preferences file, so it can
 * be read back later without a new request. Access goes through a lazily created singleton that
 * holds no data of its own, so every get and set reopens the same file and rebuilds the key from
 * the current user id and the star id. setHomePageLiveRoom serializes with Gson and commits
 * synchronously, and getHomePageLiveRoom parses the stored string back. A read only finds a write
 * when both use the same file name and key format.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixrivex.android.apis.GetLiveRoomSingleStaticResponse;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

public class HomepageStarLiveRoomParamSharedPreference {
    private static final String TAG = "HomepageStarLiveRoomParamSharedPreference";
    /**
     * Name of the preferences file; STAR_LIVEROOM_PARAM is only the prefix of keys inside it.
     */
    public static final String HOME_PAGE_STAR_LIVEROOM_PARAM = "home_page_star_liveroom_param_v1";
    public static final String STAR_LIVEROOM_PARAM = "star_liveroom_param_";

    private static HomepageStarLiveRoomParamSharedPreference instance;

    private HomepageStarLiveRoomParamSharedPreference() {

    }

    public static synchronized HomepageStarLiveRoomParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new HomepageStarLiveRoomParamSharedPreference();
        }
        return instance;
    }

    /* get */
    public GetLiveRoomSingleStaticResponse getHomePageLiveRoom(Context context,int starid) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(HomepageStarLiveRoomParamSharedPreference.HOME_PAGE_STAR_LIVEROOM_PARAM, 0);
        // The key is prefix, user id, underscore, star id: if getUserId gives 42 and starid is 7
        // it reads star_liveroom_param_42_7, so each logged-in user has separate entries. A
        // missing key returns the empty default rather than null.
        String homePageLiveRoomJsonstr = sharedPreferences.getString(HomepageStarLiveRoomParamSharedPreference.STAR_LIVEROOM_PARAM+ UserParamSharedPreference.getInstance().getUserId(context)+"_" + starid , "");
        Logger.LOG(TAG, ">>>>>homePageLiveRoomJsonstr ==" + homePageLiveRoomJsonstr);
        GetLiveRoomSingleStaticResponse homePageLiveRoomItem = null;

        if (homePageLiveRoomJsonstr == null) {
            return homePageLiveRoomItem;
        } else {
            // This pre-built object is returned only when parsing throws, so malformed stored text
            // yields an empty response object, while an empty stored string makes Gson return null
            // instead.
            homePageLiveRoomItem = new GetLiveRoomSingleStaticResponse();

            Gson gson = new Gson();
            try {
                homePageLiveRoomItem = gson.fromJson(homePageLiveRoomJsonstr, GetLiveRoomSingleStaticResponse.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            Logger.LOG(TAG, ">>>>>=======homePageLiveRoomItem ==" + homePageLiveRoomItem);

            return homePageLiveRoomItem;

        }
    }
    /*  set */
    public void setHomePageLiveRoom(Context context,int starid,GetLiveRoomSingleStaticResponse homePageLiveRoom) {

       // A null response is only logged, and any earlier cached value for this key stays in place.
       if(null != homePageLiveRoom) {
           SharedPreferences sharedPreferences = context.getSharedPreferences(HomepageStarLiveRoomParamSharedPreference.HOME_PAGE_STAR_LIVEROOM_PARAM, 0);
           SharedPreferences.Editor editor = sharedPreferences.edit();

           Gson gson = new Gson();
           String homePageLiveRoomJsonstr = gson.toJson(homePageLiveRoom);

           if(null != homePageLiveRoomJsonstr) {
               Logger.LOG(TAG, ">>>>>=====homePageLiveRoomJsonstr ==" + homePageLiveRoomJsonstr.toString());
               editor.putString(HomepageStarLiveRoomParamSharedPreference.STAR_LIVEROOM_PARAM +UserParamSharedPreference.getInstance().getUserId(context)+"_"+ starid, homePageLiveRoomJsonstr);
               // commit writes synchronously on the calling thread; its boolean result is ignored.
               editor.commit();
           } else {
               Logger.LOG(TAG, ">>>>>=====homePageLiveRoomJsonstr == null>>>>>>");
           }
       } else {
       Logger.LOG(TAG, ">>>>>>>>>>>>>>====homePageLiveRoom == null>>>>>>");
     }
    }
}
