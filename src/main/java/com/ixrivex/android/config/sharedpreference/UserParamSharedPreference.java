/*
 * Keeps a user's account, profile, login flags and other-platform identifiers as key-value entries
 * in one SharedPreferences file named by USER_INFO_PARAM, behind a lazily created singleton. The
 * object itself holds no data. Each getter and setter takes a Context, opens that file again by
 * name, and reads or writes a single key, so every Context of the same app sees the same values.
 * Setters commit at once, one key per call, and reset chains many of them to bring the file back
 * to its logged-out state. String getters differ in what they return for a missing key: null for
 * the id, account, password and head entries, and an empty string or a fixed text for the rest.
 */
package com.ixrivex.android.config.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户相关配置类
 *
 */
public class UserParamSharedPreference {

    // user
    public static final String USER_INFO_PARAM = "user_info_param";
    /**
     * Every key below names an entry inside the one file USER_INFO_PARAM. Because all methods open
     * that same file, two constants with equal text would read and write the same entry.
     */
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String PASSWORD = "password";
    public static final String USER_HEAD_PATH = "userHeadPath";
    public static final String NICK_NAME = "nickName";

    /**
     * These three URL keys are separate entries from USER_HEAD_PATH, and each is set and read on
     * its own. Their getters return null until a value is stored.
     */
    public static final String USER_HEAD_ORIGIN_URL = "user_head_origin_url";
    public static final String USER_HEAD_MIDDLE_URL = "user_head_middle_url";
    public static final String USER_HEAD_THUMBNAIL_URL = "user_head_thumbnail_url";

    public static final String LOGIN_STATE = "login_state";
    public static final String IS_FIRST = "isfirst";
    public static final String FROM_OPEN = "from_open";
    public static final String SINA_UID = "sina_uid";
    public static final String SINA_NICKNAME = "sina_nickname";

    public static final String QQ_OPENID = "qq_openid";
    public static final String QQ_NICKNAME = "qq_nickname";

    /**
     * This key is private, so outside code can reach the entry only through getRongCloudToken and
     * setRongCloudToken.
     */
    private static final String RONG_CLOUD_TOKEN = "rong_cloud_token";
    public static final String USER_BIRTHDAY = "userBirthDay";
    public static final String USER_LOCATION_FIRST = "userLocationFirst";
    public static final String USER_LOCATION_SECOND = "userLocationsecond";
    public static final String USER_LOCATION_STR = "userLocationstr";
    public static final String USER_GENDER = "userGender";
    public static final String USER_SIGN = "userSign";
    public static final String USER_IDOL = "userIdol";
    public static final String QQ_SHARE_URL = "qq_share_url";

    // 1代表已登录，2代表未登录
    public static final int HAS_LOGIN = 1;
    /**
     * NO_LOGIN (2) is also what getUserLoginState returns when nothing has been stored, and it is
     * the value reset writes. On a fresh install the state reads as 2 without any setter having
     * run.
     */
    public static final int NO_LOGIN = 2;

    // 1代表第一次注册；0代表不是第一次注册。
    public static final int USER_IS_FIRST_REGISTER = 1;
    /**
     * USER_IS_NOT_FIRST_REGISTER (0) is both the default getIsFirst returns for a missing key and
     * the value reset writes back.
     */
    public static final int USER_IS_NOT_FIRST_REGISTER = 0;

    // 0代表由爱偶像打开的，1代表其他平台的进入
    public static final int USER_FROM_OPEN_IDOL = 0;
    /**
     * USER_FROM_OPEN_IDOL (0) is the default getFromOpen returns for a missing key, and reset
     * restores it.
     */
    public static final int USER_FROM_OPEN_OTHER_PLATFORM = 1;

    /**
     * Holds no preference data. All state lives in the file, so this reference only gives callers
     * one shared object to call through.
     */
    private static UserParamSharedPreference instance;

    private UserParamSharedPreference() {
    }

    /**
     * The method is synchronized, so threads racing on the first call still create exactly one
     * instance. Later calls return the same object.
     */
    public static synchronized UserParamSharedPreference getInstance() {
        if (instance == null) {
            instance = new UserParamSharedPreference();
        }
        return instance;
    }



