/*
 * Shows a star's photo items in a pull-to-refresh grid, with pages fetched by a REST list request
 * on background threads. onCreate reads starid, starName and _id from the intent, shows a spinning
 * refresh icon and starts the first-page load; pull-down reloads from page 1 and pull-up asks for
 * the next page. Each worker thread appends results to starPlanPhotoGenArrayListTemp, updates
 * page, offset or allcount, and then posts a message code to handler. doHandlerStuff copies the
 * temp list into the adapter's list and switches between the spinner, the error panel and the
 * grid. An activity_finish broadcast closes the page.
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
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanPhotoGenListRequest;
import com.ixrivex.android.apis.StarPlanPhotoGenListResponse;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.StarPlanPhotoGen;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/** 
 * 
 * 明星花絮（有图片）列表.
 *
 */
public class MainPlanDetailPhotoGen extends BaseActivity {

	
	private static final String TAG = "MainPlanDetailPhotoGen";

	
	/**
	 * Message codes posted to handler and matched in doHandlerStuff's switch; their only
	 * requirement is that they differ from each other.
	 */
	private final static int ON_REFRESH_NETWORK_ERROR = 1047;
	private final static int LOAD_MORE_NETWORK_ERROR = 1087;

	private final static int INIT_NO_RESULT = 1070;
	private final static int LOAD_MORE_NO_RESULT = 1078;

	private final static int INIT_NETWORK_ERROR = 1014;

	/**
	 * Success codes: both rebuild the grid from the temp list, and the pull-down one also sets the
	 * grid's pull mode.
	 */
	private final static int MODE_REFRESH_PULL_DOWN = 1077;
	private final static int MODE_LOAD_MORE = 1044;

	/**
	 * List handed to the adapter in its constructor and again through setPhotoItemList; it is
	 * changed only inside doHandlerStuff, by clearing it and refilling it from the temp list.
	 */
	private ArrayList<StarPlanPhotoGen> starPlanPhotoGenArrayList = new ArrayList<StarPlanPhotoGen>();
	/**
	 * Accumulator that the worker threads append each page to. It is cleared only before a fresh
	 * first-page load (pull-down or error-panel retry), so a 10-item first page followed by a
	 * 10-item second page leaves 20 items here.
	 */
	private ArrayList<StarPlanPhotoGen> starPlanPhotoGenArrayListTemp = new ArrayList<StarPlanPhotoGen>();

	private InitMainPlanDetailPhotoGenDataTask initMainPlanDetailPhotoGenDataTask;
	private LoadMoreMainPlanDetailPhotoGenDataTask loadMoreMainPlanDetailPhotoGenDataTask;

	private Context context;
	private RestHttpUtil restHttpUtil;
	private int deviceWidth;
	private int deviceHeight;
	private float density;

	private ImageManager imageManager;
	
	private int starid;
	private String starName;// 明星名字
	/**
	 * Total from the server, set only by the first-page load; load-more responses leave it
	 * unchanged.
	 */
	private int allcount = 0;
	// 当前页码
	private int page = 1;

	private String _id;
	/**
	 * Set from the first item of a first-page response and sent with page on every request; it is
	 * null before the first response and again after each reset.
	 */
	private String offset = null;
	private MainReceiver mainReceiver;
	
	private PullToRefreshGridView pullToRefreshGridView;
	private GridView gridView;
	private ImageView refreshImageView;

	private LinearLayout errorLinearLayout;
	private TextView errorTipTextView;
	private ImageView errorTipImageView;
	private MainPlanDetailPhotoGenAdapter mainPlanDetailPhotoGenAdapter;

	myHandler handler = new myHandler(this);

	/**
	 * Passes each message to doHandlerStuff on the activity it was built with.
	 */
	private static class myHandler extends	
	WeakReferenceHandler<MainPlanDetailPhotoGen> {

		public myHandler(MainPlanDetailPhotoGen reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainPlanDetailPhotoGen reference,
				Message msg) {
			reference.doHandlerStuff(msg);
		}

	}

