/*
 * Shows one star's home page as a pull-to-refresh list: a cover row, then optional notification,
 * schedule and live-room rows, then a paged feed of news, photo and video items. onViewCreated
 * first paints whatever the per-star SharedPreferences caches hold. It then either triggers an
 * automatic pull-down or starts InitHomePageDataTask, which requests every module at once and
 * rewrites those caches. Pulling up runs LoadMoreHomePageDataTask for the next feed page. Both
 * worker threads append to homePageFeedListItemArrayListTemp, fill the header fields and post a
 * result code to handler, whose doHandlerStuff copies the staging rows into the adapter's list and
 * sets the views and pull mode.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.GetLiveRoomSingleStaticResponse;
import com.ixrivex.android.apis.HomePageGetAllV2Request;
import com.ixrivex.android.apis.HomePageGetAllV2Response;
import com.ixrivex.android.apis.HomePageGetFeedListV2Request;
import com.ixrivex.android.apis.HomePageGetFeedListV2Response;
import com.ixrivex.android.apis.bean.HomePageStarListItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.MeyuText;
import com.ixrivex.android.apis.bean.NotificationData;
import com.ixrivex.android.apis.bean.NotificationxcData;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarLunbotuItem;
import com.ixrivex.android.apis.bean.StarPlanMonthListItem;
import com.ixrivex.android.apis.bean.StarPlanNews;
import com.ixrivex.android.apis.bean.StarPlanPhoto;
import com.ixrivex.android.apis.bean.StarPlanVideo;
import com.ixrivex.android.config.sharedpreference.api.HomepageStarFeedListV2ParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.HomepageStarLiveRoomParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.HomepageStarNotificationParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.HomepageStarPlanMonthNowParamSharedPreference;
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

/**
 * Expects a StarInfoListItem under the argument key "starInfoListItem"; its sid keys every cache
 * read and write and every request, so newInstance(Bundle) is the factory that supplies it.
 */
public class MainFragmentstarPersonalHomePage extends Fragment{

	private static final String TAG = "MainFragmentstarPersonalHomePage";
	private float density = 0;
	private int deviceWidth = 0;
	private int deviceHeight = 0;

	private Context context;
	private ImageManager imageManager;

	/**
	 * Which path started the current init request: MODE_INIT_REFRESH for the first load and the
	 * retry click, MODE_PULL_DOWN_REFRESH for a pull-down. In the init task it selects the suffix
	 * written into initAllDataErrorcode; the load-more listeners send the same message for either
	 * value.
	 */
	private int currentMode = MODE_INIT_REFRESH;
	//记录初始化全部接口数据页结果的标志，初始化是-1；其他是任务ID+结果码
	private String initAllDataErrorcode = "-1";
	/**
	 * Last feed page loaded. An init, retry or pull-down resets it to 1, and each load-more
	 * pre-increments it, so the first pull-up asks for page 2; the load-more failure messages
	 * decrement it back.
	 */
	private int  page = 1;
	/**
	 * Number of feed items asked for in each load-more page.
	 */
	private int  count = 10;
	/**
	 * public_time of the first feed item from the latest init result, sent with every load-more
	 * request. Load-more never changes it. A page opened from cache takes it from the first cached
	 * feed item.
	 */
	private String offset;

	private RestHttpUtil restHttpUtil;

	private MainPageReceiver mainPageReceiver;

	/**
	 * The list the adapter reads, passed at construction and again through
	 * setHomePageFeedListItemArrayList. Worker threads never touch it; it is only cleared and
	 * refilled, from the cache in onViewCreated or from the staging list in doHandlerStuff.
	 */
	private ArrayList<HomePageStarListItem> homePageFeedListItemArrayList = new ArrayList<HomePageStarListItem>();

	/**
	 * Staging list filled by the worker threads, or from the cache when the page opens from it.
	 * Callers clear it before each init request, and load-more appends to it, so it holds the
	 * header rows plus every page loaded so far.
	 */
	private ArrayList<HomePageStarListItem> homePageFeedListItemArrayListTemp = new ArrayList<HomePageStarListItem>();

	/**
	 * Total feed count from the init response's feedlist; it is also cached, and comparing against
	 * it decides loadFinish.
	 */
	private int allcount;

	/**
	 * Set once the first feed page already held allcount items, or the cached row count matched
	 * the cached allcount; it decides whether pull-up is offered after init. Pull-down and retry
	 * reset it to false, and load-more never sets it.
	 */
	private boolean loadFinish;

	/**
	 * Star whose page this is, read from the fragment arguments; handed to the adapter and used
	 * for its sid.
	 */
	private StarInfoListItem starInfoListItem;

	/**
	 * Notification module from the init response or its cache. The list only gets an itemType 1
	 * placeholder row for it, while the object itself reaches the adapter through its setter.
	 */
	private StarLunbotuItem homePageNotificationItem;

	/**
	 * Live-room module from the init response or cache; represented in the list by an itemType 3
	 * placeholder row and given to the adapter through a setter.
	 */
	private GetLiveRoomSingleStaticResponse homePageLiveRoom;

	/**
	 * Text from the response's meyu field. It is neither cached nor cleared on pull-down or retry,
	 * so the last received value stays when a later response has none.
	 */
	private MeyuText meyuText;

	/**
	 * First entry of the response's xingcheng_now list, kept together with sysTime from the same
	 * response; represented by an itemType 2 placeholder row.
	 */
	private StarPlanMonthListItem currentStarPlanMonthListItem;

	private String sysTime;

	private PullToRefreshListView pullToRefreshListView;

	/**
	 * Error layout installed as the list's empty view by the init failure messages; emptyTextView
	 * and emptyImageView receive the text and picture for each failure kind.
	 */
	private View emptyView;
	private TextView emptyTextView;
	private ImageView emptyImageView;

	/**
	 * Spinner shown while the list is hidden, during the first load and the retry click; every
	 * result message clears its animation and makes the list visible again.
	 */
	private ImageView refreshImageView;
	private ListView listView;
	private MainFragmentstarPersonalHomePageAdapter mainFragmentHomePageAdapter;
	
	
	// Message types used by the Handler
	private static final int ON_REFRESH_COMPLETE = 17701;
	//初始化处理结果
	private static final int INIT_ALL_DATA_FINISH = 1041;
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int INIT_NO_RESULT = 1077;
	private static final int INIT_TIMEOUT_ERROR = 1089;

	//加载更多处理结果
	private static final int LOAD_MORE_DATA_FINISH = 1044;
	private static final int LOAD_MORE_NO_RESULT = 1008;
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;

