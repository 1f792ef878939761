/*
 * Shows one circle's topic list in a pull-to-refresh list, first from a cache keyed by circle id
 * and order, then from the server with order "public_time". Request threads fetch page 1 (initial
 * load or pull-down) or the next page (pull-up). They stage the rows in
 * quanziHuatiMessageTempArrayList, give each row an item type, and post a message code to the
 * handler. On the handler's thread, doHandlerStuff copies the staged rows into the adapter's list
 * and sets the spinner, empty view and pull mode. A broadcast receiver, registered in
 * onViewCreated and removed in onDestroyView, shows a just-published topic under the id -14014,
 * later gives it the server's id and images, removes deleted topics and starts refreshes. Row
 * types used here are 0 header, 1 pinned, 2 separator after the pinned rows, 3 more than two
 * images, 4 one or two images and 5 no images.
 */
package com.ixrivex.android.lite.activity.main.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.apis.v2.QuanziEditTopicContentPublishResponse;
import com.ixrivex.android.apis.v2.QuanziGetHuatiMessageListRequest;
import com.ixrivex.android.apis.v2.QuanziGetHuatiMessageListResponse;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.v2.QuanziHuatiMessageListParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFragmentMainQuanziTopicPublish;
import com.ixrivex.android.lite.activity.maintab.fragment.BaseFragment;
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
 * Paging and list state lives in fields shared by the request threads and the handler: page,
 * loadFinish, allcount, sysTime and the staging list are written inside request callbacks and read
 * later when the matching message code is handled.
 */
public class MainQuanziHuatiFragmentLatest extends BaseFragment {
	private static final String TAG = "MainQuanziHuatiFragmentLatest";
	//------初始化标识-----------
	private static final int MODE_INIT_REFRESH = 10;
	//通过下拉刷新  重新刷新数据
	private static final int MODE_PULL_DOWN_REFRESH = 11;
	/**
	 * Outcome codes posted to the handler, each naming a phase (init, pull-to-refresh, load more)
	 * and a result. Init failures replace the list with the empty view and force pull-from-start
	 * mode. Refresh and load-more failures only end the spinner, and some show a toast, so rows
	 * already on screen stay.
	 */
	private static final int 	PULL_TO_REFRESH_NO_RESULT = 1037;
	private static final int 	LOAD_MORE_NO_RESULT = 1008;
	private static final int 	INIT_NO_RESULT = 1077;
	
	/**
	 * Init timeout shows the network-error image with a "click to retry" text; the empty view's
	 * error layout restarts the init load when tapped.
	 */
	private static final int 	INIT_TIMEOUT_ERROR = 1089;
	private static final int  	INIT_NETWORK_ERROR = 1014;
	
	/**
	 * Load-more and pull-to-refresh error codes never touch the list contents; they only stop the
	 * refresh indicator and show a toast.
	 */
	private static final int 	LOAD_MORE_TIMEOUT_ERROR = 1069;
	private static final int 	ON_REFRESH_NETWORK_ERROR = 1047;
	private static final int 	LOAD_MORE_NETWORK_ERROR = 1087;
	private static final int 	PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
	

	
	/**
	 * Success codes: the init code also rebuilds the header row and resets the pull mode, while
	 * the load-more code only re-copies the staging list.
	 */
	private static final int 	INIT_QUANZI_HUATI_DATA_DONE = 17041;
	private static final int 	LOAD_MORE_QUANZI_HUATI_DATA_DONE = 17047;
	/**
	 * Obtained in onViewCreated from the application context; both request threads use it, so no
	 * task may start before the view is created.
	 */
	private RestHttpUtil 		restHttpUtil=null;
	/**
	 * Posted by either task for exception code 10115; the handler opens MainWelActivity instead of
	 * changing the list.
	 */
	private static final int USER_UN_LOGIN = 17441;
	private Context context;
	
	/**
	 * Screen density and size, read once in onViewCreated and handed to the adapter's constructor.
	 */
	private float density;
    private int deviceWidth;
    private int deviceHeight;
    
    private  ImageManager imageManager;
    
    
	private RelativeLayout 	rootViewRelativeLayout;
	private RelativeLayout 	actionbarBgRelativeLayout;
	private LinearLayout  	quanziListtypeLinearLayout;
	private TextView 		currentQuanziListtypeTextView;
	
	private LinearLayout 	tabHotLinearLayout;
	private FrameLayout		tabHotOnFrameLayout;
	private FrameLayout		tabHotOffFrameLayout;
	
	private LinearLayout 	tabLatestLinearLayout;
	private FrameLayout		tabLatestOnFrameLayout;
	private FrameLayout		tabLatestOffFrameLayout;
	
	private LinearLayout 	tabPublishLinearLayout;
	private FrameLayout		tabPublishOnFrameLayout;
	private FrameLayout		tabPublishOffFrameLayout;
	
	
	private LinearLayout bottomTabLinearLayout;
	private LinearLayout transparentLinearLayout;
	private RelativeLayout		pullRefreshListRelativeLayout;
	private RelativeLayout		loadingDarkRelativeLayout;
	private ImageView  refreshImageView;
	private PullToRefreshListView pullToRefreshListView;
	
	/**
	 * Read by the init task when page 1 arrives: in pull-down mode it keeps local rows with id
	 * -14014, otherwise it clears the staging list. onPullDownToRefresh sets pull-down mode; only
	 * the error-view retry sets it back to init.
	 */
	private int currentMode = MODE_INIT_REFRESH;
	/**
	 * Last page merged into the list. The init task resets it to 1, and the load-more task moves
	 * it forward only when the next page comes back non-empty.
	 */
	private int page = 1;
	/**
	 * Page size for every request; a load-more page with fewer rows than this sets loadFinish.
	 */
	private int defaultPagesize = 10;
	/**
	 * Sent as the sort order in each request and also part of the cache key together with qzid.
	 */
	private String order = "public_time";
	
	/**
	 * List the adapter shows. The handler rebuilds it from the staging list, and the receiver
	 * edits it directly for local publishes and deletions.
	 */
	private ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList = new ArrayList<QuanziHuatiMessage>();
	/**
	 * Staging list that request results and receiver edits go into. After a successful init it
	 * holds the type-0 header at index 0, so each load-more copy keeps that header.
	 */
	private ArrayList<QuanziHuatiMessage> quanziHuatiMessageTempArrayList = new ArrayList<QuanziHuatiMessage>();
	
	private MainQuanziHuatiFragmentLatestAdapter mainQuanziHuatiAdapter;
	private ListView listView;
	/**
	 * Set by the tasks and read only in the init-done handler branch to choose between
	 * pull-from-start and both-direction mode.
	 */
	private boolean loadFinish;
	
	private MainQuanziHuatiReceiver mainQuanziHuatiReceiver;
	
	private LinearLayout 		errorLinearLayout;
    private TextView 			emptyTextView;
    private View 				emptyView;
    private ImageView 			emptyImageView;
    
	private String title;
	private String qzid;
	private QuanziNew quanziNew;
	
	
	
	/**
	 * Publish time of the first row of the last page-1 result.
	 */
	private String offset;
	
	/**
	 * Server time and total count from the last page-1 response, passed to the adapter with each
	 * rebuilt list and stored in the cache.
	 */
	private String sysTime;
	
	private int allcount;
	
	/**
	 * Handler that passes each message to doHandlerStuff on the fragment it was built with, so
	 * list and view changes run on the handler's thread instead of the request threads.
	 */
	private static class myHandler extends WeakReferenceHandler<MainQuanziHuatiFragmentLatest> {

        public myHandler(MainQuanziHuatiFragmentLatest object) {
            super(object);
        }

        @Override
        public void handleMessage(MainQuanziHuatiFragmentLatest mainQuanziHuati, Message msg) {
            mainQuanziHuati.doHandlerStuff(msg);
        }
    }
	/**
	 * Created while the fragment is constructed, so its messages run on the looper of the
	 * constructing thread, normally the main thread.
	 */
	myHandler handler = new myHandler(this);
	
