/*
 * Shows the topic list of one circle passed in the launching intent, with pull-down refresh,
 * pull-up paging, a sort switch and a cached first page. onCreate shows the cached list for the
 * current circle and sort order at once and then refreshes, or loads from the network when nothing
 * is cached. InitQuanziDataListTask and LoadMoreQuanziDataListTask request pages, update the
 * shared fields and the working list quanziHuatiMessageTempArrayList, then post a result code that
 * doHandlerStuff turns into view changes by copying the working list into the adapter's list.
 * MainQuanziHuatiReceiver inserts, confirms and removes topics in both lists as publish and delete
 * broadcasts arrive.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * Expects the extras "quanziNew" (the circle, whose title and id feed every request, cache key and
 * publish intent) and "from"; without a circle, title and qzid stay null and are passed on as
 * null.
 */
public class MainQuanziHuati extends BaseActivity {

	private static final String TAG = "MainQuanziHuati";
	private Context context;
	private PullToRefreshListView pullToRefreshListView;
	private LinearLayout errorLinearLayout;
	private ListView listView;
	private MainQuanziHuatiAdapter mainQuanziHuatiAdapter;
	private ImageManager imageManager;

	private RelativeLayout rootViewRelativeLayout;
	private RelativeLayout titleBarRelativeLayout;
	private LinearLayout actionbarReturnLinearLayout;
	private LinearLayout quanziListtypeLinearLayout;
	private LinearLayout actionbarAddLinearLayout;
	private RelativeLayout pullRefreshListRelativeLayout;
	private RelativeLayout loadingDarkRelativeLayout;
	private ImageView refreshImageView;
	private RelativeLayout actionbarBgRelativeLayout;
	private TextView returnTextView;
	private TextView currentQuanziListtypeTextView;
	private TextView addTextView;

	private LinearLayout transparentLinearLayout;
	private LinearLayout actionbarOverflowLinearLayout;
	private LinearLayout actionbarLatestReplyLinearLayout;
	private LinearLayout actionbarLatestPublishLinearLayout;

	private ImageView emptyImageView;
	private TextView emptyTextView;
	private View emptyView;

	private float density;
	private int deviceWidth;
	private int deviceHeight;

	/**
	 * Source codes: FROM_QUANZI_MAIN is the default value of from, and FROM_QUANZI_HUATI_DETAIL is
	 * what this screen sends as "from" when it opens the publish screen.
	 */
	public static final int FROM_QUANZI_MAIN = 18001;
	public static final int FROM_QUANZI_HUATI_DETAIL = 18004;

	/**
	 * Replaced by the "from" extra whenever extras exist; Bundle.getInt returns 0 for a missing
	 * key, so a bundle without "from" sets this to 0 rather than keeping the default.
	 */
	private int from = FROM_QUANZI_MAIN;

	private RestHttpUtil restHttpUtil;
	/**
	 * Set to MODE_PULL_DOWN_REFRESH by every pull-down and back to MODE_INIT_REFRESH only by the
	 * error-view retry; the init task reads this field, not its own mode, to decide whether
	 * locally published placeholder topics survive a reload.
	 */
	private int currentMode = MODE_INIT_REFRESH;

	/**
	 * Number of the last page merged into the working list; every successful first-page load
	 * resets it to 1, and load-more advances it only when the next page actually returns items.
	 */
	private int page = 1;
	/**
	 * Page size sent with every request; the load-more task compares the returned count against
	 * the literal 10, which matches this value.
	 */
	private int defaultPagesize = 10;

	/**
	 * Total topic count and server time from the newest first-page response, or from the cache at
	 * startup; both are pushed into the adapter whenever the list is rebuilt.
	 */
	private int allcount;
	private String sysTime;
	private String offset;
	private String title;
	private String qzid;

	private QuanziNew quanziNew;
	/**
	 * Sort key, "recom_time" or "public_time"; onCreate replaces it with the order stored for this
	 * circle, and together with qzid it selects which cached list, count and time are read and
	 * written.
	 */
	private String order = "recom_time";
	private MainQuanziHuatiReceiver mainQuanziHuatiReceiver;
	/**
	 * The list object owned by the adapter; it is always cleared and refilled in place, so the
	 * adapter and this field keep pointing at the same instance.
	 */
	private ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList = new ArrayList<QuanziHuatiMessage>();
	/**
	 * Working list that accumulates every loaded page (plus the header item once the init result
	 * is handled); the display list is rebuilt as a full copy of it.
	 */
	private ArrayList<QuanziHuatiMessage> quanziHuatiMessageTempArrayList = new ArrayList<QuanziHuatiMessage>();

	private static final int MODE_INIT_REFRESH = 10;
	private static final int MODE_PULL_DOWN_REFRESH = 11;
	/**
	 * True once a load-more page returns fewer than 10 items; only the init-done case reads it, to
	 * choose between pull-from-start and both directions.
	 */
	private boolean loadFinish;

	/**
	 * Result codes posted by the loading tasks and click handlers; each one selects a case in
	 * doHandlerStuff.
	 */
	private static final int INIT_QUANZI_HUATI_DATA_DONE = 17041;
	private static final int LOAD_MORE_QUANZI_HUATI_DATA_DONE = 17047;

	private static final int USER_UN_LOGIN = 17441;

	private static final int PULL_TO_REFRESH_NO_RESULT = 1037;
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
	private static final int INIT_TIMEOUT_ERROR = 1089;
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;

	private static final int INIT_NO_RESULT = 1077;
	private static final int LOAD_MORE_NO_RESULT = 1008;
	/**
	 * Loading tasks and click handlers post result codes and delayed runnables through this
	 * handler, so list and view changes run on the thread the handler was built on.
	 */
	myHandler handler = new myHandler(this);

	private static class myHandler extends WeakReferenceHandler<MainQuanziHuati> {
		public myHandler(MainQuanziHuati reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainQuanziHuati reference, Message msg) {
			// Passes each message to the activity the handler was created with.
			reference.doHandlerStuff(msg);
		}
	}

