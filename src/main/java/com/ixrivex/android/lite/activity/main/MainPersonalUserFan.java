/*
 * Shows a paged, pull-to-refresh list of the fans of the user whose id arrives in the fragment
 * arguments, and lets the viewer follow or unfollow people in that list. InitFanListDataTask and
 * LoadMoreFanListDataTask run on their own threads, call the fans-list API through RestHttpUtil,
 * fill the shared accumulating list userFanListItemArrayListTemp and post a result code to
 * handler. doHandlerStuff then copies that list into the adapter's list and updates the
 * pull-to-refresh view, the spinner and the empty view. Follow and unfollow arrive as broadcasts
 * to PersonalReceiver: a first-step action is checked against an in-progress flag, and a confirm
 * action sends the request, whose result the handler applies to the matching rows before
 * broadcasting the new follow count. onViewCreated registers the receiver before starting the
 * first load, and onDestroyView unregisters it.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.UserFansListRequest;
import com.ixrivex.android.apis.UserFansListResponse;
import com.ixrivex.android.apis.UserFollowRequest;
import com.ixrivex.android.apis.UserFollowResponse;
import com.ixrivex.android.apis.UserUnFollowRequest;
import com.ixrivex.android.apis.UserUnFollowResponse;
import com.ixrivex.android.apis.bean.Follow;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.UserFansListItem;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * 
 * 粉丝列表
 *
 */
public class MainPersonalUserFan extends Fragment{
	
	private static final String TAG = "MainPersonalUserFan";
	
    /**列表拉动刷新相关*/       
    private static final int MODE_INIT_REFRESH = 10;    //列表初始化
    /**
     * currentMode holds one of these two values; it decides whether a failed or empty page-1
     * request takes over the screen with the empty view or only ends the pull gesture.
     */
    private static final int MODE_PULL_DOWN_REFRESH = 11;         //列表下拉刷新
    /**列表拉动刷新相关*/

	private static final int ON_REFRESH_NETWORK_ERROR = 1047;//下拉刷新时，网络异常
	/**
	 * These are the what values the tasks post to handler and doHandlerStuff switches on; INIT_
	 * codes may swap in the empty view, while PULL_TO_REFRESH and LOAD_MORE codes only end the
	 * pull gesture and sometimes toast.
	 */
	private static final int PULL_TO_REFRESH_NO_RESULT = 1037;  //下拉刷新时，没有返回数据
	
	public static final int TOAST_MESSAGE = 1881;
	
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;//加载更多时，网络异常
	private static final int LOAD_MORE_NO_RESULT = 1008;  //加载更多时，没有返回数据
	
	private static final int INIT_NETWORK_ERROR = 1014;    //初始化加载数据网络异常
	private static final int INIT_NO_RESULT = 1077;   //初始化加载数据没有返回结果
	
	/**
	 * Despite FOLLOW in the names, these two signal that a page of the fans list has been fetched
	 * into userFanListItemArrayListTemp.
	 */
	private static final int INIT_PERSONAL_FOLLOW_LIST_DATA_DONE = 1073;    //加载用户粉丝列表数据完成
	private static final int LOAD_MORE_PERSONAL_FOLLOW_LIST_DATA_DONE = 1074;  //加载更多用户粉丝列表数据完成
	        
	private static final int INIT_TIMEOUT_ERROR = 1089; //初始化的时候，连接超时
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068; //下拉刷新的时候，连接超时
	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069; //加载更多的时候，连接超时
    
    /**
     * Posted by either task when the request fails with code 10115; the handler opens
     * MainWelActivity.
     */
    private static final int USER_UN_LOGIN = 14;    //用户没有登陆
    
	private int deviceWidth;
	private int deviceHeight;
	
	private float density; 
	
	/**
	 * Application context taken in onViewCreated; used for resources, toasts, broadcasts and
	 * receiver registration rather than the activity itself.
	 */
	private Context context;
	
	private PullToRefreshListView pullToRefreshListView;	
	private ImageManager imageManager;
	private LinearLayout transparentLinearLayout;	
	private LinearLayout errorLinearLayout;
	private PersonalReceiver personalReceiver;
	/**
	 * Inflated without a parent in onViewCreated and attached as the list's empty view only by the
	 * INIT_ error and no-result cases.
	 */
	private View emptyView;     //当返回值为空时，显示
	private TextView emptyTextView;  //当返回值为空时，显示
	private ListView listView;	
	/**
	 * Set to MODE_INIT_REFRESH for the first load and the retry tap, and to MODE_PULL_DOWN_REFRESH
	 * for a pull-down; read when InitFanListDataTask's callback runs, to pick which message to
	 * post.
	 */
	private int currentMode = MODE_INIT_REFRESH;  
	/**
	 * Full-screen spinner that animates while the list is hidden during a first load or retry;
	 * each handler case that ends such a load stops it and shows the list again.
	 */
	private ImageView refreshImageView; //刷新
	/**
	 * Spins, with transparentLinearLayout shown, while a follow or unfollow request is in flight;
	 * the FINISH and FAIL cases and the receiver's exception paths hide both.
	 */
	private ImageView refreshBrightImageView; //底部刷新进度条
	private ImageView emptyImageView;
	private RestHttpUtil restHttpUtil;
	private MainPersonalUserFanAdapter mainPersonalUserFanAdapter;

	/**
	 * Created once in onViewCreated; shown for the unfollow action with the target's followType
	 * and userid, and dismissed by either unfollow outcome.
	 */
	private MainPersonalUserFanRelationshipDialog mainPersonalUserFanRelationshipDialog;
	
	

