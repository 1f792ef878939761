/*
 * Shows a feed of items from followed stars in a pull-to-refresh list, filled from a local cache
 * or from a round of network calls. A round first loads a TV list, then its handler message starts
 * a plan request and a feed request in parallel on worker threads, and each marks a slot in
 * homePageTaskArray when done. A Timer task polls those slots every 100 ms and, once both are set,
 * posts one result message chosen from the per-request error codes and currentMode. doHandlerStuff
 * then copies the temp list into the adapter's list, or shows an error view or a toast.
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.HomePageMainGetFollowStarPlanNextRequest;
import com.ixrivex.android.apis.HomePageMainGetFollowStarPlanNextResponse;
import com.ixrivex.android.apis.HomePageMainGetFollowStarTimeLineRequest;
import com.ixrivex.android.apis.HomePageMainGetFollowStarTimeLineResponse;
import com.ixrivex.android.apis.bean.HomePageMainFollowStarPlanNext;
import com.ixrivex.android.apis.bean.HomePageMainListItem;
import com.ixrivex.android.apis.bean.QuanziTv;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarPlanNews;
import com.ixrivex.android.apis.bean.StarPlanPhoto;
import com.ixrivex.android.apis.bean.StarPlanVideo;
import com.ixrivex.android.apis.v2.QuanziGetTvListRequest;
import com.ixrivex.android.apis.v2.QuanziGetTvListResponse;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.HomepageStarFeedListMainV2ParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.QuanziTvListParamSharedPreference;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * The view fields are set in onViewCreated, and doHandlerStuff, the start methods and the receiver
 * all use them, so they assume onViewCreated has run.
 */
public class MainFragmentMainHomePage extends Fragment {

	private static final String TAG = "MainFragmentMainHomePage";

	/**
	 * currentMode records which kind of round is running; it is set by onViewCreated, the
	 * error-view retry and the pull-down listener, and the timer task and the plan and feed
	 * exception handlers read it to choose messages and error codes.
	 */
	private static final int MODE_INIT_REFRESH = 10;
	private static final int MODE_PULL_DOWN_REFRESH = 11;
	private int currentMode = MODE_INIT_REFRESH;

	/**
	 * Message codes for the handler must stay distinct.
	 */
	private static final int INIT_QUANZI_TV_DATA_DONE = 17400;
	/**
	 * INIT_HOMEPAGE_PLAN_NEXT_DATA_DONE and INIT_HOMEPAGE_DATA_DONE are also passed as the taskId
	 * of the plan and feed tasks, so they become the prefix of those tasks' error codes, e.g.
	 * "17401_10100" or "1008_10100".
	 */
	private static final int INIT_HOMEPAGE_PLAN_NEXT_DATA_DONE = 17401;
	private static final int INIT_HOMEPAGE_DATA_DONE = 1008;
	private static final int LOAD_MORE_HOMEPAGE_DATA_DONE = 1046;

	/**
	 * Sent by the pull-down listener when checkNet fails; the handler only ends the refresh state
	 * and shows a toast, so the rows already shown stay.
	 */
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;

	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
	/**
	 * LOAD_MORE_NETWORK_ERROR is sent when a pull-up starts with no network, and for load-more
	 * exception codes 10094, 10097 and any code the switch does not list.
	 */
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;

	/**
	 * Sent when checkNet fails after the TV list step or on the error-view retry; the handler
	 * shows the network-error empty view.
	 */
	private static final int INIT_NETWORK_ERROR = 1014;

	/**
	 * page starts at 1 on every refresh that brings feed items and only load-more advances it.
	 * offset is then reset to null and set from a feed item's public_time.
	 */
	private int page = 1;
	/**
	 * Page size sent with both feed requests, the first page and each load-more page.
	 */
	private int count = 10;
	/**
	 * Only load-more sends offset; the first-page feed request always passes null.
	 */
	private String offset = null;
	/**
	 * Total item count from the last first-page feed response; when that response's list length
	 * equals it, loadFinish is set.
	 */
	private int allcount;
	// 请求数据是否完成
	private boolean loadFinish;
	/**
	 * Server time from the latest feed or load-more response; it goes to the adapter with every
	 * list update and the first-page feed task also saves it to preferences.
	 */
	private String sysTime;

	/**
	 * Application context from onViewCreated, used for resources, preferences, broadcasts and
	 * registering MainPageReceiver.
	 */
	private Context context;
	private ListView listView;
	/**
	 * Adapter built over homePageMainListItemArrayList; that list is cleared and refilled in place
	 * when new data arrives.
	 */
	private MainFragmentMainHomePageAdapter mainFragmentHomePageAdapter;
	/**
	 * Plan entries from the plan request or from the cache; passed to the adapter alongside the
	 * feed list on every update.
	 */
	private ArrayList<HomePageMainFollowStarPlanNext> homePageMainstarPlanListItemArrayList = new ArrayList<HomePageMainFollowStarPlanNext>();
	/**
	 * The list the adapter shows. It changes only in handler cases and in onViewCreated, by
	 * clearing it and copying in the temp list.
	 */
	private ArrayList<HomePageMainListItem> homePageMainListItemArrayList = new ArrayList<HomePageMainListItem>();
	/**
	 * Working list built by the feed and load-more tasks on their own threads: header row (item
	 * type 0), then top news, then the other followed items. It is copied into the shown list when
	 * a round or load-more ends.
	 */
	private ArrayList<HomePageMainListItem> homePageMainListItemArrayListTemp = new ArrayList<HomePageMainListItem>();
	/**
	 * True while a downward scroll has hidden the title bar; it stops the hide and show broadcasts
	 * from being sent again for the same state.
	 */
	private boolean listViewscrollOrientationUp = false;
	/**
	 * Last visible position saved when the latest touch scroll began; the idle case compares
	 * against it to tell scroll direction.
	 */
	private int listViewscrollPosition;

	/**
	 * Outcome of the plan request in the current round: "-1" means no error was recorded, anything
	 * else is taskId, "_", and a code. Every round start resets it to "-1".
	 */
	private String initPlanNextDataErrorcode = "-1";
	/**
	 * Same scheme for the feed request; in the timer task only this code decides between a success
	 * message and a no-result message.
	 */
	private String initHomePageDataErrorcode = "-1";

	/**
	 * Gate for the timer task: true from a round start until the timer posts that round's result,
	 * so each round yields at most one result message.
	 */
	private boolean onNewrequest = true;
	/**
	 * Completion slots: index 0 for the plan request, index 1 for the feed request; 0 while
	 * pending, set to 1 by the matching handler case on every outcome.
	 */
	private int[] homePageTaskArray = new int[2];

	/**
	 * Request client from RestHttpUtil.getInstance; each task thread hands it a request and a
	 * ResponseListener.
	 */
	private RestHttpUtil restHttpUtil;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	private ImageManager imageManager;
	/**
	 * Receiver for the market, auto-refresh and follow-changed broadcasts; registered in
	 * onViewCreated and unregistered in onDestroy.
	 */
	private MainPageReceiver mainPageReceiver;

	/**
	 * Threshold for the stored market counter: below it SHOW_HOMEPAGE_MARKET counts up, at it the
	 * dialog broadcast is sent.
	 */
	public static final int MAIN_FRAGMENT_NEED_MARKET = 3;

	private RelativeLayout rootviewRelativeLayout;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Error layout inflated in onViewCreated; it becomes the list's empty view only in the init
	 * error and no-result cases, and a tap on its ll_error child retries a full round.
	 */
	private View emptyView;
	private ImageView emptyImageView;
	private TextView emptyTextView;
	private LinearLayout errorLinearLayout;
	/**
	 * Spinning indicator shown instead of the list while a round started from a blank screen runs,
	 * and while the error-view retry runs.
	 */
	private ImageView refreshImageView;

	// 时间表100毫秒执行一次
	public static final int TIMER_SHEDULE_PERIOD = 100;
	// 时间表无延迟启动
	public static final int TIMER_SHEDULE_DELAY = 0;

	/**
	 * 返回值（网络请求）
	 */

	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
	/**
	 * Posted by the timer when the feed fails during a pull-down round; it only ends the refresh,
	 * so the old rows stay and pull-up is not re-enabled.
	 */
	private static final int PULL_TO_REFRESH_NO_RESULT = 1077;

	private static final int INIT_TIMEOUT_ERROR = 1089;
	/**
	 * Posted by the timer when the feed fails during an initial round; the handler shows the
	 * data-error empty view.
	 */
	private static final int INIT_NO_RESULT = 1007;

	/**
	 * Posted for an empty or null load-more response and for load-more exception code 10096.
	 */
	private static final int LOAD_MORE_NO_RESULT = 1078;

	/**
	 * Posted 1 s after a need_show_market_dialog broadcast reaches MainPageReceiver.
	 */
	private static final int SHOW_HOMEPAGE_MARKET = 17147;
	/**
	 * Posted when a plan, feed or load-more request reports exception code 10115; the handler
	 * opens MainWelActivity.
	 */
	private static final int USER_UN_LOGIN = 17441;
	/**
	 * Posted by the timer when a round ends with the feed request recording no error.
	 */
	private static final int INIT_ALL_DATA_FINISH = 17440;

