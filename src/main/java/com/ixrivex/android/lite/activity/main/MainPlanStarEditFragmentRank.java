/*
 * Shows a paged, pull-to-refresh list of rank entries for one star, with the star id and rank
 * taken from the fragment arguments. onViewCreated builds the views and starts the first fetch.
 * After that, a pull-down reruns the first-page fetch and a pull-up fetches the next page, each on
 * a new thread through RestHttpUtil. The request callbacks fill the shared buffer
 * starPlanEditArrayListTemp, adjust page, and report only a message code to handler.
 * doHandlerStuff then copies the buffer into the adapter's list and sets the spinner, empty view,
 * toasts and pull modes.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanEditRankListRequest;
import com.ixrivex.android.apis.StarPlanEditRankListResponse;
import com.ixrivex.android.apis.bean.StarPlanEditRank;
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

public class MainPlanStarEditFragmentRank extends Fragment {

	private static final String TAG = "MainPlanStarEditFragmentRank";
	private Context context;
	private ImageView refreshImageView;
	private LinearLayout errorLinearLayout;
	private ListView listView;
	private PullToRefreshListView pullToRefreshListView;
	private MainPlanStarEditFragmentRankAdapter mainPlanStarEditFragmentRankAdapter;
	private RestHttpUtil restHttpUtil;
	/**
	 * Page numbering starts at 1, and init and pull-down reset it to 1. A pull-down that brings
	 * no data puts back the earlier page.
	 */
	private int page = 1;
	/**
	 * Page in effect when the latest pull-down started; restoreEditListTemp copies it back into
	 * page when that pull-down fails and the buffer was left empty.
	 */
	private int pageBeforeRefresh = 1;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	private ImageManager imageManager;
	/**
	 * Read from the "rank" argument and only handed to the adapter constructor.
	 */
	private int rank;
	/**
	 * Read from the "starid" argument and sent with every list request; it stays 0 when the
	 * fragment has no arguments.
	 */
	private int starid;
	/**
	 * Error layout inflated once in onViewCreated; only the three init failure cases attach it to
	 * the list, and its errorLinearLayout is the tap target that retries from page 1.
	 */
	private View emptyView;
	private TextView emptyTextView;
	private ImageView emptyImageView;
	/**
	 * Rows the adapter shows. The same instance is passed to the adapter constructor, and
	 * doHandlerStuff refills it in place from the buffer instead of replacing it.
	 */
	private ArrayList<StarPlanEditRank> starPlanEditArrayList = new ArrayList<StarPlanEditRank>();
	/**
	 * Working buffer written by the request callbacks: one header row followed by every page
	 * loaded so far. A first-page fetch clears and rebuilds it, a load-more appends to it, and
	 * each done message copies it whole into starPlanEditArrayList.
	 */
	private ArrayList<StarPlanEditRank> starPlanEditArrayListTemp = new ArrayList<StarPlanEditRank>();
	/**
	 * Message codes sent by the request tasks and the network checks to doHandlerStuff. INIT_
	 * codes end the first load and show the error view, PULL_TO_REFRESH_ and ON_REFRESH_ codes end
	 * a pull-down and keep the old rows, and LOAD_MORE_ codes end a pull-up.
	 */
	private static final int INIT_EDIT_LIST_DATA_DONE = 1008;
	private static final int LOAD_MORE_EDIT_LIST_DATA_DONE = 1046;
	private static final int INIT_NO_RESULT = 1007;
	private static final int LOAD_MORE_NO_RESULT = 1078;
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;
	private static final int INIT_TIMEOUT_ERROR = 1089;
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
	private static final int PULL_TO_REFRESH_NO_RESULT = 1077;
	/**
	 * Its message carries a string under the key "msg_data", which doHandlerStuff shows as a
	 * toast.
	 */
	public static final int TOAST_MESSAGE = 1881;
	private static final int USER_UN_LOGIN = 14;

	/**
	 * Chooses which family of failure codes InitStarEditListDataTask sends; a successful fetch
	 * sends INIT_EDIT_LIST_DATA_DONE in both modes.
	 */
	private static final int MODE_INIT_REFRESH = 10;
	private static final int MODE_PULL_DOWN_REFRESH = 11;
	/**
	 * Receives every outcome code, so the request callbacks never touch views themselves.
	 */
	myHandler handler = new myHandler(this);

	/**
	 * The WeakReferenceHandler base passes the fragment into handleMessage, and this subclass
	 * forwards each message to doHandlerStuff.
	 */
	private static class myHandler extends WeakReferenceHandler<MainPlanStarEditFragmentRank> {
		public myHandler(MainPlanStarEditFragmentRank mainPlanStarEditFragmentRank) {
			super(mainPlanStarEditFragmentRank);
		}

		@Override
		public void handleMessage(MainPlanStarEditFragmentRank mainPlanStarEditFragmentRank, Message msg) {
			mainPlanStarEditFragmentRank.doHandlerStuff(msg);
		}
	}

	/**
	 * Applies one outcome code to the views. Success codes copy the buffer into the shown list.
	 * Init failures swap in the error view, pull-down failures restore the buffer and page, and
	 * load-more failures only stop the footer and maybe toast. Every list-related case calls
	 * onRefreshComplete so the pull header or footer stops spinning.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case INIT_EDIT_LIST_DATA_DONE:
			Logger.LOG(TAG, ">>>>==========加载编辑列表数据完成>>>>");

			// The buffer holds a header row plus the server items. For example, 8 items give 9
			// rows, which is under 10, so pull-up is switched off; 9 or more items give 10 or more
			// rows and allow both directions.
			if (starPlanEditArrayListTemp != null && starPlanEditArrayListTemp.size() < 10) {
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			} else {
				pullToRefreshListView.setMode(Mode.BOTH);
			}

			// The shown list is emptied and refilled with the buffer's rows, so after a pull-down
			// it holds only the new first page plus its header.
			if (starPlanEditArrayList != null && starPlanEditArrayList.size() != 0) {
				starPlanEditArrayList.clear();
			}

			for (int j = 0; j < starPlanEditArrayListTemp.size(); j++) {
				starPlanEditArrayList.add(starPlanEditArrayListTemp.get(j));
			}

			mainPlanStarEditFragmentRankAdapter.setStarPlanEditArrayList(starPlanEditArrayList);
			mainPlanStarEditFragmentRankAdapter.notifyDataSetChanged();

			// Jumps back to the top, since this case also ends a pull-down that replaced every
			// row.
			listView.setSelection(0);

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			// Both the first load and a pull-down end here, so this stops whichever indicator is
			// active and reveals the list that the spinner covered.
			pullToRefreshListView.onRefreshComplete();

			break;
		case LOAD_MORE_EDIT_LIST_DATA_DONE:

			Logger.LOG(TAG, ">>>>=========加载更多编辑列表数据>>>>");

			// A page arrived, so pull-up stays on; only a later init or pull-down can narrow the
			// mode again.
			pullToRefreshListView.setMode(Mode.BOTH);

			if (starPlanEditArrayList != null && starPlanEditArrayList.size() != 0) {
				starPlanEditArrayList.clear();
			}
			for (int j = 0; j < starPlanEditArrayListTemp.size(); j++) {
				starPlanEditArrayList.add(starPlanEditArrayListTemp.get(j));
			}
			mainPlanStarEditFragmentRankAdapter.setStarPlanEditArrayList(starPlanEditArrayList);
			mainPlanStarEditFragmentRankAdapter.notifyDataSetChanged();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);

			pullToRefreshListView.onRefreshComplete();
			break;
		case INIT_NO_RESULT:

			Logger.LOG(context, ">>>>初始化时，没有返回数据>>>>");

			// With no rows there is no next page to pull up for. The error layout becomes the
			// empty view so the user can tap it to retry.
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),
					R.drawable.idol_access_data_error);
			emptyTextView.setText(context.getResources().getString(
					R.string.edit_profile_publish_rank_empty));
			mainPlanStarEditFragmentRankAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		case PULL_TO_REFRESH_NO_RESULT:

			Logger.LOG(context, ">>>>下拉刷新时，没有返回数据>>>>");
			// A pull-down clears the buffer before its request. When nothing came back, the shown
			// rows are copied back into the buffer so a later load-more appends to them.
			restoreEditListTemp();
			pullToRefreshListView.onRefreshComplete();
			break;
		case LOAD_MORE_NO_RESULT:

			Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
			// The load-more task does not roll page back here, because it only does so on
			// exceptions. A pull-up that found nothing leaves page advanced, and the next pull-up
			// asks for the page after it.
			pullToRefreshListView.onRefreshComplete();
			break;
		case INIT_NETWORK_ERROR:

			Logger.LOG(context, ">>>>初始化时，网络异常>>>>");

			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),
					R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources()
					.getString(R.string.idol_on_network_error));
			mainPlanStarEditFragmentRankAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		case LOAD_MORE_NETWORK_ERROR:

			Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");
			// Either the task rolled page back before sending this, or the network check failed
			// before any request raised page, so a retry asks for the same page again.
			pullToRefreshListView.onRefreshComplete();

			UIHelper.ToastMessage(
					context,
					context.getResources().getString(
							R.string.idol_load_more_network_error));
			break;
		case ON_REFRESH_NETWORK_ERROR:

			Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
			// When the network check failed before the pull-down started, the buffer was never
			// cleared, so restoreEditListTemp leaves everything as it is.
			restoreEditListTemp();
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(
					context,
					context.getResources().getString(
							R.string.idol_on_refresh_network_error));
			break;
		case INIT_TIMEOUT_ERROR:

			Logger.LOG(context, ">>>>初始化时，请求超时>>>>");

			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),
					R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources()
					.getString(R.string.idol_on_network_error));
			mainPlanStarEditFragmentRankAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		case PULL_TO_REFRESH_TIMEOUT_ERROR:

			Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");

			// Same recovery as the other pull-down failures: the buffer and page come back only
			// when the buffer was emptied and rows are still shown.
			restoreEditListTemp();
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(
					context,
					context.getResources().getString(
							R.string.idol_on_network_timeout_error_retry_later));
			break;
		case LOAD_MORE_TIMEOUT_ERROR:

			Logger.LOG(context, ">>>>加载更多时，请求超时>>>>");

			// The task has already rolled page back for timeout codes, so retrying requests the
			// same page.
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(
					context,
					context.getResources().getString(
							R.string.idol_on_network_timeout_error_retry_later));
			break;
		case USER_UN_LOGIN:
			// Opens MainWelActivity with the FROM_USER_UN_LOGIN marker under the key "from"; the
			// list is left in whatever state it had.
			Intent intent = new Intent();
			intent.setClass(context, MainWelActivity.class);
			// context is the application context and not an activity, and Android requires
			// FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		case TOAST_MESSAGE:
			Bundle data = msg.getData();
			// Expects the sender to put the toast text under "msg_data".
			String errorCode = data.getString("msg_data");
			UIHelper.ToastMessage(context, errorCode);
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only when the buffer is empty and rows are still shown. For example, on page 3 a
	 * pull-down sets pageBeforeRefresh to 3 and page to 1 and clears the buffer. If it then fails,
	 * the shown rows go back into the buffer and page returns to 3, so the next pull-up asks for
	 * page 4.
	 */
	private void restoreEditListTemp() {
		if (starPlanEditArrayListTemp.isEmpty() && !starPlanEditArrayList.isEmpty()) {
			starPlanEditArrayListTemp.addAll(starPlanEditArrayList);
			page = pageBeforeRefresh;
		}
	}

	/**
	 * The bundle should carry "starid" and "rank" ints; onViewCreated reads them, and either
	 * missing key reads as 0.
	 */
	public static MainPlanStarEditFragmentRank newInstance(Bundle bundle) {
		MainPlanStarEditFragmentRank mainPlanStarEditFragmentRank = new MainPlanStarEditFragmentRank();
		mainPlanStarEditFragmentRank.setArguments(bundle);
		return mainPlanStarEditFragmentRank;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>>>>>======onCreate>>>>>>>>>");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.LOG(TAG, ">>>>>>>>======onCreateView>>>>>>>>>");
		return inflater.inflate(
				R.layout.main_fragment_tab_plan_edit_fragment_rank, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>>>>>======onViewCreated>>>>>>>>>");
		Logger.LOG(TAG, ">>>>onViewCreated>>>>");
		// The application context is kept and used by the tasks' threads, the toasts, resource
		// lookups and the login redirect.
		context = getActivity().getApplicationContext();
		restHttpUtil = RestHttpUtil.getInstance(context);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		deviceHeight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();

		// 获取图片加载实例
		imageManager = IdolApplication.getImageLoader();

		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		refreshImageView = (ImageView) view
				.findViewById(R.id.imgv_refresh);

		// A looping spinner covers the hidden list until the first outcome message clears its
		// animation and shows the list.
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.refresh_anim);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animation.setInterpolator(linearInterpolator);
		refreshImageView.startAnimation(animation);
		pullToRefreshListView.setVisibility(View.INVISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);

		emptyView = LayoutInflater.from(context).inflate(
				R.layout.idol_error_transparent, null);
		emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout = (LinearLayout)emptyView.findViewById(R.id.ll_error);

		// Read before the adapter is built, because rank is passed to its constructor below.
		if (getArguments() != null) {
			Logger.LOG(TAG, ">>>>>>>>>getArguments() != null>>>>>>>>>");
			Bundle bundle = getArguments();
			starid = bundle.getInt("starid");
			rank = bundle.getInt("rank");
		} else {
			Logger.LOG(TAG, ">>>>>>>>>getArguments() == null>>>>>>>>>");
		}
		
		// Retry for the error view: it shows the spinner again, empties the buffer, and restarts
		// the first-page fetch from page 1. Without a network it goes straight back to the init
		// error state.
		errorLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.refresh_anim);
				LinearInterpolator linearInterpolator = new LinearInterpolator();
				animation.setInterpolator(linearInterpolator);
				refreshImageView.startAnimation(animation);
				refreshImageView.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.INVISIBLE);
				if (starPlanEditArrayListTemp != null
						&& starPlanEditArrayListTemp.size() > 0) {
					starPlanEditArrayListTemp.clear();
				}
				page = 1;
				boolean isNetWorkAvailable = IdolUtil.checkNet(context);
				if (isNetWorkAvailable) {
					startInitEditListDataTask(MODE_INIT_REFRESH);
				} else {
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});

		listView = pullToRefreshListView.getRefreshableView();
		// No dividers, plus a transparent cache hint and selector, so rows draw without the
		// default separators and press highlight.
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		mainPlanStarEditFragmentRankAdapter = new MainPlanStarEditFragmentRankAdapter(
				context, rank, starPlanEditArrayList);
		listView.setAdapter(mainPlanStarEditFragmentRankAdapter);
		// Marks the adapter busy during touch scrolling and flinging. When scrolling goes idle it
		// clears the flag and rebinds the visible rows with notifyDataSetChanged.
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					mainPlanStarEditFragmentRankAdapter.setBusy(false);
					mainPlanStarEditFragmentRankAdapter.notifyDataSetChanged();
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					mainPlanStarEditFragmentRankAdapter.setBusy(true);
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainPlanStarEditFragmentRankAdapter.setBusy(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// Pull-up starts off and is turned on only after a first page of at least 10 rows,
		// including the header.
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
						boolean isNetWorkAvailable = IdolUtil.checkNet(context);
						if (isNetWorkAvailable) {
							// The buffer is emptied and the current page saved before page resets
							// to 1, which is the state restoreEditListTemp needs if this refresh
							// fails.
							if (starPlanEditArrayListTemp != null
									&& starPlanEditArrayListTemp.size() > 0) {
								starPlanEditArrayListTemp.clear();
							}
							pageBeforeRefresh = page;
							page = 1;
							startInitEditListDataTask(MODE_PULL_DOWN_REFRESH);
						} else {
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
						boolean isNetWorkAvailable = IdolUtil.checkNet(context);
						if (isNetWorkAvailable) {
							// page is advanced inside the load-more task, not here, so a failed
							// network check leaves it unchanged.
							startLoadMoreEditListDataTask();
						} else {
							handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						}
					}
				});

		pullToRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						Logger.LOG(TAG, ">>>>==============onLastItemVisible>>>>");
					}
				});

		pullToRefreshListView.setOnPullEventListener(new OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state,
					Mode direction) {
			}
		});

		// First fetch; without a network the error view is shown at once and its tap retries.
		boolean isNetWorkAvailable = IdolUtil.checkNet(context);
		if (isNetWorkAvailable) {
			startInitEditListDataTask(MODE_INIT_REFRESH);
		} else {
			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.LOG(TAG, ">>>>>>>>======onDestroyView>>>>>>>>>");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>>>>>======onDestroy>>>>>>>>>");
	}

	/**
	 * Every call starts a new thread, and nothing here stops two fetches from running at once.
	 */
	public void startInitEditListDataTask(int mode) {
		Logger.LOG(TAG, ">>>>startInitEditListDataTask>>>>>>>>>>>>>");
		InitStarEditListDataTask initStarEditListDataTask = new InitStarEditListDataTask(
				mode);
		initStarEditListDataTask.start();
	}

	public void startLoadMoreEditListDataTask() {
		Logger.LOG(TAG, ">>>>startLoadMoreEditListDataTask>>>>>>>>>>>>>");
		LoadMoreStarEditListDataTask loadMoreStarEditListDataTask = new LoadMoreStarEditListDataTask();
		loadMoreStarEditListDataTask.start();
	}

	/**
	 * Fetches the page currently held in page, which callers set to 1 first. It sends success or a
	 * failure code that depends on mode.
	 */
	class InitStarEditListDataTask extends Thread {
		private int mode;

		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public InitStarEditListDataTask(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			super.run();
			String channel_id = IdolUtil.getChanelId(context
					.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			Logger.LOG(TAG, ">>>>>channelId ==" + channel_id);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);

			// The request reads page and starid from the fragment at the moment the thread runs.
			StarPlanEditRankListRequest starPlanEditRankListRequest = new StarPlanEditRankListRequest.Builder(
					channel_id, imei, mac, starid, page).create();
			restHttpUtil.request(starPlanEditRankListRequest,
					new ResponseListener<StarPlanEditRankListResponse>() {

						@Override
						public void onComplete(
								StarPlanEditRankListResponse StarPlanEditListResponse) {
							if (StarPlanEditListResponse != null) {
								Logger.LOG(TAG, ">>>>>>StarPlanEditListResponse != null");

								StarPlanEditRank[] starPlanEditItemList = StarPlanEditListResponse.list;
								if (starPlanEditItemList != null
										&& starPlanEditItemList.length > 0) {
									// The buffer is rebuilt only when the response has items. An
									// empty or null response leaves it as the caller left it,
									// which is emptied for a pull-down.
									if (starPlanEditArrayListTemp != null
											&& starPlanEditArrayListTemp.size() > 0) {
										starPlanEditArrayListTemp.clear();
									}
									// A header row with item type 0 goes first, so the buffer size
									// is always one more than the item count. Server items are
									// added with their item type untouched.
									StarPlanEditRank starPlanEditTitle = new StarPlanEditRank();
									starPlanEditTitle.setItemType(0);
									starPlanEditArrayListTemp.add(starPlanEditTitle);
									
									for (int i = 0; i < starPlanEditItemList.length; i++) {
										StarPlanEditRank starPlanEdit = starPlanEditItemList[i];
										starPlanEditArrayListTemp.add(starPlanEdit);
										
									}

									handler.sendEmptyMessage(INIT_EDIT_LIST_DATA_DONE);
								} else {
									// An empty list and a null response are both treated as "no
									// result", mapped by mode.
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
							// Codes 10097, 10094 and any unlisted code map to network errors,
							// 10099 and 10098 map to timeouts, and 10096 maps to "no result".
							// 10115 opens the login screen whatever the mode.
							int exceptionCode = e.getCode();
							switch (exceptionCode) {
							case 10096:
								Logger.LOG(TAG,
										">>>>onRestException 服务器错误>>>>");

								if (mode == MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_NO_RESULT);
								} else if (mode == MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								} else {
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
								break;
							case 10097:
								Logger.LOG(TAG,
										">>>>onRestException 网络错误>>>>");
								if (mode == MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
								} else if (mode == MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
								} else {
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
								break;
							case 10094:
								Logger.LOG(TAG,
										">>>>onRestException 网络不可用>>>>");
								if (mode == MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
								} else if (mode == MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
								} else {
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
								break;
							case 10099:
								Logger.LOG(TAG,
										">>>>onRestException 服务器请求超时>>>>");
								if (mode == MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
								} else if (mode == MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
								} else {
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
								break;
							case 10098:
								Logger.LOG(TAG,
										">>>>onRestException 服务器响应超时>>>>");
								if (mode == MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
								} else if (mode == MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
								} else {
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
								break;
							case 10115:
								Logger.LOG(TAG,
										">>>>onRestException 用户没有登陆>>>>");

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
	 * Fetches the page after the current one and appends its items to the buffer, which still
	 * holds the header and earlier pages. page is raised before the request and lowered again on
	 * most exceptions.
	 */
	class LoadMoreStarEditListDataTask extends Thread {

		public LoadMoreStarEditListDataTask() {
		}

		@Override
		public void run() {
			super.run();
			String channel_id = IdolUtil.getChanelId(context
					.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			Logger.LOG(TAG, ">>>>>channelId ==" + channel_id);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);

			// Raised before the request so it already names the requested page. For example, after
			// page 2 is shown this requests page 3.
			page++;
			StarPlanEditRankListRequest starPlanEditRankListRequest = new StarPlanEditRankListRequest.Builder(
					channel_id, imei, mac, starid, page).create();
			restHttpUtil.request(starPlanEditRankListRequest,
					new ResponseListener<StarPlanEditRankListResponse>() {

						@Override
						public void onComplete(
								StarPlanEditRankListResponse StarPlanEditListResponse) {
							if (StarPlanEditListResponse != null) {
								Logger.LOG(TAG, ">>>>>>StarPlanEditRankListResponse != null");
								StarPlanEditRank[] starPlanEditItemList = StarPlanEditListResponse.list;
								if (starPlanEditItemList != null
										&& starPlanEditItemList.length > 0) {
									for (int i = 0; i < starPlanEditItemList.length; i++) {
										StarPlanEditRank starPlanEdit = starPlanEditItemList[i];
										// Appended rows get item type 1, unlike the header's 0.
										starPlanEdit.setItemType(1);
										starPlanEditArrayListTemp.add(starPlanEdit);
									}
									handler.sendEmptyMessage(LOAD_MORE_EDIT_LIST_DATA_DONE);
								} else {
									handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
								}
							} else {
								handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
							}
						}

						@Override
						public void onRestException(RestException e) {
							int exceptionCode = e.getCode();
							// Rolls page back for every exception code except 10096 and 10115. For
							// example, a timeout while fetching page 3 returns page to 2, so the
							// next pull-up asks for page 3 again; after 10096 page stays at 3.
							if (exceptionCode != 10096 && exceptionCode != 10115) {
								page--;
							}
							switch (exceptionCode) {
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
							case 10094:
								Logger.LOG(TAG,
										">>>>onRestException 网络不可用>>>>");
								handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
								break;
							case 10099:
								Logger.LOG(TAG,
										">>>>onRestException 服务器请求超时>>>>");
								handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
								break;
							case 10098:
								Logger.LOG(TAG,
										">>>>onRestException 服务器响应超时>>>>");
								handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
								break;
							case 10115:
								Logger.LOG(TAG,
										">>>>onRestException 用户没有登陆>>>>");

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
