/*
 * Shows one user's personal page as a list whose rows are marker items that the adapter turns into
 * sections, and handles follow, unfollow, cover photo and header photo changes for that page.
 * onCreate reads the target userid from the intent and draws a first page, from the cache when the
 * page is the signed-in user's own. It then starts background threads that request the user
 * detail, tags and experiences, plus the follow list when the page belongs to another user. Each
 * thread reports through the handler, which sets one finish flag per request and rebuilds the rows
 * only once every required flag is true. Follow and unfollow run as a chain of in-app broadcasts
 * caught by PersonalReceiver, then a REST call whose result comes back as a handler message that
 * updates the fan count and the relationship labels. Photos taken or picked come back in
 * onActivityResult, where they are rotated, cropped and scaled and then passed on by broadcast.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.GetUserFollowRequest;
import com.ixrivex.android.apis.GetUserFollowResponse;
import com.ixrivex.android.apis.UserFollowRequest;
import com.ixrivex.android.apis.UserFollowResponse;
import com.ixrivex.android.apis.UserUnFollowRequest;
import com.ixrivex.android.apis.UserUnFollowResponse;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.apis.bean.UserPersonalExperienceListItem;
import com.ixrivex.android.apis.bean.UserPersonalPageListItem;
import com.ixrivex.android.apis.bean.v2.UserExperience;
import com.ixrivex.android.apis.bean.v2.UserTag;
import com.ixrivex.android.apis.v2.GetUserExperienceListRequest;
import com.ixrivex.android.apis.v2.GetUserExperienceListResponse;
import com.ixrivex.android.apis.v2.GetUserInfoDetailRequest;
import com.ixrivex.android.apis.v2.GetUserInfoDetailResponse;
import com.ixrivex.android.apis.v2.GetUserTagListRequest;
import com.ixrivex.android.apis.v2.GetUserTagListResponse;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.TabPersonalUserInfoDetailParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.v2.AllUserExperienceListParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.v2.UserTagListParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainPersonalMsgSendMain;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.activity.main.profile.ModifyProfileActivityNew;
import com.ixrivex.android.lite.activity.main.profile.ModifyProfileActivityPhotoDialog;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.BitmapUtil;
import com.ixrivex.android.util.ExifUtil;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.ImageUtil;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.ThumbnailUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.UriToFilePathUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFragmentMainPersonalDetailActivity extends BaseActivity {

    private final static String TAG = "MainFragmentMainPersonalDetailActivity";
    
    /**
     * Request codes that onActivityResult switches on. The first two route a cover photo and the
     * last two a header photo. In each pair the camera code reads the file path from
     * cameraFilePath and the choose code reads it from the returned intent.
     */
    public final static int REQUEST_CAPTURE_IMAGE = 1001;
    public final static int REQUEST_CHOOSE = 1002;
    public final static int REQUEST_CAPTURE_IMAGE_FOR_HEADER = 1003;
    public final static int REQUEST_CHOOSE_FOR_HEADER = 1004;
    
    /**
     * These are the what codes handled in doHandlerStuff. Each request outcome (network error,
     * timeout, no result) has an INIT_ variant that rebuilds the page around an error row. The
     * pull-down and load-more variants only toast or log, so the rows on screen stay as they are.
     */
    private static final int GET_USER_FOLLOW_IDOL_DATA = 17004;
    private static final int LOAD_USER_PERSONAL_DATA_DONE = 17001;

	/**
	 * This code is public, so code outside this class can post a toast through the handler. The
	 * message bundle must carry the text under the key msg_data.
	 */
	public static final int TOAST_MESSAGE = 1881;

	/**
	 * Each of the four data-loading listeners posts this on error code 10115. The handler answers
	 * by opening MainWelActivity with from set to MainWelActivity.FROM_USER_UN_LOGIN.
	 */
	public static final int USER_UN_LOGIN = 14;
	/**
	 * These are values for the from extra. onCreate overwrites the default with the intent's from
	 * extra, which is 0 when absent rather than either constant, and hands the result to the
	 * adapter unchanged.
	 */
	public final static int FROM_MAIN_TAB_PERSONAL = 10071;
	public final static int NOT_FROM_MAIN_TAB_PERSONAL = 10074;

	private static final int ON_REFRESH_NETWORK_ERROR = 1047;
    private static final int INIT_NETWORK_ERROR = 1014;
    private static final int LOAD_MORE_NETWORK_ERROR = 1087;

    private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
    private static final int INIT_TIMEOUT_ERROR = 1089;
    private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
    
    private static final int PULL_TO_REFRESH_NO_RESULT = 1037;
    private static final int INIT_NO_RESULT = 1077;
    private static final int LOAD_MORE_NO_RESULT = 1008;
	
	/**
	 * currentMode selects which message variant a failed request posts. Every assignment in this
	 * class sets MODE_INIT_REFRESH, so failures post the INIT_ messages that rebuild the page.
	 */
	private static final int MODE_INIT_REFRESH = 10;
	private static final int MODE_PULL_DOWN_REFRESH = 11;
    
    /**
     * This is the activity itself, set in onCreate. Worker threads, listeners and the receiver
     * read preferences and send broadcasts through it.
     */
    private Context context;
    /**
     * Shared client from RestHttpUtil.getInstance. Every request in this class goes through its
     * request method, with a ResponseListener that answers either onComplete or onRestException.
     */
    private RestHttpUtil restHttpUtil;
    
    private int deviceWidth;
    private int deviceHeight;
    /**
     * Screen density from DisplayMetrics. onActivityResult uses it to turn a width of 90 into
     * pixels, for example 90 * 2.0 = 180 px.
     */
    private float density;
    
    /**
     * These dialogs are built once in onCreate and reused. The receiver shows them, and the
     * unfollow result messages dismiss the relationship dialog.
     */
    private ModifyProfileActivityPhotoDialog modifyProfileActivityPhotoDialog;
    private MainFragmentMainPersonalDetailActivityAdapter mainFragmentMainPersonalDetailActivityNewAdapter;
    private ImageManager imageManager;
 
    /**
     * These hold the paths of the last cover photo and header photo. onActivityResult sets them
     * and sends them in the broadcasts that follow each processed image.
     */
    private String photoPath;
    private String userHeaderPhotoPath;
    private boolean hasGetPhoto = false;
    
    private PullToRefreshListView pullToRefreshListView;
    
    private View emptyView;
    private ImageView emptyImageView;
    private TextView emptyTextView;
    
    private ListView listView;
    
    /**
     * This image view runs the refresh animation while a follow or unfollow request is in flight.
     * Every finish, fail and catch path clears the animation and hides it again.
     */
    private ImageView refreshBrightImageView;
    
    private MainFragmentMainPersonalcoverDialog mainFragmentMainPersonalcoverDialog;
    private MainFragmentMainPersonalRelationshipDialog mainFragmentMainPersonalRelationshipDialog;
    
    private LinearLayout msgRelationshipLinearLayout;
    private TextView msgTextView;
    private TextView followTextView;
    private TextView followedTextView;
    private TextView followedEachOtherTextView;
    private LinearLayout editorLinearLayout;
    private LinearLayout returnLinearLayout;
  
    /**
     * Overlay layout that the follow and unfollow flows show while a request runs and hide when it
     * ends; setTransparentBgVisibility sets the same view.
     */
    private LinearLayout transparentLinearLayout;
    
    private LinearLayout errorLinearLayout;
    /**
     * This field is set only through setCameraPhtoPath. Both camera request codes read it as the
     * taken photo's path and ignore the result while it is still null.
     */
    private String cameraFilePath;
    
    private int currentMode = MODE_INIT_REFRESH;
    
    private int from = FROM_MAIN_TAB_PERSONAL;
    
    private PersonalReceiver personalReceiver;

    /**
     * This is the id of the user whose page is shown, taken from the intent's userid extra.
     * Throughout the class, a case-insensitive match against the stored signed-in id decides
     * between the own-page path and the other-user path.
     */
    private String userid;
    
    /**
     * This is state shared by the handler, the worker threads and the adapter. The adapter is
     * built with these same objects, but several paths replace a field with a new object, such as
     * a cached list or a fresh response. That is why every rebuild passes them to the adapter
     * again through its setters.
     */
    private GetUserInfoDetailResponse getUserInfoDetailResponse = new GetUserInfoDetailResponse();
    private ArrayList<UserFollow> userFollowArrayList = new ArrayList<UserFollow>();
    private ArrayList<UserTag> userTagArrayList = new ArrayList<UserTag>();
    private ArrayList<UserExperience> userExperienceArrayList = new ArrayList<UserExperience>();
    /**
     * One marker per experience, telling the adapter each row's shape; it is rebuilt from
     * userExperienceArrayList's size whenever the experiences change.
     */
    private ArrayList<UserPersonalExperienceListItem> userPersonalExperienceListItems = new ArrayList<UserPersonalExperienceListItem>();
    /**
     * Top-level rows of the page. Each item carries only a type, and the adapter draws the section
     * for that type; the order in this list is the order on screen.
     */
    private ArrayList<UserPersonalPageListItem> userPersonalPageListItems = new ArrayList<UserPersonalPageListItem>();

	/**
	 * These are results of the follow and unfollow requests. The request listeners post them with
	 * oldFollowType and userid in the bundle, and the finish messages also carry the response
	 * parcel.
	 */
	private static final int FOLLOW_USER_FINISH = 101172;
	private static final int UNFOLLOW_USER_FINISH = 101174;
	private static final int FOLLOW_USER_FAIL = 101173;
	private static final int UNFOLLOW_USER_FAIL = 101175;
	
	/**
	 * Each of these is posted when one of the three required requests succeeds. Its handler case
	 * sets the matching finish flag and then posts LOAD_USER_PERSONAL_DATA_DONE.
	 */
	private static final int LOAD_USER_TAG_FINISH = 101112;
	private static final int LOAD_USER_DETAIL_INFO_FINISH = 101113;
	private static final int LOAD_USER_EXPERIENCE_FINISH = 101111;
	
	/**
	 * onDealingFollow guards follow and unfollow alike: all three relationship buttons check it
	 * and ignore clicks while it is true. A click sets it, and it is cleared by the finish and
	 * fail messages and by the catch blocks in the confirm branches.
	 */
	private boolean onDealingFollow = false;
	private boolean onDealingUnFollow = false;
	
	 public boolean isOnDealingFollow() {
			return onDealingFollow;
		}

		public void setOnDealingFollow(boolean onDealingFollow) {
			this.onDealingFollow = onDealingFollow;
		}
		
		public boolean isOnDealingUnFollow() {
			return onDealingUnFollow;
		}

		public void setOnDealingUnFollow(boolean onDealingUnFollow) {
			this.onDealingUnFollow = onDealingUnFollow;
		}

		/**
		 * There is one flag per request. Each worker thread sets its flag to false before sending,
		 * so a flag left from an earlier round is dropped once the new request starts.
		 * loadUserCareFinish gates only another user's page.
		 */
		private boolean loadUserTagFinish = false;
		private boolean loadUserDetailInfoFinish = false;
		private boolean loadUserExperienceFinish = false;
		private boolean loadUserCareFinish = false;

		
		/**
		 * Handles every message posted to handler. Request outcomes set flags and post
		 * LOAD_USER_PERSONAL_DATA_DONE instead of drawing directly. Because the build checks every
		 * flag, the page is drawn once the last of the required answers is in, whatever order they
		 * come in.
		 */
		public void doHandlerStuff(Message msg) {
	        switch (msg.what) {
	        case LOAD_USER_TAG_FINISH:
	        	loadUserTagFinish = true;
	        	handler.sendEmptyMessage(LOAD_USER_PERSONAL_DATA_DONE);
	        	break;
	        
	        // Turns the experience count into row shapes for the adapter. One experience gives a
	        // single type 3 row, and two give types 0 and 2. A count n of three or more gives a
	        // type 0, then n - 2 rows of type 1, then a type 2, so n = 5 yields 0,1,1,1,2. An
	        // empty list takes the last branch and yields 0 then 2.
	        case LOAD_USER_EXPERIENCE_FINISH:
				Logger.LOG(TAG, "加载用户经历数据成功>>>>");
				
				// The markers are cleared first so that a repeated load replaces the old set
				// rather than appending a second one.
				if (userPersonalExperienceListItems != null
						&& userPersonalExperienceListItems.size() != 0) {
					userPersonalExperienceListItems.clear();
				}
		        if(userExperienceArrayList.size() == 1) {
		        	UserPersonalExperienceListItem userPersonalExperienceListItemSingle = new UserPersonalExperienceListItem();
		        	userPersonalExperienceListItemSingle.setItemType(3);
		        	userPersonalExperienceListItems.add(userPersonalExperienceListItemSingle);
				}else if(userExperienceArrayList.size() == 2) {
					UserPersonalExperienceListItem userPersonalExperienceListItemHeader = new UserPersonalExperienceListItem();
					userPersonalExperienceListItemHeader.setItemType(0);
		        	userPersonalExperienceListItems.add(userPersonalExperienceListItemHeader);
		        	
		        	UserPersonalExperienceListItem userPersonalExperienceListItemBottom = new UserPersonalExperienceListItem();
		        	userPersonalExperienceListItemBottom.setItemType(2);
		        	userPersonalExperienceListItems.add(userPersonalExperienceListItemBottom);
				}else {
					UserPersonalExperienceListItem userPersonalExperienceListItemHeader = new UserPersonalExperienceListItem();
					userPersonalExperienceListItemHeader.setItemType(0);
		        	userPersonalExperienceListItems.add(userPersonalExperienceListItemHeader);
		        	
		        	// The loop adds n - 2 middle rows. For n = 0 the bound is -2, so the body
		        	// never runs and only the header and bottom markers remain.
		        	for(int i=0; i<(userExperienceArrayList.size() - 2); i++) {
			        	UserPersonalExperienceListItem userPersonalExperienceListItemMiddle = new UserPersonalExperienceListItem();
			        	userPersonalExperienceListItemMiddle.setItemType(1);
			        	userPersonalExperienceListItems.add(userPersonalExperienceListItemMiddle);
		        	}
		        	
		        	UserPersonalExperienceListItem userPersonalExperienceListItemBottom = new UserPersonalExperienceListItem();
		        	userPersonalExperienceListItemBottom.setItemType(2);
		        	userPersonalExperienceListItems.add(userPersonalExperienceListItemBottom);
				}
		        
		        // The new marker list goes to the adapter here, but nothing is redrawn yet. The
		        // DONE message, once every required flag is set, calls notifyDataSetChanged.
		        mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalExperienceListItems(userPersonalExperienceListItems);
				
	        	loadUserExperienceFinish = true;
	        	handler.sendEmptyMessage(LOAD_USER_PERSONAL_DATA_DONE);
	        	break;
	        	
	        case LOAD_USER_DETAIL_INFO_FINISH:
	        	loadUserDetailInfoFinish = true;
	        	handler.sendEmptyMessage(LOAD_USER_PERSONAL_DATA_DONE);
	        	break;
	        	
	        case LOAD_USER_PERSONAL_DATA_DONE:
	        	// the page is only built once user info, experience and tags have all been loaded
	        	if (loadUserDetailInfoFinish && loadUserExperienceFinish && loadUserTagFinish) {
	        		// Rows are inserted at index 0 below, so they end up in the reverse of the
	        		// order in which they are added.
	        		if (userPersonalPageListItems != null
	        				&& userPersonalPageListItems.size() > 0) {
	        			userPersonalPageListItems.clear();
	        		}
	        		
	        		// On the own page, the message and relationship bar is removed with GONE, and
	        		// the follow list comes from stored preferences instead of a request. The rows
	        		// end as types 0, 2, 3, because the insertions at the front happen in the
	        		// order 3, 2, 0.
	        		if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
	        			Logger.LOG(TAG, ">>>>>>>+++++++++++当前用户>>>>>>");
	        			msgRelationshipLinearLayout.setVisibility(View.GONE);
	        			userFollowArrayList = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
	        			
	        			UserPersonalPageListItem userPersonalPageMainExperienceListItem = new UserPersonalPageListItem();
	        			userPersonalPageMainExperienceListItem.setItemType(3);
	        			userPersonalPageListItems.add(0, userPersonalPageMainExperienceListItem);
	        			
	        			UserPersonalPageListItem userPersonalPageMainTagListItem = new UserPersonalPageListItem();
	        			userPersonalPageMainTagListItem.setItemType(2);
	        			userPersonalPageListItems.add(0, userPersonalPageMainTagListItem);
	        			
	        			UserPersonalPageListItem userPersonalPageMainProfileListItem = new UserPersonalPageListItem();
	        			userPersonalPageMainProfileListItem.setItemType(0);
	        			userPersonalPageListItems.add(0, userPersonalPageMainProfileListItem);
	        			
	        			mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalPageListItemsArrayList(userPersonalPageListItems);
	        			mainFragmentMainPersonalDetailActivityNewAdapter.setUserTagArrayList(userTagArrayList);
	        			mainFragmentMainPersonalDetailActivityNewAdapter.setUserExperienceArrayList(userExperienceArrayList);
	        			mainFragmentMainPersonalDetailActivityNewAdapter.setGetUserInfoDetailResponse(getUserInfoDetailResponse);
	        			mainFragmentMainPersonalDetailActivityNewAdapter.notifyDataSetChanged();
	        		}else {
	        			Logger.LOG(TAG, ">>>>>>>+++++++++++非当前用户>>>>>>");
	        			// Another user's page also waits for the follow list. Until
	        			// GET_USER_FOLLOW_IDOL_DATA sets loadUserCareFinish, this branch only
	        			// logs, and that later message builds the page.
	        			if(loadUserCareFinish) {
	        				msgRelationshipLinearLayout.setVisibility(View.VISIBLE);
	        				
	        				// bi_follow decides which one of the three relationship labels is
	        				// visible: 0 shows followTextView, 1 shows followedTextView and 2
	        				// shows followedEachOtherTextView. Any other value leaves the labels
	        				// as they were. INVISIBLE keeps the hidden labels' space in the
	        				// layout.
	        				int bi_follow = getUserInfoDetailResponse.getBi_follow();
	        				Logger.LOG(TAG, "非当前用户，其与当前用户的关系："+bi_follow);
	        				switch(bi_follow) {
	        				case 0:
	        					followTextView.setVisibility(View.VISIBLE);
	        					followedTextView.setVisibility(View.INVISIBLE);
	        					followedEachOtherTextView.setVisibility(View.INVISIBLE);
	        					break;
	        					
	        				case 1:
	        					followTextView.setVisibility(View.INVISIBLE);
	        					followedTextView.setVisibility(View.VISIBLE);
	        					followedEachOtherTextView.setVisibility(View.INVISIBLE);
	        					break;
	        					
	        				case 2:
	        					followTextView.setVisibility(View.INVISIBLE);
	        					followedTextView.setVisibility(View.INVISIBLE);
	        					followedEachOtherTextView.setVisibility(View.VISIBLE);
	        					break;
	        				}
	        				
	        				// Five rows are added at the front in the order 3, 8, 1, 2, 0, so the
	        				// other user's page reads 0, 2, 1, 8, 3 from the top.
	        				UserPersonalPageListItem userPersonalPageMainExperienceListItem = new UserPersonalPageListItem();
	        				userPersonalPageMainExperienceListItem.setItemType(3);
	        				userPersonalPageListItems.add(0, userPersonalPageMainExperienceListItem);
	        				
	        				UserPersonalPageListItem userPersonalPageMainFansWallListItem = new UserPersonalPageListItem();
	        				userPersonalPageMainFansWallListItem.setItemType(8);
	        				userPersonalPageListItems.add(0, userPersonalPageMainFansWallListItem);
	        				
	        				UserPersonalPageListItem userPersonalPageMainFollowListItem = new UserPersonalPageListItem();
	        				userPersonalPageMainFollowListItem.setItemType(1);
	        				userPersonalPageListItems.add(0, userPersonalPageMainFollowListItem);
	        				
	        				UserPersonalPageListItem userPersonalPageMainTagListItem = new UserPersonalPageListItem();
	        				userPersonalPageMainTagListItem.setItemType(2);
	        				userPersonalPageListItems.add(0, userPersonalPageMainTagListItem);
	        				
	        				UserPersonalPageListItem userPersonalPageMainProfileListItem = new UserPersonalPageListItem();
	        				userPersonalPageMainProfileListItem.setItemType(0);
	        				userPersonalPageListItems.add(0, userPersonalPageMainProfileListItem);
	        				
	        				mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalPageListItemsArrayList(userPersonalPageListItems);
	        				mainFragmentMainPersonalDetailActivityNewAdapter.setUserTagArrayList(userTagArrayList);
	        				mainFragmentMainPersonalDetailActivityNewAdapter.setUserExperienceArrayList(userExperienceArrayList);
	        				mainFragmentMainPersonalDetailActivityNewAdapter.setGetUserInfoDetailResponse(getUserInfoDetailResponse);
	        				// Only this branch hands the follow list to the adapter, because the
	        				// own-page branch above reads it from preferences and never passes it
	        				// on.
	        				mainFragmentMainPersonalDetailActivityNewAdapter.setUserFollowArrayList(userFollowArrayList);
	        				mainFragmentMainPersonalDetailActivityNewAdapter.notifyDataSetChanged();
	        			}else {
	        				Logger.LOG(TAG, "用户关注爱豆列表加载失败>>>>" + loadUserCareFinish + " " + loadUserDetailInfoFinish
	        						+ " " + loadUserExperienceFinish + " " + loadUserTagFinish);
	        			}
	        		}
	        	}else {
	        		Logger.LOG(TAG, "必须模块数据加载失败用户信息-经历-标签>>> " + loadUserDetailInfoFinish + " "
	        				+ loadUserExperienceFinish + " " + loadUserTagFinish);
	        	}
	        	break;
	        	
	        // Undoes the state that the follow confirm branch set up: it stops the animation,
	        // hides the overlay and clears the shared in-progress flag so the buttons respond
	        // again.
	        case FOLLOW_USER_FAIL:
	        	refreshBrightImageView.clearAnimation();
	      	  	refreshBrightImageView.setVisibility(View.INVISIBLE);
	      	  	transparentLinearLayout.setVisibility(View.INVISIBLE);
	      	  	UIHelper.ToastMessage(context, "关注失败");
	      	  	setOnDealingFollow(false);
	        	break;
	        	
	        // Same as a failed follow, but it also dismisses the relationship dialog that the
	        // unfollow flow opened. The flag cleared is onDealingFollow, because the unfollow
	        // buttons check that same flag.
	        case UNFOLLOW_USER_FAIL:
	        	mainFragmentMainPersonalRelationshipDialog.dismiss();
	        	refreshBrightImageView.clearAnimation();
	      	  	refreshBrightImageView.setVisibility(View.INVISIBLE);
	      	  	transparentLinearLayout.setVisibility(View.INVISIBLE);
	      	  	UIHelper.ToastMessage(context, "取消关注失败");
	      	  	setOnDealingFollow(false);
	        	break;
	        	
	  
	        // Applies a successful follow locally instead of reloading the page. The fan count
	        // goes up by one, bi_follow is copied from the response, and the adapter and labels
	        // are refreshed. oldFollowType and userid are read from the bundle only for logging.
	        case FOLLOW_USER_FINISH:
	      	  	refreshBrightImageView.clearAnimation();
         	  	refreshBrightImageView.setVisibility(View.INVISIBLE);
         	  	transparentLinearLayout.setVisibility(View.INVISIBLE);
	      	  	
	      	  	int oldFollowType11 = msg.getData().getInt("oldFollowType");
    	        
    	        UserFollowResponse userFollowResponse = msg.getData().getParcelable("userFollowResponse");
    	        String userid11 = msg.getData().getString("userid");
    	        
    	        Logger.LOG(TAG,">>>>==========oldFollowType ==" + oldFollowType11);
    	        Logger.LOG(TAG,">>>>==========userid ==" + userid11);
    	        
    	        // For example, a fans_num of 12 becomes 13. The count is kept in the shared
    	        // response, so the adapter shows it after notifyDataSetChanged.
    	        int fanNum11 = getUserInfoDetailResponse.getFans_num();
    	        Logger.LOG(TAG,">>>>===============执行关注任务完成 fanNum ==" + fanNum11);
    	        getUserInfoDetailResponse.setFans_num(fanNum11 + 1);
    	        
    	        int bi_follow1 = userFollowResponse.getBi_follow();
    	        Logger.LOG(TAG,">>>>===============执行关注任务完成 bi_follow ==" + bi_follow1);
    	        getUserInfoDetailResponse.setBi_follow(bi_follow1);
    	        
    	        mainFragmentMainPersonalDetailActivityNewAdapter.notifyDataSetChanged();
    	        
    	        Logger.LOG(TAG, "非当前用户，其与当前用户的关系："+bi_follow1);
				switch(bi_follow1) {
				case 0:
					followTextView.setVisibility(View.VISIBLE);
		    		followedTextView.setVisibility(View.INVISIBLE);
		    		followedEachOtherTextView.setVisibility(View.INVISIBLE);
					break;
				
				case 1:
					followTextView.setVisibility(View.INVISIBLE);
		    		followedTextView.setVisibility(View.VISIBLE);
		    		followedEachOtherTextView.setVisibility(View.INVISIBLE);
					break;

				case 2:
					followTextView.setVisibility(View.INVISIBLE);
		    		followedTextView.setVisibility(View.INVISIBLE);
		    		followedEachOtherTextView.setVisibility(View.VISIBLE);
					break;
				}
				setOnDealingFollow(false);
	        	break;
	        	
	        // A successful unfollow dismisses the dialog and stops the animation. Then, like the
	        // follow case, it writes the response's bi_follow into the shared detail and switches
	        // the labels.
	        case UNFOLLOW_USER_FINISH:
        	  	mainFragmentMainPersonalRelationshipDialog.dismiss();
	      	  	refreshBrightImageView.clearAnimation();
	      	  	refreshBrightImageView.setVisibility(View.INVISIBLE);
	      	  	transparentLinearLayout.setVisibility(View.INVISIBLE);
	      	  	
	      	  	int oldFollowType10 = msg.getData().getInt("oldFollowType");
	      	  	
	      	  	UserUnFollowResponse userUnFollowResponse = msg.getData().getParcelable("userUnFollowResponse");
	      	  	String userid10 = msg.getData().getString("userid");
    	        
	      	  	Logger.LOG(TAG,">>>>==========oldFollowType ==" + oldFollowType10);
	      	  	Logger.LOG(TAG,">>>>==========userid ==" + userid10);
    	      	  	
	      	  	// The fan count drops by one but is clamped at zero, so 5 becomes 4 while 0 stays
	      	  	// 0.
	      	  	int fanNum10 = getUserInfoDetailResponse.getFans_num();
    	        Logger.LOG(TAG,">>>>===============执行取消关注任务完成 fanNum ==" + fanNum10);
    	        getUserInfoDetailResponse.setFans_num(((fanNum10 - 1) >= 0 ? (fanNum10 - 1) : 0));
    	        
    	        int bi_follow10 = userUnFollowResponse.getBi_follow();
    	        Logger.LOG(TAG,">>>>===============执行取消关注任务完成 bi_follow ==" + bi_follow10);
    	        getUserInfoDetailResponse.setBi_follow(bi_follow10);
    	        
    	        mainFragmentMainPersonalDetailActivityNewAdapter.notifyDataSetChanged();
	      	  	
	      	  	
    	        Logger.LOG(TAG, "非当前用户，其与当前用户的关系："+bi_follow10);
				switch(bi_follow10) {
				case 0:
					followTextView.setVisibility(View.VISIBLE);
		    		followedTextView.setVisibility(View.INVISIBLE);
		    		followedEachOtherTextView.setVisibility(View.INVISIBLE);
					break;
				
				case 1:
					followTextView.setVisibility(View.INVISIBLE);
		    		followedTextView.setVisibility(View.VISIBLE);
		    		followedEachOtherTextView.setVisibility(View.INVISIBLE);
					break;

				case 2:
					followTextView.setVisibility(View.INVISIBLE);
		    		followedTextView.setVisibility(View.INVISIBLE);
		    		followedEachOtherTextView.setVisibility(View.VISIBLE);
					break;
				}
				
				setOnDealingFollow(false);
	        	break;
	        	
	        // The text to show is read from the bundle key msg_data, so senders must use
	        // Message.setData rather than sendEmptyMessage.
	        case TOAST_MESSAGE:
	    	    Bundle data4 = msg.getData();
	  	     	String msgData4 = data4.getString("msg_data");
	  	     	UIHelper.ToastMessage(context, msgData4);
	  	     	break;
	     	// Load-more and pull-down failures only show a toast or write a log. The list keeps
	     	// whatever rows it already had.
	     	case LOAD_MORE_NETWORK_ERROR:
	     		Logger.LOG(TAG, ">>>>++++++加载更多时，网络异常>>>>");
	     		UIHelper.ToastMessage(context, getResources().getString(R.string.idol_load_more_network_error));
	     		break;
	     	case ON_REFRESH_NETWORK_ERROR:
	     		Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
	     		UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
	     		break;
	     	case PULL_TO_REFRESH_TIMEOUT_ERROR:
	     		Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
	     		UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
	     		break;
	     	// A timeout on first load replaces the rows with a type 0 row and a type 5 row and
	     	// disables pull. On the own page this happens only when at least one of the three
	     	// caches (detail, tags, experiences) is missing. With all three cached, the page that
	     	// onCreate drew from cache stays.
	     	case INIT_TIMEOUT_ERROR:
	     		Logger.LOG(TAG, ">>>>++++++初始化时，请求超时>>>>");
	     		
	     		if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
	     			Logger.LOG(TAG, ">>>>>>>+++++++++++当前用户>>>>>>");
	     			pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	     			if((TabPersonalUserInfoDetailParamSharedPreference.getInstance().getUserInfoDetailResponse(context) == null)
	     					|| (UserTagListParamSharedPreference.getInstance().getUserTagListArrayList(context) == null) 
	     					|| (AllUserExperienceListParamSharedPreference.getInstance().getUserExperienceItemArrayList(context) == null)) {
	     				if (userPersonalPageListItems != null
										&& userPersonalPageListItems.size() > 0) {
	     					userPersonalPageListItems.clear();
	     				}
		     			
	     				UserPersonalPageListItem userPersonalPageMainLoadItem = new UserPersonalPageListItem();
	 					userPersonalPageMainLoadItem.setItemType(5);
	 					userPersonalPageListItems.add(0, userPersonalPageMainLoadItem);
		     			
				    	UserPersonalPageListItem userPersonalPageMainProfileListItem = new UserPersonalPageListItem();
				    	userPersonalPageMainProfileListItem.setItemType(0);
				    	userPersonalPageListItems.add(0, userPersonalPageMainProfileListItem);
				    	
				    	mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalPageListItemsArrayList(userPersonalPageListItems);
				    	mainFragmentMainPersonalDetailActivityNewAdapter.setGetUserInfoDetailResponse(getUserInfoDetailResponse);
				    	mainFragmentMainPersonalDetailActivityNewAdapter.setUserFollowArrayList(userFollowArrayList);
				    	mainFragmentMainPersonalDetailActivityNewAdapter.notifyDataSetChanged();
				    	
				    	pullToRefreshListView.setVisibility(View.VISIBLE);
				    	
			    	}
	     			
	     		}else {
	     			Logger.LOG(TAG, ">>>>>>>+++++++++++非当前用户>>>>>>");
	     			pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	     			if (userPersonalPageListItems != null
									&& userPersonalPageListItems.size() > 0) {
     					userPersonalPageListItems.clear();
     				}
	     			
     				UserPersonalPageListItem userPersonalPageMainLoadItem = new UserPersonalPageListItem();
 					userPersonalPageMainLoadItem.setItemType(5);
 					userPersonalPageListItems.add(0, userPersonalPageMainLoadItem);
	     			
			    	UserPersonalPageListItem userPersonalPageMainProfileListItem = new UserPersonalPageListItem();
			    	userPersonalPageMainProfileListItem.setItemType(0);
			    	userPersonalPageListItems.add(0, userPersonalPageMainProfileListItem);
			    	
			    	mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalPageListItemsArrayList(userPersonalPageListItems);
			    	mainFragmentMainPersonalDetailActivityNewAdapter.setGetUserInfoDetailResponse(getUserInfoDetailResponse);
			    	mainFragmentMainPersonalDetailActivityNewAdapter.setUserFollowArrayList(userFollowArrayList);
			    	mainFragmentMainPersonalDetailActivityNewAdapter.notifyDataSetChanged();
			    	
			    	pullToRefreshListView.setVisibility(View.VISIBLE);
			    	
	     		}
	     		
	     		
				break;
	     	// This is the same rebuild with a type 4 row in place of type 5. On the own page only
	     	// the cached detail is checked here, so missing tag or experience caches alone do not
	     	// trigger it. The retry click and the offline branches of onCreate post this message
	     	// too.
	     	case INIT_NETWORK_ERROR:
	     		Logger.LOG(TAG, ">>>>++++++初始化时，网络异常>>>>");
	     		
	     		if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
	     			Logger.LOG(TAG, ">>>>>>>+++++++++++当前用户>>>>>>");
	     			pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	     			if((TabPersonalUserInfoDetailParamSharedPreference.getInstance().getUserInfoDetailResponse(context) == null)) {
	     				if (userPersonalPageListItems != null
										&& userPersonalPageListItems.size() > 0) {
	     					userPersonalPageListItems.clear();
	     				}
		     			
	     				UserPersonalPageListItem userPersonalPageMainLoadItem = new UserPersonalPageListItem();
	 					userPersonalPageMainLoadItem.setItemType(4);
	 					userPersonalPageListItems.add(0, userPersonalPageMainLoadItem);
		     			
				    	UserPersonalPageListItem userPersonalPageMainProfileListItem = new UserPersonalPageListItem();
				    	userPersonalPageMainProfileListItem.setItemType(0);
				    	userPersonalPageListItems.add(0, userPersonalPageMainProfileListItem);
				    	
				    	mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalPageListItemsArrayList(userPersonalPageListItems);
				    	mainFragmentMainPersonalDetailActivityNewAdapter.setGetUserInfoDetailResponse(getUserInfoDetailResponse);
				    	mainFragmentMainPersonalDetailActivityNewAdapter.setUserFollowArrayList(userFollowArrayList);
				    	mainFragmentMainPersonalDetailActivityNewAdapter.notifyDataSetChanged();
				    	
				    	pullToRefreshListView.setVisibility(View.VISIBLE);
				    	
			    	}
	     			
	     		}else {
	     			Logger.LOG(TAG, ">>>>>>>+++++++++++非当前用户>>>>>>");
	     			pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	     			if (userPersonalPageListItems != null
									&& userPersonalPageListItems.size() > 0) {
     					userPersonalPageListItems.clear();
     				}
	     			
     				UserPersonalPageListItem userPersonalPageMainLoadItem = new UserPersonalPageListItem();
 					userPersonalPageMainLoadItem.setItemType(4);
 					userPersonalPageListItems.add(0, userPersonalPageMainLoadItem);
	     			
			    	UserPersonalPageListItem userPersonalPageMainProfileListItem = new UserPersonalPageListItem();
			    	userPersonalPageMainProfileListItem.setItemType(0);
			    	userPersonalPageListItems.add(0, userPersonalPageMainProfileListItem);
			    	
			    	mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalPageListItemsArrayList(userPersonalPageListItems);
			    	mainFragmentMainPersonalDetailActivityNewAdapter.setGetUserInfoDetailResponse(getUserInfoDetailResponse);
			    	mainFragmentMainPersonalDetailActivityNewAdapter.setUserFollowArrayList(userFollowArrayList);
			    	mainFragmentMainPersonalDetailActivityNewAdapter.notifyDataSetChanged();
			    	
			    	pullToRefreshListView.setVisibility(View.VISIBLE);
			    	
	     		}
	     		
	     		
	     		break;
	     	case LOAD_MORE_TIMEOUT_ERROR:
	     		Logger.LOG(TAG, ">>>>++++++加载更多时，请求超时>>>>");
	     		UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
	     		break;
	     	case PULL_TO_REFRESH_NO_RESULT:
	     		Logger.LOG(TAG, ">>>>++++++下拉刷新时，没有返回数据>>>>");
	     		break;
	     	// An empty answer on first load shows a type 0 and a type 7 row. Unlike the two cases
	     	// above, only the row list is handed to the adapter, not the detail or the follow
	     	// list.
	     	case INIT_NO_RESULT:
	     		Logger.LOG(TAG, ">>>>++++++初始化时，没有返回数据>>>>");
	     		
	     		if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
	     			Logger.LOG(TAG, ">>>>>>>+++++++++++当前用户>>>>>>");
	     			pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	     			if((TabPersonalUserInfoDetailParamSharedPreference.getInstance().getUserInfoDetailResponse(context) == null)
	     					|| (UserTagListParamSharedPreference.getInstance().getUserTagListArrayList(context) == null) 
	     					|| (AllUserExperienceListParamSharedPreference.getInstance().getUserExperienceItemArrayList(context) == null)) {
	     				Logger.LOG(TAG, "初始化无数据，无缓存");
		     			if (userPersonalPageListItems != null
										&& userPersonalPageListItems.size() > 0) {
	     					userPersonalPageListItems.clear();
	     				}
		     			
		     			UserPersonalPageListItem userPersonalPageMainLoadItem = new UserPersonalPageListItem();
			 			userPersonalPageMainLoadItem.setItemType(7);
			 			userPersonalPageListItems.add(0, userPersonalPageMainLoadItem);
		     			
					    UserPersonalPageListItem userPersonalPageMainProfileListItem = new UserPersonalPageListItem();
					    userPersonalPageMainProfileListItem.setItemType(0);
					    userPersonalPageListItems.add(0, userPersonalPageMainProfileListItem);
					    
					    mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalPageListItemsArrayList(userPersonalPageListItems);
					    mainFragmentMainPersonalDetailActivityNewAdapter.notifyDataSetChanged();
					    
					    pullToRefreshListView.setVisibility(View.VISIBLE);
					    
			    	}else {
			    		Logger.LOG(TAG, "初始化无数据，有缓存");
			    	}
	     			
	     		}else {
	     			Logger.LOG(TAG, ">>>>>>>+++++++++++非当前用户>>>>>>");
	     			pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	     			if (userPersonalPageListItems != null
									&& userPersonalPageListItems.size() > 0) {
     					userPersonalPageListItems.clear();
     				}
	     			
	     			UserPersonalPageListItem userPersonalPageMainLoadItem = new UserPersonalPageListItem();
		 			userPersonalPageMainLoadItem.setItemType(7);
		 			userPersonalPageListItems.add(0, userPersonalPageMainLoadItem);
	     			
				    UserPersonalPageListItem userPersonalPageMainProfileListItem = new UserPersonalPageListItem();
				    userPersonalPageMainProfileListItem.setItemType(0);
				    userPersonalPageListItems.add(0, userPersonalPageMainProfileListItem);
				    
				    mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalPageListItemsArrayList(userPersonalPageListItems);
				    mainFragmentMainPersonalDetailActivityNewAdapter.notifyDataSetChanged();
				    
				    pullToRefreshListView.setVisibility(View.VISIBLE);
				    
	     		}
	     		break;
	     	case LOAD_MORE_NO_RESULT:
	     		Logger.LOG(TAG, ">>>>++++++加载更多时，没有返回数据>>>>");
	     		break;
	        // Opens MainWelActivity as a new task with from set to FROM_USER_UN_LOGIN. Nothing
	        // here calls finish, so this activity stays open beneath it.
	        case USER_UN_LOGIN:
       	     	Intent loginIntent = new Intent();
        		loginIntent.setClass(context, MainWelActivity.class);
        		loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		Bundle bundle = new Bundle();
        		bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
        		loginIntent.putExtras(bundle);
     	     	context.startActivity(loginIntent);
        		break;
        	// This is posted for both empty and non-empty follow lists, so another user's page is
        	// built even when they follow nobody.
        	case GET_USER_FOLLOW_IDOL_DATA:
				loadUserCareFinish = true;
				handler.sendEmptyMessage(LOAD_USER_PERSONAL_DATA_DONE);
	    		break;
	        default:
	            break;
	        }
	    }
	/**
	 * Passes each message, together with the activity given to WeakReferenceHandler, on to
	 * doHandlerStuff. As a static nested class it holds no implicit reference to the outer
	 * activity.
	 */
	private static class myHandler extends WeakReferenceHandler<MainFragmentMainPersonalDetailActivity> {

		public myHandler(MainFragmentMainPersonalDetailActivity mainFragmentMainPersonalDetailActivity) {
			super(mainFragmentMainPersonalDetailActivity);
		}
		 @Override
		public void handleMessage(MainFragmentMainPersonalDetailActivity mainFragmentMainPersonalDetailActivity, Message msg) {
			 mainFragmentMainPersonalDetailActivity.doHandlerStuff(msg);
		}
	 }
	/**
	 * The handler is created during field initialisation, so it exists before onCreate starts any
	 * worker thread that posts to it.
	 */
	myHandler handler = new myHandler(this);
	
	public static MainFragmentMainPersonalDetailActivity newInstance() {
		return new MainFragmentMainPersonalDetailActivity();
	}
	/**
	 * Wires the views, builds the adapter over the shared lists, registers the receiver, then
	 * draws a first page and starts loading. The adapter and receiver are set up before the first
	 * rows are given out. The request threads start last, so their messages find a ready adapter
	 * and views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    Logger.LOG(TAG, ">>>>onViewCreated>>>>");
	    Logger.LOG(TAG, ">>>>+++++" + "onViewCreated" + ">>>>");
	    setContentView(R.layout.main_fragment_main_personal_detail);
	    
	    this.context = this;
		this.restHttpUtil = RestHttpUtil.getInstance(this.context);
		
		// The density is read from the default display and is later used only to scale photos.
		// Width and height come from the deprecated Display getters.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		imageManager = IdolApplication.getImageLoader();
	    
		Intent data = getIntent();
		
		// When an intent is present, userid and from are read from its extras. A missing from
		// extra gives 0, not the FROM_MAIN_TAB_PERSONAL default of the field.
		if (data != null) {
			Logger.LOG(TAG, ">>>>>>>+++++getArguments != null>>>>>>");
			userid = getIntent().getExtras().getString("userid");
			from = getIntent().getIntExtra("from", 0);
			
			Logger.LOG(TAG, ">>>>>>>+++++userid ==" + userid);
			Logger.LOG(TAG, ">>>>>>>+++++from ==" + from);
		}else {
			Logger.LOG(TAG, ">>>>>>>+++++getArguments == null>>>>>>");
		}
		
		msgRelationshipLinearLayout = (LinearLayout) findViewById(R.id.ll_msg_relationship);
		msgTextView = (TextView) findViewById(R.id.tv__personal_msg);
		followTextView = (TextView) findViewById(R.id.tv_follow);
		followedTextView = (TextView) findViewById(R.id.tv_followed);
		followedEachOtherTextView = (TextView) findViewById(R.id.tv_followed_each_other);
		editorLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_editor);
		returnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		transparentLinearLayout = (LinearLayout) findViewById(R.id.ll_transparent);
		
		// Only the signed-in user's own page shows the edit entry. INVISIBLE hides it on other
		// pages but keeps its place in the action bar.
		if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
			editorLinearLayout.setVisibility(View.VISIBLE);
		}else {
			editorLinearLayout.setVisibility(View.INVISIBLE);
		}
		
		// Opens the profile editor as a new task. Changes come back through the
		// update_personal_page_data_after_modify broadcast handled in PersonalReceiver.
		editorLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
		        intent.setClass(context, ModifyProfileActivityNew.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        context.startActivity(intent);
				
			}
		});
		
		// Before finishing, this broadcasts the stored nickname under
		// update_main_tab_personal_page_data_nickname for any receiver of that action. The back
		// key in onKeyDown sends the same broadcast.
		returnLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent4 = new Intent();
				intent4.setAction("update_main_tab_personal_page_data_nickname");
				Bundle bundle4 = new Bundle();
				bundle4.putString("nickName", UserParamSharedPreference.getInstance().getNickName(context));
				intent4.putExtras(bundle4);
				context.sendBroadcast(intent4);
				finish();
			}
		});
		
		// Passes the shown user's nickname and id to MainPersonalMsgSendMain. Before the detail
		// request completes, both come from the empty response object built at field
		// initialisation.
		msgTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    Intent intent = new Intent();
			    intent.setClass(context, MainPersonalMsgSendMain.class);
			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    intent.putExtra("userNickName", getUserInfoDetailResponse.getNickname());
			    intent.putExtra("targetId", getUserInfoDetailResponse.get_id());
			    context.startActivity(intent);
			}
		});
	
		// Does nothing until the detail response has a nickname, and nothing while a follow or
		// unfollow is in progress. Rather than calling the server, it broadcasts
		// personal_fragment_main_follow_user with followType 0, and PersonalReceiver continues the
		// chain.
		followTextView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (getUserInfoDetailResponse != null && getUserInfoDetailResponse.getNickname() != null) {
							if(isOnDealingFollow() != true) {
								setOnDealingFollow(true);
								
								Intent intent4 = new Intent();
								intent4.setAction("personal_fragment_main_follow_user");
								Bundle bundle4 = new Bundle();
								bundle4.putInt("followType", 0);
								bundle4.putString("userid", getUserInfoDetailResponse.get_id());
								intent4.putExtras(bundle4);
								context.sendBroadcast(intent4);
							}
						}
						
					}
				});
	
		// Unfollow takes two steps. This broadcast, with followType 1, makes PersonalReceiver open
		// the relationship dialog, and the request starts only when
		// personal_fragment_main_unfollow_user_confirm arrives.
		followedTextView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (getUserInfoDetailResponse != null && getUserInfoDetailResponse.getNickname() != null) {
					        Logger.LOG(TAG, ">>>>>>>>++++++++getUserInfoResponse.getNickname != null>>>>>>");
							
							if(isOnDealingFollow() != true) {
								setOnDealingFollow(true);
								
								Intent intent4 = new Intent();
								intent4.setAction("personal_fragment_main_unfollow_user");
								Bundle bundle4 = new Bundle();
								bundle4.putInt("followType", 1);
								bundle4.putString("userid", getUserInfoDetailResponse.get_id());
								intent4.putExtras(bundle4);
								context.sendBroadcast(intent4);
							}
						}
					}
				});
		
		// Same two-step unfollow as the button above, sent with followType 2 from the label shown
		// when bi_follow is 2.
		followedEachOtherTextView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (getUserInfoDetailResponse != null 
								&& getUserInfoDetailResponse.getNickname() != null) {
							if(isOnDealingFollow() != true) {
								setOnDealingFollow(true);
								
								Intent intent4 = new Intent();
								intent4.setAction("personal_fragment_main_unfollow_user");
								Bundle bundle4 = new Bundle();
								bundle4.putInt("followType", 2);
								bundle4.putString("userid", getUserInfoDetailResponse.get_id());
								intent4.putExtras(bundle4);
								context.sendBroadcast(intent4);
							}
						}
					}
				});

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		refreshBrightImageView = (ImageView) findViewById(R.id.imgv_refresh_bright);
		
		// Each dialog gets both the context and this activity, so it can act on the activity after
		// it is shown.
		mainFragmentMainPersonalcoverDialog = new MainFragmentMainPersonalcoverDialog.Builder(context, this).create();
		mainFragmentMainPersonalRelationshipDialog = new MainFragmentMainPersonalRelationshipDialog.Builder(context, this).create();
		modifyProfileActivityPhotoDialog = new ModifyProfileActivityPhotoDialog.Builder(this,this).create();
		
		// The view is inflated without a parent. Its error layout carries the retry click set
		// below.
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error_transparent, null); 
		emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);
		
		// Retry clears the rows, returns to init mode and requests a reload through the
		// update_personal_page_data broadcast. PersonalReceiver accepts that broadcast because it
		// carries this page's own userid. Without network it posts INIT_NETWORK_ERROR instead.
		errorLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (userPersonalPageListItems != null && userPersonalPageListItems.size() > 0) {
					userPersonalPageListItems.clear();
				}
				
				currentMode = MODE_INIT_REFRESH;
				
				if (IdolUtil.checkNet(context)) {
				  
				  Intent intent4 = new Intent();
				  intent4.setAction("update_personal_page_data");
			      Bundle bundle4 = new Bundle();
			      bundle4.putString("userid", userid);
			      intent4.putExtras(bundle4);
				  context.sendBroadcast(intent4);
			      
				}else {
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
				
			}
		});
	   	
	   	// The inner ListView does the drawing. Its divider, cache colour hint and selector are
	   	// cleared so rows show no separators and no press highlight.
	   	listView = pullToRefreshListView.getRefreshableView();
		
	   	listView.setDivider(null);
	   	listView.setCacheColorHint(Color.TRANSPARENT);
	   	listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The adapter receives references to the lists and response held in the fields. Changes
		// made in place show after notifyDataSetChanged, but a field that gets reassigned has to
		// be handed over again through a setter.
		mainFragmentMainPersonalDetailActivityNewAdapter = new MainFragmentMainPersonalDetailActivityAdapter(context, userid, from, getUserInfoDetailResponse, userFollowArrayList, userTagArrayList, userExperienceArrayList,userPersonalPageListItems, userPersonalExperienceListItems);
		listView.setAdapter(mainFragmentMainPersonalDetailActivityNewAdapter);
		
		// Every action the receiver handles must be listed here; an action left out of the filter
		// never reaches onReceive.
		IntentFilter personalIntentFilter = new IntentFilter();
  		personalIntentFilter.addAction("personal_fragment_main_update_cover");
  		personalIntentFilter.addAction("personal_fragment_main_follow_user");
  		personalIntentFilter.addAction("personal_fragment_main_follow_user_confirm");
  		personalIntentFilter.addAction("personal_fragment_main_unfollow_user");
  		personalIntentFilter.addAction("personal_fragment_main_unfollow_user_confirm");
  		personalIntentFilter.addAction("personal_fragment_main_reset_dealing_follow_state");
  		personalIntentFilter.addAction("update_personal_page_data");
  		personalIntentFilter.addAction("activity_finish");
  		personalIntentFilter.addAction("main_personal_detail_activity_finish");
  		personalIntentFilter.addAction("show_modify_user_header_image_dialog");
  		personalIntentFilter.addAction("update_personal_page_data_after_modify");
  		personalReceiver = new PersonalReceiver();
  		// From API 33 a runtime receiver must state whether it is exported. Here it is not, so
  		// only broadcasts from this app arrive. Older versions instead limit senders to those
  		// holding APP_BROADCAST_PERMISSION.
  		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
  			context.registerReceiver(personalReceiver, personalIntentFilter, Context.RECEIVER_NOT_EXPORTED);
  		} else {
  			context.registerReceiver(personalReceiver, personalIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
  		}
		
		// Pull-to-refresh starts out disabled, and the error paths disable it again. Reloads come
		// from broadcasts or the retry click.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		// When the own page has a cached detail, it is drawn at once from cache and refreshed in
		// the background only if the network is up. Offline it stays quiet. Without a cache, a
		// type 0 and a type 4 row are shown and the page either loads or posts INIT_NETWORK_ERROR.
		if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
			Logger.LOG(TAG, ">>>>>>>+++++++++++当前用户>>>>>>");
			msgRelationshipLinearLayout.setVisibility(View.GONE);
			
			if(TabPersonalUserInfoDetailParamSharedPreference.getInstance().getUserInfoDetailResponse(context) != null) {
				Logger.LOG(TAG, "当前用户，且已缓存>>>>");
				// This local variable shadows the field. The field keeps its empty response until
				// the detail request completes, and only the adapter receives the cached one.
				GetUserInfoDetailResponse getUserInfoDetailResponse = TabPersonalUserInfoDetailParamSharedPreference.getInstance().getUserInfoDetailResponse(context);
				
				if(userTagArrayList != null && userTagArrayList.size() != 0) {
					userTagArrayList.clear();
				}
				// The cache may return null, which leaves the field null. The tag response later
				// creates a new list when it finds the field null.
				userTagArrayList = UserTagListParamSharedPreference.getInstance().getUserTagListArrayList(context);
				if(userTagArrayList != null) {
					Logger.LOG(TAG, "当前用户，且已缓存-标签>>>>"+userTagArrayList.size());
					mainFragmentMainPersonalDetailActivityNewAdapter.setUserTagArrayList(userTagArrayList);
				}
				
				if(userExperienceArrayList != null && userExperienceArrayList.size() != 0) {
					userExperienceArrayList.clear();
				}
				// This swaps in the cached list, which may be null; in that case the adapter and
				// the experience markers keep their old values.
				userExperienceArrayList = AllUserExperienceListParamSharedPreference.getInstance().getUserExperienceItemArrayList(context);
				if(userExperienceArrayList != null) {
					Logger.LOG(TAG, "当前用户，且已缓存-经历>>>>"+userExperienceArrayList.size());
					mainFragmentMainPersonalDetailActivityNewAdapter.setUserExperienceArrayList(userExperienceArrayList);
					
					if (userPersonalExperienceListItems != null
							&& userPersonalExperienceListItems.size() != 0) {
						userPersonalExperienceListItems.clear();
					}
			        // Same row-shape rule as LOAD_USER_EXPERIENCE_FINISH: one experience gives
			        // [3], two give [0,2], and n give [0, n-2 rows of 1, 2].
			        if(userExperienceArrayList.size() == 1) {
			        	UserPersonalExperienceListItem userPersonalExperienceListItemSingle = new UserPersonalExperienceListItem();
			        	userPersonalExperienceListItemSingle.setItemType(3);
			        	userPersonalExperienceListItems.add(userPersonalExperienceListItemSingle);
					}else if(userExperienceArrayList.size() == 2) {
						UserPersonalExperienceListItem userPersonalExperienceListItemHeader = new UserPersonalExperienceListItem();
						userPersonalExperienceListItemHeader.setItemType(0);
			        	userPersonalExperienceListItems.add(userPersonalExperienceListItemHeader);
			        	
			        	UserPersonalExperienceListItem userPersonalExperienceListItemBottom = new UserPersonalExperienceListItem();
			        	userPersonalExperienceListItemBottom.setItemType(2);
			        	userPersonalExperienceListItems.add(userPersonalExperienceListItemBottom);
					}else {
						UserPersonalExperienceListItem userPersonalExperienceListItemHeader = new UserPersonalExperienceListItem();
						userPersonalExperienceListItemHeader.setItemType(0);
			        	userPersonalExperienceListItems.add(userPersonalExperienceListItemHeader);
			        	
			        	for(int i=0; i<(userExperienceArrayList.size() - 2); i++) {
				        	UserPersonalExperienceListItem userPersonalExperienceListItemMiddle = new UserPersonalExperienceListItem();
				        	userPersonalExperienceListItemMiddle.setItemType(1);
				        	userPersonalExperienceListItems.add(userPersonalExperienceListItemMiddle);
			        	}
			        	
			        	UserPersonalExperienceListItem userPersonalExperienceListItemBottom = new UserPersonalExperienceListItem();
			        	userPersonalExperienceListItemBottom.setItemType(2);
			        	userPersonalExperienceListItems.add(userPersonalExperienceListItemBottom);
					}
				
					mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalExperienceListItems(userPersonalExperienceListItems);
					
				}
				
				if (userPersonalPageListItems != null
						&& userPersonalPageListItems.size() > 0) {
					userPersonalPageListItems.clear();
				}
				
				// The own page's rows end as 0, 2, 3, because each is inserted at index 0.
				UserPersonalPageListItem userPersonalPageMainExperienceListItem = new UserPersonalPageListItem();
				userPersonalPageMainExperienceListItem.setItemType(3);
				userPersonalPageListItems.add(0, userPersonalPageMainExperienceListItem);
			    
				UserPersonalPageListItem userPersonalPageMainTagListItem = new UserPersonalPageListItem();
				userPersonalPageMainTagListItem.setItemType(2);
				userPersonalPageListItems.add(0, userPersonalPageMainTagListItem);
	    	
		    	UserPersonalPageListItem userPersonalPageMainProfileListItem = new UserPersonalPageListItem();
		    	userPersonalPageMainProfileListItem.setItemType(0);
		    	userPersonalPageListItems.add(0, userPersonalPageMainProfileListItem);
		    	
		    	mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalPageListItemsArrayList(userPersonalPageListItems);
		    	mainFragmentMainPersonalDetailActivityNewAdapter.setGetUserInfoDetailResponse(getUserInfoDetailResponse);
			    mainFragmentMainPersonalDetailActivityNewAdapter.notifyDataSetChanged();
			    
			    pullToRefreshListView.setVisibility(View.VISIBLE);
				
			    // The own page never requests its follow list, so only three tasks start. Their
			    // answers rebuild the page through the finish flags.
			    if(IdolUtil.checkNet(context)) {
			      startGetUserExperienceTask(userid);
			      startLoadUserPersonalDataTask(userid);
			      startGetUserTagTask(userid);
			    }
		    }else {
			    Logger.LOG(TAG, "当前用户，且没有缓存>>>>");
			    
			    if (userPersonalPageListItems != null
						&& userPersonalPageListItems.size() > 0) {
					userPersonalPageListItems.clear();
				}
			    
			    UserPersonalPageListItem userPersonalPageMainLoadItem = new UserPersonalPageListItem();
				userPersonalPageMainLoadItem.setItemType(4);
				userPersonalPageListItems.add(0, userPersonalPageMainLoadItem);
			    
		    	UserPersonalPageListItem userPersonalPageMainProfileListItem = new UserPersonalPageListItem();
		    	userPersonalPageMainProfileListItem.setItemType(0);
		    	userPersonalPageListItems.add(0, userPersonalPageMainProfileListItem);
		    	
		    	mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalPageListItemsArrayList(userPersonalPageListItems);
		    	mainFragmentMainPersonalDetailActivityNewAdapter.notifyDataSetChanged();
			    
		    	pullToRefreshListView.setVisibility(View.VISIBLE);
				
			    if(IdolUtil.checkNet(context)) {
			      startGetUserExperienceTask(userid);
				  startLoadUserPersonalDataTask(userid);
				  startGetUserTagTask(userid);
			    }else {
				  handler.sendEmptyMessage(INIT_NETWORK_ERROR);
			    }
		    }
			
		}else {
			// Another user's page is never read from cache. It starts with rows 0 and 4 and runs
			// all four requests, including the follow list, because the page build waits for it.
			Logger.LOG(TAG, ">>>>>>>+++++++++++非当前用户>>>>>>");
			
			if (userPersonalPageListItems != null
					&& userPersonalPageListItems.size() > 0) {
				userPersonalPageListItems.clear();
			}
			
			UserPersonalPageListItem userPersonalPageMainLoadItem = new UserPersonalPageListItem();
			userPersonalPageMainLoadItem.setItemType(4);
			userPersonalPageListItems.add(0, userPersonalPageMainLoadItem);
			
			UserPersonalPageListItem userPersonalPageMainProfileListItem = new UserPersonalPageListItem();
			userPersonalPageMainProfileListItem.setItemType(0);
		    userPersonalPageListItems.add(0, userPersonalPageMainProfileListItem);
					    	
		    mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalPageListItemsArrayList(userPersonalPageListItems);
		    mainFragmentMainPersonalDetailActivityNewAdapter.notifyDataSetChanged();
			    
		    pullToRefreshListView.setVisibility(View.VISIBLE);
			    
		    if(IdolUtil.checkNet(context)) {
			  startGetUserExperienceTask(userid);
			  startLoadUserPersonalDataTask(userid);
			  startGetUserTagTask(userid);
			  startGetUserFollowTask(userid);
			}else {
			  handler.sendEmptyMessage(INIT_NETWORK_ERROR);
			}
		}
	}
	/**
	 * Unregisters this receiver and the adapter's receiver. Both calls sit in one try block, so if
	 * the first throws, the second is skipped and the exception is only printed.
	 */
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    Logger.LOG(TAG, ">>>>onDestroy>>>>");
	    
	    try {
	        if (personalReceiver != null) {
	        	context.unregisterReceiver(personalReceiver);
	        }
	        if (mainFragmentMainPersonalDetailActivityNewAdapter != null) {
	        	mainFragmentMainPersonalDetailActivityNewAdapter.unregisterReceiver();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	}
	/**
	 * The back key sends the same nickname broadcast as the return button. It then returns super's
	 * result, so normal back handling still runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent4 = new Intent();
			intent4.setAction("update_main_tab_personal_page_data_nickname");
			Bundle bundle4 = new Bundle();
			bundle4.putString("nickName", UserParamSharedPreference.getInstance().getNickName(context));
			intent4.putExtras(bundle4);
			context.sendBroadcast(intent4);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Four cases share one pipeline: load a thumbnail through ThumbnailUtil, rotate it by the EXIF
	 * orientation, crop it with matrixCut, and scale it to 90 * density pixels wide. The bitmap is
	 * then stored in imageManager and the file path is broadcast. Cover results use the key
	 * uploadPhotoBitmap and personal_fragment_main_update_cover_from_adapter; header results use
	 * userHeaderBitmap and modify_user_header_image. Any result other than RESULT_OK changes
	 * nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    Logger.LOG(TAG, ">>>>onActivityResult>>>>");
	    
	    Uri mImageCaptureUri;
	    switch (requestCode) {
	       	// A camera result carries no data, so the path comes from cameraFilePath, which has to
	       	// be set before the camera returns.
	       	case REQUEST_CAPTURE_IMAGE:
	       		 
        		 if (resultCode == Activity.RESULT_OK) {
		             if(cameraFilePath != null) {
		            	 
		            	photoPath = cameraFilePath;
		            	
		            	try {
		            		Bitmap bitmap = ThumbnailUtil.getInstance().getThumbnail(photoPath, -1, 400, 400);
		            		// The rotation matrix turns the thumbnail upright using the photo's
		            		// EXIF orientation. With a value of 0 it is the identity, and
		            		// createBitmap returns an equal-sized copy.
		            		int exifRotateDegree = ExifUtil.getOrientation(photoPath).getOrientation();
		            		Logger.LOG(TAG, ">>>>>exifRotateDegree>>>>>" + exifRotateDegree);
		            		Matrix matrix = new Matrix();
		            		matrix.setRotate(exifRotateDegree);
		            		// If the thumbnail is null, bitmap.getWidth() throws here. The catch
		            		// below then tells the user and nothing is broadcast.
		            		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		            		if(bitmap != null) {
		            			
			            		// The cast truncates: at density 2.0 the width is 180 px, at 1.5
			            		// it is 135 px, and at 2.625 the value 236.25 becomes 236.
			            		int scaleSize = (int) (90 * density);
			            		Logger.LOG(TAG, ">>>>scaleWidth ==" +scaleSize);
			            		
			            		
			            		bitmap = ImageUtil.matrixCut(bitmap, 0);
			            		bitmap = ImageUtil.matrixScaleWidth(bitmap, scaleSize);
			            		
			            		int photoWidth = bitmap.getWidth();
			        			int photoHeight = bitmap.getHeight();
			        			Logger.LOG(TAG, ">>>>photoWidth ==" + photoWidth);
			        			Logger.LOG(TAG, ">>>>photoHeight ==" + photoHeight);
								
								imageManager.put("uploadPhotoBitmap", bitmap);
								hasGetPhoto = true;
								
								final Intent intent = new Intent();
			        	    	intent.setAction("personal_fragment_main_update_cover_from_adapter");
		        	  	      	final Bundle bundle = new Bundle();
		        	  	      	bundle.putString("photoPath", photoPath);
		        	  	      	intent.putExtras(bundle);
		        	  	        context.sendBroadcast(intent);
		            		}
		            	} catch (Exception e) {
		            		e.printStackTrace();
		            		UIHelper.ToastMessage(context, "图片处理失败");
		            	}
		            }
	       	 	}
		        break;
	       	// A gallery result holds either a content Uri, which is converted to a file path, or,
	       	// when getData is null, a bitmap under the extra key data. That bitmap is not
	       	// EXIF-rotated. It is first saved to a new file under
	       	// INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH so that a path can be broadcast.
	       	case REQUEST_CHOOSE:
	       		if (resultCode == Activity.RESULT_OK) {
        	  	     if (data != null) {
        	  	    	mImageCaptureUri = data.getData();
        	  	        if (mImageCaptureUri != null) {
        	  	         
        	  	          	photoPath = UriToFilePathUtil.getInstance().convertUriToFilePath(context, mImageCaptureUri);//返回路径
        	  	          	
	        	  	        Logger.LOG(TAG, ">>>>photoPath ==" + photoPath);
	
	        		        try {
	        		        	
	        		        	Bitmap bitmap = ThumbnailUtil.getInstance().getThumbnail(photoPath, -1, 400, 400);
			            		int exifRotateDegree = ExifUtil.getOrientation(photoPath).getOrientation();
			            		Logger.LOG(TAG, ">>>>>exifRotateDegree>>>>>" + exifRotateDegree);
			            		Matrix matrix = new Matrix();
			            		matrix.setRotate(exifRotateDegree);
			            		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	        		        	
	        		        	
	        		        	if(bitmap != null) {
	        		        		
	        		        		int scaleSize = (int) (90 * density);
				            		Logger.LOG(TAG, ">>>>scaleWidth ==" +scaleSize);
				            		
				            		
				            		bitmap = ImageUtil.matrixCut(bitmap, 0);
				            		bitmap = ImageUtil.matrixScaleWidth(bitmap, scaleSize);
				            		
				            		int photoWidth = bitmap.getWidth();
				        			int photoHeight = bitmap.getHeight();
				        			Logger.LOG(TAG, ">>>>photoWidth ==" + photoWidth);
				        			Logger.LOG(TAG, ">>>>photoHeight ==" + photoHeight);
									
									imageManager.put("uploadPhotoBitmap", bitmap);
									hasGetPhoto = true;
									
									final Intent intent = new Intent();
				        	    	intent.setAction("personal_fragment_main_update_cover_from_adapter");
			        	  	      	final Bundle bundle = new Bundle();
			        	  	      	bundle.putString("photoPath", photoPath);
			        	  	      	intent.putExtras(bundle);
			        	  	        context.sendBroadcast(intent);
	        		        	}
        	  	             
		        		 	}catch(Exception e) {
		        		 		e.printStackTrace();
		        		 		UIHelper.ToastMessage(context, "图片处理失败");
		        		 	}
        	  	        	
        	  	        }else {
        	  	        	Bundle bundle = data.getExtras();
        	  	        	if (bundle != null) {
								Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
								if (bitmap != null) {
									
									int scaleSize = (int) (90 * density);
				            		Logger.LOG(TAG, ">>>>scaleWidth ==" +scaleSize);
				            		
				            		bitmap = ImageUtil.matrixCut(bitmap, 0);
				            		bitmap = ImageUtil.matrixScaleWidth(bitmap, scaleSize);
				            		
				            		int photoWidth = bitmap.getWidth();
				        			int photoHeight = bitmap.getHeight();
				        			Logger.LOG(TAG, ">>>>photoWidth ==" + photoWidth);
				        			Logger.LOG(TAG, ">>>>photoHeight ==" + photoHeight);
				        			
				        			// The file name joins a fixed prefix with
				        			// RandomNumUtil.random7(), and the returned path replaces
				        			// photoPath before the broadcast.
				        			String filePath = BitmapUtil.getInstance(context).saveBitmap(
											"lightwall_photo_path_" + RandomNumUtil.random7(),
											IdolGlobalConfig.INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH,
											bitmap);
									photoPath = filePath;
									
									Logger.LOG(TAG, ">>>>photoPath ==" + photoPath);
									
									imageManager.put("uploadPhotoBitmap", bitmap);
									hasGetPhoto = true;
									
									final Intent intent = new Intent();
				        	    	intent.setAction("personal_fragment_main_update_cover_from_adapter");
			        	  	      	final Bundle bundle2 = new Bundle();
			        	  	      	bundle2.putString("photoPath", photoPath);
			        	  	      	intent.putExtras(bundle2);
			        	  	      	context.sendBroadcast(intent);
								}
							}
        	  	        }
        	  	     } else {
        	  	    	 Logger.LOG(TAG, ">>>>图库 data == null>>>>");
        	  	     }

        	  	     // This break leaves the switch early for an OK result. The break after the
        	  	     // block covers other result codes.
        	  	     break;
        	  	     
        	       }
	        break;
	       	// The header path is written to UserParamSharedPreference before the image is
	       	// processed, so it stays stored even if processing fails and the catch only shows a
	       	// toast.
	       	case REQUEST_CAPTURE_IMAGE_FOR_HEADER:
	       		if (resultCode == Activity.RESULT_OK) {
					if (cameraFilePath != null) {
						userHeaderPhotoPath = cameraFilePath;
						
						UserParamSharedPreference.getInstance().setUserHeadPath(context, userHeaderPhotoPath);
						
						Logger.LOG(TAG, ">>>>userHeaderPhotoPath ==" + userHeaderPhotoPath);
						try {
							Bitmap bitmap = ThumbnailUtil.getInstance().getThumbnail(userHeaderPhotoPath, -1,
									400, 400);
							int exifRotateDegree = ExifUtil.getOrientation(userHeaderPhotoPath).getOrientation();
							Logger.LOG(TAG, "exifRotateDegree>>>" + exifRotateDegree);
							Matrix matrix = new Matrix();
							matrix.setRotate(exifRotateDegree);
							bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
							
							if (bitmap != null) {
								
								int scaleSize = (int) (90 * density);
			            		Logger.LOG(TAG, ">>>>scaleWidth ==" +scaleSize);
								
								bitmap = ImageUtil.matrixCut(bitmap, 0);
								bitmap = ImageUtil.matrixScaleWidth(bitmap, scaleSize);
								
								int photoWidth = bitmap.getWidth();
			        			int photoHeight = bitmap.getHeight();
			        			Logger.LOG(TAG, ">>>>photoWidth ==" + photoWidth);
			        			Logger.LOG(TAG, ">>>>photoHeight ==" + photoHeight);
								
								imageManager.put("userHeaderBitmap", bitmap);
								hasGetPhoto = true;
								final Intent intent = new Intent();
			        	    	intent.setAction("modify_user_header_image");
		        	  	      	final Bundle bundle = new Bundle();
		        	  	      	bundle.putString("userHeaderPhotoPath", userHeaderPhotoPath);
		        	  	      	intent.putExtras(bundle);
		        	  	        context.sendBroadcast(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
							UIHelper.ToastMessage(context, "图片处理失败");
						}
					}
				}
	    		break;
	       	case REQUEST_CHOOSE_FOR_HEADER:
	       		if (resultCode == Activity.RESULT_OK) {
        	  	     if (data != null) {
        	  	    	mImageCaptureUri = data.getData();
        	  	    	
        	  	        if (mImageCaptureUri != null) {
        	  	         
	        	  	        // As with the camera case, the converted path is stored as the header
	        	  	        // path before the thumbnail work, which may still fail.
	        	  	        userHeaderPhotoPath = UriToFilePathUtil.getInstance().convertUriToFilePath(context, mImageCaptureUri);//返回路径
	        	  	        
	        	  	        UserParamSharedPreference.getInstance().setUserHeadPath(context, userHeaderPhotoPath);
	        	  	        
	        	  	        Logger.LOG(TAG, ">>>>userHeaderPhotoPath ==" + userHeaderPhotoPath);
	
	        		        try {
	        		        	
	        		        	Bitmap bitmap = ThumbnailUtil.getInstance().getThumbnail(userHeaderPhotoPath, -1, 400, 400);
			            		int exifRotateDegree = ExifUtil.getOrientation(userHeaderPhotoPath).getOrientation();
			            		Logger.LOG(TAG, ">>>>>exifRotateDegree>>>>>" + exifRotateDegree);
			            		Matrix matrix = new Matrix();
			            		matrix.setRotate(exifRotateDegree);
			            		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			            		
			        		 	if(bitmap != null) {
			        		 		
			        		 		int scaleSize = (int) (90 * density);
				            		Logger.LOG(TAG, ">>>>scaleWidth ==" +scaleSize);
				            		
				            		
				            		bitmap = ImageUtil.matrixCut(bitmap, 0);
				            		bitmap = ImageUtil.matrixScaleWidth(bitmap, scaleSize);
				            		
				            		int headerWidth = bitmap.getWidth();
				        			int headerHeight = bitmap.getHeight();
				        			Logger.LOG(TAG, ">>>>headerWidth ==" + headerWidth);
				        			Logger.LOG(TAG, ">>>>headerHeight ==" + headerHeight);
			        		 	
			        		 		imageManager.put("userHeaderBitmap", bitmap);
									hasGetPhoto = true;
			        		 		
			        		 		final Intent intent = new Intent();
			        	    		intent.setAction("modify_user_header_image");
		        	  	      	  	final Bundle bundle = new Bundle();
		        	  	      	  	bundle.putString("userHeaderPhotoPath", userHeaderPhotoPath);
		        	  	      	  	intent.putExtras(bundle);
		        	  	        	context.sendBroadcast(intent);
			        		 	}
        	  	             
		        		 	}catch(Exception e) {
		        		 		e.printStackTrace();
		        		 		UIHelper.ToastMessage(context, "图片处理失败");
		        		 	}
        	  	        	
        	  	        }else {
        	  	        	Bundle bundle = data.getExtras();
        	  	        	if (bundle != null) {
								Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
								if (bitmap != null) {
									
									int scaleSize = (int) (90 * density);
				            		Logger.LOG(TAG, ">>>>scaleWidth ==" +scaleSize);
				            		
				            		bitmap = ImageUtil.matrixCut(bitmap, 0);
				            		bitmap = ImageUtil.matrixScaleWidth(bitmap, scaleSize);
				            		
				            		int headerWidth = bitmap.getWidth();
				        			int headerHeight = bitmap.getHeight();
				        			Logger.LOG(TAG, ">>>>headerWidth ==" + headerWidth);
				        			Logger.LOG(TAG, ">>>>headerHeight ==" + headerHeight);

									// A header bitmap without a Uri is saved under USER_HEAD_PATH
									// with a random name. The new path is then stored as the
									// header path before it is broadcast.
									String userHeadFilePath = BitmapUtil.getInstance(context).saveBitmap(
																	"user_head_" + RandomNumUtil.random7(), 
																	IdolGlobalConfig.USER_HEAD_PATH, 
																	bitmap);
									userHeaderPhotoPath = userHeadFilePath;
									
									UserParamSharedPreference.getInstance().setUserHeadPath(context, userHeaderPhotoPath);
				        	  	    Logger.LOG(TAG, ">>>>userHeaderPhotoPath ==" + userHeaderPhotoPath);

									imageManager.put("userHeaderBitmap", bitmap);
									hasGetPhoto = true;

									final Intent intent = new Intent();
				        	    	intent.setAction("modify_user_header_image");
			        	  	      	final Bundle bundle2 = new Bundle();
			        	  	      	bundle2.putString("userHeaderPhotoPath", userHeaderPhotoPath);
			        	  	      	intent.putExtras(bundle2);
			        	  	      	context.sendBroadcast(intent);
								}
							}
        	  	        }
        	  	     } else {
        	  	    	 Logger.LOG(TAG, ">>>>图库 data == null>>>>");
        	  	     }

        	  	     break;
        	  	     
        	       }
	    		break;
	    }
	}
	
	/**
	 * Shows or hides the overlay layout. It is public so other classes can call it, and within
	 * this class it is called before each dialog is shown.
	 */
	public void setTransparentBgVisibility(int visibility) {
		transparentLinearLayout.setVisibility(visibility);
	}
	
	/**
	 * The camera cases read cameraFilePath and skip the result while it is null, so this must be
	 * called with the target path before the camera result arrives.
	 */
	public void setCameraPhtoPath(String cameraFilePath) {
		this.cameraFilePath = cameraFilePath;
	}
	
	/**
	 * Each call starts its own thread, and the detail request is built and sent from that thread.
	 */
	public void startLoadUserPersonalDataTask(String userid) {
		LoadUserPersonalDataTask loadUserPersonalDataTask = new LoadUserPersonalDataTask(userid);
		loadUserPersonalDataTask.start();
	}
	
	/**
	 * Fetches the full user detail. It clears loadUserDetailInfoFinish before sending, so a page
	 * build that runs in the meantime waits for this answer. On success it replaces the shared
	 * response field, caches it for the own page and posts LOAD_USER_DETAIL_INFO_FINISH.
	 */
	class LoadUserPersonalDataTask extends Thread {
		
		private String userid;
		
		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public LoadUserPersonalDataTask(String userid) {
			this.userid = userid;
		}

		@Override
		public void run() {
			super.run();
			// Every request in this class is built from the same device values taken from IdolUtil
			// (channel id, IMEI and MAC) plus the target userid.
			String cid = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			GetUserInfoDetailRequest getUserInfoDetailRequest = new GetUserInfoDetailRequest.Builder(cid, imei, mac, userid).create();
			
			loadUserDetailInfoFinish = false;
			
			restHttpUtil.request(getUserInfoDetailRequest, new ResponseListener<GetUserInfoDetailResponse>() {
				
				@Override
				public void onRestException(RestException e) {
					int errorcode = e.getCode();
					Logger.LOG(TAG, "加载用户详细信息错误码："+errorcode);
					// Error codes map to handler messages by kind. Network unavailable and network
					// error post *_NETWORK_ERROR; server error and invalid request post
					// *_NO_RESULT, as does 10114; response and request timeouts post *_TIMEOUT_ERROR;
					// 10115 posts USER_UN_LOGIN. Any other code is only logged. currentMode picks
					// the INIT_ or pull-down variant, and no path here sets the finish flag.
					switch (errorcode) {
					case 10094:
						Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
						
						switch (currentMode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_NETWORK_ERROR);
								break;
								
							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
								break;
						}
						break;
					case 10096:
						Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
						
						switch (currentMode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_NO_RESULT);
								break;
								
							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								break;
						}
						break;
					case 10097:
						Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
						
						switch (currentMode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_NETWORK_ERROR);
								break;
							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
								break;
						}
						break;
					case 10098:
						Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
						
						switch (currentMode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
								break;
								
							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
								break;
						}
						break;
						
					case 10099:
						Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
						
						switch (currentMode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
								break;
								
							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
								break;
						}
						break;
						
					case 10110:
						Logger.LOG(TAG, ">>>>onRestException 请求不合法>>>>");
						
						switch (currentMode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_NO_RESULT);
								break;
								
							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								break;
						}
						break;
					case 10114:
						Logger.LOG(TAG, ">>>>onRestException 登陆失败>>>>");
						// Unlike the switches above, this ternary sends INIT_NO_RESULT for every
						// mode other than MODE_PULL_DOWN_REFRESH.
						handler.sendEmptyMessage(currentMode == MODE_PULL_DOWN_REFRESH ? PULL_TO_REFRESH_NO_RESULT : INIT_NO_RESULT);
						break;
					case 10115:
						Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
						handler.sendEmptyMessage(USER_UN_LOGIN);
						break;
						
					}
					
				}
				
				// A response counts only when it has an _id. A null response, or one without an
				// id, posts the no-result message for the current mode and leaves the flag false,
				// so the page is not built.
				@Override
				public void onComplete(GetUserInfoDetailResponse response) {
					if (response != null) {
						if (response.get_id() != null) {
							Logger.LOG(TAG, ">>>>>>++++++GetUserInfoDetailResponse != null");
							
							getUserInfoDetailResponse = response;
							Logger.LOG(TAG, ">>>>>>++++++getUserInfoDetailResponse ==" + getUserInfoDetailResponse);
							
							// On the own page the detail is cached, and when it has an image the
							// middle, origin and thumbnail head URLs are copied into user
							// preferences.
							if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
								Logger.LOG(TAG, ">>>>>>>+++++++++++当前用户>>>>>>");
								TabPersonalUserInfoDetailParamSharedPreference.getInstance().setUserInfoDetailResponse(context, response);
								
								if(response.getImage() != null) {
									Logger.LOG(TAG, "头像地址缓存修改-detail>>>>");
				  					UserParamSharedPreference.getInstance().setUserHeadMiddleUrl(context, response.getImage().getMiddle_pic());
				  					UserParamSharedPreference.getInstance().setUserHeadOriginUrl(context, response.getImage().getOrigin_pic());
				  					UserParamSharedPreference.getInstance().setUserHeadThumbnailUrl(context, response.getImage().getThumbnail_pic());
								}
							}else {
								Logger.LOG(TAG, ">>>>>>>+++++++++++非当前用户>>>>>>");
							}

							// Posted only after the field and the caches are written, so the
							// handler builds the page from the new detail.
							handler.sendEmptyMessage(LOAD_USER_DETAIL_INFO_FINISH);
					}else {
						switch (currentMode) {
						case MODE_INIT_REFRESH:
							handler.sendEmptyMessage(INIT_NO_RESULT);
							break;
							
						case MODE_PULL_DOWN_REFRESH:
							handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
							break;
						}
					  }
					}else {
						switch (currentMode) {
						case MODE_INIT_REFRESH:
							handler.sendEmptyMessage(INIT_NO_RESULT);
							break;
							
						case MODE_PULL_DOWN_REFRESH:
							handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
							break;
						}
					}
				}
			});
		}
		
	}
	
	/**
	 * Fetches the tag list on a new thread. Errors map to messages the same way as for the detail
	 * request, and a null response posts the no-result message for the current mode.
	 */
	public void startGetUserTagTask(String userid) {
    	Logger.LOG(TAG, "获取用户标签：");
		new Thread() {
			public void run() {
				super.run();
				String cid = IdolUtil.getChanelId(context.getApplicationContext());
				String imei = IdolUtil.getIMEI(context.getApplicationContext());
				String mac = IdolUtil.getMac(context.getApplicationContext());
				Logger.LOG(TAG, ">>>>>channelId ==" + cid);
				Logger.LOG(TAG, ">>>>>imei ==" + imei);
				Logger.LOG(TAG, ">>>>>mac ==" + mac);
				GetUserTagListRequest getUserTagListRequest = new GetUserTagListRequest.Builder(cid, imei, mac, userid).create();
				
				// Cleared before sending, so a page build that runs before this answer arrives
				// keeps waiting for it.
				loadUserTagFinish = false;
				
				restHttpUtil.request(getUserTagListRequest, new ResponseListener<GetUserTagListResponse>() {

					@Override
					public void onRestException(RestException e) {
						Logger.LOG(TAG, "获取用户标签失败，错误码："+e.getCode());
						int errorcode = e.getCode();
						switch (errorcode) {
						case 10094:
							Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
							switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
									break;
									
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
									break;
							}
							break;
						case 10096:
							Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
							
							switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NO_RESULT);
									break;
									
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
									break;
							}
							break;
						case 10097:
							Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
							
							switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
									break;
							}
							break;
						case 10098:
							Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
							
							switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
									break;
									
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
									break;
							}
							break;
							
						case 10099:
							Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
							
							switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
									break;
									
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
									break;
							}
							break;
							
						case 10110:
							Logger.LOG(TAG, ">>>>onRestException 请求不合法>>>>");
							
							switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NO_RESULT);
									break;
									
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
									break;
							}
							break;
						case 10114:
							Logger.LOG(TAG, ">>>>onRestException 登陆失败>>>>");
							handler.sendEmptyMessage(currentMode == MODE_PULL_DOWN_REFRESH ? PULL_TO_REFRESH_NO_RESULT : INIT_NO_RESULT);
							break;
						case 10115:
							Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
							handler.sendEmptyMessage(USER_UN_LOGIN);
							break;
						}
						
					}

					// On the own page the tags are first cached as a separate list. The shared
					// list is then cleared, or recreated if a null cache read left it null, and
					// refilled in the order of response.list. Both loops wrap each entry in a new
					// UserTag.
					@Override
					public void onComplete(final GetUserTagListResponse response) {
						if(response != null) {
							Logger.LOG(TAG, "获取用户标签返回："+response.toString());
							
							if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
								Logger.LOG(TAG, ">>>当前用户>>>>>>");
								
								//缓存当前用户的标签
								ArrayList<UserTag> userTags = new ArrayList<UserTag>();
								for(int i=0; i<response.list.length; i++) {
									userTags.add(new UserTag(response.list[i]));
								}
								UserTagListParamSharedPreference.getInstance().setUserTagListArrayList(context, userTags);
							}

							if(userTagArrayList != null && userTagArrayList.size() != 0) {
								userTagArrayList.clear();
							}
							
							if(userTagArrayList == null) {
								userTagArrayList = new ArrayList<UserTag>();
							}
							for(int i=0; i<response.list.length; i++) {
								userTagArrayList.add(new UserTag(response.list[i]));
							}
							
							handler.sendEmptyMessage(LOAD_USER_TAG_FINISH);

						}else {
							switch (currentMode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_NO_RESULT);
								break;
								
							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								break;
							}
						}
					}
				});
				
			}
		}.start();
	}

	/**
	 * Fetches experiences with the same thread, flag and error pattern as the tag task. Entries of
	 * response.list are added as they are, without wrapping.
	 */
	public void startGetUserExperienceTask(String userid) {
		new Thread() {
			public void run() {
				super.run();
				String cid = IdolUtil.getChanelId(context.getApplicationContext());
				String imei = IdolUtil.getIMEI(context.getApplicationContext());
				String mac = IdolUtil.getMac(context.getApplicationContext());
				Logger.LOG(TAG, ">>>>>channelId ==" + cid);
				Logger.LOG(TAG, ">>>>>imei ==" + imei);
				Logger.LOG(TAG, ">>>>>mac ==" + mac);
			    
				GetUserExperienceListRequest getUserExperienceListRequest = new GetUserExperienceListRequest.Builder(cid, imei, mac, userid).create();
				
				loadUserExperienceFinish = false;
				
				restHttpUtil.request(getUserExperienceListRequest, new ResponseListener<GetUserExperienceListResponse>() {

					@Override
					public void onRestException(RestException e) {
						Logger.LOG(TAG, "获取用户经历失败，错误码："+e.getCode());
						int errorcode = e.getCode();
						switch (errorcode) {
						case 10094:
							Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
							switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
									break;
									
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
									break;
							}
							break;
						case 10096:
							Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
							
							switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NO_RESULT);
									break;
									
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
									break;
							}
							break;
						case 10097:
							Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
							
							switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
									break;
							}
							break;
						case 10098:
							Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
							
							switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
									break;
									
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
									break;
							}
							break;
							
						case 10099:
							Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
							
							switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
									break;
									
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
									break;
							}
							break;
							
						case 10110:
							Logger.LOG(TAG, ">>>>onRestException 请求不合法>>>>");
							
							switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NO_RESULT);
									break;
									
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
									break;
							}
							break;
						case 10114:
							Logger.LOG(TAG, ">>>>onRestException 登陆失败>>>>");
							handler.sendEmptyMessage(currentMode == MODE_PULL_DOWN_REFRESH ? PULL_TO_REFRESH_NO_RESULT : INIT_NO_RESULT);
							break;
						case 10115:
							Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
							handler.sendEmptyMessage(USER_UN_LOGIN);
							break;
						}
						
					}

					// The shared list is refilled in place, and recreated when a null cache read
					// left it null. LOAD_USER_EXPERIENCE_FINISH then derives the row markers from
					// its size.
					@Override
					public void onComplete(final GetUserExperienceListResponse response) {
						if(response != null) {
							Logger.LOG(TAG, "获取用户经历返回："+response.toString());
							
							// The experience list is refilled here, and cached for the own page.
							// LOAD_USER_EXPERIENCE_FINISH then derives the row shapes from it.
								if(userExperienceArrayList != null && userExperienceArrayList.size() != 0) {
									userExperienceArrayList.clear();
								}
								
								if(userExperienceArrayList == null) {
									userExperienceArrayList = new ArrayList<UserExperience>();
								}
								UserExperience[] userExperienceList = response.list;
							    for(int i=0; i<userExperienceList.length; i++) {
						        	userExperienceArrayList.add(userExperienceList[i]);
						        }
							    
							// Only the own page's experiences are cached. Another user's list
							// lives only in the field.
							if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
							    AllUserExperienceListParamSharedPreference.getInstance().setUserExperienceItemArrayList(context, userExperienceArrayList);
							}else {
								Logger.LOG(TAG, ">>>>>>>+++++++++++非当前用户>>>>>>");
							}
							
							
							Logger.LOG(TAG, ">>>>>>>+++++++++++非当前用户>>>>>>"+userExperienceArrayList.toString());
							
							handler.sendEmptyMessage(LOAD_USER_EXPERIENCE_FINISH);
							

						}else {
							switch (currentMode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_NO_RESULT);
								break;
								
							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								break;
							}
						}
						
							
					}
				});
				
			}
		}.start();
	}
	
	/**
	 * This task is started only for another user's page. Its answer is the fourth condition for
	 * building that page.
	 */
	public void startGetUserFollowTask(String userid) {
		Logger.LOG(context, "获取用户关注列表>>>>");
		GetUserFollowTask getUserFollowTask = new GetUserFollowTask(userid);
		getUserFollowTask.start();
	}
	
	/**
	 * Fetches the list of follows for the given userid. Errors map to messages as in the other
	 * tasks.
	 */
	class GetUserFollowTask extends Thread {
		
		private String userid;
		
		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public GetUserFollowTask(String userid) {
			this.userid = userid;
		}
		
		@Override
		public void run() {
			String cid = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>channelId ==" + cid);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			GetUserFollowRequest getUserFollowRequest = new GetUserFollowRequest.Builder(cid, imei, mac, userid)
					.create();

			// Cleared before sending, so another user's page is not built from an answer left over
			// from an earlier round.
			loadUserCareFinish = false;
			
			restHttpUtil.request(getUserFollowRequest, new ResponseListener<GetUserFollowResponse>() {
				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>onRestException ==" + e.toString());
					int errorcode = e.getCode();
					Logger.LOG(TAG, "加载用户关注列表错误码："+errorcode);
					switch (errorcode) {
					case 10094:
						Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
						
						switch (currentMode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_NETWORK_ERROR);
								break;
							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
								break;
						}
						break;
					case 10096:
						Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
						
						switch (currentMode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_NO_RESULT);
								break;
									
							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								break;
						}
						break;
					case 10097:
						Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
						
						switch (currentMode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_NETWORK_ERROR);
								break;
							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
								break;
						}
						break;
					case 10098:
						Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
						
						switch (currentMode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
								break;
									
							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
								break;
						}
						break;
							
					case 10099:
						Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
						
						switch (currentMode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
								break;
									
							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
								break;
						}
						break;
							
					case 10110:
						Logger.LOG(TAG, ">>>>onRestException 请求不合法>>>>");
						
						switch (currentMode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_NO_RESULT);
								break;
									
							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								break;
						}
						break;
					case 10114:
						Logger.LOG(TAG, ">>>>onRestException 登陆失败>>>>");
						handler.sendEmptyMessage(currentMode == MODE_PULL_DOWN_REFRESH ? PULL_TO_REFRESH_NO_RESULT : INIT_NO_RESULT);
						break;
					case 10115:
						Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
						handler.sendEmptyMessage(USER_UN_LOGIN);
						break;
					}
					
				}
				
				// A non-empty list replaces the contents of the shared list, while an empty or
				// null list leaves it unchanged. Both post GET_USER_FOLLOW_IDOL_DATA. A null
				// response posts INIT_NO_RESULT whatever the mode.
				@Override
				public void onComplete(GetUserFollowResponse response) {
					if (response != null) {
						Logger.LOG(TAG, ">>>>>>GetUserFollowResponse != null &&" + response.toString());

						UserFollow[] followList = response.list;
						
						if(followList != null && followList.length > 0) {
							
							if(userFollowArrayList != null && userFollowArrayList.size() > 0) {
								userFollowArrayList.clear();
							}
							
							for(int i=0; i<followList.length; i++) {
								userFollowArrayList.add(followList[i]);
							}

							handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA);
							
						}else {
							handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA);
						}
						
						
					} else {
						handler.sendEmptyMessage(INIT_NO_RESULT);
					}
				}
			});
		}
	}
	
	/**
	 * Dispatches on the intent action. The follow chain runs from the button broadcast to
	 * personal_fragment_main_follow_user, then to its _confirm action, then to the request and a
	 * handler message. Unfollow adds the relationship dialog between its first action and its
	 * _confirm action.
	 */
	class PersonalReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			  // Shows the overlay first and then the cover dialog.
			  if(intent.getAction().equals("personal_fragment_main_update_cover")) {
				  setTransparentBgVisibility(View.VISIBLE);
				  mainFragmentMainPersonalcoverDialog.show();
			  }else if(intent.getAction().equalsIgnoreCase("activity_finish")) {
				  // Either finish action closes this page, and onDestroy then unregisters this
				  // receiver.
				  finish();
			  }else if(intent.getAction().equalsIgnoreCase("main_personal_detail_activity_finish")) {
				  finish();
			  }else if(intent.getAction().equals("personal_fragment_main_follow_user")) {
				  int followType = intent.getExtras().getInt("followType");
				  String userid = intent.getExtras().getString("userid");
				  Logger.LOG(TAG, ">>>>>>=========followType ==" + followType);
				  Logger.LOG(TAG, ">>>>>>=========userid ==" + userid);
				  
				  Intent intent3 = new Intent();
				  intent3.setAction("personal_fragment_main_follow_user_confirm");
				  Bundle bundle3 = new Bundle();
				  bundle3.putInt("followType", followType);
				  bundle3.putString("userid", userid);
				  intent3.putExtras(bundle3);
				  MainFragmentMainPersonalDetailActivity.this.context.sendBroadcast(intent3);
			  }else if(intent.getAction().equals("personal_fragment_main_follow_user_confirm")) {
				  
				  // Starts the refresh animation and the overlay, then sends UserFollowRequest for
				  // the given userid. The listener only posts messages, and FOLLOW_USER_FINISH or
				  // FOLLOW_USER_FAIL undoes the animation and clears onDealingFollow.
				  // oldFollowType and userid are final so the anonymous listener can capture them.
				  try {
					  
					  final int oldFollowType = intent.getExtras().getInt("followType");
					  final String userid = intent.getExtras().getString("userid");
					  Logger.LOG(TAG, ">>>>>>oldFollowType ==" + oldFollowType);
					  Logger.LOG(TAG, ">>>>>>userid ==" + userid);
					  
					  Animation animation;
						// 初始化旋转动画,并设置一些属性
					  animation = AnimationUtils.loadAnimation(context,R.anim.refresh_anim);
					  final LinearInterpolator linearInterpolator = new LinearInterpolator();
					  animation.setInterpolator(linearInterpolator);

					  refreshBrightImageView.startAnimation(animation);
					  refreshBrightImageView.setVisibility(View.VISIBLE);
					  transparentLinearLayout.setVisibility(View.VISIBLE);
					  
					  // This sets the same overlay view as the line above, this time through the
					  // public setter.
					  setTransparentBgVisibility(View.VISIBLE);
					  
					  String cid = IdolUtil.getChanelId(context.getApplicationContext());
					  String imei = IdolUtil.getIMEI(context.getApplicationContext());
					  String mac = IdolUtil.getMac(context.getApplicationContext());
					  
					  UserFollowRequest userFollowRequest = new UserFollowRequest.Builder(cid, imei, mac, userid).create();
					  restHttpUtil.request(userFollowRequest, new ResponseListener<UserFollowResponse>() {
						 
						@Override
						public void onComplete(UserFollowResponse response) {

			  				Logger.LOG(TAG, ">>>>UserFollowResponse Finish>>>>");
			  				
			  				Message msg = Message.obtain();
	  		  				msg.what = FOLLOW_USER_FINISH;
	  		  				
	  		  				Bundle bundle = new Bundle();
	  		  				bundle.putInt("oldFollowType", oldFollowType);
	  		  				bundle.putParcelable("userFollowResponse", response);
	  		  				bundle.putString("userid", userid);
	  		  				
		 	  	  		  	msg.setData(bundle);
		 	  	  		  	handler.sendMessage(msg);
							
						}
						
						@Override
						public void onRestException(RestException e) {
							Logger.LOG(TAG, e.toString());
							Message msg = Message.obtain();
			 				msg.what = FOLLOW_USER_FAIL;
			 				
			 				Bundle bundle = new Bundle();
			 				bundle.putInt("oldFollowType", oldFollowType);
			 				bundle.putString("userid", userid);
			 				
			 		  		msg.setData(bundle);
			 		  		handler.sendMessage(msg);
						}
					  });
				  } catch (Exception e) {
					  Logger.LOG(TAG, ">>>>>error ==" + e.toString());
					  refreshBrightImageView.clearAnimation();
	      	  	      refreshBrightImageView.setVisibility(View.INVISIBLE);
	      	  	      transparentLinearLayout.setVisibility(View.INVISIBLE);
	      	  	      setTransparentBgVisibility(View.INVISIBLE);
		      	      setOnDealingFollow(false);
				  }
				  
			  }else if(intent.getAction().equals("personal_fragment_main_unfollow_user")) {
				  // Shows the relationship dialog with the followType and userid. The request
				  // waits for the unfollow confirm action.
				  int followType = intent.getExtras().getInt("followType");
				  String userid = intent.getExtras().getString("userid");
				  
				  setTransparentBgVisibility(View.VISIBLE);
				  
				  mainFragmentMainPersonalRelationshipDialog.setFollowType(followType);
				  mainFragmentMainPersonalRelationshipDialog.setUserid(userid);
				  
				  mainFragmentMainPersonalRelationshipDialog.show();
				  
			  }else if(intent.getAction().equals("personal_fragment_main_unfollow_user_confirm")) {
				  
				  // This is the unfollow counterpart of the follow confirm branch. The animation
				  // runs until UNFOLLOW_USER_FINISH or UNFOLLOW_USER_FAIL, and both of those also
				  // dismiss the relationship dialog.
				  try {
					    final int oldFollowType = intent.getExtras().getInt("followType");
					    final String userid = intent.getExtras().getString("userid");
					    Logger.LOG(TAG, ">>>>>>++++++oldFollowType ==" + oldFollowType);
		      	  		Logger.LOG(TAG, ">>>>>>++++++userid ==" + userid);
					  
					    Animation animation;
					  	animation = AnimationUtils.loadAnimation(context,R.anim.refresh_anim);
					  	LinearInterpolator linearInterpolator = new LinearInterpolator();
					  	animation.setInterpolator(linearInterpolator);
			      	  	refreshBrightImageView.startAnimation(animation);
			      	  	refreshBrightImageView.setVisibility(View.VISIBLE);
			      	  	transparentLinearLayout.setVisibility(View.VISIBLE);
			      	  	
			      	  	String cid = IdolUtil.getChanelId(context.getApplicationContext());
			      	  	String imei = IdolUtil.getIMEI(context.getApplicationContext());
			      	  	String mac = IdolUtil.getMac(context.getApplicationContext());

		      	  		UserUnFollowRequest userUnFollowRequest = new UserUnFollowRequest.Builder(cid, imei, mac, userid).create();
		      	  		restHttpUtil.request(userUnFollowRequest, new ResponseListener<UserUnFollowResponse>() {
		      	  		
		      	  		@Override
		      	  		public void onComplete(UserUnFollowResponse response) {
		      	  		  	Logger.LOG(TAG, ">>>>UserUnFollowResponse Finish>>>>");
		      	  		  	Message msg = Message.obtain();
							msg.what = UNFOLLOW_USER_FINISH;
							
							Bundle bundle = new Bundle();
							bundle.putInt("oldFollowType", oldFollowType);
							bundle.putParcelable("userUnFollowResponse", response);
							bundle.putString("userid", userid);
							
							msg.setData(bundle);
							handler.sendMessage(msg);
							
		      	  		}
				
		      	  		@Override
		      	  		public void onRestException(RestException e) {
		      	  			Logger.LOG(TAG, e.toString());
		      	  		  	Message msg = Message.obtain();
							msg.what = UNFOLLOW_USER_FAIL;
							
							Bundle bundle = new Bundle();
							bundle.putInt("oldFollowType", oldFollowType);
							bundle.putString("userid", userid);
							
							msg.setData(bundle);
							handler.sendMessage(msg);
		      	  		}
		      	  			
		      	  	});
			      	  	
				  } catch (Exception e) {
					  Logger.LOG(TAG, ">>>>>error ==" + e.toString());
					  mainFragmentMainPersonalRelationshipDialog.dismiss();
	      	  		  refreshBrightImageView.clearAnimation();
	      	  		  refreshBrightImageView.setVisibility(View.INVISIBLE);
	      	  		  transparentLinearLayout.setVisibility(View.INVISIBLE);
		      	  	  setOnDealingFollow(false);
				  }

			  }else if((intent.getAction().equals("personal_fragment_main_reset_dealing_follow_state"))) {
				  
			  }else if((intent.getAction().equals("update_personal_page_data"))) {
		        
				  Logger.LOG(TAG, ">>>>>>>>++++++update_personal_page_data>>>>>>");
				  
			      // Reloads only when the broadcast names this page's userid, compared
			      // case-insensitively; a missing extra or a different id is ignored. The steps
			      // that follow repeat onCreate's first load, with currentMode set back to init.
			      String userid = null;
				try {
					userid = intent.getExtras().getString("userid");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			      
			      if(userid != null && userid.equalsIgnoreCase(MainFragmentMainPersonalDetailActivity.this.userid)) {
			    	  
				      Logger.LOG(TAG, ">>>>>>>>++++++userid !=null>>>>>>");
				      
				      if (userPersonalPageListItems != null
							&& userPersonalPageListItems.size() > 0) {
				    	  userPersonalPageListItems.clear();
				      }
				      
				      currentMode = MODE_INIT_REFRESH;
					  
					  if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
						  Logger.LOG(TAG, ">>>>>>>+++++++++++当前用户>>>>>>");
						 
						  msgRelationshipLinearLayout.setVisibility(View.GONE);
					      
						  if(TabPersonalUserInfoDetailParamSharedPreference.getInstance().getUserInfoDetailResponse(context) != null) {
								Logger.LOG(TAG, "当前用户，且已缓存>>>>");
								// As in onCreate, this local shadows the field, so only the
								// adapter sees the cached detail until the detail request
								// completes.
								GetUserInfoDetailResponse getUserInfoDetailResponse = TabPersonalUserInfoDetailParamSharedPreference.getInstance().getUserInfoDetailResponse(context);
								
								if(userTagArrayList != null && userTagArrayList.size() != 0) {
									userTagArrayList.clear();
								}
								userTagArrayList = UserTagListParamSharedPreference.getInstance().getUserTagListArrayList(context);
								if(userTagArrayList != null) {
									Logger.LOG(TAG, "当前用户，且已缓存-标签>>>>"+userTagArrayList.size());
									mainFragmentMainPersonalDetailActivityNewAdapter.setUserTagArrayList(userTagArrayList);
								}
								
								if(userExperienceArrayList != null && userExperienceArrayList.size() != 0) {
									userExperienceArrayList.clear();
								}
								userExperienceArrayList = AllUserExperienceListParamSharedPreference.getInstance().getUserExperienceItemArrayList(context);
								if(userExperienceArrayList != null) {
									Logger.LOG(TAG, "当前用户，且已缓存-经历>>>>"+userExperienceArrayList.size());
									mainFragmentMainPersonalDetailActivityNewAdapter.setUserExperienceArrayList(userExperienceArrayList);
									
									if (userPersonalExperienceListItems != null
											&& userPersonalExperienceListItems.size() != 0) {
										userPersonalExperienceListItems.clear();
									}
							        if(userExperienceArrayList.size() == 1) {
							        	UserPersonalExperienceListItem userPersonalExperienceListItemSingle = new UserPersonalExperienceListItem();
							        	userPersonalExperienceListItemSingle.setItemType(3);
							        	userPersonalExperienceListItems.add(userPersonalExperienceListItemSingle);
									}else if(userExperienceArrayList.size() == 2) {
										UserPersonalExperienceListItem userPersonalExperienceListItemHeader = new UserPersonalExperienceListItem();
										userPersonalExperienceListItemHeader.setItemType(0);
							        	userPersonalExperienceListItems.add(userPersonalExperienceListItemHeader);
							        	
							        	UserPersonalExperienceListItem userPersonalExperienceListItemBottom = new UserPersonalExperienceListItem();
							        	userPersonalExperienceListItemBottom.setItemType(2);
							        	userPersonalExperienceListItems.add(userPersonalExperienceListItemBottom);
									}else {
										UserPersonalExperienceListItem userPersonalExperienceListItemHeader = new UserPersonalExperienceListItem();
										userPersonalExperienceListItemHeader.setItemType(0);
							        	userPersonalExperienceListItems.add(userPersonalExperienceListItemHeader);
							        	
							        	for(int i=0; i<(userExperienceArrayList.size() - 2); i++) {
								        	UserPersonalExperienceListItem userPersonalExperienceListItemMiddle = new UserPersonalExperienceListItem();
								        	userPersonalExperienceListItemMiddle.setItemType(1);
								        	userPersonalExperienceListItems.add(userPersonalExperienceListItemMiddle);
							        	}
							        	
							        	UserPersonalExperienceListItem userPersonalExperienceListItemBottom = new UserPersonalExperienceListItem();
							        	userPersonalExperienceListItemBottom.setItemType(2);
							        	userPersonalExperienceListItems.add(userPersonalExperienceListItemBottom);
									}
								
									mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalExperienceListItems(userPersonalExperienceListItems);
								}
								
								if (userPersonalPageListItems != null
										&& userPersonalPageListItems.size() > 0) {
									userPersonalPageListItems.clear();
								}
								
								UserPersonalPageListItem userPersonalPageMainExperienceListItem = new UserPersonalPageListItem();
								userPersonalPageMainExperienceListItem.setItemType(3);
								userPersonalPageListItems.add(0, userPersonalPageMainExperienceListItem);
							    
								UserPersonalPageListItem userPersonalPageMainTagListItem = new UserPersonalPageListItem();
								userPersonalPageMainTagListItem.setItemType(2);
								userPersonalPageListItems.add(0, userPersonalPageMainTagListItem);
					    	
						    	UserPersonalPageListItem userPersonalPageMainProfileListItem = new UserPersonalPageListItem();
						    	userPersonalPageMainProfileListItem.setItemType(0);
						    	userPersonalPageListItems.add(0, userPersonalPageMainProfileListItem);
						    	
						    	mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalPageListItemsArrayList(userPersonalPageListItems);
						    	mainFragmentMainPersonalDetailActivityNewAdapter.setGetUserInfoDetailResponse(getUserInfoDetailResponse);
							    mainFragmentMainPersonalDetailActivityNewAdapter.notifyDataSetChanged();
							    
							    pullToRefreshListView.setVisibility(View.VISIBLE);
								
							    if(IdolUtil.checkNet(context)) {
							      startGetUserExperienceTask(userid);
							      startLoadUserPersonalDataTask(userid);
							      startGetUserTagTask(userid);
							    }
						    }else {
							    Logger.LOG(TAG, "当前用户，且没有缓存>>>>");
							    if (userPersonalPageListItems != null
										&& userPersonalPageListItems.size() > 0) {
									userPersonalPageListItems.clear();
								}
							    
							    UserPersonalPageListItem userPersonalPageMainLoadItem = new UserPersonalPageListItem();
								userPersonalPageMainLoadItem.setItemType(4);
								userPersonalPageListItems.add(0, userPersonalPageMainLoadItem);
							    
						    	UserPersonalPageListItem userPersonalPageMainProfileListItem = new UserPersonalPageListItem();
						    	userPersonalPageMainProfileListItem.setItemType(0);
						    	userPersonalPageListItems.add(0, userPersonalPageMainProfileListItem);
						    	
						    	mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalPageListItemsArrayList(userPersonalPageListItems);
							    mainFragmentMainPersonalDetailActivityNewAdapter.notifyDataSetChanged();
							    
							    pullToRefreshListView.setVisibility(View.VISIBLE);
								
							    if(IdolUtil.checkNet(context)) {
							      startGetUserExperienceTask(userid);
								  startLoadUserPersonalDataTask(userid);
								  startGetUserTagTask(userid);
							    }else {
								  handler.sendEmptyMessage(INIT_NETWORK_ERROR);
							    }
						    }
						  
					  }else {
						  // Another user's page restarts with rows 0 and 4 and all four requests.
						  // Unlike onCreate, this branch does not call setVisibility on the list.
						  Logger.LOG(TAG, ">>>>更新个人中心数据，且非当前用户>>>>>>");
						  
						  if (userPersonalPageListItems != null
									&& userPersonalPageListItems.size() > 0) {
							  userPersonalPageListItems.clear();
						  }
						  
						  UserPersonalPageListItem userPersonalPageMainLoadItem = new UserPersonalPageListItem();
						  userPersonalPageMainLoadItem.setItemType(4);
						  userPersonalPageListItems.add(0, userPersonalPageMainLoadItem);
				    	
					      UserPersonalPageListItem userPersonalPageMainProfileListItem = new UserPersonalPageListItem();
					      userPersonalPageMainProfileListItem.setItemType(0);
					      userPersonalPageListItems.add(0, userPersonalPageMainProfileListItem);
					      
					      mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalPageListItemsArrayList(userPersonalPageListItems);
					      mainFragmentMainPersonalDetailActivityNewAdapter.notifyDataSetChanged();
					      
					      if(IdolUtil.checkNet(context)) {
					    	  startGetUserExperienceTask(userid);
					    	  startLoadUserPersonalDataTask(userid);
					    	  startGetUserTagTask(userid);
					    	  startGetUserFollowTask(userid);
						  }else {
							  handler.sendEmptyMessage(INIT_NETWORK_ERROR);
						  }
	
					  }
			      }else {
			    	  Logger.LOG(TAG, ">>>>>>>>++++++userid ==null>>>>>>");
			      }

			}else if(intent.getAction().equalsIgnoreCase("show_modify_user_header_image_dialog")) {
		      	setTransparentBgVisibility(View.VISIBLE);
		      	modifyProfileActivityPhotoDialog.show();
		    }else if(intent.getAction().equalsIgnoreCase("update_personal_page_data_after_modify")) {
		    	// Rewrites the shown detail from the values in UserParamSharedPreference and saves
		    	// the result to the detail cache. It then reloads experiences and tags from their
		    	// caches, with no network request.
		    	UserParamSharedPreference userParamSharedPreference = UserParamSharedPreference.getInstance();
		    	
		    	Logger.LOG(TAG, "修改资料后，更新");
		    	
				Logger.LOG(TAG, ">>>>>>++++++userSign ==" + userParamSharedPreference.getUserSign(context));
				Logger.LOG(TAG, ">>>>>>++++++userLocationstr ==" + userParamSharedPreference.getUserLocationstr(context));
				Logger.LOG(TAG, ">>>>>>++++++userNickName ==" + userParamSharedPreference.getNickName(context));
				Logger.LOG(TAG, ">>>>>>++++++userIdol ==" + userParamSharedPreference.getUserIdol(context));
			    
				GetUserInfoDetailResponse cachedDetailResponse = TabPersonalUserInfoDetailParamSharedPreference.getInstance().getUserInfoDetailResponse(context);
				// Before any detail has loaded, the field is the empty response with no id. The
				// cached detail is used instead when one exists.
				if (getUserInfoDetailResponse.get_id() == null && cachedDetailResponse != null) {
					getUserInfoDetailResponse = cachedDetailResponse;
				}
				getUserInfoDetailResponse.setSign(userParamSharedPreference.getUserSign(context));
				getUserInfoDetailResponse.setLocation_str(userParamSharedPreference.getUserLocationstr(context));
				getUserInfoDetailResponse.setNickname(userParamSharedPreference.getNickName(context));
				getUserInfoDetailResponse.setFavorite_star(userParamSharedPreference.getUserIdol(context));
				
				// The stored birthday string is parsed with StringUtil.DATE_FORMAT into a long,
				// which is written back as its decimal string.
				long userBirthDayLon = StringUtil.convertToLong(userParamSharedPreference.getUserBirthDay(context),
					  	StringUtil.DATE_FORMAT);
			    String userBirthDay = UserParamSharedPreference.getInstance().getUserBirthDay(context);
			    Logger.LOG(TAG, ">>>>>>++++++userBirthDay ==" + userBirthDay);
			    Logger.LOG(TAG, ">>>>>>++++++userBirthDayLon ==" + userBirthDayLon);
			    getUserInfoDetailResponse.setBirthday(String.valueOf(userBirthDayLon));
			    
			    String genderStr = userParamSharedPreference.getUserGender(context);
			    // Two stored gender strings map to 1 and 2; any other value gives 0.
			    int gender = 0;
				if (genderStr.equalsIgnoreCase("男")) {
					gender = 1;
				}else if(genderStr.equalsIgnoreCase("女")) {
					gender = 2;
				}
			    getUserInfoDetailResponse.setSex(gender);
			    
			    // The cover image is taken from the cached detail. Without a cache, the field's
			    // current background_img is kept.
			    String background_img = cachedDetailResponse != null ? cachedDetailResponse.getBackground_img() : null;
			    
			    if(background_img != null) {
			    	getUserInfoDetailResponse.setBackground_img(background_img);
			    	Logger.LOG(TAG, "修改资料更新，封面图地址：" + background_img);
			   	}else {
			   		Logger.LOG(TAG, "修改资料更新，封面图地址== null");
			   	}
			    
			    TabPersonalUserInfoDetailParamSharedPreference.getInstance().setUserInfoDetailResponse(context, getUserInfoDetailResponse);
			    mainFragmentMainPersonalDetailActivityNewAdapter.setGetUserInfoDetailResponse(getUserInfoDetailResponse);
			   	    
		    	// Experiences are re-read from cache, and when the result is not null the markers
		    	// are rebuilt by the same one, two, n rule as in the handler.
		    	if(userExperienceArrayList != null && userExperienceArrayList.size() != 0) {
					userExperienceArrayList.clear();
				}
				userExperienceArrayList = AllUserExperienceListParamSharedPreference.getInstance().getUserExperienceItemArrayList(context);
				
				if(userExperienceArrayList != null) {
					mainFragmentMainPersonalDetailActivityNewAdapter.setUserExperienceArrayList(userExperienceArrayList);
					
					if (userPersonalExperienceListItems != null
							&& userPersonalExperienceListItems.size() != 0) {
						userPersonalExperienceListItems.clear();
					}
			        if(userExperienceArrayList.size() == 1) {
			        	UserPersonalExperienceListItem userPersonalExperienceListItemSingle = new UserPersonalExperienceListItem();
			        	userPersonalExperienceListItemSingle.setItemType(3);
			        	userPersonalExperienceListItems.add(userPersonalExperienceListItemSingle);
			        	
					}else if(userExperienceArrayList.size() == 2) {
						UserPersonalExperienceListItem userPersonalExperienceListItemHeader = new UserPersonalExperienceListItem();
						userPersonalExperienceListItemHeader.setItemType(0);
			        	userPersonalExperienceListItems.add(userPersonalExperienceListItemHeader);
			        	
			        	UserPersonalExperienceListItem userPersonalExperienceListItemBottom = new UserPersonalExperienceListItem();
			        	userPersonalExperienceListItemBottom.setItemType(2);
			        	userPersonalExperienceListItems.add(userPersonalExperienceListItemBottom);
			        	
					}else {
						UserPersonalExperienceListItem userPersonalExperienceListItemHeader = new UserPersonalExperienceListItem();
						userPersonalExperienceListItemHeader.setItemType(0);
			        	userPersonalExperienceListItems.add(userPersonalExperienceListItemHeader);
			        	
			        	for(int i=0; i<(userExperienceArrayList.size() - 2); i++) {
				        	UserPersonalExperienceListItem userPersonalExperienceListItemMiddle = new UserPersonalExperienceListItem();
				        	userPersonalExperienceListItemMiddle.setItemType(1);
				        	userPersonalExperienceListItems.add(userPersonalExperienceListItemMiddle);
			        	}
			        	
			        	UserPersonalExperienceListItem userPersonalExperienceListItemBottom = new UserPersonalExperienceListItem();
			        	userPersonalExperienceListItemBottom.setItemType(2);
			        	userPersonalExperienceListItems.add(userPersonalExperienceListItemBottom);
					}
				
					mainFragmentMainPersonalDetailActivityNewAdapter.setUserPersonalExperienceListItems(userPersonalExperienceListItems);
				}else {
					Logger.LOG(TAG, "更新资料后获得经历集合userExperienceArrayList== null：");
				}
				
				if(userTagArrayList != null && userTagArrayList.size() != 0) {
					userTagArrayList.clear();
				}
				// A null cache read leaves the field null and the adapter's old tag list in place.
				userTagArrayList = UserTagListParamSharedPreference.getInstance().getUserTagListArrayList(context);
				if(userTagArrayList != null) {
					Logger.LOG(TAG, "更新资料后获得标签集合："+userTagArrayList.size());
					mainFragmentMainPersonalDetailActivityNewAdapter.setUserTagArrayList(userTagArrayList);
				}
		    
		    	mainFragmentMainPersonalDetailActivityNewAdapter.notifyDataSetChanged();
		   	    
			    // Tells any receiver of update_main_tab_personal_page_data which id changed. The
			    // id is null when neither a load nor the cache has supplied one.
			    Intent intent4 = new Intent();
		      	intent4.setAction("update_main_tab_personal_page_data");
		      	Bundle bundle4 = new Bundle();
		      	bundle4.putString("userid", getUserInfoDetailResponse.get_id());
		      	intent4.putExtras(bundle4);
		      	context.sendBroadcast(intent4);
			  }
		  }
	}
}
