/*
 * Stores the current user's second-level location list of UserLocationCity items as a JSON array
 * in a private preferences file, separate from the first-level list. Each user id gets its own
 * key, so the getter returns only what the setter committed under the id that is current at both
 * times. The getter turns the stored string back into a list with Gson. The setter refuses null or
 * empty lists, so an existing value is not blanked through it.
 */
package com.ixrivex.android.config.sharedpreference.api.v2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.v2.UserLocationCity;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class AllLocationsecondListParamSharedPreference {
    private static final String TAG = "AllLocationsecondListParamSharedPreference";
    private static AllLocationsecondListParamSharedPreference instance;
    /**
     * This file name differs from the first-level location file, so both lists can use the same
     * key-building scheme without colliding.
     */
    public static final String ALL_LOCATION_SECOND_LIST = "all_location_second_list";
    /**
     * With "_" and user id 42 appended, the key becomes "all_location_second_list_param_42".
     */
    public static final String ALL_LOCATION_SECOND_LIST_PARAM = "all_location_second_list_param";

    private AllLocationsecondListParamSharedPreference() {
    }

    public static synchronized AllLocationsecondListParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new AllLocationsecondListParamSharedPreference();
        }
        return instance;
    }

    public ArrayList<UserLocationCity> getUserLocationItemArrayList(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ALL_LOCATION_SECOND_LIST, 0);
        // When no entry is saved the default is "", and Gson maps an empty string to null, so
        // callers get null rather than an empty list.
        String allLocationListItemArrayListJsonstr = preferences.getString(ALL_LOCATION_SECOND_LIST_PARAM + "_" + UserParamSharedPreference.getInstance().getUserId(context), "");

        Logger.LOG(TAG, ">>>>>++++++allLocationListItemArrayListJsonstr ==" + allLocationListItemArrayListJsonstr);

        ArrayList<UserLocationCity> userLocationItemArrayList = null;
        if (null == allLocationListItemArrayListJsonstr) {
            userLocationItemArrayList = null;
        } else {
            // This list is kept as the result only when the JSON is malformed and Gson throws; the
            // exception is printed and an empty list comes back.
            userLocationItemArrayList = new ArrayList<UserLocationCity>();
            try {
                Gson gson = new Gson();
                // The TypeToken carries the generic element type, so each item is built as a
                // UserLocationCity instead of a generic map.
                userLocationItemArrayList = gson.fromJson(allLocationListItemArrayListJsonstr, new TypeToken<List<UserLocationCity>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            Logger.LOG(TAG, ">>>>>=======starInfoListItemArrayList ==" + userLocationItemArrayList);
        }

        return userLocationItemArrayList;
    }

    public void setUserLocationItemArrayList(Context context,ArrayList<UserLocationCity> userLocationListItemArrayList) {
        // The size() > 0 check means an empty list never overwrites the stored one.
        if (null != userLocationListItemArrayList && userLocationListItemArrayList.size() > 0) {
            String userLocationListItemArrayListJsonstr = null;
            SharedPreferences preferences = context.getSharedPreferences(ALL_LOCATION_SECOND_LIST, 0);
            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            userLocationListItemArrayListJsonstr = gson.toJson(userLocationListItemArrayList);

            if (null == userLocationListItemArrayListJsonstr) {
                Logger.LOG(TAG, ">>>>>=====allLocationListItemArrayListJsonstr == null>>>>>>");
            } else {
                Logger.LOG(TAG, ">>>>>=====allLocationListItemArrayListJsonstr ==" + userLocationListItemArrayListJsonstr.toString());
                editor.putString(ALL_LOCATION_SECOND_LIST_PARAM + "_" + UserParamSharedPreference.getInstance().getUserId(context), userLocationListItemArrayListJsonstr);
                editor.commit();
            }
        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>====userLocationListItemArrayList == null>>>>>>");
        }
    }
}
