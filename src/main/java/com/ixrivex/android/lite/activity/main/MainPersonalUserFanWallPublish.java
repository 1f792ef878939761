/*
 * Shows one user's photo wall for a chosen star as a pull-to-refresh list, with paged loading,
 * report actions and delete actions. Loading runs as a chain: when the network check passes,
 * onViewCreated starts a thread that fetches the user's info, its success message starts a second
 * thread for page one of the wall, and pulling up starts a third thread for later pages. Worker
 * callbacks write shared fields such as the master item list, page number, offset and system time,
 * then post a message code to the handler, whose doHandlerStuff rebuilds the adapter's list and
 * updates the views. A broadcast receiver, registered from onViewCreated until onDestroyView,
 * switches the star, opens the report and delete dialogs, and drives deletion.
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

import com.ixrivex.android.apis.GetUserInfoRequest;
import com.ixrivex.android.apis.GetUserInfoResponse;
import com.ixrivex.android.apis.StarLightWallDeleteRequest;
import com.ixrivex.android.apis.StarLightWallDeleteResponse;
import com.ixrivex.android.apis.StarLightWallListV2Request;
import com.ixrivex.android.apis.StarLightWallListV2Response;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.StarLightWallItem;
import com.ixrivex.android.apis.bean.UserComment;
import com.ixrivex.android.apis.bean.UserCommentList;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.TabPersonalUserDataParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.TabPersonalUserGuangyingParamSharedPreference;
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
import java.util.Arrays;

/**图片广影墙*/
public class MainPersonalUserFanWallPublish extends Fragment {
	/**
	 * Message codes posted by the worker callbacks and the receiver and dispatched in
	 * doHandlerStuff. Each load outcome has an INIT_, a pull-to-refresh or a LOAD_MORE_ variant,
	 * so the handler can choose between the full error view and a plain stop of the spinner with
	 * an optional toast.
	 */
	private static final int USER_UN_LOGIN = 14;
	private static final String TAG = "MainPersonalUserFanWallPublish";
	private static final int DELETE_INTERACTIVE_DATA = 1097;
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int INIT_NO_RESULT = 1077;
	private static final int INIT_PERSONAL_LIGHTWALL_LIST_DATA_DONE = 1073;
	private static final int INIT_TIMEOUT_ERROR = 1089;
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	private static final int LOAD_MORE_NO_RESULT = 1008;
	private static final int LOAD_MORE_PERSONAL_LIGHTWALL_LIST_DATA_DONE = 1074;
	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
	private static final int LOAD_USER_PERSONAL_DATA_DONE = 1071;
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;
	private static final int PULL_TO_REFRESH_NO_RESULT = 1037;
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
	/**
	 * Application context stored in onViewCreated; the worker threads, the receiver and the
	 * handler use it for requests, resources, toasts, broadcasts and activity starts.
	 */
	private Context context;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	private ImageManager imageManager;
	private RestHttpUtil restHttpUtil;
	//全屏眼睛刷新动画
	private ImageView refreshImageView;
	private ImageView refreshBrightImageView;
	/**
	 * Translucent overlay that the receiver shows behind the report and delete dialogs; the delete
	 * confirmation or setTransparentBgVisibility hides it again.
	 */
	private LinearLayout transparentLinearLayout;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	//是否已加载完全部数据
	private boolean loadFinish;
	// 刷新模式
	private static final int MODE_INIT_REFRESH = 10;
	private static final int MODE_PULL_DOWN_REFRESH = 11;
	/**
	 * Tells the user-info and page-one callbacks which load they are reporting for.
	 * MODE_INIT_REFRESH sends their failures to the INIT_ codes, which show the error view;
	 * MODE_PULL_DOWN_REFRESH sends them to the pull-to-refresh codes, which only stop the spinner
	 * and may toast. It is set before a task starts and read later from its callbacks.
	 */
	private int currentMode = MODE_INIT_REFRESH;
	/**
	 * DELETE_PHOTO_ON while a DeletePhotoTask request is outstanding and DELETE_PHOTO_OFF
	 * otherwise; together with deletePhotoResult it tells a page-one rebuild whether to keep
	 * hiding the item named by messageIdToDeleted.
	 */
	private int deletePhtoState= DELETE_PHOTO_OFF;
	public static final int TOAST_MESSAGE = 1881;
	private static final int DELETE_PHOTO_ON = 1;
	private static final int DELETE_PHOTO_OFF = 2;
	//校验删除照片是否成功
	private boolean deletePhotoResult = false;
	/**
	 * 启动来源
	 */
	private int from = -1;
	/**光影墙页数**/
	private int guangyingPage = 1;
	/***光影墙offset***/
	private String guangyingPageOffset = null;
	/**
	 * Owner of the wall and the selected star. Both come from the fragment arguments, and starid
	 * is replaced when the receiver gets a star-change broadcast; without arguments userid stays
	 * null and starid stays 0.
	 */
	private String userid;
	private int starid;
	/**
	 * Set only by the star-change broadcast. A value that is not null, not empty and not the text
	 * "null" makes each finished page-one load broadcast the star id and name.
	 */
	private String starName;
	/**
	 * Starts as an empty response so the adapter has an object before any load. A successful
	 * user-info call replaces this field with the response object, which is why the page-one
	 * handler passes it to the adapter again.
	 */
	private GetUserInfoResponse getUserInfoResponse = new GetUserInfoResponse();
	/**
	 * Server time from the latest list response. The load threads write it, and the handler hands
	 * it to the adapter after each list rebuild; it is null until the first list response.
	 */
	private String sysTime;
	/**广影墙*/
	private ArrayList<StarLightWallItem> starInteractiveListItemArrayList = new ArrayList<StarLightWallItem>();
	/**
	 * Master copy of the loaded items. Load threads clear it or append to it, the receiver removes
	 * confirmed deletions from it, and the handler copies it into
	 * starInteractiveListItemArrayList, the list the adapter displays.
	 */
	private ArrayList<StarLightWallItem> starInteractiveListItemArrayListTemp = new ArrayList<StarLightWallItem>();
	/**
	 * 广播接收器
	 */
	private PersonalMainReceiver personalMainReceiver;
	/**
	 * Created once per view with a reference to the display list. Every handler branch that
	 * rebuilds the list calls setStarInteractiveListItemArrayList and then notifyDataSetChanged on
	 * it.
	 */
	private MainPersonalUserFanWallPublishAdapter mainPersonalUserFanWallPublishAdapter;

	/**
	 * Id from the most recent delete confirmation. It is never cleared, so every later page-one
	 * rebuild checks items against it.
	 */
	private String messageIdToDeleted;
	private MainPersonalUserFanWallPublishDialogButtonMoreReport mainPersonalUserFanWallDialogButtonMoreReport;
	private MainPersonalUserFanWallPublishDialogButtonMore mainPersonalUserFanWallDialogButtonMore;
	private MainPersonalUserFanWallPublishDialogDeleteChoice mainPersonalUserFanWallDialogDeleteChoice;
	/**
	 * 空容器
	 */
	private View emptyView;
	/**
	 * 空文字
	 */
	private TextView emptyTextView;
	/**
	 * 空图片
	 */
	private ImageView emptyImageView;
	private LinearLayout errorLinearLayout;
	/**
	 * Receives the message codes; handleMessage passes them on to doHandlerStuff of this fragment.
	 */
	myHandler handler = new myHandler(this);

