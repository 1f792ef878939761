/*
 * Stores one on/off flag per user in a private preferences file, off when nothing has been saved.
 * The getter and setter build the same key from the current user id, so a flag set under one user
 * is not seen under another. Access is through a lazily created singleton holding no data.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

public class LoginFailTipParamSharedPreference {
    private static final String TAG = "LoginFailTipParamSharedPreference";
    public static final String LOGIN_FAIL_TIP_PARAM = "login_fail_tip_param";
    public static final String LOGIN_FAIL_TIP = "login_fail_tip";
    private static LoginFailTipParamSharedPreference instance;

    private LoginFailTipParamSharedPreference() {

    }

    public static synchronized LoginFailTipParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new LoginFailTipParamSharedPreference();
        }
        return instance;
    }

    /* get */
    public boolean getLoginFailTipOn(Context context) {

        // Here LOGIN_FAIL_TIP is the file name and LOGIN_FAIL_TIP_PARAM the key prefix; if
        // getUserId gives 42 the key is login_fail_tip_param_42, and false is returned when it is
        // absent.
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_FAIL_TIP, 0);
        boolean loginFailTipOn = sharedPreferences.getBoolean(LOGIN_FAIL_TIP_PARAM + "_" + UserParamSharedPreference.getInstance().getUserId(context),false);
        Logger.LOG(TAG, ">>>>>++++++loginFailTipOn ==" + loginFailTipOn);
        return loginFailTipOn;
    }

    /*  set */
    public void setLoginFailTipOn(Context context,boolean loginFailTipOn) {

            SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_FAIL_TIP, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(LOGIN_FAIL_TIP_PARAM + "_" + UserParamSharedPreference.getInstance().getUserId(context), loginFailTipOn);
            // commit writes synchronously, so a getLoginFailTipOn call right after returns the new
            // value.
            editor.commit();
    }
}
