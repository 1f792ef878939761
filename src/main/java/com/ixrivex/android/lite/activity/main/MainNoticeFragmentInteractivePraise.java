/*
 * Shows the praise notifications in a pull-to-refresh list, filled first from a SharedPreferences
 * cache and then from a REST endpoint. onViewCreated sets up the views. If a cached list exists it
 * is shown at once and a pull-down refresh is started; otherwise an initial fetch starts. Fetches
 * run on InitNotificationListDataTask (page 1, offset reset) or LoadMoreNotificationListDataTask
 * (next page). Both append results to notificationItemArrayListTemp and post a message code to
 * handler. doHandlerStuff then copies items into the displayed list, updates the adapter and swaps
 * the spinner, list and error view. After a later pull-down refresh it clears the unread counters
 * in NotificationParam and broadcasts so other screens update.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.NotificationListInteractivewithTypeRequest;
import com.ixrivex.android.apis.NotificationListInteractivewithTypeResponse;
import com.ixrivex.android.apis.bean.NotificationListInteractivewithType;
import com.ixrivex.android.config.sharedpreference.NotificationParam;
import com.ixrivex.android.config.sharedpreference.api.NotificationPraiseDataParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * The response callbacks write page, offset, sysTime, unread and notificationItemArrayListTemp.
 * doHandlerStuff reads them after the matching message arrives. A new field that both sides use
 * should be set before the callback calls handler.sendEmptyMessage.
 */
public class MainNoticeFragmentInteractivePraise extends Fragment {
	private static final String TAG = "MainNoticeFragmentInteractivePraise";
	private Context context;
	private PullToRefreshListView pullToRefreshListView;
	private ImageView refreshImageView;
	private ListView listView;
	private LinearLayout errorLinearLayout;
	private ImageView emptyImageView;
	private TextView emptyTextView;
	private View emptyView;
	/**
	 * Receives notificationItemArrayList and sysTime through setters after each load. Its busy
	 * flag follows the list's scroll state.
	 */
	private MainNoticeFragmentInteractivePraiseListAdapter mainFragmentNoticeListAdapter;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Written by the init, retry and pull-down paths before a fetch starts. The callbacks and
	 * doHandlerStuff read it to decide whether unread counters are cleared.
	 */
	private int currentMode = MODE_INIT_REFRESH;
	/**
	 * The two fetch modes passed to InitNotificationListDataTask. Any other value makes the
	 * callbacks only log and send no message, so the list would stay in its refreshing state.
	 */
	private static final int MODE_INIT_REFRESH = 10;
	private static final int MODE_PULL_DOWN_REFRESH = 11;
	/**
	 * Message what codes handled by doHandlerStuff. They must stay distinct from each other and
	 * from TOAST_MESSAGE, since the switch matches on the raw value.
	 */
	private static final int INIT_NOTIFICATION_LIST_DATA_DONE = 0;
	private static final int LOAD_MORE_NOTIFICATION_LIST_DATA_DONE = 1;
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int PULL_TO_REFRESH_NO_RESULT = 1037;
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;
	private static final int LOAD_MORE_NO_RESULT = 1008;
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
	private static final int INIT_NO_RESULT = 1077;
	private static final int INIT_TIMEOUT_ERROR = 1089;
	private static final int USER_UN_LOGIN = 14;
	/**
	 * True until the first INIT_NOTIFICATION_LIST_DATA_DONE is handled. While it is true, a
	 * pull-down refresh keeps the stored unread count when marking items and does not clear the
	 * counters.
	 */
	private boolean refreshFrominit = true;
	private String sysTime;
	private int unread;
	/**
	 * The list the adapter shows. It is only rebuilt on the UI thread in doHandlerStuff or
	 * onViewCreated, always by copying from notificationItemArrayListTemp.
	 */
	private ArrayList<NotificationListInteractivewithType> notificationItemArrayList = new ArrayList<NotificationListInteractivewithType>();
	/**
	 * Accumulates every page fetched since the last reset, in server order. Worker callbacks
	 * append to it and it is written to the cache. The reset paths clear it before page 1 is
	 * requested, so after an init it holds exactly one page.
	 */
	private ArrayList<NotificationListInteractivewithType> notificationItemArrayListTemp = new ArrayList<NotificationListInteractivewithType>();
	/**
	 * Null for a first-page request. Afterwards it holds the public_time of the first item of the
	 * last init response and is sent with each load-more request.
	 */
	private String offset = null;
	/**
	 * Number of the last page merged. Reset to 1 with offset and advanced only when a load-more
	 * returns items. Pages are assumed to hold 10 items, matching the (page - 1) * 10 index math.
	 */
	private int page = 1;
	private ImageManager imageManager;
	private RestHttpUtil restHttpUtil;
	private NoticeInteractiveReceiver noticeInteractiveReceiver;
	/**
	 * Public so other code can post a toast through handler. The text is read from the "msg_data"
	 * string in the message's data Bundle.
	 */
	public static final int TOAST_MESSAGE = 1881;
	/**
	 * Every worker result reaches the UI through this handler, so doHandlerStuff is the only place
	 * views change after a fetch.
	 */
	myHandler handler = new myHandler(this);
	