	/**
	 * Without arguments, from stays -1, userid stays null and starid stays 0 when the view is
	 * created.
	 */
	public static MainPersonalUserFanWallPublish newInstance() {
		return new MainPersonalUserFanWallPublish();
	}
	
	/**
	 * onViewCreated reads the int "from", the String "userid" and the int "starid" from these
	 * arguments.
	 */
	public static MainPersonalUserFanWallPublish newInstance(Bundle bundle) {
		MainPersonalUserFanWallPublish fragment = new MainPersonalUserFanWallPublish();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates without attaching (false), because the fragment manager adds the returned view
		// to the container itself.
		return inflater.inflate(R.layout.main_personal_user_fanwall_publish, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>+++++onViewCreated>>>>");
		context = getActivity().getApplicationContext();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		imageManager = IdolApplication.getImageLoader();
		restHttpUtil = RestHttpUtil.getInstance(context);
		if (getArguments() != null) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() != null>>>>>>");
			// With arguments present but a key missing, getInt gives 0 and getString gives null,
			// so from becomes 0 instead of its -1 default.
			from = getArguments().getInt("from");
			userid = getArguments().getString("userid");
			starid = getArguments().getInt("starid");
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++from ==" + from);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++userid ==" + userid);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++starid ==" + starid);
		}else{
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() == null>>>>>>");
		}
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);
		refreshBrightImageView = (ImageView) view.findViewById(R.id.imgv_refresh_bright);
		transparentLinearLayout = (LinearLayout) view.findViewById(R.id.ll_transparent);
		// The three dialogs are built once per view with this fragment and reused; before each
		// show the receiver only sets the item id and, for two of them, the star id.
		mainPersonalUserFanWallDialogButtonMoreReport = new MainPersonalUserFanWallPublishDialogButtonMoreReport.Builder(getActivity(),MainPersonalUserFanWallPublish.this).create();
		mainPersonalUserFanWallDialogButtonMore = new MainPersonalUserFanWallPublishDialogButtonMore.Builder(getActivity(),MainPersonalUserFanWallPublish.this).create();
		mainPersonalUserFanWallDialogDeleteChoice = new MainPersonalUserFanWallPublishDialogDeleteChoice.Builder(getActivity(),MainPersonalUserFanWallPublish.this).create();
		/**
		 * 初始化加载数据
		 */
        restHttpUtil = RestHttpUtil.getInstance(context);
		Animation getRefreshAnimation = AnimationUtils.loadAnimation(context,R.anim.refresh_anim);
		LinearInterpolator linearininterpolator = new LinearInterpolator();
		getRefreshAnimation.setInterpolator(linearininterpolator);
		// Until the first result arrives the list is hidden and only the spinning refresh image
		// shows. The handler branches that finish an initial load clear this animation and show
		// the list again.
		refreshImageView.startAnimation(getRefreshAnimation);
		pullToRefreshListView.setVisibility(View.INVISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);
		// Error view inflated without a parent. It is attached only when an INIT_ failure passes
		// it to setEmptyView, and it then appears while the display list is empty.
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error, null);
		emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);
		// Tapping the error view retries from scratch: spinner on, list hidden, master list and
		// the adapter's two layout lists cleared, paging reset, and the user-info task restarted
		// in init mode so that failures again land on the error view.
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Animation getRefreshAnimation = AnimationUtils.loadAnimation(context,R.anim.refresh_anim);
				LinearInterpolator linearininterpolator = new LinearInterpolator();
				getRefreshAnimation.setInterpolator(linearininterpolator);
				refreshImageView.startAnimation(getRefreshAnimation);
				refreshImageView.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.INVISIBLE);
				if (IdolUtil.checkNet(context)) {
					if(starInteractiveListItemArrayListTemp != null && starInteractiveListItemArrayListTemp.size() > 0){
						starInteractiveListItemArrayListTemp.clear();
					}
					if((mainPersonalUserFanWallPublishAdapter != null) && (mainPersonalUserFanWallPublishAdapter.getLightwallPreLinearLayoutArrayList() != null)){
						mainPersonalUserFanWallPublishAdapter.getLightwallPreLinearLayoutArrayList().clear();
					}
					if((mainPersonalUserFanWallPublishAdapter != null) && (mainPersonalUserFanWallPublishAdapter.getLightwallRealRelativeLayoutArrayList() != null)){
						mainPersonalUserFanWallPublishAdapter.getLightwallRealRelativeLayoutArrayList().clear();
					}
					// Page 1 with a null offset matches what InitFanWallListDataTask requests, and
					// clearing loadFinish lets the next page-one result turn pull-up back on.
					guangyingPage = 1;
					guangyingPageOffset = null;
					loadFinish = false;
					currentMode = MODE_INIT_REFRESH;
					startLoadUserPersonalDataTask(userid,starid);
				}else{
					// Offline: go straight to the error view without starting a thread.
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		// The adapter gets the display list along with the values known so far: the empty user
		// response, the still-null sysTime, from and the ids. The handler later passes a fresh
		// sysTime, user response and list through the adapter's setters.
		mainPersonalUserFanWallPublishAdapter = new MainPersonalUserFanWallPublishAdapter(context, userid,starid, getUserInfoResponse,sysTime, from, starInteractiveListItemArrayList);
		listView.setAdapter(mainPersonalUserFanWallPublishAdapter);
		// Busy is true while a finger drags the list or the list flings, and false at rest. On
		// idle the adapter is redrawn so that rows bound during scrolling are bound again with
		// busy false.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {			
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState){
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mainPersonalUserFanWallPublishAdapter.setBusy(false);
					mainPersonalUserFanWallPublishAdapter.notifyDataSetChanged(); 
					break;
				// 正在滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainPersonalUserFanWallPublishAdapter.setBusy(true);
					break;
				// 手指做了抛的动作(手指离开屏幕前，用力滑了一下，屏幕产生惯性滑动)
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mainPersonalUserFanWallPublishAdapter.setBusy(true);
					break;
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});
		// Set a listener to be invoked when the list should be refreshed.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// Pull-down reloads page one in pull-down mode, so failures only stop the spinner or
			// show a toast, and the current list stays. The master list is not cleared here;
			// InitFanWallListDataTask clears it only once a non-empty page arrives.
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
				if(IdolUtil.checkNet(context)){
					if((mainPersonalUserFanWallPublishAdapter != null) && (mainPersonalUserFanWallPublishAdapter.getLightwallPreLinearLayoutArrayList() != null)){
						mainPersonalUserFanWallPublishAdapter.getLightwallPreLinearLayoutArrayList().clear();
					}
					if((mainPersonalUserFanWallPublishAdapter != null) && (mainPersonalUserFanWallPublishAdapter.getLightwallRealRelativeLayoutArrayList() != null)){
						mainPersonalUserFanWallPublishAdapter.getLightwallRealRelativeLayoutArrayList().clear();
					}
					loadFinish = false;
					currentMode = MODE_PULL_DOWN_REFRESH;
					startLoadUserPersonalDataTask(userid,starid);
				}else{
					handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				}
			}

			// Pull-up asks for the next page; it can only happen while the pull mode includes
			// pulling from the end.
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
				if(IdolUtil.checkNet(context)){
					startLoadMoreFanWallListDataTask();
				}else{
					handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				}
			}
		});
		// Only logs; paging is driven by pull-up, not by reaching the last row.
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			public void onLastItemVisible() {
				Logger.LOG(TAG, ">>>>onLastItemVisible>>>>");
			}
		});
		pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
			}
		});
        //广播接收器
        IntentFilter personalMainIntentFilter = new IntentFilter();
        // Actions the receiver handles: star change, report, delete menu, delete choice and delete
        // confirmation.
        personalMainIntentFilter.addAction("personal_user_fanwall_fragment_change_idol_data");    //切换明星数据
        personalMainIntentFilter.addAction("tab_personal_pohoto_wall_item_report");   //举报
        personalMainIntentFilter.addAction("tab_personal_pohoto_wall_item_delete");   //删除
        personalMainIntentFilter.addAction("tab_personal_pohoto_wall_item_delete_choice");   //照片删除选择
        personalMainIntentFilter.addAction("tab_personal_pohoto_wall_item_delete_confirm");   //照片删除确认
        personalMainReceiver = new PersonalMainReceiver();
		// From API 33 (TIRAMISU) the receiver is registered as not exported; on older releases
		// senders must hold the app's broadcast permission instead. Either way onDestroyView
		// unregisters it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(personalMainReceiver, personalMainIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(personalMainReceiver, personalMainIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
		}
		// The initial load starts with the user-info request; the wall list is requested only
		// after that succeeds.
		if(IdolUtil.checkNet(context)){
			currentMode = MODE_INIT_REFRESH;
    		startLoadUserPersonalDataTask(userid,starid);
		}else{
			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
		}
	}
	
	@Override
	public void onDestroyView() {
		// Unregisters from the same application context it was registered on and nulls the field,
		// so a second call skips the unregister.
		super.onDestroyView();
		Logger.LOG(TAG, ">>>>+++++onDestroyView>>>>");
		if (personalMainReceiver != null) {
			context.unregisterReceiver(personalMainReceiver);
			personalMainReceiver = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>+++++onDestroy>>>>");
	}
	//半透明背景容器显示
	public void setTransparentBgVisibility(int visibility){
		// Public toggle for the translucent overlay that the receiver shows behind the report and
		// delete dialogs.
		transparentLinearLayout.setVisibility(visibility);
	}
	/**
	 * 开始刷新用户个人页的数据
	 */
	public void startLoadUserPersonalDataTask(String userId,int starId) {
		// Each call starts a new thread; the thread only builds and sends the request, and the
		// outcome comes back as a handler message.
		LoadUserPersonalDataTask loadUserPersonalDataTask = new LoadUserPersonalDataTask(userId,starId);
		loadUserPersonalDataTask.start();
	}
	/**
	 * 刷新广影墙的数据
	 */
	public void startInitFanWallListDataTask() {
		// Called from the handler once the user-info load has succeeded.
		Logger.LOG(context, ">>>>startInitFanWallListDataTask>>>>>>>>>>>>>");
		InitFanWallListDataTask initFanWallListDataTask = new InitFanWallListDataTask();
		initFanWallListDataTask.start();
	}
	/**
	 * 加载更多广影墙的数据
	 */
	public void startLoadMoreFanWallListDataTask() {
		Logger.LOG(context, ">>>>startLoadMoreFanWallListDataTask>>>>>>>>>>>>>");
		LoadMoreFanWallListDataTask loadMoreFanWallListDataTask = new LoadMoreFanWallListDataTask();
		loadMoreFanWallListDataTask.start();
	}
	/**
	 * 删除照片
	 */
	public void startDeletePhotoTask(String messageId) {
		// Called by the receiver on delete confirmation, after the item has already been taken out
		// of the master list.
		DeletePhotoTask deletePhotoTask = new DeletePhotoTask(messageId);
		deletePhotoTask.start();
	}
	/**
	 * Worker thread that fetches the wall owner's info for the given star. A result with an id is
	 * stored and LOAD_USER_PERSONAL_DATA_DONE is posted, which starts the page-one load; any other
	 * outcome posts a failure code chosen by currentMode.
	 */
	class LoadUserPersonalDataTask extends Thread {
		private String userId;
		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
		private int starId;
		public int getStarId() {
			return starId;
		}

		public void setStarId(int starId) {
			this.starId = starId;
		}

		public LoadUserPersonalDataTask(String userId,int starId) {
			this.userId = userId;
			this.starId = starId;
		}

		@SuppressWarnings("static-access")
		@Override
		public void run() {
			super.run();
			// Channel id, IMEI and MAC go with every request in this file, and each task reads
			// them again on its own thread.
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			// The star id is sent as a decimal string; for example, 12 becomes "12".
			GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest.Builder(channelId, imei, mac, userId,starId+ "",0).create();
			restHttpUtil.request(getUserInfoRequest, new ResponseListener<GetUserInfoResponse>() {
				public void onComplete(GetUserInfoResponse response) {
					if (response != null) {
						// A non-null response without an id counts as no result, the same as a
						// null response.
						if(response.get_id() != null){
							Logger.LOG(TAG, ">>>>>>GetUserInfoResponse != null");
							getUserInfoResponse = response;
							// Only when the viewed user is the logged-in one (ids compared
							// ignoring case) is the response saved to shared preferences; a null
							// userid skips the save.
							if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){ //当前用户
								Logger.LOG(TAG, ">>>>>>=====当前用户>>>>>>");
								TabPersonalUserDataParamSharedPreference.getInstance().setUserInfoResponse(context,getUserInfoResponse);
							}else{
								Logger.LOG(TAG, ">>>>>>=====非当前用户>>>>>>");
							}
							handler.sendEmptyMessage(LOAD_USER_PERSONAL_DATA_DONE);
						}else{
							// No default branch is needed, because currentMode is only ever
							// assigned these two values.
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

				// Maps the REST error code to a message: 10094 and 10097 become network errors,
				// 10096 no result, 10098 and 10099 timeouts, and 10115 the login screen, while
				// 10114 and any other code become a network error.
				public void onRestException(RestException e) {
					int errorcode = e.getCode();
					switch(errorcode) {
					case 10094:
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
					case 10096:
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
					case 10097:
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
					case 10098:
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
					case 10099:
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
					case 10114:
						Logger.LOG(TAG, ">>>>onRestException 登陆失败>>>>");
						// 10114 has no switch on the mode; the conditional picks the pull-down or
						// init network error directly.
						handler.sendEmptyMessage(currentMode == MODE_PULL_DOWN_REFRESH ? ON_REFRESH_NETWORK_ERROR : INIT_NETWORK_ERROR);
						break;
					case 10115:
						/**
						 * 用户没登陆
						 */
						Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
						// Not-logged-in does not depend on the mode and sends the user to the
						// welcome screen.
						Message msg = handler.obtainMessage();
						msg.what = USER_UN_LOGIN;
						msg.sendToTarget();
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
	 * Worker thread for page one of the wall. It always asks for page 1 with no offset, resets
	 * paging from the answer, refills the master list and caches the page when the wall belongs to
	 * the logged-in user. Empty or failed answers post the same mode-dependent codes as the
	 * user-info task.
	 */
	class InitFanWallListDataTask extends Thread {
		public InitFanWallListDataTask() {
		}

		@SuppressWarnings("static-access")
		@Override
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			// After the device ids come the star, the owner, page 1 and a null offset.
			StarLightWallListV2Request starLightWallListV2Request = new StarLightWallListV2Request.Builder(channelId,imei,mac,starid,userid,1,null).create();
			restHttpUtil.request(starLightWallListV2Request, new ResponseListener<StarLightWallListV2Response>() {
				public void onComplete(StarLightWallListV2Response response) {
					if (response != null) {
						Logger.LOG(TAG, ">>>>>>StarLightWallListV2Response != null");
						StarLightWallItem[] starLightWallItemList = response.list;
						// sysTime is taken from any non-null response, even one whose list is
						// empty.
						sysTime = response.sys_time;
						if (starLightWallItemList != null && starLightWallItemList.length > 0) {
							// The old items are dropped only after a non-empty page has arrived,
							// so an empty or failed pull-down leaves the master list intact.
							starInteractiveListItemArrayListTemp.clear();
							guangyingPage = 1;
							/*** 保存最上面一条的时间 ***/
							guangyingPageOffset = starLightWallItemList[0].getPublic_time();
							// A page of fewer than 10 items means there are no further pages. For
							// example, 7 items set loadFinish, and the done handler then allows
							// only pull-down; exactly 10 items leaves pull-up enabled.
							if(starLightWallItemList.length < 10){
								loadFinish = true;
							}
							ArrayList<StarLightWallItem> starLightWallItemArrayList = new ArrayList<StarLightWallItem>();
							for (int i = 0; i < starLightWallItemList.length; i++) {
								starLightWallItemArrayList.add(starLightWallItemList[i]);
								starInteractiveListItemArrayListTemp.add(starLightWallItemList[i]);
							}
							// View types follow the position in this page: first 1700, last 1704,
							// others 1701. Three items get 1700, 1701 and 1704; a single item only
							// matches the first branch and gets 1700. Every item gets item type 0.
							for (int i = 0; i < starLightWallItemList.length; i++) {
								StarLightWallItem starLightWallItem = starLightWallItemList[i];
								// 设置itemType
								if (i == 0) {
									starLightWallItem.setItemType(0);
									starLightWallItem.setViewType(1700);
								} else if (i == starLightWallItemList.length - 1) {
									starLightWallItem.setItemType(0);
									starLightWallItem.setViewType(1704);
								} else {
									starLightWallItem.setItemType(0);
									starLightWallItem.setViewType(1701);
								}
								// The values read below are used only for logging.
								String _id = starLightWallItem.get_id();
								String text = starLightWallItem.getText();
								int attitude = starLightWallItem.getAttitude();
								ImgItemwithId[] imgItemwithId = starLightWallItem.getImages();
								UserInfo userInfo = starLightWallItem.getUserinfo();
								String publicTime = starLightWallItem.getPublic_time();
								UserCommentList userCommentList = starLightWallItem.getComments();
								int isattituded = starLightWallItem.getIsattituded();
								Logger.LOG(TAG, ">>>>_id ==" + _id);
								Logger.LOG(TAG, ">>>>text ==" + text);
								Logger.LOG(TAG, ">>>>attitude ==" + attitude);
								Logger.LOG(TAG, ">>>>imgItemwithId ==" + Arrays.toString(imgItemwithId));
								Logger.LOG(TAG, ">>>>userInfo ==" + userInfo);
								Logger.LOG(TAG, ">>>>publicTime ==" + publicTime);
								if(userCommentList != null){
									Logger.LOG(TAG, ">>>>userCommentList ==" + userCommentList);
									UserComment[] userCommentArray = userCommentList.getList();
									String allcount = userCommentList.getAllcount();
									if(userCommentArray != null && userCommentArray.length > 0){
										Logger.LOG(TAG, ">>>>userCommentArray ==" + Arrays.toString(userCommentArray));
									}else{
										Logger.LOG(TAG, ">>>>userCommentArray == null>>>>");
									}
									Logger.LOG(TAG, ">>>>allcount == " + allcount);
								}else{
									Logger.LOG(TAG, ">>>>userCommentList == null>>>>");
								}
								Logger.LOG(TAG, ">>>>isattituded ==" + isattituded);
							}
							// For the logged-in user's own wall, the page, the server time and the
							// offset are cached per star id; other users' walls are not saved.
							if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){ //当前用户
								Logger.LOG(TAG, ">>>>>>>====当前用户>>>>>>");
								TabPersonalUserGuangyingParamSharedPreference.getInstance().setStarInteractiveListItemArrayList(context, starInteractiveListItemArrayListTemp,starid);
								TabPersonalUserGuangyingParamSharedPreference.getInstance().setSystemTime(context, sysTime,starid);
								TabPersonalUserGuangyingParamSharedPreference.getInstance().setPageOffset(context, guangyingPageOffset, starid);
							}else{
								Logger.LOG(TAG, ">>>>>>>====非当前用户>>>>>>");
							}
							// The rank item and the delete filtering are applied later in the
							// handler, not here.
							handler.sendEmptyMessage(INIT_PERSONAL_LIGHTWALL_LIST_DATA_DONE);
						} else {
							// An empty list or a null response is reported like in the user-info
							// task, according to currentMode.
							switch (currentMode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_NO_RESULT);
								break;
							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								break;
							}
						}
					} else {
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

				public void onRestException(RestException e) {
					int errorcode = e.getCode();
					switch(errorcode) {
					case 10094:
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
					case 10096:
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
					case 10097:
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
					case 10098:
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
					case 10099:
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
					case 10114:
						Logger.LOG(TAG, ">>>>onRestException 登陆失败>>>>");
						handler.sendEmptyMessage(currentMode == MODE_PULL_DOWN_REFRESH ? ON_REFRESH_NETWORK_ERROR : INIT_NETWORK_ERROR);
						break;
					case 10115:
						/**
						 * 用户没登陆
						 */
						Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
						Message msg = handler.obtainMessage();
						msg.what = USER_UN_LOGIN;
						msg.sendToTarget();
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
	 * Worker thread for the next page. It advances the page number, sends it with the offset saved
	 * by the page-one load, appends the result to the master list and posts LOAD_MORE_ codes; its
	 * failures never show the full error view.
	 */
	class LoadMoreFanWallListDataTask extends Thread {
		public LoadMoreFanWallListDataTask() {
		}

		@SuppressWarnings("static-access")
		@Override
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			// The page number goes up before the request so that the exception callback can roll
			// it back. After page one, the first pull-up asks for page 2, and an exception puts
			// the counter back to 1; an empty or null answer keeps the advanced value.
			++guangyingPage;
			StarLightWallListV2Request starLightWallListV2Request = new StarLightWallListV2Request.Builder(channelId,imei,mac,starid,userid,guangyingPage,guangyingPageOffset).create();
			restHttpUtil.request(starLightWallListV2Request, new ResponseListener<StarLightWallListV2Response>() {
				public void onComplete(StarLightWallListV2Response response) {
					if (response != null) {
						Logger.LOG(TAG, ">>>>>>StarLightWallListV2Response != null");
						StarLightWallItem[] starLightWallItemList = response.list;
						sysTime = response.sys_time;
						if (starLightWallItemList != null && starLightWallItemList.length > 0) {
							// Same 10-item end rule as page one.
							if(starLightWallItemList.length < 10){
								loadFinish = true;
							}
							// 原来的最后一条不再是底部项
							if(starInteractiveListItemArrayListTemp.size() > 0){
								// The previous last item of the master list gets 1701, so only the
								// new page's last item carries 1704. The rank item sits at index
								// 0, so after page one this is the previous page's last item.
								starInteractiveListItemArrayListTemp.get(starInteractiveListItemArrayListTemp.size()-1).setViewType(1701);
							}
							ArrayList<StarLightWallItem> starLightWallItemArrayList = new ArrayList<StarLightWallItem>();
							for (int i = 0; i < starLightWallItemList.length; i++) {
								starLightWallItemArrayList.add(starLightWallItemList[i]);
								// New items are appended, so after pages of 10 and 4 the master
								// list holds the rank item plus 14 entries.
								starInteractiveListItemArrayListTemp.add(starLightWallItemList[i]);
							}
							for (int i = 0; i < starLightWallItemList.length; i++) {
								StarLightWallItem starLightWallItem = starLightWallItemList[i];
								// 设置itemType
								if (i == 0) {
									starLightWallItem.setItemType(0);
									starLightWallItem.setViewType(1700);
								} else if (i == starLightWallItemList.length - 1) {
									starLightWallItem.setItemType(0);
									starLightWallItem.setViewType(1704);
								} else {
									starLightWallItem.setItemType(0);
									starLightWallItem.setViewType(1701);
								}
								String _id = starLightWallItem.get_id();
								String text = starLightWallItem.getText();
								int attitude = starLightWallItem.getAttitude();
								ImgItemwithId[] imgItemwithId = starLightWallItem.getImages();
								UserInfo userInfo = starLightWallItem.getUserinfo();
								String publicTime = starLightWallItem.getPublic_time();
								UserCommentList userCommentList = starLightWallItem.getComments();
								int isattituded = starLightWallItem.getIsattituded();
								Logger.LOG(TAG, ">>>>_id ==" + _id);
								Logger.LOG(TAG, ">>>>text ==" + text);
								Logger.LOG(TAG, ">>>>attitude ==" + attitude);
								Logger.LOG(TAG, ">>>>imgItemwithId ==" + Arrays.toString(imgItemwithId));
								Logger.LOG(TAG, ">>>>userInfo ==" + userInfo);
								Logger.LOG(TAG, ">>>>publicTime ==" + publicTime);
								if(userCommentList != null){
									Logger.LOG(TAG, ">>>>userCommentList ==" + userCommentList);
									UserComment[] userCommentArray = userCommentList.getList();
									String allcount = userCommentList.getAllcount();
									if(userCommentArray != null && userCommentArray.length > 0){
										Logger.LOG(TAG, ">>>>userCommentArray ==" + Arrays.toString(userCommentArray));
									}else{
										Logger.LOG(TAG, ">>>>userCommentArray == null>>>>");
									}
									Logger.LOG(TAG, ">>>>allcount == " + allcount);
								}else{
									Logger.LOG(TAG, ">>>>userCommentList == null>>>>");
								}
								Logger.LOG(TAG, ">>>>isattituded ==" + isattituded);
							}
							// The handler copies the whole master list into the display list.
							handler.sendEmptyMessage(LOAD_MORE_PERSONAL_LIGHTWALL_LIST_DATA_DONE);
						} else {
							// An empty page only ends the refresh spinner; loadFinish and the pull
							// mode stay as they were.
							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						}
					} else {
						handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
					}
				}
				public void onRestException(RestException e) {
					// Undo the increment, so the next pull-up asks for the same page again.
					guangyingPage--;
					int exceptionCode = e.getCode();
					// Same code table as the other tasks but with LOAD_MORE_ codes; 10114 has no
					// case here and falls to the network-error default.
					switch(exceptionCode) {
					case 10094:
						Logger.LOG(TAG, ">>>>onIdolException 网络不可用>>>>");
						handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						break;
					case 10096:
						Logger.LOG(TAG, ">>>>onIdolException 服务器错误>>>>");
						handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						break;
					case 10097:
						Logger.LOG(TAG, ">>>>onIdolException 网络错误>>>>");
						handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						break;
					case 10098:
						Logger.LOG(TAG, ">>>>onIdolException 服务器响应超时>>>>");
						handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
						break;
					case 10099:
						Logger.LOG(TAG, ">>>>onIdolException 服务器请求超时>>>>");
						handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
						break;
					case 10115:
						/**
						 * 用户没登陆
						 */
						Logger.LOG(TAG, ">>>>onIdolException 用户没有登陆>>>>");
						Message msg = handler.obtainMessage();
						msg.what = USER_UN_LOGIN;
						msg.sendToTarget();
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
	 * Worker thread that asks the server to delete one wall item for the current star. It posts
	 * nothing on success; it only records the request state in deletePhtoState and the outcome in
	 * deletePhotoResult, which the next page-one rebuild reads to decide whether to keep hiding
	 * the item.
	 */
	class DeletePhotoTask extends Thread {
		private String messageId;
		public String getMessageId() {
			return messageId;
		}

		public void setMessageId(String messageId) {
			this.messageId = messageId;
		}
		public DeletePhotoTask(String messageId) {
			this.messageId = messageId;
		}

		@SuppressWarnings("static-access")
		@Override
		public void run() {
			super.run();
			// Marked as in progress before the request, so a page-one rebuild that runs meanwhile
			// already hides the item.
			deletePhtoState = DELETE_PHOTO_ON;
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			StarLightWallDeleteRequest starLightWallDeleteRequest = new StarLightWallDeleteRequest.Builder(channelId, imei, mac,starid,messageId).create();
			restHttpUtil.request(starLightWallDeleteRequest, new ResponseListener<StarLightWallDeleteResponse>() {
				public void onComplete(StarLightWallDeleteResponse response) {
					deletePhtoState = DELETE_PHOTO_OFF;
                    // Counts as success only when the response has ok equal to "1" (case ignored);
                    // a null response, a null ok or any other value counts as failure.
                    if(response != null && response.getOk() != null){
                    	if(response.getOk().equalsIgnoreCase("1")){
                    		deletePhotoResult = true;
                    	}else{
                    		deletePhotoResult = false;
                    	}
                    }else{
                    	deletePhotoResult = false;
                    }
				}

				// A failed request ends any running refresh and shows the timeout toast through
				// PULL_TO_REFRESH_TIMEOUT_ERROR. The item removed from the master list is not put
				// back here, but because deletePhotoResult is false, a later page-one load shows
				// it again.
				public void onRestException(RestException e) {
					Logger.LOG(TAG, e.toString());
					deletePhotoResult = false;
					deletePhtoState = DELETE_PHOTO_OFF;
					handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
				}
			});
		}
	}
	/**
	 * Static nested class, so it holds no implicit reference to the fragment. The fragment is
	 * passed to the super constructor and handed back to handleMessage, which forwards each
	 * message to doHandlerStuff.
	 */
	private static class myHandler extends WeakReferenceHandler<MainPersonalUserFanWallPublish> {

		public myHandler(MainPersonalUserFanWallPublish reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainPersonalUserFanWallPublish reference, Message msg) {
			reference.doHandlerStuff(msg);
		}
	}

	/**
	 * Applies each message code to the views. Error codes end the pull spinner and may show a
	 * toast, INIT_ errors swap in the error view, LOAD_USER_PERSONAL_DATA_DONE continues the load
	 * chain, and the DONE and delete codes rebuild the display list from the master list.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case USER_UN_LOGIN:	
			Intent intent = new Intent();
			intent.setClass(context, MainWelActivity.class);
			// The stored context is the application context, and starting an activity from a
			// context that is not an activity needs FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		case PULL_TO_REFRESH_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，没有返回数据>>>>");
			// No toast: an empty pull-down keeps the current list and only stops the spinner.
			pullToRefreshListView.onRefreshComplete();
			break;
		case PULL_TO_REFRESH_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;
		case LOAD_MORE_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++加载更多时，请求超时>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_refresh_network_error));
			break;
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++加载更多时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_load_more_network_error));
			break;
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++加载更多时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		// Second step of the load chain: the user info is now in getUserInfoResponse, so page one
		// is fetched next.
		case LOAD_USER_PERSONAL_DATA_DONE:
			Logger.LOG(TAG, ">>>>+++++++++加载用户个人数据>>>>");
			startInitFanWallListDataTask();
			break;
		// A failed or empty initial load empties the display list, and this branch leaves the
		// master list untouched. It then allows only pull-down, so a retry reloads page one, and
		// shows the error view with the text for the owner's own wall or for someone else's.
		case INIT_NO_RESULT: {
			Logger.LOG(TAG, ">>>>++++++初始化时，没有返回数据>>>>");
			if(starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() > 0){
				starInteractiveListItemArrayList.clear();
			}
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
			if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){ //当前用户
				emptyTextView.setText(context.getResources().getString(R.string.idol_personal_page_current_user_no_guangying_data));
			}else{ // 其他人
				emptyTextView.setText(context.getResources().getString(R.string.idol_personal_page_other_no_guangying_data));
			}
            mainPersonalUserFanWallPublishAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
			mainPersonalUserFanWallPublishAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
        	pullToRefreshListView.setVisibility(View.VISIBLE);
			// Listeners get 0 for both guangyingNum and guangyingZanNum when the first load fails.
			Intent intentBroadcastchangeIdolcountData = new Intent();
	    	intentBroadcastchangeIdolcountData.setAction("personal_user_fanwall_change_count_data");
	    	Bundle bundleIdolcountExtra = new Bundle();
	    	bundleIdolcountExtra.putInt("guangyingNum", 0);
	    	bundleIdolcountExtra.putInt("guangyingZanNum", 0);
	    	intentBroadcastchangeIdolcountData.putExtras(bundleIdolcountExtra);
	    	context.sendBroadcast(intentBroadcastchangeIdolcountData);
	    	// The star-finished broadcast goes out only after a star switch has set starName; the
	    	// text "null" counts as a missing name.
	    	if(starName != null && (!starName.equalsIgnoreCase("")) && (!starName.equalsIgnoreCase("null"))){
	    		Logger.LOG(TAG, ">>>>>>>>>>+++++++starName !=null>>>>>>");
	    		Intent intentBroadcastFinishchangeIdolData = new Intent();
	    		intentBroadcastFinishchangeIdolData.setAction("personal_user_fanwall_finish_change_idol_data");
	    		Bundle bundleExtra = new Bundle();
	    		bundleExtra.putInt("starid",starid);
	    		bundleExtra.putString("starName",starName);
	    		intentBroadcastFinishchangeIdolData.putExtras(bundleExtra);
		    	context.sendBroadcast(intentBroadcastFinishchangeIdolData);
	    	}else{
	    		Logger.LOG(TAG, ">>>>>>>>>>+++++++starName ==null>>>>>>");
	    	}
			break;
		}
		// Same handling as INIT_NO_RESULT, including the error view and the zero-count broadcast;
		// only the log text differs.
		case INIT_TIMEOUT_ERROR: {
			Logger.LOG(TAG, ">>>>++++++初始化时，请求超时>>>>");
			if(starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() > 0){
				starInteractiveListItemArrayList.clear();
			}
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
			if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){ //当前用户
				emptyTextView.setText(context.getResources().getString(R.string.idol_personal_page_current_user_no_guangying_data));
			}else{ // 其他人
				emptyTextView.setText(context.getResources().getString(R.string.idol_personal_page_other_no_guangying_data));
			}
            mainPersonalUserFanWallPublishAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
			mainPersonalUserFanWallPublishAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
        	pullToRefreshListView.setVisibility(View.VISIBLE);
			Intent intentBroadcastchangeIdolcountData = new Intent();
	    	intentBroadcastchangeIdolcountData.setAction("personal_user_fanwall_change_count_data");
	    	Bundle bundleIdolcountExtra = new Bundle();
	    	bundleIdolcountExtra.putInt("guangyingNum", 0);
	    	bundleIdolcountExtra.putInt("guangyingZanNum", 0);
	    	intentBroadcastchangeIdolcountData.putExtras(bundleIdolcountExtra);
	    	context.sendBroadcast(intentBroadcastchangeIdolcountData);
	    	if(starName != null && (!starName.equalsIgnoreCase("")) && (!starName.equalsIgnoreCase("null"))){
	    		Logger.LOG(TAG, ">>>>>>>>>>+++++++starName !=null>>>>>>");
	    		Intent intentBroadcastFinishchangeIdolData = new Intent();
	    		intentBroadcastFinishchangeIdolData.setAction("personal_user_fanwall_finish_change_idol_data");
	    		Bundle bundleExtra = new Bundle();
	    		bundleExtra.putInt("starid",starid);
	    		bundleExtra.putString("starName",starName);
	    		intentBroadcastFinishchangeIdolData.putExtras(bundleExtra);
		    	context.sendBroadcast(intentBroadcastFinishchangeIdolData);
	    	}else{
	    		Logger.LOG(TAG, ">>>>>>>>>>+++++++starName ==null>>>>>>");
	    	}
			break;
		}
		// Same handling as INIT_NO_RESULT; only the log text differs.
		case INIT_NETWORK_ERROR: {
			Logger.LOG(TAG, ">>>>++++++初始化时，网络异常>>>>");
			if(starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() > 0){
				starInteractiveListItemArrayList.clear();
			}
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
			if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){ //当前用户
				emptyTextView.setText(context.getResources().getString(R.string.idol_personal_page_current_user_no_guangying_data));
			}else{ // 其他人
				emptyTextView.setText(context.getResources().getString(R.string.idol_personal_page_other_no_guangying_data));
			}
            mainPersonalUserFanWallPublishAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
			mainPersonalUserFanWallPublishAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
        	pullToRefreshListView.setVisibility(View.VISIBLE);
			Intent intentBroadcastchangeIdolcountData = new Intent();
	    	intentBroadcastchangeIdolcountData.setAction("personal_user_fanwall_change_count_data");
	    	Bundle bundleIdolcountExtra = new Bundle();
	    	bundleIdolcountExtra.putInt("guangyingNum", 0);
	    	bundleIdolcountExtra.putInt("guangyingZanNum", 0);
	    	intentBroadcastchangeIdolcountData.putExtras(bundleIdolcountExtra);
	    	context.sendBroadcast(intentBroadcastchangeIdolcountData);
	    	if(starName != null && (!starName.equalsIgnoreCase("")) && (!starName.equalsIgnoreCase("null"))){
	    		Logger.LOG(TAG, ">>>>>>>>>>+++++++starName !=null>>>>>>");
	    		Intent intentBroadcastFinishchangeIdolData = new Intent();
	    		intentBroadcastFinishchangeIdolData.setAction("personal_user_fanwall_finish_change_idol_data");
	    		Bundle bundleExtra = new Bundle();
	    		bundleExtra.putInt("starid",starid);
	    		bundleExtra.putString("starName",starName);
	    		intentBroadcastFinishchangeIdolData.putExtras(bundleExtra);
		    	context.sendBroadcast(intentBroadcastFinishchangeIdolData);
	    	}else{
	    		Logger.LOG(TAG, ">>>>>>>>>>+++++++starName ==null>>>>>>");
	    	}
			break;
		}
		// Successful page one: pick the pull mode from loadFinish, put a rank item at the head of
		// the master list, and rebuild the display list from the master list, skipping an item
		// that is being deleted or was deleted.
		case INIT_PERSONAL_LIGHTWALL_LIST_DATA_DONE:
			Logger.LOG(TAG, ">>>>++++++加载光影墙数据>>>>");
			// For example, a 7-item first page set loadFinish, so only pull-down remains; a
			// 10-item page keeps both directions.
			if(loadFinish){
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			//列表顶部插入排行项
			StarLightWallItem starLightWallItemTypeRank = new StarLightWallItem();
			starLightWallItemTypeRank.setItemType(6);
			// The rank item is stored in the master list itself, so the load-more and delete
			// rebuilds, which copy the master list, keep it at index 0. The page-one thread clears
			// the master list before refilling it, so only one rank item exists at a time.
			starInteractiveListItemArrayListTemp.add(0, starLightWallItemTypeRank);
			if(starInteractiveListItemArrayList != null){
				if(starInteractiveListItemArrayList.size() != 0){
					starInteractiveListItemArrayList.clear();
				}
			}
			// 跳过正在删除或已删除成功的条目
			for(int i=0; i < starInteractiveListItemArrayListTemp.size(); i++){
				// If a delete id is remembered, the matching item is skipped while its request is
				// still running, and after the request only if it succeeded; after a failed delete
				// the item appears again. The continue skips the add for that index only.
				if(messageIdToDeleted != null && (!messageIdToDeleted.equalsIgnoreCase("")) && (!messageIdToDeleted.equalsIgnoreCase("null"))){
					switch(deletePhtoState){
						case DELETE_PHOTO_ON:
							if(starInteractiveListItemArrayListTemp.get(i) != null && starInteractiveListItemArrayListTemp.get(i).get_id() != null && starInteractiveListItemArrayListTemp.get(i).get_id().equalsIgnoreCase(messageIdToDeleted)){
								continue;
							}
							break;
						case DELETE_PHOTO_OFF:
							if(deletePhotoResult){
								if(starInteractiveListItemArrayListTemp.get(i) != null && starInteractiveListItemArrayListTemp.get(i).get_id() != null && starInteractiveListItemArrayListTemp.get(i).get_id().equalsIgnoreCase(messageIdToDeleted)){
									continue;
								}
							}
							break;
					}
				}
				starInteractiveListItemArrayList.add(starInteractiveListItemArrayListTemp.get(i));
			}
            mainPersonalUserFanWallPublishAdapter.setSysTime(sysTime);
            // Passed again because the user-info callback replaced the field with the response
            // object.
            mainPersonalUserFanWallPublishAdapter.setGetUserInfoResponse(getUserInfoResponse);
            mainPersonalUserFanWallPublishAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
			mainPersonalUserFanWallPublishAdapter.notifyDataSetChanged();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
        	pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			// Counts come from the follow block of the user info when it is present; otherwise
			// both are sent as 0.
			if((getUserInfoResponse != null) && (getUserInfoResponse.getFollow() != null)){
				Intent intentBroadcastchangeIdolcountData = new Intent();
		    	intentBroadcastchangeIdolcountData.setAction("personal_user_fanwall_change_count_data");
		    	Bundle bundleIdolcountExtra = new Bundle();
		    	bundleIdolcountExtra.putInt("guangyingNum", getUserInfoResponse.getFollow().getGuangying_num());
		    	bundleIdolcountExtra.putInt("guangyingZanNum", getUserInfoResponse.getFollow().getZan_num());
		    	intentBroadcastchangeIdolcountData.putExtras(bundleIdolcountExtra);
		    	context.sendBroadcast(intentBroadcastchangeIdolcountData);
			}else{
				Intent intentBroadcastchangeIdolcountData = new Intent();
		    	intentBroadcastchangeIdolcountData.setAction("personal_user_fanwall_change_count_data");
		    	Bundle bundleIdolcountExtra = new Bundle();
		    	bundleIdolcountExtra.putInt("guangyingNum", 0);
		    	bundleIdolcountExtra.putInt("guangyingZanNum", 0);
		    	intentBroadcastchangeIdolcountData.putExtras(bundleIdolcountExtra);
		    	context.sendBroadcast(intentBroadcastchangeIdolcountData);
			}
	    	if(starName != null && (!starName.equalsIgnoreCase("")) && (!starName.equalsIgnoreCase("null"))){
	    		Logger.LOG(TAG, ">>>>>>>>>>+++++++starName !=null>>>>>>");
	    		Intent intentBroadcastFinishchangeIdolData = new Intent();
	    		intentBroadcastFinishchangeIdolData.setAction("personal_user_fanwall_finish_change_idol_data");
	    		Bundle bundleIdolDataExtra = new Bundle();
	    		bundleIdolDataExtra.putInt("starid",starid);
	    		bundleIdolDataExtra.putString("starName",starName);
	    		intentBroadcastFinishchangeIdolData.putExtras(bundleIdolDataExtra);
		    	context.sendBroadcast(intentBroadcastFinishchangeIdolData);
	    	}else{
	    		Logger.LOG(TAG, ">>>>>>>>>>+++++++starName ==null>>>>>>");
	    	}
			break;
		// Load-more rebuild: the display list becomes a full copy of the master list, rank item
		// included; unlike the page-one rebuild, no delete filtering is applied.
		case LOAD_MORE_PERSONAL_LIGHTWALL_LIST_DATA_DONE:
			Logger.LOG(TAG, ">>>>++++++加载更多光影墙数据>>>>");
			if(starInteractiveListItemArrayList != null){
				if(starInteractiveListItemArrayList.size() != 0){
					starInteractiveListItemArrayList.clear();
				}
			}
			for(int i=0; i < starInteractiveListItemArrayListTemp.size(); i++){
				starInteractiveListItemArrayList.add(starInteractiveListItemArrayListTemp.get(i));
			}
            mainPersonalUserFanWallPublishAdapter.setSysTime(sysTime);
            mainPersonalUserFanWallPublishAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
			mainPersonalUserFanWallPublishAdapter.notifyDataSetChanged();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
        	pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			break;
		// After a delete confirmation the item is already gone from the master list, so copying it
		// back into the display list drops the row at once, before the server answers.
		case DELETE_INTERACTIVE_DATA:
			Logger.LOG(TAG, ">>>>删除光影墙图片>>>>");
			if(starInteractiveListItemArrayList != null){
				if(starInteractiveListItemArrayList.size() != 0){
					starInteractiveListItemArrayList.clear();
				}
			}
			for(int i=0; i < starInteractiveListItemArrayListTemp.size(); i++){
				starInteractiveListItemArrayList.add(starInteractiveListItemArrayListTemp.get(i));
			}
			if(starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() > 0){
				mainPersonalUserFanWallPublishAdapter.setSysTime(sysTime);
				mainPersonalUserFanWallPublishAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
				mainPersonalUserFanWallPublishAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
			}else{
				// Nothing is left to show, so the empty-state handling of a failed first load
				// takes over.
				handler.sendEmptyMessage(INIT_NO_RESULT);
			}
			break;
		}
	}
	
    /**
     * Handles the registered actions. The context parameter of onReceive hides the fragment's
     * field, so the network check names the outer fragment's context explicitly.
     */
    class PersonalMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	 if (intent.getAction().equals("personal_user_fanwall_fragment_change_idol_data")) { //切换明星数据
     			Logger.LOG(TAG, ">>>>>>>++++++++我的粉丝墙Fragment - 切换明星数据>>>>>>>");
         		// The new star's id and name come from the broadcast extras; the name later
         		// decides whether the star-finished broadcast is sent.
         		starid = intent.getExtras().getInt("starid");
         		starName = intent.getExtras().getString("starName");
         		Logger.LOG(TAG, ">>>>>>>+++++++++++++++starid ==" + starid);
      			Logger.LOG(TAG, ">>>>>>>+++++++++++++++starName ==" + starName);
				if(IdolUtil.checkNet(MainPersonalUserFanWallPublish.this.context)){
					if(starInteractiveListItemArrayListTemp != null && starInteractiveListItemArrayListTemp.size() > 0){
						starInteractiveListItemArrayListTemp.clear();
					}
					if((mainPersonalUserFanWallPublishAdapter != null) && (mainPersonalUserFanWallPublishAdapter.getLightwallPreLinearLayoutArrayList() != null)){
						mainPersonalUserFanWallPublishAdapter.getLightwallPreLinearLayoutArrayList().clear();
					}
					if((mainPersonalUserFanWallPublishAdapter != null) && (mainPersonalUserFanWallPublishAdapter.getLightwallRealRelativeLayoutArrayList() != null)){
						mainPersonalUserFanWallPublishAdapter.getLightwallRealRelativeLayoutArrayList().clear();
					}
					// The adapter gets the new star id before anything is reloaded.
					if(mainPersonalUserFanWallPublishAdapter != null){
						mainPersonalUserFanWallPublishAdapter.setStarid(starid);
					}
					// Paging is reset as for a first load, then the chain restarts from the user
					// info for the new star.
					guangyingPage = 1;
					guangyingPageOffset = null;
					loadFinish = false;
					currentMode = MODE_INIT_REFRESH;
					startLoadUserPersonalDataTask(userid,starid);
				}else{
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
         	}else if(intent.getAction().equalsIgnoreCase("tab_personal_pohoto_wall_item_report")) { //举报
     			// Report: show the overlay and the report dialog for the item id from the extras
     			// and the current star.
     			transparentLinearLayout.setVisibility(View.VISIBLE);
         		Bundle bundleExtra = intent.getExtras();
         		String message_id = bundleExtra.getString("_id");
         		mainPersonalUserFanWallDialogButtonMoreReport.setMessage_id(message_id);
         		mainPersonalUserFanWallDialogButtonMoreReport.setStarid(starid);
         		mainPersonalUserFanWallDialogButtonMoreReport.show();
         	}else if(intent.getAction().equalsIgnoreCase("tab_personal_pohoto_wall_item_delete")) { //删除
     			// Delete menu: same as report but with the more-actions dialog; the overlay stays
     			// until the confirmation hides it.
     			transparentLinearLayout.setVisibility(View.VISIBLE);
         		Bundle bundleExtra = intent.getExtras();
         		String message_id = bundleExtra.getString("_id");
         		mainPersonalUserFanWallDialogButtonMore.setMessage_id(message_id);
         		mainPersonalUserFanWallDialogButtonMore.setStarid(starid);
         		mainPersonalUserFanWallDialogButtonMore.show();
         	}else if(intent.getAction().equalsIgnoreCase("tab_personal_pohoto_wall_item_delete_choice")) { //照片删除选择
         		// Delete choice: the choice dialog gets only the item id, no star id, and the
         		// overlay is left as it is.
         		Bundle bundleExtra = intent.getExtras();
         		String message_id = bundleExtra.getString("_id");
         		mainPersonalUserFanWallDialogDeleteChoice.setMessage_id(message_id);
         		mainPersonalUserFanWallDialogDeleteChoice.show();
         	}else if (intent.getAction().equals("tab_personal_pohoto_wall_item_delete_confirm")) { //照片删除确认
     			// Confirmation: hide the overlay and the menu dialog, remember the id, remove the
     			// first master-list item with that id, then start the server delete and rebuild
     			// the display list.
     			transparentLinearLayout.setVisibility(View.INVISIBLE);
     			mainPersonalUserFanWallDialogButtonMore.dismiss();
         		Bundle bundleExtra = intent.getExtras();
         		String message_id = bundleExtra.getString("_id");
         		messageIdToDeleted = message_id;
         		for(int i=0; i < starInteractiveListItemArrayListTemp.size(); i++){
         			StarLightWallItem starLightWallItem = starInteractiveListItemArrayListTemp.get(i);
         			String _id = starLightWallItem.get_id();
         			// equalsIgnoreCase returns false for a null _id, so an item without an id is
         			// never removed; the break stops after the first match, so the loop never
         			// continues over the shifted list.
         			if(message_id != null && message_id.equalsIgnoreCase(_id)){
         				starInteractiveListItemArrayListTemp.remove(i);
         				break;
         			}
         		}
         		// The delete thread starts before the rebuild message is posted. The rebuild reads
         		// the master list, which no longer holds the item, so it does not wait for the
         		// server's answer.
         		startDeletePhotoTask(message_id);
         		handler.sendEmptyMessage(DELETE_INTERACTIVE_DATA);
         		return;
         	}
        }
    }
}