	/**
	 * Applies the result of a load to the views; the worker threads only set fields and post a
	 * code, and all view changes after setup happen here or in onCreate's listeners. The two
	 * first-load failures show the error panel with their own image and text, while the refresh
	 * and load-more failures keep the grid and only end the pull.
	 */
	public void doHandlerStuff(Message msg){
		switch (msg.what) {
		case MainPlanDetailPhotoGen.INIT_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>初始化时，网络异常>>>>");
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView),R.drawable.idol_network_error);
			errorTipTextView.setText(context.getResources().getString(
					R.string.idol_on_network_error));
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
			pullToRefreshGridView.setVisibility(View.INVISIBLE);
			// Ends the pull indicator in case this first-load failure followed a pull-down.
			pullToRefreshGridView.onRefreshComplete();
			break;
		case MainPlanDetailPhotoGen.MODE_REFRESH_PULL_DOWN:
			// Set once a first page is shown, so that pull-up (load more) works as well as
			// pull-down.
			pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
			if (starPlanPhotoGenArrayList != null
					&& starPlanPhotoGenArrayList.size() > 0) {
				// Clear and then copy, so the adapter's list matches the temp list exactly and the
				// earlier pages are not added twice.
				starPlanPhotoGenArrayList.clear();
			}

			for (int i = 0; i < starPlanPhotoGenArrayListTemp.size(); i++) {

				starPlanPhotoGenArrayList.add(starPlanPhotoGenArrayListTemp
						.get(i));

			}

			// The adapter is passed these values through setters, so it sees new page, offset and
			// allcount values only when they are pushed again here.
			mainPlanDetailPhotoGenAdapter.setAllcount(allcount);
			mainPlanDetailPhotoGenAdapter.setCurrentPage(page);
			mainPlanDetailPhotoGenAdapter.set_id(_id);
			mainPlanDetailPhotoGenAdapter.setOffset(offset);
			mainPlanDetailPhotoGenAdapter
					.setPhotoItemList(starPlanPhotoGenArrayList);

			mainPlanDetailPhotoGenAdapter.notifyDataSetChanged();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			pullToRefreshGridView.setVisibility(View.VISIBLE);
			pullToRefreshGridView.onRefreshComplete();
			break;

		// The same rebuild as after a pull-down, but the pull mode is left as it is.
		case MainPlanDetailPhotoGen.MODE_LOAD_MORE:
			if (starPlanPhotoGenArrayList != null
					&& starPlanPhotoGenArrayList.size() > 0) {
				starPlanPhotoGenArrayList.clear();
			}

			for (int i = 0; i < starPlanPhotoGenArrayListTemp.size(); i++) {

				starPlanPhotoGenArrayList.add(starPlanPhotoGenArrayListTemp
						.get(i));

			}

			mainPlanDetailPhotoGenAdapter.setAllcount(allcount);
			mainPlanDetailPhotoGenAdapter.setCurrentPage(page);
			mainPlanDetailPhotoGenAdapter.set_id(_id);
			mainPlanDetailPhotoGenAdapter.setOffset(offset);
			mainPlanDetailPhotoGenAdapter
					.setPhotoItemList(starPlanPhotoGenArrayList);

			mainPlanDetailPhotoGenAdapter.notifyDataSetChanged();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			pullToRefreshGridView.setVisibility(View.VISIBLE);
			pullToRefreshGridView.onRefreshComplete();