	/**
	 * Turns a result code into UI changes. Success codes rebuild the display list from the working
	 * list; init failures attach the full-screen empty view with a retry target; pull-down and
	 * load-more failures only end the refresh indicator and, for timeouts and network errors, show
	 * a toast, leaving the current rows untouched.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case INIT_QUANZI_HUATI_DATA_DONE:
			Logger.LOG(TAG, ">>>>++++++初始化圈子话题数据完成>>>>");
			// The init task always clears loadFinish before posting this code, so after a fresh
			// first page the list allows pulling in both directions.
			if (loadFinish) {
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			// The header row (item type 0) is inserted into the working list itself, so later
			// load-more copies keep it at index 0; a pull-down reload keeps only items whose id is
			// "-14014", so the header is rebuilt here each time.
			QuanziHuatiMessage quanziHuatiMessageTemp = new QuanziHuatiMessage();
			// 列表头部的圈子信息项
			quanziHuatiMessageTemp.setItemType(0);
			quanziHuatiMessageTempArrayList.add(0, quanziHuatiMessageTemp);

			// Clear and copy instead of assigning a new list, because the adapter holds this exact
			// ArrayList instance.
			if (quanziHuatiMessageArrayList != null && quanziHuatiMessageArrayList.size() != 0) {
				quanziHuatiMessageArrayList.clear();
			}

			for (int i = 0; i < quanziHuatiMessageTempArrayList.size(); i++) {
				quanziHuatiMessageArrayList.add(quanziHuatiMessageTempArrayList.get(i));
			}

			// Counts, time and circle are refreshed before notifyDataSetChanged so the header row
			// redraws with the new values.
			mainQuanziHuatiAdapter.setSysTime(sysTime);
			mainQuanziHuatiAdapter.setQuanziHuatiAllcount(allcount);
			mainQuanziHuatiAdapter.setQuanziNew(quanziNew);
			mainQuanziHuatiAdapter.setQuanziHuatiMessageArrayList(quanziHuatiMessageArrayList);
			mainQuanziHuatiAdapter.notifyDataSetChanged();

			// Stops the spinner started in onCreate or by the retry click and reveals the list
			// that was kept invisible while loading.
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);

			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			break;

		case LOAD_MORE_QUANZI_HUATI_DATA_DONE:
			Logger.LOG(TAG, ">>>>++++++加载更多圈子话题数据完成>>>>");
			Logger.LOG(TAG, ">>>>++++++loadFinish ==" + loadFinish);

			// Load-more copies the whole working list again rather than appending only the new
			// page; the header added by the init case is still first because it lives in the
			// working list.
			if (quanziHuatiMessageArrayList != null && quanziHuatiMessageArrayList.size() != 0) {
				quanziHuatiMessageArrayList.clear();
			}

			for (int i = 0; i < quanziHuatiMessageTempArrayList.size(); i++) {
				quanziHuatiMessageArrayList.add(quanziHuatiMessageTempArrayList.get(i));
			}

			// Unlike the init case the circle is not set again; the adapter keeps the one given
			// earlier.
			mainQuanziHuatiAdapter.setSysTime(sysTime);
			mainQuanziHuatiAdapter.setQuanziHuatiAllcount(allcount);

			mainQuanziHuatiAdapter.setQuanziHuatiMessageArrayList(quanziHuatiMessageArrayList);

			mainQuanziHuatiAdapter.notifyDataSetChanged();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);

			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			break;

		// Reached when an init load gets no items, a null response, a server error or an
		// unrecognised error code; pull-up is disabled and the empty view shows the data-error
		// image and text.
		case INIT_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++初始化时，没有返回数据>>>>");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
			mainQuanziHuatiAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);

			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;

		// The existing rows stay as they are; only the refresh indicator is closed.
		case PULL_TO_REFRESH_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，没有返回数据>>>>");
			/**
			 * 加载完毕，没有数据可加载
			 */
			pullToRefreshListView.onRefreshComplete();
			break;

		case LOAD_MORE_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++加载更多时，没有返回数据>>>>");
			/**
			 * 加载完毕，没有数据可加载
			 */
			pullToRefreshListView.onRefreshComplete();
			break;

		case LOAD_MORE_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++加载更多时，请求超时>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;

		case PULL_TO_REFRESH_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;