	//下拉刷新处理结果
	private static final int PULL_TO_REFRESH_NO_RESULT = 1037;
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;


	/**
	 * Sent when a request fails with code 10115; opens the welcome screen.
	 */
	private static final int USER_UN_LOGIN = 17441;

	/**
	 * The two values currentMode takes.
	 */
	private static final int MODE_INIT_REFRESH = 10;
	private static final int MODE_PULL_DOWN_REFRESH = 11;
	public static final int TIMER_SHEDULE_DELAY = 0;// 延迟 0 毫秒执行任务
	/**
	 * Delay in milliseconds before setRefreshing is posted for an automatic refresh.
	 */
	public static final int TIMER_SHEDULE_PERIOD = 100;

	private LinearLayout errorLinearLayout;
	

	/**
	 * The worker threads reach the views only through message codes posted here; doHandlerStuff
	 * makes every view change when a code is handled.
	 */
	myHandler handler = new myHandler(this);
	
	/**
	 * Forwards each message to doHandlerStuff on the fragment it was built with.
	 */
	private static class myHandler extends WeakReferenceHandler<MainFragmentstarPersonalHomePage>
	{
		public myHandler(MainFragmentstarPersonalHomePage t) {
			super(t);
		}

		@Override
		public void handleMessage(MainFragmentstarPersonalHomePage t, Message msg) {
			t.doHandlerStuff(msg);
		}
	}
	
