/*
 * Shows a paged, pull-to-refresh list of the users that one user follows, and lets the viewer
 * follow or unfollow people in it. Worker threads fetch pages through RestHttpUtil, accumulate
 * rows in userFollowListItemArrayListTemp, and post a what-code to the handler. doHandlerStuff
 * then copies the rows into the adapter's list and switches between the spinner, the list and the
 * error view. Follow and unfollow use a two-step broadcast exchange: a request action, gated by
 * busy flags, leads to a confirm action that sends the REST call, and the result returns through
 * the handler. The handler then updates bi_follow on matching rows and broadcasts the new follow
 * count.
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

import com.ixrivex.android.apis.UserFollowListRequest;
import com.ixrivex.android.apis.UserFollowListResponse;
import com.ixrivex.android.apis.UserFollowRequest;
import com.ixrivex.android.apis.UserFollowResponse;
import com.ixrivex.android.apis.UserUnFollowRequest;
import com.ixrivex.android.apis.UserUnFollowResponse;
import com.ixrivex.android.apis.bean.Follow;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.UserFollowListItem;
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
 * Fragment driven by three arguments: "from" is passed to the adapter, "userid" chooses whose
 * follow list is requested, and "followNum" is the starting value of the count that follow and
 * unfollow results adjust and broadcast.
 */
public class MainPersonalUserFollow extends Fragment {
	
	private static final String TAG = "MainPersonalUserFollow";
	
	
	/**
	 * currentMode holds one of these two values. InitFollowListDataTask reads it to decide whether
	 * a failure shows the full-screen error view (initial load) or only ends the pull gesture
	 * (pull-down).
	 */
	private static final int MODE_INIT_REFRESH = 10;
	private static final int MODE_PULL_DOWN_REFRESH = 11;
	
	/**
	 * Message what-codes handled by doHandlerStuff. They only need to differ from one another,
	 * because each one picks a single case of the switch.
	 */
	private static final int INIT_PERSONAL_FOLLOW_LIST_DATA_DONE = 1073;  
	private static final int LOAD_MORE_PERSONAL_FOLLOW_LIST_DATA_DONE = 1074;  
	
	private static final int INIT_NETWORK_ERROR = 1014;  //初始化时网络异常
	private static final int INIT_TIMEOUT_ERROR = 1089;  //初始化时请求超时
	private static final int PULL_TO_REFRESH_NO_RESULT = 1037;   //下拉刷新 没有结果 
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;  //下拉刷新超时
	private static final int INIT_NO_RESULT = 1077;   //初始化时 没有结果 
	
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;  //下拉刷新时网络异常
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;  //加载更多时网络异常
	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;  //加载更多时请求超时
	private static final int LOAD_MORE_NO_RESULT = 1008;   //加载更多时 没有结果 
	
	private static final int USER_UN_LOGIN = 14;  //用户没有登陆
	
	public static final int TOAST_MESSAGE = 1881;
	 
	/**
	 * Results of follow and unfollow requests. Each carries a Bundle with "oldFollowType",
	 * "userid" and, on success, the parcelable response.
	 */
	private static final int FOLLOW_USER_FINISH = 101172;
	private static final int FOLLOW_USER_FAIL = 101173;
	
	private static final int UNFOLLOW_USER_FINISH = 101174;
	private static final int UNFOLLOW_USER_FAIL = 101175;
	
	
	
   /**
    * Application context set in onViewCreated. Receiver registration, broadcasts, toasts and
    * resource lookups all go through it, so onDestroyView unregisters on this same object.
    */
   private Context context;
   private RestHttpUtil restHttpUtil;
   
   private ImageManager imageManager;
   private float density;  
   private int deviceWidth;
   private int deviceHeight;
   
	/**
	 * Error layout inflated apart from the fragment's view. It is attached as the list's empty
	 * view only on the initial-load error and no-result paths.
	 */
	private LinearLayout errorLinearLayout;
	private ImageView emptyImageView;
	private TextView emptyTextView;
	private View emptyView;
	
	/**
	 * Must be set before startInitFollowListDataTask, because the task's callbacks read it only
	 * when the response arrives.
	 */
	private int currentMode = MODE_INIT_REFRESH;
	/**
	 * Spinner shown during the initial load and retries; the list stays INVISIBLE until a handler
	 * case reveals it.
	 */
	private ImageView refreshImageView;
	private PullToRefreshListView pullToRefreshListView;  
	private ListView listView;
	private MainPersonalUserFollowAdapter mainPersonalUserFollowAdapter;
	private PersonalReceiver personalReceiver;
	/**
	 * Spinner and translucent overlay shown while a follow or unfollow request is in flight. Every
	 * FINISH, FAIL and exception path hides both again.
	 */
	private ImageView refreshBrightImageView;
	private LinearLayout transparentLinearLayout;
	
	private MainPersonalUserFollowRelationshipDialog mainPersonalUserFollowRelationshipDialog;
	
	private int from;
	/**
	 * May be null when no arguments were given; the request is then built with a null user id, and
	 * the login comparisons simply fail.
	 */
	private String userid;
	private int followNum;
	
	/**
	 * Number of the last page loaded, starting at 1. Load-more increments it before requesting,
	 * decrements it if that request fails, and a successful initial load resets it to 1.
	 */
	private int page = 1;
	/**
	 * Set once a response holds fewer than 10 rows. The INIT done case then limits the pull mode
	 * to PULL_FROM_START, which removes pull-up loading.
	 */
	private boolean loadFinish;
	/**
	 * The list the adapter shows, modified only inside doHandlerStuff. The Temp list below is the
	 * one worker threads append pages to; each DONE message rebuilds the shown list from it.
	 */
	private ArrayList<UserFollowListItem> userFollowListItemArrayList = new ArrayList<UserFollowListItem>();
	private ArrayList<UserFollowListItem> userFollowListItemArrayListTemp = new ArrayList<UserFollowListItem>();
	
	/**
	 * Busy flag for following. The confirm branch sets it before sending the request, and either
	 * REST callback clears it. While it is true, personal_follow_user broadcasts are dropped.
	 */
	public boolean isOnDealingFollow() {
		return onDealingFollow;
	}

	public void setOnDealingFollow(boolean onDealingFollow) {
		this.onDealingFollow = onDealingFollow;
	}

	private boolean onDealingFollow = false;
	
	/**
	 * Unfollow counterpart of onDealingFollow. While it is true, personal_unfollow_user broadcasts
	 * do not open the dialog.
	 */
	public boolean isOnDealingUnFollow() {
		return onDealingUnFollow;
	}