			break;
		case MainPlanDetailPhotoGen.ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
			pullToRefreshGridView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(
					R.string.idol_on_refresh_network_error));
			break;

		// Shows a toast and keeps the current grid; page was already stepped back in the load-more
		// task.
		case MainPlanDetailPhotoGen.LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");
			pullToRefreshGridView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(
					R.string.idol_load_more_network_error));
			break;
		// No message for the user; the task has already reverted page, so the next pull-up asks
		// for the same page again.
		case MainPlanDetailPhotoGen.LOAD_MORE_NO_RESULT:
			Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
			pullToRefreshGridView.onRefreshComplete();
			break;

		// The error panel is shown with the data-error image; tapping it runs the retry listener
		// set in onCreate.
		case MainPlanDetailPhotoGen.INIT_NO_RESULT:
			Logger.LOG(TAG, ">>>>初始化时，没有返回数据>>>>");
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView),
					R.drawable.idol_access_data_error);
			errorTipTextView.setText(context.getResources().getString(
					R.string.idol_on_access_data_error));
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
			pullToRefreshGridView.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}
	/**
	 * Nothing is saved and super is not called, so a recreated activity reads the intent extras
	 * again and reloads from page 1.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存任何状态
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_tab_plan_photo_gen);
		context = MainPlanDetailPhotoGen.this;
		IdolApplicationManager.getInstance().addActivity(this);
		
		PushAgent.getInstance(context).onAppStart();

		// The intent must carry extras; getExtras() returns null when there are none, and a
		// missing starid is read as 0.
		Bundle bundle = getIntent().getExtras();
		starid = bundle.getInt("starid");
		starName = bundle.getString("starName");
		_id = bundle.getString("_id");
		
		restHttpUtil = RestHttpUtil.getInstance(context);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();

		imageManager = IdolApplication.getImageLoader();
		pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gridview);
		gridView = pullToRefreshGridView.getRefreshableView();

		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);
		errorLinearLayout = (LinearLayout) findViewById(R.id.ll_error);
		errorTipTextView = (TextView) findViewById(R.id.tv_error_tip);
		errorTipImageView = (ImageView) findViewById(R.id.imgv_error_tip);

		// 透明的缓存背景色和选中背景
		gridView.setCacheColorHint(0);
		gridView.setSelector(new ColorDrawable(0));

		// Built with the starting values (allcount 0, page 1, offset null) and the shared list;
		// the handler pushes new values after each load.
		mainPlanDetailPhotoGenAdapter = new MainPlanDetailPhotoGenAdapter(
				context, starid, starName, allcount, page, _id,
				offset, starPlanPhotoGenArrayList);
		gridView.setAdapter(mainPlanDetailPhotoGenAdapter);
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// At idle, busy is cleared and notifyDataSetChanged rebinds the visible cells that
				// were drawn while busy was true.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mainPlanDetailPhotoGenAdapter.setBusy(false);
					mainPlanDetailPhotoGenAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainPlanDetailPhotoGenAdapter.setBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mainPlanDetailPhotoGenAdapter.setBusy(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// Shows the spinner and hides both the grid and the error panel until the first result
		// code arrives.
		Animation operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.refresh_anim);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		// 开始动画
		refreshImageView.startAnimation(operatingAnim);
		pullToRefreshGridView.setVisibility(View.INVISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);
		errorLinearLayout.setVisibility(View.INVISIBLE);

		pullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						/* 刷新 */
						if (IdolUtil.checkNet(context)) {
							// Clearing temp and resetting page and offset makes this a fresh
							// first-page load; without it the reload would be appended to the old
							// items.
							starPlanPhotoGenArrayListTemp.clear();
							page = 1;
							offset = null;
							startInitMainPlanDetailPhotoGenDataTask();
						} else {
							handler.sendEmptyMessage(
									MainPlanDetailPhotoGen.ON_REFRESH_NETWORK_ERROR);
						}
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						/* 加载更多 */
						if (IdolUtil.checkNet(context)) {
							// page is not changed here; the load-more task increments it before
							// building its request.
							startLoadMoreMainPlanDetailPhotoGenDataTask();
						} else {
							handler.sendEmptyMessage(
									MainPlanDetailPhotoGen.LOAD_MORE_NETWORK_ERROR);
						}
					}
				});
		IntentFilter mainIntentFilter = new IntentFilter();
		// This is the only action registered, so the receiver reacts only to activity_finish
		// broadcasts; it is unregistered in onDestroy.
		mainIntentFilter.addAction("activity_finish");
		mainReceiver = new MainReceiver();
		// 注册广播
		registerReceiver(mainReceiver, mainIntentFilter);

		// Retry from the error panel: it shows the spinner again and applies the same reset as
		// pull-down before loading.
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>errorLinearLayout onClick>>>>");
				Animation operatingAnim = AnimationUtils.loadAnimation(context,
						R.anim.refresh_anim);
				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);
				// 开始动画
				refreshImageView.startAnimation(operatingAnim);
				refreshImageView.setVisibility(View.VISIBLE);
				errorLinearLayout.setVisibility(View.INVISIBLE);
				pullToRefreshGridView.setVisibility(View.INVISIBLE);
				if (IdolUtil.checkNet(context)) {
					starPlanPhotoGenArrayListTemp.clear();
					page = 1;
					offset = null;
					startInitMainPlanDetailPhotoGenDataTask();
				} else {
					handler.sendEmptyMessage(
							MainPlanDetailPhotoGen.INIT_NETWORK_ERROR);
				}
			}
		});
		// First load at startup; the temp list is still empty here, so no reset is needed.
		if (IdolUtil.checkNet(context)) {
			startInitMainPlanDetailPhotoGenDataTask();
		} else {
			handler.sendEmptyMessage(MainPlanDetailPhotoGen.INIT_NETWORK_ERROR);
		}
	}

	/* Activity onResume **/
	@Override
	public void onResume() {
		super.onResume();
	}

	/* Activity onPause **/
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered, so the call is wrapped and
		// any exception is only printed.
		try {
			if (mainReceiver != null) {
				unregisterReceiver(mainReceiver);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Starts a new thread on each call; the field keeps a reference to the latest one only.
	 */
	public void startInitMainPlanDetailPhotoGenDataTask() {

		Logger.LOG(context,
				">>>>startInitMainPlanDetailPhotoGenDataTask>>>>>>>>>>>>>");
		initMainPlanDetailPhotoGenDataTask = new InitMainPlanDetailPhotoGenDataTask();
		initMainPlanDetailPhotoGenDataTask.start();
	}

	public void startLoadMoreMainPlanDetailPhotoGenDataTask() {

		Logger.LOG(context,
				">>>>startLoadMoreMainPlanDetailPhotoGenDataTask>>>>>>>>>>>>>");
		loadMoreMainPlanDetailPhotoGenDataTask = new LoadMoreMainPlanDetailPhotoGenDataTask();
		loadMoreMainPlanDetailPhotoGenDataTask.start();
	}

	/**
	 * Loads the page given by the current page and offset, and sends either a pull-down success
	 * code or one of the first-load failure codes.
	 */
	class InitMainPlanDetailPhotoGenDataTask extends Thread {

		@Override
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context
					.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			StarPlanPhotoGenListRequest starPlanPhotoGenListRequest = new StarPlanPhotoGenListRequest.Builder(
					channelId, imei, mac, _id, starid, page, offset)
					.create();
			restHttpUtil.request(starPlanPhotoGenListRequest,
					new ResponseListener<StarPlanPhotoGenListResponse>() {
						@Override
						public void onComplete(
								StarPlanPhotoGenListResponse response) {
							if (response != null) {

								StarPlanPhotoGen[] starPlanPhotoGens = response.list;

								// allcount is set before the emptiness check, so a response with
								// an empty list still updates it.
								allcount = response.allcount;

								if (starPlanPhotoGens != null
										&& starPlanPhotoGens.length > 0) {
									ArrayList<StarPlanPhotoGen> starPlanPhotoArrayList = new ArrayList<StarPlanPhotoGen>();

									for (int i = 0; i < starPlanPhotoGens.length; i++) {

										starPlanPhotoArrayList
												.add(starPlanPhotoGens[i]);
										// Only the temp list feeds the grid; the handler later
										// copies it into the adapter's list.
										starPlanPhotoGenArrayListTemp
												.add(starPlanPhotoGens[i]);
									}

									for (int i = 0; i < starPlanPhotoGens.length; i++) {
										String _id = starPlanPhotoGens[i]._id;
										String text = starPlanPhotoGens[i].text;
										String author_name = starPlanPhotoGens[i].author_name;
										String origin_author = starPlanPhotoGens[i].origin_author;
										String public_time = starPlanPhotoGens[i].public_time;
										ImgItem imgItem = starPlanPhotoGens[i].img_url;

										// Always reads index 0, so for items with public times A,
										// B and C offset ends as A, the first item's time.
										offset = starPlanPhotoGens[0]
												.getPublic_time();
										Logger.LOG(TAG,">>>>>>StarPlanPhotoGenListResponse _id == " + _id);
										Logger.LOG(TAG,">>>>>>StarPlanPhotoGenListResponse text ==" + text);
										Logger.LOG(TAG,">>>>>>StarPlanPhotoGenListResponse author_name ==" + author_name);
										Logger.LOG(TAG,">>>>>>StarPlanPhotoGenListResponse origin_author ==" + origin_author);
										Logger.LOG(TAG,">>>>>>StarPlanPhotoGenListResponse public_time ==" + public_time);
										Logger.LOG(TAG,">>>>>>StarPlanPhotoGenListResponse img_url getThumbnail_pic=="+ imgItem.getThumbnail_pic());
										Logger.LOG(TAG,">>>>>>StarPlanPhotoGenListResponse img_url getMiddle_pic=="+ imgItem.getMiddle_pic());
										Logger.LOG(TAG,">>>>>>StarPlanPhotoGenListResponse img_url getOrigin_pic=="+ imgItem.getOrigin_pic());
									}

									// Posted only for a non-empty list; a null response and an
									// empty list both lead to INIT_NO_RESULT.
									handler.sendEmptyMessage(MainPlanDetailPhotoGen.MODE_REFRESH_PULL_DOWN);

								} else {
									handler.sendEmptyMessage(MainPlanDetailPhotoGen.INIT_NO_RESULT);
								}

							} else {

								handler.sendEmptyMessage(MainPlanDetailPhotoGen.INIT_NO_RESULT);
							}

						}



						@Override
						public void onRestException(RestException e) {
							Logger.LOG(TAG, ">>>>>>onRestException ==" + e.toString());
							// A REST failure on a first-page load replaces the grid with the
							// network error panel.
							handler.sendEmptyMessage(MainPlanDetailPhotoGen.INIT_NETWORK_ERROR);
						}

					});

		}

	}

	/**
	 * 加载更多明星花絮（有图片）列表.
	 */
	class LoadMoreMainPlanDetailPhotoGenDataTask extends Thread {

		@Override
		public void run() {
			// Requests the next page and sends MODE_LOAD_MORE, or steps page back and sends a
			// load-more failure code.
			super.run();
			String channelId = IdolUtil.getChanelId(context
					.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);

			// page is advanced before the request is built, and it is stepped back when the
			// request fails or returns no items.
			page = page + 1;
			// Sends the offset from the last first-page load; after a first page at page 1, this
			// request goes out with page 2 and that same offset.
			StarPlanPhotoGenListRequest starPlanPhotoGenListRequest = new StarPlanPhotoGenListRequest.Builder(
					channelId, imei, mac, _id, starid, page, offset)
					.create();
			restHttpUtil.request(starPlanPhotoGenListRequest,
					new ResponseListener<StarPlanPhotoGenListResponse>() {
						@Override
						public void onComplete(
								StarPlanPhotoGenListResponse response) {
							if (response != null) {

								StarPlanPhotoGen[] starPlanPhotoGens = response.list;
								if (starPlanPhotoGens != null
										&& starPlanPhotoGens.length > 0) {
									ArrayList<StarPlanPhotoGen> starPlanPhotoArrayList = new ArrayList<StarPlanPhotoGen>();

									for (int i = 0; i < starPlanPhotoGens.length; i++) {

										starPlanPhotoArrayList
												.add(starPlanPhotoGens[i]);
										starPlanPhotoGenArrayListTemp
												.add(starPlanPhotoGens[i]);
									}

									for (int i = 0; i < starPlanPhotoGens.length; i++) {
										String _id = starPlanPhotoGens[i]._id;
										String text = starPlanPhotoGens[i].text;
										String author_name = starPlanPhotoGens[i].author_name;
										String origin_author = starPlanPhotoGens[i].origin_author;
										String public_time = starPlanPhotoGens[i].public_time;
										ImgItem imgItem = starPlanPhotoGens[i].img_url;

										Logger.LOG( TAG,
												">>>>>>StarPlanPhotoGenListResponse _id == "
														+ _id);
										Logger.LOG( TAG,
												">>>>>>StarPlanPhotoGenListResponse text ==" + text);
										Logger.LOG( TAG,
												">>>>>>StarPlanPhotoGenListResponse author_name ==" + author_name);
										Logger.LOG( TAG,
												">>>>>>StarPlanPhotoGenListResponse origin_author ==" + origin_author);
										Logger.LOG( TAG,
												">>>>>>StarPlanPhotoGenListResponse public_time ==" + public_time);
										Logger.LOG( TAG,
												">>>>>>StarPlanPhotoGenListResponse img_url getThumbnail_pic=="
														+ imgItem.getThumbnail_pic());
										Logger.LOG( TAG,
												">>>>>>StarPlanPhotoGenListResponse img_url getMiddle_pic=="
														+ imgItem.getMiddle_pic());
										Logger.LOG( TAG,
												">>>>>>StarPlanPhotoGenListResponse img_url getOrigin_pic=="
														+ imgItem.getOrigin_pic());
									}

									// Load more only adds items; allcount and offset keep their
									// values from the first-page load.
									handler.sendEmptyMessage(MainPlanDetailPhotoGen.MODE_LOAD_MORE);

								} else {
									// Example: page 2 was requested and came back empty, so page
									// goes back to 1 and the next pull-up asks for page 2 again.
									page = page - 1;
									handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
								}

							} else {

								page = page - 1;
								handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
							}

						}



						@Override
						public void onRestException(RestException e) {
							Logger.LOG(TAG, ">>>>>>onRestException ==" + e.toString());
							// The same rollback as for an empty result, so a failed page can be
							// requested again on the next pull-up.
							page = page - 1;
							handler.sendEmptyMessage(MainPlanDetailPhotoGen.LOAD_MORE_NETWORK_ERROR);
						}

					});

		}

	}


	/**
	 * 广播接收者，收到 activity_finish 时关闭当前页面
	 */
	class MainReceiver extends BroadcastReceiver {
		public MainReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Closes this activity; onDestroy then unregisters the receiver.
			if (action.equals("activity_finish")) {
				MainPlanDetailPhotoGen.this.finish();
			}
		}
	}

}