	/**
	 * Timer whose thread runs homePageTimerTask; onViewCreated schedules it and onDestroy cancels
	 * it.
	 */
	public Timer homePageTaskTimer = new Timer();

	/**
	 * Runs every TIMER_SHEDULE_PERIOD ms on the Timer's thread, reading slots and error codes
	 * written by the handler and request callbacks. Both codes "-1", or only the plan code set,
	 * give INIT_ALL_DATA_FINISH; a set feed code gives INIT_NO_RESULT or PULL_TO_REFRESH_NO_RESULT
	 * by currentMode. Example: plan "17401_10100" with feed "-1" falls to the last else and
	 * finishes normally.
	 */
	public TimerTask homePageTimerTask = new TimerTask() {
		@Override
		public void run() {
			// 开始请求计时
			if (onNewrequest) {

				// The round counts as finished only when no slot is still 0.
				boolean getDataFinish = true;
				for (int i = 0; i < homePageTaskArray.length; i++) {
					if (homePageTaskArray[i] == 0) {
						getDataFinish = false;
					}
				}
				if (getDataFinish) {
					Logger.LOG(TAG,
							">>>>++++++所有接口都已请求完成>>>>");
					// Cleared before posting, so later ticks skip all checks until a new round
					// sets it again.
					onNewrequest = false;
					Logger.LOG(TAG,
							">>>>iniPlanNextDataErrorcode =="
									+ initPlanNextDataErrorcode);
					Logger.LOG(TAG,
							">>>>initHomePageDataErrorcode =="
									+ initHomePageDataErrorcode);
					if (initPlanNextDataErrorcode.equalsIgnoreCase("-1")
							&& initHomePageDataErrorcode.equalsIgnoreCase("-1")) {

						// 计划表成功
						// 首页数据成功
						handler.sendEmptyMessage(INIT_ALL_DATA_FINISH);
					} else {
						// 计划表成功
						// 首页数据失败
						if (initPlanNextDataErrorcode.equalsIgnoreCase("-1")
								&& !initHomePageDataErrorcode
										.equalsIgnoreCase("-1")) {
							// Both feed-failure branches, whether or not the plan failed too, send
							// the same message for each mode.
							switch (currentMode) {
							case MODE_INIT_REFRESH:
								Logger.LOG(TAG,
										">>>>++++++mode_init_refresh>>>>");
								handler.sendEmptyMessage(INIT_NO_RESULT);
								break;
							case MODE_PULL_DOWN_REFRESH:
								Logger.LOG(TAG,
										">>>>++++++mode_pull_down_refresh>>>>");
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								break;
							default:
								break;
							}
						}
						// 计划表失败
						// 首页数据失败
						else if (!initPlanNextDataErrorcode
								.equalsIgnoreCase("-1")
								&& !initHomePageDataErrorcode
										.equalsIgnoreCase("-1")) {
							switch (currentMode) {
							case MODE_INIT_REFRESH:
								Logger.LOG(TAG,
										">>>>++++++mode_init_refresh>>>>");
								handler.sendEmptyMessage(INIT_NO_RESULT);
								break;
							case MODE_PULL_DOWN_REFRESH:
								Logger.LOG(TAG,
										">>>>++++++mode_pull_down_refresh>>>>");
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								break;
							default:
								break;
							}
						} else {
							// Reached only when the plan failed and the feed did not;
							// INIT_ALL_DATA_FINISH then leaves out the header row because the plan
							// code is not "-1".
							handler.sendEmptyMessage(INIT_ALL_DATA_FINISH);
						}
					}
				}
			}
		}
	};