    // 获取本地保存的用户id
    public String getUserId(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. The null default lets callers tell a never-stored id
        // apart from a stored empty string.
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        return pref.getString(USER_ID, null);
    }

    // 设置本地保存的用户id
    public void setUserId(Context context, String setUserId) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        // In SharedPreferences, putString with a null value removes the key. After
        // setUserId(context, null), getUserId therefore returns its null default again.
        editor.putString(USER_ID, setUserId);
        // commit writes to disk synchronously on the calling thread before returning. Its boolean
        // result is not checked, so a failed write is not reported to the caller. Every setter in
        // this class follows the same pattern.
        editor.commit();
    }

    // 获取本地保存的用户账号
    public String getUserName(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        return pref.getString(USER_NAME, null);
    }

    // 设置本地保存的用户账号
    public void setUserName(Context context, String setUserName) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_NAME, setUserName);
        editor.commit();
    }


    // 获取本地保存的用户密码
    public String getPassword(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        return pref.getString(PASSWORD, null);
    }

    // 设置本地保存的用户密码
    public void setPassword(Context context, String setPassword) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PASSWORD, setPassword);
        editor.commit();
    }


    // 获取本地保存的用户头像地址
    public String getUserHeadPath(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        return pref.getString(USER_HEAD_PATH, null);
    }

    // 获取本地保存的用户头像地址
    public String getUserHeadOriginUrl(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        return pref.getString(USER_HEAD_ORIGIN_URL, null);
    }

    // 获取本地保存的用户头像地址
    public String getUserHeadMiddleUrl(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        return pref.getString(USER_HEAD_MIDDLE_URL, null);
    }


    // 获取本地保存的用户头像地址
    public String getUserHeadThumbnailUrl(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        return pref.getString(USER_HEAD_THUMBNAIL_URL, null);
    }

    // 设置本地保存的用户头像地址
    public void setUserHeadPath(Context context, String setUserHeadPath) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_HEAD_PATH, setUserHeadPath);
        editor.commit();
    }

    // 设置本地保存的用户头像地址
    public void setUserHeadOriginUrl(Context context, String setUserHeadUrl) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_HEAD_ORIGIN_URL, setUserHeadUrl);
        editor.commit();
    }


    // 设置本地保存的用户头像地址
    public void setUserHeadMiddleUrl(Context context, String setUserHeadUrl) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_HEAD_MIDDLE_URL, setUserHeadUrl);
        editor.commit();
    }


    // 设置本地保存的用户头像地址
    public void setUserHeadThumbnailUrl(Context context, String setUserHeadUrl) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_HEAD_THUMBNAIL_URL, setUserHeadUrl);
        editor.commit();
    }

    // 获取本地保存的用户昵称
    public String getNickName(Context context) {
        String nickName = "";
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        // The default is "" rather than null. Once reset removes the key by writing null, this
        // getter returns an empty string, so callers need no null check.
        nickName = pref.getString(NICK_NAME, "");
        return nickName;
    }

    // 设置本地保存的用户昵称
    public void setNickName(Context context, String setNickName) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(NICK_NAME, setNickName);
        editor.commit();
    }

    /******************************************* user ******************************************************/
    /******************************************* 个人信息设置 ******************************************************/
    // 获取本地保存的用户偶像
    public String getUserIdol(Context context) {
        String userIdol = "";
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        // Like the other profile getters, this returns "" for a missing key. A stored empty string
        // and an absent entry look the same to the caller.
        userIdol = pref.getString(USER_IDOL, "");
        return userIdol;
    }

    // 设置本地保存的用户偶像
    public void setUserIdol(Context context,String setUserIdol) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_IDOL, setUserIdol);
        editor.commit();
    }


    // 获取本地保存的用户性别
    public String getUserGender(Context context) {
        String userGender = "";
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        userGender = pref.getString(USER_GENDER, "");
        return userGender;
    }

    // 设置本地保存的用户性别
    public void setUserGender(Context context,String setUserGender) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_GENDER, setUserGender);
        editor.commit();
    }



    // 获取本地保存的用户出生日期
    public String getUserBirthDay(Context context) {
        String userBirthDay = "";
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        userBirthDay = pref.getString(USER_BIRTHDAY, "");
        return userBirthDay;
    }

    // 设置本地保存的用户出生日期
    public void setUserBirthDay(Context context,String setUserBirthDay) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_BIRTHDAY, setUserBirthDay);
        editor.commit();
    }

    // 获取本地保存的用户所在地（第一级）
    public String getUserLocationFirst(Context context) {
        String userLocationFirst = "";
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        userLocationFirst = pref.getString(USER_LOCATION_FIRST, "");
        return userLocationFirst;
    }

    // 设置本地保存的用户所在地（第一级）
    public void setUserLocationFirst(Context context,String setUserLocationFirst) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_LOCATION_FIRST, setUserLocationFirst);
        editor.commit();
    }


    // 获取本地保存的用户所在地（第二级）
    public String getUserLocationsecond(Context context) {
        String userLocationSecond = "";
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        userLocationSecond = pref.getString(USER_LOCATION_SECOND, "");
        return userLocationSecond;
    }

    // 设置本地保存的用户所在地（第二级）
    public void setUserLocationsecond(Context context,String setUserLocationSecond) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_LOCATION_SECOND, setUserLocationSecond);
        editor.commit();
    }


    // 获取本地保存的用户所在地文字，默认为"无"
    public String getUserLocationstr(Context context) {
        String userLocationstr = "";
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        // "无" is returned only when the key is absent. After reset stores "", the getter returns
        // "" and not "无", because the entry now exists.
        userLocationstr = pref.getString(USER_LOCATION_STR, "无");
        return userLocationstr;
    }

    // 设置本地保存的用户所在地文字
    public void setUserLocationstr(Context context,String setUserLocationstr) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_LOCATION_STR, setUserLocationstr);
        editor.commit();
    }


    // 获取本地保存的用户签名
    public String getUserSign(Context context) {
        String userSign = "";
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        userSign = pref.getString(USER_SIGN, "");
        return userSign;
    }

    // 设置本地保存的用户签名
    public void setUserSign(Context context, String setUserSign) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_SIGN, setUserSign);
        editor.commit();
    }



    /******************************************* 个人信息设置 ******************************************************/


    // 获取本地保存的登录状态，1代表已登录，2代表未登录
    public int getUserLoginState(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        // getInt returns whatever integer was stored. Nothing here limits the result to HAS_LOGIN
        // or NO_LOGIN.
        return pref.getInt(LOGIN_STATE, NO_LOGIN);
    }

    // 设置本地保存的登录状态，1代表已登录，2代表未登录
    public void setUserLoginState(Context context, int setLoginState) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        // The value is stored as given, with no check against HAS_LOGIN or NO_LOGIN. For example,
        // writing 5 makes getUserLoginState return 5.
        editor.putInt(LOGIN_STATE, setLoginState);
        editor.commit();
    }

    // 1代表第一次注册；0代表不是第一次注册。
    public int getIsFirst(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        // A missing key yields 0 (USER_IS_NOT_FIRST_REGISTER). The flag only reads 1 after
        // setIsFirst has stored it.
        return pref.getInt(IS_FIRST, USER_IS_NOT_FIRST_REGISTER);
    }

    public void setIsFirst(Context context, int setisFirst) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(IS_FIRST, setisFirst);
        editor.commit();
    }


    // 0代表由爱偶像打开的，1代表其他平台的进入
    public int getFromOpen(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        // A missing key yields 0 (USER_FROM_OPEN_IDOL). Any other integer passed to setFromOpen is
        // returned unchanged.
        return pref.getInt(FROM_OPEN, USER_FROM_OPEN_IDOL);
    }

    public void setFromOpen(Context context, int setFromOpen) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(FROM_OPEN, setFromOpen);
        editor.commit();
    }


    // 获取微博id
    public String getsinaUid(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        // These other-platform getters default to "", unlike the null that getUserId returns for a
        // missing key.
        return pref.getString(SINA_UID, "");
    }

    public void setsinaUid(Context context, String sina_uid) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(SINA_UID, sina_uid);
        editor.commit();
    }

    // 获取QQ openid
    public String getqqOpenid(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        return pref.getString(QQ_OPENID, "");
    }

    public void setqqOpenid(Context context, String qq_openid) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(QQ_OPENID, qq_openid);
        editor.commit();
    }


    // 获取qq_shareUrl
    public String getqqshareUrl(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        return pref.getString(QQ_SHARE_URL, "");
    }

    public void setqqshareUrl(Context context, String qq_shareurl) {
        // The write is skipped for null, for "", and for "null" in any letter case, such as
        // "NULL". In those cases the earlier URL stays in place, so this setter can never clear
        // the entry. reset does not touch this key either.
        if ((qq_shareurl != null) && !qq_shareurl.equalsIgnoreCase("") && !qq_shareurl.equalsIgnoreCase("null")) {
            SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(QQ_SHARE_URL, qq_shareurl);
            editor.commit();
        }
    }

    // 获取微博昵称
    public String getsinaNickname(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        return pref.getString(SINA_NICKNAME, "");
    }

    public void setsinaNickname(Context context, String sina_nickname) {
        // The nickname is written only when it is non-null, non-empty, and not the text "null" in
        // any case. Passing "" therefore leaves the previous nickname stored, and reset does not
        // clear this key.
        if ((sina_nickname != null) && !sina_nickname.equalsIgnoreCase("") && !sina_nickname.equalsIgnoreCase("null")) {
            SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(SINA_NICKNAME, sina_nickname);
            editor.commit();

        }
    }


    // 获取QQ昵称
    public String getqqNickname(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        return pref.getString(QQ_NICKNAME, "");
    }

    public void setqqNickname(Context context, String qq_nickname) {
        // The same guard as the other nickname setter applies here. A blank or "null" value keeps
        // the old QQ_NICKNAME entry, and reset leaves this key in place.
        if ((qq_nickname != null) && !qq_nickname.equalsIgnoreCase("") && !qq_nickname.equalsIgnoreCase("null")) {
            SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(QQ_NICKNAME, qq_nickname);
            editor.commit();
        }
    }


    // get rong cloud token
    public String getRongCloudToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        return pref.getString(RONG_CLOUD_TOKEN, "");
    }

    public void setRongCloudToken(Context context, String token) {
        // Unlike the guarded setters, this one stores whatever it receives. A null token removes
        // the key, after which getRongCloudToken returns "".
        SharedPreferences pref = context.getSharedPreferences(USER_INFO_PARAM, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(RONG_CLOUD_TOKEN, token);
        editor.commit();
    }

    /**
     * Logs the user out locally by rewriting entries one setter at a time. Each call commits on
     * its own, so a failure partway through leaves the earlier keys cleared and the later ones
     * unchanged. SINA_NICKNAME, QQ_NICKNAME and QQ_SHARE_URL are not reset and keep their values.
     */
    public void reset(Context context) {
        // Writing null removes the key, so getUserId then returns null, the same as before any
        // login.
        setUserId(context, null);
        // An empty string is stored rather than removed, so getUserName afterwards returns "" and
        // not its null default.
        setUserName(context, "");
        setPassword(context, null);
        setUserHeadPath(context, null);
        setUserHeadOriginUrl(context, null);
        setUserHeadMiddleUrl(context, null);
        setUserHeadThumbnailUrl(context, null);
        // Writing null removes the nickname key, and getNickName then falls back to "".
        setNickName(context, null);
        // NO_LOGIN is written explicitly rather than removed. The state reads 2 either way, but
        // the entry now exists in the file.
        setUserLoginState(context, NO_LOGIN);
        setIsFirst(context, USER_IS_NOT_FIRST_REGISTER);
        setFromOpen(context, USER_FROM_OPEN_IDOL);
        // Empty strings are stored for these identifiers. Their getters also default to "", so the
        // result matches a fresh install.
        setsinaUid(context, "");
        setqqOpenid(context, "");
        setRongCloudToken(context, "");
        setUserBirthDay(context,"");
        setUserLocationFirst(context,"");
        setUserLocationsecond(context,"");
        // Storing "" here means getUserLocationstr returns "" after a reset, not its "无" default
        // for a missing key.
        setUserLocationstr(context,"");
        setUserGender(context,"");
        setUserSign(context,"");
        setUserIdol(context,"");
    }

}
