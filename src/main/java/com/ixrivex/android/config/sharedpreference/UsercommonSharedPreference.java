/*
 * Stores app-wide settings and flags as key/value pairs in the private SharedPreferences file
 * named by COMMON_INFO_PARAM. Each getter opens that file through the supplied Context and reads
 * one key with a fixed default, and the matching setter writes the same key and calls commit, so a
 * read after the setter returns sees the new value. Some keys get the current version code from
 * IdolUtil appended, so their values fall back to the default after an upgrade. The notify star
 * list key gets the user id from UserParamSharedPreference appended, and the list is stored as
 * Gson JSON text.
 */
package com.ixrivex.android.config.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.StarWithWeiboItem;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The class holds no state of its own and caches nothing between calls: every method reopens the
 * preference file from the Context, so a getter and setter pair agree only because both build the
 * same key string.
 */
public class UsercommonSharedPreference {
	/**
	 * TAG is used only by the Logger calls in the notify star list methods.
	 */
	private static final String TAG = "UsercommonSharedPreference";
	/**
	 * COMMON_INFO_PARAM is the preference file name rather than a key, and every method opens this
	 * one file, so all key constants below share one namespace and must stay distinct.
	 */
	public static final String COMMON_INFO_PARAM = "common_info_param";
	public static final String FAKE_IMEI = "fake_imei";
	public static final String NEED_FORCE_SET_USER_UMENG_TAG = "need_force_set_user_umeng_tag";
	public static final String NEED_FORCE_SET_NOTIFICATION_UNREAD_TAG = "need_force_set_notification_unread_tag";
	public static final String NEED_FORCE_UPDATE_USER_FOLLOW = "need_force_update_user_follow";

	/**
	 * MARKET_PARAM is a prefix to which the version code is appended, so a version code of 120
	 * gives the key "market_param_120".
	 */
	public static final String MARKET_PARAM = "market_param_";//跟版本有关
	/**
	 * PRAISE_PARAM is used as the complete key; unlike MARKET_PARAM, nothing is appended to it.
	 */
	public static final String PRAISE_PARAM = "praise_param_";
	private static final String NOTIFY_OPEN_OR_CLOSE = "notify_open_or_close";//消息设置：播报提醒开启、关闭状态
	
	private static final String USER_NOTIFY_IDOL_ID = "user_notify_idol_id";//开通播报的偶像id
	private static final String USER_NOTIFY_IDOL_NAME = "user_notify_idol_name";//开通播报的偶像名称
	/**
	 * The stored key is this value plus "_" plus the current user id, so each account keeps its
	 * own list.
	 */
	private static final String USER_NOTIFY_STAR_LIST = "user_notify_star_list";//通用播报设置的偶像中可以播报的新增微博的偶像列表，使用json
	private static final String PRE_NOTICE_IDOL_ID = "pre_notice_idol_id";//上次点击的、即将播报的、圈子播报的偶像id

	private static final String SHOW_INVITATION_DIALOG = "show_invitation_dialog";
	private static final String PRE_ACTIVITY_ID = "pre_activity_id";
	
	private static final String IDOL_WELCOME_PAGE_COVER_ID = "idol_welcome_page_cover_id";
	private static final String APP_SHORTCUT_STATUS = "app_shortcut_status";
	private static final String USER_EDIT_CENTER_NOTIFICATION = "user_edit_center_notification";

	private static final String SOCIAL_SHARE_LIVE = "social_share_live"; // 社交分享信息
	private static final String GUIDE_STATE = "guide_state";//社交分享更新状态
	private static final String FILL_USER_INFO_STATE = "fill_user_info_state";//填写用户基本信息
	
	/**
	 * Created lazily by getInstance and never replaced afterwards.
	 */
	private static UsercommonSharedPreference instance = null;

	private UsercommonSharedPreference() {

	}