	/**
	 * Handles every message from the timer, task threads and receiver. Error cases end the refresh
	 * and either set the empty view or show a toast; data cases copy the temp list into the shown
	 * list and refresh the adapter; the DONE cases drive the request chain and mark slots.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case INIT_NO_RESULT:
			Logger.LOG(TAG,
					">>>>++++++初始化时，没有返回数据>>>>");
			// Pull-up is turned off after an init failure, leaving a pull-down or a tap on the
			// empty view as the ways to retry.
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			// setEmptyView makes the error layout show when the adapter has no rows, as on a first
			// load with no cache.
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(
					new ImageWrapper(emptyImageView),
					R.drawable.idol_access_data_error);
			emptyTextView.setText(context.getResources().getString(
					R.string.idol_on_access_data_error));
			mainFragmentHomePageAdapter.notifyDataSetChanged();
			// The refresh state ends, then the spinner is hidden and the list shown so the empty
			// view or rows become visible.
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		// INIT_NETWORK_ERROR uses the same layout as INIT_NO_RESULT, with the network-error image and
		// text. Tapping the error view retries the whole chain.
		case INIT_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>初始化时，网络异常>>>>");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),
					R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(
					R.string.idol_on_network_error));
			mainFragmentHomePageAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(TAG,
					">>>>下拉刷新时，网络异常>>>>");
			// Only the refresh state and a toast change; the list keeps its rows and its pull
			// mode.
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context,
					context.getResources()
							.getString(R.string.idol_on_refresh_network_error));
			break;
		case PULL_TO_REFRESH_TIMEOUT_ERROR:
			Logger.LOG(TAG,
					">>>>下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context,
					context.getResources().getString(
							R.string.idol_on_network_timeout_error_retry_later));
			break;
		// LOAD_MORE_TIMEOUT_ERROR. The load-more task has already stepped page back by then.
		case LOAD_MORE_TIMEOUT_ERROR:
			Logger.LOG(TAG,
					">>>>加载更多时，请求超时>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context,
					context.getResources().getString(
							R.string.idol_on_network_timeout_error_retry_later));
			break;
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(TAG,
					">>>>加载更多时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context,
					context.getResources().getString(
							R.string.idol_load_more_network_error));
			break;
		// Second step of a round: the TV list has been handled, whatever its outcome. Both tasks
		// get MODE_INIT_REFRESH even in a pull-down round; their exception paths and the timer use
		// the currentMode field instead, so only their empty-response codes follow this mode.
		case INIT_QUANZI_TV_DATA_DONE:
			Logger.LOG(TAG,
					">>>>++++++++++加载韩国电视台数据完成>>>>");
			// With no network here neither task starts and no slot is set, so the timer posts
			// nothing for this round and INIT_NETWORK_ERROR shows the error view instead.
			if (IdolUtil.checkNet(context)) {
				// 获取计划表
				startInitPlanNextDataTask(MODE_INIT_REFRESH,
						INIT_HOMEPAGE_PLAN_NEXT_DATA_DONE);
				// 首页数据
				startInitHomePageListDataTask(MODE_INIT_REFRESH, INIT_HOMEPAGE_DATA_DONE);
			} else {
				handler.sendEmptyMessage(INIT_NETWORK_ERROR);
			}
			break;
		case INIT_HOMEPAGE_PLAN_NEXT_DATA_DONE:
			Logger.LOG(TAG,
					">>>>++++++++++加载首页下一个行程数据完成>>>>");
			// Marks the plan slot; the timer thread picks it up on its next tick.
			homePageTaskArray[0] = 1;
			break;
		case INIT_HOMEPAGE_DATA_DONE:
			Logger.LOG(TAG,
					">>>>++++++++++加载首页数据完成>>>>");
			homePageTaskArray[1] = 1;
			break;
		case INIT_ALL_DATA_FINISH:
			Logger.LOG(TAG,
					">>>>++++++++++加载所有数据完成>>>>");
			// Empty when the feed succeeded but kept nothing, e.g. a response of 10 items all from
			// stars the user does not follow; then only the spinner is swapped for the list.
			if (homePageMainListItemArrayListTemp != null
					&& homePageMainListItemArrayListTemp.size() > 0) {

				Logger.LOG(TAG,
						">>>>++++++++++homePageMainListItemArrayListTemp !=null>>>>");

				// Both pull directions are enabled again after success, undoing PULL_FROM_START
				// set by error cases or by the silent-refresh trigger.
				pullToRefreshListView.setMode(Mode.BOTH);
				boolean containhomePageMainListItem = false;
				// Item type 0 is the header row; the scan stops a temp list kept from an earlier
				// round, which already starts with one, from getting a second.
				for (int i = 0; i < homePageMainListItemArrayListTemp.size(); i++) {
					HomePageMainListItem homePageMainListItem = homePageMainListItemArrayListTemp
							.get(i);
					int itemType = homePageMainListItem.getItemType();
					if (itemType == 0) {
						containhomePageMainListItem = true;
					}
				}

				// The header is added only when the plan request recorded no error in this round.
				if (!containhomePageMainListItem
						&& initPlanNextDataErrorcode.equalsIgnoreCase("-1")) {

					if (IdolGlobalConfig.NEED_KOREA_TV) {
						HomePageMainListItem homePageMainListItemPlanNext = new HomePageMainListItem();
						homePageMainListItemPlanNext.setItemType(0);
						homePageMainListItemArrayListTemp.add(0,
								homePageMainListItemPlanNext);
					} else {
						// Without NEED_KOREA_TV the header depends on the saved TV-list data: it
						// is added when the app's channel id is in the saved comma-separated list
						// (case-insensitive), or when the app's version code is below the saved
						// version. Example: version code 30, saved version 30, channel not listed
						// hides it; version code 25 shows it.
						int quanziVersion = QuanziTvListParamSharedPreference
								.getInstance().getQuanziVersion(context);
						Logger.LOG(TAG,
								">>>>>>++++++quanziVersion ==" + quanziVersion);
						String quanziChannelId = QuanziTvListParamSharedPreference
								.getInstance().getQuanziChannelId(context);
						Logger.LOG(TAG,
								">>>>>>++++++quanziChannelId =="
										+ quanziChannelId);
						String[] quanziChannelIdArray = quanziChannelId
								.split(",");
						for (int i = 0; i < quanziChannelIdArray.length; i++) {
							Logger.LOG(
									TAG,
									">>>>>>++++++=="
											+ quanziChannelIdArray[i]);
						}
						boolean containcurrentChannelId = false;
						for (int j = 0; j < quanziChannelIdArray.length; j++) {
							if (quanziChannelIdArray[j] != null) {
								if (quanziChannelIdArray[j]
										.equalsIgnoreCase(IdolUtil
												.getChanelId(context))) {
									containcurrentChannelId = true;
								}
							}
						}

						if (Integer.parseInt(IdolUtil.getVersionCode(context)) >= quanziVersion
								&& !containcurrentChannelId) {
							Logger.LOG(TAG,
									">>>>>>++++++隐藏韩国电视台>>>>>>");
						} else {
							Logger.LOG(TAG,
									">>>>>>++++++显示韩国电视台>>>>>>");
							HomePageMainListItem homePageMainListItemPlanNext = new HomePageMainListItem();
							homePageMainListItemPlanNext.setItemType(0);
							homePageMainListItemArrayListTemp.add(0,
									homePageMainListItemPlanNext);
						}
					}
				}

				// The shown list is cleared and refilled instead of sharing the temp list, so
				// later edits by worker threads to the temp list stay out of the adapter until the
				// next copy.
				if (homePageMainListItemArrayList != null
						&& homePageMainListItemArrayList.size() != 0) {
					homePageMainListItemArrayList.clear();
				}

				for (int i = 0; i < homePageMainListItemArrayListTemp.size(); i++) {
					homePageMainListItemArrayList
							.add(homePageMainListItemArrayListTemp.get(i));

				}

				// sysTime and both lists go to the adapter before notifyDataSetChanged, so rows
				// bind against the new data.
				mainFragmentHomePageAdapter.setSysTime(sysTime);
				mainFragmentHomePageAdapter
						.setHomePageMainstarPlanListItemArrayList(homePageMainstarPlanListItemArrayList);
				mainFragmentHomePageAdapter
						.setHomePageMainListItemArrayList(homePageMainListItemArrayList);
				mainFragmentHomePageAdapter.notifyDataSetChanged();
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				pullToRefreshListView.onRefreshComplete();

				// A successful pull-down round, which includes the silent refreshes started by
				// code, clears the follow-changed flag so a later follow-changed broadcast without
				// a new change does not refresh again.
				if (currentMode == MODE_PULL_DOWN_REFRESH) {
					Logger.LOG(TAG,
							">>>>++++++++++当前下拉加载数据>>>>");
					// 清除用户关注明星已改变的参数
					UserFollowParamSharedPreference.getInstance()
							.setUserFollowchanged(context, false);
				} else {
					Logger.LOG(TAG,
							">>>>++++++++++当前非下拉加载数据>>>>");
				}
			} else {
				Logger.LOG(TAG,
						">>>>++++++++++homePageMainListItemArrayListTemp ==null>>>>");
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				pullToRefreshListView.onRefreshComplete();
			}
			break;
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(TAG,
					">>>>加载更多时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		case LOAD_MORE_HOMEPAGE_DATA_DONE:
			Logger.LOG(TAG,
					">>>>++++++++++加载更多首页数据>>>>");
			// Load-more copies the whole temp list, which now has the new page appended after the
			// existing rows, not only the new rows.
			pullToRefreshListView.setMode(Mode.BOTH);
			if (homePageMainListItemArrayList != null
					&& homePageMainListItemArrayList.size() != 0) {
				homePageMainListItemArrayList.clear();
			}

			for (int i = 0; i < homePageMainListItemArrayListTemp.size(); i++) {
				homePageMainListItemArrayList
						.add(homePageMainListItemArrayListTemp.get(i));
			}

			mainFragmentHomePageAdapter.setSysTime(sysTime);
			mainFragmentHomePageAdapter
					.setHomePageMainstarPlanListItemArrayList(homePageMainstarPlanListItemArrayList);
			mainFragmentHomePageAdapter
					.setHomePageMainListItemArrayList(homePageMainListItemArrayList);
			mainFragmentHomePageAdapter.notifyDataSetChanged();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			break;
		case PULL_TO_REFRESH_NO_RESULT:
			Logger.LOG(TAG,
					">>>>下拉刷新时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		case INIT_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>初始化时，请求超时>>>>");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),
					R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(
					R.string.idol_on_network_timeout_error_click_to_retry));
			mainFragmentHomePageAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		case SHOW_HOMEPAGE_MARKET:
			// Counter stored in preferences. Example: stored 1 becomes 2; once it is 3 each
			// message here broadcasts show_market_dialog and this code leaves it at 3; above 3
			// nothing happens.
			int markrtParam = UsercommonSharedPreference.getInstance()
					.getMarketParamNum(context);
			Logger.LOG(TAG,
					">>>>>>>>>>>>getMarketParamNum ==" + markrtParam);
			if (markrtParam == MAIN_FRAGMENT_NEED_MARKET) {
				Logger.LOG(TAG,
						">>>>>>>>>>>>getMarketParamNum == 3 >>>>");

				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("show_market_dialog");
				context.sendBroadcast(intentBroadcast);

			} else if (markrtParam < MAIN_FRAGMENT_NEED_MARKET) {
				Logger.LOG(TAG,
						">>>>>>>>>>>getMarketParamNum <3 >>>>");

				markrtParam++;
				UsercommonSharedPreference.getInstance().setMarketParamNum(
						context, markrtParam);
			} else {
				Logger.LOG(TAG,
						">>>>>>>>>>>>getMarketParamNum > 3 >>>>");
			}
			break;
		case USER_UN_LOGIN:
			Logger.LOG(TAG,
					">>>>++++++++++用户未登录>>>>");

			Intent intent = new Intent();
			intent.setClass(context, MainWelActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required because context is the application context, not
			// an activity, and Android only starts an activity from such a context in a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundleExtra = new Bundle();
			bundleExtra.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			intent.putExtras(bundleExtra);
			context.startActivity(intent);

			break;

		default:
			break;
		}
	}

	/**
	 * Handler that passes each message to doHandlerStuff of the fragment held by the
	 * WeakReferenceHandler base; task, timer and receiver code all post through it.
	 */
	private static class myHandler extends
			WeakReferenceHandler<MainFragmentMainHomePage> {

		public myHandler(MainFragmentMainHomePage reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainFragmentMainHomePage reference,
				Message msg) {
			reference.doHandlerStuff(msg);
		}
	}

	// 创建Handler
	myHandler handler = new myHandler(this);

	public static MainFragmentMainHomePage newInstance() {
		return new MainFragmentMainHomePage();
	}