	/**
	 * Read from the arguments and passed to the adapter's constructor; not otherwise used in this
	 * class.
	 */
	private int from;
	/**
	 * Id of the user whose fans are listed; sent with every page request, used as the userid extra
	 * of update_user_follow_num, and compared with the logged-in user for the no-fans text.
	 */
	private String userid;
	/**
	 * Last page number fetched successfully. A page-1 success resets it to 1, and load-more raises
	 * it to the page it asked for only when that page came back non-empty, so a failed load-more
	 * asks for the same page again.
	 */
	private int page=1;
	/**
	 * List handed to the adapter. In this class only doHandlerStuff changes it, clearing it and
	 * copying the temp list, so the adapter's rows change only on the handler's side.
	 */
	private ArrayList<UserFansListItem> userFanListItemArrayList = new ArrayList<UserFansListItem>();   //用户粉丝列表
	/**
	 * Every row fetched since the last successful page-1 load, in order; the tasks append to it on
	 * their threads, a page-1 success clears it first, and the retry tap also clears it.
	 */
	private ArrayList<UserFansListItem> userFanListItemArrayListTemp= new ArrayList<UserFansListItem>();   //用户粉丝列表		
	/**
	 * Starts from the followNum argument; raised by each successful follow, lowered but never
	 * below 0 by each unfollow, and overwritten when update_user_follow_num arrives for this
	 * userid.
	 */
	private int followNum;

	/**
	 * Set when a page comes back with fewer than 10 rows; when set, the page-1 result case leaves
	 * only pull-down enabled. Pull-down and the retry tap clear it before reloading.
	 */
	private boolean loadFinish=false;//是否加载完成标志
	
	/**关注和取消关注相关处理*/
	private static final int FOLLOW_USER_FINISH = 101172;//关注用户完成
	private static final int FOLLOW_USER_FAIL = 101173;//关注用户失败
	
	private static final int UNFOLLOW_USER_FINISH = 101174;//取消关注用户完成
	private static final int UNFOLLOW_USER_FAIL = 101175;//取消关注用户失败	
	/**
	 * Each flag is set when its confirm request starts and cleared in the request callback or on
	 * an exception; while set, the matching first-step broadcast is dropped.
	 */
	private boolean onDealingFollow = false;//正在处理关注相关事项
	private boolean onDealingUnFollow= false;//正在处理取消关注相关事项
	/**关注和取消关注相关处理*/
	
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
	 * Forwards every message to doHandlerStuff on the fragment this handler was built with.
	 */
	private static class myHandler extends WeakReferenceHandler<MainPersonalUserFan> {

		public myHandler(MainPersonalUserFan mainPersonalUserFan) {
			super(mainPersonalUserFan);
		}

		@Override
		public void handleMessage(MainPersonalUserFan mainPersonalUserFan, Message msg) {
			mainPersonalUserFan.doHandlerStuff(msg);
		}
	}
	
	/**
	 * The tasks, request callbacks and listeners post result codes here instead of touching the
	 * views themselves.
	 */
	myHandler handler = new myHandler(this);
	
	/**
	 * Applies one result code to the UI. Error and no-result cases end the pull gesture; INIT_
	 * cases can also swap in the empty view and stop the spinner; the DATA_DONE cases rebuild the
	 * adapter's list; the follow cases patch rows and rebroadcast the follow count.
	 */
	public void doHandlerStuff(Message msg){
		
		switch (msg.what) {	
		
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(context, ">>>>++++++下拉刷新时，网络异常>>>>");		
			// A pull-down failure keeps the rows already shown and only ends the gesture and
			// toasts.
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_refresh_network_error)); 		
			break;
			