	/**
	 * Synchronized so that threads racing on the first call all receive the same instance.
	 */
	public synchronized static UsercommonSharedPreference getInstance() {
		if (instance == null) {
			instance = new UsercommonSharedPreference();
		}
		return instance;
	}

	
    /**
     * 获取假IMEI，如果没有则返回""
     * @param context
     * @return
     */
    public String getFakeImei(Context context){
		// A missing key returns the default, so before setFakeImei has ever been committed this
		// returns "" and never null.
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		return preferences.getString(FAKE_IMEI, "");
	}
	
	/**
	 * 设置假IMEI
	 * @param context
	 * @param fakeImei
	 */
	public void setFakeImei(Context context, String fakeImei ){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(FAKE_IMEI, fakeImei  );
		// commit writes to storage synchronously on the calling thread, and its boolean result is
		// ignored here and in every setter below.
		edit.commit();

	}

    /**
     * 市场参数的计数，获取
     * @param context
     * @return
     */
    public int getMarketParamNum(Context context){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		// The current version code is read on every call, so values saved under an earlier version
		// stay in the file unread: saved under 120 and read after an upgrade to 121, the lookup
		// uses "market_param_121" and returns 0.
		return preferences.getInt(MARKET_PARAM + IdolUtil.getVersionCode(context), 0);
	}
	
	/**
	 * 市场参数的计数，设置
	 * @param context
	 * @param num
	 */
	public void setMarketParamNum(Context context, int num ){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		// The key is built exactly as in getMarketParamNum; if either side changes, counts written
		// here can no longer be read back.
		edit.putInt( MARKET_PARAM + IdolUtil.getVersionCode(context), num  );
		edit.commit();

	}

    /**
     * 是否需要进行支持率数据的上报，获取
     * @param context
     * @return
     */
    public boolean getNeedPraiseParam(Context context){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		// Defaults to true, so callers see this flag as needed until setNeedPraiseParam(false) has
		// been committed.
		return preferences.getBoolean(PRAISE_PARAM, true);
	}
	
	/**
	 * 是否需要进行支持率数据的上报，设置
	 * @param context
	 * @param need
	 */
	public void setNeedPraiseParam(Context context, boolean need ){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean( PRAISE_PARAM  , need);
		edit.commit();

	}
	
	
	/**
	 * 是否需要强制更新userfollow数据，获取
	 * @param context
	 * @return
	 */
	public boolean getNeedForceUpdateUserFollow(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		// Also defaults to true, so a first launch or a cleared file reports that a forced update
		// is needed.
		return preferences.getBoolean(NEED_FORCE_UPDATE_USER_FOLLOW, true);
	}

	/**
	 * 是否需要强制更新userfollow数据，设置
	 * @param context
	 * @param need
	 */
	public void setNeedForceUpdateUserFollow(Context context, boolean need) {
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean(NEED_FORCE_UPDATE_USER_FOLLOW, need);
		edit.commit();

	}
	
	
	/**
	 * 是否需要强制设置用户友盟标签，获取
	 * @param context
	 * @return
	 */
	public boolean getNeedForcesetUserUmengTag(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		// Defaults to true until the setter stores false.
		return preferences.getBoolean(NEED_FORCE_SET_USER_UMENG_TAG, true);
	}

	/**
	 * 是否需要强制设置用户友盟标签，设置
	 * @param context
	 * @param need
	 */
	public void setNeedForcesetUserUmengTag(Context context, boolean need) {
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean(NEED_FORCE_SET_USER_UMENG_TAG, need);
		edit.commit();

	}
	
	/**
	 * 是否需要强制设置消息未读标签，获取
	 * @param context
	 * @return
	 */
	public boolean getNeedForcesetNotificationUnreadTag(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		// Defaults to true until the setter stores false.
		return preferences.getBoolean(NEED_FORCE_SET_NOTIFICATION_UNREAD_TAG, true);
	}

	/**
	 * 是否需要强制设置消息未读标签，设置
	 * @param context
	 * @param need
	 */
	public void setNeedForcesetNotificationUnreadTag(Context context, boolean need) {
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean(NEED_FORCE_SET_NOTIFICATION_UNREAD_TAG, need);
		edit.commit();

	}
	
	
	