	/**
	 * Maps each outcome code to a UI change. Success codes rebuild the adapter's list from the
	 * staging list, init failures show the empty view, and the rest stop the spinner with an
	 * optional toast. Every branch that ends a load calls onRefreshComplete so the pull widget
	 * leaves its refreshing state.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case LOAD_MORE_QUANZI_HUATI_DATA_DONE:
			Logger.LOG(TAG, ">>>>++++++加载更多圈子话题数据完成>>>>");
			Logger.LOG(TAG, ">>>>++++++loadFinish =="+loadFinish);
			
			// The display list is cleared and refilled from the staging list rather than appended
			// to, because the staging list already holds the header, earlier pages and the new
			// page in order.
			if (quanziHuatiMessageArrayList!=null&&quanziHuatiMessageArrayList.size()!=0) {
				quanziHuatiMessageArrayList.clear();
			}
			for (int i = 0; i < quanziHuatiMessageTempArrayList.size(); i++) {
				quanziHuatiMessageArrayList.add(quanziHuatiMessageTempArrayList.get(i));
			}
			mainQuanziHuatiAdapter.setSysTime(this.sysTime);
			mainQuanziHuatiAdapter.setQuanziHuatiAllcount(this.allcount);
			mainQuanziHuatiAdapter.setQuanziHuatiMessageArrayList(quanziHuatiMessageArrayList);
			mainQuanziHuatiAdapter.notifyDataSetChanged();
			
			// The centre spinner is hidden and the list shown, undoing the state set in
			// onViewCreated or by the error-view retry.
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			
			pullToRefreshListView.onRefreshComplete();
			break;
			
		case INIT_QUANZI_HUATI_DATA_DONE:
			Logger.LOG(TAG, ">>>>++++++初始化圈子话题数据完成>>>>");
			
			
			// The init task resets loadFinish to false just before posting this code, so in
			// practice this branch picks both directions and pull-up load-more is enabled.
			if (loadFinish) {
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			}else {
				pullToRefreshListView.setMode(Mode.BOTH);
			}
			
			// 列表头部占位项
			QuanziHuatiMessage quanziHuatiMessageBlank = new QuanziHuatiMessage();
			quanziHuatiMessageBlank.setItemType(0);
			// The header goes into the staging list itself, not only the display list, so later
			// load-more copies keep it at index 0; the receiver's insert position relies on that
			// header being there.
			quanziHuatiMessageTempArrayList.add(0,quanziHuatiMessageBlank);
			
			if (quanziHuatiMessageArrayList!=null&&quanziHuatiMessageArrayList.size()!=0) {
				quanziHuatiMessageArrayList.clear();
			}
			for (int i = 0; i < quanziHuatiMessageTempArrayList.size(); i++) {
				quanziHuatiMessageArrayList.add(quanziHuatiMessageTempArrayList.get(i));
			}
			mainQuanziHuatiAdapter.setSysTime(this.sysTime);
			mainQuanziHuatiAdapter.setQuanziHuatiAllcount(this.allcount);
			mainQuanziHuatiAdapter.setQuanziNew(this.quanziNew);
			mainQuanziHuatiAdapter.setQuanziHuatiMessageArrayList(quanziHuatiMessageArrayList);
			mainQuanziHuatiAdapter.notifyDataSetChanged();
			
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			
			pullToRefreshListView.onRefreshComplete();
			
			break;
			
		
		
		
		// An empty or failed next page leaves the rows already shown in place; only the pull-up
		// indicator is released.
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++加载更多时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			
			break;
		// Initial load with no rows (or a server error): the list gets the error empty view, loses
		// pull-up, and the spinner is swapped for the list so the empty view can be seen.
		case INIT_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++初始化时，没有返回数据>>>>");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(
					emptyImageView), R.drawable.idol_access_data_error);
			emptyTextView.setText(context.getResources().getString(
					R.string.idol_on_access_data_error));
			mainQuanziHuatiAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			
			break;
		// A pull-down that returns nothing keeps the old rows and just ends the refresh.
		case PULL_TO_REFRESH_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		// Same layout as the no-result case but with the network-error image and text; tapping the
		// error layout retries the init load.
		case INIT_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++初始化时，网络异常>>>>");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(
					emptyImageView), R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(
					R.string.idol_on_network_error));
			mainQuanziHuatiAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		// Pull-down network failure keeps the current rows and reports the problem with a toast
		// only.
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_refresh_network_error));
			break;
	
			
		// Init timeout reuses the network-error image but shows a retry text, using the same
		// empty-view path as the other init failures.
		case INIT_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++初始化时，请求超时>>>>");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(
					emptyImageView), R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(
					R.string.idol_on_network_timeout_error_click_to_retry));
			mainQuanziHuatiAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			
			break;
		
		// Pull-down timeout: the rows stay and a "retry later" toast is shown.
		case PULL_TO_REFRESH_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			
			
			break;
		// Load-more failures release the pull-up indicator and leave page unchanged, so the next
		// pull-up asks for the same page again.
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++加载更多时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_load_more_network_error));
			
			break;
		
		case LOAD_MORE_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++加载更多时，请求超时>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;
		// FLAG_ACTIVITY_NEW_TASK is needed because context is the application context, and Android
		// requires that flag to start an activity from a non-activity context.
		case USER_UN_LOGIN:
			Logger.LOG(TAG, ">>>>++++++用户未登录>>>>");
			
			Intent userRegisterIntent = new Intent();
			userRegisterIntent.setClass(context, MainWelActivity.class);
			userRegisterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle userRegisterBundle = new Bundle();
			userRegisterBundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			userRegisterIntent.putExtras(userRegisterBundle);
			context.startActivity(userRegisterIntent);
			
			break;
			

		}
		
	}
	
	/**
	 * Builds the fragment without arguments; quanziNew and qzid then stay null and requests and
	 * cache lookups use a null circle id.
	 */
	public static MainQuanziHuatiFragmentLatest newInstance(){
        return new MainQuanziHuatiFragmentLatest();
    }
	
	/**
	 * Arguments are expected to carry a parcelable under "quanziNew"; onViewCreated reads the
	 * circle's title and id from it.
	 */
	public static MainQuanziHuatiFragmentLatest newInstance(Bundle args){
		MainQuanziHuatiFragmentLatest f = new MainQuanziHuatiFragmentLatest();
		f.setArguments(args);
		return f;
	}
	