	/**
	 * Same as the no-argument factory, except the bundle is attached with setArguments.
	 */
	public static MainFragmentMainHomePage newInstance(Bundle bundle) {
		MainFragmentMainHomePage f = new MainFragmentMainHomePage();
		f.setArguments(bundle);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.main_fragment_tab_home_page,
				container, false);
	}

	/**
	 * Sets up views, listeners and the receiver, schedules the timer, then either shows cached
	 * data and starts a silent pull-down refresh, or starts a network round with the spinner
	 * showing.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>++++++onViewCreated>>>>");

		// The application context is stored, so the receiver and resource lookups here do not
		// depend on the activity instance.
		context = getActivity().getApplicationContext();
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

		// The spinner starts at once and the list stays invisible until cached data or a round's
		// result arrives.
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.refresh_anim);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animation.setInterpolator(linearInterpolator);
		refreshImageView.startAnimation(animation);
		refreshImageView.setVisibility(View.VISIBLE);
		pullToRefreshListView.setVisibility(View.INVISIBLE);

		// Inflated with no parent; it is only placed on screen when an error case calls
		// setEmptyView.
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error,
				null);
		emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);
		// Retry from the error view: shows the spinner, resets the temp list, page, offset, slots,
		// gate and error codes, then starts a full MODE_INIT_REFRESH round. With no network it
		// posts INIT_NETWORK_ERROR, which hides the spinner again.
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.refresh_anim);
				LinearInterpolator linearInterpolator = new LinearInterpolator();
				animation.setInterpolator(linearInterpolator);
				refreshImageView.startAnimation(animation);
				refreshImageView.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.INVISIBLE);

				if (IdolUtil.checkNet(context)) {

					if (homePageMainListItemArrayListTemp != null
							&& homePageMainListItemArrayListTemp.size() > 0) {
						homePageMainListItemArrayListTemp.clear();
					}
					page = 1;
					offset = null;

					currentMode = MODE_INIT_REFRESH;

					// Slots are zeroed before onNewrequest is set, otherwise a timer tick in
					// between could see the previous round's 1s and post a result at once.
					homePageTaskArray[0] = 0;
					homePageTaskArray[1] = 0;
					
					onNewrequest = true;
					initPlanNextDataErrorcode = "-1";
					initHomePageDataErrorcode = "-1";

					currentMode = MODE_INIT_REFRESH;
					startInitQuanziTvDataListTask(currentMode);
				} else {
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});

		// 加载真正的数据
		listView = pullToRefreshListView.getRefreshableView();
		// Removes the divider and the default selection highlight, and makes the scroll cache hint
		// transparent.
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));

		mainFragmentHomePageAdapter = new MainFragmentMainHomePageAdapter(
				context, homePageMainListItemArrayList);
		listView.setAdapter(mainFragmentHomePageAdapter);
		// Marks the adapter busy while the list moves, and at idle compares the last visible
		// position with the one saved when the touch scroll began, to hide or show the title bar
		// by broadcast.
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainFragmentHomePageAdapter.setBusy(true);
					// 记录首次滚动的位置
					listViewscrollPosition = view.getLastVisiblePosition();
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					mainFragmentHomePageAdapter.setBusy(false);
					// At idle the adapter is told it is no longer busy and redraws the visible
					// rows.
					mainFragmentHomePageAdapter.notifyDataSetChanged();

					int listViewscrolledPosition = view
							.getLastVisiblePosition();
					Logger.LOG(TAG,
							">>>>>>++++++listViewscrolledPosition =="
									+ listViewscrolledPosition);
					Logger.LOG(TAG,
							">>>>>>++++++listViewscrollPosition =="
									+ listViewscrollPosition);

					// 向上滑动
					if (listViewscrolledPosition > listViewscrollPosition
							&& !listViewscrollOrientationUp) {
						Logger.LOG(TAG,
								">>>>>>++++++listViewscrolledPosition > listViewscrollPosition>>>>>>");
						listViewscrollOrientationUp = true;

						// 发送广播，隐藏标题栏
						Intent intentBroadcast = new Intent();
						intentBroadcast
								.setAction("change_home_page_main_title_bar_visibility");
						Bundle bundleExtra = new Bundle();
						bundleExtra.putInt("visibility", View.GONE);
						intentBroadcast.putExtras(bundleExtra);
						context.sendBroadcast(intentBroadcast);
					} else {
						Logger.LOG(TAG,
								">>>>>>++++++listViewscrolledPosition <= listViewscrollPosition>>>>>>");

						// 停留在第一屏
						if (view.getFirstVisiblePosition() == 0
								&& listViewscrollOrientationUp) {
							Logger.LOG(TAG,
									">>>>>>++++++view.getFirstVisiblePosition == 0>>>>>>");
							listViewscrollOrientationUp = false;

							// 发送广播，显示标题栏
							Intent intentBroadcast = new Intent();
							intentBroadcast
									.setAction("change_home_page_main_title_bar_visibility");
							Bundle bundleExtra = new Bundle();
							bundleExtra.putInt("visibility", View.VISIBLE);
							intentBroadcast.putExtras(bundleExtra);
							context.sendBroadcast(intentBroadcast);
						} else {
							Logger.LOG(TAG,
									">>>>>>++++++view.getFirstVisiblePosition != 0>>>>>>");
						}
					}
					break;
				// A fling does not update listViewscrollPosition, so its idle compares with the
				// position saved at the touch that started it.
				case OnScrollListener.SCROLL_STATE_FLING:
					mainFragmentHomePageAdapter.setBusy(true);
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
		// BOTH: pull-down runs a refresh round, pull-up loads the next page.
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Logger.LOG(TAG,
								">>>>onPullDownToRefresh>>>>");
						// Pull-down restarts the full chain in MODE_PULL_DOWN_REFRESH. The working
						// list and the paging state are not reset here; the feed task resets them
						// only when the response has items, so a failed refresh keeps what is shown
						// and where load-more goes on.
						if (IdolUtil.checkNet(context)) {

							currentMode = MODE_PULL_DOWN_REFRESH;

							homePageTaskArray[0] = 0;
							homePageTaskArray[1] = 0;
							
							onNewrequest = true;
							initPlanNextDataErrorcode = "-1";
							initHomePageDataErrorcode = "-1";

							currentMode = MODE_PULL_DOWN_REFRESH;
							startInitQuanziTvDataListTask(currentMode);
						} else {
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
						// Load-more bypasses the slots and the timer; its result comes straight
						// back as a handler message.
						if (IdolUtil.checkNet(context)) {
							startLoadMoreHomePageDataTask();
						} else {
							handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						}
					}

				});

		pullToRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						Logger.LOG(context,
								">>>>onLastItemVisible>>>>");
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

		// 注册首页广播
		IntentFilter mainPageIntentFilter = new IntentFilter();
		mainPageIntentFilter.addAction("need_show_market_dialog");
		mainPageIntentFilter.addAction("tab_main_home_page_auto_refresh");
		mainPageIntentFilter
				.addAction("tab_main_home_page_user_follow_changed");
		mainPageReceiver = new MainPageReceiver();
		// Registered on the application context, which is also where onDestroy unregisters it.
		context.registerReceiver(mainPageReceiver, mainPageIntentFilter);

		// These already hold on a new instance; with cached data and no network no task runs, so
		// the timer keeps polling without posting until a later round.
		homePageTaskArray[0] = 0;
		homePageTaskArray[1] = 0;
		
		onNewrequest = true;
		initPlanNextDataErrorcode = "-1";
		initHomePageDataErrorcode = "-1";

		currentMode = MODE_INIT_REFRESH;
		homePageTaskTimer.schedule(homePageTimerTask, TIMER_SHEDULE_DELAY,
				TIMER_SHEDULE_PERIOD);
		// The cache counts only when both the saved plan list and the saved feed list are
		// non-empty; either one missing forces a network round.
		boolean cacheDataFinish = false;
		// These locals shadow the fields of the same names. The cached sysTime and allcount go to
		// the adapter and the checks below without changing the fields; a usable cached plan list
		// and feed list are also stored in the fields.
		ArrayList<HomePageMainFollowStarPlanNext> homePageMainstarPlanListItemArrayList = HomepageStarFeedListMainV2ParamSharedPreference
				.getInstance().getHomePageMainFollowstarPlanListItemArrayList(
						context);
		ArrayList<HomePageMainListItem> homePageMainListItemArrayListTemp = HomepageStarFeedListMainV2ParamSharedPreference
				.getInstance().getHomePageMainFeedListItemArrayList(context);
		String sysTime = HomepageStarFeedListMainV2ParamSharedPreference
				.getInstance().getSystemTime(context);
		int allcount = HomepageStarFeedListMainV2ParamSharedPreference
				.getInstance().getAllcount(context);
		if (homePageMainstarPlanListItemArrayList != null
				&& homePageMainstarPlanListItemArrayList.size() > 0) {
			Logger.LOG(
					TAG,
					">>>>>>>===homePageMainstarPlanListItemArrayList =="
							+ homePageMainstarPlanListItemArrayList);
			if (homePageMainListItemArrayListTemp != null
					&& homePageMainListItemArrayListTemp.size() > 0) {
				Logger.LOG(
						TAG,
						">>>>>>>===homePageMainListItemArrayListTemp =="
								+ homePageMainListItemArrayListTemp);
				cacheDataFinish = true;
			} else {
				Logger.LOG(TAG,
						">>>>>>>===homePageMainListItemArrayListTemp == null>>>>>>>");
				cacheDataFinish = false;
			}
		}
		if (cacheDataFinish) {
			Logger.LOG(TAG,
					">>>>>>=====必要的模块数据已全部缓存>>>>>>");
			this.homePageMainstarPlanListItemArrayList = homePageMainstarPlanListItemArrayList;
			this.homePageMainListItemArrayListTemp = homePageMainListItemArrayListTemp;

			// offset is taken from the first cached item, which is the first top news item when
			// there is one, since the feed task saved them at the front.
			if (homePageMainListItemArrayListTemp != null
					&& homePageMainListItemArrayListTemp.size() > 0) {
				if (homePageMainListItemArrayListTemp.get(0) != null) {
					offset = homePageMainListItemArrayListTemp.get(0)
							.getPublic_time();
				}
			}
			// Compares the cached list size, before any header is added, with the cached total.
			if (homePageMainListItemArrayListTemp.size() == allcount) {
				loadFinish = true;
			}

			pullToRefreshListView.setMode(Mode.BOTH);

			// Unlike INIT_ALL_DATA_FINISH, this path ignores the saved channel list, uses a strict
			// greater-than, and does not look for an existing header. Example: version code 30
			// with saved version 30 shows the header here, while the network path hides it when
			// the channel is not listed.
			if (IdolGlobalConfig.NEED_KOREA_TV) {
				HomePageMainListItem homePageMainListItemPlanNext = new HomePageMainListItem();
				homePageMainListItemPlanNext.setItemType(0);
				homePageMainListItemArrayListTemp.add(0,
						homePageMainListItemPlanNext);
			} else {
				int quanziVersion = QuanziTvListParamSharedPreference
						.getInstance().getQuanziVersion(context);
				Logger.LOG(TAG,
						">>>>>>++++++quanziVersion ==" + quanziVersion);
				if (Integer.parseInt(IdolUtil.getVersionCode(context)) > quanziVersion) {
					Logger.LOG(TAG,
							">>>>>>++++++不显示韩国电视台>>>>>>");
				} else {
					Logger.LOG(TAG,
							">>>>>>++++++显示韩国电视台>>>>>>");
					HomePageMainListItem homePageMainListItemPlanNext = new HomePageMainListItem();
					homePageMainListItemPlanNext.setItemType(0);
					homePageMainListItemArrayListTemp.add(0,
							homePageMainListItemPlanNext);
				}
			}

			if (homePageMainListItemArrayList != null
					&& homePageMainListItemArrayList.size() != 0) {
				homePageMainListItemArrayList.clear();
			}

			for (int i = 0; i < homePageMainListItemArrayListTemp.size(); i++) {
				homePageMainListItemArrayList
						.add(homePageMainListItemArrayListTemp.get(i));

			}

			mainFragmentHomePageAdapter.setSysTime(sysTime);
			mainFragmentHomePageAdapter
					.setHomePageMainstarPlanListItemArrayList(homePageMainstarPlanListItemArrayList);
			mainFragmentHomePageAdapter
					.setHomePageMainListItemArrayList(homePageMainListItemArrayList);
			mainFragmentHomePageAdapter.notifyDataSetChanged();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();

			// With network the cached rows stay on screen and a refresh starts: after the scroll
			// to the top, setRefreshing(false) 100 ms later starts the library's refresh without
			// scrolling, and with mode PULL_FROM_START it reaches onPullDownToRefresh, which runs
			// a MODE_PULL_DOWN_REFRESH round.
			if (IdolUtil.checkNet(context)) {
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
				listView.setSelection(0);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullToRefreshListView.setRefreshing(false);
					}
				}, 100L);
			}
		} else {
			Logger.LOG(TAG,
					">>>>>>=====必要的模块数据没有全部缓存>>>>>>");
			// No usable cache: the spinner stays until the round's result message arrives.
			startInitQuanziTvDataListTask(currentMode);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Receivers and the timer are released here, not in onDestroyView. All three steps share one
	 * try block, so an exception is printed and the steps after it in the block do not run.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>>>>++++++ onDestroy>>>>>>");
		try {
			if (mainPageReceiver != null) {
				context.unregisterReceiver(mainPageReceiver);
			}
			if (mainFragmentHomePageAdapter != null) {
				mainFragmentHomePageAdapter.unregisterReceiver();
			}
			if (homePageTaskTimer != null) {
				homePageTaskTimer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the first step of a round on a new thread; the next step is started by the handler's
	 * INIT_QUANZI_TV_DATA_DONE case, not by this method.
	 */
	public void startInitQuanziTvDataListTask(int mode) {
		Logger.LOG(context,
				">>>>startInitQuanziTvDataListTask>>>>>>>>>>>>>");
		InitQuanziTvDataListTask initQuanziTvDataListTask = new InitQuanziTvDataListTask(
				mode);
		initQuanziTvDataListTask.start();
	}
	
	/**
	 * taskId becomes the prefix of this task's error code in initPlanNextDataErrorcode.
	 */
	public void startInitPlanNextDataTask(int mode, int taskId) {
		Logger.LOG(TAG,
				">>>>++++++startInitPlanNextDataTask>>>>>>>>>>>>>");
		InitPlanNextDataTask initPlanNextDataTask = new InitPlanNextDataTask(
				mode, taskId);
		initPlanNextDataTask.start();
	}

	public void startInitHomePageListDataTask(int mode, int taskId) {
		Logger.LOG(TAG,
				">>>>>>++++++startInitHomePageListDataTask>>>>>>>>>>>>>");
		InitHomePageListDataTask initHomePageListDataTask = new InitHomePageListDataTask(
				mode, taskId);
		initHomePageListDataTask.start();
	}

	/**
	 * Each pull-up creates a new thread, and that thread changes page.
	 */
	public void startLoadMoreHomePageDataTask() {
		Logger.LOG(TAG,
				">>>>startLoadMoreHomePageDataTask>>>>>>>>>>>>>");
		LoadMoreHomePageDataTask loadMoreHomePageDataTask = new LoadMoreHomePageDataTask();
		loadMoreHomePageDataTask.start();
	}
	
	/**
	 * Loads the TV list and saves it, its version and its channel ids to
	 * QuanziTvListParamSharedPreference, which the header checks read. Every outcome, including an
	 * exception, posts INIT_QUANZI_TV_DATA_DONE, so a round always moves on to the plan and feed
	 * requests.
	 */
	class InitQuanziTvDataListTask extends Thread {

		private int mode;

		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public InitQuanziTvDataListTask(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context
					.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			QuanziGetTvListRequest quanziGetTvListRequest = new QuanziGetTvListRequest.Builder(
					channelId, imei, mac, 1).create();
			restHttpUtil.request(quanziGetTvListRequest,
					new ResponseListener<QuanziGetTvListResponse>() {

						@Override
						public void onComplete(QuanziGetTvListResponse response) {
							if (response != null) {
								Logger.LOG(TAG,
										">>>>>>QuanziGetTvListResponse != null");
								QuanziTv[] quanziTvItemList = response.list;
								int allcount = response.allcount;
								int version = response.version;
								String quanziChannelId = response.channelId;
								// Preferences are only overwritten when the list has items; an
								// empty list or null response keeps the values saved earlier.
								if (quanziTvItemList != null
										&& quanziTvItemList.length > 0) {
									ArrayList<QuanziTv> quanziTvArrayList = new ArrayList<QuanziTv>();
									for (int i = 0; i < quanziTvItemList.length; i++) {
										quanziTvArrayList
												.add(quanziTvItemList[i]);
									}
									QuanziTvListParamSharedPreference
											.getInstance().setQuanziTvItemArrayList(
													context, quanziTvArrayList);
									QuanziTvListParamSharedPreference
											.getInstance().setQuanziVersion(
													context, version);
									QuanziTvListParamSharedPreference
											.getInstance().setQuanziChannelId(
													context, quanziChannelId);

									for (int i = 0; i < quanziTvItemList.length; i++) {
										QuanziTv quanziTv = quanziTvItemList[i];
										String id = quanziTv.get_id();
										String tvid = quanziTv.getTvid();
										String title = quanziTv.getTitle();
										String url_source = quanziTv
												.getUrl_source();
										String logo = quanziTv.getLogo();
										Logger.LOG(
												TAG,
												">>>>>>>>++++ _id =="
														+ id);
										Logger.LOG(
												TAG,
												">>>>>>>>++++ tvid =="
														+ tvid);
										Logger.LOG(
												TAG,
												">>>>>>>>++++ title =="
														+ title);
										Logger.LOG(
												TAG,
												">>>>>>>>++++ url_source =="
														+ url_source);
										Logger.LOG(
												TAG,
												">>>>>>>>++++ logo =="
														+ logo);
									}
									handler.sendEmptyMessage(INIT_QUANZI_TV_DATA_DONE);
								} else {
									handler.sendEmptyMessage(INIT_QUANZI_TV_DATA_DONE);
								}
							} else {
								handler.sendEmptyMessage(INIT_QUANZI_TV_DATA_DONE);
							}
						}

						@Override
						public void onRestException(RestException e) {
							Logger.LOG(
									TAG,
									">>>>>>++++++onRestException error =="
											+ e.toString());
							handler.sendEmptyMessage(INIT_QUANZI_TV_DATA_DONE);
						}

					});
		}
	}
	
	/**
	 * Loads the plan entries. With items it replaces homePageMainstarPlanListItemArrayList, saves
	 * it for the cache path and leaves the error code at "-1"; an empty or null response sets
	 * taskId_10100 or taskId_10101 by the task's mode. Every outcome posts
	 * INIT_HOMEPAGE_PLAN_NEXT_DATA_DONE so slot 0 is always marked.
	 */
	class InitPlanNextDataTask extends Thread {

		private int mode;
		private int taskId;

		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public int getTaskId() {
			return taskId;
		}

		public void setTaskId(int taskId) {
			this.taskId = taskId;
		}

		public InitPlanNextDataTask(int mode, int taskId) {
			this.mode = mode;
			this.taskId = taskId;
		}

		@Override
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context
					.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG,
					">>>>>++++++channelId ==" + channelId);
			Logger.LOG(TAG,
					">>>>>++++++imei ==" + imei);
			Logger.LOG(TAG, ">>>>>++++++mac ==" + mac);

			// The plan request is built with no device arguments; the values read above are only
			// logged.
			HomePageMainGetFollowStarPlanNextRequest homePageMainGetFollowStarPlanNextRequest = new HomePageMainGetFollowStarPlanNextRequest.Builder()
					.create();

			restHttpUtil
					.request(homePageMainGetFollowStarPlanNextRequest,
							new ResponseListener<HomePageMainGetFollowStarPlanNextResponse>() {

								@Override
								public void onComplete(
										HomePageMainGetFollowStarPlanNextResponse response) {
									if (response != null) {
										Logger.LOG(
												TAG,
												">>>>>>++++++HomePageMainGetFollowStarPlanNextResponse != null");

										HomePageMainFollowStarPlanNext[] homePageMainListItemList = response.list;

										if (homePageMainListItemList != null
												&& homePageMainListItemList.length > 0) {
											Logger.LOG(
													TAG,
													">>>>>>>++++++==homePageMainFollowStarPlanNextItemList != null>>>>>>");

											ArrayList<HomePageMainFollowStarPlanNext> planNextArrayList = new ArrayList<HomePageMainFollowStarPlanNext>();

											for (int i = 0; i < homePageMainListItemList.length; i++) {
												HomePageMainFollowStarPlanNext homePageMainFollowStarPlanNext = homePageMainListItemList[i];
												planNextArrayList
														.add(homePageMainFollowStarPlanNext);
											}
											// The field is replaced by a new list rather than
											// changed in place; the adapter only gets it when
											// INIT_ALL_DATA_FINISH passes it in.
											homePageMainstarPlanListItemArrayList = planNextArrayList;

											HomepageStarFeedListMainV2ParamSharedPreference
													.getInstance()
													.setHomePageMainFollowstarPlanListItemArrayList(
															context,
															homePageMainstarPlanListItemArrayList);

											handler.sendEmptyMessage(INIT_HOMEPAGE_PLAN_NEXT_DATA_DONE);
										} else {
											Logger.LOG(
													TAG,
													">>>==homePageMainFollowStarPlanNextItemList == null>>>>>>");
											if (mode == MODE_INIT_REFRESH) {
												initPlanNextDataErrorcode = taskId
														+ "_" + 10100;
											} else if (mode == MODE_PULL_DOWN_REFRESH) {
												initPlanNextDataErrorcode = taskId
														+ "_" + 10101;
											} else {
												Logger.LOG(
														TAG,
														">>>>++++++mode error>>>>");
											}
											handler.sendEmptyMessage(INIT_HOMEPAGE_PLAN_NEXT_DATA_DONE);
										}
									} else {
										if (mode == MODE_INIT_REFRESH) {
											initPlanNextDataErrorcode = taskId
													+ "_" + 10100;
										} else if (mode == MODE_PULL_DOWN_REFRESH) {
											initPlanNextDataErrorcode = taskId
													+ "_" + 10101;
										} else {
											Logger.LOG(TAG,
													">>>>++++++mode error>>>>");
										}
										handler.sendEmptyMessage(INIT_HOMEPAGE_PLAN_NEXT_DATA_DONE);
									}
								}

								// Maps exception codes to an error suffix using the fragment's
								// currentMode, not the task's mode. Example: 10098 during a
								// pull-down round gives "17401_10104". Codes 10114, 10115 and any
								// unlisted code leave the error code at "-1"; 10115 also posts
								// USER_UN_LOGIN.
								@Override
								public void onRestException(RestException e) {
									Logger.LOG(
											TAG,
											">>>>>>RestException =="
													+ e.toString());
									int errorcode = e.getCode();
									switch (errorcode) {
									case 10094:
										Logger.LOG(TAG,
												">>>>onRestException 网络不可用>>>>");
										switch (currentMode) {
										case MODE_INIT_REFRESH:
											initPlanNextDataErrorcode = taskId
													+ "_" + 10106;
											break;
										case MODE_PULL_DOWN_REFRESH:
											initPlanNextDataErrorcode = taskId
													+ "_" + 10107;
											break;
										default:
											break;
										}
										break;
									case 10096:
										Logger.LOG(TAG,
												">>>>onRestException 服务器错误>>>>");
										switch (currentMode) {
										case MODE_INIT_REFRESH:
											initPlanNextDataErrorcode = taskId
													+ "_" + 10109;
											break;
										case MODE_PULL_DOWN_REFRESH:
											initPlanNextDataErrorcode = taskId
													+ "_" + 10110;
											break;
										default:
											break;
										}
										break;
									case 10097:
										Logger.LOG(TAG,
												">>>>onRestException 网络错误>>>>");
										switch (currentMode) {
										case MODE_INIT_REFRESH:
											initPlanNextDataErrorcode = taskId
													+ "_" + 10106;
											break;
										case MODE_PULL_DOWN_REFRESH:
											initPlanNextDataErrorcode = taskId
													+ "_" + 10107;
											break;
										default:
											break;
										}
										break;
									case 10098:
										Logger.LOG(TAG,
												">>>>onRestException 服务器响应超时>>>>");
										switch (currentMode) {
										case MODE_INIT_REFRESH:
											initPlanNextDataErrorcode = taskId
													+ "_" + 10103;
											break;
										case MODE_PULL_DOWN_REFRESH:
											initPlanNextDataErrorcode = taskId
													+ "_" + 10104;
											break;
										default:
											break;
										}
										break;
									case 10099:
										Logger.LOG(TAG,
												">>>>onRestException 服务器请求超时>>>>");
										switch (currentMode) {
										case MODE_INIT_REFRESH:
											initPlanNextDataErrorcode = taskId
													+ "_" + 10103;
											break;
										case MODE_PULL_DOWN_REFRESH:
											initPlanNextDataErrorcode = taskId
													+ "_" + 10104;
											break;
										default:
											break;
										}
										break;
									case 10114:
										Logger.LOG(TAG,
												">>>>onRestException 登陆失败>>>>");
										break;
									case 10115:
										Logger.LOG(TAG,
												">>>>onRestException 用户没有登陆>>>>");
										// 跳到登陆页面
										handler.sendEmptyMessage(USER_UN_LOGIN);
										break;
									default:
										break;
									}
									// Posted after the switch so slot 0 is marked for every
									// exception code.
									handler.sendEmptyMessage(INIT_HOMEPAGE_PLAN_NEXT_DATA_DONE);
								}

							});
		}
	}
	
	/**
	 * Loads the first feed page. With items it resets the temp list and paging, keeps only items
	 * from followed stars, gives each an item type for the adapter, moves top news to the front,
	 * and saves the list, sysTime and allcount for the cache path. Every outcome posts
	 * INIT_HOMEPAGE_DATA_DONE so slot 1 is always marked.
	 */
	class InitHomePageListDataTask extends Thread {

		private int mode;
		private int taskId;

		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public int getTaskId() {
			return taskId;
		}

		public void setTaskId(int taskId) {
			this.taskId = taskId;
		}

		public InitHomePageListDataTask(int mode, int taskId) {
			this.mode = mode;
			this.taskId = taskId;
		}

		@Override
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context
					.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG,
					">>>>>++++++channelId ==" + channelId);
			Logger.LOG(TAG,
					">>>>>++++++imei ==" + imei);
			Logger.LOG(TAG, ">>>>>++++++mac ==" + mac);

			// First page: page 1, count and a null offset; load-more sends the same trailing 2.
			HomePageMainGetFollowStarTimeLineRequest homePageMainGetFollowStarTimeLineRequest = new HomePageMainGetFollowStarTimeLineRequest.Builder(
					channelId, imei, mac, 1, count, null, 2).create();
			restHttpUtil
					.request(homePageMainGetFollowStarTimeLineRequest,
							new ResponseListener<HomePageMainGetFollowStarTimeLineResponse>() {

								@Override
								public void onComplete(
										HomePageMainGetFollowStarTimeLineResponse response) {
									if (response != null) {
										Logger.LOG(
												TAG,
												">>>>>>HomePageMainGetFollowStarTimeLineResponse != null");

										HomePageMainListItem[] homePageFeedListItemList = response.list;
										// sysTime and allcount are updated even when the list
										// turns out empty.
										sysTime = response.sys_time;
										allcount = response.allcount;
										if (homePageFeedListItemList != null
												&& homePageFeedListItemList.length > 0) {
											Logger.LOG(
													TAG,
													">>>==homePageFeedListItemList != null>>>>>>");
											// The temp list is cleared on this thread; the shown
											// list keeps its rows until the handler copies the
											// rebuilt temp list.
											if (homePageMainListItemArrayListTemp != null
													&& homePageMainListItemArrayListTemp
															.size() > 0) {
												homePageMainListItemArrayListTemp
														.clear();
											}
											page = 1;
											offset = null;

											ArrayList<HomePageMainListItem> homePageMainItemNewsTopArrayList = new ArrayList<HomePageMainListItem>();
											// Compares the raw response length, before unfollowed
											// items are dropped, with allcount.
											if (homePageFeedListItemList.length == allcount) {
												loadFinish = true;
											}
											for (int i = 0; i < homePageFeedListItemList.length; i++) {
												HomePageMainListItem homePageFeedListItem = homePageFeedListItemList[i];
												int type = homePageFeedListItem
														.getType();
												String public_time = homePageFeedListItem
														.getPublic_time();
												StarPlanNews data_news = homePageFeedListItem
														.getData_news();
												StarPlanPhoto data_image = homePageFeedListItem
														.getData_image();
												StarPlanVideo data_video = homePageFeedListItem
														.getData_video();
												int starid = homePageFeedListItem
														.getStarid();
												StarInfoListItem starInfoListItem = homePageFeedListItem
														.getStarinfo();

												Logger.LOG(
														TAG,
														">>>>>>++++++++++==type =="
																+ type);
												Logger.LOG(
														TAG,
														">>>>>>++++++++++==public_time =="
																+ public_time);
												Logger.LOG(
														TAG,
														">>>>>>++++++++++==data_news =="
																+ data_news);
												Logger.LOG(
														TAG,
														">>>>>>++++++++++==data_image =="
																+ data_image);
												Logger.LOG(
														TAG,
														">>>>>>++++++++++==data_video =="
																+ data_video);
												Logger.LOG(
														TAG,
														">>>>>>++++++++++==starid =="
																+ starid);
												Logger.LOG(
														TAG,
														">>>>>>++++++++++==starInfoListItem =="
																+ starInfoListItem);

												// 只要关注了该明星
												if (UserFollowParamSharedPreference
														.getInstance()
														.userHasFollowedstar(
																context, starid)) {
													Logger.LOG(
															TAG,
															">>>>>>>>>>>>已关注该明星 starInfoListItem =="
																	+ starInfoListItem);
													// offset takes the public_time of response item 0
													// only when that item's star is followed; otherwise
													// it stays null for later load-more requests.
													if (i == 0) {
														Logger.LOG(
																TAG,
																">>>>>>>>>>>> i ==0>>>>>>>>");
														offset = public_time;
													} else {
														Logger.LOG(
																TAG,
																">>>>>>>>>>>> i =="
																		+ i);
													}
													// News whose data_news type is 10 is held back as
													// top news; other news gets item type 6, photos 1,
													// videos 7; any other feed type is dropped.
													switch (type) {
													case 1:

														Logger.LOG(
																TAG,
																">>>>>>>>>==feed_type_news ==");

														if (data_news != null
																&& data_news
																		.getType() == 10) {
															Logger.LOG(
																	TAG,
																	">>>>>>++++++置顶新闻数据 >>>>>>");

															homePageMainItemNewsTopArrayList
																	.add(homePageFeedListItem);

														} else {

															Logger.LOG(
																	TAG,
																	">>>>>>++++++非置顶新闻数据 >>>>>>");

															homePageFeedListItem
																	.setItemType(6);
															homePageMainListItemArrayListTemp
																	.add(homePageFeedListItem);
														}
														break;
													case 2:
														Logger.LOG(
																TAG,
																">>>>>>>>>==feed_type_photo ==");
														homePageFeedListItem
																.setItemType(1);
														homePageMainListItemArrayListTemp
																.add(homePageFeedListItem);
														break;
													case 3:
														Logger.LOG(
																TAG,
																">>>>>>>>>==feed_type_video ==");
														homePageFeedListItem
																.setItemType(7);
														homePageMainListItemArrayListTemp
																.add(homePageFeedListItem);
														break;
													default:
														break;
													}
												} else {
													Logger.LOG(
															TAG,
															">>>>>>>>>>>>没有关注该明星 starInfoListItem =="
																	+ starInfoListItem);
												}
											}

											// Item types for top news by count: one gets 5; two
											// get 2 and 4; three or more get 2 for the first, 4
											// for the last and 3 in between, e.g. four items
											// become 2, 3, 3, 4. With none, nothing is set.
											if (homePageMainItemNewsTopArrayList != null
													&& homePageMainItemNewsTopArrayList
															.size() == 1) {
												Logger.LOG(
														TAG,
														">>>>>>++++++homePageMainItemNewsTopArrayList.size ==1 ==>>>>>>");
												homePageMainItemNewsTopArrayList
														.get(0).setItemType(5);
											} else if (homePageMainItemNewsTopArrayList != null
													&& homePageMainItemNewsTopArrayList
															.size() == 2) {
												Logger.LOG(
														TAG,
														">>>>>>++++++homePageMainItemNewsTopArrayList.size ==2 ==>>>>>>");
												homePageMainItemNewsTopArrayList
														.get(0).setItemType(2);
												homePageMainItemNewsTopArrayList
														.get(1).setItemType(4);
											} else if (homePageMainItemNewsTopArrayList != null
													&& homePageMainItemNewsTopArrayList
															.size() >= 3) {
												Logger.LOG(
														TAG,
														">>>>>>++++++homePageMainItemNewsTopArrayList.size >=3 ==>>>>>>");

												for (int i = 0; i < homePageMainItemNewsTopArrayList
														.size(); i++) {
													if (i == 0) {
														homePageMainItemNewsTopArrayList
																.get(i)
																.setItemType(2);
													} else if (i == homePageMainItemNewsTopArrayList
															.size() - 1) {
														homePageMainItemNewsTopArrayList
																.get(i)
																.setItemType(4);
													} else {
														homePageMainItemNewsTopArrayList
																.get(i)
																.setItemType(3);
													}
												}
											} else {
												Logger.LOG(
														TAG,
														">>>>>>++++++homePageMainItemNewsTopArrayList error>>>>>>");
											}

											Logger.LOG(
													TAG,
													">>>>>>++++++homePageMainItemNewsTopArrayList.size =="
															+ homePageMainItemNewsTopArrayList
																	.size());
											Logger.LOG(
													TAG,
													">>>>>>++++++homePageMainListItemArrayListTemp.size =="
															+ homePageMainListItemArrayListTemp
																	.size());

											// Top news goes before every other item; the header
											// row is put in front of them later, in
											// INIT_ALL_DATA_FINISH.
											homePageMainListItemArrayListTemp
													.addAll(0,
															homePageMainItemNewsTopArrayList);

											Logger.LOG(
													TAG,
													">>>>>>++++++++++++++++homePageMainListItemArrayListTemp.size =="
															+ homePageMainListItemArrayListTemp
																	.size());

											// Saved before INIT_ALL_DATA_FINISH adds the header;
											// the cache path in onViewCreated adds its own header.
											HomepageStarFeedListMainV2ParamSharedPreference
													.getInstance()
													.setHomePageMainFeedListItemArrayList(
															context,
															homePageMainListItemArrayListTemp);

											HomepageStarFeedListMainV2ParamSharedPreference
													.getInstance()
													.setSystemTime(context,
															sysTime);

											HomepageStarFeedListMainV2ParamSharedPreference
													.getInstance().setAllcount(
															context, allcount);

											handler.sendEmptyMessage(INIT_HOMEPAGE_DATA_DONE);
										} else {
											// Empty list: the temp list and paging stay as they
											// were, and the code is taskId_10100 or taskId_10101
											// by mode, e.g. "1008_10100" on a first load.
											if (mode == MODE_INIT_REFRESH) {
												initHomePageDataErrorcode = taskId
														+ "_" + 10100;
											} else if (mode == MODE_PULL_DOWN_REFRESH) {
												initHomePageDataErrorcode = taskId
														+ "_" + 10101;
											} else {
												Logger.LOG(
														TAG,
														">>>>++++++mode error>>>>");
											}
											handler.sendEmptyMessage(INIT_HOMEPAGE_DATA_DONE);
										}
									} else {
										if (mode == MODE_INIT_REFRESH) {
											initHomePageDataErrorcode = taskId
													+ "_" + 10100;
										} else if (mode == MODE_PULL_DOWN_REFRESH) {
											initHomePageDataErrorcode = taskId
													+ "_" + 10101;
										} else {
											Logger.LOG(TAG,
													">>>>++++++mode error>>>>");
										}
										handler.sendEmptyMessage(INIT_HOMEPAGE_DATA_DONE);
									}
								}

								// Same mapping as the plan task with the feed's prefix, e.g. 10096
								// during a first load gives "1008_10109", and the timer then posts
								// INIT_NO_RESULT.
								@Override
								public void onRestException(RestException e) {
									Logger.LOG(
											TAG,
											">>>>>>++++++RestException =="
													+ e.toString());
									int errorcode = e.getCode();
									switch (errorcode) {
									case 10094:
										Logger.LOG(TAG,
												">>>>++++++onRestException 网络不可用>>>>");
										switch (currentMode) {
										case MODE_INIT_REFRESH:
											initHomePageDataErrorcode = taskId
													+ "_" + 10106;
											break;
										case MODE_PULL_DOWN_REFRESH:
											initHomePageDataErrorcode = taskId
													+ "_" + 10107;
											break;
										default:
											break;
										}
										break;
									case 10096:
										Logger.LOG(TAG,
												">>>>++++++onRestException 服务器错误>>>>");
										switch (currentMode) {
										case MODE_INIT_REFRESH:
											initHomePageDataErrorcode = taskId
													+ "_" + 10109;
											break;
										case MODE_PULL_DOWN_REFRESH:
											initHomePageDataErrorcode = taskId
													+ "_" + 10110;
											break;
										default:
											break;
										}
										break;
									case 10097:
										Logger.LOG(TAG,
												">>>>onRestException 网络错误>>>>");
										switch (currentMode) {
										case MODE_INIT_REFRESH:
											initHomePageDataErrorcode = taskId
													+ "_" + 10106;
											break;
										case MODE_PULL_DOWN_REFRESH:
											initHomePageDataErrorcode = taskId
													+ "_" + 10107;
											break;
										default:
											break;
										}
										break;
									case 10098:
										Logger.LOG(TAG,
												">>>>onRestException 服务器响应超时>>>>");
										switch (currentMode) {
										case MODE_INIT_REFRESH:
											initHomePageDataErrorcode = taskId
													+ "_" + 10103;
											break;
										case MODE_PULL_DOWN_REFRESH:
											initHomePageDataErrorcode = taskId
													+ "_" + 10104;
											break;
										default:
											break;
										}
										break;
									case 10099:
										Logger.LOG(TAG,
												">>>>onRestException 服务器请求超时>>>>");
										switch (currentMode) {
										case MODE_INIT_REFRESH:
											initHomePageDataErrorcode = taskId
													+ "_" + 10103;
											break;
										case MODE_PULL_DOWN_REFRESH:
											initHomePageDataErrorcode = taskId
													+ "_" + 10104;
											break;
										default:
											break;
										}
										break;
									case 10114:
										Logger.LOG(TAG,
												">>>>onRestException 登陆失败>>>>");
										break;
									case 10115:
										Logger.LOG(TAG,
												">>>>onRestException 用户没有登陆>>>>");
										// 跳到登陆页面
										handler.sendEmptyMessage(USER_UN_LOGIN);
										break;
									default:
										break;
									}
									// Posted for every exception code so slot 1 is always marked.
									handler.sendEmptyMessage(INIT_HOMEPAGE_DATA_DONE);
								}

							});
		}
	}
	
	/**
	 * Fetches the next feed page using page, count and the offset left by the last refresh, and
	 * appends followed items to the temp list. News here always gets item type 6 with no top news
	 * handling, nothing is saved to preferences, and results go straight to the handler outside
	 * the slot and timer scheme.
	 */
	class LoadMoreHomePageDataTask extends Thread {

		@Override
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context
					.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG,
					">>>>>++++++channelId ==" + channelId);
			Logger.LOG(TAG,
					">>>>>++++++imei ==" + imei);
			Logger.LOG(TAG, ">>>>>++++++mac ==" + mac);

			// page is advanced before the request and lowered again if the request fails, so the
			// next pull-up asks for the same page; only a refresh resets it to 1. offset stays as
			// the last refresh left it.
			page++;
			Logger.LOG(TAG, ">>>>>++++++page ==" + page);
			HomePageMainGetFollowStarTimeLineRequest homePageMainGetFollowStarTimeLineRequest = new HomePageMainGetFollowStarTimeLineRequest.Builder(
					channelId, imei, mac, page, count, offset, 2).create();
			restHttpUtil
					.request(homePageMainGetFollowStarTimeLineRequest,
							new ResponseListener<HomePageMainGetFollowStarTimeLineResponse>() {

								@Override
								public void onComplete(
										HomePageMainGetFollowStarTimeLineResponse response) {
									if (response != null) {
										Logger.LOG(
												TAG,
												">>>>>>HomePageMainGetFollowStarTimeLineResponse != null");
										HomePageMainListItem[] homePageFeedListItemList = response.list;
										sysTime = response.sys_time;
										// A non-empty response posts LOAD_MORE_HOMEPAGE_DATA_DONE
										// even when every item belongs to an unfollowed star and
										// nothing was appended; an empty or null one keeps page
										// advanced.
										if (homePageFeedListItemList != null
												&& homePageFeedListItemList.length > 0) {
											Logger.LOG(
													TAG,
													">>>==homePageFeedListItemList != null>>>>>>");

											for (int i = 0; i < homePageFeedListItemList.length; i++) {
												HomePageMainListItem homePageFeedListItem = homePageFeedListItemList[i];
												int type = homePageFeedListItem
														.getType();
												String public_time = homePageFeedListItem
														.getPublic_time();
												StarPlanNews data_news = homePageFeedListItem
														.getData_news();
												StarPlanPhoto data_image = homePageFeedListItem
														.getData_image();
												StarPlanVideo data_video = homePageFeedListItem
														.getData_video();
												int starid = homePageFeedListItem
														.getStarid();
												StarInfoListItem starInfoListItem = homePageFeedListItem
														.getStarinfo();
												Logger.LOG(
														TAG,
														">>>>>>++++++++++==type =="
																+ type);
												Logger.LOG(
														TAG,
														">>>>>>++++++++++==public_time =="
																+ public_time);
												Logger.LOG(
														TAG,
														">>>>>>++++++++++==data_news =="
																+ data_news);
												Logger.LOG(
														TAG,
														">>>>>>++++++++++==data_image =="
																+ data_image);
												Logger.LOG(
														TAG,
														">>>>>>++++++++++==data_video =="
																+ data_video);
												Logger.LOG(
														TAG,
														">>>>>>++++++++++==starid =="
																+ starid);
												Logger.LOG(
														TAG,
														">>>>>>++++++++++==starInfoListItem =="
																+ starInfoListItem);

												// 只要关注了该明星
												if (UserFollowParamSharedPreference
														.getInstance()
														.userHasFollowedstar(
																context, starid)) {
													Logger.LOG(
															TAG,
															">>>>>>>>>>>>已关注该明星 starInfoListItem =="
																	+ starInfoListItem);
													switch (type) {
													case 1:
														Logger.LOG(
																TAG,
																">>>>>>>>>==feed_type_news ==");
														homePageFeedListItem
																.setItemType(6);
														homePageMainListItemArrayListTemp
																.add(homePageFeedListItem);
														break;
													case 2:
														Logger.LOG(
																TAG,
																">>>>>>>>>==feed_type_photo ==");
														homePageFeedListItem
																.setItemType(1);
														homePageMainListItemArrayListTemp
																.add(homePageFeedListItem);
														break;
													case 3:
														Logger.LOG(
																TAG,
																">>>>>>>>>==feed_type_video ==");
														homePageFeedListItem
																.setItemType(7);
														homePageMainListItemArrayListTemp
																.add(homePageFeedListItem);
														break;
													default:
														break;
													}
												} else {
													Logger.LOG(
															TAG,
															">>>>>>>>>>>>没有关注该明星 starInfoListItem =="
																	+ starInfoListItem);
												}
											}
											handler.sendEmptyMessage(LOAD_MORE_HOMEPAGE_DATA_DONE);
										} else {
											Logger.LOG(
													TAG,
													">>>>>>=====homePageFeedListItemList == null>>>>>");
											handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
										}
									} else {
										handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
									}
								}

								@Override
								public void onRestException(RestException e) {
									Logger.LOG(
											TAG,
											">>>>>>RestException =="
													+ e.toString());
									int exceptionCode = e.getCode();
									// Example: page 3 was requested and failed, page goes back to
									// 2, so the next pull-up requests 3 again.
									page--;
									// Unlike the first-page tasks, 10096 is treated as no result
									// and unlisted codes as a network error, and each code posts
									// its own message.
									switch (exceptionCode) {
									case 10094:
										Logger.LOG(TAG,
												">>>>onRestException 网络不可用>>>>");
										handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
										break;
									case 10096:
										Logger.LOG(TAG,
												">>>>onRestException 服务器错误>>>>");
										handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
										break;
									case 10097:
										Logger.LOG(TAG,
												">>>>onRestException 网络错误>>>>");
										handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
										break;
									case 10098:
										Logger.LOG(TAG,
												">>>>onRestException 服务器响应超时>>>>");
										handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
										break;
									case 10099:
										Logger.LOG(TAG,
												">>>>onRestException 服务器请求超时>>>>");
										handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
										break;
									case 10115:
										Logger.LOG(TAG,
												">>>>onRestException 用户没有登陆>>>>");
										// 跳到登陆页面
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
	
	/**
	 * Handles three broadcast actions. need_show_market_dialog posts SHOW_HOMEPAGE_MARKET after 1
	 * s. The auto-refresh action, and the follow-changed action when the stored flag is set,
	 * scroll to the top and start a pull-down refresh after 100 ms, but only when checkNet passes.
	 */
	class MainPageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("need_show_market_dialog")) {
				Logger.LOG(TAG,
						">>>>>>>>>>=====需要显示应用市场对话框 need_show_market_dialog>>>>>>");
				handler.sendEmptyMessageDelayed(SHOW_HOMEPAGE_MARKET, 1000L);
			} else if (intent.getAction()
					.equals("tab_main_home_page_auto_refresh")) {
				Logger.LOG(
						TAG,
						">>>>>>>>>>=====点击首页tab时，自动下拉刷新加载数据 tab_main_home_page_auto_refresh>>>>>>");
				if (IdolUtil.checkNet(MainFragmentMainHomePage.this.context)) {
					pullToRefreshListView.setMode(Mode.PULL_FROM_START);
					listView.setSelection(0);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							pullToRefreshListView.setRefreshing(false);
						}
					}, 100L);
				}
			} else if (intent.getAction().equals(
					"tab_main_home_page_user_follow_changed")) {
				Logger.LOG(
						TAG,
						">>>>>>>>>>=====点击首页tab时，关注明星数据已修改 tab_main_home_page_user_follow_changed>>>>>>");
				// The flag is cleared by INIT_ALL_DATA_FINISH after a successful pull-down round,
				// so repeated broadcasts refresh once per change.
				boolean userFollowchanged = UserFollowParamSharedPreference
						.getInstance().getUserFollowchanged(
								MainFragmentMainHomePage.this.context);
				if (userFollowchanged) {
					Logger.LOG(TAG,
							">>>>>>>>>>=====关注明星数据已改变>>>>>>");
					if (IdolUtil.checkNet(MainFragmentMainHomePage.this.context)) {
						pullToRefreshListView.setMode(Mode.PULL_FROM_START);
						listView.setSelection(0);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								pullToRefreshListView.setRefreshing(false);
							}
						}, 100L);
					}
				} else {
					Logger.LOG(TAG,
							">>>>>>>>>>=====关注明星数据没有改变>>>>>>");
				}
			}
		}

	}
}