		// Same layout as the network-error case below; only the text differs, and the empty view's
		// error area is the retry target wired in onCreate.
		case INIT_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++初始化时，请求超时>>>>");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry));
			mainQuanziHuatiAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);

			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;

		case INIT_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++初始化时，网络异常>>>>");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
			mainQuanziHuatiAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);

			pullToRefreshListView.setVisibility(View.VISIBLE);

			break;

		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++加载更多时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_load_more_network_error));
			break;

		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
			break;

		// The task reports a logged-out user with this code; the welcome screen is started with
		// FLAG_ACTIVITY_NEW_TASK and a "from" marker, and this activity is left open.
		case USER_UN_LOGIN:
			Logger.LOG(TAG, ">>>>++++++用户未登录>>>>");
			Intent login = new Intent();
			login.setClass(context, MainWelActivity.class);
			login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle arg = new Bundle();
			arg.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			login.putExtras(arg);
			context.startActivity(login);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>++++++onCreate>>>>");
		// requestWindowFeature has to run before setContentView; Android rejects window features
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.idol_quanzi_huati_mainlist);

		context = MainQuanziHuati.this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();

		restHttpUtil = RestHttpUtil.getInstance(context);

		// Density and screen size are read once and handed to the adapter's constructor for laying
		// out rows.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();

		imageManager = IdolApplication.getImageLoader();

		rootViewRelativeLayout = (RelativeLayout) findViewById(R.id.root_view);
		titleBarRelativeLayout = (RelativeLayout) findViewById(R.id.title_bar);
		actionbarBgRelativeLayout = (RelativeLayout) findViewById(R.id.rl_actionbar_bg);
		actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		returnTextView = (TextView) findViewById(R.id.tv_return);
		quanziListtypeLinearLayout = (LinearLayout) findViewById(R.id.ll_quanzi_list_type);
		currentQuanziListtypeTextView = (TextView) findViewById(R.id.tv_current_quanzi_list_type);
		actionbarAddLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_add);
		addTextView = (TextView) findViewById(R.id.tv_add);
		pullRefreshListRelativeLayout = (RelativeLayout) findViewById(R.id.rl_pull_refresh_list);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		loadingDarkRelativeLayout = (RelativeLayout) findViewById(R.id.rl_loading_dark);
		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);

		transparentLinearLayout = (LinearLayout) findViewById(R.id.ll_transparent);
		actionbarOverflowLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_overflow);
		actionbarLatestReplyLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_latest_reply);
		actionbarLatestPublishLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_latest_publish);

		// The spinner runs and the list stays invisible until the first result code (or the cached
		// list) is shown.
		Animation refreshAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		LinearInterpolator lin = new LinearInterpolator();
		refreshAnimation.setInterpolator(lin);
		refreshImageView.startAnimation(refreshAnimation);
		pullToRefreshListView.setVisibility(View.INVISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Logger.LOG(TAG, ">>>>>++++++bundleExtra != null>>>>>>");
			quanziNew = bundle.getParcelable("quanziNew");
			from = bundle.getInt("from");
			Logger.LOG(TAG, ">>>>>++++++quanziNew ==" + quanziNew);
			Logger.LOG(TAG, ">>>>>++++++from ==" + from);

			// The circle's title and id are copied out once; qzid is the key for every request,
			// preference read and publish intent.
			if (quanziNew != null) {
				Logger.LOG(TAG, ">>>>>++++++quanziNew != null>>>>>>");
				title = quanziNew.getTitle();
				qzid = quanziNew.get_id();
				Logger.LOG(TAG, ">>>>>++++++qzid ==" + qzid);
			} else {
				Logger.LOG(TAG, ">>>>>++++++quanziNew == null>>>>>>");
			}

		} else {
			Logger.LOG(TAG, ">>>>>++++++bundleExtra == null>>>>>>");
		}

		// Inflated without a parent and only attached through setEmptyView in the init failure
		// cases; its error area is the retry button wired below.
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error_transparent, null);
		emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);

		// Listens for local publish and delete results; the receiver is unregistered in onDestroy.
		IntentFilter mainQuanziHuatiIntentFilter = new IntentFilter();
		mainQuanziHuatiIntentFilter.addAction("user_publish_topic_finish");
		mainQuanziHuatiIntentFilter.addAction("user_publish_topic_finish_real");
		mainQuanziHuatiIntentFilter.addAction("user_publish_topic_fail_real");
		mainQuanziHuatiIntentFilter.addAction("delete_quanzi_huati_detail_done");
		mainQuanziHuatiReceiver = new MainQuanziHuatiReceiver();
		context.registerReceiver(mainQuanziHuatiReceiver, mainQuanziHuatiIntentFilter);

		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>++++++actionbarReturnLinearLayout onClick>>>>>>");
				finish();
			}
		});

		// Opens the publish screen for this circle; the new topic comes back through the
		// "user_publish_topic_finish" broadcast handled by MainQuanziHuatiReceiver.
		actionbarAddLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>++++++actionbarAddLinearLayout onClick>>>>>>");

				Intent it = new Intent();
				it.setClass(context, MainFragmentMainQuanziTopicPublish.class);
				Bundle arg = new Bundle();
				arg.putString("title", title);
				arg.putString("qzid", qzid);
				arg.putParcelable("quanziNew", quanziNew);
				arg.putInt("from", FROM_QUANZI_HUATI_DETAIL);
				it.putExtras(arg);
				context.startActivity(it);
			}
		});

		// Toggles the sort menu together with the transparent overlay behind it; a menu in the
		// GONE state matches neither branch and is left alone.
		quanziListtypeLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>++++++quanziListtypeLinearLayout onClick>>>>>>");
				if (actionbarOverflowLinearLayout.getVisibility() == View.VISIBLE) {
					actionbarOverflowLinearLayout.setVisibility(View.INVISIBLE);
					transparentLinearLayout.setVisibility(View.INVISIBLE);
				} else if (actionbarOverflowLinearLayout.getVisibility() == View.INVISIBLE) {
					actionbarOverflowLinearLayout.setVisibility(View.VISIBLE);
					transparentLinearLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// Tapping the overlay outside the menu closes both.
		transparentLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>++++++transparentLinearLayout onClick>>>>>>");

				if (actionbarOverflowLinearLayout.getVisibility() == View.VISIBLE) {
					actionbarOverflowLinearLayout.setVisibility(View.INVISIBLE);
					transparentLinearLayout.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Switches to newest-reply order: closes the menu, stores the order for this circle,
		// updates the label, scrolls to the top and starts a refresh that loads with the new
		// order.
		actionbarLatestReplyLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>++++++actionbarLatestReplyLinearLayout onClick>>>>>>");
				actionbarOverflowLinearLayout.setVisibility(View.INVISIBLE);
				transparentLinearLayout.setVisibility(View.INVISIBLE);

				// Without a network the order is left unchanged and only a toast is shown.
				if (IdolUtil.checkNet(context)) {
					Logger.LOG(TAG, ">>>>>>++++++设置话题类型为最新回复>>>>>>");
					order = "recom_time";
					QuanziHuatiMessageListParamSharedPreference.getInstance().setquanziHuatiOrder(context, order, qzid, order);
					if (order == "recom_time") {
						Logger.LOG(TAG, ">>>>>>>===设置类型为最新回复>>>>>>");
						currentQuanziListtypeTextView.setText(context.getResources().getString(R.string.quanzi_huati_latest_review));
					} else if (order == "public_time") {
						Logger.LOG(TAG, ">>>>>>>===设置类型为最新发布>>>>>>");
						currentQuanziListtypeTextView.setText(context.getResources().getString(R.string.quanzi_huati_latest_publish));
					} else {
						Logger.LOG(TAG, ">>>>>>>===order error>>>>>>");
					}

					// Pull-from-start mode makes the programmatic refresh below go to the
					// pull-down callback, which sets currentMode and starts the init task with the
					// current order.
					pullToRefreshListView.setMode(Mode.PULL_FROM_START);
					listView.setSelection(0);
					// The refresh is posted 100 ms later through the handler rather than started
					// immediately after the scroll to the top.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							pullToRefreshListView.setRefreshing(false);
						}
					}, 100);
				} else {
					UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
				}
			}
		});

		// Same flow as the newest-reply item, with "public_time" as the order.
		actionbarLatestPublishLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>++++++actionbarLatestPublishLinearLayout onClick>>>>>>");
				actionbarOverflowLinearLayout.setVisibility(View.INVISIBLE);
				transparentLinearLayout.setVisibility(View.INVISIBLE);

				if (IdolUtil.checkNet(context)) {
					Logger.LOG(TAG, ">>>>>>++++++设置话题类型为最新发布>>>>>>");
					order = "public_time";
					QuanziHuatiMessageListParamSharedPreference.getInstance().setquanziHuatiOrder(context, order, qzid, order);

					if (order == "recom_time") {
						Logger.LOG(TAG, ">>>>>>>===设置类型为最新回复>>>>>>");
						currentQuanziListtypeTextView.setText(context.getResources().getString(R.string.quanzi_huati_latest_review));
					} else if (order == "public_time") {
						Logger.LOG(TAG, ">>>>>>>===设置类型为最新发布>>>>>>");
						currentQuanziListtypeTextView.setText(context.getResources().getString(R.string.quanzi_huati_latest_publish));
					} else {
						Logger.LOG(TAG, ">>>>>>>===order error>>>>>>");
					}

					pullToRefreshListView.setMode(Mode.PULL_FROM_START);
					listView.setSelection(0);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							pullToRefreshListView.setRefreshing(false);
						}
					}, 100);
				} else {
					UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
				}
			}
		});

		// Retry from the empty view: restores the spinner, drops the working list and paging
		// state, and reloads page 1 in init mode so failures show the empty view again.
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>++++++errorLinearLayout onClick>>>>>>");
				Animation refreshAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
				LinearInterpolator lin = new LinearInterpolator();// 旋转做线性插值匀速
																	// 也是设置动画匀速运动
				refreshAnimation.setInterpolator(lin);
				refreshImageView.startAnimation(refreshAnimation);
				refreshImageView.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.INVISIBLE);

				if (IdolUtil.checkNet(context)) {
					if (quanziHuatiMessageTempArrayList != null && quanziHuatiMessageTempArrayList.size() > 0) {
						quanziHuatiMessageTempArrayList.clear();
					}
					page = 1;
					loadFinish = false;
					currentMode = MODE_INIT_REFRESH;
					startInitQuanziDataListTask(MODE_INIT_REFRESH, qzid, order);
				} else {
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});

		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		// Built with the values current at this point (defaults or whatever the extras gave); the
		// setters called after each load replace them.
		mainQuanziHuatiAdapter = new MainQuanziHuatiAdapter(context, quanziNew, allcount, quanziHuatiMessageArrayList, sysTime, density, deviceWidth,
				deviceHeight);
		listView.setAdapter(mainQuanziHuatiAdapter);

		// Marks the adapter busy while the finger drags or the list flings and clears the flag at
		// idle, redrawing the rows once scrolling has stopped.
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					mainQuanziHuatiAdapter.setBusy(false);
					mainQuanziHuatiAdapter.notifyDataSetChanged();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainQuanziHuatiAdapter.setBusy(true);
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					mainQuanziHuatiAdapter.setBusy(true);
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// Only pull-down is allowed until data exists; the data paths switch to both directions.
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);

		/**
		 * 设置下拉刷新监听事件
		 */
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>++++++onPullDownToRefresh>>>>");

				if (IdolUtil.checkNet(context)) {
					currentMode = MODE_PULL_DOWN_REFRESH;
					startInitQuanziDataListTask(MODE_PULL_DOWN_REFRESH, qzid, order);
				} else {
					handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>++++++onPullUpToRefresh>>>>");
				if (IdolUtil.checkNet(context)) {
					startLoadMoreQuanziDataListTask(MODE_PULL_DOWN_REFRESH, qzid, order);
				} else {
					handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				}
			}
		});

		// Only logs; paging is driven by the pull-up gesture, not by reaching the last row.
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				Logger.LOG(TAG, ">>>>++++++onLastItemVisible>>>>");

			}
		});

		pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
				Logger.LOG(TAG, ">>>>++++++onPullEvent>>>>");
			}
		});

		// The stored order is read first because allcount, sysTime and the list below are keyed by
		// circle and order; if nothing was stored the current default is passed as the fallback.
		order = QuanziHuatiMessageListParamSharedPreference.getInstance().getquanziHuatiOrder(context, qzid, order);
		allcount = QuanziHuatiMessageListParamSharedPreference.getInstance().getAllcount(context, qzid, order);
		sysTime = QuanziHuatiMessageListParamSharedPreference.getInstance().getSystemTime(context, qzid, order);

		// A local variable with the same name as the field: the cached rows go only into the
		// display list, and the working-list field stays empty until a network load fills it.
		ArrayList<QuanziHuatiMessage> quanziHuatiMessageTempArrayList = QuanziHuatiMessageListParamSharedPreference.getInstance()
				.getQuanziHuatiMessageItemArrayList(context, qzid, order);

		Logger.LOG(TAG, ">>>>>>>===allcount ==" + allcount);
		Logger.LOG(TAG, ">>>>>>>===sysTime ==" + sysTime);
		Logger.LOG(TAG, ">>>>>>>===order ==" + order);

		// The cached order chooses the sort label; any other value leaves the label as the layout
		// defines it.
		if ("recom_time".equals(order)) {
			Logger.LOG(TAG, ">>>>>>>===设置类型为最新回复>>>>>>");
			currentQuanziListtypeTextView.setText(context.getResources().getString(R.string.quanzi_huati_latest_review));
		} else if ("public_time".equals(order)) {
			Logger.LOG(TAG, ">>>>>>>===设置类型为最新发布>>>>>>");
			currentQuanziListtypeTextView.setText(context.getResources().getString(R.string.quanzi_huati_latest_publish));
		} else {
			Logger.LOG(TAG, ">>>>>>>===order error>>>>>>");
		}

		boolean cacheDataFinish = false;// 先设置为没有完全缓存
		if (quanziHuatiMessageTempArrayList != null && quanziHuatiMessageTempArrayList.size() > 0) {
			Logger.LOG(TAG, ">>>>>>>===quanziHuatiMessageTempArrayList ==" + quanziHuatiMessageTempArrayList);
			cacheDataFinish = true;
		} else {
			Logger.LOG(TAG, ">>>>++++++quanziHuatiMessageTempArrayList == null>>>>>");
			cacheDataFinish = false;
		}

		// Cached path: the rows are shown immediately with both pull directions, and, when a
		// network is available, a pull-down refresh is started right after.
		if (cacheDataFinish) {
			Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
			pullToRefreshListView.setMode(Mode.BOTH);
			if (quanziHuatiMessageArrayList != null && quanziHuatiMessageArrayList.size() != 0) {
				quanziHuatiMessageArrayList.clear();
			}

			// The header row is added to the cached list as well; the init task writes its list to
			// the cache before the handler adds the header.
			QuanziHuatiMessage quanziHuatiMessageTemp = new QuanziHuatiMessage();
			// 列表头部的圈子信息项
			quanziHuatiMessageTemp.setItemType(0);
			quanziHuatiMessageTempArrayList.add(0, quanziHuatiMessageTemp);

			for (int i = 0; i < quanziHuatiMessageTempArrayList.size(); i++) {
				quanziHuatiMessageArrayList.add(quanziHuatiMessageTempArrayList.get(i));
			}

			mainQuanziHuatiAdapter.setSysTime(sysTime);
			mainQuanziHuatiAdapter.setQuanziHuatiAllcount(allcount);
			mainQuanziHuatiAdapter.setQuanziNew(quanziNew);
			mainQuanziHuatiAdapter.setQuanziHuatiMessageArrayList(quanziHuatiMessageArrayList);

			mainQuanziHuatiAdapter.notifyDataSetChanged();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);

			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();

			// Online, the mode is narrowed to pull-from-start so the programmatic refresh reaches
			// onPullDownToRefresh; offline the cached rows stay with both directions enabled.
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

		} else {// 有一个模块数据没有缓存好，则重新进行网络请求
			// Nothing usable is cached, so page 1 is loaded in init mode, whose failures show the
			// full-screen empty view.
			Logger.LOG(TAG, ">>>>>>=====必要的模块数据没有全部缓存>>>>>>");
			if (IdolUtil.checkNet(context)) {
				startInitQuanziDataListTask(MODE_INIT_REFRESH, qzid, order);
			} else {
				handler.sendEmptyMessage(INIT_NETWORK_ERROR);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.LOG(TAG, ">>>>++++++onPause>>>>");

	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.LOG(TAG, ">>>>++++++onResume>>>>");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>++++++onDestroy>>>>");
		try {

			if (mainQuanziHuatiReceiver != null) {
				context.unregisterReceiver(mainQuanziHuatiReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks from the end so that removing an item never shifts an index still to be visited; every
	 * item whose id matches case-insensitively is removed, and a null messageid matches nothing
	 * because equalsIgnoreCase(null) returns false.
	 */
	private void removeQuanziHuatiMessage(ArrayList<QuanziHuatiMessage> quanziHuatiMessageList, String messageid) {
		for (int i = quanziHuatiMessageList.size() - 1; i >= 0; i--) {
			QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageList.get(i);
			if (quanziHuatiMessage != null && quanziHuatiMessage.get_id() != null && quanziHuatiMessage.get_id().equalsIgnoreCase(messageid)) {
				quanziHuatiMessageList.remove(i);
			}
		}
	}

	/**
	 * Each call starts a new thread for page 1; results reach the UI only through handler
	 * messages.
	 */
	public void startInitQuanziDataListTask(int mode, String qzid, String order) {
		Logger.LOG(TAG, ">>>>++++++startInitQuanziDataListTask>>>>>>>>>>>>>");
		InitQuanziDataListTask initQuanziDataListTask = new InitQuanziDataListTask(mode, qzid, order);
		initQuanziDataListTask.start();
	}

	/**
	 * Each call starts a new thread that requests the page after page.
	 */
	public void startLoadMoreQuanziDataListTask(int mode, String qzid, String order) {
		Logger.LOG(TAG, ">>>>++++++startLoadMoreQuanziDataListTask>>>>>>>>>>>>>");
		LoadMoreQuanziDataListTask loadMoreQuanziDataListTask = new LoadMoreQuanziDataListTask(mode, qzid, order);
		loadMoreQuanziDataListTask.start();
	}

	/**
	 * Handles four actions: a topic published locally, its server confirmation, a publish failure,
	 * and a topic deleted from the detail screen.
	 */
	class MainQuanziHuatiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A just-published topic is shown at once as a placeholder built from the broadcast
			// extras, before the server confirms it.
			if (intent.getAction().equals("user_publish_topic_finish")) {
				Logger.LOG(TAG, ">>>>++++++MainQuanziHuatiReceiver user_publish_topic_finish>>>>");
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					Logger.LOG(TAG, ">>>>>>++++++bundleExtra !=null>>>>>>");
					ArrayList<String> publishPhotoArrayList = bundle.getStringArrayList("publishPhotoItemArrayList");
					String title = bundle.getString("title");
					String text = bundle.getString("text");
					String html_text = bundle.getString("html_text");
					String userName = bundle.getString("userName");
					Long publishTime = bundle.getLong("publish_time");
					String qzid = bundle.getString("qzid");

					Logger.LOG(TAG, ">>>>>>++++++publishPhotoArrayList ==" + publishPhotoArrayList);
					Logger.LOG(TAG, ">>>>>>++++++title ==" + title);
					Logger.LOG(TAG, ">>>>>>++++++text ==" + text);
					Logger.LOG(TAG, ">>>>>>++++++userName ==" + userName);
					Logger.LOG(TAG, ">>>>>>++++++publishTime ==" + publishTime);
					Logger.LOG(TAG, ">>>>>>++++++qzid ==" + qzid);

					// Only topics for the circle this screen shows are inserted; the ids are
					// compared case-insensitively.
					if (quanziNew != null && quanziNew.get_id() != null && quanziNew.get_id().equalsIgnoreCase(qzid)) {
						Logger.LOG(TAG, ">>>>>>++++++current quanziNew ==" + quanziNew);
						// One image entry per photo URL, and each URL is used as the thumbnail,
						// middle and original picture alike.
						ImgItemwithId[] imgItemwithIdArrayList = new ImgItemwithId[publishPhotoArrayList.size()];

						for (int i = 0; i < publishPhotoArrayList.size(); i++) {
							imgItemwithIdArrayList[i] = new ImgItemwithId();
						}

						for (int i = 0; i < imgItemwithIdArrayList.length; i++) {
							String photoUrl = publishPhotoArrayList.get(i);
							Logger.LOG(TAG, ">>>>>>++++++photoUrl ==" + photoUrl);

							ImgItem imgItem = new ImgItem();
							imgItem.setMiddle_pic(photoUrl);
							imgItem.setOrigin_pic(photoUrl);
							imgItem.setThumbnail_pic(photoUrl);
							imgItemwithIdArrayList[i].setImg_url(imgItem);
						}

						QuanziHuatiMessage quanziHuatiMessage = new QuanziHuatiMessage();
						// 本地刚发布、尚未同步的话题使用的占位id
						quanziHuatiMessage.set_id("-14014");
						quanziHuatiMessage.setTitle(title);
						quanziHuatiMessage.setText(text);
						quanziHuatiMessage.setComment_num(0);
						quanziHuatiMessage.setHtml_text(html_text);
						quanziHuatiMessage.setImages(imgItemwithIdArrayList);
						quanziHuatiMessage.setIstop(0);
						quanziHuatiMessage.setPublic_time(String.valueOf(publishTime));
						quanziHuatiMessage.setQuanzi(quanziNew);
						// Author id, nickname and avatar come from the stored user preferences so
						// the placeholder row shows the current user.
						quanziHuatiMessage.setUserid(UserParamSharedPreference.getInstance().getUserId(context));

						UserInfo userInfo = new UserInfo();
						userInfo.set_id(UserParamSharedPreference.getInstance().getUserId(context));
						userInfo.setNickname(UserParamSharedPreference.getInstance().getNickName(context));
						ImgItem imgItem = new ImgItem();
						imgItem.setThumbnail_pic(UserParamSharedPreference.getInstance().getUserHeadThumbnailUrl(context));
						imgItem.setMiddle_pic(UserParamSharedPreference.getInstance().getUserHeadMiddleUrl(context));
						imgItem.setOrigin_pic(UserParamSharedPreference.getInstance().getUserHeadOriginUrl(context));
						userInfo.setImage(imgItem);
						quanziHuatiMessage.setUserinfo(userInfo);

						// Same image-count rule as the loading tasks: no image gives type 5, one
						// or two give type 4, three or more give type 3.
						if (imgItemwithIdArrayList != null && imgItemwithIdArrayList.length == 0) {// 无图
							quanziHuatiMessage.setItemType(5);
						} else if (imgItemwithIdArrayList != null && imgItemwithIdArrayList.length == 1) {// 单图
							quanziHuatiMessage.setItemType(4);
						} else if (imgItemwithIdArrayList != null && imgItemwithIdArrayList.length == 2) {// 双图
							quanziHuatiMessage.setItemType(4);
						} else if (imgItemwithIdArrayList != null && (imgItemwithIdArrayList.length > 2)) {// 多图
							quanziHuatiMessage.setItemType(3);
						} else {
							quanziHuatiMessage.setItemType(5);
						}

						boolean containViewtopData = false;
						int viewtopDataindex = 0;
						
						// Counts the rows that sit ahead of regular topics: each pinned topic
						// (istop 1) and the type-2 blank separator.
						for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {
							QuanziHuatiMessage quanziHuatiMessageTemp = quanziHuatiMessageArrayList
									.get(i);
							String _id = quanziHuatiMessageTemp.get_id();
							int istop = quanziHuatiMessageTemp.getIstop();

							Logger.LOG(TAG, ">>>>>>++++++_id ==" + _id);
							Logger.LOG(TAG, ">>>>>>++++++istop ==" + istop);

							if (istop == 1) {
								Logger.LOG(TAG, ">>>>>>++++++置顶数据==");
								containViewtopData = true;
								viewtopDataindex++;

							} else {
								Logger.LOG(TAG, ">>>>>>++++++非置顶数据==");
								// 置顶数据后的空白分隔项
								if(quanziHuatiMessageTemp != null && quanziHuatiMessageTemp.getItemType() == 2){
									Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_blank==");
									viewtopDataindex++;
								}
							}
						}
						Logger.LOG(TAG, ">>>>>>++++++containViewtopData ==" + containViewtopData);
						Logger.LOG(TAG, ">>>>>>++++++viewtopDataindex ==" + viewtopDataindex);
						Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage ==" + quanziHuatiMessage);
						
						// The +1 skips the header row at index 0. Example: display list [header,
						// pinned, blank, a, b] gives a count of 2 and an insert index of 3, right
						// before a; with no pinned topics [header, blank, a] gives index 2.
						// Math.min keeps the index valid for a short list.
						int insertIndex = Math.min(viewtopDataindex + 1, quanziHuatiMessageArrayList.size());
						quanziHuatiMessageArrayList.add(insertIndex, quanziHuatiMessage);
						// The same object goes into the working list, clamped to its size; when
						// the working list is empty, as right after a cached start, it lands at
						// index 0.
						quanziHuatiMessageTempArrayList.add(Math.min(insertIndex, quanziHuatiMessageTempArrayList.size()), quanziHuatiMessage);

						// Passes the same display list instance again, then scrolls to the top so
						// the new topic is visible.
						mainQuanziHuatiAdapter.setQuanziHuatiMessageArrayList(quanziHuatiMessageArrayList);

						listView.setSelection(0);
						mainQuanziHuatiAdapter.notifyDataSetChanged();
					} else {
						Logger.LOG(TAG, ">>>>>>++++++not current quanziNew>>>>>>");
					}

				} else {
					Logger.LOG(TAG, ">>>>>>++++++bundleExtra ==null>>>>>>");
				}
			} else if (intent.getAction().equals("user_publish_topic_finish_real")) {
				Logger.LOG(TAG, ">>>>++++++MainQuanziHuatiReceiver user_publish_topic_finish_real>>>>");
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					Logger.LOG(TAG, ">>>>>>++++++bundleExtra !=null>>>>>>");
					QuanziEditTopicContentPublishResponse publishTopicResponse = bundle.getParcelable("publishTopicResponse");
					Logger.LOG(TAG, ">>>>>>++++++publishTopicResponse ==" + publishTopicResponse);
					if (publishTopicResponse != null) {
						Logger.LOG(TAG, ">>>>>>++++++publishTopicResponse !=null>>>>>>");
						for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {
							QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageArrayList.get(i);
							if (quanziHuatiMessage != null && quanziHuatiMessage.get_id() != null
									&& quanziHuatiMessage.get_id().equalsIgnoreCase("-14014")) {
								Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage -14014 ==>>>>>>");
								quanziHuatiMessage.set_id(publishTopicResponse.get_id());
								quanziHuatiMessage.setImages(publishTopicResponse.getImages());
							}
						}

						mainQuanziHuatiAdapter.notifyDataSetChanged();
					} else {
						Logger.LOG(TAG, ">>>>>>++++++publishTopicResponse ==null>>>>>>");
					}

				} else {
					Logger.LOG(TAG, ">>>>>>++++++bundleExtra ==null>>>>>>");
				}
			} else if (intent.getAction().equals("user_publish_topic_fail_real")) {
				Logger.LOG(TAG, ">>>>++++++MainQuanziHuatiReceiver user_publish_topic_fail_real>>>>");
				UIHelper.ToastMessage(context, MainQuanziHuati.this.context.getResources().getString(R.string.quanzi_huati_publish_fail));
			}else if(intent.getAction().equals("delete_quanzi_huati_detail_done")){
				Logger.LOG(TAG, ">>>>++++++MainQuanziHuatiReceiver delete_quanzi_huati_detail_done>>>>");
				Bundle bundle = intent.getExtras();
				if(bundle != null){
					Logger.LOG(TAG, ">>>>>>++++++bundleExtra !=null>>>>>>");
					String qzid = bundle.getString("qzid");
					String messageid = bundle.getString("messageid");
					
					Logger.LOG(TAG, ">>>>>>++++++qzid ==" + qzid);
					Logger.LOG(TAG, ">>>>>>++++++messageid ==" + messageid);
					
					// After a removal the index steps back one so the item that moved into slot i
					// is checked as well.
					for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {
						QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageArrayList.get(i);
						if(quanziHuatiMessage != null && quanziHuatiMessage.get_id() != null && quanziHuatiMessage.get_id().equalsIgnoreCase(messageid)){
							Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage == messageid>>>>>>");
							quanziHuatiMessageArrayList.remove(i);
							i--;
						}
					}
					removeQuanziHuatiMessage(quanziHuatiMessageTempArrayList, messageid);
					// The cache is looked up with this activity's qzid and order, not the qzid in
					// the broadcast, and is written back only when a cached list exists.
					ArrayList<QuanziHuatiMessage> cachedArrayList = QuanziHuatiMessageListParamSharedPreference.getInstance()
							.getQuanziHuatiMessageItemArrayList(context, MainQuanziHuati.this.qzid, order);
					if (cachedArrayList != null) {
						removeQuanziHuatiMessage(cachedArrayList, messageid);
						QuanziHuatiMessageListParamSharedPreference.getInstance().setQuanziHuatiMessageItemArrayList(context, cachedArrayList,
								MainQuanziHuati.this.qzid, order);
					}
					
					mainQuanziHuatiAdapter.notifyDataSetChanged();
				}else{
					Logger.LOG(TAG, ">>>>>>++++++bundleExtra ==null>>>>>>");
				}
			}
		}
	}

	/**
	 * Thread that loads page 1 for the given circle and order, rebuilds the working list, caches
	 * it and posts a result code; mode only selects which failure code is posted.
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

		public InitQuanziDataListTask(int mode, String qzid, String order) {
			this.mode = mode;
			this.qzid = qzid;
			this.order = order;
		}

		public void run() {
			// The reload replaces the working list only once page 1 has arrived; a pull-down
			// reload keeps the placeholder topics published locally but not yet synced.
			super.run();
			/**
			 * 加载数据；第一页到达后才清理旧数据，如果是下拉刷新，需要保留本地刚发布、尚未同步的话题
			 */

			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			Logger.LOG(TAG, ">>>>>>++++++channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>>++++++imei ==" + imei);
			Logger.LOG(TAG, ">>>>>>++++++mac ==" + mac);

			// Always page 1 with the default page size; channel id, IMEI and MAC are sent along
			// with every request.
			QuanziGetHuatiMessageListRequest quanziGetHuatiMessageListRequest = new QuanziGetHuatiMessageListRequest.Builder(channelId, imei, mac, 1,
					defaultPagesize, qzid, order).create();
			restHttpUtil.request(quanziGetHuatiMessageListRequest, new ResponseListener<QuanziGetHuatiMessageListResponse>() {

				@Override
				public void onComplete(QuanziGetHuatiMessageListResponse response) {
					if (response != null) {
						Logger.LOG(TAG, ">>>>>>++++++QuanziGetHuatiMessageListResponse != null");
						// Count and server time are stored even when the returned list is empty.
						allcount = response.allcount;
						sysTime = response.sys_time;

						Logger.LOG(TAG, ">>>>>>++++++allcount ==" + allcount);
						Logger.LOG(TAG, ">>>>>>++++++sysTime ==" + sysTime);

						QuanziHuatiMessage quanziHuatiMessageList[] = response.list;

						if (quanziHuatiMessageList != null && quanziHuatiMessageList.length > 0) {

							offset = quanziHuatiMessageList[0].getPublic_time();
							// A fresh first page restarts paging, so the next load-more asks for
							// page 2.
							page = 1;
							loadFinish = false;

							// A local list with the same name as the display-list field; the
							// display list itself is only touched later by the handler.
							ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList = new ArrayList<QuanziHuatiMessage>();

							for (int i = 0; i < quanziHuatiMessageList.length; i++) {
								quanziHuatiMessageArrayList.add(quanziHuatiMessageList[i]);
							}

							boolean containViewtopData = false;
							int viewtopDataindex = 0;
							// Pinned topics (istop 1) get item type 1 and are counted so the blank
							// separator can follow them.
							for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {
								QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageArrayList.get(i);
								String _id = quanziHuatiMessage.get_id();
								String public_time = quanziHuatiMessage.getPublic_time();
								String text = quanziHuatiMessage.getText();
								String title = quanziHuatiMessage.getTitle();
								String userid = quanziHuatiMessage.getUserid();
								int commentNum = quanziHuatiMessage.getComment_num();
								UserInfo userinfo = quanziHuatiMessage.getUserinfo();
								ImgItemwithId[] images = quanziHuatiMessage.getImages();
								int istop = quanziHuatiMessage.getIstop();

								Logger.LOG(TAG, ">>>>>>++++++_id ==" + _id);
								Logger.LOG(TAG, ">>>>>>++++++public_time ==" + public_time);
								Logger.LOG(TAG, ">>>>>>++++++text ==" + text);
								Logger.LOG(TAG, ">>>>>>++++++title ==" + title);
								Logger.LOG(TAG, ">>>>>>++++++userid ==" + userid);
								Logger.LOG(TAG, ">>>>>>++++++commentNum ==" + commentNum);
								Logger.LOG(TAG, ">>>>>>++++++userinfo ==" + userinfo);
								Logger.LOG(TAG, ">>>>>>++++++images ==" + images);
								Logger.LOG(TAG, ">>>>>>++++++istop ==" + istop);

								if (istop == 1) {
									Logger.LOG(TAG, ">>>>>>++++++置顶数据==");
									quanziHuatiMessage.setItemType(1);
									containViewtopData = true;
									viewtopDataindex++;

								} else {
									Logger.LOG(TAG, ">>>>>>++++++非置顶数据==");
								}
							}

							Logger.LOG(TAG, ">>>>>>++++++containViewtopData==" + containViewtopData);
							Logger.LOG(TAG, ">>>>>>++++++viewtopDataindex==" + viewtopDataindex);

							// A type-2 blank row is inserted at the pinned count in both branches.
							// Example: [p1, p2, a, b] with two pinned topics becomes [p1, p2,
							// blank, a, b]; with none the blank goes to index 0.
							if (containViewtopData) {
								Logger.LOG(TAG, ">>>>>>++++++存在置顶数据==");
								QuanziHuatiMessage quanziHuatiBlankMessage = new QuanziHuatiMessage();
								quanziHuatiBlankMessage.setItemType(2);
								quanziHuatiMessageArrayList.add(viewtopDataindex, quanziHuatiBlankMessage);
							} else {
								Logger.LOG(TAG, ">>>>>>++++++没有存在置顶数据==");
								QuanziHuatiMessage quanziHuatiBlankMessage = new QuanziHuatiMessage();
								quanziHuatiBlankMessage.setItemType(2);
								quanziHuatiMessageArrayList.add(viewtopDataindex, quanziHuatiBlankMessage);
							}

							// Every row except pinned and blank rows gets its type from the image
							// count: 0 gives 5, 1 or 2 give 4, more than 2 give 3.
							for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {
								QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageArrayList.get(i);
								String _id = quanziHuatiMessage.get_id();
								String public_time = quanziHuatiMessage.getPublic_time();
								String text = quanziHuatiMessage.getText();
								String title = quanziHuatiMessage.getTitle();
								String userid = quanziHuatiMessage.getUserid();
								int commentNum = quanziHuatiMessage.getComment_num();
								UserInfo userinfo = quanziHuatiMessage.getUserinfo();
								ImgItemwithId[] images = quanziHuatiMessage.getImages();
								int istop = quanziHuatiMessage.getIstop();

								Logger.LOG(TAG, ">>>>>>++++++_id ==" + _id);
								Logger.LOG(TAG, ">>>>>>++++++public_time ==" + public_time);
								Logger.LOG(TAG, ">>>>>>++++++text ==" + text);
								Logger.LOG(TAG, ">>>>>>++++++title ==" + title);
								Logger.LOG(TAG, ">>>>>>++++++userid ==" + userid);
								Logger.LOG(TAG, ">>>>>>++++++commentNum ==" + commentNum);
								Logger.LOG(TAG, ">>>>>>++++++userinfo ==" + userinfo);
								Logger.LOG(TAG, ">>>>>>++++++images ==" + images);
								Logger.LOG(TAG, ">>>>>>++++++istop ==" + istop);

								int quanziItemType = quanziHuatiMessage.getItemType();

								Logger.LOG(TAG, ">>>>>>++++++quanziItemType ==" + quanziItemType);
								int totalimageNum = 0;
								if (images != null) {
									Logger.LOG(TAG, ">>>>>>++++++images !=null>>>>>>");
									totalimageNum = images.length;
									Logger.LOG(TAG, ">>>>>>++++++totalimageNum ==" + totalimageNum);
								} else {
									Logger.LOG(TAG, ">>>>>>++++++images == null>>>>>>");
								}
								// 置顶项和空白项不按图片数量设置类型
								if (quanziItemType == 1 || quanziItemType == 2) {
									Logger.LOG(TAG, ">>>>>>++++++quanziItemType == error>>>>>>");
								} else {
									if (totalimageNum == 0) {
										Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_no_photo>>>>>>");
										quanziHuatiMessage.setItemType(5);
									} else if (totalimageNum == 1 || totalimageNum == 2) {
										Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_single_photo>>>>>>");
										quanziHuatiMessage.setItemType(4);
									} else if (totalimageNum > 2) {
										Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_multi_photo>>>>>>");
										quanziHuatiMessage.setItemType(3);
									} else {
										Logger.LOG(TAG, ">>>>>>++++++totalimageNum == error>>>>>>");
									}
								}

							}

							// Pull-down keeps only the placeholder topics (id "-14014") from the
							// old working list, then the fresh page is appended after them.
							// Example: [header, P, a, b] is cut to [P]; a new page [blank, c, d]
							// makes [P, blank, c, d], and the handler then adds the header in
							// front.
							if (currentMode == MODE_PULL_DOWN_REFRESH) {
								Logger.LOG(TAG, ">>>>>>+++++加载数据模式为下拉刷新>>>>>>");
								ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayListTemp = new ArrayList<QuanziHuatiMessage>();

								if (quanziHuatiMessageTempArrayList != null && quanziHuatiMessageTempArrayList.size() > 0) {

									for (int i = 0; i < quanziHuatiMessageTempArrayList.size(); i++) {
										QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageTempArrayList.get(i);
										String _id = quanziHuatiMessage.get_id();
										if (_id != null && _id.equalsIgnoreCase("-14014")) {
											quanziHuatiMessageArrayListTemp.add(quanziHuatiMessage);
										}

									}
								}

								for (int i = 0; i < quanziHuatiMessageArrayListTemp.size(); i++) {
									QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageArrayListTemp.get(i);
									Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessageArrayListTemp quanziHuatiMessage ==" + quanziHuatiMessage);
								}

								if (quanziHuatiMessageTempArrayList != null && quanziHuatiMessageTempArrayList.size() > 0) {
									quanziHuatiMessageTempArrayList.clear();
								}

								for (int i = 0; i < quanziHuatiMessageArrayListTemp.size(); i++) {
									quanziHuatiMessageTempArrayList.add(quanziHuatiMessageArrayListTemp.get(i));
								}

								for (int i = 0; i < quanziHuatiMessageTempArrayList.size(); i++) {
									QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageTempArrayList.get(i);
									Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessageTempArrayList quanziHuatiMessage ==" + quanziHuatiMessage);
								}

							} else {
								// Init mode drops everything, placeholders included.
								Logger.LOG(TAG, ">>>>>>+++++加载数据模式为初始化操作>>>>>>");
								if (quanziHuatiMessageTempArrayList != null && quanziHuatiMessageTempArrayList.size() > 0) {
									quanziHuatiMessageTempArrayList.clear();
								}
							}
							// The fresh page, with its blank row, goes after whatever was kept.
							for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {
								quanziHuatiMessageTempArrayList.add(quanziHuatiMessageArrayList.get(i));
							}

							/**
							 * 必要的模块数据缓存起来
							 */
							QuanziHuatiMessageListParamSharedPreference.getInstance().setAllcount(context, allcount, qzid, order);
							QuanziHuatiMessageListParamSharedPreference.getInstance().setSystemTime(context, sysTime, qzid, order);
							QuanziHuatiMessageListParamSharedPreference.getInstance().setQuanziHuatiMessageItemArrayList(context,
									quanziHuatiMessageTempArrayList, qzid, order);
							handler.sendEmptyMessage(INIT_QUANZI_HUATI_DATA_DONE);

						} else {
							// 返回数据为空
							// 通知用户，返回数据为空
							switch (mode) {
							// Chosen by the task's own mode: an empty init shows the empty view,
							// an empty pull-down only closes the indicator.
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_NO_RESULT);
								break;

							case MODE_PULL_DOWN_REFRESH:
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								break;
							}
						}

					} else {
						Logger.LOG(TAG, ">>>>>>++++++QuanziGetHuatiMessageListResponse == null");
						// 返回为空
						// 通知用户，返回为空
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
					int errorcode = e.getCode();
					switch (errorcode) {
					case 10094:// 网络不可用
						Logger.LOG(TAG, ">>>>++++++onRestException 网络不可用>>>>");
						switch (mode) {
						case MODE_INIT_REFRESH:
							handler.sendEmptyMessage(INIT_NETWORK_ERROR);
							break;

						case MODE_PULL_DOWN_REFRESH:
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
							break;
						}
						break;

					case 10099:// 请求超时
						Logger.LOG(TAG, ">>>>++++++onRestException 服务器请求超时>>>>");

						switch (mode) {
						case MODE_INIT_REFRESH:
							handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
							break;

						case MODE_PULL_DOWN_REFRESH:
							handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
							break;
						}
						break;

					case 10096:// 服务器错误
						Logger.LOG(TAG, ">>>>++++++onRestException 服务器错误>>>>");

						switch (mode) {
						case MODE_INIT_REFRESH:
							handler.sendEmptyMessage(INIT_NO_RESULT);
							break;

						case MODE_PULL_DOWN_REFRESH:
							handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
							break;
						}
						break;

					case 10097:// 网络错误
						Logger.LOG(TAG, ">>>>++++++onRestException 网络错误>>>>");

						switch (mode) {
						case MODE_INIT_REFRESH:
							handler.sendEmptyMessage(INIT_NETWORK_ERROR);
							break;

						case MODE_PULL_DOWN_REFRESH:
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
							break;
						}
						break;

					case 10098:// 服务器响应超时
						Logger.LOG(TAG, ">>>>++++++onRestException 服务器响应超时>>>>");

						switch (mode) {
						case MODE_INIT_REFRESH:
							handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
							break;

						case MODE_PULL_DOWN_REFRESH:
							handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
							break;
						}
						break;

					case 10115:// 用户没有登陆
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
						}
						break;
					}

				}

			});
		}
	}

	/**
	 * Thread that requests the next page and appends it to the working list; the page is not
	 * written to the cache, so the cache keeps only the first page as last loaded.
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

		public LoadMoreQuanziDataListTask(int mode, String qzid, String order) {
			this.mode = mode;
			this.qzid = qzid;
			this.order = order;
		}

		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			Logger.LOG(TAG, ">>>>>++++++channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>++++++imei ==" + imei);
			Logger.LOG(TAG, ">>>>>++++++mac ==" + mac);
			// nextPage is fixed before the request, and page is advanced only inside a successful
			// callback, so a failed or empty request asks for the same page next time.
			final int nextPage = page + 1;
			Logger.LOG(TAG, ">>>>>++++++page ==" + nextPage);
			QuanziGetHuatiMessageListRequest quanziGetHuatiMessageListRequest = new QuanziGetHuatiMessageListRequest.Builder(channelId, imei, mac, nextPage,
					defaultPagesize, qzid, order).create();
			restHttpUtil.request(quanziGetHuatiMessageListRequest, new ResponseListener<QuanziGetHuatiMessageListResponse>() {

				@Override
				public void onComplete(QuanziGetHuatiMessageListResponse response) {
					if (response != null) {
						Logger.LOG(TAG, ">>>>>>++++++QuanziGetHuatiMessageListResponse != null");

						QuanziHuatiMessage quanziHuatiMessageList[] = response.list;

						if (quanziHuatiMessageList != null && quanziHuatiMessageList.length > 0) {
							page = nextPage;

							// Fewer than 10 items marks the last page. Example: page is 1, page 2
							// returns 7 items, so page becomes 2 and loadFinish becomes true.
							if (quanziHuatiMessageList.length < 10) {
								loadFinish = true;
							}

							ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList = new ArrayList<QuanziHuatiMessage>();

							// Items are appended straight to the working list; the done code makes
							// the handler copy the whole list into the display list.
							for (int i = 0; i < quanziHuatiMessageList.length; i++) {
								quanziHuatiMessageArrayList.add(quanziHuatiMessageList[i]);
								quanziHuatiMessageTempArrayList.add(quanziHuatiMessageList[i]);
							}

							// Next pages get only the image-count types; no pinned marking or
							// blank row is added here.
							for (int i = 0; i < quanziHuatiMessageList.length; i++) {
								QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageList[i];
								String _id = quanziHuatiMessage.get_id();
								String public_time = quanziHuatiMessage.getPublic_time();
								String text = quanziHuatiMessage.getText();
								String title = quanziHuatiMessage.getTitle();
								String userid = quanziHuatiMessage.getUserid();
								int commentNum = quanziHuatiMessage.getComment_num();
								UserInfo userinfo = quanziHuatiMessage.getUserinfo();
								ImgItemwithId[] images = quanziHuatiMessage.getImages();
								int istop = quanziHuatiMessage.getIstop();

								Logger.LOG(TAG, ">>>>>>++++++_id ==" + _id);
								Logger.LOG(TAG, ">>>>>>++++++public_time ==" + public_time);
								Logger.LOG(TAG, ">>>>>>++++++text ==" + text);
								Logger.LOG(TAG, ">>>>>>++++++title ==" + title);
								Logger.LOG(TAG, ">>>>>>++++++userid ==" + userid);
								Logger.LOG(TAG, ">>>>>>++++++commentNum ==" + commentNum);
								Logger.LOG(TAG, ">>>>>>++++++userinfo ==" + userinfo);
								Logger.LOG(TAG, ">>>>>>++++++images ==" + images);
								Logger.LOG(TAG, ">>>>>>++++++istop ==" + istop);

								int quanziItemType = quanziHuatiMessage.getItemType();

								Logger.LOG(TAG, ">>>>>>++++++quanziItemType ==" + quanziItemType);
								int totalimageNum = 0;
								if (images != null) {
									Logger.LOG(TAG, ">>>>>>++++++images !=null>>>>>>");
									totalimageNum = images.length;
									Logger.LOG(TAG, ">>>>>>++++++totalimageNum ==" + totalimageNum);
								} else {
									Logger.LOG(TAG, ">>>>>>++++++images == null>>>>>>");
								}
								// 置顶项和空白项不按图片数量设置类型
								if (quanziItemType == 1 || quanziItemType == 2) {
									Logger.LOG(TAG, ">>>>>>++++++quanziItemType == error>>>>>>");
								} else {
									if (totalimageNum == 0) {
										Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_no_photo>>>>>>");
										quanziHuatiMessage.setItemType(5);
									} else if (totalimageNum == 1 || totalimageNum == 2) {
										Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_single_photo>>>>>>");
										quanziHuatiMessage.setItemType(4);
									} else if (totalimageNum > 2) {
										Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_multi_photo>>>>>>");
										quanziHuatiMessage.setItemType(3);
									} else {
										Logger.LOG(TAG, ">>>>>>++++++totalimageNum == error>>>>>>");
									}
								}

							}

							handler.sendEmptyMessage(LOAD_MORE_QUANZI_HUATI_DATA_DONE);

						} else {
							// 返回数据为空
							// 通知用户，返回数据为空
							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						}

					} else {
						Logger.LOG(TAG, ">>>>>>++++++QuanziGetHuatiMessageListResponse == null");
						// 返回为空
						// 通知用户，返回为空
						handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
					}

				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>RestException ==" + e.toString());
					int exceptionCode = e.getCode();
					switch (exceptionCode) {

					case 10094:// 网络不可用
						Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
						handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						break;

					case 10097:// 网络错误
						Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
						handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						break;

					case 10099:// 请求超时
						Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
						handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
						break;
					case 10098:// 服务器响应超时
						Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
						handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
						break;
					case 10096:// 服务器错误
						Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
						handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						break;
					case 10115:// 用户没有登陆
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
}