	/**
	 * Inflates the layout; all view lookup and wiring happen in onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.idol_quanzi_huati_mainlist_fragment_latest, container, false);
	}
	
	/**
	 * Wires views, listeners and the broadcast receiver, then fills the list. If the cache has
	 * rows for this circle and order it shows them at once and, when online, starts a pull-down
	 * refresh; otherwise it starts the init task or posts the init network error. Since this
	 * method registers the receiver, each call must be matched by the unregister in onDestroyView.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>++++++onViewCreated>>>>");
		
		// The application context is used for resources, requests, the receiver and starting
		// activities, which is why every activity start in this class adds FLAG_ACTIVITY_NEW_TASK.
		context = this.getActivity().getApplicationContext();
		
		restHttpUtil = RestHttpUtil.getInstance(context);
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
         
		density = dm.density;  
		deviceWidth = this.getActivity().getWindowManager().getDefaultDisplay().getWidth();  
		deviceHeight = this.getActivity().getWindowManager().getDefaultDisplay().getHeight(); 
		
		imageManager = IdolApplication.getImageLoader();
		
		rootViewRelativeLayout = (RelativeLayout)view.findViewById(R.id.root_view);
		actionbarBgRelativeLayout = (RelativeLayout)view.findViewById(R.id.rl_actionbar_bg);
		
		quanziListtypeLinearLayout = (LinearLayout)view.findViewById(R.id.ll_quanzi_list_type);
		currentQuanziListtypeTextView = (TextView)view.findViewById(R.id.tv_current_quanzi_list_type);
		
		bottomTabLinearLayout = (LinearLayout)view.findViewById(R.id.ll_tab_bottom);
		tabHotLinearLayout = (LinearLayout)view.findViewById(R.id.ll_tab_hot);
		tabHotOnFrameLayout = (FrameLayout)view.findViewById(R.id.fl_tab_hot_on);
		tabHotOffFrameLayout = (FrameLayout)view.findViewById(R.id.fl_tab_hot_off);
		tabLatestLinearLayout = (LinearLayout)view.findViewById(R.id.ll_tab_latest);
		tabLatestOnFrameLayout = (FrameLayout)view.findViewById(R.id.fl_tab_latest_on);
		tabLatestOffFrameLayout = (FrameLayout)view.findViewById(R.id.fl_tab_latest_off);
		tabPublishLinearLayout = (LinearLayout)view.findViewById(R.id.ll_tab_publish);
		tabPublishOnFrameLayout = (FrameLayout)view.findViewById(R.id.fl_tab_publish_on);
		tabPublishOffFrameLayout = (FrameLayout)view.findViewById(R.id.fl_tab_publish_off);
		
		
		pullRefreshListRelativeLayout = (RelativeLayout)view.findViewById(R.id.rl_pull_refresh_list);
		pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_list);
		
		loadingDarkRelativeLayout = (RelativeLayout)view.findViewById(R.id.rl_loading_dark);
		refreshImageView = (ImageView)view.findViewById(R.id.imgv_refresh);
		transparentLinearLayout = (LinearLayout)view.findViewById(R.id.ll_transparent);
		
		// The spinner runs and the list stays hidden until the handler or the cache path shows the
		// list.
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		LinearInterpolator lin = new LinearInterpolator();  
		anim.setInterpolator(lin);
		refreshImageView.startAnimation(anim);
		
		pullToRefreshListView.setVisibility(View.INVISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);
		
		
		
		
		// title and qzid come only from the "quanziNew" argument; qzid is the cache key and the
		// request's circle id, and the receiver compares incoming publish broadcasts against
		// quanziNew's id.
		if (this.getArguments()!=null) {
			
			Logger.LOG(TAG, ">>>>>++++++getArguments != null>>>>>>");
			
			quanziNew = (QuanziNew)this.getArguments().getParcelable("quanziNew");
			Logger.LOG(TAG, ">>>>>++++++quanziNew =="+quanziNew);
			if (quanziNew!=null) {
				
				Logger.LOG(TAG, ">>>>>++++++quanziNew != null>>>>>>");
				title = quanziNew.getTitle();
				qzid = quanziNew.get_id();
				Logger.LOG(TAG, ">>>>>++++++qzid =="+qzid);
			}else {
				Logger.LOG(TAG, ">>>>>++++++quanziNew == null>>>>>>");
			}
		}else {
			Logger.LOG(TAG, ">>>>>++++++getArguments == null>>>>>>");
		}
		
		// Built once with no parent; the init-failure branches attach it as the list's empty view
		// and change its image and text.
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error_transparent, null);
		emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout = (LinearLayout)emptyView.findViewById(R.id.ll_error);
		
		// Five actions are handled by MainQuanziHuatiReceiver: local publish, publish confirmed by
		// the server, publish failed, topic deleted, and a request to refresh this list.
		IntentFilter mainQuanziHuatiIntentFilter = new IntentFilter();
		mainQuanziHuatiIntentFilter.addAction("user_publish_topic_finish");
		mainQuanziHuatiIntentFilter.addAction("user_publish_topic_finish_real");
		mainQuanziHuatiIntentFilter.addAction("user_publish_topic_fail_real");
		mainQuanziHuatiIntentFilter.addAction("delete_quanzi_huati_detail_done");
		mainQuanziHuatiIntentFilter.addAction("quanzi_huati_new_fragment_latest_refresh");
		
		
		mainQuanziHuatiReceiver = new MainQuanziHuatiReceiver();
		// Registered on the application context, so it must be unregistered on that same context
		// in onDestroyView.
		context.registerReceiver(mainQuanziHuatiReceiver, mainQuanziHuatiIntentFilter);
		
		quanziListtypeLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>++++++quanziListtypeLinearLayout onClick>>>>>>");
			}
		});
		
		transparentLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>++++++transparentLinearLayout onClick>>>>>>");
			}
		});
		
		// The hot tab does not change this fragment; it broadcasts
		// "quanzi_huati_new_change_fragment" with the circle and the value 1001 for whichever
		// component handles that action.
		tabHotLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>++++++tabHotLinearLayout onClick>>>>>>");
				
				Intent tabHotIntent = new Intent();
				tabHotIntent.setAction("quanzi_huati_new_change_fragment");
				Bundle bundleTabHot = new Bundle();
				bundleTabHot.putParcelable("quanziNew", quanziNew);
				bundleTabHot.putInt("fragment", 1001);
				tabHotIntent.putExtras(bundleTabHot);
				context.sendBroadcast(tabHotIntent);
			}
		});
		// The latest tab sends the refresh action this fragment's own receiver listens for, so
		// tapping it scrolls to the top and starts a pull-down refresh.
		tabLatestLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>++++++tabLatestLinearLayout onClick>>>>>>");
				
				Intent tabLatestIntent = new Intent();
				tabLatestIntent.setAction("quanzi_huati_new_fragment_latest_refresh");
				context.sendBroadcast(tabLatestIntent);
			}
		});
		// Opens the topic publish screen with this circle's title, id and object; that screen's
		// results come back through the broadcasts registered above.
		tabPublishLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>++++++tabPublishLinearLayout onClick>>>>>>");
				
				Intent intent = new Intent();
				intent.setClass(context, MainFragmentMainQuanziTopicPublish.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				bundle.putString("qzid", qzid);
				bundle.putParcelable("quanziNew", quanziNew);
				bundle.putInt("from", MainFragmentMainQuanziTopicPublish.FROM_QUANZI_HUATI_GUIDE);
				intent.putExtras(bundle);
				context.startActivity(intent);
				
				
			}
		});
		
		
		// Retry from the empty view: shows the spinner, then either restarts a full init load or
		// posts the init network error again when offline.
		errorLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>++++++errorLinearLayout onClick>>>>>>");
				Animation anim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
				LinearInterpolator lin = new LinearInterpolator();  
				anim.setInterpolator(lin);
				refreshImageView.startAnimation(anim);
				
				refreshImageView.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.INVISIBLE);
				
				
				if (IdolUtil.checkNet(context)) {
					
					// The staging list, page, loadFinish and currentMode are reset first so the
					// init task clears rather than keeps rows and later load-more starts from page
					// 2.
					if (quanziHuatiMessageTempArrayList != null
							&& quanziHuatiMessageTempArrayList.size() > 0) {
						quanziHuatiMessageTempArrayList.clear();
					}
					page = 1;
					loadFinish = false;
					currentMode = MODE_INIT_REFRESH;
					startInitQuanziDataListTask(MODE_INIT_REFRESH,qzid,order);
				}else {
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});
		
		
		// The inner ListView holds the adapter and scroll listener; the outer widget only handles
		// pulling.
		listView = pullToRefreshListView.getRefreshableView();
		
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		
		// On a first view creation allcount and sysTime still hold their defaults (0 and null);
		// the real values are set through the adapter's setters when data arrives.
		mainQuanziHuatiAdapter = new MainQuanziHuatiFragmentLatestAdapter(context,quanziNew,allcount,quanziHuatiMessageArrayList,sysTime,density,deviceWidth,deviceHeight);
		
		listView.setAdapter(mainQuanziHuatiAdapter);
		// Marks the adapter busy while the user drags or the list flings, and clears the flag and
		// redraws the rows once scrolling stops.
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				switch (scrollState) {
				// 当不滚动时 
				case OnScrollListener.SCROLL_STATE_IDLE:// 是当屏幕停止滚动时
					mainQuanziHuatiAdapter.setBusy(false);
					mainQuanziHuatiAdapter.notifyDataSetChanged();
					
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滚动时
					mainQuanziHuatiAdapter.setBusy(true);
					break;
				case OnScrollListener.SCROLL_STATE_FLING:// 是当用户由于之前划动屏幕并抬起手后，屏幕自己滚动的状态
					mainQuanziHuatiAdapter.setBusy(true);
					break;
				default:
					break;
				}

			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
			}
		});

		// Pull-up is off until data has loaded; the cache path and the init-done handler enable
		// both directions.
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		
		// Pull-down reloads page 1 in pull-down mode, so the init task keeps locally published
		// rows; pull-up fetches the next page. Offline, each direction posts its own network-error
		// code at once.
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
		// pull refresh list listener
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			Logger.LOG(TAG, ">>>>++++++onPullDownToRefresh>>>>");
			if (IdolUtil.checkNet(context)) {
				currentMode = MODE_PULL_DOWN_REFRESH;
				startInitQuanziDataListTask(MODE_PULL_DOWN_REFRESH,qzid,order);
			}else {
				handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			Logger.LOG(TAG, ">>>>++++++onPullUpToRefresh>>>>");
			// The mode passed here is only stored in the task; the load-more callbacks pick their
			// message codes without it.
			if (IdolUtil.checkNet(context)) {
				startLoadMoreQuanziDataListTask(MODE_PULL_DOWN_REFRESH,qzid,order);
			}else {
				handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
			}
			
		}
		});
		
		pullToRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
				
			@Override
			public void onLastItemVisible() {
				Logger.LOG(TAG, ">>>>++++++onLastItemVisible>>>>");
			}
		});

		pullToRefreshListView.setOnPullEventListener(new OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(
					PullToRefreshBase<ListView> refreshView,
					State state, Mode direction) {
				Logger.LOG(TAG, ">>>>++++++onPullEvent>>>>");
			}	

		});
		
		
		// Cache entries are keyed by circle id and order and are written by the init task after
		// each successful page-1 load.
		int allcountCache = QuanziHuatiMessageListParamSharedPreference.getInstance().getAllcount(context, qzid, order);
		String sysTimeCache = QuanziHuatiMessageListParamSharedPreference.getInstance().getSystemTime(context, qzid, order);
		ArrayList<QuanziHuatiMessage> quanziHuatiMessageTempArrayListCache = QuanziHuatiMessageListParamSharedPreference.getInstance().getQuanziHuatiMessageItemArrayList(context, qzid, order);
		
		Logger.LOG(TAG, ">>>>>>>===allcount =="+allcountCache);
		Logger.LOG(TAG, ">>>>>>>===sysTime =="+sysTimeCache);
		
		
		boolean cacheDataFinish = false;
		if (quanziHuatiMessageTempArrayListCache != null&& quanziHuatiMessageTempArrayListCache.size() > 0) {
			cacheDataFinish = true;
			Logger.LOG(TAG, ">>>>>>>===quanziHuatiMessageTempArrayList =="+quanziHuatiMessageTempArrayListCache);
		}else {
			cacheDataFinish = false;
			Logger.LOG(TAG, ">>>>++++++quanziHuatiMessageTempArrayList == null>>>>>");
		}
		
		// With cached rows the list is filled at once and the spinner hidden. The staging list
		// stays empty until a fetch completes, so a load-more before any refresh would copy only
		// the new page.
		if (cacheDataFinish) {
			Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
			
			pullToRefreshListView.setMode(Mode.BOTH);
			
			if (quanziHuatiMessageArrayList!=null&&quanziHuatiMessageArrayList.size()!=0) {
				quanziHuatiMessageArrayList.clear();
			}
			// 列表头部占位项
			QuanziHuatiMessage quanziHuatiMessageBlank = new QuanziHuatiMessage();
			quanziHuatiMessageBlank.setItemType(0);
			// The cached list is stored without the type-0 header, so one is put in front here to
			// match the layout the init-done handler produces.
			quanziHuatiMessageTempArrayListCache.add(0,quanziHuatiMessageBlank);
			for (int i = 0; i < quanziHuatiMessageTempArrayListCache.size(); i++) {
				quanziHuatiMessageArrayList.add(quanziHuatiMessageTempArrayListCache.get(i));
			}
			mainQuanziHuatiAdapter.setSysTime(sysTimeCache);
			mainQuanziHuatiAdapter.setQuanziHuatiAllcount(allcountCache);
			mainQuanziHuatiAdapter.setQuanziNew(quanziNew);
			mainQuanziHuatiAdapter.setQuanziHuatiMessageArrayList(quanziHuatiMessageArrayList);
			mainQuanziHuatiAdapter.notifyDataSetChanged();
			
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			
			pullToRefreshListView.onRefreshComplete();
			
			//先加载缓存数据，再在后台启动任务加载最新数据
			if (IdolUtil.checkNet(context)) {
				// The mode is set to pull-from-start before refreshing so the widget reports a
				// pull-down, and the scroll to the top shows the indicator. The 100 ms delay lets
				// the list apply the cached rows first.
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
				listView.setSelection(0);
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Enters the refreshing state without scrolling the header; in this
						// pull-to-refresh library that calls onPullDownToRefresh, which starts the
						// page-1 request.
						pullToRefreshListView.setRefreshing(false);
					}
				}, 100);
			}
			
		}else {
			Logger.LOG(TAG, ">>>>>>=====必要的模块数据没有全部缓存>>>>>>");
			// No cached rows: the spinner stays until the init task posts its result, or the init
			// network error is shown right away when offline.
			if (IdolUtil.checkNet(context)) {
				startInitQuanziDataListTask(MODE_INIT_REFRESH,qzid,order);
			}else {
				handler.sendEmptyMessage(INIT_NETWORK_ERROR);
			}
		}
	}
	
	
	/**
	 * Unregisters the receiver added in onViewCreated; the exception is caught so a receiver that
	 * is not registered does not crash view teardown.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			if (mainQuanziHuatiReceiver != null) {
				context.unregisterReceiver(mainQuanziHuatiReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Runs the list edits that come from other screens. It works on the same display and staging
	 * lists as the handler, and it uses the fragment's fields (quanziNew, listView, handler)
	 * created in onViewCreated.
	 */
	class MainQuanziHuatiReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Local publish: a placeholder row is built from the broadcast's extras and the saved
			// user profile and shown before the server has answered, but only when the extras'
			// qzid matches this circle's id, ignoring case.
			if (intent.getAction().equals("user_publish_topic_finish")) {
				Logger.LOG(TAG, ">>>>++++++MainQuanziHuatiReceiver user_publish_topic_finish>>>>");
				Bundle extras = intent.getExtras();
				if (extras != null) {
					Logger.LOG(TAG, ">>>>>>++++++bundleExtra !=null>>>>>>");
					ArrayList<String> publishPhotoArrayList = extras.getStringArrayList("publishPhotoItemArrayList");
					String title = extras.getString("title");
					String text = extras.getString("text");
					String html_text = extras.getString("html_text");
					String userName = extras.getString("userName");
					Long publishTime = extras.getLong("publish_time");
					String qzid = extras.getString("qzid");
					
					Logger.LOG(TAG, ">>>>>>++++++publishPhotoArrayList =="+publishPhotoArrayList);
					Logger.LOG(TAG, ">>>>>>++++++title =="+title);
					Logger.LOG(TAG, ">>>>>>++++++text =="+text);
					Logger.LOG(TAG, ">>>>>>++++++userName =="+userName);
					Logger.LOG(TAG, ">>>>>>++++++publishTime =="+publishTime);
					Logger.LOG(TAG, ">>>>>>++++++qzid =="+qzid);
					
					if (quanziNew!=null&&quanziNew.get_id()!=null&&quanziNew.get_id().equalsIgnoreCase(qzid)) {
						
						Logger.LOG(TAG, ">>>>>>++++++current quanziNew =="+quanziNew);
						
						// One image item is made per photo URL, and the same URL is used for the
						// thumbnail, middle and original sizes because only one URL is sent per
						// photo.
						ImgItemwithId[] imgItemwithIdArrayList = new ImgItemwithId[publishPhotoArrayList.size()];
						for (int i = 0; i < publishPhotoArrayList.size(); i++) {
							imgItemwithIdArrayList[i] = new ImgItemwithId();
						}
						for (int i = 0; i < imgItemwithIdArrayList.length; i++) {
							String photoUrl = publishPhotoArrayList.get(i);
							Logger.LOG(TAG, ">>>>>>++++++photoUrl =="+photoUrl);
							ImgItem imgItem = new ImgItem();
							imgItem.setMiddle_pic(photoUrl);
							imgItem.setOrigin_pic(photoUrl);
							imgItem.setThumbnail_pic(photoUrl);
							imgItemwithIdArrayList[i].setImg_url(imgItem);
							
						}
						
						// The placeholder gets id -14014. The confirmation broadcast finds it by
						// that id, and a pull-down refresh keeps rows with it.
						QuanziHuatiMessage item = new QuanziHuatiMessage();
						
						// 本地刚发布、尚未得到服务器 _id 的话题
						item.set_id("-14014");
						item.setTitle(title);
						item.setText(text);
						item.setComment_num(0);
						item.setHtml_text(html_text);
						item.setImages(imgItemwithIdArrayList);
						item.setIstop(0);
						item.setPublic_time(String.valueOf(publishTime));
						
						item.setQuanzi(quanziNew);
						
						item.setUserid(UserParamSharedPreference.getInstance().getUserId(context));
						
						UserInfo userInfo = new UserInfo();
						userInfo.set_id(UserParamSharedPreference.getInstance().getUserId(context));
						userInfo.setNickname(UserParamSharedPreference.getInstance().getNickName(context));
						ImgItem image = new ImgItem();
						image.setThumbnail_pic(UserParamSharedPreference.getInstance().getUserHeadThumbnailUrl(context));
						image.setMiddle_pic(UserParamSharedPreference.getInstance().getUserHeadMiddleUrl(context));
						image.setOrigin_pic(UserParamSharedPreference.getInstance().getUserHeadOriginUrl(context));
						userInfo.setImage(image);
						item.setUserinfo(userInfo);
						
						
						
						
						// 5：无图，4：单图，3：多图
						if (imgItemwithIdArrayList!= null&&imgItemwithIdArrayList.length == 0) {
							// Same image-count rule the tasks use: 0 gives 5, 1 or 2 give 4, more
							// than 2 give 3.
							item.setItemType(5);
						}else if (imgItemwithIdArrayList!= null&&imgItemwithIdArrayList.length == 1) {
							item.setItemType(4);
						}else if (imgItemwithIdArrayList!= null&&imgItemwithIdArrayList.length == 2) {
							item.setItemType(4);
						}else if (imgItemwithIdArrayList!= null&&imgItemwithIdArrayList.length > 2) {
							item.setItemType(3);
						}else {
							item.setItemType(5);
						}
						
						
						
						// Counts pinned rows and the type-2 separator to find where non-pinned
						// rows begin. Example: [header, pinned A, pinned B, separator, x] counts
						// 3, so the new row goes to index 4, just after the separator.
						boolean containViewtopData = false;
						int viewtopDataindex = 0;
						
						for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {
							QuanziHuatiMessage messageItemtemp = quanziHuatiMessageArrayList.get(i);
							
							final String _id = messageItemtemp.get_id();
							final int istop = messageItemtemp.getIstop();
							Logger.LOG(TAG, ">>>>>>++++++_id =="+_id);
							Logger.LOG(TAG, ">>>>>>++++++istop =="+istop);
							if (istop == 1) {
								Logger.LOG(TAG, ">>>>>>++++++置顶数据==");
								containViewtopData = true;
								viewtopDataindex++;
								
							}else {
								Logger.LOG(TAG, ">>>>>>++++++非置顶数据==");
								
								if (messageItemtemp!=null&&messageItemtemp.getItemType()==2) {
									Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_blank==");
									viewtopDataindex++;
								}
								
								
							}
						}
						
						Logger.LOG(TAG, ">>>>>>++++++containViewtopData =="+containViewtopData);
						Logger.LOG(TAG, ">>>>>>++++++viewtopDataindex =="+viewtopDataindex);
						Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage =="+item);
						
						// The +1 skips the type-0 header at index 0, and Math.min keeps the index
						// within the list's size. The same object is inserted into both lists, so
						// later edits to it show in both.
						quanziHuatiMessageArrayList.add(Math.min(viewtopDataindex+1, quanziHuatiMessageArrayList.size()), item);
						quanziHuatiMessageTempArrayList.add(Math.min(viewtopDataindex+1, quanziHuatiMessageTempArrayList.size()), item);
						
						mainQuanziHuatiAdapter.setQuanziHuatiMessageArrayList(quanziHuatiMessageArrayList);
						
						// Jumps to the top so the new row near the head of the list is visible.
						listView.setSelection(0);
						mainQuanziHuatiAdapter.notifyDataSetChanged();
					}else {
						Logger.LOG(TAG, ">>>>>>++++++not current quanziNew>>>>>>");
					}
				} else {
					Logger.LOG(TAG, ">>>>>>++++++bundleExtra ==null>>>>>>");
				}

			}else if (intent.getAction().equals("user_publish_topic_finish_real")) {
				Logger.LOG(TAG, ">>>>++++++MainQuanziHuatiReceiver user_publish_topic_finish_real>>>>");
				Bundle extras = intent.getExtras();
				if (extras != null) {
					Logger.LOG(TAG, ">>>>>>++++++bundleExtra !=null>>>>>>");
					
					QuanziEditTopicContentPublishResponse quanziEditTopicContentPublishResponse = extras.getParcelable("publishTopicResponse");
					
					Logger.LOG(TAG, ">>>>>>++++++publishTopicResponse =="+quanziEditTopicContentPublishResponse);
					// Every row still carrying -14014 gets the server's id and images. Because the
					// staging list holds the same objects, it is updated too, and later refreshes
					// and deletes match the real id.
					if (quanziEditTopicContentPublishResponse!=null) {
						Logger.LOG(TAG, ">>>>>>++++++publishTopicResponse !=null>>>>>>");
						
						for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {
							QuanziHuatiMessage itemtemp = quanziHuatiMessageArrayList.get(i);
							if (itemtemp!=null&&itemtemp.get_id()!=null&&itemtemp.get_id().equalsIgnoreCase("-14014")) {
								Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage -14014 ==>>>>>>");
								itemtemp.set_id(quanziEditTopicContentPublishResponse.get_id());
								itemtemp.setImages(quanziEditTopicContentPublishResponse.getImages());
							}
						}
						mainQuanziHuatiAdapter.notifyDataSetChanged();
					}else {
						Logger.LOG(TAG, ">>>>>>++++++publishTopicResponse ==null>>>>>>");
					}
				}else {
					Logger.LOG(TAG, ">>>>>>++++++bundleExtra ==null>>>>>>");
				}

			}else if (intent.getAction().equals("user_publish_topic_fail_real")) {
				Logger.LOG(TAG, ">>>>++++++MainQuanziHuatiReceiver user_publish_topic_fail_real>>>>");
				// Publish failure only shows a toast; any placeholder row stays in the list.
				UIHelper.ToastMessage(context, MainQuanziHuatiFragmentLatest.this.context.getResources().getString(R.string.quanzi_huati_publish_fail));
			}else if (intent.getAction().equals("delete_quanzi_huati_detail_done")) {
				Logger.LOG(TAG, ">>>>++++++MainQuanziHuatiReceiver delete_quanzi_huati_detail_done>>>>");
				Bundle extras = intent.getExtras();
				if (extras != null) {
					Logger.LOG(TAG, ">>>>>>++++++bundleExtra !=null>>>>>>");
					
					// qzid is only logged; rows are matched by message id alone, ignoring case.
					String qzid = extras.getString("qzid");
					String messageid = extras.getString("messageid");
					
					Logger.LOG(TAG, ">>>>>>++++++qzid =="+qzid);
					Logger.LOG(TAG, ">>>>>>++++++messageid =="+messageid);
					
					// Removes rows with the deleted message id from the display list and then from
					// the staging list, so the next handler copy does not bring them back.
					for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {
						QuanziHuatiMessage itemtemp = quanziHuatiMessageArrayList.get(i);
						if (itemtemp!=null&&itemtemp.get_id()!=null&&itemtemp.get_id().equalsIgnoreCase(messageid)) {
							Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage == messageid>>>>>>");
							quanziHuatiMessageArrayList.remove(i);
						}
					}
					for (int i = 0; i < quanziHuatiMessageTempArrayList.size(); i++) {
						QuanziHuatiMessage itemtemp = quanziHuatiMessageTempArrayList.get(i);
						if (itemtemp!=null&&itemtemp.get_id()!=null&&itemtemp.get_id().equalsIgnoreCase(messageid)) {
							quanziHuatiMessageTempArrayList.remove(i);
						}
					}
					mainQuanziHuatiAdapter.notifyDataSetChanged();
				}else {
					Logger.LOG(TAG, ">>>>>>++++++bundleExtra ==null>>>>>>");
				}
			}else if (intent.getAction().equals("quanzi_huati_new_fragment_latest_refresh")) {
				// Same programmatic pull-down as the cache path in onViewCreated; offline, the
				// broadcast is ignored.
				if (IdolUtil.checkNet(MainQuanziHuatiFragmentLatest.this.context)) {
					pullToRefreshListView.setMode(Mode.PULL_FROM_START);
					listView.setSelection(0);
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							pullToRefreshListView.setRefreshing(false);
						}
					}, 100);
				}
			}

		}

	}
	
	/**
	 * Each call starts a new thread; nothing stops two loads from running at once.
	 */
	public void startInitQuanziDataListTask(int mode,String qzid,String order) {
		Logger.LOG(TAG, ">>>>++++++startInitQuanziDataListTask>>>>>>>>>>>>>");
		InitQuanziDataListTask initQuanziDataListTask = new InitQuanziDataListTask(mode,qzid,order);
		initQuanziDataListTask.start();
	}
	
	/**
	 * Loads page 1 and turns it into staged rows: pinned rows become type 1, a type-2 separator
	 * goes after them, other rows get an image-count type, and the staging list is merged and
	 * cached. Only after that is INIT_QUANZI_HUATI_DATA_DONE posted. Failures are reported with
	 * codes chosen by this task's mode.
	 */
	class InitQuanziDataListTask extends Thread {
		private int mode;
		private String qzid;
		private String order;
		public int getMode() {
			return mode;
		}
		public void setMode(int mode) {
			this.mode = mode;
		}
		public String getQzid() {
			return qzid;
		}
		public void setQzid(String qzid) {
			this.qzid = qzid;
		}
		public String getOrder() {
			return order;
		}
		public void setOrder(String order) {
			this.order = order;
		}
		public InitQuanziDataListTask(int mode,String qzid,String order) {
			this.mode = mode;
			this.qzid = qzid;
			this.order = order;
		}
		@Override
		public void run() {
			super.run();
			
			
			
			// Channel id, IMEI and MAC are sent with every list request through the request
			// builder.
			final String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			final String imei = IdolUtil.getIMEI(context.getApplicationContext());
			final String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>>++++++channelId =="+channelId);
			Logger.LOG(TAG, ">>>>>>++++++imei =="+imei);
			Logger.LOG(TAG, ">>>>>>++++++mac =="+mac);
			
			
			// Always requests page 1 with defaultPagesize rows; paging beyond that is done by the
			// load-more task.
			QuanziGetHuatiMessageListRequest quanziGetHuatiMessageListRequest = new QuanziGetHuatiMessageListRequest.Builder(channelId,imei,mac,1,defaultPagesize,qzid,order).create();
			restHttpUtil.request(quanziGetHuatiMessageListRequest,
					new ResponseListener<QuanziGetHuatiMessageListResponse>() {

				@Override
				public void onComplete(
						QuanziGetHuatiMessageListResponse quanziGetHuatiMessageListResponse) {
					// A null response and an empty list are handled like a server error:
					// INIT_NO_RESULT in init mode, PULL_TO_REFRESH_NO_RESULT in pull-down mode.
					if (quanziGetHuatiMessageListResponse!=null) {
						Logger.LOG(TAG, ">>>>>>++++++QuanziGetHuatiMessageListResponse != null");
						
						// Stored in fields the handler later passes to the adapter, and written to
						// the cache below.
						allcount = quanziGetHuatiMessageListResponse.allcount;
    					sysTime = quanziGetHuatiMessageListResponse.sys_time;
						
    					Logger.LOG(TAG, ">>>>>>++++++allcount =="+allcount);
    					Logger.LOG(TAG, ">>>>>>++++++sysTime =="+sysTime);
						
						QuanziHuatiMessage[] list = quanziGetHuatiMessageListResponse.list;
						
						
						if (list!=null && list.length>0) {
							offset = list[0].getPublic_time();
							// A page-1 result resets paging, so the next pull-up asks for page 2
							// again.
							page = 1;
							loadFinish = false;
							
							// This local list shadows the display-list field of the same name; the
							// display list itself is only rebuilt later by the handler.
							ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList = new ArrayList<QuanziHuatiMessage>();
							for (int i = 0; i < list.length; i++) {
								quanziHuatiMessageArrayList.add(list[i]);
							}
							
							
							
							boolean containViewtopData = false;
							int viewtopDataindex = 0;
							
							for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {
								QuanziHuatiMessage messageItemtemp = quanziHuatiMessageArrayList.get(i);
								
								final String _id = messageItemtemp.get_id();
								final String public_time = messageItemtemp.getPublic_time();
								final String text = messageItemtemp.getText();
								final String title = messageItemtemp.getTitle();
								final String userid = messageItemtemp.getUserid();
								final int comment_num = messageItemtemp.getComment_num();
								final UserInfo userinfo = messageItemtemp.getUserinfo();
								final ImgItemwithId[] imgItemArrayList = messageItemtemp.getImages();
								final int istop = messageItemtemp.getIstop();
								
								Logger.LOG(TAG, ">>>>>>++++++_id =="+_id);
								Logger.LOG(TAG, ">>>>>>++++++public_time =="+public_time);
								Logger.LOG(TAG, ">>>>>>++++++text =="+text);
								Logger.LOG(TAG, ">>>>>>++++++title =="+title);
								Logger.LOG(TAG, ">>>>>>++++++userid =="+userid);
								Logger.LOG(TAG, ">>>>>>++++++commentNum =="+comment_num);
								Logger.LOG(TAG, ">>>>>>++++++userinfo =="+userinfo);
								Logger.LOG(TAG, ">>>>>>++++++images =="+imgItemArrayList);
								Logger.LOG(TAG, ">>>>>>++++++istop =="+istop);
								
								// Pinned rows (istop 1) get type 1, and the count sets where the
								// separator goes.
								if (istop == 1) {
									Logger.LOG(TAG, ">>>>>>++++++置顶数据==");
									messageItemtemp.setItemType(1);
									containViewtopData = true;
									viewtopDataindex++;
								}else {
									Logger.LOG(TAG, ">>>>>>++++++非置顶数据==");
									
								}
							}
							Logger.LOG(TAG, ">>>>>>++++++containViewtopData=="+containViewtopData);
							Logger.LOG(TAG, ">>>>>>++++++viewtopDataindex=="+viewtopDataindex);
							// 在置顶数据之后插入分隔占位项
							if (containViewtopData) {
								Logger.LOG(TAG, ">>>>>>++++++存在置顶数据==");
								// Both branches insert the separator at the pinned count. Example:
								// two pinned rows at the head of the page give count 2, so the
								// separator lands at index 2, after them. With no pinned rows it
								// goes first.
								QuanziHuatiMessage quanziHuatiMessageBlank = new QuanziHuatiMessage();
								quanziHuatiMessageBlank.setItemType(2);
								quanziHuatiMessageArrayList.add(viewtopDataindex, quanziHuatiMessageBlank);
							}else {
								Logger.LOG(TAG, ">>>>>>++++++没有存在置顶数据==");
								QuanziHuatiMessage quanziHuatiMessageBlank = new QuanziHuatiMessage();
								quanziHuatiMessageBlank.setItemType(2);
								quanziHuatiMessageArrayList.add(viewtopDataindex, quanziHuatiMessageBlank);
							}
							
							
							for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {
								QuanziHuatiMessage messageItemtemp = quanziHuatiMessageArrayList.get(i);
								
								final String _id = messageItemtemp.get_id();
								final String public_time = messageItemtemp.getPublic_time();
								final String text = messageItemtemp.getText();
								final String title = messageItemtemp.getTitle();
								final String userid = messageItemtemp.getUserid();
								final int comment_num = messageItemtemp.getComment_num();
								final UserInfo userinfo = messageItemtemp.getUserinfo();
								final ImgItemwithId[] imgItemArrayList = messageItemtemp.getImages();
								final int istop = messageItemtemp.getIstop();
								
								Logger.LOG(TAG, ">>>>>>++++++_id =="+_id);
								Logger.LOG(TAG, ">>>>>>++++++public_time =="+public_time);
								Logger.LOG(TAG, ">>>>>>++++++text =="+text);
								Logger.LOG(TAG, ">>>>>>++++++title =="+title);
								Logger.LOG(TAG, ">>>>>>++++++userid =="+userid);
								Logger.LOG(TAG, ">>>>>>++++++commentNum =="+comment_num);
								Logger.LOG(TAG, ">>>>>>++++++userinfo =="+userinfo);
								Logger.LOG(TAG, ">>>>>>++++++images =="+imgItemArrayList);
								Logger.LOG(TAG, ">>>>>>++++++istop =="+istop);
								
								
								
								final int quanziItemType = messageItemtemp.getItemType();
								Logger.LOG(TAG, ">>>>>>++++++quanziItemType =="+quanziItemType);
								
								final int totalimageNum;
								if (imgItemArrayList!=null) {
									Logger.LOG(TAG, ">>>>>>++++++images !=null>>>>>>");
									totalimageNum = imgItemArrayList.length;
									Logger.LOG(TAG, ">>>>>>++++++totalimageNum =="+totalimageNum);
								}else {
									Logger.LOG(TAG, ">>>>>>++++++images == null>>>>>>");
									totalimageNum = 0;
								}
								
								// Types 1 and 2 are left alone; every other row is typed by image
								// count, with null images counted as 0. Example: 3 images gives 3,
								// 2 images gives 4, none gives 5.
								if (quanziItemType==1
										||quanziItemType==2) {
									Logger.LOG(TAG, ">>>>>>++++++quanziItemType == error>>>>>>");
								}else {
									if (totalimageNum==0) {
										Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_no_photo>>>>>>");
										messageItemtemp.setItemType(5);
									}else if (totalimageNum==1||totalimageNum==2) {
										Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_single_photo>>>>>>");
										messageItemtemp.setItemType(4);
									}else if(totalimageNum>2){
										Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_multi_photo>>>>>>");
										messageItemtemp.setItemType(3);
									}else {
										Logger.LOG(TAG, ">>>>>>++++++totalimageNum == error>>>>>>");
									}
								}
								
							}
							
							
							
							// currentMode, not this task's mode, decides what survives: pull-down
							// keeps only staged rows with id -14014 and puts them ahead of the new
							// page. Init mode clears the staging list entirely.
							if (currentMode == MODE_PULL_DOWN_REFRESH) {
								Logger.LOG(TAG, ">>>>>>+++++加载数据模式为下拉刷新>>>>>>");
								//第一页到达后，下拉刷新时只保留本地刚发布、尚未同步的话题（_id 为 -14014），其余数据清空
								ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayListTemp = new ArrayList<QuanziHuatiMessage>();
								if (quanziHuatiMessageTempArrayList != null
										&& quanziHuatiMessageTempArrayList.size() > 0) {
									for (int i = 0; i < quanziHuatiMessageTempArrayList.size(); i++) {
										QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageTempArrayList.get(i);
										String _id = quanziHuatiMessage.get_id();
										if(_id!=null&&_id.equalsIgnoreCase("-14014")){
											quanziHuatiMessageArrayListTemp.add(quanziHuatiMessage);
										}
									}
								}
								for (int i = 0; i < quanziHuatiMessageArrayListTemp.size(); i++) {
									QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageArrayListTemp.get(i);
									Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessageArrayListTemp quanziHuatiMessage =="+quanziHuatiMessage);
								}
								if (quanziHuatiMessageTempArrayList != null
										&& quanziHuatiMessageTempArrayList.size() > 0) {
									quanziHuatiMessageTempArrayList.clear();
								}
								for (int i = 0; i < quanziHuatiMessageArrayListTemp.size(); i++) {
									quanziHuatiMessageTempArrayList.add(quanziHuatiMessageArrayListTemp.get(i));
								}
								for (int i = 0; i < quanziHuatiMessageTempArrayList.size(); i++) {
									QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageTempArrayList.get(i);
									Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessageTempArrayList quanziHuatiMessage =="+quanziHuatiMessage);
								}
							}else {
								Logger.LOG(TAG, ">>>>>>+++++加载数据模式为初始化操作>>>>>>");
								if (quanziHuatiMessageTempArrayList != null
										&& quanziHuatiMessageTempArrayList.size() > 0) {
									quanziHuatiMessageTempArrayList.clear();
								}
							}
							// The new page, with its separator, is appended after any kept
							// placeholder rows; the handler adds the header in front of all of
							// them.
							for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {
								quanziHuatiMessageTempArrayList.add(quanziHuatiMessageArrayList.get(i));
							}
							// The cache is written before the handler adds the type-0 header, so
							// the list stored here has none, and onViewCreated prepends one when
							// it reads the cache back.
							QuanziHuatiMessageListParamSharedPreference.getInstance().setAllcount(context, allcount, qzid, order);
							QuanziHuatiMessageListParamSharedPreference.getInstance().setSystemTime(context, sysTime, qzid, order);
							QuanziHuatiMessageListParamSharedPreference.getInstance().setQuanziHuatiMessageItemArrayList(context, quanziHuatiMessageTempArrayList, qzid, order);
							
							handler.sendEmptyMessage(INIT_QUANZI_HUATI_DATA_DONE);
							
						}else {
							// An empty list gives no-result codes by mode. Any other mode value
							// posts nothing, which would leave the spinner running.
							switch (mode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_NO_RESULT);
								break;
							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								break;

							default:
								break;
							}
						}
						
					}else {
						Logger.LOG(TAG, ">>>>>>++++++QuanziGetHuatiMessageListResponse == null");
						switch (mode) {
						case MODE_INIT_REFRESH:
							handler.sendEmptyMessage(INIT_NO_RESULT);
							break;
						case MODE_PULL_DOWN_REFRESH:
							handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
							break;

						default:
							break;
						}
					}

				}

				// Maps exception codes to handler codes by mode: 10094 and 10097 give network
				// errors, 10098 and 10099 give timeouts, 10096 and unknown codes give no-result,
				// and 10115 asks the user to log in whatever the mode.
				@Override
				public void onRestException(RestException restException) {
					
					int exceptionCode = restException.getCode();
					switch (exceptionCode) {  
				    case 10094:			   
					   Logger.LOG(TAG, ">>>>++++++onRestException 网络不可用>>>>");
					   switch (mode) {
						case MODE_INIT_REFRESH:
							handler.sendEmptyMessage(INIT_NETWORK_ERROR);
							break;
						case MODE_PULL_DOWN_REFRESH:
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
							break;

						default:
							break;
						}
					   
					   break;
				    case 10096:
					   Logger.LOG(TAG, ">>>>++++++onRestException 服务器错误>>>>");
					   switch (mode) {
						case MODE_INIT_REFRESH:
							handler.sendEmptyMessage(INIT_NO_RESULT);
							break;
						case MODE_PULL_DOWN_REFRESH:
							handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
							break;

						default:
							break;
						}
					   break;
				    case 10097:
					   Logger.LOG(TAG, ">>>>++++++onRestException 网络错误>>>>");
					   switch (mode) {
						case MODE_INIT_REFRESH:
							handler.sendEmptyMessage(INIT_NETWORK_ERROR);
							break;
						case MODE_PULL_DOWN_REFRESH:
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
							break;

						default:
							break;
						}
					   break;
				    case 10098:
					   Logger.LOG(TAG, ">>>>++++++onRestException 服务器响应超时>>>>");
					   switch (mode) {
						case MODE_INIT_REFRESH:
							handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
							break;
						case MODE_PULL_DOWN_REFRESH:
							handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
							break;

						default:
							break;
						}
				    	break;
				    case 10099:
				    	
					   Logger.LOG(TAG, ">>>>++++++onRestException 服务器请求超时>>>>");
					   switch (mode) {
						case MODE_INIT_REFRESH:
							handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
							break;
						case MODE_PULL_DOWN_REFRESH:
							handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
							break;

						default:
							break;
						}
					   break;
				    	
				    case 10115:
						   Logger.LOG(TAG, ">>>>++++++onRestException 用户没有登陆>>>>");
						   handler.sendEmptyMessage(USER_UN_LOGIN);
						   break;
				    default:
				    	 switch (mode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_NO_RESULT);
								break;
							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								break;

							default:
								break;
							}
				    	 break;
				     }
					

				}

			});
		}
		
	}
	
	/**
	 * Starts a new thread on every pull-up; the mode argument is stored but not used by the
	 * request or its callbacks.
	 */
	public void startLoadMoreQuanziDataListTask(int mode,String qzid,String order) {
		Logger.LOG(TAG, ">>>>++++++startLoadMoreQuanziDataListTask>>>>>>>>>>>>>");
		LoadMoreQuanziDataListTask loadMoreQuanziDataListTask = new LoadMoreQuanziDataListTask(mode,qzid,order);
		loadMoreQuanziDataListTask.start();
	}
	
	/**
	 * Fetches the page after page and appends its rows to the staging list, then posts
	 * LOAD_MORE_QUANZI_HUATI_DATA_DONE so the handler copies the whole staging list, header and
	 * earlier pages included, into the display list.
	 */
	class LoadMoreQuanziDataListTask extends Thread {
		private int mode;
		private String qzid;
		private String order;
		public int getMode() {
			return mode;
		}
		public void setMode(int mode) {
			this.mode = mode;
		}
		public String getQzid() {
			return qzid;
		}
		public void setQzid(String qzid) {
			this.qzid = qzid;
		}
		public String getOrder() {
			return order;
		}
		public void setOrder(String order) {
			this.order = order;
		}
		public LoadMoreQuanziDataListTask(int mode,String qzid,String order) {
			this.mode = mode;
			this.qzid = qzid;
			this.order = order;
		}
		@Override
		public void run() {
			super.run();
			
			final String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			final String imei = IdolUtil.getIMEI(context.getApplicationContext());
			final String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>++++++channelId =="+channelId);
			Logger.LOG(TAG, ">>>>>++++++imei =="+imei);
			Logger.LOG(TAG, ">>>>>++++++mac =="+mac);
			
			// Captured before the request so page changes only on success. Example: page 1 gives
			// nextPage 2; after a failure page stays 1 and the next pull-up asks for page 2 again.
			final int nextPage = page + 1;
			Logger.LOG(TAG, ">>>>>++++++page =="+nextPage);
			
			QuanziGetHuatiMessageListRequest quanziGetHuatiMessageListRequest = new QuanziGetHuatiMessageListRequest.Builder(channelId,imei,mac,nextPage,defaultPagesize,qzid,order).create();
			restHttpUtil.request(quanziGetHuatiMessageListRequest,
					new ResponseListener<QuanziGetHuatiMessageListResponse>() {

				@Override
				public void onComplete(
						QuanziGetHuatiMessageListResponse quanziGetHuatiMessageListResponse) {
					if (quanziGetHuatiMessageListResponse!=null) {
						Logger.LOG(TAG, ">>>>>>++++++QuanziGetHuatiMessageListResponse != null");
						
						QuanziHuatiMessage[] list = quanziGetHuatiMessageListResponse.list;
						
						if (list!=null && list.length>0) {
							page = nextPage;
							// A short page marks the end. Example: defaultPagesize 10 and 7 rows
							// returned set page to 2 and loadFinish to true. A full page of 10
							// leaves loadFinish as it was.
							if (list.length < defaultPagesize) {
								loadFinish = true;
							}
							
							ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList = new ArrayList<QuanziHuatiMessage>();
							for (int i = 0; i < list.length; i++) {
								quanziHuatiMessageArrayList.add(list[i]);
								// The rows are appended after everything already staged; only the
								// staging list feeds the handler's rebuild.
								quanziHuatiMessageTempArrayList.add(list[i]);
								
							}
							
							for (int i = 0; i < list.length; i++) {
								QuanziHuatiMessage messageItemtemp = list[i];
								
								final String _id = messageItemtemp.get_id();
								final String public_time = messageItemtemp.getPublic_time();
								final String text = messageItemtemp.getText();
								final String title = messageItemtemp.getTitle();
								final String userid = messageItemtemp.getUserid();
								final int comment_num = messageItemtemp.getComment_num();
								final UserInfo userinfo = messageItemtemp.getUserinfo();
								final ImgItemwithId[] imgItemArrayList = messageItemtemp.getImages();
								final int istop = messageItemtemp.getIstop();
								
								Logger.LOG(TAG, ">>>>>>++++++_id =="+_id);
								Logger.LOG(TAG, ">>>>>>++++++public_time =="+public_time);
								Logger.LOG(TAG, ">>>>>>++++++text =="+text);
								Logger.LOG(TAG, ">>>>>>++++++title =="+title);
								Logger.LOG(TAG, ">>>>>>++++++userid =="+userid);
								Logger.LOG(TAG, ">>>>>>++++++commentNum =="+comment_num);
								Logger.LOG(TAG, ">>>>>>++++++userinfo =="+userinfo);
								Logger.LOG(TAG, ">>>>>>++++++images =="+imgItemArrayList);
								Logger.LOG(TAG, ">>>>>>++++++istop =="+istop);
								
								final int quanziItemType = messageItemtemp.getItemType();
								Logger.LOG(TAG, ">>>>>>++++++quanziItemType =="+quanziItemType);
								
								final int totalimageNum;
								if (imgItemArrayList!=null) {
									Logger.LOG(TAG, ">>>>>>++++++images !=null>>>>>>");
									totalimageNum = imgItemArrayList.length;
									Logger.LOG(TAG, ">>>>>>++++++totalimageNum =="+totalimageNum);
								}else {
									Logger.LOG(TAG, ">>>>>>++++++images == null>>>>>>");
									totalimageNum = 0;
								}
								
								// Same typing rule as the init task. Rows from later pages are
								// never marked pinned here, so a row only keeps type 1 or 2 if the
								// server already set it.
								if (quanziItemType==1
										||quanziItemType==2) {
									Logger.LOG(TAG, ">>>>>>++++++quanziItemType == error>>>>>>");
								}else {
									if (totalimageNum==0) {
										Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_no_photo>>>>>>");
										messageItemtemp.setItemType(5);
									}else if (totalimageNum==1||totalimageNum==2) {
										Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_single_photo>>>>>>");
										messageItemtemp.setItemType(4);
									}else if(totalimageNum>2){
										Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_multi_photo>>>>>>");
										messageItemtemp.setItemType(3);
									}else {
										Logger.LOG(TAG, ">>>>>>++++++totalimageNum == error>>>>>>");
									}
								}
								
							}
							
							handler.sendEmptyMessage(LOAD_MORE_QUANZI_HUATI_DATA_DONE);
							
						}else {
							// An empty page or a null response posts no-result, which just
							// releases the pull-up indicator without changing page.
							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						}
						
					}else {
						Logger.LOG(TAG, ">>>>>>++++++QuanziGetHuatiMessageListResponse == null");
						handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
					}

				}

				// Load-more exceptions do not depend on mode: 10096 gives no-result, 10098 and
				// 10099 give the load-more timeout, 10115 asks the user to log in, and 10094,
				// 10097 and any other code give the load-more network error.
				@Override
				public void onRestException(RestException restException) {
					Logger.LOG(TAG, ">>>>>>RestException =="+restException.toString());
					int exceptionCode = restException.getCode();
					switch (exceptionCode) {  
				    case 10094:
					   Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
					   handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
					   break;
				    case 10096:
					   Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
					   handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
					   break;
				    case 10097:
					   Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
					   handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
					   break;
				    case 10098:
					   Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
					   handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
				    	break;
				    case 10099:
				    	
					   Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
					   handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
					   break;
				    	
				    case 10115:
						   Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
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