	/**
	 * Passes each message to doHandlerStuff on the fragment given to the constructor. The fragment
	 * is not referenced through an inner-class this.
	 */
	private static class myHandler extends WeakReferenceHandler<MainNoticeFragmentInteractivePraise> {

        public myHandler(MainNoticeFragmentInteractivePraise reference) {
            super(reference);
        }

        @Override
        public void handleMessage(MainNoticeFragmentInteractivePraise reference, Message msg) {
            reference.doHandlerStuff(msg);
        }
    }
	
	/**
	 * Turns one result code into UI changes. Success codes copy data from
	 * notificationItemArrayListTemp into notificationItemArrayList and redraw. Error and no-result
	 * codes end the refresh animation and may toast or show emptyView. Each branch calls
	 * onRefreshComplete so the pull header does not stay in its refreshing state. The
	 * USER_UN_LOGIN and TOAST_MESSAGE branches are the exceptions.
	 */
	public void doHandlerStuff(Message msg) {
		
		switch (msg.what) {
		case LOAD_MORE_NOTIFICATION_LIST_DATA_DONE:
			Logger.LOG(TAG, ">>>>更多赞我的通知列表数据>>>>");
			// A load-more succeeded, so another page may exist and both pull directions stay
			// enabled.
			pullToRefreshListView.setMode(Mode.BOTH);
			// Only the newly merged page is appended. Example: after the second page, page is 2
			// and the start index is 10. With 20 items in the temp list, items 10 to 19 are added
			// after the 10 already shown.
			for (int i = (page - 1) * 10; i < notificationItemArrayListTemp.size(); i++) {
				notificationItemArrayList.add(notificationItemArrayListTemp.get(i));
			}
			mainFragmentNoticeListAdapter.setSysTime(sysTime);
			mainFragmentNoticeListAdapter.setNotificationItemArrayList(notificationItemArrayList);
			mainFragmentNoticeListAdapter.notifyDataSetChanged();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			// Ends the pull-up state so the list can be pulled again.
			pullToRefreshListView.onRefreshComplete();
			break;
		case INIT_NOTIFICATION_LIST_DATA_DONE:
			Logger.LOG(TAG, ">>>>++++++赞我的通知列表数据>>>>");
			// Fewer than 10 items means the first page was not full, so pull-up (load more) is
			// turned off. Example: 7 items gives PULL_FROM_START, and 10 items gives BOTH.
			if (notificationItemArrayListTemp != null && notificationItemArrayListTemp.size() < 10) {
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			} else {
				pullToRefreshListView.setMode(Mode.BOTH);
			}
			// The displayed list is rebuilt from scratch because the temp list now holds only the
			// freshly fetched first page.
			if (notificationItemArrayList != null && notificationItemArrayList.size() != 0) {
				notificationItemArrayList.clear();
			}
			for (int i = 0; i < notificationItemArrayListTemp.size(); i++) {
				notificationItemArrayList.add(notificationItemArrayListTemp.get(i));
			}
			mainFragmentNoticeListAdapter.setSysTime(sysTime);
			mainFragmentNoticeListAdapter.setNotificationItemArrayList(notificationItemArrayList);
			mainFragmentNoticeListAdapter.notifyDataSetChanged();
			// Scrolls back to the top, since the content was replaced.
			listView.setSelection(0);
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			// The first successful init only flips the flag. Counters are touched only on later
			// loads that came from a pull-down.
			if (refreshFrominit) {
				Logger.LOG(TAG, ">>>>>>>>++++++初始化下拉刷新数据>>>>>>");
				refreshFrominit = false;
			} else {
				Logger.LOG(TAG, ">>>>>>>>++++++非初始化下拉刷新数据>>>>>>");
				if (currentMode == MODE_PULL_DOWN_REFRESH) {
					Logger.LOG(TAG, ">>>>当前为下拉刷新模式>>>>>");
					// Subtracts this tab's unread count from the total, clamped at zero. Example:
					// total 9 and praise 4 give 5. Total 3 and praise 8 give 0, not -5.
					int unread = NotificationParam.getInstance().getNotificationinteractivePraiseUnread(context);
					int totalUnread = NotificationParam.getInstance().getNotificationTotalUnread(context);
					NotificationParam.getInstance().setNotificationTotalUnread(context, totalUnread - unread < 0 ? 0: totalUnread - unread);
					// Zeroes this tab's counter after it was taken from the total, so a repeat
					// refresh subtracts nothing more.
					NotificationParam.getInstance().setNotificationinteractivePraiseUnread(context, 0);
					Intent intentBroadcastUpdateFragmentNoticeUnread = new Intent();
					intentBroadcastUpdateFragmentNoticeUnread.setAction("update_fragment_notice_message_unread_type_interactive_praise");
					context.sendBroadcast(intentBroadcastUpdateFragmentNoticeUnread);
				} else {
					Logger.LOG(TAG, ">>>>>>当前非下拉刷新模式>>>>>>>>");
				}
			}
			// 通知父Activity更新自己
			Intent intentMainTabHomepageNoticeStateBroadcast = new Intent();
			intentMainTabHomepageNoticeStateBroadcast.setAction("home_page_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabHomepageNoticeStateBroadcast);
			
			Intent intentMainTabsquareNoticeStateBroadcast = new Intent();
			intentMainTabsquareNoticeStateBroadcast.setAction("square_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabsquareNoticeStateBroadcast);
			
			Intent intentMainTabFoundNoticeStateBroadcast = new Intent();
			intentMainTabFoundNoticeStateBroadcast.setAction("found_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabFoundNoticeStateBroadcast);
			
			Intent intentMainTabMessageNoticeStateBroadcast = new Intent();
			intentMainTabMessageNoticeStateBroadcast.setAction("message_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabMessageNoticeStateBroadcast);
			
			Intent intentMainTabPersonalNoticeStateBroadcast = new Intent();
			intentMainTabPersonalNoticeStateBroadcast.setAction("personal_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabPersonalNoticeStateBroadcast);
			break;
		// An empty pull-down result keeps the current list on screen and only ends the pull state.
		case PULL_TO_REFRESH_NO_RESULT:
			Logger.LOG(context, ">>>>下拉刷新时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		// A timeout and a network error on pull-down differ only in the toast text. The existing
		// list stays.
		case PULL_TO_REFRESH_TIMEOUT_ERROR:
			Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_refresh_network_error));
			break;
		// Nothing new was returned, so the list stays as it is. page was not advanced, so the next
		// pull-up asks for the same page again.
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		case LOAD_MORE_TIMEOUT_ERROR:
			Logger.LOG(context, ">>>>加载更多时，请求超时>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_load_more_network_error));
			break;
		// First load returned nothing. Pull-up is disabled and emptyView is attached with the
		// no-data image and text so the list area explains itself. The spinner is swapped for the
		// list.
		case INIT_NO_RESULT:
			Logger.LOG(context, ">>>>初始化时，没有返回数据>>>>");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),R.drawable.idol_access_data_error);
			emptyTextView.setText("还没有收到赞哦~");
			mainFragmentNoticeListAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		// Same layout as INIT_NO_RESULT but with the network-error image and text. Tapping
		// errorLinearLayout inside emptyView retries the init.
		case INIT_NETWORK_ERROR:
			Logger.LOG(context, ">>>>初始化时，网络异常>>>>");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));	
			mainFragmentNoticeListAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		case INIT_TIMEOUT_ERROR:
			Logger.LOG(context, ">>>>初始化时，请求超时>>>>");
			// If items are already shown, for example from the cache, a timeout only toasts.
			// Otherwise the network-error empty view is shown, as in INIT_NETWORK_ERROR.
			if (notificationItemArrayList != null && notificationItemArrayList.size() > 0) {
				UIHelper.ToastMessage(context,getResources().getString(R.string.idol_on_network_timeout_error_without_retry));
			} else {
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
				pullToRefreshListView.setEmptyView(emptyView);
				imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),R.drawable.idol_network_error);
				emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
				mainFragmentNoticeListAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
			}
			break;
		// context is the application context, and starting an activity from a non-activity context
		// needs FLAG_ACTIVITY_NEW_TASK.
		case USER_UN_LOGIN:
			Intent mainWelIntent = new Intent();
			mainWelIntent.setClass(context, MainWelActivity.class);
			mainWelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle mainWelBundle = new Bundle();
			mainWelBundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			mainWelIntent.putExtras(mainWelBundle);
			context.startActivity(mainWelIntent);
			break;
		case TOAST_MESSAGE:
			// The text comes from the sender's Bundle, not from msg.obj.
			String msgData = msg.getData().getString("msg_data");
			UIHelper.ToastMessage(context, msgData);
			break;
		}

	};
	
	/**
	 * Builds the fragment through setArguments, so the Bundle is kept when the system re-creates
	 * the fragment.
	 */
	public static MainNoticeFragmentInteractivePraise newInstance(Bundle args) {
		MainNoticeFragmentInteractivePraise mainNoticeFragmentInteractivePraise = new MainNoticeFragmentInteractivePraise();
		mainNoticeFragmentInteractivePraise.setArguments(args);//设置参数
		return mainNoticeFragmentInteractivePraise;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	//加载布局
    	return inflater.inflate(R.layout.main_fragment_tab_notice_interactive_praise, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	Logger.LOG(TAG, ">>>>onViewCreated>>>>");
    	// The application context is used for receivers, broadcasts and preferences. The receiver
    	// registered below must therefore be unregistered on this same context.
    	this.context = this.getActivity().getApplicationContext();
    	DisplayMetrics dm = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// density and the display size are read once here and only passed to the adapter's
		// constructor.
		this.density = dm.density;// 屏幕密度
    	
    	this.deviceWidth = this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
    	this.deviceHeight = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
    	
    	this.imageManager = IdolApplication.getImageLoader();
    	this.restHttpUtil = RestHttpUtil.getInstance(this.context);
   	 	this.pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
   	 	this.refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);
   	 	// Shows the spinning refresh image and hides the list until the first data or error
   	 	// message arrives.
   	 	Animation refreshAnimation = AnimationUtils.loadAnimation(this.context, R.anim.refresh_anim);
       	LinearInterpolator refreshAnimationlin = new LinearInterpolator();
       	refreshAnimation.setInterpolator(refreshAnimationlin);
       	this.refreshImageView.startAnimation(refreshAnimation);
       	this.refreshImageView.setVisibility(View.VISIBLE);
       	this.pullToRefreshListView.setVisibility(View.INVISIBLE);
		
   	 	// Inflated without a parent because it is only handed to setEmptyView by the init error
   	 	// and no-result branches.
   	 	this.emptyView = LayoutInflater.from(this.context).inflate(R.layout.idol_error_transparent, null);
        this.emptyTextView = (TextView) this.emptyView.findViewById(R.id.tv_error_tip);//错误提示
        this.emptyImageView = (ImageView) this.emptyView.findViewById(R.id.imgv_error_tip);//特殊情况异常图片
        this.errorLinearLayout = (LinearLayout) this.emptyView.findViewById(R.id.ll_error);
        // Retry from the error view. It restarts the spinner and repeats the full reset-and-init
        // sequence used on first load. Without network it posts INIT_NETWORK_ERROR, which shows
        // the error view again.
        this.errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Animation refreshAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		       	LinearInterpolator refreshAnimationlin = new LinearInterpolator();
		       	refreshAnimation.setInterpolator(refreshAnimationlin);
		       	refreshImageView.startAnimation(refreshAnimation);
		       	refreshImageView.setVisibility(View.VISIBLE);
		       	pullToRefreshListView.setVisibility(View.INVISIBLE);
		       	if (IdolUtil.checkNet(context)) {
		       		// Clearing the temp list and resetting page and offset must happen before the
		       		// task starts. Otherwise the new first page would be appended after stale
		       		// items.
		       		notificationItemArrayListTemp.clear();
		   		 	page = 1;
		   		 	offset = null;
					// 加载动作，显示网络数据
		   		 	currentMode = MODE_INIT_REFRESH;
		   		 	startInitNotificationListDataTask(MODE_INIT_REFRESH);
				} else {
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});
        
        // The inner ListView is styled with no divider and transparent cache hint and selector.
        this.listView = this.pullToRefreshListView.getRefreshableView();
        this.listView.setDivider(null);
        this.listView.setCacheColorHint(0);
        this.listView.setSelector(new ColorDrawable(0));
        // Created with the displayed list and the current sysTime. Later loads pass fresh values
        // through setSysTime and setNotificationItemArrayList.
        this.mainFragmentNoticeListAdapter = new MainNoticeFragmentInteractivePraiseListAdapter(this.context, this.notificationItemArrayList, sysTime, density, deviceWidth, deviceHeight);
		this.listView.setAdapter(this.mainFragmentNoticeListAdapter);
		// Marks the adapter busy while the list moves. When scrolling stops it clears the flag and
		// redraws so rows can refresh their content.
		this.listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case OnScrollListener.SCROLL_STATE_IDLE:
					mainFragmentNoticeListAdapter.setBusy(false);
					// Forces the rows built during the scroll to be drawn again with busy false.
					mainFragmentNoticeListAdapter.notifyDataSetChanged();
					break;
				// 当手指触摸式滚动状态
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainFragmentNoticeListAdapter.setBusy(true);
					break;
				// 当用户抛掷状态
				case OnScrollListener.SCROLL_STATE_FLING:
					mainFragmentNoticeListAdapter.setBusy(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// Starts with both directions allowed. The cached-data and result branches narrow this to
		// PULL_FROM_START when fewer than 10 items exist.
		this.pullToRefreshListView.setMode(Mode.BOTH);
		this.pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					// 下拉
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");			
						// Pull-down starts over: it clears the temp list, resets page and offset
						// and fetches page 1 in pull-down mode. With no network only the error
						// message is posted.
						if (IdolUtil.checkNet(context)) {
				       		notificationItemArrayListTemp.clear();
				       		page = 1;
				       		offset = null;
							// 加载动作，显示网络数据
				       		currentMode = MODE_PULL_DOWN_REFRESH;
				       		startInitNotificationListDataTask(MODE_PULL_DOWN_REFRESH);
						} else {
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
						}
					}

					// 上拉
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
						// Pull-up keeps page, offset and the temp list so the next page is
						// appended.
						if (IdolUtil.checkNet(context)) {
							startLoadMoreNotificationListDataTask();
						} else {
							handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						}
					}
				});
		this.pullToRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						Logger.LOG(context, ">>>>onLastItemVisible>>>>");
					}
				});
		this.pullToRefreshListView.setOnPullEventListener(new OnPullEventListener<ListView>() {
					@Override
					public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
						Logger.LOG(TAG, ">>>>onPullEvent>>>>");
					}
				});
		
		// Registered on the application context here and removed in onDestroyView, or in onDestroy
		// if still registered.
		IntentFilter noticeInteractiveIntentFilter = new IntentFilter();
		noticeInteractiveIntentFilter.addAction("notice_interactive_praise_content_update");
		this.noticeInteractiveReceiver = new NoticeInteractiveReceiver();
		context.registerReceiver(this.noticeInteractiveReceiver, noticeInteractiveIntentFilter);
		
		// These locals share the field names. They hold the cached copy, and the fields are
		// refilled from them further down.
		ArrayList<NotificationListInteractivewithType> notificationItemArrayListTemp = NotificationPraiseDataParamSharedPreference.getInstance().getNotificationListItemArrayList(this.context);
		String sysTime = NotificationPraiseDataParamSharedPreference.getInstance().getSystemTime(this.context);
		
		boolean cacheDataFinish = false;
		if (notificationItemArrayListTemp != null && notificationItemArrayListTemp.size() > 0) {
			Logger.LOG(TAG, ">>>>>>>===notificationItemArrayListTemp ==" + notificationItemArrayListTemp);
			// Cached items are all shown as read ("1"), whatever unread state they had when saved.
			for (int i = 0; i < notificationItemArrayListTemp.size(); i++) {
				notificationItemArrayListTemp.get(i).setMsgstate("1");
			}
			// The temp store is replaced with the cached items, so a later load-more merges from
			// index (page - 1) * 10 of this list.
			this.notificationItemArrayListTemp.clear();
			this.notificationItemArrayListTemp.addAll(notificationItemArrayListTemp);
			cacheDataFinish = true;
		} else {
			Logger.LOG(TAG, ">>>>>>>===notificationItemArrayListTemp == null>>>>>>>");
			cacheDataFinish = false;
		}
		if (cacheDataFinish) {
			Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
			// Same rule as after a fetch: fewer than 10 cached items turn off pull-up.
			if (notificationItemArrayListTemp != null && notificationItemArrayListTemp.size() < 10) {
				this.pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			} else {
				this.pullToRefreshListView.setMode(Mode.BOTH);
			}
			if (notificationItemArrayList != null && notificationItemArrayList.size() != 0) {
				notificationItemArrayList.clear();
			}
			for (int i = 0; i < notificationItemArrayListTemp.size(); i++) {
				notificationItemArrayList.add(notificationItemArrayListTemp.get(i));
			}
			this.mainFragmentNoticeListAdapter.setSysTime(sysTime);
			this.mainFragmentNoticeListAdapter.setNotificationItemArrayList(notificationItemArrayList);
			this.mainFragmentNoticeListAdapter.notifyDataSetChanged();
			this.listView.setSelection(0);
			this.refreshImageView.clearAnimation();
			this.refreshImageView.setVisibility(View.INVISIBLE);
			this.pullToRefreshListView.setVisibility(View.VISIBLE);
			this.pullToRefreshListView.onRefreshComplete();
			// currentMode starts as MODE_INIT_REFRESH, so this branch runs only if an earlier
			// pull-down in this fragment instance set it before the view was rebuilt.
			if (currentMode == MODE_PULL_DOWN_REFRESH) {
				Logger.LOG(TAG, ">>>>当前为下拉刷新模式>>>>>");
				int unread = NotificationParam.getInstance().getNotificationinteractivePraiseUnread(context);
				int totalUnread = NotificationParam.getInstance().getNotificationTotalUnread(context);
				NotificationParam.getInstance().setNotificationTotalUnread(context, totalUnread - unread < 0 ? 0: totalUnread - unread);
				NotificationParam.getInstance().setNotificationinteractivePraiseUnread(context, 0);
				Intent intentBroadcastUpdateFragmentNoticeUnread = new Intent();
				intentBroadcastUpdateFragmentNoticeUnread.setAction("update_fragment_notice_message_unread_type_interactive_praise");
				context.sendBroadcast(intentBroadcastUpdateFragmentNoticeUnread);
			} else {
				Logger.LOG(TAG, ">>>>>>当前非下拉刷新模式>>>>>>>>");
			}
			// 通知父Activity更新自己
			Intent intentMainTabHomepageNoticeStateBroadcast = new Intent();
			intentMainTabHomepageNoticeStateBroadcast.setAction("home_page_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabHomepageNoticeStateBroadcast);
			
			Intent intentMainTabsquareNoticeStateBroadcast = new Intent();
			intentMainTabsquareNoticeStateBroadcast.setAction("square_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabsquareNoticeStateBroadcast);
			
			Intent intentMainTabFoundNoticeStateBroadcast = new Intent();
			intentMainTabFoundNoticeStateBroadcast.setAction("found_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabFoundNoticeStateBroadcast);
			
			Intent intentMainTabMessageNoticeStateBroadcast = new Intent();
			intentMainTabMessageNoticeStateBroadcast.setAction("message_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabMessageNoticeStateBroadcast);
			
			Intent intentMainTabPersonalNoticeStateBroadcast = new Intent();
			intentMainTabPersonalNoticeStateBroadcast.setAction("personal_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabPersonalNoticeStateBroadcast);
			
			// With network, pull-up is turned off and a refresh is started after 100 ms. In the
			// pull-to-refresh library, setRefreshing calls the refresh listener, and with
			// PULL_FROM_START that is onPullDownToRefresh, which fetches page 1.
			if (IdolUtil.checkNet(this.context)) {
				// 设置到顶部并刷新
				this.pullToRefreshListView.setMode(Mode.PULL_FROM_START);
				this.listView.setSelection(0);
				this.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullToRefreshListView.setRefreshing(false);
					}
				}, 100);
			}
		} else {
			// With no cache, the same reset-and-init sequence as the retry button runs. Without
			// network it goes straight to the error view.
			if (IdolUtil.checkNet(this.context)) {
				this.notificationItemArrayListTemp.clear();
	       		page = 1;
	       		offset = null;
				// 加载动作，显示网络数据
	       		currentMode = MODE_INIT_REFRESH;
				startInitNotificationListDataTask(MODE_INIT_REFRESH);
			} else {
				handler.sendEmptyMessage(INIT_NETWORK_ERROR);
			}
		}
    }
    
    class NoticeInteractiveReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("notice_interactive_praise_content_update")) {
				Logger.LOG(TAG, ">>>>NoticeInteractiveReceiver notice_interactive_praise_content_update>>>>");
				
			}
		}

	}
	
	@Override
    public void onDestroyView() {
    	super.onDestroyView();
		try {
			if (this.noticeInteractiveReceiver != null) {
				this.context.unregisterReceiver(this.noticeInteractiveReceiver);
				this.noticeInteractiveReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	@Override
	public void onDestroy() {
		// Fallback for when the receiver is still set at destroy time. It uses the same catch.
		super.onDestroy();
		try {
			if (this.noticeInteractiveReceiver != null) {
				this.context.unregisterReceiver(this.noticeInteractiveReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 开启初始化通知列表数据线程
	 */
	public void startInitNotificationListDataTask(int mode) {
		// mode travels into the thread so its callbacks can pick init or pull-down message codes
		// for the same kind of result.
		Logger.LOG(this.context, ">>>>startInitNotificationListDataTask>>>>>>>>>>>>>");
		InitNotificationListDataTask initNotificationListDataTask = new InitNotificationListDataTask(mode);
		initNotificationListDataTask.start();
	}
	
	/**
	 * 开启加载更多通知列表数据线程
	 */
	public void startLoadMoreNotificationListDataTask() {
		// Uses the shared page and offset as they are when the thread runs, and reads no mode.
		Logger.LOG(this.context, ">>>>startLoadMoreNotificationListDataTask>>>>>>>>>>>>>");
		LoadMoreNotificationListDataTask loadMoreNotificationListDataTask = new LoadMoreNotificationListDataTask();
		loadMoreNotificationListDataTask.start();
	}

	/**
	 * 初始化赞我的通知列表数据线程类
	 */
	class InitNotificationListDataTask extends Thread {
		/**
		 * Defaults to -1. Only MODE_INIT_REFRESH and MODE_PULL_DOWN_REFRESH lead to messages in
		 * the callbacks.
		 */
		private int mode = -1;

		public InitNotificationListDataTask(int mode) {
			super();
			this.mode = mode;
		}

		@Override
		public void run() {
			super.run();
			// 获取赞我的通知列表接口
			String channelId = IdolUtil.getChanelId(MainNoticeFragmentInteractivePraise.this.context.getApplicationContext());
			String imei = IdolUtil.getIMEI(MainNoticeFragmentInteractivePraise.this.context.getApplicationContext());
			String mac = IdolUtil.getMac(MainNoticeFragmentInteractivePraise.this.context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			Logger.LOG(TAG, ">>>>>offset ==" + offset);
			Logger.LOG(TAG, ">>>>>page ==" + page);
			// Requests the current page with the current offset. After a reset that is page 1 with
			// a null offset.
			NotificationListInteractivewithTypeRequest notificationListInteractivewithTypeRequest = new NotificationListInteractivewithTypeRequest.Builder(channelId, imei, mac, page, offset, 0, 2).create();
			restHttpUtil.request(notificationListInteractivewithTypeRequest,new ResponseListener<NotificationListInteractivewithTypeResponse>() {

						@Override
						public void onComplete(NotificationListInteractivewithTypeResponse idolResponse) {
							// A null response is handled like an empty list: INIT_NO_RESULT or
							// PULL_TO_REFRESH_NO_RESULT, depending on mode.
							if (idolResponse != null) {
								NotificationListInteractivewithType[] notificationItemList = idolResponse.list;
								// sysTime is stored before the message is sent, so doHandlerStuff
								// hands the matching value to the adapter.
								sysTime = idolResponse.sys_time;
								unread = idolResponse.unread;
								if (notificationItemList != null && notificationItemList.length > 0) {
									ArrayList<NotificationListInteractivewithType> notificationItemArrayList = new ArrayList<NotificationListInteractivewithType>();
									for (int i = 0; i < notificationItemList.length; i++) {
										notificationItemArrayList.add(notificationItemList[i]);
										// Each item is appended to the shared temp list. The reset
										// before the request means this list now equals the
										// response.
										notificationItemArrayListTemp.add(notificationItemList[i]);
									}
									// The first item's public_time becomes the offset that every
									// later load-more request sends.
									offset = notificationItemArrayList.get(0).getPublic_time();
									
									// The stored praise unread count decides how many leading
									// items are marked unread. A pull-down after the first
									// successful init forces it to 0, so every item is shown as
									// read.
									int interactiveUnread = NotificationParam.getInstance().getNotificationinteractivePraiseUnread(context);
									if (currentMode == MODE_PULL_DOWN_REFRESH) {
										Logger.LOG(TAG, ">>>>>=====当前下拉刷新模式>>>>>>");
										if (!refreshFrominit) {
											Logger.LOG(TAG, ">>>>>>>>++++++非初始化下拉刷新数据>>>>>>");
											interactiveUnread = 0;
										}
									} else {
										Logger.LOG(TAG, ">>>>>=====当前非下拉刷新模式>>>>>>");
									}
									
									// Marks the first interactiveUnread items "0" and the rest
									// "1". Example: 10 items and 3 unread give items 0 to 2 "0"
									// and items 3 to 9 "1". 0 unread marks all "1".
									for (int i = 0; i < notificationItemArrayListTemp.size(); i++) {
										if (i < interactiveUnread) {
											notificationItemArrayListTemp.get(i).setMsgstate("0");
										} else {
											notificationItemArrayListTemp.get(i).setMsgstate("1");
										}
									}
									
									// The marked list and sysTime are saved so the next
									// onViewCreated can show them before any network call.
									NotificationPraiseDataParamSharedPreference.getInstance().setNotificationListItemArrayList(context, notificationItemArrayListTemp);
									NotificationPraiseDataParamSharedPreference.getInstance().setSystemTime(context, sysTime);
									
									handler.sendEmptyMessage(INIT_NOTIFICATION_LIST_DATA_DONE);
								} else {
									// An empty list maps to the no-result message for this mode.
									if (mode == MODE_INIT_REFRESH) {
										handler.sendEmptyMessage(INIT_NO_RESULT);
									} else if (mode == MODE_PULL_DOWN_REFRESH) {
										handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
									} else {
										Logger.LOG(TAG, ">>>>mode error>>>>");
									}
								}
							} else {
								if (mode == MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_NO_RESULT);
								} else if (mode == MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								} else {
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
							}
						}

						@Override
						public void onRestException(RestException e) {
							Logger.LOG(TAG, ">>>>>>IdolException ==" + e.toString());
							// Codes 10094 and 10097, and any code not listed, send the
							// network-error message for this mode. 10098 and 10099 send the
							// timeout message. 10096 sends no-result. 10115 opens the welcome
							// screen whatever the mode is.
							switch (e.getCode()) {
							case 10094:
								Logger.LOG(TAG, ">>>>onIdolException 网络不可用>>>>");
								if (mode == MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
								} else if (mode == MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
								} else {
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
								break;
							case 10096:
								Logger.LOG(TAG, ">>>>onIdolException 服务器错误>>>>");
								if (mode == MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_NO_RESULT);
								} else if (mode == MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								} else {
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
								break;
							case 10097:
								Logger.LOG(TAG, ">>>>onIdolException 网络错误>>>>");
								if (mode == MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
								} else if (mode == MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
								} else {
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
								break;
							case 10098:
								Logger.LOG(TAG, ">>>>onIdolException 服务器响应超时>>>>");
								if (mode == MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
								} else if (mode == MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
								} else {
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
								break;
							case 10099:
								Logger.LOG(TAG, ">>>>onIdolException 服务器请求超时>>>>");
								if (mode == MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
								} else if (mode == MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
								} else {
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
								break;
							case 10115:
								Logger.LOG(TAG, ">>>>onIdolException 用户没有登陆>>>>");
								handler.sendEmptyMessage(USER_UN_LOGIN);
								break;
							default:
								if (mode == MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
								} else if (mode == MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
								} else {
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
								break;
							}
						}
					});
		}

	}
	
	/**
	 * 加载更多赞我的通知列表数据线程类
	 */
	class LoadMoreNotificationListDataTask extends Thread {

		public LoadMoreNotificationListDataTask() {
			super();
		}

		@Override
		public void run() {
			super.run();
			// 获取赞我的通知列表接口
			String channelId = IdolUtil.getChanelId(MainNoticeFragmentInteractivePraise.this.context.getApplicationContext());
			String imei = IdolUtil.getIMEI(MainNoticeFragmentInteractivePraise.this.context.getApplicationContext());
			String mac = IdolUtil.getMac(MainNoticeFragmentInteractivePraise.this.context.getApplicationContext());
			// The next page is computed here, but page itself changes only after a non-empty
			// response. A failed or empty load-more leaves page as it was.
			final int loadPage = page + 1;
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			Logger.LOG(TAG, ">>>>>offset ==" + offset);
			Logger.LOG(TAG, ">>>>>page ==" + loadPage);
			// Sends the offset set by the last init, so pages keep following the same starting
			// point.
			NotificationListInteractivewithTypeRequest notificationListInteractivewithTypeRequest = new NotificationListInteractivewithTypeRequest.Builder(channelId, imei, mac, loadPage, offset, 0, 2).create();
			restHttpUtil.request(notificationListInteractivewithTypeRequest,new ResponseListener<NotificationListInteractivewithTypeResponse>() {

						@Override
						public void onComplete(NotificationListInteractivewithTypeResponse idolResponse) {
							if (idolResponse != null) {
								NotificationListInteractivewithType[] notificationItemList = idolResponse.list;
								sysTime = idolResponse.sys_time;
								unread = idolResponse.unread;
								if (notificationItemList != null && notificationItemList.length > 0) {
									ArrayList<NotificationListInteractivewithType> notificationItemArrayList = new ArrayList<NotificationListInteractivewithType>();
									for (int i = 0; i < notificationItemList.length; i++) {
										notificationItemArrayList.add(notificationItemList[i]);
										// New items go to the end of the temp list. Its size grows
										// by one page each time, which the (page - 1) * 10 index
										// assumes.
										notificationItemArrayListTemp.add(notificationItemList[i]);
									}
									
									int interactiveUnread = NotificationParam.getInstance().getNotificationinteractivePraiseUnread(context);
									// Advancing page here, before the message, lets doHandlerStuff
									// take the same start index.
									page = loadPage;
									// Example: moving from page 1 to 2 gives index 10. Only items
									// from 10 onward are marked, so earlier pages keep their
									// state.
									int index = (page - 1) * 10;
									Logger.LOG(TAG, ">>>>>>=====================interactiveUnread ==" + interactiveUnread);
									Logger.LOG(TAG, ">>>>>>======================notification_index ==" + index);
									for (int i = index; i < notificationItemArrayListTemp.size(); i++) {
										// Items are compared by absolute position. With 12 unread,
										// index 10 and 11 become "0" and index 12 onward becomes
										// "1".
										if (i < interactiveUnread) {
											notificationItemArrayListTemp.get(i).setMsgstate("0");
										} else {
											notificationItemArrayListTemp.get(i).setMsgstate("1");
										}
									}
									
									handler.sendEmptyMessage(LOAD_MORE_NOTIFICATION_LIST_DATA_DONE);
								} else {
									// Empty and null responses both end the pull-up without
									// changing the list.
									handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
								}
							} else {
								handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
							}
						}

						@Override
						public void onRestException(RestException e) {
							Logger.LOG(TAG, ">>>>>>IdolException ==" + e.toString());
							// Same code mapping as the init task but with load-more messages.
							// 10094, 10097 and unlisted codes give a network error. 10098 and
							// 10099 give a timeout. 10096 gives no-result. 10115 opens the welcome
							// screen.
							switch (e.getCode()) {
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
								Logger.LOG(TAG, ">>>>onIdolException 用户没有登陆>>>>");
								handler.sendEmptyMessage(USER_UN_LOGIN);
								break;
							default:
								handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
								break;
							}
						}
					});
		}

	}
	
}
