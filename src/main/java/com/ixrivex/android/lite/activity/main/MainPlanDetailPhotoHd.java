/*
 * Shows a pull-to-refresh grid of high-resolution photos for one star, fetched page by page from a
 * REST list request keyed by the starid and _id passed in the launching intent. onCreate builds
 * the views and starts InitMainPlanDetailPhotoHdDataTask; pulling down or tapping the error panel
 * restarts it from page 1, and pulling up runs LoadMoreMainPlanDetailPhotoHdDataTask for the next
 * page. Both tasks run on their own threads and append results to starPlanPhotoHdArrayListTemp,
 * then post a message code to handler. doHandlerStuff reacts by copying that list into the
 * adapter's list, or by showing the error panel or a toast. An "activity_finish" broadcast closes
 * the screen.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanPhotoHdListRequest;
import com.ixrivex.android.apis.StarPlanPhotoHdListResponse;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.StarPlanPhotoHd;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * 单独下载高清大图界面
 */
public class MainPlanDetailPhotoHd extends BaseActivity {
	private final static String TAG = "MainPlanDetailPhotoHd";
	/**
	 * Set to this activity in onCreate and used as the Context for logging, resources, network
	 * checks and the adapter.
	 */
	private Context context;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	private RestHttpUtil restHttpUtil;
	private MainReceiver mainReceiver;

	private String starName;
	private int starid;
	private PullToRefreshGridView pullToRefreshGridView;
	private GridView gridView;
	private MainPlanDetailPhotoHdAdapter mainPlanDetailPhotoHdAdapter;
	private ImageManager imageManager;
	private ImageView refreshImageView;
	private LinearLayout errorLinearLayout;
	private TextView errorTipTextView;
	private ImageView errorTipImageView;
	/**
	 * The list instance handed to the adapter; it is emptied and refilled from
	 * starPlanPhotoHdArrayListTemp on each successful load, so it is read only on the handler
	 * side.
	 */
	private ArrayList<StarPlanPhotoHd> starPlanPhotoHdArrayList = new ArrayList<StarPlanPhotoHd>();
	/**
	 * Collects every item fetched since the last reset, across init and load-more calls; request
	 * threads add to it and the handler reads it, each while holding its lock.
	 */
	private ArrayList<StarPlanPhotoHd> starPlanPhotoHdArrayListTemp = new ArrayList<StarPlanPhotoHd>();
	/**
	 * Total count reported by the init response; load-more responses do not change it.
	 */
	private int allcount;
	/**
	 * Page number sent with each request: reset to 1 by pull-down and retry, raised by one for
	 * each load-more and lowered again if that request fails.
	 */
	private int page = 1;
	/**
	 * Null until an init response sets it to the first item's public time; load-more requests send
	 * this same value, and pull-down and retry reset it to null.
	 */
	private String offset = null;
	/**
	 * Read from the intent extras and sent with every request; the loops in the tasks declare a
	 * local _id that hides this field.
	 */
	private String _id;
	/**
	 * 初始化高清大图数据任务
	 */
	private InitMainPlanDetailPhotoHdDataTask initMainPlanDetailPhotoHdDataTask;

	/**
	 * 加载更多高清大图数据任务
	 */
	private LoadMoreMainPlanDetailPhotoHdDataTask loadMoreMainPlanDetailPhotoHdDataTask;

	/**
	 * Message codes posted to handler by the refresh callbacks and request threads; doHandlerStuff
	 * tells the outcomes apart only by these values, so each must stay distinct.
	 */
	private final static int INIT_NETWORK_ERROR = 1014;

	private final static int INIT_NO_RESULT = 1070;

	private final static int MODE_REFRESH_PULL_DOWN = 1077;

	private final static int MODE_LOAD_MORE = 1044;

	private final static int LOAD_MORE_NO_RESULT = 1078;

	private final static int ON_REFRESH_NETWORK_ERROR = 1047;

	private final static int LOAD_MORE_NETWORK_ERROR = 1087;

	/**
	 * Carries the results of the request threads back to doHandlerStuff, so that view changes
	 * happen on the handler's thread and not on a worker thread.
	 */
	myHandler handler = new myHandler(this);

	/**
	 * Passes each message to doHandlerStuff on the activity given to its constructor.
	 */
	private static class myHandler extends WeakReferenceHandler<MainPlanDetailPhotoHd> {
		public myHandler(MainPlanDetailPhotoHd mainPlanDetailPhotoHd) {
			super(mainPlanDetailPhotoHd);
		}

