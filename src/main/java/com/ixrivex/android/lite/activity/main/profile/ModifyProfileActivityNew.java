/*
 * Lets the current user edit a profile: nickname, idol, gender, birthday, location, sign, tags and
 * a list of experiences. onCreate fills the views from preference caches, then starts worker
 * threads that fetch the detail, tag and experience data. Each worker reports by posting a message
 * code to handler, and doHandlerStuff updates views and caches for that code. Edits come back as
 * broadcasts to MainReceiver or as the tag screen's result; they change the shown list at once
 * and, when online, the cache and the server. The return button, back key and save action send the
 * profile and broadcast the stored values.
 */
package com.ixrivex.android.lite.activity.main.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrivex.android.apis.bean.normal.NormalResponse;
import com.ixrivex.android.apis.bean.v2.UserExperience;
import com.ixrivex.android.apis.bean.v2.UserTag;
import com.ixrivex.android.apis.v2.GetUserExperienceAddRequest;
import com.ixrivex.android.apis.v2.GetUserExperienceAddResponse;
import com.ixrivex.android.apis.v2.GetUserExperienceListRequest;
import com.ixrivex.android.apis.v2.GetUserExperienceListResponse;
import com.ixrivex.android.apis.v2.GetUserExperienceRemoveRequest;
import com.ixrivex.android.apis.v2.GetUserExperienceRemoveResponse;
import com.ixrivex.android.apis.v2.GetUserInfoDetailRequest;
import com.ixrivex.android.apis.v2.GetUserInfoDetailResponse;
import com.ixrivex.android.apis.v2.GetUserInfoDetailSetRequest;
import com.ixrivex.android.apis.v2.GetUserInfoDetailSetResponse;
import com.ixrivex.android.apis.v2.GetUserTagListRequest;
import com.ixrivex.android.apis.v2.GetUserTagListResponse;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.v2.AllUserExperienceListParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.v2.UserTagListParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.support.http.HttpMethod;
import com.ixrivex.android.support.http.HttpUtility;
import com.ixrivex.android.support.http.error.HttpException;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.ListViewInScrollView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Two lists hold the experiences. userExperienceArrayListTemp is the working copy that the workers
 * and MainReceiver change. userExperienceArrayList is what the adapter shows; it is rebuilt by
 * clearing it and copying the working copy in. userNicknameNotexist decides whether a typed
 * nickname is written to the local cache on exit. Every network call runs on its own Thread
 * subclass and reports back only through handler.
 */
public class ModifyProfileActivityNew extends BaseActivity {

	private static final String TAG = ModifyProfileActivityNew.class.getName();
	private ScrollView scrollView;
	private RelativeLayout rootviewRelativeLayout;
	
	//titleBar
	private RelativeLayout titleBarRelativeLayout;
	private LinearLayout actionbarReturnLinearLayout;
	private TextView titleTextView;
	private LinearLayout moreLinearLayout;
	
	//个人资料
	private RelativeLayout basicDataRelativeLayout;
	private LinearLayout basicDataLinearLayout;
	private RelativeLayout basicDataNicknameRelativeLayout;
	private TextView basicDataNicknameTextView;
	private RelativeLayout basicDataIdolRelativeLayout;
	private TextView basicDataIdolTextView;
	private RelativeLayout basicDataGenderRelativeLayout;
	private TextView basicDataGenderTextView;
	private RelativeLayout basicDataBirthdayRelativeLayout;
	private TextView basicDataBirthdayTextView;
	private LinearLayout basicDataLocationLinearLayout;
	private TextView basicDataLocationTextView;
	
	//个人介绍
	private RelativeLayout basicPersonalRelativeLayout;
	private LinearLayout basicPersonalLinearLayout;
	private RelativeLayout basicPersonalsignRelativeLayout;
	private TextView basicPersonalsignEditText;
	private LinearLayout basicPersonaltagLinearLayout;
	private TextView basicPersonaltagTextView;
	
	//现场经历
	private RelativeLayout basicLiveRelativeLayout;
	private LinearLayout basicLiveLinearLayout;
	private RelativeLayout basicLiveListRelativeLayout;
	private ListViewInScrollView listview;
	private LinearLayout basicLiveAddLinearLayout;
	
	//读取
	private LinearLayout loadingDarkLinearLayout;
	 /**
	  * Spinner and label of the dark loading panel. The save action starts the rotation, and the
	  * set-detail result cases stop it with clearAnimation and hide both views again.
	  */
	 private ImageView refreshDarkImageView;
	 private TextView progressbarTextView;
	 
	 /**
	  * Overlay shown with setTransparentBgVisibility while a dialog or the loading panel is up.
	  * Its empty click listener makes it take taps while it is visible.
	  */
	 private LinearLayout transparentLinearLayout;

	 /**
	  * Each dialog is built once in onCreate and reused for every tap. Callers set fields such as
	  * the nickname or the birthday parts before calling show.
	  */
	 private ModifyProfileActivityNewNicknameDialog modifyProfileActivityNewNicknameDialog;
	 private ModifyProfileActivityNewGenderDialog modifyProfileActivityNewGenderDialog;
	 private ModifyProfileActivityNewBirthDayDialog modifyProfileActivityNewBirthDayDialog;
	 private ModifyProfileActivityNewLocationDialog modifyProfileActivityNewLocationDialog;
	 private ModifyProfileActivityNewExperienceDialog modifyProfileActivityNewExperienceDialog;
	 private ModifyProfileActivityNewExperienceEditDialog modifyProfileActivityNewExperienceEditDialog;
	 
	 
	 
	 /**
	  * Adapter over userExperienceArrayList. After each rebuild it is either set on the list view
	  * again or told notifyDataSetChanged.
	  */
	 private ModifyProfileActivityNewExperienceAdapter modifyProfileActivityNewExperienceAdapter;
	 
	 /**
	  * Target of every worker callback. myHandler passes each message, with this activity, to
	  * doHandlerStuff.
	  */
	 myHandler handler = new myHandler(this);
	 /**
	  * Registered in onCreate for seven in-app actions and unregistered in onDestroy.
	  */
	 private MainReceiver mainReceiver;
	 private int deviceWidth;
	 private int deviceHeight;
	 private float density;

	 private ImageManager imageManager;
	 private Context context;
	 private RestHttpUtil restHttpUtil;
	 
	 /**
	  * Result of the last nickname check. It is true when the name is the stored one or the server
	  * accepted it, and false when the server rejected it or the check threw. It starts true, so
	  * with no check at all the typed nickname is written locally on exit.
	  */
	 private boolean userNicknameNotexist = true;
	 
	 
	 /**
	  * Rows shown by the adapter. The field is never assigned again, only cleared and refilled
	  * from userExperienceArrayListTemp, so the adapter keeps the same list object.
	  */
	 private ArrayList<UserExperience> userExperienceArrayList = new ArrayList<UserExperience>();
	 /**
	  * Working copy of the experiences. It is seeded from the cache in onCreate, replaced by a
	  * non-empty server list, and changed in place by the add, modify and remove broadcasts.
	  */
	 private ArrayList<UserExperience> userExperienceArrayListTemp = new ArrayList<UserExperience>();
	 /**  String  get_id : 现场经历唯一id,新增时为null*/
	 private static final int FROM_ADD_USER_EXPERIENCE = 14001;
	 /**
	  * Stored under the "from" key of add-worker messages so the handler can tell a new experience
	  * from a changed one.
	  */
	 private static final int FROM_MODIFY_USER_EXPERIENCE = 14007;
	 /**
	  * Each worker posts one of these as msg.what when its request ends.
	  * INIT_USER_EXPERIENCE_ADD_DONE and INIT_USER_EXPERIENCE_ADD_FAIL also carry a Bundle holding
	  * from.
	  */
	 private static final int INIT_USER_TAG_LIST_DONE = 10041;
	 private static final int INIT_USER_TAG_LIST_FAIL = 10047;
	 private static final int INIT_USER_EXPERIENCE_DONE = 10071;
	 private static final int INIT_USER_EXPERIENCE_NETWORK_ERROR = 10072;
	 private static final int INIT_USER_EXPERIENCE_NO_RESULT = 10073;
	 private static final int INIT_USER_EXPERIENCE_ADD_DONE = 10074;
	 private static final int INIT_USER_EXPERIENCE_ADD_FAIL = 10075;
	 private static final int INIT_USER_EXPERIENCE_REMOVE_DONE = 10076;
	 private static final int INIT_USER_EXPERIENCE_REMOVE_FAIL = 10077;
	 private static final int INIT_GET_USER_INFO_DETAIL_DONE = 10078;
	 private static final int INIT_GET_USER_INFO_DETAIL_NETWORK_ERROR = 10079;
	 private static final int INIT_GET_USER_INFO_DETAIL_NO_RESULT = 10080;
	 private static final int INIT_SET_USER_INFO_DETAIL_DONE = 10081;
	 private static final int INIT_SET_USER_INFO_DETAIL_NETWORK_ERROR = 10082;
	 private static final int INIT_SET_USER_INFO_DETAIL_NO_RESULT = 10083;
	 /**
	  * Codes of the nickname check and of a save refused for the nickname. Only
	  * CHECKNICKNAME_NICKNAME_NOT_EXIST carries a Bundle.
	  */
	 private static final int INIT_USER_NICKNAME_EXIST = 1011;
	 private static final int CHECKNICKNAME_NICKNAME_NOT_EXIST = 1009;
	 private static final int CHECKNICKNAME_NICKNAME_EXIST = 1010;
	 /**
	  * Posted when a save fails with error code 10115; the handler then opens MainWelActivity.
	  */
	 private static final int USER_UN_LOGIN = 17441;
	 /**
	  * Worker modes. With MODE_INIT_REFRESH a worker posts its result code. With
	  * MODE_PULL_DOWN_REFRESH the get workers still update their caches but post nothing, and the
	  * set worker posts only on failure.
	  */
	 private static final int MODE_INIT_REFRESH = 10;
	 private static final int MODE_PULL_DOWN_REFRESH = 11;
	 
