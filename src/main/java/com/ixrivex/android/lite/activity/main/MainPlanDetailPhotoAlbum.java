/*
 * Shows a star plan's photo album in a pull-to-refresh grid, loaded one page at a time from a REST
 * request. onCreate reads starid, starName and _id from the intent extras, shows a spinning
 * refresh image, and starts a background thread for the first page. Pull-down and the error panel
 * restart from page 1 with no offset, while pull-up asks for the next page. Each request callback
 * appends to a shared temp list and posts a message code to handler. doHandlerStuff then copies
 * the temp list into the adapter's list and switches between the spinner, the error panel and the
 * grid.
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

import com.ixrivex.android.apis.StarPlanPhotoAlbumListRequest;
import com.ixrivex.android.apis.StarPlanPhotoAlbumListResponse;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.StarPlanPhotoAlbum;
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

public class MainPlanDetailPhotoAlbum extends BaseActivity {

	private static final String TAG = "MainPlanDetailPhotoAlbum";

	/**
	 * Set to this activity in onCreate and read by the listeners, the worker threads and
	 * doHandlerStuff for resources, device ids and toasts.
	 */
	private Context context;

	//初始化网络异常
	private static final int INIT_NETWORK_ERROR = 1014;
	//初始化无返回结果
	private static final int INIT_NO_RESULT = 1070;
	// 刷新网络异常
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;
	// 加载更多网络异常
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	//加载更多无返回结果
	private static final int LOAD_MORE_NO_RESULT = 1078;
	//下拉刷新模式
	private static final int MODE_REFRESH_PULL_DOWN = 1077;
	//加载更多模式
	private static final int MODE_LOAD_MORE = 1044;


	private LinearLayout actionbarReturnLinearLayout;
	private PullToRefreshGridView pullToRefreshGridView;
	private GridView gridView;
	private MainPlanDetailPhotoAlbumAdapter mainPlanDetailPhotoAlbumAdapter;
	/**
	 * Backing list handed to the adapter; it is rewritten only in doHandlerStuff, by clearing it
	 * and copying in the temp list.
	 */
	private ArrayList<StarPlanPhotoAlbum> starPlanPhotoAlbumArrayList = new ArrayList<StarPlanPhotoAlbum>();
	/**
	 * Holds every item fetched since the last reset. The worker threads' callbacks append to it;
	 * pull-down and retry clear it before a new first-page request.
	 */
	private ArrayList<StarPlanPhotoAlbum> starPlanPhotoAlbumArrayListTemp = new ArrayList<StarPlanPhotoAlbum>();
	private RestHttpUtil restHttpUtil;
	private ImageManager imageManager;
	private LinearLayout errorLinearLayout;
	private TextView errorTipTextView;
	private ImageView errorTipImageView;
	private ImageView refreshImageView;
	private LinearLayout loadingDarkLinearLayout;
	private ImageView loadingRefreshImageView;


	/**
	 * Starts at 1. A load-more thread increments it before its request and decrements it again on
	 * RestException. Pull-down and retry set it back to 1.
	 */
	private int page = 1;
	/**
	 * Null for a first-page request. After a non-empty first page it holds the first item's
	 * public_time, and load-more requests send it unchanged.
	 */
	private String offset = null;
	private String _id;
	private int starid;
	private String starName;
	private MainReceiver mainReceiver;
	/**
	 * Set from the first-page response only, even when that page's list is empty, and pushed to
	 * the adapter by doHandlerStuff.
	 */
	private int allcount;

	private float density;
	private int deviceWidth;
	private int deviceHeight;

	/**
	 * Receives the result codes posted by the worker threads and the network checks; every message
	 * ends up in doHandlerStuff.
	 */
	myHandler handler = new myHandler(this);

	/**
	 * super is not called here, so no instance state is saved. A recreated screen reads its ids
	 * from the intent extras again and reloads from page 1.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存实例状态
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		// A window feature has to be requested before setContentView, so this call must stay ahead
		// of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_tab_plan_photo_album);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);

		PushAgent.getInstance(context).onAppStart();

		// The launching intent must carry extras; a null bundle would throw here before any view
		// is set up.
		Bundle bundle = getIntent().getExtras();
		starid = bundle.getInt("starid");
		starName = bundle.getString("starName");
		_id = bundle.getString("_id");

		restHttpUtil = RestHttpUtil.getInstance(context);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = this.getWindowManager().getDefaultDisplay().getHeight();

		imageManager = IdolApplication.getImageLoader();

		actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gridview);
		loadingDarkLinearLayout = (LinearLayout) findViewById(R.id.ll_loading_dark);
		loadingRefreshImageView = (ImageView) findViewById(R.id.imgv_loading_refresh);

		loadingDarkLinearLayout.setVisibility(View.INVISIBLE);

		gridView = pullToRefreshGridView.getRefreshableView();
		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);
		errorLinearLayout = (LinearLayout) findViewById(R.id.ll_error);
		errorTipTextView = (TextView) findViewById(R.id.tv_error_tip);
		errorTipImageView = (ImageView) findViewById(R.id.imgv_error_tip);

		// A transparent cache hint and selector keep the grid from drawing its default press
		// highlight behind the photo cells.
		gridView.setCacheColorHint(0);
		gridView.setSelector(new ColorDrawable(0));
		 
		// The adapter starts with the field defaults (allcount 0, page 1, offset null) and the
		// still-empty list; doHandlerStuff later pushes current values through its setters.
		mainPlanDetailPhotoAlbumAdapter = new MainPlanDetailPhotoAlbumAdapter(context, starid, starName, allcount, page, _id, offset,
				starPlanPhotoAlbumArrayList);
		gridView.setAdapter(mainPlanDetailPhotoAlbumAdapter);
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Busy is set while the grid is being dragged or flung and cleared once scrolling
				// stops. The notifyDataSetChanged on idle makes the grid rebind its visible cells
				// after busy is cleared.
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:{
						mainPlanDetailPhotoAlbumAdapter.setBusy(false);
						mainPlanDetailPhotoAlbumAdapter.notifyDataSetChanged();
						break;
					}
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:{
						mainPlanDetailPhotoAlbumAdapter.setBusy(true);
						break;
					}
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:{
						mainPlanDetailPhotoAlbumAdapter.setBusy(true);
						break;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animation.setInterpolator(linearInterpolator);

		// Loading state: only the spinner is visible until a handler message replaces it with the
		// grid or the error panel.
		refreshImageView.startAnimation(animation);
		pullToRefreshGridView.setVisibility(View.INVISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);
		errorLinearLayout.setVisibility(View.INVISIBLE);

		// Registered here and unregistered in onDestroy, so the screen can be closed by an
		// "activity_finish" broadcast while it exists.
		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("activity_finish");
		mainReceiver = new MainReceiver();
		registerReceiver(mainReceiver, mainIntentFilter);

		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainPlanDetailPhotoAlbum.this.finish();
			}
		});

		pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				 
				// Clearing the temp list and resetting page and offset makes the thread ask for
				// the first page again. Without the clear, the new first page would be appended
				// after the old items and shown twice.
				if(IdolUtil.checkNet(context)==true) {
					starPlanPhotoAlbumArrayListTemp.clear();
					page = 1;
					offset = null;

					startInitMainPlanDetailPhotoAlbumDataTask();
				}else{
					handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				 
				// Load-more keeps the temp list, page and offset; the thread itself moves page
				// forward.
				if(IdolUtil.checkNet(context)==true) {
					startLoadMoreMainPlanDetailPhotoAlbumDataTask();
				}else{
					handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				}
			}
		});

		// The error panel works as a retry button: it restores the loading state and repeats the
		// pull-down reset before starting the first-page thread.
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>errorLinearLayout onClick>>>>");
				
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
				LinearInterpolator linearInterpolator = new LinearInterpolator();
				animation.setInterpolator(linearInterpolator);

				refreshImageView.startAnimation(animation);
				refreshImageView.setVisibility(View.VISIBLE);
				errorLinearLayout.setVisibility(View.INVISIBLE);
				pullToRefreshGridView.setVisibility(View.INVISIBLE);
				
				if(IdolUtil.checkNet(context)==true) {
					starPlanPhotoAlbumArrayListTemp.clear();
					page = 1;
					offset = null;
					startInitMainPlanDetailPhotoAlbumDataTask();
				}
				else{
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});
		
		// First load uses the field defaults, page 1 and a null offset, so no reset is needed
		// here.
		if(IdolUtil.checkNet(context)==true) {
			startInitMainPlanDetailPhotoAlbumDataTask();
		}
		else{
			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the call is wrapped to keep onDestroy from failing.
		try {
			if (mainReceiver != null)
				unregisterReceiver(mainReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts a new thread that builds its request from the page and offset values current when its
	 * run method executes.
	 */
	public void startInitMainPlanDetailPhotoAlbumDataTask() {
		Logger.LOG(context, ">>>>startInitMainPlanDetailPhotoAlbumDataTask>>>>>>>>>>>>>");
		InitMainPlanDetailPhotoAlbumDataTask initMainPlanDetailPhotoAlbumDataTask = new InitMainPlanDetailPhotoAlbumDataTask();
		initMainPlanDetailPhotoAlbumDataTask.start();
	}

	public void startLoadMoreMainPlanDetailPhotoAlbumDataTask() {
		Logger.LOG(context, ">>>>startLoadMoreMainPlanDetailPhotoAlbumDataTask>>>>>>>>>>>>>");
		LoadMoreMainPlanDetailPhotoAlbumDataTask loadMoreMainPlanDetailPhotoAlbumDataTask = new LoadMoreMainPlanDetailPhotoAlbumDataTask();
		loadMoreMainPlanDetailPhotoAlbumDataTask.start();
	}
	
	/**
	 * Fetches a first page. A non-empty list posts MODE_REFRESH_PULL_DOWN, a null response or an
	 * empty list posts INIT_NO_RESULT, and a RestException posts INIT_NETWORK_ERROR.
	 */
	class InitMainPlanDetailPhotoAlbumDataTask extends Thread {
		@Override
		public void run() {
			super.run();
			final String channelId = IdolUtil.getChanelId(context
					.getApplicationContext());
			final String imei = IdolUtil.getIMEI(context
					.getApplicationContext());
			final String mac = IdolUtil.getMac(context.getApplicationContext());

			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);

			// The request carries the device's channel id, IMEI and MAC together with the album
			// _id, starid, page and offset.
			StarPlanPhotoAlbumListRequest starPlanPhotoAlbumListRequest = new StarPlanPhotoAlbumListRequest.Builder(
					channelId, imei, mac, _id, starid,page, offset).create();

			restHttpUtil.request(starPlanPhotoAlbumListRequest,
					new ResponseListener<StarPlanPhotoAlbumListResponse>() {
						@Override
						public void onComplete(StarPlanPhotoAlbumListResponse response) {
							if (response != null) {
								StarPlanPhotoAlbum[] starPlanPhotoAlbumList = response.list;
								// Read before the list check, so an empty page still updates
								// allcount.
								allcount = response.allcount;

								if (starPlanPhotoAlbumList != null && starPlanPhotoAlbumList.length > 0) {
									ArrayList<StarPlanPhotoAlbum> starPlanPhotoArrayList = new ArrayList<StarPlanPhotoAlbum>();

									for (int i = 0; i < starPlanPhotoAlbumList.length; i++) {
										starPlanPhotoArrayList.add(starPlanPhotoAlbumList[i]);
										// Appended to the shared temp list, which doHandlerStuff
										// copies into the displayed list when the success message
										// arrives.
										starPlanPhotoAlbumArrayListTemp.add(starPlanPhotoAlbumList[i]);
									}

									for (int i = 0; i< starPlanPhotoAlbumList.length; i++) {
										String _id = starPlanPhotoAlbumList[i]._id;
										String text = starPlanPhotoAlbumList[i].text;
										String author_name = starPlanPhotoAlbumList[i].author_name;
										String origin_author = starPlanPhotoAlbumList[i].origin_author;
										String public_time = starPlanPhotoAlbumList[i].public_time;
										ImgItem img_url = starPlanPhotoAlbumList[i].img_url;
										
										// Always takes element 0, so after the loop offset is the
										// first item's public_time. For example, items published
										// at times T1, T2 and T3 leave offset equal to T1 for
										// later load-more requests.
										offset = starPlanPhotoAlbumList[0].getPublic_time();

										Logger.LOG(TAG,">>>>>>StarPlanPhotoAlbumListResponse _id == " + _id);
										Logger.LOG(TAG,">>>>>>StarPlanPhotoAlbumListResponse text ==" + text);
										Logger.LOG(TAG,">>>>>>StarPlanPhotoAlbumListResponse author_name ==" + author_name);
										Logger.LOG(TAG,">>>>>>StarPlanPhotoAlbumListResponse origin_author ==" + origin_author);
										Logger.LOG(TAG,">>>>>>StarPlanPhotoAlbumListResponse public_time ==" + public_time);
										// Every item must carry img_url, because its getters are
										// called here for logging.
										Logger.LOG(TAG,">>>>>>StarPlanPhotoAlbumListResponse img_url getThumbnail_pic==" + img_url.getThumbnail_pic());
										Logger.LOG(TAG,">>>>>>StarPlanPhotoAlbumListResponse img_url getMiddle_pic==" + img_url.getMiddle_pic());
										Logger.LOG(TAG,">>>>>>StarPlanPhotoAlbumListResponse img_url getOrigin_pic==" + img_url.getOrigin_pic());

									}

									// The same code is posted for the initial load, the retry and
									// the pull-down, so all three end in the same display path.
									handler.sendEmptyMessage(MODE_REFRESH_PULL_DOWN);
								} else {
									handler.sendEmptyMessage(INIT_NO_RESULT);
								}
							}
							else {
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
	 * Fetches the next page. page is incremented first, so after page 1 the request asks for page
	 * 2. A non-empty list posts MODE_LOAD_MORE, and a null response or empty list posts
	 * LOAD_MORE_NO_RESULT with page left at its new value.
	 */
	class LoadMoreMainPlanDetailPhotoAlbumDataTask extends Thread {
		@Override
		public void run() {
			super.run();
			final String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			final String imei = IdolUtil.getIMEI(context.getApplicationContext());
			final String mac = IdolUtil.getMac(context.getApplicationContext());

			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);

			page++;
			StarPlanPhotoAlbumListRequest starPlanPhotoAlbumListRequest = new StarPlanPhotoAlbumListRequest.Builder(
					channelId, imei, mac, _id, starid,page, offset).create();

			restHttpUtil.request(starPlanPhotoAlbumListRequest,
					new ResponseListener<StarPlanPhotoAlbumListResponse>() {
						@Override
						public void onComplete(StarPlanPhotoAlbumListResponse response) {
							if (response != null) {
								StarPlanPhotoAlbum[] starPlanPhotoAlbumList = response.list;

								if (starPlanPhotoAlbumList != null && starPlanPhotoAlbumList.length > 0) {
									ArrayList<StarPlanPhotoAlbum> starPlanPhotoArrayList = new ArrayList<StarPlanPhotoAlbum>();
									for (int i = 0; i < starPlanPhotoAlbumList.length; i++) {
										starPlanPhotoArrayList.add(starPlanPhotoAlbumList[i]);

										// Added after the items of earlier pages, so the temp list
										// keeps the pages in order.
										starPlanPhotoAlbumArrayListTemp.add(starPlanPhotoAlbumList[i]);
									}


									for (int i = 0; i< starPlanPhotoAlbumList.length; i++) {
										String _id = starPlanPhotoAlbumList[i]._id;
										String text = starPlanPhotoAlbumList[i].text;
										String author_name = starPlanPhotoAlbumList[i].author_name;
										String origin_author = starPlanPhotoAlbumList[i].origin_author;
										String public_time = starPlanPhotoAlbumList[i].public_time;
										ImgItem img_url = starPlanPhotoAlbumList[i].img_url;

										Logger.LOG(TAG,">>>>>>StarPlanPhotoAlbumListResponse _id == " + _id);
										Logger.LOG(TAG,">>>>>>StarPlanPhotoAlbumListResponse text ==" + text);
										Logger.LOG(TAG,">>>>>>StarPlanPhotoAlbumListResponse author_name ==" + author_name);
										Logger.LOG(TAG,">>>>>>StarPlanPhotoAlbumListResponse origin_author ==" + origin_author);
										Logger.LOG(TAG,">>>>>>StarPlanPhotoAlbumListResponse public_time ==" + public_time);
										Logger.LOG(TAG,">>>>>>StarPlanPhotoAlbumListResponse img_url getThumbnail_pic==" + img_url.getThumbnail_pic());
										Logger.LOG(TAG,">>>>>>StarPlanPhotoAlbumListResponse img_url getMiddle_pic==" + img_url.getMiddle_pic());
										Logger.LOG(TAG,">>>>>>StarPlanPhotoAlbumListResponse img_url getOrigin_pic==" + img_url.getOrigin_pic());

									}

									handler.sendEmptyMessage(MODE_LOAD_MORE);
								} else {
									handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
								}
							}
							else {
								handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
							}
						}

						@Override
						public void onRestException(RestException e) {
							Logger.LOG(TAG, ">>>>>>onRestException ==" + e.toString());
							// Undoes the increment, so after a failed request for page 2 the next
							// pull-up asks for page 2 again.
							page--;
							handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						}

					});
		}
	}

	/**
	 * Closes this screen when a broadcast with action "activity_finish" arrives.
	 */
	class MainReceiver extends BroadcastReceiver {
		 
		@Override
		public void onReceive(Context context, Intent intent) {
 
			String action = intent.getAction();
			if (action.equals("activity_finish")) {
				MainPlanDetailPhotoAlbum.this.finish();
			}
		}
	}

	/**
	 * Declared static, so it holds no implicit reference to the activity. It passes the activity
	 * given to its constructor through WeakReferenceHandler, and each message is forwarded to
	 * doHandlerStuff.
	 */
	private static class myHandler extends WeakReferenceHandler<MainPlanDetailPhotoAlbum> {

		public myHandler(MainPlanDetailPhotoAlbum mainPlanDetailPhotoAlbum){
			super(mainPlanDetailPhotoAlbum);
		}
		
			@Override
			public void handleMessage(MainPlanDetailPhotoAlbum mainPlanDetailPhotoAlbum, Message msg) {
				mainPlanDetailPhotoAlbum.doHandlerStuff(msg);
			}
		}

	/**
	 * Turns a posted result code into UI changes. The two init codes show the error panel with an
	 * image and text, and hide the spinner and the grid. The refresh and load-more error codes
	 * only end the pull indicator and show a toast. The two success codes rebuild the displayed
	 * list and show the grid.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
			case INIT_NETWORK_ERROR: {
				Logger.LOG(TAG, ">>>>初始化时，网络异常>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(
						errorTipImageView), R.drawable.idol_network_error);
				errorTipTextView.setText(context.getResources().getString(
						R.string.idol_on_network_error));
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				errorLinearLayout.setVisibility(View.VISIBLE);
				pullToRefreshGridView.setVisibility(View.INVISIBLE);
				break;
			}
			case INIT_NO_RESULT: {
				Logger.LOG(TAG, ">>>>初始化时，没有返回数据>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(
						errorTipImageView), R.drawable.idol_access_data_error);
				errorTipTextView.setText(context.getResources().getString(
						R.string.idol_on_access_data_error));
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				errorLinearLayout.setVisibility(View.VISIBLE);
				pullToRefreshGridView.setVisibility(View.INVISIBLE);
				break;
			}
			case ON_REFRESH_NETWORK_ERROR: {
				Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
				// onRefreshComplete ends the pull gesture's indicator; without it the grid would
				// stay in its refreshing state.
				pullToRefreshGridView.onRefreshComplete();
				UIHelper.ToastMessage(context,
						getResources()
								.getString(R.string.idol_on_refresh_network_error));
				break;
			}
			case LOAD_MORE_NETWORK_ERROR: {
				Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");
				pullToRefreshGridView.onRefreshComplete();
				UIHelper.ToastMessage(
						context,
						getResources()
								.getString(
										R.string.idol_load_more_network_error));
				break;
			}
			// Nothing is added and no message is shown; only the pull-up indicator is closed.
			case LOAD_MORE_NO_RESULT: {
				Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
				pullToRefreshGridView.onRefreshComplete();
				break;
			}
			case MODE_REFRESH_PULL_DOWN: {
				// After a successful first page, both pull directions are enabled, so load-more
				// becomes possible.
				pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
				if (starPlanPhotoAlbumArrayList != null
						&& starPlanPhotoAlbumArrayList.size() > 0) {
					// Clears the list and copies the whole temp list back in, so the displayed
					// list always equals the temp list. For example, a first page of 20 items
					// leaves 20 items on screen.
					starPlanPhotoAlbumArrayList.clear();
				}
				for (int i = 0; i < starPlanPhotoAlbumArrayListTemp.size(); i++) {
					starPlanPhotoAlbumArrayList.add(starPlanPhotoAlbumArrayListTemp.get(i));
				}

				// Pushes the current paging state to the adapter before it is told the data
				// changed.
				mainPlanDetailPhotoAlbumAdapter.setAllcount(allcount);
				mainPlanDetailPhotoAlbumAdapter.setCurrentPage(page);
				mainPlanDetailPhotoAlbumAdapter.set_id(_id);
				mainPlanDetailPhotoAlbumAdapter.setOffset(offset);
				mainPlanDetailPhotoAlbumAdapter.setPhotoItemList(starPlanPhotoAlbumArrayList);
				mainPlanDetailPhotoAlbumAdapter.notifyDataSetChanged();
				
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				errorLinearLayout.setVisibility(View.INVISIBLE);
				// Shows the grid and hides the spinner and the error panel, which also covers a
				// pull-down that follows an earlier error.
				pullToRefreshGridView.setVisibility(View.VISIBLE);
				pullToRefreshGridView.onRefreshComplete();

				break;
			}
			case MODE_LOAD_MORE: {
				// Same full copy as on refresh. Because the temp list keeps every page since the
				// last reset, a first page of 20 plus a second of 20 shows 40 items.
				if (starPlanPhotoAlbumArrayList != null
						&& starPlanPhotoAlbumArrayList.size() > 0) {
					starPlanPhotoAlbumArrayList.clear();
				}
				for (int i = 0; i < starPlanPhotoAlbumArrayListTemp.size(); i++) {
					starPlanPhotoAlbumArrayList.add(starPlanPhotoAlbumArrayListTemp.get(i));
				}
				mainPlanDetailPhotoAlbumAdapter.setAllcount(allcount);
				// page already holds the number of the page just loaded, since the thread
				// incremented it before its request.
				mainPlanDetailPhotoAlbumAdapter.setCurrentPage(page);
				mainPlanDetailPhotoAlbumAdapter.set_id(_id);
				mainPlanDetailPhotoAlbumAdapter.setOffset(offset);
				mainPlanDetailPhotoAlbumAdapter.setPhotoItemList(starPlanPhotoAlbumArrayList);
				mainPlanDetailPhotoAlbumAdapter.notifyDataSetChanged();
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				errorLinearLayout.setVisibility(View.INVISIBLE);
				pullToRefreshGridView.setVisibility(View.VISIBLE);
				pullToRefreshGridView.onRefreshComplete();

				break;
			}
			// Any other code is ignored.
			default:
				break;
		}
	}
}