		@Override
		public void handleMessage(MainPlanDetailPhotoHd mainPlanDetailPhotoHd, Message msg) {
			mainPlanDetailPhotoHd.doHandlerStuff(msg);
		}
	}

	/**
	 * 在主线程中根据消息类型更新界面
	 * 
	 * @param msg
	 */
	public void doHandlerStuff(Message msg) {
		// Codes not listed here are ignored. The load-more and pull-down error cases only end the
		// refresh indicator and keep the grid as it is, while the init cases replace the whole
		// screen with the error panel.
		switch (msg.what) {
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");
			pullToRefreshGridView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_load_more_network_error));
			break;
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
			pullToRefreshGridView.onRefreshComplete();
			break;
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
			pullToRefreshGridView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
			break;
		// The request worked but returned no response or an empty list, so the error panel is
		// shown with the data-error image and text; tapping the panel retries.
		case INIT_NO_RESULT:
			Logger.LOG(TAG, ">>>>初始化时，没有返回数据>>>>");
			// 服务器数据异常
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_access_data_error);
			errorTipTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
			pullToRefreshGridView.setVisibility(View.INVISIBLE);
			break;
		// Reached when the network check fails before the first load or a retry, or when the init
		// request throws; it also ends any pull-down indicator still running.
		case INIT_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>初始化时，网络异常>>>>");
			// 网络连接异常
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_network_error);
			errorTipTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
			pullToRefreshGridView.setVisibility(View.INVISIBLE);
			pullToRefreshGridView.onRefreshComplete();
			break;
		case MODE_REFRESH_PULL_DOWN:
			// Pulling in both directions is enabled once the first page has arrived, which is what
			// makes pull-up load-more possible.
			pullToRefreshGridView.setMode(Mode.BOTH);
			// The shown list is rebuilt in full from the temp list instead of only adding new
			// items, so it matches the temp list exactly. For example, 20 items from init plus 20
			// from load-more leave 40 in the temp list, and the grid is cleared and refilled with
			// all 40.
			if (starPlanPhotoHdArrayList != null && starPlanPhotoHdArrayList.size() > 0) {
				starPlanPhotoHdArrayList.clear();
			}
			synchronized (starPlanPhotoHdArrayListTemp) {
				for (int i = 0; i < starPlanPhotoHdArrayListTemp.size(); i++) {
					starPlanPhotoHdArrayList.add(starPlanPhotoHdArrayListTemp.get(i));
				}
			}
			// The adapter keeps its own copies of the paging values and the list reference, so
			// they are pushed again before notifyDataSetChanged.
			mainPlanDetailPhotoHdAdapter.setAllcount(allcount);
			mainPlanDetailPhotoHdAdapter.setCurrentPage(page);
			mainPlanDetailPhotoHdAdapter.set_id(_id);
			mainPlanDetailPhotoHdAdapter.setOffset(offset);
			mainPlanDetailPhotoHdAdapter.setPhotoItemList(starPlanPhotoHdArrayList);
			mainPlanDetailPhotoHdAdapter.notifyDataSetChanged();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			pullToRefreshGridView.setVisibility(View.VISIBLE);
			pullToRefreshGridView.onRefreshComplete();
			break;
		// Same rebuild as after a refresh, but the pull mode is left as it is because it was
		// already set by the first successful load.
		case MODE_LOAD_MORE:

			if (starPlanPhotoHdArrayList != null && starPlanPhotoHdArrayList.size() > 0) {
				starPlanPhotoHdArrayList.clear();
			}
			synchronized (starPlanPhotoHdArrayListTemp) {
				for (int i = 0; i < starPlanPhotoHdArrayListTemp.size(); i++) {
					starPlanPhotoHdArrayList.add(starPlanPhotoHdArrayListTemp.get(i));
				}
			}
			mainPlanDetailPhotoHdAdapter.setAllcount(allcount);
			mainPlanDetailPhotoHdAdapter.setCurrentPage(page);
			mainPlanDetailPhotoHdAdapter.set_id(_id);
			mainPlanDetailPhotoHdAdapter.setOffset(offset);
			mainPlanDetailPhotoHdAdapter.setPhotoItemList(starPlanPhotoHdArrayList);
			mainPlanDetailPhotoHdAdapter.notifyDataSetChanged();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			pullToRefreshGridView.setVisibility(View.VISIBLE);
			pullToRefreshGridView.onRefreshComplete();
			break;
		}
	}

	/**
	 * Left empty without calling super, so nothing is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		// Window features must be requested before setContentView, so this line has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_tab_plan_photo_hd);
		this.context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		// 统计应用启动数据
		PushAgent.getInstance(context).onAppStart();

		// The launcher must put starid, starName and _id in the intent extras; getExtras returns
		// null when no extras were added.
		Bundle bundle = getIntent().getExtras();
		starid = bundle.getInt("starid");
		starName = bundle.getString("starName");
		_id = bundle.getString("_id");
		restHttpUtil = RestHttpUtil.getInstance(context);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.density = dm.density;
		this.deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		this.deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		this.imageManager = IdolApplication.getImageLoader();

		pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gridview);
		gridView = pullToRefreshGridView.getRefreshableView();

		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);
		errorLinearLayout = (LinearLayout) findViewById(R.id.ll_error);
		errorTipTextView = (TextView) findViewById(R.id.tv_error_tip);
		errorTipImageView = (ImageView) findViewById(R.id.imgv_error_tip);

		gridView.setCacheColorHint(0);
		gridView.setSelector(new ColorDrawable(0x00000000));
		// The adapter starts with allcount 0, page 1 and a null offset, and it shares the empty
		// starPlanPhotoHdArrayList instance that the handler later fills.
		mainPlanDetailPhotoHdAdapter = new MainPlanDetailPhotoHdAdapter(context, starid, starName, allcount, page, _id, offset, starPlanPhotoHdArrayList);
		gridView.setAdapter(mainPlanDetailPhotoHdAdapter);
		gridView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The adapter is marked busy during touch scrolling and flinging; when scrolling
				// stops it is cleared and the grid is redrawn so rows drawn while busy are drawn
				// again.
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					mainPlanDetailPhotoHdAdapter.setBusy(false);
					mainPlanDetailPhotoHdAdapter.notifyDataSetChanged();
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					mainPlanDetailPhotoHdAdapter.setBusy(true);
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainPlanDetailPhotoHdAdapter.setBusy(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		// 加载刷新动画
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim); // 加载动画效果
		LinearInterpolator linearInterpolator = new LinearInterpolator(); // 设定匀速

		animation.setInterpolator(linearInterpolator);// 给动作添加匀速效果
		refreshImageView.startAnimation(animation);
		// Until the first message arrives only the spinning refresh image is visible; the grid and
		// the error panel stay hidden.
		pullToRefreshGridView.setVisibility(View.INVISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);
		errorLinearLayout.setVisibility(View.INVISIBLE);

		pullToRefreshGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// A pull-down starts over: the collected items are dropped and paging goes back to
				// page 1 with no offset before the init task runs again.
				if (IdolUtil.checkNet(context)) {
					synchronized (starPlanPhotoHdArrayListTemp) {
						starPlanPhotoHdArrayListTemp.clear();
					}
					page = 1;
					offset = null;
					startInitMainPlanDetailPhotoHdDataTask();
				} else {
					handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// A pull-up leaves the collected items in place, so the load-more results are
				// added after them.
				if (IdolUtil.checkNet(context)) {
					startLoadMoreMainPlanDetailPhotoHdDataTask();
				} else {
					handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				}
			}
		});

		// Listens for the "activity_finish" action so other screens can close this one; it is
		// unregistered in onDestroy.
		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("activity_finish");
		mainReceiver = new MainReceiver();
		registerReceiver(mainReceiver, mainIntentFilter);// 注册receiver

		// Retry from the error panel: the spinner comes back, and the same reset as a pull-down is
		// applied before the init task starts, or the network-error panel is shown again when
		// there is no connection.
		errorLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>errorLinearLayout onClick>>>>");

				// 加载刷新动画
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim); // 加载动画效果
				LinearInterpolator linearInterpolator = new LinearInterpolator(); // 设定匀速

				animation.setInterpolator(linearInterpolator);// 给动作添加匀速效果
				refreshImageView.startAnimation(animation);
				refreshImageView.setVisibility(View.VISIBLE);
				errorLinearLayout.setVisibility(View.INVISIBLE);
				pullToRefreshGridView.setVisibility(View.INVISIBLE);
				if (IdolUtil.checkNet(context)) {
					synchronized (starPlanPhotoHdArrayListTemp) {
						starPlanPhotoHdArrayListTemp.clear();
					}
					page = 1;
					offset = null;

					startInitMainPlanDetailPhotoHdDataTask();
				} else {
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});

		// First load; without a connection the error panel is shown straight away and nothing is
		// requested.
		if (IdolUtil.checkNet(context)) {
			startInitMainPlanDetailPhotoHdDataTask();
		} else {
			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering is wrapped so that an exception from unregisterReceiver is printed and
		// does not stop onDestroy.
		try {
			if (mainReceiver != null) {
				unregisterReceiver(mainReceiver);// 这里取消receiver的注册
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始初始化高清大图数据
	 */
	public void startInitMainPlanDetailPhotoHdDataTask() {
		Logger.LOG(context, ">>>>startInitMainPlanDetailPhotoHdDataTask>>>>>>>>>>>>>");
		// A new thread is created for each call, so a second call made while one is still running
		// starts a second request.
		initMainPlanDetailPhotoHdDataTask = new InitMainPlanDetailPhotoHdDataTask();
		initMainPlanDetailPhotoHdDataTask.start();
	}

	/**
	 * 开始加载更多高清大图数据
	 */
	public void startLoadMoreMainPlanDetailPhotoHdDataTask() {
		Logger.LOG(context, ">>>>startLoadMoreMainPlanDetailPhotoHdDataTask>>>>>>>>>>>>>");
		loadMoreMainPlanDetailPhotoHdDataTask = new LoadMoreMainPlanDetailPhotoHdDataTask();
		loadMoreMainPlanDetailPhotoHdDataTask.start();
	}

	/**
	 * 初始化高清大图数据任务
	 */
	class InitMainPlanDetailPhotoHdDataTask extends Thread {
		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			super.run();
			// Channel id, IMEI and MAC address are read from the application context and sent as
			// request parameters together with _id, starid, page and offset.
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			// For a pull-down or retry this request is sent with page 1 and a null offset, since
			// both were reset just before the task started.
			StarPlanPhotoHdListRequest starPlanPhotoHdListRequest = new StarPlanPhotoHdListRequest.Builder(channelId, imei, mac, _id, starid, page, offset).create();
			restHttpUtil.request(starPlanPhotoHdListRequest, new ResponseListener<StarPlanPhotoHdListResponse>() {
				@Override
				public void onComplete(StarPlanPhotoHdListResponse response) {
					// A null response or an empty list both lead to INIT_NO_RESULT; only a
					// non-empty list reaches the handler as new data.
					if (response != null) {
						StarPlanPhotoHd[] starPlanPhotoHdList = response.list;
						// allcount is taken from any non-null response, even one whose list is
						// empty.
						allcount = response.allcount;
						if (starPlanPhotoHdList != null && starPlanPhotoHdList.length > 0) {
							ArrayList<StarPlanPhotoHd> starPlanPhotoArrayList = new ArrayList<StarPlanPhotoHd>();
							for (int i = 0; i < starPlanPhotoHdList.length; i++) {
								starPlanPhotoArrayList.add(starPlanPhotoHdList[i]);
								// The lock is taken for each item so that the handler never reads
								// the temp list while an item is being added.
								synchronized (starPlanPhotoHdArrayListTemp) {
									starPlanPhotoHdArrayListTemp.add(starPlanPhotoHdList[i]);
								}
							}
							for (int i = 0; i < starPlanPhotoHdList.length; i++) {
								String _id = starPlanPhotoHdList[i]._id;
								String text = starPlanPhotoHdList[i].text;
								String author_name = starPlanPhotoHdList[i].author_name;
								String origin_author = starPlanPhotoHdList[i].origin_author;
								String public_time = starPlanPhotoHdList[i].public_time;
								ImgItem img_url = starPlanPhotoHdList[i].img_url;
								// Each pass sets offset to the public time of element 0, so after
								// the loop it holds the first item's time; this is the offset that
								// later load-more requests send.
								offset = starPlanPhotoHdList[0].getPublic_time();
								Logger.LOG(TAG, ">>>>>>StarPlanPhotoHdListResponse _id == " + _id);
								Logger.LOG(TAG, ">>>>>>StarPlanPhotoHdListResponse text ==" + text);
								Logger.LOG(TAG, ">>>>>>StarPlanPhotoHdListResponse author_name ==" + author_name);
								Logger.LOG(TAG, ">>>>>>StarPlanPhotoHdListResponse origin_author ==" + origin_author);
								Logger.LOG(TAG, ">>>>>>StarPlanPhotoHdListResponse public_time ==" + public_time);
								// img_url is dereferenced here, so an item without img_url would
								// throw on this thread before the success message is posted.
								Logger.LOG(TAG, ">>>>>>StarPlanPhotoHdListResponse img_url getThumbnail_pic==" + img_url.getThumbnail_pic());
								Logger.LOG(TAG, ">>>>>>StarPlanPhotoHdListResponse img_url getMiddle_pic==" + img_url.getMiddle_pic());
								Logger.LOG(TAG, ">>>>>>StarPlanPhotoHdListResponse img_url getOrigin_pic==" + img_url.getOrigin_pic());
							}
							// The handler rebuilds the grid from the temp list and enables
							// pull-up.
							handler.sendEmptyMessage(MODE_REFRESH_PULL_DOWN);
						} else {
							handler.sendEmptyMessage(INIT_NO_RESULT);
						}
					} else {
						handler.sendEmptyMessage(INIT_NO_RESULT);
					}
				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>onRestException ==" + e.toString());
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			});

		}
	}

	/**
	 * 加载更多高清大图数据任务
	 */
	class LoadMoreMainPlanDetailPhotoHdDataTask extends Thread {
		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			// Page is advanced before the request and rolled back only when it fails. From page 1
			// the first pull-up asks for page 2, and after an empty page 3 the next asks for page 4.
			page += 1;
			// The request uses the page that was just raised and the offset kept from the last
			// init response.
			StarPlanPhotoHdListRequest starPlanPhotoHdListRequest = new StarPlanPhotoHdListRequest.Builder(channelId, imei, mac, _id, starid, page, offset).create();
			restHttpUtil.request(starPlanPhotoHdListRequest, new ResponseListener<StarPlanPhotoHdListResponse>() {
				@Override
				public void onComplete(StarPlanPhotoHdListResponse response) {
					// A null or empty result leaves page at its raised value, as the comment above
					// describes; the handler only stops the refresh indicator.
					if (response != null) {
						StarPlanPhotoHd[] starPlanPhotoHdList = response.list;
						if (starPlanPhotoHdList != null && starPlanPhotoHdList.length > 0) {
							ArrayList<StarPlanPhotoHd> starPlanPhotoArrayList = new ArrayList<StarPlanPhotoHd>();
							for (int i = 0; i < starPlanPhotoHdList.length; i++) {
								starPlanPhotoArrayList.add(starPlanPhotoHdList[i]);
								synchronized (starPlanPhotoHdArrayListTemp) {
									starPlanPhotoHdArrayListTemp.add(starPlanPhotoHdList[i]);
								}
							}
							// Logs the fields of each new item; unlike the init task, this loop
							// does not change offset.
							for (int i = 0; i < starPlanPhotoHdList.length; i++) {
								String _id = starPlanPhotoHdList[i]._id;
								String text = starPlanPhotoHdList[i].text;
								String author_name = starPlanPhotoHdList[i].author_name;
								String origin_author = starPlanPhotoHdList[i].origin_author;
								String public_time = starPlanPhotoHdList[i].public_time;
								ImgItem img_url = starPlanPhotoHdList[i].img_url;
								Logger.LOG(TAG, ">>>>>>StarPlanPhotoHdListResponse _id == " + _id);
								Logger.LOG(TAG, ">>>>>>StarPlanPhotoHdListResponse text ==" + text);
								Logger.LOG(TAG, ">>>>>>StarPlanPhotoHdListResponse author_name ==" + author_name);
								Logger.LOG(TAG, ">>>>>>StarPlanPhotoHdListResponse origin_author ==" + origin_author);
								Logger.LOG(TAG, ">>>>>>StarPlanPhotoHdListResponse public_time ==" + public_time);
								Logger.LOG(TAG, ">>>>>>StarPlanPhotoHdListResponse img_url getThumbnail_pic==" + img_url.getThumbnail_pic());
								Logger.LOG(TAG, ">>>>>>StarPlanPhotoHdListResponse img_url getMiddle_pic==" + img_url.getMiddle_pic());
								Logger.LOG(TAG, ">>>>>>StarPlanPhotoHdListResponse img_url getOrigin_pic==" + img_url.getOrigin_pic());
							}
							// Triggers a full rebuild of the grid from the temp list, which now
							// has the new page appended after the earlier ones.
							handler.sendEmptyMessage(MODE_LOAD_MORE);
						} else {
							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						}
					} else {
						handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
					}
				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>onRestException ==" + e.toString());
					// Returns page to its value before this attempt, so the next pull-up asks for
					// the same page again; for example, a failed request for page 3 leaves page at
					// 2, and the next try asks for 3.
					page -= 1;
					handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				}
			});

		}
	}

	/**
	 * 接收到activity_finish广播后关闭界面
	 */
	class MainReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registers only "activity_finish", and the action is checked again here
			// before the activity is finished.
			if (intent.getAction().equals("activity_finish")) {
				finish();
			}
		}
	}

}