	public void setOnDealingUnFollow(boolean onDealingUnFollow) {
		this.onDealingUnFollow = onDealingUnFollow;
	}

	private boolean onDealingUnFollow = false;

   /**
    * Instantiate a new fragment.
    *
    * @return A new instance of fragment MainPersonalUserFollow.
    */
   public static MainPersonalUserFollow newInstance() {
		// With no arguments, onViewCreated leaves from at 0, userid null and followNum 0.
		return new MainPersonalUserFollow();
   }
   
   /**
    * The bundle is read in onViewCreated under the keys "from" (int), "userid" (String) and
    * "followNum" (int).
    */
   public static MainPersonalUserFollow newInstance(Bundle bundle) {
       MainPersonalUserFollow fragment = new MainPersonalUserFollow();
		fragment.setArguments(bundle);
		return fragment;
  }

   /**
    * Constructor
    */
   public MainPersonalUserFollow() {
       // Required empty public constructor
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
       // Inflate the layout for this fragment
       return inflater.inflate(R.layout.main_personal_user_follow, container, false);
   }
   
   /**
    * Binds views, reads arguments, wires the list, registers the receiver and finally starts the
    * first load. Views and the adapter are set up before any task starts, so handler messages
    * always find them bound.
    */
   @Override  
   public void onViewCreated(View view, Bundle savedInstanceState) {
       super.onViewCreated(view, savedInstanceState);

   	   Logger.LOG(TAG, ">>>>+++++onViewCreated>>>>");
   	   
   	   // Density and the device size are read from the host activity's default display here.
   	   context = this.getActivity().getApplicationContext();
       DisplayMetrics dm = new DisplayMetrics();  
   	   getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
   	   density = dm.density;  
   	   deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
   	   deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
   	   
   	   imageManager = IdolApplication.getImageLoader();
   	   restHttpUtil = RestHttpUtil.getInstance(context);
   	   
   	   
   	    // When there are no arguments, the fields keep their defaults, so the list is requested
   	    // for a null user.
   	    if(getArguments() != null){
   	    	Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() != null>>>>>>");
   	    	from = getArguments().getInt("from");
   	    	userid = getArguments().getString("userid");
   	    	followNum = getArguments().getInt("followNum");
   	    	Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++from ==" + from);
   	    	Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++userid ==" + userid);
   	    	Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++followNum ==" + followNum);
   	     }else{
   	    	Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() == null>>>>>>");
   	     }
   	   
  	   
   		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
   		refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);
   		refreshBrightImageView = (ImageView) view.findViewById(R.id.imgv_refresh_bright);
   		transparentLinearLayout = (LinearLayout) view.findViewById(R.id.ll_transparent);
   	    
   		// One dialog per view, built with this fragment. The unfollow branch reuses it, setting
   		// followType and userid before each show.
   		mainPersonalUserFollowRelationshipDialog = new MainPersonalUserFollowRelationshipDialog.Builder(MainPersonalUserFollow.this.getActivity(),MainPersonalUserFollow.this).create();
   		
   	   
   	    restHttpUtil = RestHttpUtil.getInstance(this.context);
	    