	/**消息设置：播报提醒开启、关闭状态 
	 * 获取关闭或者开启播报通知设置的状态,默认开启为true
	 * @param context
	 * @return
	 */
	public boolean getNotifyOpenOrClose(Context context){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		// Defaults to true, meaning enabled until the user's choice has been saved.
		return preferences.getBoolean( NOTIFY_OPEN_OR_CLOSE, true);
	}
	
	/**消息设置：播报提醒开启、关闭状态 
	 * 设置关闭或者开启播报通知设置的状态
	 * @param context
	 * @param notifyset
	 */
	public void setNotifyOpenOrClose(Context context, boolean notifyset){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean(NOTIFY_OPEN_OR_CLOSE, notifyset);
		edit.commit();
	}
	

	/**消息设置：当前开通播报的偶像id 
	 * 获取当前开通播报的偶像id
	 * @param context
	 * @return
	 */
	public String getUserNotifyIdolId(Context context){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		// Returns "" when no id has been saved; the id is kept as a String here, while
		// getPreNoticIdolId keeps an int under a separate key.
		return preferences.getString( USER_NOTIFY_IDOL_ID, "");
	}
	

	/**消息设置：当前开通播报的偶像id 
	 * 设置当前开通播报的偶像id
	 * @param context
	 * @param userNotifyIdolId
	 */
	public void setUserNotifyIdolId(Context context, String userNotifyIdolId){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(USER_NOTIFY_IDOL_ID, userNotifyIdolId);
		edit.commit();
	}
	
	/**消息设置：当前开通播报的偶像名
	 * 获取当前开通播报的偶像名
	 * @param context
	 * @return
	 */
	public String getUserNotifyIdolName(Context context){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		// Returns "" when unset; the name is written separately from the id, so the two are only
		// consistent if callers set both.
		return preferences.getString( USER_NOTIFY_IDOL_NAME, "");
	}
	
	/**消息设置：当前开通播报的偶像名
	 * 设置当前开通播报的偶像名
	 * @param context
	 * @param userNotifyIdolName
	 */
	public void setUserNotifyIdolName(Context context, String userNotifyIdolName){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(USER_NOTIFY_IDOL_NAME, userNotifyIdolName);
		edit.commit();
	}

