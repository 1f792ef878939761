/*
 * Shows a feed that mixes a carousel, a grid of QuanziNew items and a list of QuanziHuatiMessage
 * rows in one pull-to-refresh ListView, all filled from one homepage request. When the view is
 * created it restores the lists and server time from
 * MainFragmentMainQuanziNewParamSharedPreference; if the carousel and quanzi lists are both
 * non-empty it shows them at once and then refreshes, otherwise it starts InitQuanziDataListTask.
 * That thread fills the temp lists from the response, saves them, and sends a message code to the
 * handler, whose doHandlerStuff copies the temp lists into the adapter's lists or shows an error.
 * A broadcast receiver removes deleted messages and can trigger a refresh.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.QuanziHuatiLunbotu;
import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.apis.v2.QuanziGetHuatiHomepageNewRequest;
import com.ixrivex.android.apis.v2.QuanziGetHuatiHomepageNewResponse;
import com.ixrivex.android.apis.v2.QuanziGetNewHuatiListResponse;
import com.ixrivex.android.apis.v2.QuanziGetNewLunbotuResponse;
import com.ixrivex.android.apis.v2.QuanziGetNewQuanziListResponse;
import com.ixrivex.android.config.sharedpreference.api.MainFragmentMainQuanziNewParamSharedPreference;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFragmentMainQuanziNew extends Fragment {
	private static final String TAG = "MainFragmentMainQuanziNew";
	/**
	 * The request thread carries one of these two modes, and on failure it uses the mode to choose
	 * between the initial-load codes, which show the full-screen error view, and the pull-down
	 * codes, which only end the refresh and show a toast.
	 */
	private static final int MODE_INIT_REFRESH = 10;
	private static final int MODE_PULL_DOWN_REFRESH = 11;

	/**
	 * Sent by the request thread once the response has been stored in the temp lists; handling it
	 * is the only step that changes what the adapter displays after a network load.
	 */
	private static final int INIT_QUANZI_TV_DATA_FINISH = 1041;
	
	// 初始化时，没有返回数据
	private static final int INIT_NO_RESULT = 1077;
	// 初始化时，网络异常
	private static final int INIT_NETWORK_ERROR = 1014;
	// 初始化时，请求超时
	private static final int INIT_TIMEOUT_ERROR = 1089;

	// 下拉刷新时，没有返回数据
	private static final int PULL_TO_REFRESH_NO_RESULT = 1037;
	// 下拉刷新时，网络异常
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;
	// 下拉刷新时，请求超时
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;

	// 加载更多时，没有返回数据
	private static final int LOAD_MORE_NO_RESULT = 1008;
	// 加载更多时，网络异常
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	// 加载更多时，请求超时
	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
	// 用户没有登陆
	private static final int USER_UN_LOGIN = 17441;

	/**
	 * Set in onViewCreated to the application context, not the activity, so starting an activity
	 * from it needs FLAG_ACTIVITY_NEW_TASK (see USER_UN_LOGIN).
	 */
	private Context context;
	private RestHttpUtil restHttpUtil;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private MainFragmentMainQuanziNewAdapter mainFragmentMainQuanziNewAdapter;
	private ImageView refreshImageView;
	/**
	 * The three counts are copied from each section's allcount in the response and saved to
	 * preferences next to their lists.
	 */
	private int quanziGetNewLunbotuAllcount;
	private int quanziNewAllcount;
	private int huatiNewAllcount;
	private View emptyView;
	private TextView emptyTextView;
	private ImageView emptyImageView;
	private ImageManager imageManager;
	/**
	 * Set just before a request from the retry tap or a pull-down; the request thread keeps its
	 * own copy of the mode it was started with.
	 */
	private int currentMode = MODE_INIT_REFRESH;
	private int deviceWidth;
	private int deviceHeight;
	private float density;
	private RelativeLayout rootviewRelativeLayout;
	private MainQuanziNewReceiver mainQuanziNewReceiver;
	private LinearLayout errorLinearLayout;
	/**
	 * Server time from the latest response, or from the cache on startup, and handed to the
	 * adapter with the lists.
	 */
	private String sysTime;
	
	/**
	 * Each section has a pair of lists. The adapter is built on the non-temp lists; the request
	 * thread appends only to the temp lists, and the temp contents are copied across only in the
	 * INIT_QUANZI_TV_DATA_FINISH step. The temp lists are cleared before each request, because the
	 * thread appends to them.
	 */
	private ArrayList<QuanziHuatiLunbotu> quanziHuatiLunbotuArrayList = new ArrayList<QuanziHuatiLunbotu>();
	private ArrayList<QuanziHuatiLunbotu> quanziHuatiLunbotuTempArrayList = new ArrayList<QuanziHuatiLunbotu>();
	private ArrayList<QuanziNew> quanziNewArrayList = new ArrayList<QuanziNew>();
	private ArrayList<QuanziNew> quanziNewTempArrayList = new ArrayList<QuanziNew>();
	private ArrayList<QuanziHuatiMessage> huatiNewArrayList = new ArrayList<QuanziHuatiMessage>();
	private ArrayList<QuanziHuatiMessage> huatiNewTempArrayList = new ArrayList<QuanziHuatiMessage>();

	/**
	 * WeakReferenceHandler keeps only a weak reference to the fragment and passes each message on
	 * to doHandlerStuff.
	 */
	myHandler handler = new myHandler(this);
	private static class myHandler extends WeakReferenceHandler<MainFragmentMainQuanziNew> {
		public myHandler(MainFragmentMainQuanziNew mainFragmentMainQuanziNew) {
			super(mainFragmentMainQuanziNew);
		}
		@Override
		public void handleMessage(
				MainFragmentMainQuanziNew mainFragmentMainQuanziNew, Message msg) {
			mainFragmentMainQuanziNew.doHandlerStuff(msg);
		}
	}
	/**
	 * Runs the UI step for each message code. The three initial-load failure codes show the error
	 * view with a matching image and text, stop the spinner and reveal the list. The pull-down and
	 * load-more codes only end the pull header, with a toast for network or timeout errors. The
	 * success code rebuilds the displayed lists.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case INIT_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++初始化时，没有返回数据>>>>");
			// Attaching emptyView here is what shows the error panel, and its click handler (set
			// up in onViewCreated) starts a retry.
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),R.drawable.idol_access_data_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
			mainFragmentMainQuanziNewAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		case INIT_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++初始化时，网络异常>>>>");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
			mainFragmentMainQuanziNewAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		case INIT_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++初始化时，请求超时>>>>");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry));
			mainFragmentMainQuanziNewAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		case PULL_TO_REFRESH_NO_RESULT:
			Logger.LOG(TAG, ">>>>+++++下拉刷新时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			
			UIHelper.ToastMessage(
					context,
					context.getResources().getString(
							R.string.idol_on_refresh_network_error));	
			break;
		case PULL_TO_REFRESH_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(
					context,
					context.getResources().getString(
							R.string.idol_on_network_timeout_error_retry_later));	
			break;
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++加载更多时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++加载更多时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();

			UIHelper.ToastMessage(
					context,
					context.getResources().getString(
							R.string.idol_load_more_network_error));	
			break;
		case LOAD_MORE_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++加载更多时，请求超时>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(
					context,
					context.getResources().getString(
							R.string.idol_on_network_timeout_error_retry_later));	
			break;


		// Copies the temp lists into the lists the adapter holds, then builds the message list
		// with marker rows in front. With a non-empty quanzi list and five messages the result is
		// nine rows with main item types 0, 1, 2, 3, 4, 4, 4, 4, 4. With an empty quanzi list it
		// is seven rows: 0, 3 and then five 4s.
		case INIT_QUANZI_TV_DATA_FINISH:
			Logger.LOG(TAG, ">>>>++++++++++初始化数据完成>>>>");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			
			if (quanziHuatiLunbotuArrayList != null
					&& quanziHuatiLunbotuArrayList.size() != 0) {
				quanziHuatiLunbotuArrayList.clear();
			}

			// The copy goes element by element into the existing list object, so the adapter keeps
			// the same list it was built with.
			for (int i = 0; i < quanziHuatiLunbotuTempArrayList.size(); i++) {
				quanziHuatiLunbotuArrayList.add(quanziHuatiLunbotuTempArrayList.get(i));
			}
			if (quanziNewArrayList != null
					&& quanziNewArrayList.size() != 0) {
				quanziNewArrayList.clear();
			}

			for (int i = 0; i < quanziNewTempArrayList.size(); i++) {
				quanziNewArrayList.add(quanziNewTempArrayList.get(i));
			}
			
			if (huatiNewArrayList != null
					&& huatiNewArrayList.size() != 0) {
				huatiNewArrayList.clear();
			}


			// Every marker is inserted at index 0, so they are added in reverse of the display
			// order: type 3 first and type 0 last, which leaves the order 0, 1, 2, 3.
			QuanziHuatiMessage huatiNewTitle = new QuanziHuatiMessage();
			huatiNewTitle.setMainItemType(3);
			huatiNewTempArrayList.add(0, huatiNewTitle);
			
			// The two quanzi marker rows depend on quanziNewArrayList, which is why the quanzi
			// copy above has to run before this check.
			if (quanziNewArrayList != null && quanziNewArrayList.size() > 0) {
				Logger.LOG(TAG, ">>>>>>++++++quanziNewArrayList != null>>>>>>");
				QuanziHuatiMessage quanziNew = new QuanziHuatiMessage();
				quanziNew.setMainItemType(2);
				huatiNewTempArrayList.add(0, quanziNew);
				QuanziHuatiMessage quanziNewTitle = new QuanziHuatiMessage();
				quanziNewTitle.setMainItemType(1);
				huatiNewTempArrayList.add(0, quanziNewTitle);
			}else{
				Logger.LOG(TAG, ">>>>>>++++++quanziNewArrayList == null>>>>>>");
			}
			
			QuanziHuatiMessage quanziHuatiViewPager = new QuanziHuatiMessage();
			quanziHuatiViewPager.setMainItemType(0);
			huatiNewTempArrayList.add(0, quanziHuatiViewPager);
			
			for (int i = 0; i < huatiNewTempArrayList.size(); i++) {
				huatiNewArrayList.add(huatiNewTempArrayList.get(i));
			}
			
			
			// The setters receive the same list objects the adapter already holds;
			// notifyDataSetChanged then redraws the rows.
			mainFragmentMainQuanziNewAdapter.setSysTime(sysTime);
			mainFragmentMainQuanziNewAdapter.setQuanziHuatiLunbotuArrayList(quanziHuatiLunbotuArrayList);
			mainFragmentMainQuanziNewAdapter.setQuanziNewArrayList(quanziNewArrayList);
			mainFragmentMainQuanziNewAdapter.setHuatiNewArrayList(huatiNewArrayList);
			mainFragmentMainQuanziNewAdapter.notifyDataSetChanged();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);

			
			// Ends the pull header when this load came from a pull-down. The spinner and list
			// visibility were reset above for the initial load.
			pullToRefreshListView.onRefreshComplete();
			break;
		
			
			
		// Sent for REST error code 10115 whatever the mode. It opens MainWelActivity with "from"
		// set to FROM_USER_UN_LOGIN.
		case USER_UN_LOGIN:
			Logger.LOG(TAG, ">>>>++++++++++用户未登录>>>>");
			Intent intent = new Intent();
			intent.setClass(context, MainWelActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		}

	}
	public static MainFragmentMainQuanziNew newInstance() {
		return new MainFragmentMainQuanziNew();
	}

	/**
	 * Any arguments bundle is attached with setArguments; the code shown here does not read it
	 * back.
	 */
	public static MainFragmentMainQuanziNew newInstance(Bundle bundle) {
		MainFragmentMainQuanziNew f = new MainFragmentMainQuanziNew();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>++++++onCreate>>>>");
	}

	/**
	 * Only inflates the layout; views are looked up in onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.LOG(TAG, ">>>>++++++onCreateView>>>>");
		return inflater.inflate(R.layout.main_fragment_tab_quanzi_new, container,
				false);
	}

	/**
	 * Wires up the views, the retry tap, the pull-down refresh, the scroll busy flag and the
	 * broadcast receiver, then either shows cached data or starts the first request. It stores the
	 * application context first, because every later step uses it.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>+++++onViewCreated>>>>");

		context = getActivity().getApplicationContext();
		restHttpUtil = RestHttpUtil.getInstance(context);
		// density and the display width and height are stored in fields here; nothing else in this
		// class reads them.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		deviceHeight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		imageManager = IdolApplication.getImageLoader();

		rootviewRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.rl_rootview);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);
		restHttpUtil = RestHttpUtil.getInstance(context);

		// Until data or an error arrives, the spinning refresh image is shown and the list is
		// hidden. Every success and initial-failure path reverses both of these.
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.refresh_anim);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animation.setInterpolator(linearInterpolator);
		refreshImageView.startAnimation(animation);
		refreshImageView.setVisibility(View.VISIBLE);
		pullToRefreshListView.setVisibility(View.INVISIBLE);

		// Inflated with no parent and attached to the list only through setEmptyView in the
		// initial-failure branches.
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error,
				null);
		emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout = (LinearLayout) emptyView
				.findViewById(R.id.ll_error);
		// A tap on the error panel restarts an initial load, bringing the spinner back and hiding
		// the list while the request runs.
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>++++++errorLinearLayout onClick>>>>>>");
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.refresh_anim);
				LinearInterpolator linearInterpolator = new LinearInterpolator();
				animation.setInterpolator(linearInterpolator);
				refreshImageView.startAnimation(animation);
				refreshImageView.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.INVISIBLE);

				if (IdolUtil.checkNet(context)) {
					
					// The request thread only appends, so the temp lists must be emptied first or
					// the old items would appear twice.
					if (quanziHuatiLunbotuTempArrayList != null && quanziHuatiLunbotuTempArrayList.size() > 0) {
						quanziHuatiLunbotuTempArrayList.clear();
					}
					
					if (quanziNewTempArrayList != null && quanziNewTempArrayList.size() > 0) {
						quanziNewTempArrayList.clear();
					}
					
					if (huatiNewTempArrayList != null && huatiNewTempArrayList.size() > 0) {
						huatiNewTempArrayList.clear();
					}
					
					currentMode = MODE_INIT_REFRESH;
					mainFragmentMainQuanziNewAdapter.setNeedRefresh(true);
					startInitQuanziDataListTask(currentMode);
				} else {
					// Without a network no request is made; the same initial network-error view is
					// shown again.
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});

		// Removes the divider and makes the cache color hint and the selector transparent.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		
		mainFragmentMainQuanziNewAdapter = new MainFragmentMainQuanziNewAdapter(context, quanziHuatiLunbotuArrayList, quanziNewArrayList, huatiNewArrayList);
		listView.setAdapter(mainFragmentMainQuanziNewAdapter);

		// Sets the adapter's busy flag while the user is flinging or dragging, and clears it when
		// scrolling stops. Each stop then calls notifyDataSetChanged so the visible rows are bound
		// again with busy off.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mainFragmentMainQuanziNewAdapter.setBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainFragmentMainQuanziNewAdapter.setBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mainFragmentMainQuanziNewAdapter.setBusy(false);
					mainFragmentMainQuanziNewAdapter.notifyDataSetChanged();
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		
		// Only the pull-from-start gesture is enabled, so pulling down is the sole refresh
		// gesture; the pull-up callback just logs.
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Logger.LOG(TAG, ">>>>++++++onPullDownToRefresh>>>>");


						// Works like the retry tap but in MODE_PULL_DOWN_REFRESH. A failure leaves
						// the current rows in place and shows a toast instead of the error view.
						if (IdolUtil.checkNet(context)) {
							
							if (quanziHuatiLunbotuTempArrayList != null && quanziHuatiLunbotuTempArrayList.size() > 0) {
								quanziHuatiLunbotuTempArrayList.clear();
							}
							
							if (quanziNewTempArrayList != null && quanziNewTempArrayList.size() > 0) {
								quanziNewTempArrayList.clear();
							}
							
							if (huatiNewTempArrayList != null && huatiNewTempArrayList.size() > 0) {
								huatiNewTempArrayList.clear();
							}
							
							currentMode = MODE_PULL_DOWN_REFRESH;
							mainFragmentMainQuanziNewAdapter.setNeedRefresh(true);
							startInitQuanziDataListTask(currentMode);
						} else {
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Logger.LOG(TAG, ">>>>++++++onPullUpToRefresh>>>>");


					}
				});

		// This listener and the pull-event listener below only log or do nothing.
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						Logger.LOG(TAG, ">>>>++++++onLastItemVisible>>>>");

					}
				});

		pullToRefreshListView
				.setOnPullEventListener(new OnPullEventListener<ListView>() {

					@Override
					public void onPullEvent(
							PullToRefreshBase<ListView> refreshView,
							State state, Mode direction) {
					}
				});

		// MainQuanziNewReceiver compares these two action strings with the incoming intent's
		// action.
		IntentFilter mainQuanziNewIntentFilter = new IntentFilter();
		mainQuanziNewIntentFilter.addAction("delete_quanzi_huati_detail_done");
		mainQuanziNewIntentFilter.addAction("tab_quanzi_auto_refresh");
		mainQuanziNewReceiver = new MainQuanziNewReceiver();
		// The receiver is registered here and unregistered in onDestroyView.
		context.registerReceiver(mainQuanziNewReceiver,mainQuanziNewIntentFilter);
		
		// These locals have the same names as the fields and hide them. The cached lists here are
		// separate from the temp fields, and of these values only sysTime is written back to its
		// field, further down.
		boolean cacheDataFinish = false;
		
		int quanziGetNewLunbotuAllcount = MainFragmentMainQuanziNewParamSharedPreference.getInstance().getQuanziNewLunbotuAllcount(context);
		ArrayList<QuanziHuatiLunbotu> quanziHuatiLunbotuTempArrayList = MainFragmentMainQuanziNewParamSharedPreference.getInstance().getQuanziNewlunbotuArrayList(context);
		
		int quanziNewAllcount = MainFragmentMainQuanziNewParamSharedPreference.getInstance().getQuanziNewquanziAllcount(context);
		ArrayList<QuanziNew> quanziNewTempArrayList = MainFragmentMainQuanziNewParamSharedPreference.getInstance().getQuanziNewquanziArrayList(context);

		int huatiNewAllcount = MainFragmentMainQuanziNewParamSharedPreference.getInstance().getQuanziNewhuatiAllcount(context);
		ArrayList<QuanziHuatiMessage> huatiNewTempArrayList = MainFragmentMainQuanziNewParamSharedPreference.getInstance().getQuanziNewhuatiArrayList(context);
		
		String sysTime = MainFragmentMainQuanziNewParamSharedPreference.getInstance().getQuanzisystemTime(context);

		Logger.LOG(TAG, ">>>>>>>===" + "quanziGetNewLunbotuAllcount ==" + quanziGetNewLunbotuAllcount);
		Logger.LOG(TAG, ">>>>>>>===" + "quanziNewAllcount ==" + quanziNewAllcount);
		Logger.LOG(TAG, ">>>>>>>===" + "huatiNewAllcount ==" + huatiNewAllcount);
		Logger.LOG(TAG, ">>>>>>>===" + "sysTime ==" + sysTime);
		
		// cacheDataFinish becomes true only when both the cached carousel list and the cached
		// quanzi list are non-empty; the message list may be null or empty. For example, 3
		// carousel items and 0 quanzi items give false, so a network request is made.
		if (quanziHuatiLunbotuTempArrayList != null && quanziHuatiLunbotuTempArrayList.size() > 0) {
			Logger.LOG(TAG, ">>>>>>>===" + "quanziHuatiLunbotuTempArrayList ==" + quanziHuatiLunbotuTempArrayList);
			
			if (quanziNewTempArrayList != null && quanziNewTempArrayList.size() > 0) {
				Logger.LOG(TAG, ">>>>>>>===" + "quanziNewTempArrayList ==" + quanziNewTempArrayList);
				cacheDataFinish = true;
				
				if (huatiNewTempArrayList != null && huatiNewTempArrayList.size() > 0) {
					Logger.LOG(TAG, ">>>>>>>===" + "huatiNewTempArrayList ==" + huatiNewTempArrayList);
				}else{
					Logger.LOG(TAG, ">>>>>>>===" + "huatiNewTempArrayList ==null>>>>>>");
				}
			}else{//else quanziNewTempArrayList != null && quanziNewTempArrayList.size() > 0
				Logger.LOG(TAG, ">>>>>>>===" + "quanziNewTempArrayList == null>>>>>>>");
				cacheDataFinish = false;
			}
			
		}else{//quanziHuatiLunbotuTempArrayList != null && quanziHuatiLunbotuTempArrayList.size() > 0
			Logger.LOG(TAG, ">>>>++++++quanziHuatiLunbotuTempArrayList == null>>>>>");
		}
		
		// Builds the displayed lists from the cache using the same copy and marker steps as
		// INIT_QUANZI_TV_DATA_FINISH.
		if(cacheDataFinish){
			Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
			
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			
			if (quanziHuatiLunbotuArrayList != null
					&& quanziHuatiLunbotuArrayList.size() != 0) {
				quanziHuatiLunbotuArrayList.clear();
			}

			for (int i = 0; i < quanziHuatiLunbotuTempArrayList.size(); i++) {
				quanziHuatiLunbotuArrayList.add(quanziHuatiLunbotuTempArrayList.get(i));
			}
			
			if(quanziNewTempArrayList != null){
				Logger.LOG(TAG, ">>>>>>++++++quanziNewTempArrayList != null>>>>>>");
				if (quanziNewArrayList != null
						&& quanziNewArrayList.size() != 0) {
					quanziNewArrayList.clear();
				}
				  	for (int i = 0; i < quanziNewTempArrayList.size(); i++) {
				  		quanziNewArrayList.add(quanziNewTempArrayList.get(i));
			  		}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++quanziNewTempArrayList == null>>>>>>");
			}
			// If the cached message list is null, no marker rows are added, so the carousel and
			// quanzi rows are not shown either.
			if(huatiNewTempArrayList != null){
				Logger.LOG(TAG, ">>>>>>++++++huatiNewTempArrayList != null>>>>>>");
				if (huatiNewArrayList != null
						&& huatiNewArrayList.size() != 0) {
					huatiNewArrayList.clear();
				}
				// The markers are inserted at index 0 in reverse order, so the rows come out as 0,
				// then 1 and 2 when there are quanzi items, then 3, then the cached messages.
				QuanziHuatiMessage huatiNewTitle = new QuanziHuatiMessage();
				huatiNewTitle.setMainItemType(3);
				huatiNewTempArrayList.add(0, huatiNewTitle);
				
				if (quanziNewArrayList != null && quanziNewArrayList.size() > 0) {
					Logger.LOG(TAG, ">>>>>>++++++quanziNewArrayList != null>>>>>>");
					QuanziHuatiMessage quanziNew = new QuanziHuatiMessage();
					quanziNew.setMainItemType(2);
					huatiNewTempArrayList.add(0, quanziNew);
					QuanziHuatiMessage quanziNewTitle = new QuanziHuatiMessage();
					quanziNewTitle.setMainItemType(1);
					huatiNewTempArrayList.add(0, quanziNewTitle);
				}else{
					Logger.LOG(TAG, ">>>>>>++++++quanziNewArrayList == null>>>>>>");
				}
				
				QuanziHuatiMessage quanziHuatiViewPager = new QuanziHuatiMessage();
				quanziHuatiViewPager.setMainItemType(0);
				huatiNewTempArrayList.add(0, quanziHuatiViewPager);
				
				
			  	for (int i = 0; i < huatiNewTempArrayList.size(); i++) {
			  		huatiNewArrayList.add(huatiNewTempArrayList.get(i));
		  		}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++huatiNewTempArrayList == null>>>>>>");
			}
			
			// A plain sysTime here would refer to the local, so the field is assigned through
			// this.
			this.sysTime = sysTime;
			
			mainFragmentMainQuanziNewAdapter.setSysTime(sysTime);
			mainFragmentMainQuanziNewAdapter.setQuanziHuatiLunbotuArrayList(quanziHuatiLunbotuArrayList);
			mainFragmentMainQuanziNewAdapter.setQuanziNewArrayList(quanziNewArrayList);
			mainFragmentMainQuanziNewAdapter.setHuatiNewArrayList(huatiNewArrayList);
			mainFragmentMainQuanziNewAdapter.notifyDataSetChanged();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			
			pullToRefreshListView.onRefreshComplete();
			
			// With a network, the list jumps to the top and then, 100 ms later,
			// setRefreshing(false) shows the refreshing header. In this pull-to-refresh library
			// that calls the refresh listener, so onPullDownToRefresh fetches fresh data while the
			// cached rows stay on screen.
			if (IdolUtil.checkNet(context)) {
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
				listView.setSelection(0);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullToRefreshListView.setRefreshing(false);
					}
				}, 100);
			}

			
			
		}else{
			Logger.LOG(TAG, ">>>>>>=====必要的模块数据没有全部缓存>>>>>>");
			// Without a complete cache, the spinner stays up until the first request succeeds or
			// fails. Without a network the initial error view is shown instead.
			if (IdolUtil.checkNet(context)) {
				startInitQuanziDataListTask(MODE_INIT_REFRESH);
			}else{
				handler.sendEmptyMessage(INIT_NETWORK_ERROR); 
			}
		}
		

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.LOG(TAG, ">>>>+++++++onActivityCreated>>>>");

	}
	
	/**
	 * The field is set to null after unregistering, so a second call does not unregister again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.LOG(TAG, ">>>>+++++++onDestroyView>>>>");
		if (mainQuanziNewReceiver != null) {
			context.unregisterReceiver(mainQuanziNewReceiver);
			mainQuanziNewReceiver = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>+++++++onDestroy>>>>");
		// Errors here are printed and otherwise ignored so that onDestroy always completes. The
		// receiver is released in onDestroyView.
		try {
			if(mainFragmentMainQuanziNewAdapter != null){
				mainFragmentMainQuanziNewAdapter.destoryTimer();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	


	/**
	 * Each call starts a new thread; the mode only decides which failure codes that thread
	 * reports.
	 */
	public void startInitQuanziDataListTask(int mode) {
		Logger.LOG(TAG, ">>>>startInitQuanziDataListTask>>>>>>>>>>>>>");
		InitQuanziDataListTask initQuanziDataListTask = new InitQuanziDataListTask(mode);
		initQuanziDataListTask.start();
	}

	/**
	 * A background thread that sends the homepage request and puts the response into the
	 * fragment's temp lists and count fields. Every outcome reaches the UI as a message code sent
	 * to the handler.
	 */
	class InitQuanziDataListTask extends Thread {
		private int mode;

		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public InitQuanziDataListTask(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			super.run();

			// Channel id, IMEI and MAC are read from the application context and passed into the
			// request builder.
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			Logger.LOG(TAG, ">>>>>>++++++channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>>++++++imei ==" + imei);
			Logger.LOG(TAG, ">>>>>>++++++mac ==" + mac);

			QuanziGetHuatiHomepageNewRequest quanziGetHuatiHomepageNewRequest = new QuanziGetHuatiHomepageNewRequest.Builder(
					channelId, imei, mac).create();
			restHttpUtil.request(quanziGetHuatiHomepageNewRequest,
					new ResponseListener<QuanziGetHuatiHomepageNewResponse>() {

						@Override
						public void onComplete(
								QuanziGetHuatiHomepageNewResponse response) {
							// A non-null response is treated as success even if some sections are
							// null. The quanzi and message sections are each skipped when null,
							// and the carousel section is read directly.
							if (response != null) {
								Logger.LOG(TAG,
										">>>>>>++++++QuanziGetHuatiHomepageNewResponse != null");
								QuanziGetNewLunbotuResponse quanziGetNewLunbotuResponse = response.lunbotu;
								QuanziGetNewQuanziListResponse quanziGetNewQuanziListResponse = response.quanzi_list;
								QuanziGetNewHuatiListResponse quanziGetNewHuatiListResponse = response.message_list;
								String sysTime = response.sys_time;
								MainFragmentMainQuanziNew.this.sysTime = sysTime;
								Logger.LOG(TAG,
										">>>>>>++++++quanziGetNewLunbotuResponse ==" + quanziGetNewLunbotuResponse);
								Logger.LOG(TAG,
										">>>>>>++++++quanziGetNewQuanziListResponse ==" + quanziGetNewQuanziListResponse);
								Logger.LOG(TAG,
										">>>>>>++++++quanziGetNewHuatiListResponse ==" + quanziGetNewHuatiListResponse);
								Logger.LOG(TAG,
										">>>>>>++++++sysTime ==" + sysTime);
								

								quanziGetNewLunbotuAllcount = quanziGetNewLunbotuResponse.allcount;
								QuanziHuatiLunbotu[] quanziHuatiLunbotuList = quanziGetNewLunbotuResponse.list;
								for (int i = 0; i < quanziHuatiLunbotuList.length; i++) {
									quanziHuatiLunbotuTempArrayList.add(quanziHuatiLunbotuList[i]);
								}
								Logger.LOG(TAG,
										">>>>>>++++++quanziGetNewLunbotuAllcount ==" + quanziGetNewLunbotuAllcount);
								Logger.LOG(TAG,
										">>>>>>++++++quanziHuatiLunbotuTempArrayList ==" + String.valueOf(quanziHuatiLunbotuTempArrayList));

								
								if(quanziGetNewQuanziListResponse != null){
									Logger.LOG(TAG,
											">>>>>>++++++quanziGetNewQuanziListResponse !=null>>>>>>");	
									
									quanziNewAllcount = quanziGetNewQuanziListResponse.allcount;
									QuanziNew[] quanziNewList = quanziGetNewQuanziListResponse.list;
									// The first three items get view types 1, 2 and 3. Each later
									// item gets 4, 5 or 6 from i % 3. For example, i = 3 gives 0
									// and so 4, i = 4 gives 5, i = 5 gives 6, and i = 7 gives 1
									// and so 5.
									for (int i = 0; i < quanziNewList.length; i++) {
										QuanziNew quanziNew = quanziNewList[i];
										if(i == 0){
											Logger.LOG(TAG,
													">>>>>>++++++viewType == TYPE_QUANZI_TOP_LEFT>>>>>>");
											quanziNew.setViewType(1);
										}
										else if(i == 1){
											Logger.LOG(TAG,
													">>>>>>++++++viewType == TYPE_QUANZI_TOP_MIDDLE>>>>>>");
											quanziNew.setViewType(2);
										}
										else if(i == 2){
											Logger.LOG(TAG,
													">>>>>>++++++viewType == TYPE_QUANZI_TOP_RIGHT>>>>>>");
											quanziNew.setViewType(3);
										}
										else{
											if((i) % 3 == 0){//左
												Logger.LOG(TAG,
														">>>>>>++++++viewType == TYPE_QUANZI_MIDDLE_BOTTOM_LEFT>>>>>>");
												quanziNew.setViewType(4);
											}
											else if((i) % 3 == 1){//中
												Logger.LOG(TAG,
														">>>>>>++++++viewType == TYPE_QUANZI_MIDDLE_BOTTOM_MIDDLE>>>>>>");
												quanziNew.setViewType(5);
											}
											else if((i) % 3 == 2){//右
												Logger.LOG(TAG,
														">>>>>>++++++viewType == TYPE_QUANZI_MIDDLE_BOTTOM_RIGHT>>>>>>");
												quanziNew.setViewType(6);
											}
										}
										quanziNewTempArrayList.add(quanziNewList[i]);
									}
									Logger.LOG(TAG,
											">>>>>>++++++quanziNewAllcount ==" + quanziNewAllcount);
									Logger.LOG(TAG,
											">>>>>>++++++quanziNewTempArrayList ==" + String.valueOf(quanziNewTempArrayList));
								}else{
									Logger.LOG(TAG,
											">>>>>>++++++quanziGetNewQuanziListResponse ==null>>>>>>");	
								}
								
								
								if(quanziGetNewHuatiListResponse != null){
									Logger.LOG(TAG,
											">>>>>>++++++quanziGetNewHuatiListResponse !=null>>>>>>");	
									huatiNewAllcount = quanziGetNewHuatiListResponse.allcount;
									QuanziHuatiMessage[] huatiNewList = quanziGetNewHuatiListResponse.list;
									// Every message from the server is set to main item type 4,
									// which keeps it apart from the marker rows with types 0 to 3
									// that are added later.
									for (int i = 0; i < huatiNewList.length; i++) {
										huatiNewList[i].setMainItemType(4);
										huatiNewTempArrayList.add(huatiNewList[i]);
									}
									Logger.LOG(TAG,
											">>>>>>++++++huatiNewAllcount ==" + huatiNewAllcount);
									Logger.LOG(TAG,
											">>>>>>++++++huatiNewTempArrayList ==" + String.valueOf(huatiNewTempArrayList));
								}else{
									Logger.LOG(TAG,
											">>>>>>++++++quanziGetNewHuatiListResponse ==null>>>>>>");	
								}
								
								// The data is saved before the success message is sent, so the
								// next onViewCreated can restore it; the markers are added to
								// huatiNewTempArrayList only later, in the handler.
								MainFragmentMainQuanziNewParamSharedPreference.getInstance().setQuanziNewLunbotuAllcount(context, quanziGetNewLunbotuAllcount);
								MainFragmentMainQuanziNewParamSharedPreference.getInstance().setQuanziNewlunbotuArrayList(context, quanziHuatiLunbotuTempArrayList);
								
								MainFragmentMainQuanziNewParamSharedPreference.getInstance().setQuanziNewquanziAllcount(context, quanziNewAllcount);
								MainFragmentMainQuanziNewParamSharedPreference.getInstance().setQuanziNewquanziArrayList(context, quanziNewTempArrayList);

								MainFragmentMainQuanziNewParamSharedPreference.getInstance().setQuanziNewhuatiAllcount(context, huatiNewAllcount);
								MainFragmentMainQuanziNewParamSharedPreference.getInstance().setQuanziNewhuatiArrayList(context, huatiNewTempArrayList);
								MainFragmentMainQuanziNewParamSharedPreference.getInstance().setQuanzisystemTime(context, sysTime);
								
								handler.sendEmptyMessage(INIT_QUANZI_TV_DATA_FINISH);
							}else{
								Logger.LOG(TAG,
										">>>>>>++++++QuanziGetHuatiHomepageNewResponse == null");		
								// A null response counts as "no result" in either mode: the
								// initial load shows the data-error view, and a pull-down just
								// ends the refresh.
								switch (mode) {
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
							// Codes 10094 and 10097 are reported as network errors, 10096 and any
							// unlisted code as no result, 10098 and 10099 as timeouts, and 10115
							// as not logged in. Apart from 10115, each case then picks the initial
							// or pull-down variant from the thread's mode.
							int errorcode = e.getCode();
							switch (errorcode) {
							case 10094:
								Logger.LOG(TAG,
										">>>>++++++onRestException 网络不可用>>>>");
								switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
									break;
								}
								break;
							case 10097:
								Logger.LOG(TAG,
										">>>>++++++onRestException 网络错误>>>>");
								switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
									break;
								}
								break;
							case 10096:
								Logger.LOG(TAG,
										">>>>++++++onRestException 服务器错误>>>>");
								switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NO_RESULT);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
									break;
								}
								break;
							case 10098:
								Logger.LOG(TAG,
										">>>>++++++onRestException 服务器响应超时>>>>");
								switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
									break;
								}
								break;
							case 10099:
								Logger.LOG(TAG,
										">>>>++++++onRestException 服务器请求超时>>>>");
								switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
									break;
								}
								break;
							
							case 10115:
								Logger.LOG(TAG,
										">>>>++++++onRestException 用户没有登陆>>>>");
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
								}
								break;
							}
						}
					});
		}
	}


	
	/**
	 * Runs for the two actions registered in onViewCreated. One action removes a deleted message
	 * from the displayed list; the other scrolls to the top and starts a refresh.
	 */
	class MainQuanziNewReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"delete_quanzi_huati_detail_done")) {
				Logger.LOG(TAG,
						">>>>++++++MainQuanziHuatiReceiver delete_quanzi_huati_detail_done>>>>");
				Bundle bundleExtra = intent.getExtras();
				if (bundleExtra != null) {
					Logger.LOG(TAG, ">>>>>>++++++bundleExtra !=null>>>>>>");
					String qzid = bundleExtra.getString("qzid");
					String messageid = bundleExtra.getString("messageid");
					Logger.LOG(TAG, ">>>>>>++++++qzid ==" + qzid);
					Logger.LOG(TAG, ">>>>>>++++++messageid ==" + messageid);
					// Entries are compared by id, ignoring case, with the "messageid" extra. Rows
					// that are null or have a null id are skipped, which covers marker rows that
					// carry no id.
					for (int i = 0; i < huatiNewArrayList.size(); i++) {
						QuanziHuatiMessage quanziHuatiMessage = huatiNewArrayList.get(i);
						if (quanziHuatiMessage != null
								&& quanziHuatiMessage.get_id() != null
								&& quanziHuatiMessage.get_id().equalsIgnoreCase(
										messageid)) {
							Logger.LOG(TAG,
									">>>>>>++++++quanziHuatiMessage == messageid>>>>>>");
							huatiNewArrayList.remove(i);
						}
					}
					// The list changed in place, so setting it again and calling
					// notifyDataSetChanged makes the adapter redraw without the removed row.
					mainFragmentMainQuanziNewAdapter.setHuatiNewArrayList(huatiNewArrayList);
					mainFragmentMainQuanziNewAdapter.notifyDataSetChanged();
				} else {
					Logger.LOG(TAG, ">>>>>>++++++bundleExtra ==null>>>>>>");
				}
			} 
			else if (intent.getAction().equals(
					"tab_quanzi_auto_refresh")) {
				
				Logger.LOG(TAG, ">>>>++++++MainQuanziHuatiReceiver tab_quanzi_auto_refresh>>>>");
				
				// Uses the same scroll-to-top and delayed setRefreshing(false) as the cached
				// startup path, so it reloads through onPullDownToRefresh. Without a network the
				// broadcast is ignored.
				if (IdolUtil.checkNet(context)) {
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
	};

}