		case PULL_TO_REFRESH_TIMEOUT_ERROR:
			Logger.LOG(context, ">>>>++++++下拉刷新时，网络异常>>>>");		
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later)); 				
			break;
			
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(context, ">>>>++++++加载更多时，网络异常>>>>");		
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_load_more_network_error)); 				
			break;
			
		case LOAD_MORE_TIMEOUT_ERROR:
			Logger.LOG(context, ">>>>++++++加载更多时，请求超时>>>>");		
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later)); 				
			break;
    		
    	case PULL_TO_REFRESH_NO_RESULT:
			Logger.LOG(context, ">>>>++++++下拉刷新时，没有返回数据>>>>");			
			pullToRefreshListView.onRefreshComplete();
			break;
			
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(context, ">>>>++++++加载更多时，没有返回数据>>>>");			
			pullToRefreshListView.onRefreshComplete();
			break;	
    		
    	case INIT_NETWORK_ERROR:
			Logger.LOG(context, ">>>>++++++初始化时，网络异常>>>>");	
			// With no data there is nothing to page, so only pull-down stays enabled; tapping the
			// empty view is the other way to retry.
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);		
			pullToRefreshListView.setEmptyView(emptyView);	
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
			mainPersonalUserFanAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
			
		case INIT_TIMEOUT_ERROR:
			Logger.LOG(context, ">>>>++++++初始化时，请求超时>>>>");	
			
			// When the displayed list already holds rows, a first-load timeout only toasts and
			// leaves those rows in place; with nothing shown it falls back to the empty view with
			// a tap-to-retry message.
			if (userFanListItemArrayList != null && userFanListItemArrayList.size() > 0) {	
				
				UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_without_retry));
				
			} else {	
				
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);		
				pullToRefreshListView.setEmptyView(emptyView);	
				imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
				emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry));
				
				mainPersonalUserFanAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);				
				
			}	
			
			break;		
    		
    	case INIT_NO_RESULT:
			Logger.LOG(context, ">>>>++++++初始化时，没有返回数据>>>>");			
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);	
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
			
			// Compares case-insensitively with the logged-in user's id so the owner sees a
			// different no-fans message; a null userid is treated as another user.
			if(this.userid != null && this.userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){
				
				Logger.LOG(TAG ,">>>>>>>>+++++当前用户>>>>>>>>");
				Logger.LOG(TAG ,">>>>>>>>+++++userid =="+this.userid);
				
				emptyTextView.setText(context.getResources().getString(R.string.idol_personal_page_current_user_no_fans_data));
				
			}else{
				
				Logger.LOG(TAG ,">>>>>>>>+++++非当前用户>>>>>>>>");
				
				emptyTextView.setText(context.getResources().getString(R.string.idol_personal_page_other_no_fans_data));
				
			}
						
			mainPersonalUserFanAdapter.notifyDataSetChanged();	
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			
			break;	    		
			
		case INIT_PERSONAL_FOLLOW_LIST_DATA_DONE:
			Logger.LOG(TAG, ">>>>++++++加载用户关注列表数据>>>>");	
			
			// loadFinish from the page just fetched decides whether pull-up stays on: 10 or more
			// rows keep BOTH, fewer leave only pull-down.
			if(loadFinish){
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); 
			} else{
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);  
			}
			
			// Clear then copy so the displayed list mirrors the temp list exactly; the size check
			// only skips clearing a list that is already empty.
			if(userFanListItemArrayList != null && userFanListItemArrayList.size() != 0){
				
				userFanListItemArrayList.clear();
				
			}
			
			for(int i=0; i<userFanListItemArrayListTemp.size(); i++){
				
				userFanListItemArrayList.add(userFanListItemArrayListTemp.get(i));
				
			}
					 
			mainPersonalUserFanAdapter.setUserFanListItemArrayList(userFanListItemArrayList);
			mainPersonalUserFanAdapter.notifyDataSetChanged();	

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();		
			break;	
	    		
    	// Same rebuild as the page-1 case, but the pull mode is left as it is.
    	case LOAD_MORE_PERSONAL_FOLLOW_LIST_DATA_DONE:    
			Logger.LOG(TAG, ">>>>++++++加载更多用户关注列表数据>>>>");			 			
			
			if(userFanListItemArrayList != null && userFanListItemArrayList.size() != 0){
				
				userFanListItemArrayList.clear();
				
			}
			
			for(int i=0; i<userFanListItemArrayListTemp.size(); i++){
				
				userFanListItemArrayList.add(userFanListItemArrayListTemp.get(i));
				
			}
					 
			mainPersonalUserFanAdapter.setUserFanListItemArrayList(userFanListItemArrayList);
			mainPersonalUserFanAdapter.notifyDataSetChanged();	

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();		
			break;	
			
		case FOLLOW_USER_FINISH: {
			
        	// Hides the in-flight spinner and overlay and clears the adapter's follow flag,
        	// whatever the response holds.
        	refreshBrightImageView.clearAnimation();
			refreshBrightImageView.setVisibility(View.INVISIBLE);
			transparentLinearLayout.setVisibility(View.INVISIBLE);
			
			mainPersonalUserFanAdapter.setOnDealingFollow(false);
			
			// oldFollowType is only logged; each row's new state comes from bi_follow in the
			// server response.
			int oldFollowType = msg.getData().getInt("oldFollowType");
			UserFollowResponse userFollowResponse = msg.getData().getParcelable("userFollowResponse");
			String userid = msg.getData().getString("userid");
			
			Logger.LOG("MainPersonalUserFan", ">>>>==========oldFollowType =="+oldFollowType);
			Logger.LOG("MainPersonalUserFan", ">>>>==========userid =="+userid);
			
			int bi_follow = userFollowResponse.getBi_follow();
			
			Logger.LOG("MainPersonalUserFan", ">>>>===============执行关注任务完成 bi_follow =="+bi_follow);
			
			// Every row whose _id matches the target id, ignoring case, takes the server's
			// bi_follow, so a user listed more than once changes everywhere.
			for(int i=0; i<userFanListItemArrayList.size(); i++){				
				UserFansListItem userFansListItem = userFanListItemArrayList.get(i);
				if(userFansListItem != null && userFansListItem.get_id() != null && userFansListItem.get_id().equalsIgnoreCase(userid)){
					userFansListItem.setBi_follow(bi_follow);
				}
			}
			
			mainPersonalUserFanAdapter.notifyDataSetChanged();		
			
			
			// One successful follow adds one, e.g. 5 becomes 6. The count is broadcast under this
			// fragment's userid, not the followed user's id, and this fragment's own receiver also
			// gets it and stores the same value.
			followNum = followNum + 1;
			Logger.LOG("MainPersonalUserFan" ,">>>>>>>>>++++++++followNum =="+followNum);
			
			//发广播通知其他Fragment改变数据	
			Intent intentBroadcast = new Intent();  
			intentBroadcast.setAction("update_user_follow_num");  
			Bundle bundleExtra = new Bundle();   
			bundleExtra.putString("userid", this.userid);
			bundleExtra.putInt("followNum", followNum);
			intentBroadcast.putExtras(bundleExtra);   
			context.sendBroadcast(intentBroadcast);			
			
			break;
		}
	    		    		
    	case FOLLOW_USER_FAIL:
    		
        	refreshBrightImageView.clearAnimation();
			refreshBrightImageView.setVisibility(View.INVISIBLE);
			transparentLinearLayout.setVisibility(View.INVISIBLE);
			
			mainPersonalUserFanAdapter.setOnDealingFollow(false);
    		UIHelper.ToastMessage(context, "关注失败");
    		
    		break;
    		
    	case UNFOLLOW_USER_FINISH: {

			// The relationship dialog is still open from the unfollow action, so both unfollow
			// outcomes dismiss it.
			mainPersonalUserFanRelationshipDialog.dismiss();			
			
        	refreshBrightImageView.clearAnimation();
			refreshBrightImageView.setVisibility(View.INVISIBLE);
			transparentLinearLayout.setVisibility(View.INVISIBLE);
			
			// The adapter's follow flag is cleared here as well; the fragment's onDealingUnFollow
			// is reset in the request callback.
			mainPersonalUserFanAdapter.setOnDealingFollow(false);
			
			int oldFollowType = msg.getData().getInt("oldFollowType");
			UserUnFollowResponse userUnFollowResponse = msg.getData().getParcelable("userUnFollowResponse");
			String userid = msg.getData().getString("userid");
			
			Logger.LOG("MainPersonalUserFan", ">>>>==========oldFollowType =="+oldFollowType);
			Logger.LOG("MainPersonalUserFan", ">>>>==========userid =="+userid);
			
			int bi_follow = userUnFollowResponse.getBi_follow();
			
			Logger.LOG("MainPersonalUserFan", ">>>>===============执行取消关注任务完成 bi_follow =="+bi_follow);
			
			for(int i=0; i<userFanListItemArrayList.size(); i++){				
				UserFansListItem userFansListItem = userFanListItemArrayList.get(i);
				if(userFansListItem != null && userFansListItem.get_id() != null && userFansListItem.get_id().equalsIgnoreCase(userid)){
					userFansListItem.setBi_follow(bi_follow);
				}
			}
			
			mainPersonalUserFanAdapter.notifyDataSetChanged();			
			
			// Clamped so it never goes negative: from 0 the decrement gives -1, which is reset to
			// 0.
			followNum = followNum - 1;
			if(followNum < 0){
				followNum = 0;
			}
			Logger.LOG("MainPersonalUserFan", ">>>>>>>>>++++++++followNum =="+followNum);
			
			//发广播通知其他Fragment改变数据	
			Intent intentBroadcast = new Intent();  
			intentBroadcast.setAction("update_user_follow_num");  
			Bundle bundleExtra = new Bundle();   
			bundleExtra.putString("userid", this.userid);
			bundleExtra.putInt("followNum", followNum);
			intentBroadcast.putExtras(bundleExtra);   
			context.sendBroadcast(intentBroadcast);
			
			break;
    	}
    		
    	case UNFOLLOW_USER_FAIL:
    		
    		mainPersonalUserFanRelationshipDialog.dismiss();
    		
        	refreshBrightImageView.clearAnimation();
			refreshBrightImageView.setVisibility(View.INVISIBLE);
			transparentLinearLayout.setVisibility(View.INVISIBLE);
			
			mainPersonalUserFanAdapter.setOnDealingFollow(false);
    		UIHelper.ToastMessage(context, "取消关注失败"); 
    		
    		break;    		
			
    	case USER_UN_LOGIN: {//用户没有登陆
			
			// NEW_TASK is required because context is the application context, which cannot start
			// an activity into an existing task.
			Intent intent = new Intent();
			intent.setClass(context, MainWelActivity.class);		
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			Bundle bundleExtra = new Bundle();
			bundleExtra.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			intent.putExtras(bundleExtra);
			context.startActivity(intent);	
			
			break;			
    	}
    	}			
	}	
	
	/**
	 * 创建新实例
	 * 
	 * @return
	 */
	public static MainPersonalUserFan newInstance() {


		return new MainPersonalUserFan();
	}
	
	/**
	 * onViewCreated reads the keys from (int), userid (String) and followNum (int); a missing key
	 * leaves 0 or null.
	 */
	public static MainPersonalUserFan newInstance(Bundle bundle) {

		MainPersonalUserFan mainPersonalUserFan = new MainPersonalUserFan();
		mainPersonalUserFan.setArguments(bundle);
		return mainPersonalUserFan;
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_personal_user_fan, container, false);		
	}	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);	
		
		Logger.LOG(TAG, ">>>>+++++onViewCreated>>>>");
		
		this.context = getActivity().getApplicationContext();	
		
		/**屏幕相关参数*/    
		DisplayMetrics dm = new DisplayMetrics();  
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);    
		density = dm.density; //屏幕密度（0.75 / 1.0 / 1.5）    
		deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth(); //屏幕宽度（像素）    
		deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight(); //屏幕高度（像素）  
		/**屏幕相关参数*/
		
		this.imageManager = IdolApplication.getImageLoader();
		this.restHttpUtil = RestHttpUtil.getInstance(context);		

		// Without arguments userid stays null, so requests go out with a null id and the no-fans
		// text treats the viewer as another user.
		if (getArguments() != null) {
			
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() != null>>>>>>");

			from = getArguments().getInt("from");
			userid = getArguments().getString("userid");
			followNum = getArguments().getInt("followNum");
			
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++from =="+from);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++userid =="+userid);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++followNum =="+followNum);
			
		}else{
			
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() == null>>>>>>");
			
		}
		
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);			
		refreshImageView = (ImageView)view.findViewById(R.id.imgv_refresh); //手动刷新
		refreshBrightImageView = (ImageView)view.findViewById(R.id.imgv_refresh_bright);
		transparentLinearLayout = (LinearLayout) view.findViewById(R.id.ll_transparent);
		
		// Built from the activity rather than context, because a dialog window needs an activity.
		mainPersonalUserFanRelationshipDialog = new MainPersonalUserFanRelationshipDialog.Builder(getActivity(), this).create(); 
		
		restHttpUtil = RestHttpUtil.getInstance(context);
		
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animation.setInterpolator(linearInterpolator);
		
        // The first load starts with the list hidden behind the spinning refreshImageView; every
        // handler case that ends an init-mode load reverses this.
        refreshImageView.startAnimation(animation);
		
        pullToRefreshListView.setVisibility(View.INVISIBLE);
        refreshImageView.setVisibility(View.VISIBLE);
		

		/**error数据为空时*/
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error,null);
		emptyTextView = (TextView)emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView)emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout = (LinearLayout)emptyView.findViewById(R.id.ll_error);
		// Tapping the empty view restarts a first load from page 1: it shows the spinner, clears
		// the temp list and loadFinish, and sets MODE_INIT_REFRESH so that failures use the empty
		// view again. With no network it posts INIT_NETWORK_ERROR at once.
		errorLinearLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
				LinearInterpolator linearInterpolator = new LinearInterpolator();
				animation.setInterpolator(linearInterpolator);
				
		        refreshImageView.startAnimation(animation);
		        refreshImageView.setVisibility(View.VISIBLE);
		        pullToRefreshListView.setVisibility(View.INVISIBLE);
		        
				if(IdolUtil.checkNet(context)){								
					if(userFanListItemArrayListTemp != null && userFanListItemArrayListTemp.size() > 0){					
						userFanListItemArrayListTemp.clear();					
					}
					page = 1;			
					
					loadFinish=false;//是否加载完成标志
					currentMode = MODE_INIT_REFRESH;			
					startInitFanListDataTask();
				}
				else{
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}							
			}
					
		});
		/**error数据为空时*/
		
		
		listView = pullToRefreshListView.getRefreshableView();
		// Removes the divider and gives the cache hint and selector a transparent color, so no
		// default highlight appears on pressed rows.
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0)); //选中项背景  

		mainPersonalUserFanAdapter = new MainPersonalUserFanAdapter(context, from, userFanListItemArrayList);					
		listView.setAdapter(mainPersonalUserFanAdapter);		
		// Marks the adapter busy during touch scroll and fling; once scrolling stops it clears the
		// flag and redraws the rows with busy off.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mainPersonalUserFanAdapter.setBusy(false);
					mainPersonalUserFanAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainPersonalUserFanAdapter.setBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mainPersonalUserFanAdapter.setBusy(true);
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		
		// Starts as BOTH; the page-1 result narrows it to pull-down when loadFinish is set or when
		// there is no data.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);  
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			/**
			 * 下拉刷新
			 */
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
				
				// A pull-down reloads page 1 through the init task with MODE_PULL_DOWN_REFRESH, so
				// failures only end the gesture and keep the current rows; on success the temp
				// list is replaced by the new first page.
				if(IdolUtil.checkNet(context)){
					loadFinish=false;//是否加载完成标志
					currentMode = MODE_PULL_DOWN_REFRESH;			
					startInitFanListDataTask();
				}
				else{
					handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				}		
				
			}

			
			/**
			 * 上拉刷新加载更多
			 */
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
				
				// The page requested is page + 1, read when the task thread runs.
				if(IdolUtil.checkNet(context)){
					startLoadMoreFanListDataTask();
				}
				else{
					handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				}
				
			}
					
		});
		
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {				
				Logger.LOG(context, ">>>>onLastItemVisible>>>>");				
			}
					
		});
		
		pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>(){

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				
			}
					
		});
		
		// PersonalReceiver handles all six actions; the two confirm actions and
		// update_user_follow_num are also sent by this fragment itself.
		IntentFilter personalIntentFilter = new IntentFilter();
    	personalIntentFilter.addAction("personal_fanlist_follow_user");
    	personalIntentFilter.addAction("personal_fanlist_follow_user_confirm");
    	personalIntentFilter.addAction("personal_fanlist_unfollow_user");
    	personalIntentFilter.addAction("personal_fanlist_unfollow_user_confirm");
    	personalIntentFilter.addAction("personal_fanlist_reset_dealing_follow_state"); 
    	personalIntentFilter.addAction("update_user_follow_num"); 	
    	personalReceiver = new PersonalReceiver();  
    	// From API 33 a runtime receiver must say whether it is exported, and NOT_EXPORTED limits
    	// delivery to this app; older versions instead accept only senders holding the app
    	// broadcast permission.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    		context.registerReceiver(personalReceiver, personalIntentFilter, Context.RECEIVER_NOT_EXPORTED);
    	} else {
    		context.registerReceiver(personalReceiver, personalIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
    	}
    	
    	
    	// The first load starts only after the adapter, listeners and receiver exist; with no
    	// network the empty view is shown directly.
    	if(IdolUtil.checkNet(context)){				
			currentMode = MODE_INIT_REFRESH;			
			startInitFanListDataTask();
		}
		else{
			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
		}
	}
	
	@Override    
	public void onDestroyView(){   
		super.onDestroyView();
		
		Logger.LOG(TAG, ">>>>+++++onDestroyView>>>>");
		
		// unregisterReceiver throws if the receiver is not registered; nulling the field makes a
		// repeated call skip, and the catch lets teardown continue.
		try{
			if(personalReceiver != null){
				context.unregisterReceiver(personalReceiver);
				personalReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
    
	@Override
    public void onDestroy() {  
        super.onDestroy(); 
        
        Logger.LOG(TAG, ">>>>+++++onDestroy>>>>");
    }
    
	/**
	 * The receiver calls this to show the transparent overlay layout before opening the unfollow
	 * dialog.
	 */
	public void setTransparentBgVisibility(int visibility) {
		
		transparentLinearLayout.setVisibility(visibility);
	  
	}
	
	/**
	 * 初始化粉丝列表
	 */
	public void startInitFanListDataTask() {
		
		Logger.LOG(context, ">>>>startInitFanListDataTask>>>>>>>>>>>>>");
		
		// Each call starts a fresh thread.
		InitFanListDataTask initFanListDataTask = new InitFanListDataTask();
		initFanListDataTask.start();
		
	}
	
	/**
	 * 加载更多粉丝列表
	 */
	public void startLoadMoreFanListDataTask() {
		
		Logger.LOG(context, ">>>>startLoadMoreFanListDataTask>>>>>>>>>>>>>");
		
		LoadMoreFanListDataTask loadMoreFanListDataTask = new LoadMoreFanListDataTask();
		loadMoreFanListDataTask.start();
	
	}  
	
	/**
	 * Fetches page 1 of userid's fans on its own thread. With rows, it resets the temp list to
	 * them, sets page to 1 and posts INIT_PERSONAL_FOLLOW_LIST_DATA_DONE; with no rows or an
	 * error, it posts the code that matches currentMode.
	 */
	class InitFanListDataTask extends Thread {

		public InitFanListDataTask() {
			

		}

		@Override
		public void run() {
			super.run();

			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			
			// The last argument is the page number; this task always asks for page 1.
			UserFansListRequest userFansListRequest = new UserFansListRequest.Builder(channelId, imei, mac, userid, 1).create();
			
			restHttpUtil.request(userFansListRequest, new ResponseListener<UserFansListResponse>() {

				@Override
				public void onComplete(UserFansListResponse response) {

					if (response != null) {
						
						Logger.LOG(TAG, ">>>>>>UserFansListResponse != null");

						UserFansListItem[] userFanItemList = response.list;

						if ( userFanItemList != null && userFanItemList.length > 0) {
							
							// A page shorter than 10 rows marks the end: 7 rows set loadFinish and
							// the handler then turns pull-up off, while exactly 10 rows leave it
							// false, so a later load-more may come back empty.
							if(userFanItemList.length < 10){
								loadFinish = true;
							}
							
							// Clearing before appending makes both a first load and a pull-down
							// replace whatever earlier pages added.
							userFanListItemArrayListTemp.clear();
							page = 1;
							ArrayList<UserFansListItem> userFanListItemArrayList = new ArrayList<UserFansListItem>();
							
							for(int i=0; i<userFanItemList.length; i++){
								
								userFanListItemArrayList.add(userFanItemList[i]);
								userFanListItemArrayListTemp.add(userFanItemList[i]);
							}
							
							// Position type for the adapter: first row 0, last row 2, others 1.
							// Three rows give 0,1,2; a single row gets 0 because the first-row
							// test runs first.
							for (int i = 0; i < userFanItemList.length; i++) {
								
								UserFansListItem userFanListItem = userFanItemList[i];								
								// 0：首项，1：中间项，2：末项
								if (i == 0) {
									userFanListItem.setItemType(0);
								} else if (i == userFanItemList.length - 1) {
									userFanListItem.setItemType(2);
								} else {
									userFanListItem.setItemType(1);
								}

								
								// These fields are read only to log each row.
								String _id = userFanListItem.get_id();
								String nickName = userFanListItem.getNickname();
								ImgItem imgItem = userFanListItem.getImage();
								int care_num = userFanListItem.getCare_num();
								int fans_num = userFanListItem.getFans_num();
								int bi_follow = userFanListItem.getBi_follow();
								Follow follow = userFanListItem.getFollow();
								
								Logger.LOG(TAG, ">>>>_id =="+_id);
								Logger.LOG(TAG, ">>>>nickName =="+nickName);
								if(imgItem != null){
									Logger.LOG(TAG, ">>>>imgItem =="+imgItem.toString());
								}
								
								Logger.LOG(TAG, ">>>>care_num =="+care_num);
								Logger.LOG(TAG, ">>>>fans_num =="+fans_num);
								Logger.LOG(TAG, ">>>>bi_follow =="+bi_follow);
								Logger.LOG(TAG, ">>>>follow =="+follow);
								
							}						
							
							handler.sendEmptyMessage(INIT_PERSONAL_FOLLOW_LIST_DATA_DONE);
						}
						else{
							
							// A null or empty list is not treated as an error: a first load shows
							// the no-fans empty view, and a pull-down just ends the gesture.
							switch(currentMode){
					    		case MODE_INIT_REFRESH:						
									handler.sendEmptyMessage(INIT_NO_RESULT);
									break;
			            			
			            		case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
									break;						
					    	}
						}
					}else{
						
						switch(currentMode){
				    		case MODE_INIT_REFRESH:						
								handler.sendEmptyMessage(INIT_NO_RESULT);
								break;		            			
		            		case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								break;						
				    	}
					}
				}

				@Override
				public void onRestException(RestException e) {


					int errorcode = e.getCode();
					// Maps the RestException code to a message for the current mode: the network
					// codes give network errors, the two timeout codes give timeouts, 10096 is
					// handled like an empty result, and 10115 opens the login screen in either
					// mode.
					switch (errorcode) {

					case 10094://网络不可用
						Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
							
							switch(currentMode){
					    		case MODE_INIT_REFRESH:					
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
									break;
			            			
			            		case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
									break;						
					    	}
						break;	
										
					case 10097://网络错误
						Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
						
							switch(currentMode){
					    		case MODE_INIT_REFRESH:						
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
									break;
			            			
			            		case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
									break;						
					    	}
						
						break;
					case 10114://登陆失败
						Logger.LOG(TAG, ">>>>onRestException 登陆失败>>>>");
						// Login failure has no message of its own; like any unlisted code, it is
						// shown as a network error for the current mode.
						handler.sendEmptyMessage(currentMode == MODE_PULL_DOWN_REFRESH ? ON_REFRESH_NETWORK_ERROR : INIT_NETWORK_ERROR);
						break;
					case 10115://用户未登录
						Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
							handler.sendEmptyMessage(USER_UN_LOGIN);
												
						break;
					case 10099://请求超时
						Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
						
							switch(currentMode){
					    		case MODE_INIT_REFRESH:						
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
									break;
			            			
			            		case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
									break;						
					    	}
						break;	
					case 10098://响应超时
						Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
				    	
							switch(currentMode){
					    		case MODE_INIT_REFRESH:					
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
									break;
			            			
			            		case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
									break;						
					    	}
						
						
						break;
					case 10096://服务器错误
						Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
							
							switch(currentMode){
					    		case MODE_INIT_REFRESH:					
									handler.sendEmptyMessage(INIT_NO_RESULT);
									break;
			            			
			            		case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
									break;						
					    	}
						
						break;
						
					default:
						handler.sendEmptyMessage(currentMode == MODE_PULL_DOWN_REFRESH ? ON_REFRESH_NETWORK_ERROR : INIT_NETWORK_ERROR);
						break;
					}
				}
			});
		}

	}
	
	/**
	 * Fetches page + 1 and appends its rows to the temp list; every outcome maps to a LOAD_MORE_
	 * code or USER_UN_LOGIN, so load-more never shows the empty view.
	 */
	class LoadMoreFanListDataTask extends Thread {

		@Override
		public void run() {
			super.run();

			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			
			// Captured once so the callback commits the same number it asked for; with page 2 it
			// requests 3, and page becomes 3 only if rows come back.
			final int nextPage = page + 1;			
			UserFansListRequest userFansListRequest = new UserFansListRequest.Builder(channelId, imei, mac, userid, nextPage).create();		
			restHttpUtil.request(userFansListRequest, new ResponseListener<UserFansListResponse>() {

				@Override
				public void onComplete(UserFansListResponse response) {

					if (response != null) {
						
						Logger.LOG(TAG, ">>>>>>UserFansListResponse != null");

						UserFansListItem[] userFanItemList = response.list;

						if ( userFanItemList != null && userFanItemList.length > 0) {
							
							if(userFanItemList.length < 10){
								loadFinish = true;
							}
							
							// The earlier last row (type 2) becomes a middle row, so the joined
							// list keeps exactly one last row.
							page = nextPage;
							// 原末项改为中间项
							for(int i=0; i<userFanListItemArrayListTemp.size(); i++){
								UserFansListItem userFansListItem = userFanListItemArrayListTemp.get(i);
								if (userFansListItem.getItemType() == 2) {
									userFansListItem.setItemType(1);
								}
							}
							
							ArrayList<UserFansListItem> userFanListItemArrayList = new ArrayList<UserFansListItem>();
							
							for(int i=0; i<userFanItemList.length; i++){								
								userFanListItemArrayList.add(userFanItemList[i]);
								userFanListItemArrayListTemp.add(userFanItemList[i]);
							}
							
							// New rows get type 1 except the last, which gets 2; none gets 0
							// because the list already has a first row. Ten earlier rows typed
							// 0,1,…,1,2 plus four new ones end up as 0,1,…,1,1,1,1,2.
							for (int i = 0; i < userFanItemList.length; i++) {
								
								UserFansListItem userFanListItem = userFanItemList[i];								
								if (i == userFanItemList.length - 1) {
									userFanListItem.setItemType(2);
								} else {
									userFanListItem.setItemType(1);
								}

								
								String _id = userFanListItem.get_id();
								String nickName = userFanListItem.getNickname();
								ImgItem imgItem = userFanListItem.getImage();
								int care_num = userFanListItem.getCare_num();
								int fans_num = userFanListItem.getFans_num();
								int bi_follow = userFanListItem.getBi_follow();
								Follow follow = userFanListItem.getFollow();
								
								Logger.LOG(TAG, ">>>>_id =="+_id);
								Logger.LOG(TAG, ">>>>nickName =="+nickName);
								if(imgItem != null){
									Logger.LOG(TAG, ">>>>imgItem =="+imgItem.toString());
								}
								
								Logger.LOG(TAG, ">>>>care_num =="+care_num);
								Logger.LOG(TAG, ">>>>fans_num =="+fans_num);
								Logger.LOG(TAG, ">>>>bi_follow =="+bi_follow);
								Logger.LOG(TAG, ">>>>follow =="+follow);
								
							}							
							
							handler.sendEmptyMessage(LOAD_MORE_PERSONAL_FOLLOW_LIST_DATA_DONE);
						}
						else{	
							// An empty page leaves page, loadFinish and the rows unchanged and
							// only ends the pull gesture.
							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						}
					}else{
						handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
					}
				}

				@Override
				public void onRestException(RestException e) {


					int errorcode = e.getCode();
					// Unlike the page-1 task there is no mode to check: network codes and unlisted
					// codes give LOAD_MORE_NETWORK_ERROR, timeouts give LOAD_MORE_TIMEOUT_ERROR,
					// and 10096 gives LOAD_MORE_NO_RESULT, all keeping the rows already shown.
					switch (errorcode) {

					case 10094://网络不可用
						Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
						
						handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						break;	
										
					case 10097://网络错误
						Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
						
						handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);						
						break;
					case 10115://用户未登录
						Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
							handler.sendEmptyMessage(USER_UN_LOGIN);
												
						break;
					case 10099://请求超时
						Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
						
						handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);						
						break;	
					case 10098://响应超时
						Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
						
						handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
												
						break;
					case 10096://服务器错误
						Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
							
				    	    handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						
						break;
						
					default:
						
						handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						
						break;
					}
				}
			});
		}

	}
	
	/**
	 * 
	 * 关注，取消关注，等动作后会发广播，有些属性会有变化
	 *
	 */
	class PersonalReceiver extends BroadcastReceiver{

		/**
		 * Runs on the main thread for each broadcast. Follow takes two steps: the first action is
		 * dropped while a follow is running, and otherwise it rebroadcasts the same extras as the
		 * confirm action, which this receiver then handles by sending the request. The first step
		 * of unfollow opens the relationship dialog instead.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(intent.getAction().equals("personal_fanlist_follow_user")){//关注某用户
				
				if(!isOnDealingFollow()){					
					
					int followType = intent.getExtras().getInt("followType");
					String userid = intent.getExtras().getString("userid");
					
					Logger.LOG(TAG, ">>>>>>=========followType =="+followType);
					Logger.LOG(TAG, ">>>>>>=========userid =="+userid);
					
					Intent intentBroadcast = new Intent();  
					intentBroadcast.setAction("personal_fanlist_follow_user_confirm");  
					Bundle bundleExtra = new Bundle();   
					bundleExtra.putInt("followType", followType);
					bundleExtra.putString("userid", userid);
					intentBroadcast.putExtras(bundleExtra);   
					// onReceive's context parameter hides the field, so the fragment's application
					// context is named in full.
					MainPersonalUserFan.this.context.sendBroadcast(intentBroadcast);
				}else{
					Logger.LOG(TAG, ">>>>>>>=========正在执行关注操作>>>>>>>");
				}				
			}else if(intent.getAction().equals("personal_fanlist_follow_user_confirm")){
				
				try {
					
					final int oldFollowType = intent.getExtras().getInt("followType");
					final String userid = intent.getExtras().getString("userid");
					
					Logger.LOG(TAG, ">>>>>>oldFollowType =="+oldFollowType);
					Logger.LOG(TAG, ">>>>>>userid =="+userid);
					
					
					// Set before the request goes out, so a second first-step follow broadcast is
					// dropped until the callback clears the flag.
					setOnDealingFollow(true);
					
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
					LinearInterpolator linearInterpolator = new LinearInterpolator();
					animation.setInterpolator(linearInterpolator);
					
        			refreshBrightImageView.startAnimation(animation);
        			refreshBrightImageView.setVisibility(View.VISIBLE);
        			
        			transparentLinearLayout.setVisibility(View.VISIBLE);
					
					String channelId = IdolUtil.getChanelId(context.getApplicationContext());
					String imei = IdolUtil.getIMEI(context.getApplicationContext());
					String mac = IdolUtil.getMac(context.getApplicationContext());
					
					UserFollowRequest userFollowRequest = new UserFollowRequest.Builder(channelId, imei, mac, userid).create();
					restHttpUtil.request(userFollowRequest, new ResponseListener<UserFollowResponse>() {

						@Override
						public void onComplete(UserFollowResponse response) {

							Logger.LOG(TAG, ">>>>UserFollowResponse Finish>>>>");
							
							// The response travels in the bundle as a Parcelable so that the
							// handler can read bi_follow from it on its own side.
							Message message = Message.obtain();
							message.what = FOLLOW_USER_FINISH;
							Bundle bundleExtra = new Bundle();   
							bundleExtra.putInt("oldFollowType", oldFollowType);
							bundleExtra.putParcelable("userFollowResponse", response);
							bundleExtra.putString("userid", userid);
							message.setData(bundleExtra);
							handler.sendMessage(message);
							// Cleared after posting, in the request callback rather than in the
							// handler.
							setOnDealingFollow(false);
	
						}

						@Override
						public void onRestException(RestException e) {
							Logger.LOG(TAG, e.toString());
							
							Message message = Message.obtain();
							message.what = FOLLOW_USER_FAIL;
							Bundle bundleExtra = new Bundle();   
							bundleExtra.putInt("oldFollowType", oldFollowType);
							bundleExtra.putString("userid", userid);
							message.setData(bundleExtra);
							handler.sendMessage(message);
							setOnDealingFollow(false);
						}
					});
					
				} catch (Exception e) {
					// An exception while starting the request, such as a broadcast without extras,
					// undoes the spinner, the overlay and both follow flags, because no callback
					// will arrive to do it.
					Logger.LOG(TAG, ">>>>>error =="+e.toString());
					
					refreshBrightImageView.clearAnimation();
					refreshBrightImageView.setVisibility(View.INVISIBLE);
					
					transparentLinearLayout.setVisibility(View.INVISIBLE);
					
					setOnDealingFollow(false);
					mainPersonalUserFanAdapter.setOnDealingFollow(false);
				}
				
			}else if(intent.getAction().equals("personal_fanlist_unfollow_user")){//取消关注某用户
				
				if(!isOnDealingUnFollow()){
					
					int followType = intent.getExtras().getInt("followType");
					String userid = intent.getExtras().getString("userid");
					
					
					// The overlay is shown before the dialog opens; the confirm action is handled
					// in the next branch.
					setTransparentBgVisibility(View.VISIBLE);
					mainPersonalUserFanRelationshipDialog.setFollowType(followType);
					mainPersonalUserFanRelationshipDialog.setUserid(userid);
					mainPersonalUserFanRelationshipDialog.show();
					
				}else{
					
					Logger.LOG(TAG, ">>>>>>>=========正在执行取消关注操作>>>>>>>");
				}
									
			}else if(intent.getAction().equals("personal_fanlist_unfollow_user_confirm")){
				try {
					
					final int oldFollowType = intent.getExtras().getInt("followType");
					final String userid = intent.getExtras().getString("userid");
					
					Logger.LOG(TAG, ">>>>>>oldFollowType =="+oldFollowType);
					Logger.LOG(TAG, ">>>>>>userid =="+userid);
					
					
					// Set before the request so a repeated first-step unfollow broadcast is
					// dropped until the callback or the catch clears it.
					setOnDealingUnFollow(true);
					
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
					LinearInterpolator linearInterpolator = new LinearInterpolator();
					animation.setInterpolator(linearInterpolator);
					
        			refreshBrightImageView.startAnimation(animation);
        			refreshBrightImageView.setVisibility(View.VISIBLE);
        			
        			transparentLinearLayout.setVisibility(View.VISIBLE);
					
					String channelId = IdolUtil.getChanelId(context.getApplicationContext());
					String imei = IdolUtil.getIMEI(context.getApplicationContext());
					String mac = IdolUtil.getMac(context.getApplicationContext());
					
					UserUnFollowRequest userUnFollowRequest = new UserUnFollowRequest.Builder(channelId, imei, mac, userid).create();
					restHttpUtil.request(userUnFollowRequest, new ResponseListener<UserUnFollowResponse>() {

						@Override
						public void onComplete(UserUnFollowResponse response) {

							Logger.LOG(TAG, ">>>>UserUnFollowResponse Finish>>>>");
							
							Message message = Message.obtain();
							message.what = UNFOLLOW_USER_FINISH;
							Bundle bundleExtra = new Bundle();   
							bundleExtra.putInt("oldFollowType", oldFollowType);
							bundleExtra.putParcelable("userUnFollowResponse", response);
							bundleExtra.putString("userid", userid);
							message.setData(bundleExtra);
							handler.sendMessage(message);
							
							setOnDealingUnFollow(false);						
						}

						@Override
						public void onRestException(RestException e) {
							Logger.LOG(TAG, e.toString());
							
							Message message = Message.obtain();
							message.what = UNFOLLOW_USER_FAIL;
							Bundle bundleExtra = new Bundle();   
							bundleExtra.putInt("oldFollowType", oldFollowType);
							bundleExtra.putString("userid", userid);
							message.setData(bundleExtra);
							handler.sendMessage(message);
							setOnDealingUnFollow(false);
						}
					});
					
				} catch (Exception e) {
					Logger.LOG(TAG, ">>>>>error =="+e.toString());
										
					// When the request cannot be started, the dialog and the in-flight indicators
					// are cleared here, because neither handler outcome will run.
					mainPersonalUserFanRelationshipDialog.dismiss();
					
					refreshBrightImageView.clearAnimation();
					refreshBrightImageView.setVisibility(View.INVISIBLE);
					
					transparentLinearLayout.setVisibility(View.INVISIBLE);
					
					setOnDealingUnFollow(false);
					
					mainPersonalUserFanAdapter.setOnDealingFollow(false);
				}
				
			}else if(intent.getAction().equals("personal_fanlist_reset_dealing_follow_state")){
				// Clears only the adapter's flag; the fragment's own follow flags are left as they
				// are.
				mainPersonalUserFanAdapter.setOnDealingFollow(false);
			}else if(intent.getAction().equals("update_user_follow_num")){
				
				Logger.LOG(TAG, ">>>>++++++PersonalReceiver  update_user_follow_num>>>>");
				
				String userid = intent.getExtras().getString("userid");
				int followNum = intent.getExtras().getInt("followNum");
				
				Logger.LOG(TAG, ">>>>++++++PersonalReceiver  userid =="+userid);
				Logger.LOG(TAG, ">>>>++++++PersonalReceiver  followNum =="+followNum);
				
				// Only a count for the user this list belongs to is kept; the fragment's own
				// follow and unfollow broadcasts also arrive here and store the value it already
				// holds.
				if(userid != null && userid.equalsIgnoreCase(MainPersonalUserFan.this.userid)){
					Logger.LOG(TAG, ">>>>++++++当前用户>>>>>>>>");
					MainPersonalUserFan.this.followNum = followNum;
				}else{
					Logger.LOG(TAG, ">>>>++++++非当前用户>>>>>>>>");
				}
			}
		}		
	}


}