	/**
	 * Applies a result code to the views. Init failures install the error empty view and allow
	 * only pull-down. Load-more failures undo the page increment and keep the rows. Pull-down
	 * failures end the refresh and sometimes toast, and the two FINISH codes publish the staging
	 * data to the adapter.
	 */
	public void doHandlerStuff(Message msg)
	{
		switch (msg.what) {
		case USER_UN_LOGIN:
		{
			Intent userloginIntent = new Intent();
			userloginIntent.setClass(context, MainWelActivity.class);
			// The context is the application context, and Android requires FLAG_ACTIVITY_NEW_TASK
			// to start an activity from a non-activity context.
			userloginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			// Tells MainWelActivity it was opened because the user is not logged in.
			bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			userloginIntent.putExtras(bundle);
			context.startActivity(userloginIntent);
		}
		break;
		case ON_REFRESH_COMPLETE:
		{
			pullToRefreshListView.onRefreshComplete();
		}
		break;
		//初始化数据的结果的处理
		case INIT_NETWORK_ERROR:
		{
			Logger.LOG(TAG, ">>>>++++++初始化时，网络异常>>>>");

			// Only pull-down stays available, so the user can retry by pulling; the empty view
			// gets the network-error picture and text.
			pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			//显示网络异常
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
			mainFragmentHomePageAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();

			// Stops the spinner started in onViewCreated or by the retry click, and brings the
			// list back.
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
		}
		break;
		case LOAD_MORE_NETWORK_ERROR:
		{
			Logger.LOG(TAG, ">>>>加载更多时，网络异常>>>>");
			// Undoes the pre-increment made in LoadMoreHomePageDataTask, or in onPullUpToRefresh
			// when offline, so the next pull-up asks for the same page: page 1 becomes 2 in the
			// task, and the error brings it back to 1.
			page--;
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_load_more_network_error));
		}
		break;
		case INIT_TIMEOUT_ERROR:
		{
			Logger.LOG(TAG, ">>>>++++++初始化时，请求超时>>>>");
			// Same screen as INIT_NETWORK_ERROR except for the timeout text with its retry hint.
			pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			//显示网络异常
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry));
			mainFragmentHomePageAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();


			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
		}
		break;
		case LOAD_MORE_TIMEOUT_ERROR:
		{
			Logger.LOG(TAG, ">>>>加载更多时，请求超时>>>>");
			// Same page undo as LOAD_MORE_NETWORK_ERROR; only the toast text differs.
			page--;
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
		}
		break;
		case INIT_NO_RESULT:
		{
			Logger.LOG(TAG, ">>>>++++++初始化时，没有返回数据>>>>");
			// Reached on a null init response or error code 10096; shows the data-error picture
			// instead of the network one.
			pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			//显示数据异常
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
			mainFragmentHomePageAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();


			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
		}
		break;
		case LOAD_MORE_NO_RESULT:
		{
			Logger.LOG(TAG, ">>>>加载更多时，没有返回数据>>>>");
			// An empty or null page also undoes the increment and leaves the pull mode as it was,
			// so pulling up again asks for the same page.
			page--;
			pullToRefreshListView.onRefreshComplete();
		}
		break;
		//下拉刷新的数据的结果的处理
		case ON_REFRESH_NETWORK_ERROR:
		{
			Logger.LOG(TAG, ">>>>下拉刷新时，网络异常>>>>");
			// Sent only from onPullDownToRefresh when there is no network; the rows already shown
			// stay.
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_refresh_network_error));
		}
		break;
		case PULL_TO_REFRESH_TIMEOUT_ERROR:
		{
			Logger.LOG(TAG, ">>>>下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();

			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
		}
		break;
		case PULL_TO_REFRESH_NO_RESULT:
		{
			Logger.LOG(TAG, ">>>>下拉刷新时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
		}
		break;

		case INIT_ALL_DATA_FINISH:
		{
			// Reached for any non-null init response, after the staging list and header fields
			// were rebuilt.
			Logger.LOG(TAG, ">>>>++++++加载所有接口数据完成>>>>");

			//==========加载成功，隐藏【进度条】或者【重新加载】显示==========
			Logger.LOG(TAG, ">>>>>>>>>>========initAllDataErrorcode =="+initAllDataErrorcode);
			//全部加载完成则仅仅下拉，否则可上拉加载更多
			if(loadFinish)
			{
				// Only pull-down while loadFinish holds; otherwise BOTH lets the user pull up for
				// the next page.
				pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
			}
			else
			{
				pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
			}

			// The worker threads append only to the staging list, so the adapter's list changes
			// only here. It is cleared and refilled with the staging rows: header placeholders
			// first, then every feed page loaded since the last init.
			if(null != homePageFeedListItemArrayList){
				homePageFeedListItemArrayList.clear();
			}
			for(int i = 0; i < homePageFeedListItemArrayListTemp.size(); i++)
			{
				homePageFeedListItemArrayList.add(homePageFeedListItemArrayListTemp.get(i));
			}
			// Header values are pushed every time because a pull-down sets them to null first, and
			// the adapter must receive whichever of them the new response left null.
			mainFragmentHomePageAdapter.setMeyuText(meyuText);
			mainFragmentHomePageAdapter.setHomePageNotificationItem(homePageNotificationItem);
			mainFragmentHomePageAdapter.setCurrentStarPlanMonthListItem(currentStarPlanMonthListItem);
			mainFragmentHomePageAdapter.setSysTime(sysTime);
			mainFragmentHomePageAdapter.setHomePageLiveRoom(homePageLiveRoom);
			mainFragmentHomePageAdapter.setHomePageFeedListItemArrayList(homePageFeedListItemArrayList);
			mainFragmentHomePageAdapter.notifyDataSetChanged();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);

			pullToRefreshListView.onRefreshComplete();

		}
		break;
		case LOAD_MORE_DATA_FINISH:
		{
			Logger.LOG(TAG, ">>>>++++++加载更多数据完成>>>>");
			// After any successful page, pull-up stays enabled; loadFinish is not consulted here.
			pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);

			// Staging already holds the header rows, the earlier pages and this page, so a full
			// copy replaces the shown list with all of them.
			if(null != homePageFeedListItemArrayList){
				homePageFeedListItemArrayList.clear();
			}
			for(int i = 0; i < homePageFeedListItemArrayListTemp.size(); i++)
			{
				homePageFeedListItemArrayList.add(homePageFeedListItemArrayListTemp.get(i));
			}
			mainFragmentHomePageAdapter.setMeyuText(meyuText);
			mainFragmentHomePageAdapter.setHomePageNotificationItem(homePageNotificationItem);
			mainFragmentHomePageAdapter.setCurrentStarPlanMonthListItem(currentStarPlanMonthListItem);
			mainFragmentHomePageAdapter.setSysTime(sysTime);
			mainFragmentHomePageAdapter.setHomePageLiveRoom(homePageLiveRoom);
			mainFragmentHomePageAdapter.setHomePageFeedListItemArrayList(homePageFeedListItemArrayList);
			mainFragmentHomePageAdapter.notifyDataSetChanged();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);

			pullToRefreshListView.onRefreshComplete();
		}
		break;
		}
	}
	
	
	

	public static MainFragmentstarPersonalHomePage newInstance() {
		return new MainFragmentstarPersonalHomePage();
	}
	/**
	 * The bundle is expected to carry the StarInfoListItem under "starInfoListItem".
	 */
	public static MainFragmentstarPersonalHomePage newInstance(Bundle bundle) {
		MainFragmentstarPersonalHomePage fragment = new MainFragmentstarPersonalHomePage();
		fragment.setArguments(bundle);
		return fragment;
	}

	public MainFragmentstarPersonalHomePage() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_fragment_tab_star_personal_home_page, container, false);
	}

	/**
	 * Sets up views and listeners and registers the auto-refresh receiver. It then paints cached
	 * data and chooses between an automatic pull-down, a full init request and the offline error.
	 * The handler's messages rely on the views and adapter created here.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>onViewCreated>>>>");
		// The application context serves the receivers, broadcasts, toasts and worker threads;
		// starting an activity from it needs FLAG_ACTIVITY_NEW_TASK, as in USER_UN_LOGIN.
		context = getActivity().getApplicationContext();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density  = dm.density;

		deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

		imageManager = IdolApplication.getImageLoader();

		if(getArguments() != null)
		{
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() != null>>>>>>");
			// Read once here; the adapter, every cache key and both requests use this item's sid.
			// The other fields below only reach the log.
			starInfoListItem = (StarInfoListItem) getArguments().getParcelable("starInfoListItem");  

			if(starInfoListItem != null)
			{
				int sid = starInfoListItem.getSid();
				String _id = starInfoListItem.get_id();
				String name = starInfoListItem.getName();
				String screen_name = starInfoListItem.getScreen_name();
				String gif_img = starInfoListItem.getGif_img();
				String dongtai_img = starInfoListItem.getDongtai_img();
				String logo_img = starInfoListItem.getLogo_img();
				String full_img = starInfoListItem.getFull_img();
				int area_type = starInfoListItem.getArea_type();
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>sid =="+sid);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>_id =="+_id);
				Logger.LOG(TAG, ">>>>>>>>>name =="+name);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>screen_name =="+screen_name);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>明星选择页图 gif_img =="+gif_img);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>动态上方那个图 dongtai_img =="+dongtai_img);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>头像 logo_img =="+logo_img);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>封面全屏图 full_img =="+full_img);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>area_type =="+area_type);
			}
		}
		else
		{
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() == null>>>>>>");
		}

		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);

		restHttpUtil = RestHttpUtil.getInstance(context);


		// The spinner animation plays at a constant rate, and the list stays hidden until cached
		// data or the first result arrives.
		Animation operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.refresh_anim);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		refreshImageView.startAnimation(operatingAnim);

		refreshImageView.setVisibility(View.VISIBLE);
		pullToRefreshListView.setVisibility(View.INVISIBLE);


		// Inflated without a parent, since it is only attached when a failure message calls
		// setEmptyView.
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error, null);

		emptyTextView = (TextView)emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView)emptyView.findViewById(R.id.imgv_error_tip);

		errorLinearLayout = (LinearLayout)emptyView.findViewById(R.id.ll_error);
		// Tapping the error view repeats a full first load. It resets the same state as a
		// pull-down but keeps MODE_INIT_REFRESH; offline, it sends INIT_NETWORK_ERROR at once,
		// which stops the spinner it has just started.
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//点击加载首页的全部数据
				//==========加载动画==========
				Animation operatingAnim = AnimationUtils.loadAnimation(context,
						R.anim.refresh_anim);
				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);
				refreshImageView.startAnimation(operatingAnim);
				refreshImageView.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.INVISIBLE);

				//==========加载数据==========
				if(IdolUtil.checkNet(context))
				{				
					// Header fields and staging are cleared so the new response rebuilds them from
					// scratch; meyuText is left as it is.
					homePageNotificationItem = null;
					currentStarPlanMonthListItem = null;
					homePageLiveRoom = null;
					homePageFeedListItemArrayListTemp.clear();
					page = 1;
					loadFinish = false;
					initAllDataErrorcode = "-1";
					currentMode = MODE_INIT_REFRESH;

					startInitHomePageDataTask(400);
				}
				else
				{
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}

			}
		});

		// Removes dividers and the item highlight; ColorDrawable(0) is fully transparent.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));

		// The adapter keeps the display list instance, so a later clear and refill of that list
		// followed by notifyDataSetChanged updates the rows.
		mainFragmentHomePageAdapter = new MainFragmentstarPersonalHomePageAdapter(context, starInfoListItem, homePageFeedListItemArrayList);
		listView.setAdapter(mainFragmentHomePageAdapter);
		// The adapter is marked busy during touch scrolling and flinging; when the list goes idle,
		// busy is cleared and notifyDataSetChanged rebinds the visible rows.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mainFragmentHomePageAdapter.setBusy(false);
					mainFragmentHomePageAdapter.notifyDataSetChanged();
					break;
				// 当滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainFragmentHomePageAdapter.setBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mainFragmentHomePageAdapter.setBusy(true);
					break;
				}

			}

			// Runs on every scroll callback, so the broadcast repeats while scrolling.
			// needActionbarMenu is false while row 0 or 1 is the first visible row, and true once
			// the first visible row is past 1.
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				//ListView滚动的时候  
				if(firstVisibleItem == 0|| firstVisibleItem == 1)//当第一个item显示出来的时候，发送一个广播通知标题栏和标题栏右边自定义view隐藏掉   
				{
					//通知自定义标题栏隐藏掉
					Intent intentUpdateTitleBroadcast = new Intent();
					intentUpdateTitleBroadcast.setAction("home_page_main_title_update");
					Bundle mBundle = new Bundle();
					mBundle.putBoolean("needActionbarMenu", false);
					intentUpdateTitleBroadcast.putExtras(mBundle);
					context.sendBroadcast(intentUpdateTitleBroadcast);
				}else if(firstVisibleItem > 1)//当滚到下面的item的时候，发送一个广播通知标题栏和标题栏右边自定义view显示出来   
				{
					//通知自定义标题栏显示出来
					Intent intentUpdateTitleBroadcast = new Intent();
					intentUpdateTitleBroadcast.setAction("home_page_main_title_update");
					Bundle mBundle = new Bundle();
					mBundle.putBoolean("needActionbarMenu", true);
					intentUpdateTitleBroadcast.putExtras(mBundle);
					context.sendBroadcast(intentUpdateTitleBroadcast);
				}else
				{
					Logger.LOG(TAG, ">>>>=========firstVisibleItem error>>>>>>");
				}


			}
		});

		// Pull-up stays off until cached data or a result shows whether more pages exist.
		pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);  
		// Set a listener to be invoked when the list should be refreshed.  
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() { 
			@Override  
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {  

				Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");

				// With network, all header state, the staging list, page and loadFinish are reset
				// before a fresh all-modules request. The rows already shown remain until
				// INIT_ALL_DATA_FINISH replaces them, and a failure records taskid 400 with a
				// pull-down suffix.
				if(IdolUtil.checkNet(context))
				{				
					homePageNotificationItem = null;
					currentStarPlanMonthListItem = null;
					homePageLiveRoom = null;
					homePageFeedListItemArrayListTemp.clear();
					page = 1;
					loadFinish = false;
					initAllDataErrorcode = "-1";
					currentMode = MODE_PULL_DOWN_REFRESH;

					startInitHomePageDataTask(400);
				}
				else
				{
					handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				}

			}  
			@Override  
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {  
				Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
				// Load-more uses taskid 406; the task itself advances page.
				if(IdolUtil.checkNet(context))
				{				

					startLoadMoreHomePageDataTask(406); 
				}
				else
				{
					// The handler undoes the task's page increment, so one is done here too.
					page++;
					handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				}
			}  

		});  

		// The last-item and pull-event listeners only log or do nothing; paging is driven by
		// onPullUpToRefresh alone.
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
		//注册自动刷新广播
		IntentFilter mainPageIntentFilter = new IntentFilter();
		// A broadcast with this action starts an automatic pull-down through MainPageReceiver; the
		// receiver is unregistered in onDestroy.
		mainPageIntentFilter.addAction("tab_home_page_auto_refresh");


		mainPageReceiver = new MainPageReceiver();
		context.registerReceiver(mainPageReceiver, mainPageIntentFilter);

		// Reset before the cache path, so a failure on a request started from here is recorded as
		// an init.
		currentMode = MODE_INIT_REFRESH;
		initAllDataErrorcode = "-1";
		//从缓存读取数据，初始化UI


		ArrayList<HomePageStarListItem> homePageFeedListItemArrayListTemp = HomepageStarFeedListV2ParamSharedPreference.getInstance().getHomePageFeedListItemArrayList(context, starInfoListItem.getSid());
		// This local and the list above shadow the fields of the same names; the cached list is
		// copied into the staging field below. The notification, plan, sysTime and live-room
		// values below are read into their fields, so a load-more result keeps them. meyuText has
		// no cache, so the adapter gets none here.
		int allcount = HomepageStarFeedListV2ParamSharedPreference.getInstance().getAllcount(context);
		boolean cacheDataFinish = false;
		// Only a non-empty cached feed list selects the cached path below.
		if(null != homePageFeedListItemArrayListTemp && homePageFeedListItemArrayListTemp.size() > 0)
		{
			Logger.LOG(TAG, ">>>>>>>===homePageFeedListItemArrayListTemp =="+homePageFeedListItemArrayListTemp);
			cacheDataFinish = true;
		}
		else
		{
			Logger.LOG(TAG, ">>>>>>>===homePageFeedListItemArrayListTemp == null>>>>>>>");
			cacheDataFinish = false;
		}

		homePageNotificationItem = HomepageStarNotificationParamSharedPreference.getInstance().getHomePageNotification(context, starInfoListItem.getSid());
		Logger.LOG(TAG, ">>>>>>>===homePageNotificationItem =="+homePageNotificationItem);
		
		currentStarPlanMonthListItem = HomepageStarPlanMonthNowParamSharedPreference.getInstance().getStarPlanMonthListItem(context, starInfoListItem.getSid());
		sysTime = HomepageStarPlanMonthNowParamSharedPreference.getInstance().getSystemTime(context, starInfoListItem.getSid());
		
		Logger.LOG(TAG, ">>>>>>>===currentStarPlanMonthListItem =="+currentStarPlanMonthListItem);
		Logger.LOG(TAG, ">>>>>>>===sysTime =="+sysTime);
		
		homePageLiveRoom = HomepageStarLiveRoomParamSharedPreference.getInstance().getHomePageLiveRoom(context, starInfoListItem.getSid());
		Logger.LOG(TAG, ">>>>>>>===homePageLiveRoom =="+homePageLiveRoom);


		//有缓存则直接加载本地数据，网络可用时再自动下拉刷新
		if(cacheDataFinish)
		{

			Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
			// Compares all cached rows, header placeholders included, with the cached allcount;
			// when they match, pull-up is not offered.
			if(homePageFeedListItemArrayListTemp.size() == allcount)
			{
				loadFinish = true;
			}
			if(loadFinish)
			{
				pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
			}
			else
			{
				pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
			}
			
			// Shows cached rows at once. A network refresh follows below if a connection is
			// available. The staging list and offset start from the cached rows too, so a pull-up
			// before any network result appends the next page under them.
			if(null != homePageFeedListItemArrayList){
				homePageFeedListItemArrayList.clear();
			}
			for(int i = 0; i < homePageFeedListItemArrayListTemp.size(); i++)
			{
				homePageFeedListItemArrayList.add(homePageFeedListItemArrayListTemp.get(i));
				// offset comes from the first feed row, skipping placeholders with itemType 0 to
				// 3: rows cover(0), notification(1), photo(4, time A), news(5, time B) give offset
				// A. The null check keeps only the first match.
				if(offset == null && homePageFeedListItemArrayListTemp.get(i).getItemType() > 3)
				{
					offset = homePageFeedListItemArrayListTemp.get(i).getPublic_time();
				}
			}
			this.homePageFeedListItemArrayListTemp.addAll(homePageFeedListItemArrayListTemp);

			mainFragmentHomePageAdapter.setHomePageNotificationItem(homePageNotificationItem);
			mainFragmentHomePageAdapter.setCurrentStarPlanMonthListItem(currentStarPlanMonthListItem);
			mainFragmentHomePageAdapter.setSysTime(sysTime);
			mainFragmentHomePageAdapter.setHomePageLiveRoom(homePageLiveRoom);
			mainFragmentHomePageAdapter.setHomePageFeedListItemArrayList(homePageFeedListItemArrayList);
			mainFragmentHomePageAdapter.notifyDataSetChanged();
			
			refreshImageView.clearAnimation();

			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);

			//==========加载成功，隐藏【进度条】或者【重新加载】显示==========
			pullToRefreshListView.onRefreshComplete();



			// With network, the cached view is refreshed at once. Pull-up is switched off until
			// the result decides it, and the list is scrolled to the top. After
			// TIMER_SHEDULE_PERIOD, setRefreshing(false) enters the refreshing state without a
			// scroll animation and runs onPullDownToRefresh.
			if(IdolUtil.checkNet(context))
			{
				pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
				pullToRefreshListView.getRefreshableView().setSelection(0);
				//开始自动模拟下拉刷新效果效果
				handler.postDelayed(new Runnable() {  
					@Override  
					public void run() {  
						pullToRefreshListView.setRefreshing(false);  
					}  
				}, TIMER_SHEDULE_PERIOD); 

			}

		}
		else if(IdolUtil.checkNet(context))
		{
			//没有缓存则请求全部接口数据
			startInitHomePageDataTask(400);

		}
		else
		{
			// Reached with neither cache nor network. With network but no cache, the branch above
			// has already started the request as MODE_INIT_REFRESH with the spinner still running.
			handler.sendEmptyMessage(INIT_NETWORK_ERROR);

		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onViewCreated through the same context field, and
		// the adapter's own receiver; any exception is printed and dropped so onDestroy completes.
		try
		{
			if(null != mainPageReceiver)
			{
				context.unregisterReceiver(mainPageReceiver);
			}
			if(null != mainFragmentHomePageAdapter)
			{
				mainFragmentHomePageAdapter.unregisterReceiver();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}


	/**
	 * Each call starts a new thread running one request; the taskid only appears in
	 * initAllDataErrorcode.
	 */
	public void startInitHomePageDataTask(int taskid)
	{
		Logger.LOG(TAG, ">>>>++++++startInitHomePageDataTask>>>>>>>>>>>>>");
		InitHomePageDataTask initHomePageDataTask = new InitHomePageDataTask(taskid);
		initHomePageDataTask.start();
	}

	public void startLoadMoreHomePageDataTask(int taskid)
	{
		Logger.LOG(context, ">>>>startLoadMoreHomePageDataTask>>>>>>>>>>>>>");
		LoadMoreHomePageDataTask loadMoreHomePageDataTask = new LoadMoreHomePageDataTask(taskid);
		loadMoreHomePageDataTask.start();
	}

	/**
	 * Builds the all-modules request from the channel id, IMEI, MAC and sid and hands it to
	 * restHttpUtil. The listener fills the staging list and header fields, writes the per-star
	 * caches and posts one result code.
	 */
	class InitHomePageDataTask extends Thread
	{
		private int taskId;
		public int getTaskId() {
			return taskId;
		}

		public void setTaskId(int taskId) {
			this.taskId = taskId;
		}

		public InitHomePageDataTask(int taskId)
		{
			this.taskId = taskId;
		}
		public void run() 
		{
			super.run();
			String channelId;
			String imei;
			String mac;
			int sid;
			channelId =    IdolUtil.getChanelId(context.getApplicationContext());
			imei = IdolUtil.getIMEI(context.getApplicationContext());
			mac = IdolUtil.getMac(context.getApplicationContext());
			sid = starInfoListItem.getSid();
			HomePageGetAllV2Request homePageGetAllV2Request = new HomePageGetAllV2Request.Builder(channelId, imei, mac, sid).create();
			//发起网络请求
			restHttpUtil.request(homePageGetAllV2Request, new ResponseListener<HomePageGetAllV2Response>() {

				@Override
				public void onComplete(HomePageGetAllV2Response response) {

					if(response != null)
					{
						Logger.LOG(TAG, ">>>>>=======response != null>>>>>>");
						//明星选择item置入首个item
						HomePageStarListItem starHomePageCover = new HomePageStarListItem();
						// The cover placeholder is added first, so it is row 0 whenever a response
						// arrives. Header rows follow in the order notification (1), schedule (2)
						// and live room (3), then the feeds.
						starHomePageCover.setItemType(0);
						homePageFeedListItemArrayListTemp.add(starHomePageCover);


						if(null != response.meyu)
						{
							Logger.LOG(TAG, ">>>>>=======response.meyu != null>>>>>>");
							meyuText = response.meyu;
						}
						else
						{
							Logger.LOG(TAG, ">>>>>=======response.meyu == null>>>>>>");
						}

						if(null != response.notification)
						{
							Logger.LOG(TAG, ">>>>>=======首页notification非空，模块开启>>>>>>");
							StarLunbotuItem  starNotificationItem = response.notification;

							if(null != starNotificationItem)
							{
								Logger.LOG(TAG, ">>>>>=======starNotificationItem != null>>>>>>");
								//通告item置入列表
								HomePageStarListItem starHomePageNotification = new HomePageStarListItem();
								starHomePageNotification.setItemType(1);
								homePageFeedListItemArrayListTemp.add(starHomePageNotification);
								homePageNotificationItem = starNotificationItem;

								// The values read from here down to the cache write are used only
								// in log lines.
								String _id = starNotificationItem.get_id();
								//标题
								String title= starNotificationItem.getTitle();

								//消息内容
								String text= starNotificationItem.getText();

								int type = starNotificationItem.getType();

								NotificationData[] data = starNotificationItem.getData();

								int starid = starNotificationItem.getStarid();

								NotificationxcData notificationxcData = starNotificationItem.getNotificationxcData();
								String mongoid = null;
								String action = null;
								if(null != notificationxcData)
								{
									mongoid = notificationxcData.get_id();
									action = notificationxcData.getAction();
								}

								//图片
								ImgItemwithId image = starNotificationItem.getImage();

								String web_page = starNotificationItem.getWeb_page();
								Logger.LOG(TAG, ">>>>>_id =="+_id);
								Logger.LOG(TAG, ">>>>>title =="+title);
								Logger.LOG(TAG, ">>>>>text =="+text);
								Logger.LOG(TAG, ">>>>>type =="+type);
								Logger.LOG(TAG, ">>>>>starid =="+starid);
								Logger.LOG(TAG, ">>>>>mongoid =="+mongoid);
								Logger.LOG(TAG, ">>>>>action =="+action);
								Logger.LOG(TAG, ">>>>>data =="+Arrays.toString(data));
								Logger.LOG(TAG, ">>>>>web_page =="+web_page);
								if(image != null)
								{
									Logger.LOG(TAG, ">>>>>image =="+image.toString());
								}
								// Cached per sid, so the next onViewCreated can show it before the
								// network answers.
								HomepageStarNotificationParamSharedPreference.getInstance().setHomePageNotification(context, starInfoListItem.getSid(), starNotificationItem);


							}
							else
							{
								Logger.LOG(TAG, ">>>>>=======starNotificationItem == null>>>>>>");
							}

						}
						else
						{
							Logger.LOG(TAG, ">>>>>=======首页notification为空，模块没有开启>>>>>>");
						}

						//下一个行程，取列表的第一个
						if(null != response.xingcheng_now)
						{
							Logger.LOG(TAG, ">>>>>=======下一个行程非空，模块开启>>>>>>");
							// Needs a non-empty list. Only list[0] is kept, together with the
							// response's sys_time, and both are cached per sid.
							if(null != response.xingcheng_now.list && response.xingcheng_now.list.length > 0)
							{
								Logger.LOG(TAG, ">>>==response.xingcheng_now.list != null>>>>>>");
								//行程item置入列表
								HomePageStarListItem starHomePagePlanNext = new HomePageStarListItem();
								starHomePagePlanNext.setItemType(2);
								homePageFeedListItemArrayListTemp.add(starHomePagePlanNext);




								currentStarPlanMonthListItem = response.xingcheng_now.list[0];
								sysTime = response.xingcheng_now.sys_time;

								HomepageStarPlanMonthNowParamSharedPreference.getInstance().setStarPlanMonthListItem(context, starInfoListItem.getSid(), currentStarPlanMonthListItem);
								HomepageStarPlanMonthNowParamSharedPreference.getInstance().setSystemTime(context, starInfoListItem.getSid(), sysTime);
							}
							else
							{
								Logger.LOG(TAG, ">>>==response.xingcheng_now.list == null>>>>>>");
							}

						}
						else
						{
							Logger.LOG(TAG, ">>>>>=======下一个行程为空，模块没有开启>>>>>>");
						}


						//直播间，首页中显示一个直播间
						if(null != response.liveroom)
						{
							Logger.LOG(TAG, ">>>>>=======前线直播间非空，模块开启>>>>>>");
							// This local hides the field of the same name, hence the explicit
							// outer-class assignment below.
							GetLiveRoomSingleStaticResponse   homePageLiveRoom = response.liveroom;

							if(null != homePageLiveRoom )
							{
								Logger.LOG(TAG, ">>>==homePageLiveRoom != null>>>>>>");
								//直播间item置入列表
								HomePageStarListItem starHomePageAudioLive = new HomePageStarListItem();
								starHomePageAudioLive.setItemType(3);
								homePageFeedListItemArrayListTemp.add(starHomePageAudioLive);
								MainFragmentstarPersonalHomePage.this.homePageLiveRoom = homePageLiveRoom;
								
								
								HomepageStarLiveRoomParamSharedPreference.getInstance().setHomePageLiveRoom(context, starInfoListItem.getSid(), homePageLiveRoom);


							}
							else
							{
								Logger.LOG(TAG, ">>>==homePageLiveRoom == null>>>>>>");
							}

						}
						else
						{
							Logger.LOG(TAG, ">>>>>=======前线直播间为空，模块没有开启>>>>>>");
						}



						//所有动态, 包括新闻、图集以及视频
						if(null != response.feedlist)
						{
							Logger.LOG(TAG, ">>>>>=======feedlist非空，模块开启>>>>>>");
							HomePageGetFeedListV2Response homePageGetFeedListV2Response = response.feedlist;
							if(null != homePageGetFeedListV2Response)
							{
								Logger.LOG(TAG, ">>>==homePageGetFeedListV2Response != null>>>>>>");
								// allcount is set even when the list is empty, and it is cached
								// below together with the staging list.
								HomePageStarListItem[] homePageFeedListItemList = homePageGetFeedListV2Response.list;
								allcount = homePageGetFeedListV2Response.allcount;
								if(null != homePageFeedListItemList && homePageFeedListItemList.length > 0)
								{
									Logger.LOG(TAG, ">>>==homePageFeedListItemList != null>>>>>>");
									// With allcount 7 and 7 items the whole feed arrived, so
									// INIT_ALL_DATA_FINISH offers pull-down only; allcount 25 with
									// 10 items leaves pull-up on.
									if(homePageFeedListItemList.length == allcount)
									{
										loadFinish = true;
									}

									HomePageStarListItem  homePageFeedListItem = null;


									int type;
									String public_time; 
									StarPlanNews data_news ;
									StarPlanPhoto data_image;
									StarPlanVideo data_video;

									for(int i = 0; i < homePageFeedListItemList.length; i++)
									{
										homePageFeedListItem = homePageFeedListItemList[i];
										type = homePageFeedListItem.getType();
										// offset takes the first item's public_time whatever its
										// type, even a type the switch below drops.
										public_time = homePageFeedListItem.getPublic_time();
										data_news = homePageFeedListItem.getData_news();
										data_image = homePageFeedListItem.getData_image();
										data_video = homePageFeedListItem.getData_video();

										//第一个数据的时间作为加载更多的依据
										if(i == 0)
										{
											Logger.LOG(TAG, ">>>>>>>>>>>> i ==0>>>>>>>>");
											offset = public_time;
										}
										else
										{
											Logger.LOG(TAG, ">>>>>>>>>>>> i =="+i);
										}
										Logger.LOG(TAG, ">>>==type =="+type);
										Logger.LOG(TAG, ">>>==public_time =="+public_time);
										Logger.LOG(TAG, ">>>==data_news =="+data_news);
										Logger.LOG(TAG, ">>>==data_image =="+data_image);
										Logger.LOG(TAG, ">>>==data_video =="+data_video);
										// Server feed types map to list row types: 1 news becomes
										// 5, 2 photo becomes 4, 3 video becomes 6; any other type
										// is not added.
										switch(type)
										{
										case 1:
										{
											Logger.LOG(TAG, ">>>>>>>>>==feed_type_news ==");
											homePageFeedListItem.setItemType(5);
											homePageFeedListItemArrayListTemp.add(homePageFeedListItem);
										}
										break;
										case 2:
										{
											Logger.LOG(TAG, ">>>>>>>>>==feed_type_photo ==");
											homePageFeedListItem.setItemType(4);
											homePageFeedListItemArrayListTemp.add(homePageFeedListItem);
										}
										break;
										case 3:
										{
											Logger.LOG(TAG, ">>>>>>>>>==feed_type_video ==");
											homePageFeedListItem.setItemType(6);
											homePageFeedListItemArrayListTemp.add(homePageFeedListItem);
										}
										break;
										}
									}

								}
								else
								{
									Logger.LOG(TAG, ">>>==homePageFeedListItemList == null>>>>>>");
								}
								// Written only when feedlist is present, so without it the
								// previous cached list stays. The stored list includes the header
								// placeholders, which is why the cache path skips itemType 0 to 3
								// when picking offset.
								HomepageStarFeedListV2ParamSharedPreference.getInstance().setHomePageFeedListItemArrayList(context, starInfoListItem.getSid(), homePageFeedListItemArrayListTemp);
								HomepageStarFeedListV2ParamSharedPreference.getInstance().setAllcount(context, allcount);
							}
							else
							{
								Logger.LOG(TAG, ">>>==homePageGetFeedListV2Response == null>>>>>>");
							}

						}
						else
						{
							Logger.LOG(TAG, ">>>>>=======feedlist为空，模块没有开启>>>>>>");
						}

						
						// Sent for any non-null response, even one with no modules, in which case
						// staging holds only the cover row.
						handler.sendEmptyMessage(INIT_ALL_DATA_FINISH);
					}
					else
					{
						Logger.LOG(TAG, ">>>>======response == null>>>>>");
						// A null response records the taskid and a mode-specific code, then sends
						// INIT_NO_RESULT in both modes: taskid 400 gives "400_10100" on the first
						// load and "400_10101" on a pull-down.
						switch(currentMode)
						{
						case MODE_INIT_REFRESH:
						{
							initAllDataErrorcode =  taskId+"_"+10100;
						}
						break;
						case MODE_PULL_DOWN_REFRESH:
						{
							initAllDataErrorcode =  taskId+"_"+10101;
						}
						break;
						}



						handler.sendEmptyMessage(INIT_NO_RESULT);

					}

				}

				@Override
				public void onRestException(RestException e) {
					// The error code picks the message, and within each case currentMode picks the
					// recorded suffix. Codes 10098 and 10099 share suffixes 10103 and 10104, and
					// 10097 and 10094 share 10106 and 10107.
					int errorcode = e.getCode();
					switch (errorcode) {

					// 10115 opens the login screen. 10114 takes the default path below.
					case 10115:
					{
						Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
						
						handler.sendEmptyMessage(USER_UN_LOGIN);
						
					}
					break;
					case 10096:
					{
						Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
						switch(currentMode)
						{
						case MODE_INIT_REFRESH:
						{
							initAllDataErrorcode =  taskId+"_"+10109;
						}
						break;
						case MODE_PULL_DOWN_REFRESH:
						{
							initAllDataErrorcode =  taskId+"_"+10110;
						}
						break;
						}



						handler.sendEmptyMessage(INIT_NO_RESULT);

					}
					break;
					case 10098:
					{
						Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
						switch(currentMode)
						{
						case MODE_INIT_REFRESH:
						{
							initAllDataErrorcode =  taskId+"_"+10103;
						}
						break;
						case MODE_PULL_DOWN_REFRESH:
						{
							initAllDataErrorcode =  taskId+"_"+10104;
						}
						break;
						}

						handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
					}
					break;
					case 10099:
					{
						Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
						switch(currentMode)
						{
						case MODE_INIT_REFRESH:
						{
							initAllDataErrorcode =  taskId+"_"+10103;
						}
						break;
						case MODE_PULL_DOWN_REFRESH:
						{
							initAllDataErrorcode =  taskId+"_"+10104;
						}
						break;
						}

						handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
					}
					break;

					case 10097:
					{
						Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
						switch(currentMode)
						{
						case MODE_INIT_REFRESH:
						{
							initAllDataErrorcode =  taskId+"_"+10106;
						}
						break;
						case MODE_PULL_DOWN_REFRESH:
						{
							initAllDataErrorcode =  taskId+"_"+10107;
						}
						break;
						}

						handler.sendEmptyMessage(INIT_NETWORK_ERROR);
					}
					break;

					case 10094:
					{
						Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
						switch(currentMode)
						{
						case MODE_INIT_REFRESH:
						{
							initAllDataErrorcode =  taskId+"_"+10106;
						}
						break;
						case MODE_PULL_DOWN_REFRESH:
						{
							initAllDataErrorcode =  taskId+"_"+10107;
						}
						break;
						}

						handler.sendEmptyMessage(INIT_NETWORK_ERROR);

					}
					break;
					// Unlisted codes leave initAllDataErrorcode at "-1" and show the network-error
					// view.
					default:
					{
						handler.sendEmptyMessage(INIT_NETWORK_ERROR);
					}
					break;
					}
				}

			});
		}
	}

	/**
	 * Requests the next feed page with the init's offset and the page size, and appends the mapped
	 * items to the staging list behind the rows already there.
	 */
	class LoadMoreHomePageDataTask extends Thread
	{
		private int taskId;
		public int getTaskId() {
			return taskId;
		}

		public void setTaskId(int taskId) {
			this.taskId = taskId;
		}

		public LoadMoreHomePageDataTask(int taskId)
		{
			this.taskId = taskId;
		}
		public void run() 
		{
			super.run();

			String channelId;
			String imei;
			String mac;
			int sid;
			// These locals hide the fields. The page value comes from the outer field after its
			// pre-increment, which writes the field before the request so the failure messages can
			// restore it with page--.
			int page;
			int count;


			channelId =    IdolUtil.getChanelId(context.getApplicationContext());
			imei = IdolUtil.getIMEI(context.getApplicationContext());
			mac = IdolUtil.getMac(context.getApplicationContext());
			//设置明星sid
			sid = starInfoListItem.getSid();
			//页数
			page = ++MainFragmentstarPersonalHomePage.this.page;
			//每页数据条数
			count = MainFragmentstarPersonalHomePage.this.count;

			// offset stays fixed across pages; only page changes between successive pull-ups.
			HomePageGetFeedListV2Request homePageGetFeedListV2Request = new HomePageGetFeedListV2Request.Builder(channelId, imei, mac, sid, page, count, offset, 2).create();

			//发起网络请求
			restHttpUtil.request(homePageGetFeedListV2Request, new ResponseListener<HomePageGetFeedListV2Response>() {

				@Override
				public void onComplete(HomePageGetFeedListV2Response response) {

					if(response != null)
					{
						Logger.LOG(TAG, ">>>>>=======response != null>>>>>>");
						HomePageStarListItem[] homePageFeedListItemList = response.list;
						// An empty or missing list counts as no result, which undoes the page
						// increment.
						if(null != homePageFeedListItemList && homePageFeedListItemList.length > 0)
						{
							Logger.LOG(TAG, ">>>==homePageFeedListItemList != null>>>>>>");

							HomePageStarListItem  homePageFeedListItem = null;
							int type;
							String public_time; 
							StarPlanNews data_news ;
							StarPlanPhoto data_image;
							StarPlanVideo data_video;
							for(int i = 0; i < homePageFeedListItemList.length; i++)
							{
								homePageFeedListItem = homePageFeedListItemList[i];
								type = homePageFeedListItem.getType();
								public_time = homePageFeedListItem.getPublic_time();
								data_news = homePageFeedListItem.getData_news();
								data_image = homePageFeedListItem.getData_image();
								data_video = homePageFeedListItem.getData_video();
								Logger.LOG(TAG, ">>>==type =="+type);
								Logger.LOG(TAG, ">>>==public_time =="+public_time);
								Logger.LOG(TAG, ">>>==data_news =="+data_news);
								Logger.LOG(TAG, ">>>==data_image =="+data_image);
								Logger.LOG(TAG, ">>>==data_video =="+data_video);

								// Same type mapping as the init task; unknown types are skipped,
								// but the page still counts as loaded.
								switch(type)
								{
								case 1:
								{
									Logger.LOG(TAG, ">>>>>>>>>==feed_type_news ==");
									homePageFeedListItem.setItemType(5);
									homePageFeedListItemArrayListTemp.add(homePageFeedListItem);
								}
								break;
								case 2:
								{
									Logger.LOG(TAG, ">>>>>>>>>==feed_type_photo ==");
									homePageFeedListItem.setItemType(4);
									homePageFeedListItemArrayListTemp.add(homePageFeedListItem);
								}
								break;
								case 3:
								{
									Logger.LOG(TAG, ">>>>>>>>>==feed_type_video ==");
									homePageFeedListItem.setItemType(6);
									homePageFeedListItemArrayListTemp.add(homePageFeedListItem);
								}
								break;
								}
							}
							// Sent for any non-empty list, even if every item had an unmapped
							// type.
							handler.sendEmptyMessage(LOAD_MORE_DATA_FINISH);

						}
						else
						{
							Logger.LOG(TAG, ">>>>>>=====homePageFeedListItemList == null>>>>>");
							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						}

					}
					else
					{
						Logger.LOG(TAG, ">>>>======response == null>>>>>");
						// currentMode only ever holds one of these two values, and both branches
						// send the same code, here and in the error cases below.
						switch(currentMode)
						{
						case MODE_INIT_REFRESH:
						{
							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						}
						break;
						case MODE_PULL_DOWN_REFRESH:
						{
							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						}
						break;
						}



					}

				}

				@Override
				public void onRestException(RestException e) {
					int errorcode = e.getCode();
					// Every load-more error except 10115 ends in a LOAD_MORE message, and unlisted
					// codes count as network errors.
					switch (errorcode) {

					case 10115:
					{
						Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
						
						handler.sendEmptyMessage(USER_UN_LOGIN);
						
					}
					break;
					case 10096:
					{
						Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
						switch(currentMode)
						{
						case MODE_INIT_REFRESH:
						{
							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						}
						break;
						case MODE_PULL_DOWN_REFRESH:
						{
							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);

						}
						break;
						}


					}
					break;
					case 10098:
					{
						Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
						switch(currentMode)
						{
						case MODE_INIT_REFRESH:
						{
							handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
						}
						break;
						case MODE_PULL_DOWN_REFRESH:
						{
							handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);

						}
						break;
						}


					}
					break;
					case 10099:
					{
						Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
						switch(currentMode)
						{
						case MODE_INIT_REFRESH:
						{
							handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
						}
						break;
						case MODE_PULL_DOWN_REFRESH:
						{
							handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
						}
						break;
						}


					}
					break;

					case 10097:
					{
						Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
						switch(currentMode)
						{
						case MODE_INIT_REFRESH:
						{
							handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						}
						break;
						case MODE_PULL_DOWN_REFRESH:
						{
							handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						}
						break;
						}




					}
					break;

					case 10094:
					{
						Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
						switch(currentMode)
						{
						case MODE_INIT_REFRESH:
						{
							handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						}
						break;
						case MODE_PULL_DOWN_REFRESH:
						{
							handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						}
						break;
						}

					}
					break;
					default:
					{
						handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
					}
					break;
					}
				}

			});
		}
	}

	/**
	 * Triggers the same automatic pull-down as the cached path of onViewCreated, but only when the
	 * network is up; other actions are ignored.
	 */
	class MainPageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String  action = intent.getAction();
			if (action.equals("tab_home_page_auto_refresh")) {
				if(IdolUtil.checkNet(context))
				{					
					// 下面设置模式
					pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
					// Pull-from-start is set and the list scrolled to the top before refreshing,
					// so the posted refresh runs as a pull-down.
					pullToRefreshListView.getRefreshableView().setSelection(0);
					//开始自动模拟下拉刷新效果效果
					handler.postDelayed(new Runnable() {  
						@Override  
						public void run() {  
							pullToRefreshListView.setRefreshing(false);  
						}  
					}, TIMER_SHEDULE_PERIOD); 

				}
			}  

		}  
	} 



}