	/**获取上次点击的、即将播报的、圈子播报的偶像id
	 * @param context
	 * @return
	 */
	public int getPreNoticIdolId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		// Returns 0 when nothing has been saved, so a caller cannot tell a stored 0 from an absent
		// value.
		return preferences.getInt(PRE_NOTICE_IDOL_ID, 0);
	}

	/**设置上次点击的、即将播报的、圈子播报的偶像id
	 * @param context
	 * @param idolId
	 */
	public void setPreNoticeIdolId(Context context, int idolId) {
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt(PRE_NOTICE_IDOL_ID, idolId);
		edit.commit();
	}
	
	/**
	 * 获取通用播报设置的偶像中可以播报的新增微博的偶像列表，按用户id存储
	 * @param context
	 * @return
	 */
	public ArrayList<StarWithWeiboItem> getUserNotifyStarItemArrayList(Context context) {
		// The result starts as null, but every path below replaces it with a list, so the method
		// never returns null.
		ArrayList<StarWithWeiboItem> list = null;
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		// The key is rebuilt from the current user id on each call: for user id 42 it is
		// "user_notify_star_list_42", so a different logged-in user reads a different list.
		String userNotifyStarListJsonstr = preferences.getString(USER_NOTIFY_STAR_LIST+"_"+UserParamSharedPreference.getInstance().getUserId(context), "");
		Logger.LOG(TAG, ">>>>>userNotifyStarListJsonstr ==" + userNotifyStarListJsonstr);
		// Parsing is skipped for a missing key, which reads as "", and for the text "null" in any
		// letter case; both yield an empty list.
		if( userNotifyStarListJsonstr != null 
				&& !userNotifyStarListJsonstr.equalsIgnoreCase("") 
				&& !userNotifyStarListJsonstr.equalsIgnoreCase("null")){
			// The empty list is assigned before parsing, so if fromJson throws JsonSyntaxException
			// the method still returns an empty list rather than null.
			list = new ArrayList<StarWithWeiboItem>();
			try {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass carries the element type, so Gson builds
				// StarWithWeiboItem objects for the list.
				list = gson.fromJson(userNotifyStarListJsonstr, 
						new TypeToken<List<StarWithWeiboItem>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				// The parse error is only printed; the malformed text stays stored until the next
				// successful call to setUserNotifyStarItemArrayList.
				e.printStackTrace();
			}	
			Logger.LOG(TAG, ">>>>>=======userNotifyStarArrayList ==" + list);

		}else{
			// A missing or "null" entry gives a fresh empty list, so callers can iterate without a
			// null check.
			list = new ArrayList<StarWithWeiboItem>();
		}
		
		
		return list;
	}
	
	/**
	 * 设置通用播报设置的偶像中可以播报的新增微博的偶像列表，按用户id存储
	 * @param context
	 * @param userNotifyStarArrayList
	 */
	public void setUserNotifyStarItemArrayList(Context context, ArrayList<StarWithWeiboItem> userNotifyStarArrayList) {
		// A null list leaves the stored value unchanged. To clear the stored list, pass an empty
		// list, which serializes as "[]" and reads back as an empty list.
		if (userNotifyStarArrayList != null) {
			SharedPreferences preferences = context.getSharedPreferences(
					COMMON_INFO_PARAM, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			Gson gson = new Gson();
			// Gson serializes the whole list, including each item's fields, into one JSON string
			// stored under a single key.
			String userNotifyStarListJsonstr = gson.toJson(userNotifyStarArrayList);
			if (userNotifyStarListJsonstr != null) {
				Logger.LOG(TAG, ">>>>>=====userNotifyStarListJsonstr ==" + userNotifyStarListJsonstr.toString());
				// The user id is read again at write time, so the list is filed under whichever
				// user is current now, matching the getter only while that user stays logged in.
				edit.putString(USER_NOTIFY_STAR_LIST+"_"+UserParamSharedPreference.getInstance().getUserId(context), userNotifyStarListJsonstr);
				edit.commit();
			} else {
				Logger.LOG(TAG, ">>>>>=====userNotifyStarListJsonstr == null>>>>>>");

			}
		}else{
			// Only logged; nothing is written to the file.
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====userNotifyStarArrayList == null>>>>>>");

		}
	}

    /**
     * 是否需要显示邀请好友注册的dialog展示，获取
     * @param context
     * @return
     */
    public boolean getNeedShowInvitationDialog(Context context){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		// Defaults to true, so the dialog counts as needed until false has been stored.
		return preferences.getBoolean(SHOW_INVITATION_DIALOG, true);
	}
	
	/**
	 * 是否需要显示邀请好友注册的dialog展示，设置
	 * @param context
	 * @param need
	 */
	public void setNeedShowInvitationDialog(Context context, boolean need ){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean( SHOW_INVITATION_DIALOG  , need);
		edit.commit();

	}

    /**
     * 上次打开的活动id ，获取
     * @param context
     * @return
     */
    public int getPreActivityId(Context context){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		// Returns 0 when no id has been saved.
		return preferences.getInt(PRE_ACTIVITY_ID, 0);
	}
	
	/**
	 * 上次打开的活动id，设置
	 * @param context
	 * @param id
	 */
	public void setPreActivityId(Context context, int id ){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt( PRE_ACTIVITY_ID  , id);
		edit.commit();

	}
	
    /**
     * 社交分享上报状态 ，获取
     * @param context
     * @return
     */
    public boolean getSocialShareLiveState(Context context){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		// Defaults to true until setSocialShareLiveState stores false.
		return preferences.getBoolean(SOCIAL_SHARE_LIVE, true);
	}
	
	/**
	 * 社交分享上报状态，设置
	 * @param context
	 * @param shareLive
	 */
	public void setSocialShareLiveState(Context context, boolean shareLive ){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean( SOCIAL_SHARE_LIVE, shareLive  );
		edit.commit();

	}
	
	
    /**
     * 是否需要社交分享页面 ，获取
     * @param context
     * @return
     */
    public boolean getGuideBindState(Context context){
    		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		// Defaults to true until setGuideBindState stores false.
		return preferences.getBoolean(GUIDE_STATE, true);
    }
	
	/**
	 * 是否需要社交分享页面，设置
	 * @param context
	 * @param guideBindState
	 */
	public void setGuideBindState(Context context, boolean guideBindState ){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean( GUIDE_STATE, guideBindState  );
		edit.commit();

	}

	/**
	 * 获取app快捷方式的安装状态
	 * @param context
	 * @return
	 */
    public boolean getAppShortcutStatus(Context context){
		// Defaults to false. The version code is appended with no separator, so version 120 reads
		// "app_shortcut_status120", and each new version starts from false again.
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		//按版本号区分存储
		return preferences.getBoolean(APP_SHORTCUT_STATUS+IdolUtil.getVersionCode(context), false);
	}
	
	/**
	 * 设置app快捷方式的安装状态
	 * @param context
	 * @param status
	 */
	public void setAppShortcutStatus(Context context, boolean status ){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		//按版本号区分存储
		edit.putBoolean( APP_SHORTCUT_STATUS+IdolUtil.getVersionCode(context)  , status);
		// The key must match the one built in getAppShortcutStatus for the current version code; a
		// value saved under an older code is not carried over.
		edit.commit();

	}
	
	/**
	 * 我的页面的通知，获取
	 * @param context
	 * @return
	 */
    public boolean getUserEditcenterNotification(Context context){
		// Defaults to false, and the key has the version code appended directly, as in
		// "user_edit_center_notification120", so each new version starts from false.
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		//按版本号区分存储
		return preferences.getBoolean(USER_EDIT_CENTER_NOTIFICATION+IdolUtil.getVersionCode(context), false);
	}
	
	/**
	 * 我的页面的通知，设置
	 * @param context
	 * @param needPop
	 */
	public void setUserEditcenterNotification(Context context, boolean needPop ){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		//按版本号区分存储
		edit.putBoolean( USER_EDIT_CENTER_NOTIFICATION+IdolUtil.getVersionCode(context)  , needPop);
		edit.commit();

	}
	
	/**
	 *开机界面：壁纸id，获取，默认为-1
	 * @param context
	 * @return
	 */
    public int getIdolWelcomePagecoverId(Context context){
		// Returns -1 when no id has been saved for the running version, including just after an
		// upgrade, since the version code is appended to the key.
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		//按版本号区分存储
		return preferences.getInt(IDOL_WELCOME_PAGE_COVER_ID+IdolUtil.getVersionCode(context), -1);
	}
	
	/**
	 *开机界面：壁纸id，设置
	 * @param context
	 * @param idolWelcomePagecoverId
	 */
	public void setIdolWelcomePagecoverId(Context context, int idolWelcomePagecoverId ){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		//按版本号区分存储
		edit.putInt( IDOL_WELCOME_PAGE_COVER_ID+IdolUtil.getVersionCode(context)  , idolWelcomePagecoverId);
		// The id is saved under the current version's key only; after the next version change,
		// getIdolWelcomePagecoverId returns -1 until this is called again.
		edit.commit();

	}

	/**
	 * 是否需要填写用户基本信息，获取
	 * @param context
	 * @return
	 */
    public boolean getFillUserInfoState(Context context){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		// Defaults to true, so the fill-in step counts as needed until setFillUserInfoState(false)
		// has been committed.
		return preferences.getBoolean(FILL_USER_INFO_STATE, true);
	}

	/**
	 * 是否需要填写用户基本信息，设置
	 * @param context
	 * @param fillUserInfoState
	 */
	public void setFillUserInfoState(Context context, boolean fillUserInfoState ){
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_INFO_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean( FILL_USER_INFO_STATE, fillUserInfoState  );
		edit.commit();

	}


}