	    // Starts the initial loading state: the spinner rotates at constant speed and the list
	    // stays hidden until a handler case makes it VISIBLE.
	    Animation anim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
  		LinearInterpolator lin = new LinearInterpolator();
  		anim.setInterpolator(lin);
  		refreshImageView.startAnimation(anim);
  	    pullToRefreshListView.setVisibility(View.INVISIBLE);
  	    refreshImageView.setVisibility(View.VISIBLE);
   		
   		
   		// Inflated with no parent because the pull-to-refresh view takes it as its empty view
   		// later.
   		emptyView   = LayoutInflater.from(context).inflate(R.layout.idol_error, null);
   		emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
   		emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
   		errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);
   		// Tapping the error view retries from scratch. It clears the Temp list, resets page to 1
   		// and loadFinish to false, and switches to init mode, so the new page replaces the rows
   		// instead of extending them.
   		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				//点击错误提示后重新加载
				Animation anim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
				LinearInterpolator lin = new LinearInterpolator();
				anim.setInterpolator(lin);
				refreshImageView.startAnimation(anim);
				refreshImageView.setVisibility(View.VISIBLE);
			    pullToRefreshListView.setVisibility(View.INVISIBLE);
				
				boolean result = IdolUtil.checkNet(context);
				if(result){
					if(userFollowListItemArrayListTemp != null && userFollowListItemArrayListTemp.size() > 0){
						userFollowListItemArrayListTemp.clear();
					}
					page = 1;
					loadFinish = false;
					currentMode = MODE_INIT_REFRESH;
					startInitFollowListDataTask();
					
				}else{
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
				
			}
		});
   		
	    // Inner ListView of the pull-to-refresh wrapper. Divider, cache colour and selector are
	    // cleared so rows draw on a transparent background.
	    listView = pullToRefreshListView.getRefreshableView();
	    listView.setDivider(null);
	    listView.setCacheColorHint(0);
	    listView.setSelector(new ColorDrawable(0x00000000));
	    
	   	// The adapter receives the same list instance that doHandlerStuff later clears and
	   	// refills. The DONE cases also hand it over again through setUserFollowListItemArrayList.
	   	mainPersonalUserFollowAdapter = new MainPersonalUserFollowAdapter(context,from,userFollowListItemArrayList);
	    listView.setAdapter(mainPersonalUserFollowAdapter);
	    // Tells the adapter when the list is being dragged or flung. On idle it clears the busy
	    // state and calls notifyDataSetChanged so the visible rows are bound again.
	    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					
					switch (scrollState)
					{
					case SCROLL_STATE_IDLE:
						mainPersonalUserFollowAdapter.setBusy(false);
						mainPersonalUserFollowAdapter.notifyDataSetChanged();
						break;
					case SCROLL_STATE_TOUCH_SCROLL:
						mainPersonalUserFollowAdapter.setBusy(true);
						break;
					case SCROLL_STATE_FLING:
						mainPersonalUserFollowAdapter.setBusy(true);
						break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
				}
			});
	    
	    // BOTH allows a pull-down (reload page 1) and a pull-up (load the next page). The DONE and
	    // error cases narrow this to PULL_FROM_START.
	    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	    pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// Pull-down neither clears the Temp list nor resets page. The init task does both only
			// when the response has rows, so an empty or failed refresh keeps the current list.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
			
				boolean result = IdolUtil.checkNet(context);
				if(result){
					loadFinish = false;
					currentMode = MODE_PULL_DOWN_REFRESH;
					startInitFollowListDataTask();
					
				}else{
					handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				}
				
			}

			// Pull-up runs no loadFinish check of its own; it relies on the mode set by the
			// handler to hide the gesture.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
				
				boolean result = IdolUtil.checkNet(context);
				if(result){
					startLoadMoreFollowListDataTask();
					
				}else{
					handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				}
				
			}
	    	
	    });
	    
	 
	    // Only logs; reaching the last row does not trigger loading.
	    pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				Logger.LOG(context, ">>>>onLastItemVisible>>>>");
			}
		});
	    
	    pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
			}
		});
	    
	    // Actions this fragment both sends and receives: follow request and confirm, unfollow
	    // request and confirm, clearing the adapter's busy state, and follow-count updates.
	    IntentFilter personalIntentFilter = new IntentFilter();
	    personalIntentFilter.addAction("personal_follow_user");
	    personalIntentFilter.addAction("personal_follow_user_confirm");
	    personalIntentFilter.addAction("personal_unfollow_user");
	    personalIntentFilter.addAction("personal_unfollow_user_confirm");
	    personalIntentFilter.addAction("personal_set_dealing_follow_state");
	    personalIntentFilter.addAction("update_user_follow_num");
	    
	    personalReceiver = new PersonalReceiver();
	    // From API 33, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Older
	    // versions register with the app's broadcast permission, which any sender must hold.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
	    	context.registerReceiver(personalReceiver, personalIntentFilter, Context.RECEIVER_NOT_EXPORTED);
	    }else{
	    	context.registerReceiver(personalReceiver, personalIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
	    }

	   	// The first load runs only when IdolUtil.checkNet reports a connection; otherwise the
	   	// network error view is shown directly.
	   	if(IdolUtil.checkNet(context)){
	   		currentMode = MODE_INIT_REFRESH;
	   		startInitFollowListDataTask();
	    }else{
			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
	    }    
       
  
   }
   
   /**
    * Unregisters the receiver added in onViewCreated. Nulling the field stops a second call from
    * unregistering again, and the catch absorbs the exception unregisterReceiver throws for a
    * receiver that is not registered.
    */
   @Override  
   public void onDestroyView() {
       super.onDestroyView();

       Logger.LOG(TAG, ">>>>+++++onDestroyView>>>>");
       try
       {
           if(personalReceiver != null){
               context.unregisterReceiver(personalReceiver);
               personalReceiver = null;
           }
       }catch(Exception e){
           e.printStackTrace();
       }
   
   }
   
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>+++++onDestroy>>>>");
	}
   
	/**
	 * Shows or hides the translucent overlay over the list. It needs the layout bound in
	 * onViewCreated.
	 */
	public void setTransparentBgVisibility(int visibility) {
		transparentLinearLayout.setVisibility(visibility);
	}

	/**
	 * Created when the fragment is constructed, so messages run on that thread's looper. Worker
	 * threads and REST callbacks post here instead of touching views themselves.
	 */
	myHandler handler = new myHandler(this);
	private static class myHandler extends WeakReferenceHandler<MainPersonalUserFollow> {

		public myHandler(MainPersonalUserFollow mainPersonalUserFollow) {
            super(mainPersonalUserFollow);
        }

        /**
         * Forwards each message, together with the fragment passed to the constructor, to
         * doHandlerStuff.
         */
        @Override
        public void handleMessage(MainPersonalUserFollow mainPersonalUserFollow, Message msg) {
        	mainPersonalUserFollow.doHandlerStuff(msg);
        }
    }
	
	/**
	 * Applies each what-code to the views: it copies loaded rows, shows error or empty states,
	 * ends the pull animation, shows toasts, and updates rows after follow or unfollow.
	 */
	public void doHandlerStuff(Message msg){
    	switch (msg.what) {
		// Chooses the pull mode from loadFinish. A first page of 7 rows sets loadFinish, giving
		// PULL_FROM_START; a page of 10 keeps BOTH, so pull-up can fetch page 2.
		case INIT_PERSONAL_FOLLOW_LIST_DATA_DONE:  
			 Logger.LOG(TAG, ">>>>++++++加载用户关注列表数据>>>>");

			 if(loadFinish){
			    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			 }else{
			    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			 }
				
			 // Rebuilds the shown list from Temp instead of sharing Temp itself, because worker
			 // threads keep appending to Temp.
			 if(userFollowListItemArrayList != null && userFollowListItemArrayList.size() != 0 ){
				  userFollowListItemArrayList.clear();
			 }
			 for(int i=0;i<userFollowListItemArrayListTemp.size();i++){
				 userFollowListItemArrayList.add(userFollowListItemArrayListTemp.get(i));
			 }
				
			 mainPersonalUserFollowAdapter.setUserFollowListItemArrayList(userFollowListItemArrayList);
			 mainPersonalUserFollowAdapter.notifyDataSetChanged();
				
			 // Ends the loading state: stops the spinner, reveals the list and finishes any pull
			 // gesture.
			 refreshImageView.clearAnimation();
		     refreshImageView.setVisibility(View.INVISIBLE);
		     pullToRefreshListView.setVisibility(View.VISIBLE);
		     pullToRefreshListView.onRefreshComplete();//pulltofresh listview停止刷新
		     
			break;
		// Temp already holds every page, so this rebuild has the same shape as the init case.
		// After pages of 10 and 4 rows, the shown list is rebuilt to 14.
		case LOAD_MORE_PERSONAL_FOLLOW_LIST_DATA_DONE:  
			 Logger.LOG(TAG, ">>>>++++++加载更多用户关注列表数据>>>>");
				
			 if(userFollowListItemArrayList != null && userFollowListItemArrayList.size() != 0 ){
				  userFollowListItemArrayList.clear();
					
			 }
			 for(int i=0;i<userFollowListItemArrayListTemp.size();i++){
			     userFollowListItemArrayList.add(userFollowListItemArrayListTemp.get(i));
			 }
				
			 mainPersonalUserFollowAdapter.setUserFollowListItemArrayList(userFollowListItemArrayList);
			 mainPersonalUserFollowAdapter.notifyDataSetChanged();
				
			 refreshImageView.clearAnimation();
			 refreshImageView.setVisibility(View.INVISIBLE);
			 pullToRefreshListView.setVisibility(View.VISIBLE);
				
			 pullToRefreshListView.onRefreshComplete();//pulltofresh listview停止刷新
			break;
		// Initial load with no connection. The error view appears while the adapter is empty, and
		// PULL_FROM_START lets a pull-down retry as well as a tap.
		case INIT_NETWORK_ERROR:
			 Logger.LOG(this.context, ">>>>++++++初始化时，网络异常>>>>");
			 pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			 pullToRefreshListView.setEmptyView(emptyView);
			 imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
			 emptyTextView.setText(this.context.getResources().getString(R.string.idol_on_network_error));
			 
		     mainPersonalUserFollowAdapter.notifyDataSetChanged();

		     pullToRefreshListView.onRefreshComplete();//pulltofresh listview停止刷新
		     refreshImageView.clearAnimation();
		     refreshImageView.setVisibility(View.INVISIBLE);
		     pullToRefreshListView.setVisibility(View.VISIBLE);
		     
			break;
		// A refresh or load-more failure keeps the rows already shown; it only stops the gesture
		// and shows a toast.
		case ON_REFRESH_NETWORK_ERROR:
			 Logger.LOG(this.context, ">>>>++++++下拉刷新时，网络异常>>>>");
		
			 pullToRefreshListView.onRefreshComplete();//pulltofresh listview停止刷新
			 UIHelper.ToastMessage(this.context, this.context.getResources().getString(R.string.idol_on_refresh_network_error));
			break;
		case LOAD_MORE_NETWORK_ERROR:
			 Logger.LOG(this.context, ">>>>++++++加载更多时，网络异常>>>>");
				
			 pullToRefreshListView.onRefreshComplete();//pulltofresh listview停止刷新
			 UIHelper.ToastMessage(this.context, this.context.getResources().getString(R.string.idol_load_more_network_error));
			break;
		  
		// The context is the application context, and starting an activity from outside an
		// activity needs FLAG_ACTIVITY_NEW_TASK. MainWelActivity gets FROM_USER_UN_LOGIN under
		// "from".
		case USER_UN_LOGIN: {
			Intent intent = new Intent();
			intent.setClass(context, MainWelActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			intent.putExtras(bundle);
			this.context.startActivity(intent);
			break;
		}
			
		// Nothing to show for a pull-down, so the current rows stay and only the gesture ends.
		case PULL_TO_REFRESH_NO_RESULT:
			Logger.LOG(this.context, ">>>>++++++下拉刷新时，没有返回数据>>>>");
			
			pullToRefreshListView.onRefreshComplete();//pulltofresh listview停止刷新
			break;
		case PULL_TO_REFRESH_TIMEOUT_ERROR:
			Logger.LOG(this.context, ">>>>++++++下拉刷新时，网络异常>>>>");
			
			pullToRefreshListView.onRefreshComplete();//pulltofresh listview停止刷新
			UIHelper.ToastMessage(this.context,this.context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;
			
		// Shows the empty view with a different text when userid equals the logged-in user's id.
		// The comparison ignores case, and a null userid always takes the other-user text.
		case INIT_NO_RESULT:
			Logger.LOG(this.context, ">>>>++++++初始化时，没有返回数据>>>>");
			
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
			
			if(this.userid != null && this.userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(this.context))){
				Logger.LOG(TAG, ">>>>>>>>+++++当前用户>>>>>>>>");
				Logger.LOG(TAG, ">>>>>>>>+++++userid ==" + this.userid);
				
				emptyTextView.setText(this.context.getResources().getString(R.string.idol_personal_page_current_user_no_follow_data));
			}else{
				Logger.LOG(TAG, ">>>>>>>>+++++非当前用户>>>>>>>>");
				
				emptyTextView.setText(this.context.getResources().getString(R.string.idol_personal_page_other_no_follow_data));
			}
			
			mainPersonalUserFollowAdapter.notifyDataSetChanged();
		    pullToRefreshListView.onRefreshComplete();//pulltofresh listview停止刷新
		    
		    refreshImageView.clearAnimation();
		    refreshImageView.setVisibility(View.INVISIBLE);
		    pullToRefreshListView.setVisibility(View.VISIBLE);
		 
			break;
			
		// If rows are already shown, only a toast appears. Otherwise the error view is shown with
		// click-to-retry text, and the spinner and list visibility are settled as in the
		// network-error case.
		case INIT_TIMEOUT_ERROR:
			
			 Logger.LOG(this.context, ">>>>++++++初始化时，请求超时>>>>");
			 if(userFollowListItemArrayList != null && userFollowListItemArrayList.size()  > 0 ){
				 
				 UIHelper.ToastMessage(this.context,this.context.getResources().getString(R.string.idol_on_network_timeout_error_without_retry));
			 }else{
				 pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				 pullToRefreshListView.setEmptyView(emptyView);
				 imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
				 emptyTextView.setText(this.context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry));
				 
			     mainPersonalUserFollowAdapter.notifyDataSetChanged();

			     pullToRefreshListView.onRefreshComplete();//pulltofresh listview停止刷新
			     refreshImageView.clearAnimation();
			     refreshImageView.setVisibility(View.INVISIBLE);
			     pullToRefreshListView.setVisibility(View.VISIBLE);
			 }
		     
			
			break;
		case LOAD_MORE_TIMEOUT_ERROR:
			Logger.LOG(this.context, ">>>>++++++加载更多时，请求超时>>>>");
			pullToRefreshListView.onRefreshComplete();//pulltofresh listview停止刷新
			UIHelper.ToastMessage(this.context,this.context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(this.context, ">>>>++++++加载更多时，没有返回数据>>>>");
			 
			pullToRefreshListView.onRefreshComplete();//pulltofresh listview停止刷新
			
			break;
			
			
		// The follow succeeded. It hides the overlay and clears the adapter's busy state, then
		// copies the returned bi_follow onto every row whose _id matches the followed user,
		// ignoring case.
		case FOLLOW_USER_FINISH:
			
			 refreshBrightImageView.clearAnimation();
			 refreshBrightImageView.setVisibility(View.INVISIBLE);
			 transparentLinearLayout.setVisibility(View.INVISIBLE);
			 mainPersonalUserFollowAdapter.setOnDealingFollow(false);
				
			 // The local userid here is the followed user taken from the message. It shadows the
			 // field, which still names the owner of the list.
			 int oldFollowType = msg.getData().getInt("oldFollowType");
			 UserFollowResponse userFollowResponse = msg.getData().getParcelable("userFollowResponse");
			 String userid = msg.getData().getString("userid");
			 
			 Logger.LOG(TAG, ">>>>==========oldFollowType ==" + oldFollowType);
		     Logger.LOG(TAG, ">>>>==========userid ==" + userid);
			 
			 int bi_follow = userFollowResponse.getBi_follow();
			 Logger.LOG(TAG, ">>>>===============执行关注任务完成 bi_follow ==" + bi_follow); 
			 
			 for(int i=0;i<userFollowListItemArrayList.size();i++){
				 UserFollowListItem userFollowListItem = userFollowListItemArrayList.get(i);
				 if(userFollowListItem != null && userFollowListItem.get_id() != null && userFollowListItem.get_id().equalsIgnoreCase(userid)){
				     userFollowListItem.setBi_follow(bi_follow);
				 }
			 }
			 
			 mainPersonalUserFollowAdapter.notifyDataSetChanged();
			 
			 // Adds one per successful follow, then broadcasts the new value keyed by the list
			 // owner's id. This fragment's own receiver also gets it and stores the same value.
			 followNum++;
			Logger.LOG(TAG, ">>>>>>>>>++++++++followNum ==" + followNum);
			 
			Intent intentBroadcast = new Intent();
			intentBroadcast.setAction("update_user_follow_num");
			Bundle bundle = new Bundle();
	  		bundle.putString("userid", this.userid);
	  		bundle.putInt("followNum", followNum);
	  		intentBroadcast.putExtras(bundle);
	  		context.sendBroadcast(intentBroadcast);
			
			break;
		case FOLLOW_USER_FAIL:
			
			 refreshBrightImageView.clearAnimation();
			 refreshBrightImageView.setVisibility(View.INVISIBLE);
			 transparentLinearLayout.setVisibility(View.INVISIBLE);
			 mainPersonalUserFollowAdapter.setOnDealingFollow(false);
			
			 UIHelper.ToastMessage(this.context, "关注失败");
			
			break;
		// The unfollow succeeded. The relationship dialog is dismissed before the overlay is
		// cleared and rows whose _id matches are updated with the returned bi_follow.
		case UNFOLLOW_USER_FINISH:
			
			mainPersonalUserFollowRelationshipDialog.dismiss();
			refreshBrightImageView.clearAnimation();
			refreshBrightImageView.setVisibility(View.INVISIBLE);
			transparentLinearLayout.setVisibility(View.INVISIBLE);
			mainPersonalUserFollowAdapter.setOnDealingFollow(false);
			
			int oldUnFollowType = msg.getData().getInt("oldFollowType");
			UserUnFollowResponse userUnFollowResponse = msg.getData().getParcelable("userUnFollowResponse");
			String unfollowuserid = msg.getData().getString("userid");
			
			 Logger.LOG(TAG, ">>>>==========oldFollowType ==" + oldUnFollowType);
		     Logger.LOG(TAG, ">>>>==========userid ==" + unfollowuserid);
			
			int unfollow_bi_follow = userUnFollowResponse.getBi_follow();
			Logger.LOG(TAG, ">>>>===============执行取消关注任务完成 bi_follow ==" + unfollow_bi_follow); 
				 
			for(int i=0;i<userFollowListItemArrayList.size();i++){
				UserFollowListItem userFollowListItem = userFollowListItemArrayList.get(i);
				if(userFollowListItem != null && userFollowListItem.get_id() != null && userFollowListItem.get_id().equalsIgnoreCase(unfollowuserid)){
				     userFollowListItem.setBi_follow(unfollow_bi_follow);
				}
			 }
				 
			mainPersonalUserFollowAdapter.notifyDataSetChanged();
			 
			// Decrements but never goes below zero: 3 becomes 2, and 0 stays 0.
			followNum = (followNum - 1) >= 0 ? (followNum - 1) : 0;
			Logger.LOG(TAG, ">>>>>>>>>++++++++followNum ==" + followNum);
			
			Intent intentBroadcastUnFollow = new Intent();
			intentBroadcastUnFollow.setAction("update_user_follow_num");
			Bundle bundleUnFollow = new Bundle();
			bundleUnFollow.putString("userid", this.userid);
			bundleUnFollow.putInt("followNum", followNum);
			intentBroadcastUnFollow.putExtras(bundleUnFollow);
	  		context.sendBroadcast(intentBroadcastUnFollow);
			
			break;
		// The unfollow failed: the dialog and overlay are closed and a toast is shown; no rows or
		// counts change.
		case UNFOLLOW_USER_FAIL:
			
			mainPersonalUserFollowRelationshipDialog.dismiss();
			refreshBrightImageView.clearAnimation();
			refreshBrightImageView.setVisibility(View.INVISIBLE);
			transparentLinearLayout.setVisibility(View.INVISIBLE);
			mainPersonalUserFollowAdapter.setOnDealingFollow(false);
			
			UIHelper.ToastMessage(this.context, "取消关注失败");
			
			break;
		}
		
	}
   
	/**
	 * Each call starts a new thread that requests page 1 and reports back through the handler
	 * using currentMode.
	 */
	public void startInitFollowListDataTask(){
		Logger.LOG(context, ">>>>startInitFollowListDataTask>>>>>>>>>>>>>");
		InitFollowListDataTask initFollowListDataTask = new InitFollowListDataTask();
		initFollowListDataTask.start();
	}
	
	/**
	 * Each call starts a new thread that requests the page after the current one and appends it to
	 * Temp.
	 */
	public void startLoadMoreFollowListDataTask(){
		Logger.LOG(context, ">>>>startLoadMoreFollowListDataTask>>>>>>>>>>>>>");
		
		LoadMoreFollowListDataTask loadMoreFollowListDataTask = new LoadMoreFollowListDataTask();
		loadMoreFollowListDataTask.start();
	}
	
    
   /**
    * Worker thread for the first page. The request is asynchronous, and its callbacks write the
    * shared fields loadFinish, page and Temp before posting a what-code.
    */
   class InitFollowListDataTask extends Thread{
	public InitFollowListDataTask(){
		
	 }
	
	@Override
	public void run() {
		super.run();
		
		// Channel, IMEI and MAC identifiers are passed to every request builder in this file.
		String channelId = IdolUtil.getChanelId(context.getApplicationContext());
		String deviceId = IdolUtil.getIMEI(context.getApplicationContext());
		String deviceMac = IdolUtil.getMac(context.getApplicationContext());
		
		UserFollowListRequest userFollowListRequest = (new UserFollowListRequest.Builder(channelId,deviceId,deviceMac,userid,1)).create();
		restHttpUtil.request(userFollowListRequest, new ResponseListener<UserFollowListResponse>() {
			@Override
		    public void onComplete(UserFollowListResponse response) {
		  	     
		    	// A non-empty response under 10 rows marks the end. Exactly 10 rows leaves
		    	// loadFinish unchanged, so a following page of 0 rows is reported as
		    	// LOAD_MORE_NO_RESULT.
		    	if(null != response){
		  	       Logger.LOG(TAG, ">>>>>>UserFollowListResponse != null");
		   	       UserFollowListItem[] userFollowItemList = response.list;
		  		   if(userFollowItemList != null && userFollowItemList.length > 0){
		  			 if(userFollowItemList.length < 10){
		  			    loadFinish = true;
		  			 }
		  			 
		  			 // Temp is cleared and page reset only here, after rows have arrived, so an
		  			 // empty or failed reload leaves the earlier pages in place.
		  			 userFollowListItemArrayListTemp.clear();
		  			 page = 1;
		  			 ArrayList<UserFollowListItem> userFollowListItemArrayList = new ArrayList<UserFollowListItem>();
		  			 
		  			 for(int i=0;i< userFollowItemList.length;i++){
		  				 userFollowListItemArrayList.add(userFollowItemList[i]);
		  				 
		  				 userFollowListItemArrayListTemp.add(userFollowItemList[i]);
		  			 }
		  			 
		  			 // Because i==0 is tested first, a single-row page gets type 0 and no row gets
		  			 // 2. Two rows get 0 and 2; four rows get 0, 1, 1, 2.
		  			 for(int i=0;i< userFollowItemList.length;i++){
		  				 UserFollowListItem userFollowListItem = userFollowItemList[i];
		  				 // 0: first item, 1: middle item, 2: last item
		  				 if(i==0) {
		  					 userFollowListItem.setItemType(0);
		  				 }else if(i == userFollowItemList.length - 1) {
		  					 userFollowListItem.setItemType(2);
		  				 }else {
		  					 userFollowListItem.setItemType(1);
		  				 }
		  				 
		  				 //print
		  				 String _id = userFollowListItem.get_id();
		  				 // These reads only feed the log lines below.
		  				 String nickName = userFollowListItem.getNickname();
		  				 ImgItem imgItem = userFollowListItem.getImage();
		  				 int care_num = userFollowListItem.getCare_num();
		  				 int fans_num = userFollowListItem.getFans_num();
		  				 int bi_follow = userFollowListItem.getBi_follow();
		  				 Follow follow = userFollowListItem.getFollow();

		  				 Logger.LOG(TAG, ">>>>_id ==" + _id);
		  				 Logger.LOG(TAG, ">>>>nickName ==" + nickName);
		  				 if(imgItem != null){
		  				     Logger.LOG(TAG, ">>>>imgItem ==" + imgItem.toString());
		  				 }
		  				 Logger.LOG(TAG, ">>>>care_num ==" + care_num);
		  				 Logger.LOG(TAG, ">>>>fans_num ==" + fans_num);
		  				 Logger.LOG(TAG, ">>>>bi_follow ==" + bi_follow);
		  				 Logger.LOG(TAG, ">>>>follow ==" + follow);
		  			 }
		  			 
		  			
		  		     handler.sendEmptyMessage(INIT_PERSONAL_FOLLOW_LIST_DATA_DONE); 
		  		  	 
		  		}else{
		  			// An empty list and a null response are handled alike: init mode shows the
		  			// empty view, and pull-down mode only stops the gesture.
		  			switch (currentMode) {
					case MODE_INIT_REFRESH:
						handler.sendEmptyMessage(INIT_NO_RESULT);
						break;
					case MODE_PULL_DOWN_REFRESH:
						handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
						break;
					}
		  		}
		  		
		      }else{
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

			@Override
			public void onRestException(RestException e) {
				// Maps REST error codes to what-codes according to currentMode. The login-failure
				// code has no break and falls into default, which is treated as no result, like
				// unlisted codes.
				int errorcode = e.getCode();
				switch(errorcode){
					case 10096:  //服务器错误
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
					case 10094:  //网络不可用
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
					case 10099:  //服务器请求超时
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
					case 10097:  //网络错误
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
					case 10098:  //服务器响应超时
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
					case 10115:  //用户没登陆
						Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
						handler.sendEmptyMessage(USER_UN_LOGIN);
						break;
					case 10114:  //登陆失败
						Logger.LOG(TAG, ">>>>onRestException 登陆失败>>>>");
					default:
						switch (currentMode) {
						case MODE_INIT_REFRESH:
							handler.sendEmptyMessage(INIT_NO_RESULT);
							break;
						case MODE_PULL_DOWN_REFRESH:
							handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
							break;
					    }
						break;
				}
				
			}
		});
	  }
   }
	   
   /**
    * Worker thread for the next page. page is advanced before the request so the callbacks and
    * later calls see the new number.
    */
   class LoadMoreFollowListDataTask extends Thread{
		
		@Override
		public void run() {
			super.run();
			
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String deviceId = IdolUtil.getIMEI(context.getApplicationContext());
			String deviceMac = IdolUtil.getMac(context.getApplicationContext());

			// For example, with page at 1 this requests page 2; if the request fails,
			// onRestException brings page back to 1 so the next pull-up asks for page 2 again.
			page++;
			UserFollowListRequest userFollowListRequest = (new UserFollowListRequest.Builder(channelId,deviceId,deviceMac,userid,page)).create();
			restHttpUtil.request(userFollowListRequest, new ResponseListener<UserFollowListResponse>() {
				@Override
			    public void onComplete(UserFollowListResponse response) {
			  	     
			    	if(null != response){
			  	       Logger.LOG(TAG, ">>>>>>UserFollowListResponse != null");
			   	       UserFollowListItem[] userFollowItemList = response.list;
			  		   if(userFollowItemList != null && userFollowItemList.length > 0){
			  			 if(userFollowItemList.length < 10){
			  			    loadFinish = true;
			  			 }
			  			 
			  			 // the previous last item becomes a middle item
			  			 for(int i=0;i< userFollowListItemArrayListTemp.size();i++){
		  				     // For example, if Temp holds 10 rows with the last at type 2, that
		  				     // row becomes 1. Four new rows then get 1, 1, 1, 2, so only the
		  				     // newest last row shows as the end.
		  				     if(userFollowListItemArrayListTemp.get(i).getItemType() == 2) {
		  				    	 userFollowListItemArrayListTemp.get(i).setItemType(1);
		  				     }
		  				 }
		  			 
			  			 ArrayList<UserFollowListItem> userFollowListItemArrayList = new ArrayList<UserFollowListItem>();
			  		 
		  			     for(int i=0;i< userFollowItemList.length;i++){
		  				      userFollowListItemArrayList.add(userFollowItemList[i]);
		  				 
		  				      userFollowListItemArrayListTemp.add(userFollowItemList[i]);
		  			     }
		  			 
		  			     // New rows never get type 0, because they follow rows that are already
		  			     // listed.
		  			     for(int i=0;i< userFollowItemList.length;i++){
		  			    	 UserFollowListItem userFollowListItem = userFollowItemList[i];
		  			    	 if(i == userFollowItemList.length - 1) {
		  						 userFollowListItem.setItemType(2);
		  					 }else {
		  						 userFollowListItem.setItemType(1);
		  				     }
		  			    	 
		  			    	 String _id = userFollowListItem.get_id();
			  				 String nickName = userFollowListItem.getNickname();
			  				 ImgItem imgItem = userFollowListItem.getImage();
			  				 int care_num = userFollowListItem.getCare_num();
			  				 int fans_num = userFollowListItem.getFans_num();
			  				 int bi_follow = userFollowListItem.getBi_follow();
			  				 Follow follow = userFollowListItem.getFollow();

			  				 Logger.LOG(TAG, ">>>>_id ==" + _id);
			  				 Logger.LOG(TAG, ">>>>nickName ==" + nickName);
			  				 if(imgItem != null){
			  				    Logger.LOG(TAG, ">>>>imgItem ==" + imgItem.toString());
			  				 }
			  				 Logger.LOG(TAG, ">>>>care_num ==" + care_num);
			  				 Logger.LOG(TAG, ">>>>fans_num ==" + fans_num);
			  				 Logger.LOG(TAG, ">>>>bi_follow ==" + bi_follow);
			  				 Logger.LOG(TAG, ">>>>follow ==" + follow);
		  			     }
		  			 
		  			 
		  			
			  		     // The handler rebuilds the shown list from the enlarged Temp.
			  		     handler.sendEmptyMessage(LOAD_MORE_PERSONAL_FOLLOW_LIST_DATA_DONE); 
			  		  	 
			  		}else{
			  			handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
			  		}
			  		
			      }else{
			    	  handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
			      }
			    }

				@Override
				public void onRestException(RestException e) {
					// Undoes the increment from run() so the failed page is requested again next
					// time.
					page--;
					int errorcode = e.getCode();
					switch(errorcode){
						case 10096:  //服务器错误
							Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
							break;
						case 10094:  //网络不可用
							Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
							handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
							break;
						case 10099:  //服务器请求超时
							Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
							handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
							break;
						case 10097:  //网络错误
							Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
							handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
							break;
						case 10098:  //服务器响应超时
							Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
							handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
							break;
						case 10115:  //用户没登陆
							Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
							handler.sendEmptyMessage(USER_UN_LOGIN);
							break;
						// Unlisted codes, including login failure, are reported as a load-more
						// network error.
						default :
							handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
							break;
							
					}
					
				}
			});
		 }
	   }
	   
	/**
	 * Registered without a Handler argument, so onReceive runs on the main thread and can touch
	 * views directly.
	 */
	class PersonalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Request step: if no follow is in progress, it re-sends the same followType and
			// userid as personal_follow_user_confirm, which this receiver then carries out.
			// Otherwise the broadcast is ignored.
			if (intent.getAction().equals("personal_follow_user")) {
				
				if(!MainPersonalUserFollow.this.isOnDealingFollow()) {
					int followType = intent.getExtras().getInt("followType");
					String userid = intent.getExtras().getString("userid");

					Logger.LOG(TAG, ">>>>>>=========followType ==" + followType);
					Logger.LOG(TAG, ">>>>>>=========userid ==" + userid);
					
					Intent intentBroadcast = new Intent();
					intentBroadcast.setAction("personal_follow_user_confirm");
					Bundle bundle = new Bundle();
					bundle.putInt("followType", followType);
					bundle.putString("userid", userid);
					intentBroadcast.putExtras(bundle);
					MainPersonalUserFollow.this.context.sendBroadcast(intentBroadcast);
				}else{
					Logger.LOG(TAG, ">>>>>>>=========正在执行关注操作>>>>>>>");
				}
				
			} else if (intent.getAction().equals("personal_follow_user_confirm")) {

				// Confirm step: it sets the busy flag, shows the overlay and sends
				// UserFollowRequest. If anything here throws, such as missing extras, the catch
				// hides the overlay and clears both busy flags.
				try{
					 int oldFollowType = intent.getExtras().getInt("followType");
		    		 String userid = intent.getExtras().getString("userid");

		    		 Logger.LOG(TAG, ">>>>>>oldFollowType ==" + oldFollowType);
		    		 Logger.LOG(TAG, ">>>>>>userid ==" + userid);
		    		 
		    		 // Set before the request is sent, so a second request broadcast arriving
		    		 // during the call is dropped.
		    		 MainPersonalUserFollow.this.setOnDealingFollow(true);
		    		 Animation anim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
					 LinearInterpolator lin = new LinearInterpolator();
					 anim.setInterpolator(lin);
					 refreshBrightImageView.startAnimation(anim);
					 refreshBrightImageView.setVisibility(View.VISIBLE);
					 transparentLinearLayout.setVisibility(View.VISIBLE);
		    		
		    		
		    		 final String channelId = IdolUtil.getChanelId(context.getApplicationContext());
		    		 final String deviceId = IdolUtil.getIMEI(context.getApplicationContext());
		    		 final String deviceMac = IdolUtil.getMac(context.getApplicationContext());
		    		 
		    		 UserFollowRequest userFollowRequest = (new UserFollowRequest.Builder(channelId,deviceId,deviceMac,userid)).create();
		    		 restHttpUtil.request(userFollowRequest, new ResponseListener<UserFollowResponse>() {
						@Override
					    public void onComplete(UserFollowResponse response) {
							 //刷新界面 
					    	  Logger.LOG(TAG, ">>>>UserFollowResponse Finish>>>>");
			  		     
					    	  // These bundle keys are the ones read by FOLLOW_USER_FINISH in
					    	  // doHandlerStuff.
					    	  Message message = Message.obtain();
					    	  message.what = FOLLOW_USER_FINISH;
					    	  Bundle bundle = new Bundle();
					    	  bundle.putInt("oldFollowType", oldFollowType);
					    	  bundle.putParcelable("userFollowResponse", response);
					    	  bundle.putString("userid", userid);
					    	  message.setData(bundle);
		            		  handler.sendMessage(message);
		            		  
		            		  // The fragment's flag is cleared in the callback; the adapter's flag
		            		  // is cleared later, when the handler processes the message.
		            		  MainPersonalUserFollow.this.setOnDealingFollow(false);
					     }

						@Override
						public void onRestException(RestException e) {
							
							Logger.LOG(TAG, e.toString());
			
							Message message = Message.obtain();
							message.what = FOLLOW_USER_FAIL;
							Bundle bundle = new Bundle();
							bundle.putInt("oldFollowType", oldFollowType);
							bundle.putString("userid", userid);
							message.setData(bundle);
							handler.sendMessage(message);
							
							MainPersonalUserFollow.this.setOnDealingFollow(false);
						}
					 });
					
				}catch(Exception e){
					 // Reached only if setup throws before the request is sent; it restores the
					 // idle state so later follows are not blocked.
					 Logger.LOG(TAG, ">>>>>error ==" + e.toString());
					 
					 refreshBrightImageView.clearAnimation();
					 refreshBrightImageView.setVisibility(View.INVISIBLE);
					 transparentLinearLayout.setVisibility(View.INVISIBLE);
					 
					 MainPersonalUserFollow.this.setOnDealingFollow(false);
					 
					 mainPersonalUserFollowAdapter.setOnDealingFollow(false);
				}
				
			}else if (intent.getAction().equals("personal_unfollow_user")) {
				
				// Unfollow does not start at once. It dims the list and shows the relationship
				// dialog with the followType and userid; the request waits for
				// personal_unfollow_user_confirm.
				if(!MainPersonalUserFollow.this.isOnDealingUnFollow()) {
					int followType = intent.getExtras().getInt("followType");
					String userid = intent.getExtras().getString("userid");
				
					MainPersonalUserFollow.this.setTransparentBgVisibility(View.VISIBLE);
					mainPersonalUserFollowRelationshipDialog.setFollowType(followType);
					mainPersonalUserFollowRelationshipDialog.setUserid(userid);
					mainPersonalUserFollowRelationshipDialog.show();
				
				}else{
					Logger.LOG(TAG, ">>>>>>>=========正在执行取消关注操作>>>>>>>");
				}
				
				
				
			}else if (intent.getAction().equals("personal_unfollow_user_confirm")) {

				// Sends UserUnFollowRequest with the confirmed userid. The overlay stays up, and
				// the handler's UNFOLLOW cases dismiss the dialog.
				try{
					 int oldFollowType = intent.getExtras().getInt("followType");
		    		 String userid = intent.getExtras().getString("userid");

		    		 Logger.LOG(TAG, ">>>>>>oldFollowType ==" + oldFollowType);
		    		 Logger.LOG(TAG, ">>>>>>userid ==" + userid);
		    		 
		    		 // Set before the request is sent, so another unfollow request cannot reopen
		    		 // the dialog while this call is in flight.
		    		 MainPersonalUserFollow.this.setOnDealingUnFollow(true);
		    		 Animation anim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
					 LinearInterpolator lin = new LinearInterpolator();
					 anim.setInterpolator(lin);
					 refreshBrightImageView.startAnimation(anim);
					 refreshBrightImageView.setVisibility(View.VISIBLE);
					 transparentLinearLayout.setVisibility(View.VISIBLE);
		    		
		    		
		    		 final String channelId = IdolUtil.getChanelId(context.getApplicationContext());
		    		 final String deviceId = IdolUtil.getIMEI(context.getApplicationContext());
		    		 final String deviceMac = IdolUtil.getMac(context.getApplicationContext());
		    		 
		    		 UserUnFollowRequest userUnFollowRequest = (new UserUnFollowRequest.Builder(channelId,deviceId,deviceMac,userid)).create();
		    		 restHttpUtil.request(userUnFollowRequest, new ResponseListener<UserUnFollowResponse>() {
						@Override
					    public void onComplete(UserUnFollowResponse response) {
							 //刷新界面 
					    	  Logger.LOG(TAG, ">>>>UserUnFollowResponse Finish>>>>");
			  		     
					    	  Message message = Message.obtain();
					    	  message.what = UNFOLLOW_USER_FINISH;
					    	  Bundle bundle = new Bundle();
					    	  bundle.putInt("oldFollowType", oldFollowType);
					    	  bundle.putParcelable("userUnFollowResponse", response);
					    	  bundle.putString("userid", userid);
					    	  message.setData(bundle);
		            		  handler.sendMessage(message);
		            		  
		            		  // Cleared in the callback; the handler clears the adapter's flag
		            		  // when it processes the posted message.
		            		  MainPersonalUserFollow.this.setOnDealingUnFollow(false);
					     }

						@Override
						public void onRestException(RestException e) {
							
							Logger.LOG(TAG, e.toString());
			
							Message message = Message.obtain();
							message.what = UNFOLLOW_USER_FAIL;
							Bundle bundle = new Bundle();
							bundle.putInt("oldFollowType", oldFollowType);
							bundle.putString("userid", userid);
							message.setData(bundle);
							handler.sendMessage(message);
							
							MainPersonalUserFollow.this.setOnDealingUnFollow(false);
						}
					 });
					
				}catch(Exception e){
					 // Reached only if setup throws before the request is sent; it closes the
					 // dialog and overlay and clears the busy flags.
					 Logger.LOG(TAG, ">>>>>error ==" + e.toString());
					 
					 mainPersonalUserFollowRelationshipDialog.dismiss();
					 refreshBrightImageView.clearAnimation();
					 refreshBrightImageView.setVisibility(View.INVISIBLE);
					 transparentLinearLayout.setVisibility(View.INVISIBLE);
					 
					 MainPersonalUserFollow.this.setOnDealingUnFollow(false);
					 
					 mainPersonalUserFollowAdapter.setOnDealingFollow(false);
				} 
			}else if (intent.getAction().equals("personal_set_dealing_follow_state")) {
				
				// Only resets the adapter's busy state; the fragment's own busy flags are left as
				// they are.
				mainPersonalUserFollowAdapter.setOnDealingFollow(false);
				
			}else if(intent.getAction().equals("update_user_follow_num")){
				// Count update: accepted only when the broadcast's userid equals this list's
				// owner, ignoring case. A null userid, or another user's id, leaves followNum
				// unchanged.
				Logger.LOG(TAG, ">>>>++++++PersonalReceiver  update_user_follow_num>>>>");
				String userid = intent.getExtras().getString("userid");
				int followNum = intent.getExtras().getInt("followNum");
				Logger.LOG(TAG, ">>>>++++++PersonalReceiver  userid ==" + userid);
				Logger.LOG(TAG, ">>>>++++++PersonalReceiver  followNum ==" + followNum);
			
				if(userid != null && userid.equalsIgnoreCase(MainPersonalUserFollow.this.userid)){
					Logger.LOG(TAG, ">>>>++++++当前用户>>>>>>>>");

					// Also stores the value that this fragment's own FINISH cases broadcast, so it
					// simply writes back the same number.
					MainPersonalUserFollow.this.followNum = followNum;
	
				}else{
				    Logger.LOG(TAG, ">>>>++++++非当前用户>>>>>>>>");
				}
			}
		}
	}
	
}