	 /**
	  * Handles each worker result on the handler: updates views, shows toasts, rebuilds or reloads
	  * the experience list, and after a confirmed save broadcasts the profile and finishes. Codes
	  * not listed fall through and do nothing.
	  */
	 public void doHandlerStuff(Message msg){
		 switch(msg.what){
		 // The name is usable, and setting the flag lets the exit paths store it locally. The
		 // nickName extra is only logged.
		 case CHECKNICKNAME_NICKNAME_NOT_EXIST:
			 Logger.LOG(TAG, ">>>>>>++++++"+"checknickname_nickname_not_exist"+">>>>");
			 Bundle bundle = msg.getData();
			 String nickName = bundle.getString("nickName");
			 Logger.LOG(TAG, ">>>>>>++++++"+"nickName"+" =="+nickName);
			 userNicknameNotexist = true;
			 break;
		 // The server rejected the name or the check threw. With the flag false, the exit paths
		 // skip writing the nickname to the cache.
		 case CHECKNICKNAME_NICKNAME_EXIST:
			 Logger.LOG(TAG, ">>>>>>++++++"+"checknickname_nickname_exist"+">>>>");
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_register_nickname_has_exist));
			userNicknameNotexist = false;
			 break;
		 // A save refused for the nickname: the loading panel and overlay are hidden and a failure
		 // toast is shown, but the activity stays open.
		 case INIT_USER_NICKNAME_EXIST:
			 Logger.LOG(TAG, ">>>>>>++++++"+"init_user_nickname_exist"+">>>>");
			 refreshDarkImageView.clearAnimation();
			 setTransparentBgVisibility(View.INVISIBLE);
			 loadingDarkLinearLayout.setVisibility(View.INVISIBLE);
			 refreshDarkImageView.setVisibility(View.INVISIBLE);
			 UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_user_info_fail));
			 break;
		 case INIT_USER_TAG_LIST_DONE:
			 Logger.LOG(TAG, ">>>>++++++++++"+"init_user_tag_list_done"+">>>>");
			 // Re-reads the tag list the worker just saved and joins the tags with ", ", with no
			 // separator after the last one. Tags a, b and c give "a, b, c"; an empty list gives
			 // empty text.
			 ArrayList<UserTag> userTagArrayList = UserTagListParamSharedPreference.getInstance().getUserTagListArrayList(context);
			 if(userTagArrayList != null ){
				 Logger.LOG(TAG, ">>>>>>++++++"+"userTagArrayList !=null"+">>>>>>");
				 String personalTag = "";
				 for(int i =0;i<userTagArrayList.size();i++){
					 UserTag userTag = userTagArrayList.get(i);
					 if(i == userTagArrayList.size()-1){
						 personalTag = personalTag+userTag.getTag();
					 }else{
						 personalTag = personalTag+userTag.getTag()+", ";
					 }
				 }
				 Logger.LOG(TAG, ">>>>>>++++++"+"personalTag"+" =="+personalTag);
				 basicPersonaltagTextView.setText(personalTag);
			 }else{
				 Logger.LOG(TAG, ">>>>>>++++++"+"userTagArrayList =="+"null"+">>>>>>");
			 }

			 break;
		 case INIT_USER_TAG_LIST_FAIL:
			 Logger.LOG(TAG, ">>>>++++++++++"+"init_user_tag_list_fail"+">>>>");
			 break;
		 case INIT_USER_EXPERIENCE_DONE:
			 Logger.LOG(TAG, ">>>>++++++++++"+"init_user_experience_done"+">>>>");
			 // Copies the working copy into the shown list and sets the adapter again, so the list
			 // view redraws from the new rows.
			 if(userExperienceArrayList != null && userExperienceArrayList.size() > 0){
				 userExperienceArrayList.clear();
			 }
			 for(int i=0;i<userExperienceArrayListTemp.size();i++){
				 userExperienceArrayList.add(userExperienceArrayListTemp.get(i));
			 }
			 modifyProfileActivityNewExperienceAdapter.setUserExperienceArrayList(userExperienceArrayList);
			 listview.setAdapter(modifyProfileActivityNewExperienceAdapter);
			 break;
		 case INIT_USER_EXPERIENCE_NETWORK_ERROR:
			 Logger.LOG(TAG, ">>>>++++++++++"+"init_user_experience_network_error"+">>>>");
			 break;
		 case INIT_USER_EXPERIENCE_NO_RESULT:
			 Logger.LOG(TAG, ">>>>++++++++++"+"init_user_experience_no_result"+">>>>");
			 break;
		 case INIT_USER_EXPERIENCE_ADD_DONE:
			 Logger.LOG(TAG, ">>>>++++++++++"+"init_user_experience_add_done"+">>>>");
			 Bundle addDoneBundle = msg.getData();
			 if(addDoneBundle != null){
				 Logger.LOG(TAG, ">>>>++++++++++"+"bundleExtra !=null"+">>>>");
				 // from is read from the Bundle the add worker set. getInt returns 0 when the key
				 // is missing, and 0 matches neither FROM_ code.
				 int from = addDoneBundle.getInt("from");
				 Logger.LOG(TAG, ">>>>++++++++++"+"from"+" =="+from);
				 // Only a new experience lacks the server's id; a changed one keeps its own, and a
				 // late reload could bring back one removed in the meantime.
				 if(from == FROM_ADD_USER_EXPERIENCE){
					 startInitGetUserExperienceListDataTask(MODE_INIT_REFRESH);
				 }
			 }
			 break;
		 case INIT_USER_EXPERIENCE_ADD_FAIL:
			 Logger.LOG(TAG, ">>>>++++++++++"+"init_user_experience_add_fail"+">>>>");
			 UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_fail));
			 // A failed add or change gets a toast and a reload from the server in init mode. If
			 // the server list is non-empty, the row already added or edited on screen is replaced
			 // when that reload posts INIT_USER_EXPERIENCE_DONE.
			 startInitGetUserExperienceListDataTask(MODE_INIT_REFRESH);
			 Bundle addFailBundle = msg.getData();
			 if(addFailBundle != null){
				 Logger.LOG(TAG, ">>>>++++++++++"+"bundleExtra !=null"+">>>>");
				 int from = addFailBundle.getInt("from");
				 Logger.LOG(TAG, ">>>>++++++++++"+"from"+" =="+from);
			 }
			 break;
		 // A confirmed remove needs no reload, because MainReceiver already dropped the row on
		 // screen and, when online, in the cache.
		 case INIT_USER_EXPERIENCE_REMOVE_DONE:
			 Logger.LOG(TAG, ">>>>++++++++++"+"init_user_experience_remove_done"+">>>>");
			 break;
		 case INIT_USER_EXPERIENCE_REMOVE_FAIL:
			 Logger.LOG(TAG, ">>>>++++++++++"+"init_user_experience_remove_fail"+">>>>");
			 UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_fail));
			 // A failed remove reloads in the same way. This brings the row back if the server
			 // still has it and returns a non-empty list.
			 startInitGetUserExperienceListDataTask(MODE_INIT_REFRESH);
			 break;
		 case INIT_GET_USER_INFO_DETAIL_DONE:
			 Logger.LOG(TAG, ">>>>++++++++++"+"init_get_user_info_detail_done"+">>>>");
			 // Shows the values the detail worker just wrote into UserParamSharedPreference; the
			 // birthday is the text the worker formatted from the server's number.
			 basicDataNicknameTextView.setText(UserParamSharedPreference.getInstance().getNickName(context));
			 basicDataIdolTextView.setText(UserParamSharedPreference.getInstance().getUserIdol(context));
			 basicDataGenderTextView.setText(UserParamSharedPreference.getInstance().getUserGender(context));
			 basicDataBirthdayTextView.setText(UserParamSharedPreference.getInstance().getUserBirthDay(context));
			 basicDataLocationTextView.setText(UserParamSharedPreference.getInstance().getUserLocationstr(context));
			 basicPersonalsignEditText.setText(UserParamSharedPreference.getInstance().getUserSign(context));
			 break;
		 case INIT_GET_USER_INFO_DETAIL_NETWORK_ERROR:
			 Logger.LOG(TAG, ">>>>++++++++++"+"init_get_user_info_detail_network_error"+">>>>");
			 break;
		 case INIT_GET_USER_INFO_DETAIL_NO_RESULT:
			 Logger.LOG(TAG, ">>>>++++++++++"+"init_get_user_info_detail_no_result"+">>>>");
			 break;
		 case INIT_SET_USER_INFO_DETAIL_DONE:
			 Logger.LOG(TAG, ">>>>++++++++++"+"init_set_user_info_detail_done"+">>>>");
			 // Reached only after a save started in MODE_INIT_REFRESH, which in this class is the
			 // save action.
			 UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_success));
			 refreshDarkImageView.clearAnimation();
			 setTransparentBgVisibility(View.INVISIBLE);
			 loadingDarkLinearLayout.setVisibility(View.INVISIBLE);
			 refreshDarkImageView.setVisibility(View.INVISIBLE);
			 // The sign and the on-screen nickname are written to the cache before the broadcast
			 // is built, so the broadcast carries them.
			 UserParamSharedPreference.getInstance().setUserSign(context, basicPersonalsignEditText.getText().toString());
			 Logger.LOG(TAG, ">>>>>>++++++"+"usersign"+" =="+UserParamSharedPreference.getInstance().getUserSign(context));
			 UserParamSharedPreference.getInstance().setNickName(context,basicDataNicknameTextView.getText().toString());
			 Logger.LOG(TAG,">>>>>>++++++"+"userNickname"+" =="+UserParamSharedPreference.getInstance().getNickName(context));
			 // setPackage limits the broadcast to this app. No receiver in this class listens for
			 // this action.
			 Intent intentBroadcast = new Intent();
			 intentBroadcast.setAction("update_personal_page_data_after_modify");
			 intentBroadcast.setPackage(context.getPackageName());
			 Bundle bundleExtra = new Bundle();
			 bundleExtra.putString("userid", UserParamSharedPreference.getInstance().getUserId(context));
			 bundleExtra.putString("usernickName", UserParamSharedPreference.getInstance().getNickName(context));
			 bundleExtra.putString("userIdol", UserParamSharedPreference.getInstance().getUserIdol(context));
			 String userGender = UserParamSharedPreference.getInstance().getUserGender(context);
			 // Gender is kept as display text. It is matched against the male and female resource
			 // strings and sent as "1" or "2", or as "-1" when it is null or matches neither.
			 if(userGender != null && userGender.equalsIgnoreCase(context.getResources().getString(R.string.idol_modify_profile_user_gender_male))){
				 bundleExtra.putString("userGender", "1");
			 }else if(userGender != null && userGender.equalsIgnoreCase(context.getResources().getString(R.string.idol_modify_profile_user_gender_female))){
				 bundleExtra.putString("userGender", "2");
			 }else{
				 bundleExtra.putString("userGender", "-1");
			 }
			 String userBirthDay = UserParamSharedPreference.getInstance().getUserBirthDay(context);
			 // The birthday is sent as the number StringUtil.convertToLong gives for the stored
			 // text in StringUtil.DATE_FORMAT. It is sent as "-1" when the text is null, empty or
			 // the word null.
			 long userBirthDayLon = StringUtil.convertToLong(userBirthDay, StringUtil.DATE_FORMAT);
			 Logger.LOG(TAG,">>>>>>++++++"+"userBirthDay"+" =="+userBirthDay);
			 Logger.LOG(TAG,">>>>>>++++++"+"userBirthDayLon"+" =="+userBirthDayLon);
			 if(userBirthDay != null && !userBirthDay.equalsIgnoreCase("") && !userBirthDay.equalsIgnoreCase("null")){
				 bundleExtra.putString("userBirthDay", ""+userBirthDayLon+"");
			 }else{
				 bundleExtra.putString("userBirthDay", "-1");
			 }
			 bundleExtra.putString("userSign", UserParamSharedPreference.getInstance().getUserSign(context));
			 Logger.LOG(TAG, ">>>>>>+++++++++++++++"+"usersign"+" =="+UserParamSharedPreference.getInstance().getUserSign(context));
			 bundleExtra.putString("userLocationFirst", UserParamSharedPreference.getInstance().getUserLocationFirst(context));
			 bundleExtra.putString("userLocationsecond", UserParamSharedPreference.getInstance().getUserLocationsecond(context));
			 bundleExtra.putString("userLocationstr", UserParamSharedPreference.getInstance().getUserLocationstr(context));
			 // Tags and experiences are read back from their caches. The broadcast therefore holds
			 // what the workers and MainReceiver last saved, not what the views show.
			 bundleExtra.putParcelableArrayList("userTag", UserTagListParamSharedPreference.getInstance().getUserTagListArrayList(context));
			 bundleExtra.putParcelableArrayList("userExperience", AllUserExperienceListParamSharedPreference.getInstance().getUserExperienceItemArrayList(context));
			 intentBroadcast.putExtras(bundleExtra);
			 context.sendBroadcast(intentBroadcast);
			 // Finishing here, after the server confirmed, is what ends the screen for the save
			 // action. The other exit paths finish or go back without waiting for a reply.
			 this.finish();
			 break;
		 case INIT_SET_USER_INFO_DETAIL_NETWORK_ERROR:
			 Logger.LOG(TAG, ">>>>++++++++++"+"init_set_user_info_detail_network_error"+">>>>");
			 UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_fail));
			 refreshDarkImageView.clearAnimation();
			 setTransparentBgVisibility(View.INVISIBLE);
			 loadingDarkLinearLayout.setVisibility(View.INVISIBLE);
			 refreshDarkImageView.setVisibility(View.INVISIBLE);
			 break;
		 // Every failed save ends here: a reply without ok "1", or any exception code except 10115
		 // and 10117. The user stays on the screen with the edits kept.
		 case INIT_SET_USER_INFO_DETAIL_NO_RESULT:
			 Logger.LOG(TAG, ">>>>++++++++++"+"init_set_user_info_detail_no_result"+">>>>");
			 UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_fail));
			 refreshDarkImageView.clearAnimation();
			 setTransparentBgVisibility(View.INVISIBLE);
			 loadingDarkLinearLayout.setVisibility(View.INVISIBLE);
			 refreshDarkImageView.setVisibility(View.INVISIBLE);
			 break;
		 case USER_UN_LOGIN: {
			 Logger.LOG(TAG, ">>>>++++++++++"+"用户未登录"+">>>>");
				// Opens the welcome screen as a new task with "from" set to
				// INIT_USER_TAG_LIST_FAIL. This activity is not finished here.
				Intent intent = new Intent();
				intent.setClass(context, MainWelActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle loginBundleExtra = new Bundle();
				loginBundleExtra.putInt("from", INIT_USER_TAG_LIST_FAIL);
				intent.putExtras(loginBundleExtra);
				context.startActivity(intent);
			 break; 
		 }
		 }
	 }
	 /**
	  * Holds the activity only through WeakReferenceHandler and forwards each message, with the
	  * activity, to doHandlerStuff.
	  */
	 private static class myHandler extends WeakReferenceHandler<ModifyProfileActivityNew> {

		 public myHandler(ModifyProfileActivityNew modifyProfileActivityNew) {
			 super(modifyProfileActivityNew);
		 }

		 @Override
		 public void handleMessage(ModifyProfileActivityNew modifyProfileActivityNew,
				 Message msg) {
			modifyProfileActivityNew.doHandlerStuff(msg);
		 }
	 }

	/**
	 * Builds the screen in a fixed order: the window feature before setContentView, the views
	 * looked up before the dialogs and listeners that use them, and cached values shown before the
	 * workers start, so the screen has data while the requests run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>++++++"+"onCreate"+">>>>");
		// 设置为无Title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// requestWindowFeature above must run before setContentView; Android throws if it is
		// called after content is set.
		setContentView(R.layout.main_activity_modify_profile_new);
		// context is this activity. The workers, listeners and MainReceiver use it for
		// preferences, resources, toasts and broadcasts.
		context = this;
		// Registers this screen in the app-wide activity list kept by IdolApplicationManager.
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);    
		density  = dm.density; 
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		imageManager = IdolApplication.getImageLoader();
		restHttpUtil = RestHttpUtil.getInstance(context);
		// Actions the receiver handles; each one is matched by name in MainReceiver.onReceive.
		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("activity_finish");
		mainIntentFilter.addAction("modify_profile_update_personal_data");
		mainIntentFilter.addAction("modify_profile_add_experience_data");
		mainIntentFilter.addAction("modify_profile_modify_experience_data");
		mainIntentFilter.addAction("modify_profile_remove_experience_data");
		mainIntentFilter.addAction("modify_profile_show_experience_data");
		mainIntentFilter.addAction("modify_profile_check_nickname_exist");
		mainReceiver = new MainReceiver();
		// From API 33 the receiver is registered as not exported, so other apps cannot reach it.
		// On older versions it is guarded by IdolBroadcastConfig.APP_BROADCAST_PERMISSION, which a
		// sender must hold.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(mainReceiver, mainIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(mainReceiver, mainIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
		}
		scrollView = (ScrollView)this.findViewById(R.id.scroll_view);
		rootviewRelativeLayout = (RelativeLayout)this.findViewById(R.id.rl_rootview);
		titleBarRelativeLayout = (RelativeLayout)this.findViewById(R.id.title_bar);
		actionbarReturnLinearLayout=  (LinearLayout)this.findViewById(R.id.ll_actionbar_return);
		titleTextView=  (TextView)this.findViewById(R.id.tv_title);
		moreLinearLayout = (LinearLayout)this.findViewById(R.id.ll_more);
		basicDataRelativeLayout = (RelativeLayout)this.findViewById(R.id.rl_basic_data);
		basicDataLinearLayout = (LinearLayout)this.findViewById(R.id.ll_basic_data);
		basicDataNicknameRelativeLayout = (RelativeLayout)this.findViewById(R.id.rl_basic_data_nickname);
		basicDataNicknameTextView = (TextView)this.findViewById(R.id.tv_basic_data_nickname);
		basicDataIdolRelativeLayout = (RelativeLayout)this.findViewById(R.id.rl_basic_data_idol);
		basicDataIdolTextView = (TextView)this.findViewById(R.id.tv_basic_data_idol);
		basicDataGenderRelativeLayout = (RelativeLayout)this.findViewById(R.id.rl_basic_data_gender);
		basicDataGenderTextView = (TextView)this.findViewById(R.id.tv_basic_data_gender);
		basicDataBirthdayRelativeLayout = (RelativeLayout)this.findViewById(R.id.rl_basic_databirthday);
		basicDataBirthdayTextView = (TextView)this.findViewById(R.id.tv_basic_data_databirthday);
		basicDataLocationLinearLayout = (LinearLayout)this.findViewById(R.id.ll_basic_location);
		basicDataLocationTextView = (TextView)this.findViewById(R.id.tv_basic_data_location);
		basicPersonalRelativeLayout = (RelativeLayout)this.findViewById(R.id.rl_basic_personal);
		basicPersonalLinearLayout = (LinearLayout)this.findViewById(R.id.ll_basic_personal);
		basicPersonalsignRelativeLayout = (RelativeLayout)this.findViewById(R.id.rl_basic_personal_sign);
		// The layout's EditText is held in a TextView field. getText on it returns the Editable
		// that the watcher below edits.
		basicPersonalsignEditText = (EditText)this.findViewById(R.id.edt_basic_personal_sign);
		basicPersonaltagLinearLayout = (LinearLayout)this.findViewById(R.id.ll_basic_personal_tag);
		basicPersonaltagTextView = (TextView)this.findViewById(R.id.tv_basic_personal_tag);
		basicLiveRelativeLayout = (RelativeLayout)this.findViewById(R.id.rl_basic_live);
		basicLiveLinearLayout = (LinearLayout)this.findViewById(R.id.ll_basic_live);
		basicLiveListRelativeLayout = (RelativeLayout)this.findViewById(R.id.rl_basic_live_list);
		listview = (ListViewInScrollView)this.findViewById(R.id.listview);
		basicLiveAddLinearLayout = (LinearLayout)this.findViewById(R.id.ll_basic_live_add);
		loadingDarkLinearLayout = (LinearLayout)this.findViewById(R.id.ll_loading_dark);
		refreshDarkImageView = (ImageView)this.findViewById(R.id.imgv_refresh_dark);
		progressbarTextView = (TextView)this.findViewById(R.id.tv_progressbar);
		transparentLinearLayout = (LinearLayout)this.findViewById(R.id.ll_transparent);
		// Each dialog Builder receives this activity as both arguments. The dialogs are created
		// once here and shown on demand.
		modifyProfileActivityNewNicknameDialog = new ModifyProfileActivityNewNicknameDialog.Builder(this, this).create();
		modifyProfileActivityNewGenderDialog = new ModifyProfileActivityNewGenderDialog.Builder(this, this).create();
		modifyProfileActivityNewBirthDayDialog = new ModifyProfileActivityNewBirthDayDialog.Builder(this, this).create();
		modifyProfileActivityNewLocationDialog = new ModifyProfileActivityNewLocationDialog.Builder(this, this).create();
		modifyProfileActivityNewExperienceDialog = new ModifyProfileActivityNewExperienceDialog.Builder(this, this).create();
		modifyProfileActivityNewExperienceEditDialog = new ModifyProfileActivityNewExperienceEditDialog.Builder(this, this).create();
		// First fill from the local cache. INIT_GET_USER_INFO_DETAIL_DONE later fills the same
		// views again with the server's values.
		basicDataNicknameTextView.setText(UserParamSharedPreference.getInstance().getNickName(context));
		basicDataIdolTextView.setText(UserParamSharedPreference.getInstance().getUserIdol(context));
		basicDataGenderTextView.setText(UserParamSharedPreference.getInstance().getUserGender(context));
		basicDataBirthdayTextView.setText(UserParamSharedPreference.getInstance().getUserBirthDay(context));
		basicDataLocationTextView.setText(UserParamSharedPreference.getInstance().getUserLocationstr(context));
		basicPersonalsignEditText.setText(UserParamSharedPreference.getInstance().getUserSign(context));
		
		// Same tag joining as the INIT_USER_TAG_LIST_DONE case. A null cache leaves the tag text
		// as the layout has it.
		ArrayList<UserTag> userTagArrayList = UserTagListParamSharedPreference.getInstance().getUserTagListArrayList(context);
		 if(userTagArrayList != null ){
			 Logger.LOG(TAG, ">>>>>>++++++"+"userTagArrayList !=null"+">>>>>>");
			 String personalTag = "";
			 for(int i =0;i<userTagArrayList.size();i++){
				 UserTag userTag = userTagArrayList.get(i);
				 if(i == userTagArrayList.size()-1){
					 personalTag = personalTag+userTag.getTag();
				 }else{
					 personalTag = personalTag+userTag.getTag()+", ";
				 }
			 }
			 Logger.LOG(TAG, ">>>>>>++++++"+"personalTag"+" =="+personalTag);
			 basicPersonaltagTextView.setText(personalTag);
		 }else{
			 Logger.LOG(TAG, ">>>>>>++++++"+"userTagArrayList =="+"null"+">>>>>>");
		 }

		// Removes spaces from the sign while it is typed, with a toast each time one is dropped.
		basicPersonalsignEditText.addTextChangedListener(new TextWatcher() { 
            public void onTextChanged(CharSequence s, int start, int before,int count) { 
            } 
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
            } 
            // Finds the first space. On the pass where i is 0 the substring is the whole text, so
            // k is an index into edt. It deletes that one character and stops. The delete calls
            // afterTextChanged again, which removes the next space, so "a b c" becomes "ab c" and
            // then "abc", with a toast each time.
            public void afterTextChanged(Editable edt) { 
            	try{
	            	String temp = edt.toString(); 
	            	boolean containInvalidchar = false;
	            	 for(int i=0;i<temp.length();i++ ){
	            		 
	            		 String tempsubStr = temp.substring(i);
	            		 char[] temCharArray = tempsubStr.toCharArray();
	            		 for(int k=0;k<temCharArray.length;k++){
	            			 if(temCharArray[k] == ' '){
	            				 containInvalidchar = true;
	            			 }else{
	            				 containInvalidchar = false;
	            			 }
	            			 if(containInvalidchar){
	            				 UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_blank_tip));
	            				 edt.delete(k, k+1);
	            				 break;
	            			 }
	            		 }
	            		 if(containInvalidchar){
	            			 break;
	            		 }
	            		 
	            	 }
            	}catch(Exception e){
            		Logger.LOG(TAG, e.toString());
            	}

            	} 
            }); 
		
		
		
		listview.setHaveScrollbar(false);
		listview.setDivider(null);
		listview.setCacheColorHint(0);
		listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter starts on the still-empty display list. Later rebuilds reuse this same
		// adapter.
		modifyProfileActivityNewExperienceAdapter = new ModifyProfileActivityNewExperienceAdapter(context, userExperienceArrayList);
		listview.setAdapter(modifyProfileActivityNewExperienceAdapter);
		// Return button: sends the profile in pull-down mode without waiting for the reply, stores
		// the sign and nickname locally, broadcasts the stored profile and finishes.
		actionbarReturnLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>++++++"+"actionbarReturnLinearLayout onClick"+">>>>>>");
				
				// The nickname becomes null when it equals the cached one, ignoring case. The set
				// worker then leaves the cached nickname alone.
				String userDataNickname = basicDataNicknameTextView.getText().toString();
				if(userDataNickname != null && userDataNickname.equalsIgnoreCase(UserParamSharedPreference.getInstance().getNickName(context))){
					Logger.LOG(TAG, ">>>>>>++++++"+"userDataNickname !=null"+">>>>>>");
					userDataNickname = null;//不改变
				}else{
					Logger.LOG(TAG, ">>>>>>++++++"+"userDataNickname ==null"+">>>>>>");
				}
				String userIdol = UserParamSharedPreference.getInstance().getUserIdol(context);
				String userGender = UserParamSharedPreference.getInstance().getUserGender(context);
				String userBirthDay = UserParamSharedPreference.getInstance().getUserBirthDay(context);
				// Gender text is mapped to "1" or "2" by comparing it with two literal strings.
				// Anything else, null included, becomes null.
				if(userGender != null && userGender.equalsIgnoreCase("男")){
					Logger.LOG(TAG, ">>>>>>++++++"+"userGender !=null"+">>>>>>");
					userGender = "1";
				}else if(userGender != null &&userGender.equalsIgnoreCase("女")){
					Logger.LOG(TAG, ">>>>>>++++++"+"userGender ==null"+">>>>>>");
					userGender = "2";
				}else{
					Logger.LOG(TAG, ">>>>>>++++++"+"userGender !=null"+">>>>>>");
					userGender = null;//不改变
				}
				String userLocationFirst = UserParamSharedPreference.getInstance().getUserLocationFirst(context);
				String userLocationsecond = UserParamSharedPreference.getInstance().getUserLocationsecond(context);
				String usersign = basicPersonalsignEditText.getText().toString();
				
				Logger.LOG(TAG, ">>>>>>+++++"+"userNickname"+" =="+userDataNickname);
				Logger.LOG(TAG, ">>>>>>+++++"+"userIdol"+" =="+userIdol);
				Logger.LOG(TAG, ">>>>>>+++++"+"userGender"+" =="+userGender);
				Logger.LOG(TAG, ">>>>>>+++++"+"userBirthDay"+" =="+userBirthDay);
				Logger.LOG(TAG, ">>>>>>+++++"+"userLocationFirst"+" =="+userLocationFirst);
				Logger.LOG(TAG, ">>>>>>+++++"+"userLocationsecond"+" =="+userLocationsecond);
				Logger.LOG(TAG, ">>>>>>+++++"+"usersign"+" =="+usersign);
				// Sent only when online, in MODE_PULL_DOWN_REFRESH, so success posts nothing. A
				// failure still posts INIT_SET_USER_INFO_DETAIL_NO_RESULT.
				if(IdolUtil.checkNet(context)){
					startInitsetUserInfoDetailDataTask(MODE_PULL_DOWN_REFRESH, userDataNickname, userIdol, userGender, userBirthDay, userLocationFirst, userLocationsecond, usersign);
				}
				// These local writes happen whether or not the request was sent or succeeds.
				UserParamSharedPreference.getInstance().setUserSign(context, basicPersonalsignEditText.getText().toString());
				Logger.LOG(TAG, ">>>>>>++++++"+"usersign"+" =="+UserParamSharedPreference.getInstance().getUserSign(context));
				// The on-screen nickname is stored only while userNicknameNotexist is true, that
				// is, unless the last check rejected it.
				if(!userNicknameNotexist){
					Logger.LOG(TAG, ">>>>>>++++++"+"~userNicknameNotexist"+" =="+"");
				}else{
					Logger.LOG(TAG, ">>>>>>++++++"+"userNicknameNotexist"+" =="+"");
					UserParamSharedPreference.getInstance().setNickName(context,basicDataNicknameTextView.getText().toString());
					Logger.LOG(TAG, ">>>>>>++++++"+"userNickname"+" =="+UserParamSharedPreference.getInstance().getNickName(context));
				}
				
	    		// Same broadcast as the save-success case, built from the cache after the writes
	    		// above.
	    		Intent intentBroadcast = new Intent();
	    		intentBroadcast.setAction("update_personal_page_data_after_modify");
	    		intentBroadcast.setPackage(context.getPackageName());
	    	    Bundle bundleExtra = new Bundle();
	    	    bundleExtra.putString("userid", UserParamSharedPreference.getInstance().getUserId(context));
	    	    bundleExtra.putString("usernickName", UserParamSharedPreference.getInstance().getNickName(context));
	    	    bundleExtra.putString("userIdol", UserParamSharedPreference.getInstance().getUserIdol(context));
	    	    String savedGender = UserParamSharedPreference.getInstance().getUserGender(context);
	    	    if(savedGender != null && savedGender.equalsIgnoreCase(context.getResources().getString(R.string.idol_modify_profile_user_gender_male))){
	    	    	bundleExtra.putString("userGender", "1");
	    		 }else if(savedGender != null && savedGender.equalsIgnoreCase(context.getResources().getString(R.string.idol_modify_profile_user_gender_female))){
	    			 bundleExtra.putString("userGender", "2");
	    		 }else{
	    			 bundleExtra.putString("userGender", "-1");
	    		 }
	    	    // Uses the userBirthDay read before the request; nothing in between changes the
	    	    // stored birthday.
	    	    long userBirthDayLon = StringUtil.convertToLong(userBirthDay, StringUtil.DATE_FORMAT);
	    	    Logger.LOG(TAG,">>>>>>++++++"+"userBirthDay"+" =="+userBirthDay);
	    	    Logger.LOG(TAG,">>>>>>++++++"+"userBirthDayLon"+" =="+userBirthDayLon);
	    		if(userBirthDay != null && !userBirthDay.equalsIgnoreCase("") && !userBirthDay.equalsIgnoreCase("null")){
	    			bundleExtra.putString("userBirthDay", ""+userBirthDayLon+"");
	    		}else{
	    			bundleExtra.putString("userBirthDay", "-1");
	    		}
	    	    bundleExtra.putString("userSign", UserParamSharedPreference.getInstance().getUserSign(context));
	    	    bundleExtra.putString("userLocationFirst", UserParamSharedPreference.getInstance().getUserLocationFirst(context));
		   	    bundleExtra.putString("userLocationsecond", UserParamSharedPreference.getInstance().getUserLocationsecond(context));
		   	    bundleExtra.putString("userLocationstr", UserParamSharedPreference.getInstance().getUserLocationstr(context));
				bundleExtra.putParcelableArrayList("userTag", UserTagListParamSharedPreference.getInstance().getUserTagListArrayList(context));
				bundleExtra.putParcelableArrayList("userExperience", AllUserExperienceListParamSharedPreference.getInstance().getUserExperienceItemArrayList(context));
	    	    intentBroadcast.putExtras(bundleExtra);
	    	    context.sendBroadcast(intentBroadcast);
				ModifyProfileActivityNew.this.finish();
			}
		});
		// Save action. With a network, it shows the loading panel and sends the profile in
		// MODE_INIT_REFRESH, so the screen stays until the handler gets the result. Without a
		// network it only shows a toast.
		moreLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>+++++"+"moreLinearLayout onClick"+">>>>>");
				
				if(IdolUtil.checkNet(context)){
					setTransparentBgVisibility(View.VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
       			    LinearInterpolator linearInterpolator = new LinearInterpolator(); 
       			    animation.setInterpolator(linearInterpolator);
       			    refreshDarkImageView.startAnimation(animation);
       			    progressbarTextView.setText(context.getResources().getString(R.string.idol_modify_profile_user_info_ing));
       			loadingDarkLinearLayout.setVisibility(View.VISIBLE);
       		    refreshDarkImageView.setVisibility(View.VISIBLE);
       		    
       		    // The sign is written to the cache first and then read back as the value sent. The
       		    // return button and back key send the view text directly instead.
       		    UserParamSharedPreference.getInstance().setUserSign(context, basicPersonalsignEditText.getText().toString());
    			Logger.LOG(TAG, ">>>>>>++++++"+"usersign"+" =="+UserParamSharedPreference.getInstance().getUserSign(context));
    			String userDataNickname = basicDataNicknameTextView.getText().toString();
				if(userDataNickname != null && userDataNickname.equalsIgnoreCase(UserParamSharedPreference.getInstance().getNickName(context))){
					Logger.LOG(TAG, ">>>>>>++++++"+"userDataNickname !=null"+">>>>>>");
					userDataNickname = null;//不改变
				}else{
					Logger.LOG(TAG, ">>>>>>++++++"+"userDataNickname ==null"+">>>>>>");
				}
				String userIdol = UserParamSharedPreference.getInstance().getUserIdol(context);
				String userGender = UserParamSharedPreference.getInstance().getUserGender(context);
				String userBirthDay = UserParamSharedPreference.getInstance().getUserBirthDay(context);
				if(userGender != null && userGender.equalsIgnoreCase("男")){
					Logger.LOG(TAG, ">>>>>>++++++"+"userGender !=null"+">>>>>>");
					userGender = "1";
				}else if(userGender != null && userGender.equalsIgnoreCase("女")){
					Logger.LOG(TAG, ">>>>>>++++++"+"userGender ==null"+">>>>>>");
					userGender = "2";
				}else{
					Logger.LOG(TAG, ">>>>>>++++++"+"userGender !=null"+">>>>>>");
					userGender = null;//不改变
				}
				String userLocationFirst = UserParamSharedPreference.getInstance().getUserLocationFirst(context);
				String userLocationsecond = UserParamSharedPreference.getInstance().getUserLocationsecond(context);
				String usersign = UserParamSharedPreference.getInstance().getUserSign(context);
				
				Logger.LOG(TAG, ">>>>>>+++++"+"userNickname"+" =="+userDataNickname);
				Logger.LOG(TAG, ">>>>>>+++++"+"userIdol"+" =="+userIdol);
				Logger.LOG(TAG, ">>>>>>+++++"+"userGender"+" =="+userGender);
				Logger.LOG(TAG, ">>>>>>+++++"+"userBirthDay"+" =="+userBirthDay);
				Logger.LOG(TAG, ">>>>>>+++++"+"userLocationFirst"+" =="+userLocationFirst);
				Logger.LOG(TAG, ">>>>>>+++++"+"userLocationsecond"+" =="+userLocationsecond);
				Logger.LOG(TAG, ">>>>>>+++++"+"usersign"+" =="+usersign);
       		    
				if(IdolUtil.checkNet(context)){
      		       startInitsetUserInfoDetailDataTask(MODE_INIT_REFRESH, userDataNickname, userIdol, userGender, userBirthDay, userLocationFirst, userLocationsecond, usersign);
      			}
				}else{
					 UIHelper.ToastMessage(context,context.getResources().getString(R.string.idol_init_network_error_msg));
    			}
				}
		});
		// This empty listener makes the overlay clickable, so taps that land on it are consumed.
		transparentLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>++++++"+"transparentLinearLayout onClick"+">>>>>>");
			
			}
		});
		// Shows the overlay and pre-fills the dialog with the name on screen. After show, it
		// clears the not-focusable flags and asks for a visible keyboard with resize, so the
		// dialog's input can take focus and typing.
		basicDataNicknameRelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>+++++"+"basicDataNicknameRelativeLayout onClick"+">>>>>");
				setTransparentBgVisibility(View.VISIBLE);
				modifyProfileActivityNewNicknameDialog.setNickName(basicDataNicknameTextView.getText().toString());
				modifyProfileActivityNewNicknameDialog.show();
				modifyProfileActivityNewNicknameDialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				modifyProfileActivityNewNicknameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				}
		});
		// The idol is edited in ModifyProfileActivityNewIdol, started without a request code, so
		// no result is read back here.
		basicDataIdolRelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>+++++"+"basicDataIdolRelativeLayout onClick"+">>>>>");
				Intent intent = new Intent();
				intent.setClass(context, ModifyProfileActivityNewIdol.class);
	    		context.startActivity(intent);
			}
		});
		basicDataGenderRelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>+++++"+"basicDataGenderRelativeLayout onClick"+">>>>>");
				setTransparentBgVisibility(View.VISIBLE);
				modifyProfileActivityNewGenderDialog.show();
				}
		});
		// Shows the overlay and opens the birthday dialog, preset from the cached birthday when
		// there is one.
		basicDataBirthdayRelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>+++++"+"basicDataBirthdayRelativeLayout onClick"+">>>>>");
				setTransparentBgVisibility(View.VISIBLE);
				String userBirthDay = UserParamSharedPreference.getInstance().getUserBirthDay(context);
				// The birthday is parsed with DATE_FORMAT_4 here, while the broadcasts use
				// DATE_FORMAT.
				long userBirthDayLon = StringUtil.convertToLong(userBirthDay, StringUtil.DATE_FORMAT_4);
				Logger.LOG(TAG, ">>>>>>+++++"+"userBirthDay"+" =="+userBirthDay);
				Logger.LOG(TAG, ">>>>>>+++++"+"userBirthDayLon"+" =="+userBirthDayLon);
				// When the stored text is null, empty or the word null, the dialog is shown
				// without preset values.
				if(userBirthDay != null && !userBirthDay.equalsIgnoreCase("") && !userBirthDay.equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>+++++"+"userBirthDay !=null"+">>>>>");
        			// Year, month and day strings come from three StringUtil formatters applied to
        			// the same long, and are set on the dialog before show.
        			String year = StringUtil.longToDateFormater9(userBirthDayLon);
        	    	String month = StringUtil.longToDateFormater10(userBirthDayLon);
        	    	String day = StringUtil.longToDateFormater26(userBirthDayLon);
        	    	Logger.LOG(TAG, ">>>>>>+++++"+"year"+" =="+year);
        	    	Logger.LOG(TAG, ">>>>>>+++++"+"month"+" =="+month);
        	    	Logger.LOG(TAG, ">>>>>>+++++"+"day"+" =="+day);
        			modifyProfileActivityNewBirthDayDialog.setYear(year);
        			modifyProfileActivityNewBirthDayDialog.setMonth(month);
        			modifyProfileActivityNewBirthDayDialog.setDay(day);
        			modifyProfileActivityNewBirthDayDialog.show();
				}else{
					Logger.LOG(TAG, ">>>>>>+++++"+"userBirthDay ==null"+">>>>>");
					modifyProfileActivityNewBirthDayDialog.show();
				}
				}
		});
		basicDataLocationLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>++++++"+"basicDataLocationLinearLayout onClick"+">>>>>>");
				setTransparentBgVisibility(View.VISIBLE);
				modifyProfileActivityNewLocationDialog.show();
				}
		});
		basicPersonaltagLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>+++++"+"basicPersonaltagLinearLayout onClick"+">>>>>");
				 Intent intent = new Intent();
	  			 intent.setClass(ModifyProfileActivityNew.this, ModifyProfileActivityNewUserTag.class);
	  			 // Request code 17000. onActivityResult acts on it only with result code 17001.
	  			 ModifyProfileActivityNew.this.startActivityForResult(intent, 17000);
				}
		});
		// Shows the overlay and opens the add dialog with its input focusable and the keyboard
		// visible.
		basicLiveAddLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>+++++"+"basicLiveAddLinearLayout onClick"+">>>>>");
				setTransparentBgVisibility(View.VISIBLE);
				modifyProfileActivityNewExperienceDialog.show();
				modifyProfileActivityNewExperienceDialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				modifyProfileActivityNewExperienceDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				}
		});

		// The local list shadows the field, so the cached items reach the field only through
		// this.userExperienceArrayListTemp.addAll.
		boolean cacheDataFinish = false;
		ArrayList<UserExperience> userExperienceArrayListTemp = AllUserExperienceListParamSharedPreference.getInstance().getUserExperienceItemArrayList(context);
		if(userExperienceArrayListTemp != null && userExperienceArrayListTemp.size() >0){
			Logger.LOG(TAG, ">>>>>>>==="+"userExperienceArrayListTemp"+" =="+userExperienceArrayListTemp);
			cacheDataFinish = true;
			this.userExperienceArrayListTemp.addAll(userExperienceArrayListTemp);
		}
		// With cached experiences, the list is shown at once and the experience reload runs in
		// pull-down mode. That reload refreshes the working copy and cache but posts no DONE, so
		// the rows on screen stay as cached. Detail and tags still load in init mode, so their
		// views update.
		if(cacheDataFinish){
			Logger.LOG(TAG, ">>>>>>====="+"必要的模块数据已全部缓存"+">>>>>>");
			if(userExperienceArrayList != null && userExperienceArrayList.size() > 0){
				userExperienceArrayList.clear();
			}
			// The display list is filled from the local cached list, which holds the same items
			// just added to the field.
			for(int i=0;i<userExperienceArrayListTemp.size();i++){
				userExperienceArrayList.add(userExperienceArrayListTemp.get(i));
			}
			modifyProfileActivityNewExperienceAdapter.setUserExperienceArrayList(userExperienceArrayList);
			listview.setAdapter(modifyProfileActivityNewExperienceAdapter);
			//刷新
			if(IdolUtil.checkNet(context)){
				
				startInitGetUserInfoDetailDataTask(MODE_INIT_REFRESH);//用户基本信息
				startInitGetUserTagListDataTask(MODE_INIT_REFRESH);//用户的标签
				startInitGetUserExperienceListDataTask(MODE_PULL_DOWN_REFRESH);//用户的经历
			}
		}else{
			// No cached experiences, so all three loads run in init mode and each posts its
			// result. Offline, only INIT_USER_EXPERIENCE_NETWORK_ERROR is posted, and the handler
			// just logs it.
			Logger.LOG(TAG, ">>>>>>====="+"必要的模块数据没有全部缓存"+">>>>>>");
			//刷新
			if(IdolUtil.checkNet(context)){
				startInitGetUserInfoDetailDataTask(MODE_INIT_REFRESH);//用户基本信息
				startInitGetUserTagListDataTask(MODE_INIT_REFRESH);//用户的标签
				startInitGetUserExperienceListDataTask(MODE_INIT_REFRESH);//用户的经历
			}else{
				handler.sendEmptyMessage(INIT_USER_EXPERIENCE_NETWORK_ERROR);
			}
		}
	}
	/**
	 * The lifecycle overrides up to onDestroy only log.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Logger.LOG(TAG, ">>>>"+"onStart"+">>>>");
	}
	@Override
	protected void onPause() {
		super.onPause();
		Logger.LOG(TAG, ">>>>"+"onPause"+">>>>");
	}
	@Override
	protected void onResume() {
		super.onResume();
		Logger.LOG(TAG, ">>>>"+"onResume"+">>>>");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Logger.LOG(TAG, ">>>>"+"onStop"+">>>>");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>"+"onDestroy"+">>>>");
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. The catch prints that instead of letting it escape onDestroy.
		try{
			if(mainReceiver != null){
				unregisterReceiver(mainReceiver);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Takes the edited tags from the tag screen: request code 17000 with result code 17001 and a
	 * "userTagList" list in the extras. Only the tag text is updated here; the tag cache is not
	 * written.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 17000 &&resultCode == 17001) {
			Bundle extras = data.getExtras();
		    ArrayList<UserTag> userTagArrayList = extras.getParcelableArrayList("userTagList");
		    if(userTagArrayList != null ){
				 Logger.LOG(TAG, ">>>>>>++++++"+"userTagArrayList !=null"+">>>>>>");
				 String personalTag = "";
				 for(int i =0;i<userTagArrayList.size();i++){
					 UserTag userTag = userTagArrayList.get(i);
					 if(i == userTagArrayList.size()-1){
						 personalTag = personalTag+userTag.getTag();
					 }else{
						 personalTag = personalTag+userTag.getTag()+", ";
					 }
				 }
				 Logger.LOG(TAG, ">>>>>>++++++"+"personalTag"+" =="+personalTag);
				 basicPersonaltagTextView.setText(personalTag);
			 }else{
				 Logger.LOG(TAG, ">>>>>>++++++"+"userTagArrayList =="+"null"+">>>>>>");
			 }
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Each start method builds a new worker thread and starts it at once. No reference to the
	 * thread is kept.
	 */
	public void startInitGetUserInfoDetailDataTask(int mode){
		Logger.LOG(TAG, ">>>>++++++"+"startInitGetUserInfoDetailDataTask"+">>>>>>>>>>>>>");
		InitGetUserInfoDetailDataTask initGetUserInfoDetailDataTask = new InitGetUserInfoDetailDataTask(mode);
		initGetUserInfoDetailDataTask.start();
	}
	public void startInitsetUserInfoDetailDataTask(int mode, String userNickname, String userIdol, String userGender, String userBirthDay, String userLocationFirst, String userLocationsecond, String usersign){
		Logger.LOG(TAG, ">>>>++++++"+"startInitsetUserInfoDetailDataTask"+">>>>>>>>>>>>>");
		InitsetUserInfoDetailDataTask initGetUserInfoDetailDataTask = new InitsetUserInfoDetailDataTask(mode, userNickname, userIdol, userGender, userBirthDay, userLocationFirst, userLocationsecond, usersign);
		initGetUserInfoDetailDataTask.start();
	}
	public void startInitGetUserTagListDataTask(int mode){
		Logger.LOG(TAG, ">>>>++++++"+"startInitGetUserTagListDataTask"+">>>>>>>>>>>>>");
		InitGetUserTagListDataTask initGetUserTagListDataTask = new InitGetUserTagListDataTask(mode);
		initGetUserTagListDataTask.start();
	}
	public void startInitGetUserExperienceListDataTask(int mode){
		Logger.LOG(TAG, ">>>>++++++"+"startInitGetUserExperienceListDataTask"+">>>>>>>>>>>>>");
		InitGetUserExperienceListDataTask initGetUserExperienceListDataTask = new InitGetUserExperienceListDataTask(mode);
		initGetUserExperienceListDataTask.start();
	}
	/**
	 * Callers pass FROM_ADD_USER_EXPERIENCE with a null _id for a new experience, or
	 * FROM_MODIFY_USER_EXPERIENCE with the row's _id for a change. The worker puts from back in
	 * its result Bundle.
	 */
	public void startInitAddUserExperienceDataTask(int mode, int from, String _id, String action, String year, String month, String day){
		Logger.LOG(TAG, ">>>>++++++"+"startInitAddUserExperienceDataTask"+">>>>>>>>>>>>>");
		InitAddUserExperienceDataTask initAddUserExperienceDataTask = new InitAddUserExperienceDataTask(mode,from,_id,action,year,month,day);
		initAddUserExperienceDataTask.start();
	}
	public void startInitRemoveUserExperienceDataTask(int mode, String id){
		Logger.LOG(TAG, ">>>>++++++"+"startInitRemoveUserExperienceDataTask"+">>>>>>>>>>>>>");
		InitRemoveUserExperienceDataTask initRemoveUserExperienceDataTask = new InitRemoveUserExperienceDataTask(mode,id);
		initRemoveUserExperienceDataTask.start();
	}
	/**
	 * Starts the nickname check. An unchanged name is answered at once; any other outcome arrives
	 * one second later through the handler.
	 */
	public void startCheckNickNameTask(String nickName){
		Logger.LOG(TAG, ">>>>>>++++++"+"startCheckNickNameTask"+">>>>>>");
		ChecknickNameTask checknickNameTask = new ChecknickNameTask(nickName);
		checknickNameTask.start();
	}
	/**
	 * Shows or hides the tap-taking overlay; callers pass View.VISIBLE or View.INVISIBLE.
	 */
	public void setTransparentBgVisibility(int visibility){
		 transparentLinearLayout.setVisibility(visibility);
    }
	/**
	 * Hides the soft keyboard of the window that holds view.
	 */
	public  void closeInputMethod(View view) {  
	    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
	}

	/**
	 * toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so this
	 * opens it only when it is closed.
	 */
	public  void openInputMethod() {  
	    InputMethodManager  inputMethodManager =  (InputMethodManager)  
	    		getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
	    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * Back key: runs the same save and broadcast as the return button, but does not finish here;
	 * super.onKeyDown does the usual back handling. Other keys go straight to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Sends only when online, in pull-down mode, with the view's sign text. The nickname
			// is null when unchanged ignoring case, and gender uses the same literal mapping as
			// the return button.
			if(IdolUtil.checkNet(context)){
				String newNickname = basicDataNicknameTextView.getText().toString();
				if(newNickname.equalsIgnoreCase(UserParamSharedPreference.getInstance().getNickName(context))){
					newNickname = null;//不改变
				}
				String newGender = UserParamSharedPreference.getInstance().getUserGender(context);
				newGender = "男".equalsIgnoreCase(newGender) ? "1" : ("女".equalsIgnoreCase(newGender) ? "2" : null);
				startInitsetUserInfoDetailDataTask(MODE_PULL_DOWN_REFRESH, newNickname, UserParamSharedPreference.getInstance().getUserIdol(context), newGender, UserParamSharedPreference.getInstance().getUserBirthDay(context), UserParamSharedPreference.getInstance().getUserLocationFirst(context), UserParamSharedPreference.getInstance().getUserLocationsecond(context), basicPersonalsignEditText.getText().toString());
			}
			// As with the return button, the sign and nickname are written locally whatever the
			// request does, and the broadcast repeats on every back press.
			UserParamSharedPreference.getInstance().setUserSign(context, basicPersonalsignEditText.getText().toString());
			Logger.LOG(TAG, ">>>>>>++++++"+"usersign"+" =="+UserParamSharedPreference.getInstance().getUserSign(context));
			if(!userNicknameNotexist){
				Logger.LOG(TAG, ">>>>>>++++++"+"~userNicknameNotexist"+" =="+"");
			}else{
				Logger.LOG(TAG, ">>>>>>++++++"+"userNicknameNotexist"+" =="+"");
				UserParamSharedPreference.getInstance().setNickName(context,basicDataNicknameTextView.getText().toString());
				Logger.LOG(TAG, ">>>>>>++++++"+"userNickname"+" =="+UserParamSharedPreference.getInstance().getNickName(context));
			}
			Intent intentBroadcast = new Intent();
			intentBroadcast.setAction("update_personal_page_data_after_modify");
			intentBroadcast.setPackage(context.getPackageName());
			Bundle bundleExtra = new Bundle();
			bundleExtra.putString("userid", UserParamSharedPreference.getInstance().getUserId(context));
			bundleExtra.putString("usernickName", UserParamSharedPreference.getInstance().getNickName(context));
			bundleExtra.putString("userIdol", UserParamSharedPreference.getInstance().getUserIdol(context));
			String userGender = UserParamSharedPreference.getInstance().getUserGender(context);
			if(userGender != null && userGender.equalsIgnoreCase(context.getResources().getString(R.string.idol_modify_profile_user_gender_male))){
				bundleExtra.putString("userGender", "1");
			}else if(userGender != null && userGender.equalsIgnoreCase(context.getResources().getString(R.string.idol_modify_profile_user_gender_female))){
				bundleExtra.putString("userGender", "2");
			}else{
				bundleExtra.putString("userGender", "-1");
			}
			String userBirthDay = UserParamSharedPreference.getInstance().getUserBirthDay(context);
			long userBirthDayLon = StringUtil.convertToLong(userBirthDay, StringUtil.DATE_FORMAT);
			Logger.LOG(TAG,">>>>>>++++++"+"userBirthDay"+" =="+userBirthDay);
			Logger.LOG(TAG,">>>>>>++++++"+"userBirthDayLon"+" =="+userBirthDayLon);
			if(userBirthDay != null && !userBirthDay.equalsIgnoreCase("") && !userBirthDay.equalsIgnoreCase("null")){
				bundleExtra.putString("userBirthDay", ""+userBirthDayLon+"");
			}else{
				bundleExtra.putString("userBirthDay", "-1");
			}
			bundleExtra.putString("userSign", UserParamSharedPreference.getInstance().getUserSign(context));
			bundleExtra.putString("userLocationFirst", UserParamSharedPreference.getInstance().getUserLocationFirst(context));
			bundleExtra.putString("userLocationsecond", UserParamSharedPreference.getInstance().getUserLocationsecond(context));
			bundleExtra.putString("userLocationstr", UserParamSharedPreference.getInstance().getUserLocationstr(context));
			bundleExtra.putParcelableArrayList("userTag", UserTagListParamSharedPreference.getInstance().getUserTagListArrayList(context));
			bundleExtra.putParcelableArrayList("userExperience", AllUserExperienceListParamSharedPreference.getInstance().getUserExperienceItemArrayList(context));
			intentBroadcast.putExtras(bundleExtra);
			context.sendBroadcast(intentBroadcast);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	/**
	 * Loads the user's detail from the server, writes each field into UserParamSharedPreference,
	 * then posts INIT_GET_USER_INFO_DETAIL_DONE. A null reply or a RestException posts
	 * INIT_GET_USER_INFO_DETAIL_NO_RESULT, which the handler only logs.
	 */
	class InitGetUserInfoDetailDataTask extends Thread{
		private int mode ;
		
		public int getMode() {
			return mode;
		}
		public void setMode(int mode) {
			this.mode = mode;
		}
		public InitGetUserInfoDetailDataTask(int mode){
			this.mode = mode;
		}
		@Override
		public void run() {
			super.run();
			// Channel id, IMEI and MAC come from IdolUtil. Every worker here passes them into its
			// request builder, the get requests together with the cached user id.
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>++++++"+"channelId"+" =="+channelId);
			Logger.LOG(TAG, ">>>>>++++++"+"imei"+" =="+imei);
			Logger.LOG(TAG, ">>>>>++++++"+"mac"+" =="+mac);
			final GetUserInfoDetailRequest getUserInfoDetailRequest = new GetUserInfoDetailRequest.Builder(channelId,imei,mac,UserParamSharedPreference.getInstance().getUserId(context)).create();
			restHttpUtil.request(getUserInfoDetailRequest, new ResponseListener<GetUserInfoDetailResponse>() {
				@Override
				public void onComplete(GetUserInfoDetailResponse response) {
					if(response != null){
						String userNickname = response.getNickname();
						String userIdol = response.getFavorite_star();
						int usersex = response.getSex();
						String userBirthDay = response.getBirthday();
						int userLocationFirst = response.getLocation_first();
						int userLocationsecond = response.getLocation_second();
						String userLocationstr = response.getLocation_str();
						String userSign = response.getSign();
						Logger.LOG(TAG, ">>>>>>++++++"+"userNickname"+" =="+userNickname);
						Logger.LOG(TAG, ">>>>>>++++++"+"userIdol"+" =="+userIdol);
						Logger.LOG(TAG, ">>>>>>++++++"+"usersex"+" =="+usersex);
						Logger.LOG(TAG, ">>>>>>++++++"+"userBirthDay"+" =="+userBirthDay);
						Logger.LOG(TAG, ">>>>>>++++++"+"userLocationFirst"+" =="+userLocationFirst);
						Logger.LOG(TAG, ">>>>>>++++++"+"userLocationsecond"+" =="+userLocationsecond);
						Logger.LOG(TAG, ">>>>>>++++++"+"userLocationstr"+" =="+userLocationstr);
						Logger.LOG(TAG, ">>>>>>++++++"+"userSign"+" =="+userSign);
						// Nickname and sign are overwritten even when the reply has them null.
						// Idol, gender and birthday keep their stored values when the reply has
						// none that can be used.
						UserParamSharedPreference.getInstance().setNickName(context, userNickname);//昵称
						UserParamSharedPreference.getInstance().setUserSign(context, userSign);
						if(userIdol != null && !userIdol.equalsIgnoreCase("") && !userIdol.equalsIgnoreCase("null")){
							UserParamSharedPreference.getInstance().setUserIdol(context, userIdol);//所关注偶像
						}else{
							Logger.LOG(TAG, ">>>>>>++++++"+"userIdol ==null"+">>>>>>");
						}
						// Gender is stored as the male or female resource text for sex 1 or 2. Any
						// other value leaves the stored gender as it was.
						if(usersex == 1){
							//男
							UserParamSharedPreference.getInstance().setUserGender(context, context.getResources().getString(R.string.idol_modify_profile_user_gender_male));//性别
						}else if(usersex == 2){
							//女
							UserParamSharedPreference.getInstance().setUserGender(context, context.getResources().getString(R.string.idol_modify_profile_user_gender_female));//性别
						}else{
							Logger.LOG(TAG, ">>>>>>++++++"+"usersex error"+">>>>>>");
						}
						// The server gives the birthday as a number inside a string.
						// Long.parseLong throws NumberFormatException for anything else. The
						// stored value is the text longToDateFormater25 makes from that number.
						if(userBirthDay != null && !userBirthDay.equalsIgnoreCase("") && !userBirthDay.equalsIgnoreCase("null")){
							Logger.LOG(TAG, ">>>>>>++++++"+"userBirthDay !=null"+">>>>>>");
							String userBirthDaystr = StringUtil.longToDateFormater25(Long.parseLong(userBirthDay));
							Logger.LOG(TAG, ">>>>>>++++++"+"userBirthDaystr"+" =="+userBirthDaystr);
							UserParamSharedPreference.getInstance().setUserBirthDay(context, userBirthDaystr);//生日
						}else{
							Logger.LOG(TAG, ">>>>>>++++++"+"userBirthDay ==null"+">>>>>>");
						}
						// Location codes are stored as decimal strings; for example 12 becomes
						// "12".
						UserParamSharedPreference.getInstance().setUserLocationFirst(context, ""+userLocationFirst+"");
						UserParamSharedPreference.getInstance().setUserLocationsecond(context, ""+userLocationsecond+"");
						// If the cached location text is null or equals the literal checked here,
						// the reply's text is stored as it is. Otherwise the reply's text is
						// stored unless it equals that literal, so a real cached place is not
						// replaced by it.
						if(UserParamSharedPreference.getInstance().getUserLocationstr(context) == null
								|| UserParamSharedPreference.getInstance().getUserLocationstr(context).equalsIgnoreCase("无")){
							Logger.LOG(TAG, ">>>>>>++++++"+"UserParamSharedPreference.getInstance.getUserLocationstr ==null"+">>>>>>");
							UserParamSharedPreference.getInstance().setUserLocationstr(context, userLocationstr);
						}else{
							Logger.LOG(TAG, ">>>>>>++++++"+"UserParamSharedPreference.getInstance.getUserLocationstr !=null"+">>>>>>");
							if(userLocationstr != null && userLocationstr.equalsIgnoreCase("无")){
								Logger.LOG(TAG, ">>>>>>++++++"+"userLocationstr ==无"+">>>>>>");
							}else{
								Logger.LOG(TAG, ">>>>>>++++++"+"userLocationstr !=无"+">>>>>>");
								UserParamSharedPreference.getInstance().setUserLocationstr(context, userLocationstr);
							}
						}
						handler.sendEmptyMessage(INIT_GET_USER_INFO_DETAIL_DONE);
					}else{
						handler.sendEmptyMessage(INIT_GET_USER_INFO_DETAIL_NO_RESULT);
					}
				}
				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>++++++"+"onRestException"+" =="+e.toString());
					handler.sendEmptyMessage(INIT_GET_USER_INFO_DETAIL_NO_RESULT);
				}
			});
	}
	}
	/**
	 * Sends the edited profile; callers pass null for an unchanged nickname or an unmatched
	 * gender. On ok "1" it stores a non-empty nickname and, only in MODE_INIT_REFRESH, posts
	 * INIT_SET_USER_INFO_DETAIL_DONE. Any other reply posts INIT_SET_USER_INFO_DETAIL_NO_RESULT in
	 * either mode, so mode changes only whether success is reported.
	 */
	class InitsetUserInfoDetailDataTask extends Thread{
		private int mode ;
		private String userNickname ;
		private String userIdol ;
		private String userGender ;
		private String userBirthDay ;
		private String userLocationFirst;
		private String userLocationsecond;
		private String usersign ;
		public int getMode() {
			return mode;
		}
		public void setMode(int mode) {
			this.mode = mode;
		}
		public String getUserNickname() {
			return userNickname;
		}
		public void setUserNickname(String userNickname) {
			this.userNickname = userNickname;
		}
		public String getUserIdol() {
			return userIdol;
		}
		public void setUserIdol(String userIdol) {
			this.userIdol = userIdol;
		}
		public String getUserGender() {
			return userGender;
		}
		public void setUserGender(String userGender) {
			this.userGender = userGender;
		}
		public String getUserBirthDay() {
			return userBirthDay;
		}
		public void setUserBirthDay(String userBirthDay) {
			this.userBirthDay = userBirthDay;
		}
		public String getUserLocationFirst() {
			return userLocationFirst;
		}
		public void setUserLocationFirst(String userLocationFirst) {
			this.userLocationFirst = userLocationFirst;
		}
		public String getUserLocationsecond() {
			return userLocationsecond;
		}
		public void setUserLocationsecond(String userLocationsecond) {
			this.userLocationsecond = userLocationsecond;
		}
		public String getUsersign() {
			return usersign;
		}
		public void setUsersign(String usersign) {
			this.usersign = usersign;
		}
		public InitsetUserInfoDetailDataTask(int mode, String userNickname, String userIdol, String userGender, String userBirthDay, String userLocationFirst, String userLocationsecond, String usersign){
			this.mode = mode;
			this.userNickname = userNickname;
			this.userIdol = userIdol;
			this.userGender = userGender;
			this.userBirthDay = userBirthDay;
			this.userLocationFirst = userLocationFirst;
			this.userLocationsecond = userLocationsecond;
			this.usersign = usersign;
		}
		@Override
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>++++++"+"channelId"+" =="+channelId);
			Logger.LOG(TAG, ">>>>>++++++"+"imei"+" =="+imei);
			Logger.LOG(TAG, ">>>>>++++++"+"mac"+" =="+mac);
			// The seven profile values go into GetUserInfoDetailSetRequest in this order. No user
			// id is passed here, unlike the get requests.
			final GetUserInfoDetailSetRequest getUserInfoDetailSetRequest = new GetUserInfoDetailSetRequest.Builder(channelId,imei,mac,userNickname, userIdol,userGender,userBirthDay,userLocationFirst,userLocationsecond,usersign).create();
			restHttpUtil.request(getUserInfoDetailSetRequest, new ResponseListener<GetUserInfoDetailSetResponse>() {
			@Override
			public void onComplete(GetUserInfoDetailSetResponse response) {
				if(response != null && response.ok != null && response.ok.equalsIgnoreCase("1")){
					// A null or empty nickname leaves the cached one as it is, so the null passed
					// for an unchanged name writes nothing.
					if(userNickname != null && !userNickname.equalsIgnoreCase("")){
						Logger.LOG(TAG, ">>>>>>++++++"+"userNickname !=null"+">>>>>>");
						UserParamSharedPreference.getInstance().setNickName(context, userNickname);
					}else{
						Logger.LOG(TAG, ">>>>>>++++++"+"userNickname ==null"+">>>>>>");
					}
					if(mode == MODE_INIT_REFRESH){
						Logger.LOG(TAG, ">>>>>>++++++"+"mode_init_refresh"+">>>>>");
						handler.sendEmptyMessage(INIT_SET_USER_INFO_DETAIL_DONE);
					}else{
						Logger.LOG(TAG, ">>>>>>++++++"+"mode_pull_down_refresh"+">>>>>");
					}
				}else{
					if(mode == MODE_INIT_REFRESH){
						Logger.LOG(TAG, ">>>>>>++++++"+"mode_init_refresh"+">>>>>");
						handler.sendEmptyMessage(INIT_SET_USER_INFO_DETAIL_NO_RESULT);
					}else{
						Logger.LOG(TAG, ">>>>>>++++++"+"mode_pull_down_refresh"+">>>>>");
						handler.sendEmptyMessage(INIT_SET_USER_INFO_DETAIL_NO_RESULT);
					}
				}
			}
			@Override
			public void onRestException(RestException e) {
				Logger.LOG(TAG, ">>>>>>++++++"+"onRestException"+" =="+e.toString());
				// 10115 posts USER_UN_LOGIN and 10117 posts INIT_USER_NICKNAME_EXIST. Every other
				// code, listed or not, posts INIT_SET_USER_INFO_DETAIL_NO_RESULT whatever the
				// mode.
				int errorcode = e.getCode();
				 switch (errorcode) {
				 case 10094:
					 //网络不可用
					 Logger.LOG(TAG, ">>>>++++++"+"onRestException "+"网络不可用"+">>>>");
					 if(mode == MODE_INIT_REFRESH){
							Logger.LOG(TAG, ">>>>>>++++++"+"mode_init_refresh"+">>>>>");
							handler.sendEmptyMessage(INIT_SET_USER_INFO_DETAIL_NO_RESULT);
						}else{
							Logger.LOG(TAG, ">>>>>>++++++"+"mode_pull_down_refresh"+">>>>>");
							handler.sendEmptyMessage(INIT_SET_USER_INFO_DETAIL_NO_RESULT);
						}
					break;
				 case 10096:
					 //服务器错误
					 Logger.LOG(TAG, ">>>>++++++"+"onRestException "+"服务器错误"+">>>>");
					 if(mode == MODE_INIT_REFRESH){
							Logger.LOG(TAG, ">>>>>>++++++"+"mode_init_refresh"+">>>>>");
							handler.sendEmptyMessage(INIT_SET_USER_INFO_DETAIL_NO_RESULT);
						}else{
							Logger.LOG(TAG, ">>>>>>++++++"+"mode_pull_down_refresh"+">>>>>");
							handler.sendEmptyMessage(INIT_SET_USER_INFO_DETAIL_NO_RESULT);
						}
					 break;
				 case 10097:
					 //网络错误
					 Logger.LOG(TAG, ">>>>"+"onRestException "+"网络错误"+">>>>");
					 if(mode == MODE_INIT_REFRESH){
							Logger.LOG(TAG, ">>>>>>++++++"+"mode_init_refresh"+">>>>>");
							handler.sendEmptyMessage(INIT_SET_USER_INFO_DETAIL_NO_RESULT);
						}else{
							Logger.LOG(TAG, ">>>>>>++++++"+"mode_pull_down_refresh"+">>>>>");
							handler.sendEmptyMessage(INIT_SET_USER_INFO_DETAIL_NO_RESULT);
						}
					 break;
				 case 10098:
					 //服务器响应超时
					 Logger.LOG(TAG, ">>>>"+"onRestException "+"服务器响应超时"+">>>>");
					 if(mode == MODE_INIT_REFRESH){
							Logger.LOG(TAG, ">>>>>>++++++"+"mode_init_refresh"+">>>>>");
							handler.sendEmptyMessage(INIT_SET_USER_INFO_DETAIL_NO_RESULT);
						}else{
							Logger.LOG(TAG, ">>>>>>++++++"+"mode_pull_down_refresh"+">>>>>");
							handler.sendEmptyMessage(INIT_SET_USER_INFO_DETAIL_NO_RESULT);
						}
					 break;
				 case 10099:
					 //服务器请求超时
					 Logger.LOG(TAG, ">>>>"+"onRestException "+"服务器请求超时"+">>>>");
					 if(mode == MODE_INIT_REFRESH){
							Logger.LOG(TAG, ">>>>>>++++++"+"mode_init_refresh"+">>>>>");
							handler.sendEmptyMessage(INIT_SET_USER_INFO_DETAIL_NO_RESULT);
						}else{
							Logger.LOG(TAG, ">>>>>>++++++"+"mode_pull_down_refresh"+">>>>>");
							handler.sendEmptyMessage(INIT_SET_USER_INFO_DETAIL_NO_RESULT);
						}
					 break;
				 case 10114:
					 //登陆失败
					 Logger.LOG(TAG, ">>>>"+"onRestException "+"登陆失败"+">>>>");
					 handler.sendEmptyMessage(INIT_SET_USER_INFO_DETAIL_NO_RESULT);
					 break;
				 case 10115:
					 //用户没有登陆
					 Logger.LOG(TAG, ">>>>"+"onRestException "+"用户没有登陆"+">>>>");
					 handler.sendEmptyMessage(USER_UN_LOGIN);
					 break;
				 case 10117:
					 //昵称已被使用
					 Logger.LOG(TAG, ">>>>"+"onRestException "+"昵称已被使用"+">>>>");
					 handler.sendEmptyMessage(INIT_USER_NICKNAME_EXIST);
					 break;
				 default:
					 handler.sendEmptyMessage(INIT_SET_USER_INFO_DETAIL_NO_RESULT);
					 break;
				 }
			}
		});
	}
	}
	/**
	 * Sends one experience for adding or changing. Every outcome posts a Message whose Bundle
	 * holds from: INIT_USER_EXPERIENCE_ADD_DONE on ok "1", and INIT_USER_EXPERIENCE_ADD_FAIL for
	 * any other reply or a RestException.
	 */
	class InitAddUserExperienceDataTask extends Thread{
		private int mode;
		private int from;
		private String _id;
		private String action;
		private String year;
		private String month;
		private String day;
		public int getMode() {
			return mode;
		}
		public void setMode(int mode) {
			this.mode = mode;
		}
		public int getFrom() {
			return from;
		}
		public void setFrom(int from) {
			this.from = from;
		}
		public String get_id() {
			return _id;
		}
		public void set_id(String _id) {
			this._id = _id;
		}
		public String getAction() {
			return action;
		}
		public void setAction(String action) {
			this.action = action;
		}
		public String getYear() {
			return year;
		}
		public void setYear(String year) {
			this.year = year;
		}
		public String getMonth() {
			return month;
		}
		public void setMonth(String month) {
			this.month = month;
		}
		public String getDay() {
			return day;
		}
		public void setDay(String day) {
			this.day = day;
		}		
		public InitAddUserExperienceDataTask(int mode,int from, String _id, String action, String year, String month, String day){
			this.mode = mode;
			this.from = from;
			this._id = _id;
			this.action = action;
			this.year = year;
			this.month = month;
			this.day = day;
		}
		@Override
		public void run() {
			super.run();
        	String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>++++++"+"channelId"+" =="+channelId);
			Logger.LOG(TAG, ">>>>>++++++"+"imei"+" =="+imei);
			Logger.LOG(TAG, ">>>>>++++++"+"mac"+" =="+mac);
			// The same request type serves both adding and changing; only _id differs between the
			// two.
			final GetUserExperienceAddRequest getUserExperienceListRequest = new GetUserExperienceAddRequest.Builder(channelId,imei,mac,_id,action,year,month,day).create();
			restHttpUtil.request(getUserExperienceListRequest, new ResponseListener<GetUserExperienceAddResponse>() {
				@Override
				public void onComplete(GetUserExperienceAddResponse response) {
					if(response != null && response.ok != null && response.ok.equalsIgnoreCase("1")){
						Logger.LOG(TAG, ">>>>>>++++++"+"response !=null"+">>>>>>");
						// from is copied into the message Bundle so the handler can choose its
						// follow-up.
						Message message = Message.obtain();
						message.what = INIT_USER_EXPERIENCE_ADD_DONE;
						Bundle bundleExtra = new Bundle();
						bundleExtra.putInt("from", from);
						message.setData(bundleExtra);
						handler.sendMessage(message);
					}else{
						Logger.LOG(TAG, ">>>>>>++++++"+"response ==null"+">>>>>>");
						Message message = Message.obtain();
						message.what = INIT_USER_EXPERIENCE_ADD_FAIL;
						Bundle bundleExtra = new Bundle();
						bundleExtra.putInt("from", from);
						message.setData(bundleExtra);
						handler.sendMessage(message);
					}
				}
				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>++++++"+"onRestException"+" =="+e.toString());
					Message message = Message.obtain();
					message.what = INIT_USER_EXPERIENCE_ADD_FAIL;
					Bundle bundleExtra = new Bundle();
					bundleExtra.putInt("from", from);
					message.setData(bundleExtra);
					handler.sendMessage(message);
				}
			});
		}
	}
	/**
	 * Deletes one experience by _id. ok "1" posts INIT_USER_EXPERIENCE_REMOVE_DONE; any other
	 * reply, or a RestException, posts INIT_USER_EXPERIENCE_REMOVE_FAIL.
	 */
	class InitRemoveUserExperienceDataTask extends Thread{
		private int mode;
		private String _id;
		public int getMode() {
			return mode;
		}
		public void setMode(int mode) {
			this.mode = mode;
		}
		public String get_id() {
			return _id;
		}
		public void set_id(String _id) {
			this._id = _id;
		}
		public InitRemoveUserExperienceDataTask(int mode,String _id){
			this.mode = mode;
			this._id = _id;
		}
		@Override
		public void run() {
			super.run();
        	String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>++++++"+"channelId"+" =="+channelId);
			Logger.LOG(TAG, ">>>>>++++++"+"imei"+" =="+imei);
			Logger.LOG(TAG, ">>>>>++++++"+"mac"+" =="+mac);
			final GetUserExperienceRemoveRequest getUserExperienceRemoveRequest = new GetUserExperienceRemoveRequest.Builder(channelId,imei,mac,_id).create();
			restHttpUtil.request(getUserExperienceRemoveRequest, new ResponseListener<GetUserExperienceRemoveResponse>() {
				@Override
				public void onComplete(GetUserExperienceRemoveResponse response) {
					if(response != null && response.ok != null && response.ok.equalsIgnoreCase("1")){
						Logger.LOG(TAG, ">>>>>>++++++"+"response !=null"+">>>>>>");
						handler.sendEmptyMessage(INIT_USER_EXPERIENCE_REMOVE_DONE);
					}else{
						Logger.LOG(TAG, ">>>>>>++++++"+"response ==null"+">>>>>>");
						handler.sendEmptyMessage(INIT_USER_EXPERIENCE_REMOVE_FAIL);
					}
				}
				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>++++++"+"onRestException"+" =="+e.toString());
					handler.sendEmptyMessage(INIT_USER_EXPERIENCE_REMOVE_FAIL);
				}
			});
		}
	}
	/**
	 * Fetches the tag names, wraps each in a UserTag with tagOn 0, and saves the list to
	 * UserTagListParamSharedPreference. Only MODE_INIT_REFRESH posts a result: DONE after saving,
	 * or FAIL for a null reply, a null or empty list, or a RestException.
	 */
	class InitGetUserTagListDataTask extends Thread{
		private int mode ;
		
		public int getMode() {
			return mode;
		}
		public void setMode(int mode) {
			this.mode = mode;
		}
		public InitGetUserTagListDataTask(int mode){
			this.mode = mode;
		}
		@Override
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>++++++"+"channelId"+" =="+channelId);
			Logger.LOG(TAG, ">>>>>++++++"+"imei"+" =="+imei);
			Logger.LOG(TAG, ">>>>>++++++"+"mac"+" =="+mac);
        	final GetUserTagListRequest getUserTagListRequest = new GetUserTagListRequest.Builder(channelId,imei,mac,UserParamSharedPreference.getInstance().getUserId(context)).create();
        	restHttpUtil.request(getUserTagListRequest, new ResponseListener<GetUserTagListResponse>() {
				@Override
				public void onComplete(GetUserTagListResponse response) {
					if(response != null ){
						String[] userTagItemList = response.list;
		        		// A null or empty list is not saved, so the cached tags stay as they were.
		        		if(userTagItemList != null && userTagItemList.length > 0){
		        			ArrayList<UserTag> userTagArrayList = new ArrayList<UserTag>();
		            		for(int i=0;i<userTagItemList.length;i++){
		            			String tag = userTagItemList[i];
		            			UserTag userTag = new UserTag();
		            			userTag.setTag(tag);
		            			userTag.setTagOn(0);
		            			userTagArrayList.add(userTag);
		            		}
		            		// The whole cached tag list is replaced by the server's names, in the
		            		// server's order.
		            		UserTagListParamSharedPreference.getInstance().setUserTagListArrayList(context, userTagArrayList);
		            		if(mode == MODE_INIT_REFRESH){
		    					Logger.LOG(TAG, ">>>>>>++++++"+"mode_init_refresh"+">>>>>");
		    					handler.sendEmptyMessage(INIT_USER_TAG_LIST_DONE);	
		    				}else{
		    					Logger.LOG(TAG, ">>>>>>++++++"+"mode_pull_down_refresh"+">>>>>");
		    				}
		        		}else{
		        			if(mode == MODE_INIT_REFRESH){
		    					Logger.LOG(TAG, ">>>>>>++++++"+"mode_init_refresh"+">>>>>");
		    					handler.sendEmptyMessage(INIT_USER_TAG_LIST_FAIL);	
		    				}else{
		    					Logger.LOG(TAG, ">>>>>>++++++"+"mode_pull_down_refresh"+">>>>>");
		    				}
		        		}
					}else{
						if(mode == MODE_INIT_REFRESH){
	    					Logger.LOG(TAG, ">>>>>>++++++"+"mode_init_refresh"+">>>>>");
	    					handler.sendEmptyMessage(INIT_USER_TAG_LIST_FAIL);	
	    				}else{
	    					Logger.LOG(TAG, ">>>>>>++++++"+"mode_pull_down_refresh"+">>>>>");
	    				}
					}
				}
				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>++++++"+"onRestException"+" =="+e.toString());
					if(mode == MODE_INIT_REFRESH){
						Logger.LOG(TAG, ">>>>>>++++++"+"mode_init_refresh"+">>>>>");
						handler.sendEmptyMessage(INIT_USER_TAG_LIST_FAIL);
					}else{
						Logger.LOG(TAG, ">>>>>>++++++"+"mode_pull_down_refresh"+">>>>>");
					}
				}
        	});
	}
	}
	/**
	 * Fetches the experience list. A non-empty reply replaces the working copy and the cache; in
	 * MODE_INIT_REFRESH it then posts INIT_USER_EXPERIENCE_DONE so the handler copies it to the
	 * screen. A null reply, an empty list or a RestException leaves both untouched and, in init
	 * mode, posts INIT_USER_EXPERIENCE_NO_RESULT.
	 */
	class InitGetUserExperienceListDataTask extends Thread{
		private int mode ;
		
		public int getMode() {
			return mode;
		}
		public void setMode(int mode) {
			this.mode = mode;
		}
		public InitGetUserExperienceListDataTask(int mode){
			this.mode = mode;
		}
		@Override
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>++++++"+"channelId"+" =="+channelId);
			Logger.LOG(TAG, ">>>>>++++++"+"imei"+" =="+imei);
			Logger.LOG(TAG, ">>>>>++++++"+"mac"+" =="+mac);
			final GetUserExperienceListRequest getUserExperienceListRequest = new GetUserExperienceListRequest.Builder(channelId,imei,mac,UserParamSharedPreference.getInstance().getUserId(context)).create();
			restHttpUtil.request(getUserExperienceListRequest, new ResponseListener<GetUserExperienceListResponse>() {
				@Override
				public void onComplete(GetUserExperienceListResponse response) {
					if(response != null ){
						UserExperience[] userExperienceItemList = response.list;
		        		if(userExperienceItemList != null && userExperienceItemList.length > 0){
		        			// The working copy is cleared only once the reply has items. This
		        			// callback writes the same field that MainReceiver changes.
		        			if(userExperienceArrayListTemp != null && userExperienceArrayListTemp.size() >0){
		        				userExperienceArrayListTemp.clear();
		        			}
		        			for(int i=0;i<userExperienceItemList.length;i++){
		        				userExperienceArrayListTemp.add(userExperienceItemList[i]);
		        				UserExperience userExperience = userExperienceItemList[i];
		        				// itemType 0 is set on each item after it is added. The list holds
		        				// the same object, so the change shows in the working copy and in
		        				// the saved cache.
		        				userExperience.setItemType(0);
		        				String _id = userExperience.get_id();
		        				String action = userExperience.getAction();
		        				String year = userExperience.getYear();
		        				String month = userExperience.getMonth();
		        				String day = userExperience.getDay();
		        				Logger.LOG(TAG, ">>>>"+"++++++"+"_id"+" =="+_id);
		        				Logger.LOG(TAG, ">>>>"+"++++++"+"action"+" =="+action);
		        				Logger.LOG(TAG, ">>>>"+"++++++"+"year"+" =="+year);
		        				Logger.LOG(TAG, ">>>>"+"++++++"+"month"+">>>>"+month);
		        				Logger.LOG(TAG, ">>>>"+"++++++"+"day"+">>>>"+day);
		        			}
		        			AllUserExperienceListParamSharedPreference.getInstance().setUserExperienceItemArrayList(context, userExperienceArrayListTemp);
		        			if(mode == MODE_INIT_REFRESH){
		    					Logger.LOG(TAG, ">>>>>>++++++"+"mode_init_refresh"+">>>>>");
		    					handler.sendEmptyMessage(INIT_USER_EXPERIENCE_DONE);	
		    				}else{
		    					Logger.LOG(TAG, ">>>>>>++++++"+"mode_pull_down_refresh"+">>>>>");
		    				}
		        		}else{
		        			if(mode == MODE_INIT_REFRESH){
		    					Logger.LOG(TAG, ">>>>>>++++++"+"mode_init_refresh"+">>>>>");
		    					handler.sendEmptyMessage(INIT_USER_EXPERIENCE_NO_RESULT);	
		    				}else{
		    					Logger.LOG(TAG, ">>>>>>++++++"+"mode_pull_down_refresh"+">>>>>");
		    				}
		        		}
					}else{
						if(mode == MODE_INIT_REFRESH){
	    					Logger.LOG(TAG, ">>>>>>++++++"+"mode_init_refresh"+">>>>>");
	    					handler.sendEmptyMessage(INIT_USER_EXPERIENCE_NO_RESULT);	
	    				}else{
	    					Logger.LOG(TAG, ">>>>>>++++++"+"mode_pull_down_refresh"+">>>>>");
	    				}
					}
				}
				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>++++++"+"onRestException"+" =="+e.toString());
					if(mode == MODE_INIT_REFRESH){
						Logger.LOG(TAG, ">>>>>>++++++"+"mode_init_refresh"+">>>>>");
						handler.sendEmptyMessage(INIT_USER_EXPERIENCE_NO_RESULT);
					}else{
						Logger.LOG(TAG, ">>>>>>++++++"+"mode_pull_down_refresh"+">>>>>");
					}
				}
        	});
	}
	}
	/**
	 * Handles the in-app actions registered in onCreate by matching intent.getAction by name.
	 * Experience actions first change the working copy and rebuild the screen. Only when online do
	 * they apply the same change to the cached list and start the server task; offline, the change
	 * stays on screen only.
	 */
	class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("activity_finish")){
				 ModifyProfileActivityNew.this.finish();
			}
			else if(intent.getAction().equals("modify_profile_update_personal_data")){
				// Re-reads every profile field from UserParamSharedPreference into the views.
				Logger.LOG(TAG, ">>>>>>++++++"+"modify_profile_update_personal_data"+">>>>>>");
				basicDataNicknameTextView.setText(UserParamSharedPreference.getInstance().getNickName(context));
				basicDataIdolTextView.setText(UserParamSharedPreference.getInstance().getUserIdol(context));
				basicDataGenderTextView.setText(UserParamSharedPreference.getInstance().getUserGender(context));
				basicDataBirthdayTextView.setText(UserParamSharedPreference.getInstance().getUserBirthDay(context));
				basicDataLocationTextView.setText(UserParamSharedPreference.getInstance().getUserLocationstr(context));
				basicPersonalsignEditText.setText(UserParamSharedPreference.getInstance().getUserSign(context));
			}else if(intent.getAction().equals("modify_profile_add_experience_data")){
				Logger.LOG(TAG, ">>>>>>++++++"+"modify_profile_add_experience_data"+">>>>>>");
				UserExperience userExperience = (UserExperience)intent.getExtras().getParcelable("userExperience");
				// An add needs a parcelable "userExperience" with a non-null action; otherwise it
				// is only logged.
				if(userExperience != null && userExperience.getAction() != null){
					Logger.LOG(TAG, ">>>>>>++++++"+"userExperience !=null"+">>>>>>");
					// The new row is appended to the working copy and shown through
					// notifyDataSetChanged on the same adapter.
					userExperienceArrayListTemp.add(userExperience);
					if(userExperienceArrayList != null && userExperienceArrayList.size() > 0){
						 userExperienceArrayList.clear();
					 }
					 for(int i=0;i<userExperienceArrayListTemp.size();i++){
						 userExperienceArrayList.add(userExperienceArrayListTemp.get(i));
					 }
					 modifyProfileActivityNewExperienceAdapter.setUserExperienceArrayList(userExperienceArrayList);
					 modifyProfileActivityNewExperienceAdapter.notifyDataSetChanged();
					 if(IdolUtil.checkNet(ModifyProfileActivityNew.this.context)){
						 ArrayList<UserExperience> userExperienceArrayList = AllUserExperienceListParamSharedPreference.getInstance().getUserExperienceItemArrayList(context);
							if(userExperienceArrayList == null){
								userExperienceArrayList = new ArrayList<UserExperience>();
							}
							// The cached copy gets only the action and date, with no _id. After a
							// successful add, the init-mode reload replaces the working copy and
							// cache with the server's list, ids included, when that list is
							// non-empty.
							UserExperience userExperienceToAdd = new UserExperience();
							userExperienceToAdd.setAction(userExperience.getAction());
							userExperienceToAdd.setYear(userExperience.getYear());
							userExperienceToAdd.setMonth(userExperience.getMonth());
							userExperienceToAdd.setDay(userExperience.getDay());
							userExperienceArrayList.add(userExperienceToAdd);
							AllUserExperienceListParamSharedPreference.getInstance().setUserExperienceItemArrayList(context, userExperienceArrayList);
						 // _id is null and from is FROM_ADD_USER_EXPERIENCE, which tells the
						 // handler to reload after success.
						 startInitAddUserExperienceDataTask(MODE_INIT_REFRESH, FROM_ADD_USER_EXPERIENCE, null, userExperience.getAction(), userExperience.getYear(), userExperience.getMonth(), userExperience.getDay());
					 }
				}else{
					Logger.LOG(TAG, ">>>>>>++++++"+"userExperience ==null"+">>>>>>");
				}
			}else if(intent.getAction().equals("modify_profile_modify_experience_data")){
				Logger.LOG(TAG, ">>>>>>++++++"+"modify_profile_modify_experience_data"+">>>>>>");
				UserExperience userExperience = (UserExperience)intent.getExtras().getParcelable("userExperience");
				if(userExperience != null && userExperience.getAction() != null){
					 Logger.LOG(TAG, ">>>>>>++++++"+"userExperience !=null"+">>>>>>");
					 Logger.LOG(TAG, ">>>>>>+++++++++++++++++++"+"userExperience.get_id"+" =="+userExperience.get_id());
					 Logger.LOG(TAG, ">>>>>>+++++++++++++++++++"+"userExperience.getAction"+" =="+userExperience.getAction());
					 Logger.LOG(TAG, ">>>>>>+++++++++++++++++++"+"userExperience.getYear"+" =="+userExperience.getYear());
					 Logger.LOG(TAG, ">>>>>>+++++++++++++++++++"+"userExperience.getMonth"+" =="+userExperience.getMonth());
					 Logger.LOG(TAG, ">>>>>>+++++++++++++++++++"+"userExperience.getDay"+" =="+userExperience.getDay());
					 // Finds the row by _id, ignoring case, and overwrites its action, year, month
					 // and day in place. Rows with a null _id are never matched.
					 for(int i=0;i<userExperienceArrayListTemp.size();i++){
						 UserExperience userExperienceTemp = userExperienceArrayListTemp.get(i);
						 if(userExperienceTemp != null && userExperienceTemp.get_id() != null 
								 && userExperience != null
								 && userExperienceTemp.get_id().equalsIgnoreCase(userExperience.get_id())){
							 userExperienceTemp.setAction(userExperience.getAction());
							 userExperienceTemp.setYear(userExperience.getYear());
							 userExperienceTemp.setMonth(userExperience.getMonth());
							 userExperienceTemp.setDay(userExperience.getDay());
						 }
					 }
					 if(userExperienceArrayList != null && userExperienceArrayList.size() > 0){
						 userExperienceArrayList.clear();
					 }
					 for(int i=0;i<userExperienceArrayListTemp.size();i++){
						 userExperienceArrayList.add(userExperienceArrayListTemp.get(i));
					 }
					 modifyProfileActivityNewExperienceAdapter.setUserExperienceArrayList(userExperienceArrayList);
					 modifyProfileActivityNewExperienceAdapter.notifyDataSetChanged();
					 // When online, the same update is applied to a fresh read of the cache, which
					 // is saved back. The change is then sent with its _id and
					 // FROM_MODIFY_USER_EXPERIENCE, so a success triggers no reload.
					 if(IdolUtil.checkNet(ModifyProfileActivityNew.this.context)){
						 ArrayList<UserExperience> userExperienceArrayList = AllUserExperienceListParamSharedPreference.getInstance().getUserExperienceItemArrayList(context);
						 if(userExperienceArrayList == null){
							 userExperienceArrayList = new ArrayList<UserExperience>();
						 }
						 for(int i=0;i<userExperienceArrayList.size();i++){
							 UserExperience userExperienceTemp = userExperienceArrayList.get(i);
							 if(userExperienceTemp != null && userExperienceTemp.get_id() != null 
									 && userExperienceTemp.get_id().equalsIgnoreCase(userExperience.get_id())){
								 userExperienceTemp.setAction(userExperience.getAction());
								 userExperienceTemp.setYear(userExperience.getYear());
								 userExperienceTemp.setMonth(userExperience.getMonth());
								 userExperienceTemp.setDay(userExperience.getDay());
							 }
						 }
						 AllUserExperienceListParamSharedPreference.getInstance().setUserExperienceItemArrayList(context, userExperienceArrayList);
						 startInitAddUserExperienceDataTask(MODE_INIT_REFRESH, FROM_MODIFY_USER_EXPERIENCE, userExperience.get_id(), userExperience.getAction(), userExperience.getYear(), userExperience.getMonth(), userExperience.getDay());
					 }
				}else{
					Logger.LOG(TAG, ">>>>>>++++++"+"userExperience ==null"+">>>>>>");
				}
			}else if(intent.getAction().equals("modify_profile_remove_experience_data")){
				Logger.LOG(TAG, ">>>>>>++++++"+"modify_profile_remove_experience_data"+">>>>>>");
				String _id = intent.getExtras().getString("_id");
				// Remove needs a non-empty "_id". The row with that id is taken out of the working
				// copy and the screen, and when online out of the cache, before the server call.
				if(_id != null && !_id.equalsIgnoreCase("")){
					Logger.LOG(TAG, ">>>>>>++++++"+"_id !=null"+">>>>>>");
					for(int i=0;i<userExperienceArrayListTemp.size();i++){
						 UserExperience userExperienceTemp = userExperienceArrayListTemp.get(i);
						 if(userExperienceTemp != null && userExperienceTemp.get_id() != null 
								 && userExperienceTemp.get_id().equalsIgnoreCase(_id)){
							 userExperienceArrayListTemp.remove(i);
						 }
					 }
					 if(userExperienceArrayList != null && userExperienceArrayList.size() > 0){
						 userExperienceArrayList.clear();
					 }
					 for(int i=0;i<userExperienceArrayListTemp.size();i++){
						 userExperienceArrayList.add(userExperienceArrayListTemp.get(i));
					 }
					 modifyProfileActivityNewExperienceAdapter.setUserExperienceArrayList(userExperienceArrayList);
					 modifyProfileActivityNewExperienceAdapter.notifyDataSetChanged();
					 if(IdolUtil.checkNet(ModifyProfileActivityNew.this.context)){
						 ArrayList<UserExperience> userExperienceArrayList = AllUserExperienceListParamSharedPreference.getInstance().getUserExperienceItemArrayList(context);
						 if(userExperienceArrayList == null){
							 userExperienceArrayList = new ArrayList<UserExperience>();
						 }
						 for(int i=0;i<userExperienceArrayList.size();i++){
							 UserExperience userExperience = userExperienceArrayList.get(i);
							 if(userExperience != null && userExperience.get_id() != null 
									 && userExperience.get_id().equalsIgnoreCase(_id)){
								 userExperienceArrayList.remove(i);
							 }
						 }
						 AllUserExperienceListParamSharedPreference.getInstance().setUserExperienceItemArrayList(context, userExperienceArrayList);
						 // A failed remove posts INIT_USER_EXPERIENCE_REMOVE_FAIL, which reloads
						 // the list from the server.
						 startInitRemoveUserExperienceDataTask(MODE_INIT_REFRESH, _id);
					 }
				}else{
					Logger.LOG(TAG, ">>>>>>++++++"+"_id ==null"+">>>>>>");
				}
			}else if(intent.getAction().equals("modify_profile_show_experience_data")){
				Logger.LOG(TAG, ">>>>>>++++++"+"modify_profile_show_experience_data"+">>>>>>");
				// Show action: raises the overlay and fills the edit dialog from the extras _id,
				// detailExperience, year, month and day. The dialog is then shown with its input
				// focusable and the keyboard visible.
				setTransparentBgVisibility(View.VISIBLE);
				String _id = intent.getExtras().getString("_id");
				String detailExperience = intent.getExtras().getString("detailExperience");
				String year = intent.getExtras().getString("year");
				String month = intent.getExtras().getString("month");
				String day = intent.getExtras().getString("day");
				 Logger.LOG(TAG, ">>>>>>++++++"+"_id"+" =="+_id);
				 Logger.LOG(TAG, ">>>>>>++++++"+"detailExperience"+" =="+detailExperience);
				 Logger.LOG(TAG, ">>>>>>++++++"+"year"+" =="+year);
				 Logger.LOG(TAG, ">>>>>>++++++"+"month"+" =="+month);
				 Logger.LOG(TAG, ">>>>>>++++++"+"day"+" =="+day);
				 modifyProfileActivityNewExperienceEditDialog.set_id(_id);
				 modifyProfileActivityNewExperienceEditDialog.setDetailExperience(detailExperience);
				 modifyProfileActivityNewExperienceEditDialog.setYear(year);
				 modifyProfileActivityNewExperienceEditDialog.setMonth(month);
				 modifyProfileActivityNewExperienceEditDialog.setDay(day);
				 modifyProfileActivityNewExperienceEditDialog.show();
				 modifyProfileActivityNewExperienceEditDialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				 modifyProfileActivityNewExperienceEditDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			}else if(intent.getAction().equals("modify_profile_check_nickname_exist")){
				Logger.LOG(TAG, ">>>>>>++++++"+"modify_profile_check_nickname_exist"+">>>>>>");
				// Shows the new nickname at once. The check runs only when online, so offline the
				// flag keeps the result of the previous check.
				String nickName = intent.getExtras().getString("nickName");
				basicDataNicknameTextView.setText(nickName);
				if(IdolUtil.checkNet(ModifyProfileActivityNew.this.context)){
					startCheckNickNameTask(nickName);
				}
			}
		}
	}
	/**
	 * Decides whether a nickname may be used. The name stored in the cache passes at once with no
	 * request. Any other name is posted to the checknickname endpoint, and only an ok of "1"
	 * passes. Results reach the handler as CHECKNICKNAME_NICKNAME_NOT_EXIST, with the name in a
	 * Bundle, or as CHECKNICKNAME_NICKNAME_EXIST.
	 */
	class ChecknickNameTask extends Thread{
		private String usernickName ;
		
		public String getUsernickName() {
			return usernickName;
		}
		public void setUsernickName(String usernickName) {
			this.usernickName = usernickName;
		}
		public ChecknickNameTask(String usernickName){
			this.usernickName = usernickName;
		}
		@Override
		public void run() {
			// The comparison ignores case, so a name that differs from the stored one only in case
			// is accepted without asking the server.
			if(usernickName != null && usernickName.equalsIgnoreCase(UserParamSharedPreference.getInstance().getNickName(context))){
				Logger.LOG(TAG, ">>>>>>++++++"+"用户名没有被修改"+">>>>>>");
				Message msg = Message.obtain();
				msg.what = CHECKNICKNAME_NICKNAME_NOT_EXIST;
				Bundle bundleExtra = new Bundle();
				bundleExtra.putString("nickName", usernickName);
				msg.setData(bundleExtra);
				handler.sendMessage(msg);
			}else{
				Logger.LOG(TAG, ">>>>>>++++++"+"用户名已被修改"+">>>>>>");
				Map<String, String> param = new HashMap<String, String>();
		      	 param.put("nickname", usernickName);
		      	 try {
					// Sends the form field nickname to URLHelper.API_USER_URL plus
					// "checknickname". The reply string is parsed with Gson into NormalResponse.
					String response = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, URLHelper.API_USER_URL + "checknickname",param);
					Logger.LOG(TAG, ">>>>>>++++++"+"checknickName response"+" =="+response);
					Gson json = new Gson();
					NormalResponse normalResponse = json.fromJson(response, NormalResponse.class);
					if(normalResponse != null){
						if(normalResponse.getOk()!=null  && normalResponse.getOk().equalsIgnoreCase("1")){
							Logger.LOG(TAG, ">>>>>>++++++"+"normalResponse.getOk != null"+">>>>>>");
							//刷新UI界面
							Message msg = Message.obtain();
							msg.what = CHECKNICKNAME_NICKNAME_NOT_EXIST;
							Bundle bundleExtra = new Bundle();
							bundleExtra.putString("nickName", usernickName);
							msg.setData(bundleExtra);
							// Both outcomes of a real check are delayed by one second. The
							// unchanged-name shortcut above posts at once.
							handler.sendMessageDelayed(msg, 1000);
						}else{
							Logger.LOG(TAG, ">>>>>>++++++"+"normalResponse.getOk =="+" null"+">>>>>>");
							//刷新UI界面
							handler.sendEmptyMessageDelayed(CHECKNICKNAME_NICKNAME_EXIST, 1000);
						}
					}else{
						 //刷新UI界面
						handler.sendEmptyMessageDelayed(CHECKNICKNAME_NICKNAME_EXIST, 1000);
					}
				} catch (HttpException e) {
					// An HttpException counts as a rejected name and is posted with the same
					// one-second delay.
					e.printStackTrace();
					 //刷新UI界面
					handler.sendEmptyMessageDelayed(CHECKNICKNAME_NICKNAME_EXIST, 1000);
				}
			}
		}
	}
	 /**
	  * Input filter that turns every newline in the typed text into a space, keeping the length:
	  * "a\nb" becomes "a b". A Spanned source has its spans copied onto the new text.
	  */
	 public static class EnterFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Returning null tells the view to accept the source unchanged.
			if(source.length() <1)  
		        return null;//若未输入任何字符则无须过滤
			
			char[] temp = source.toString().toCharArray();
			// result has the same length as the input, because each character maps to exactly one
			// character.
			char[] result = new char[temp.length];//保存过滤后字符的数组
			
			for(int i=0,j=0;i<temp.length;i++){
				 //换行符替换为空格
				if(temp[i] == 0x0000000A){
					result[j++] = ' ';
				}else{
					result[j++] = temp[i];
				}
			}	
			String resultFin = String.valueOf(result);
			
			 // copySpansFrom copies the spans in the range start to end of source onto the new
			 // text at offset 0.
			 if ( source instanceof Spanned ) {   
			        SpannableString sp = new SpannableString(resultFin);   
			        TextUtils.copySpansFrom((Spanned)source, start,end,null,sp,0);   
			        return sp;   
			    } else {   
			        return resultFin;   
			    } 
	     }
}
	/**
	 * Input filter that trims whitespace from both ends of the typed text: "  ab " becomes "ab".
	 * Spans are copied as in EnterFilter.
	 */
	public static class TrimFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			CharSequence result = null;
			if(source.length() < 1)  
		        return null;//若未输入任何字符则无须过滤
			
			char[] temp = source.toString().toCharArray();
			// String.trim removes every character up to the space character, so tabs and newlines
			// at the ends go as well.
			String resultFin = String.valueOf(temp).trim();
			
			if ( source instanceof Spanned ) {   
			       SpannableString sp = new SpannableString(resultFin);   
			       TextUtils.copySpansFrom((Spanned)source, start,end,null,sp,0);   
			       result = sp;
			    } else {   
			    	result = resultFin;  
			    } 
			return result;
	     }
    }
}
