/*
 * Shows a pull-to-refresh list of one star's videos, fetched page by page with a REST request; the
 * star id comes from the launching intent's extras. onCreate binds the views and listeners and
 * starts the first fetch. Each worker thread builds a StarPlanVideoListRequest from device
 * identifiers, starid, page and offset, and appends the returned items to
 * starPlanVideoArrayListTemp. The response callbacks only post message codes, and doHandlerStuff
 * alone changes views: it copies the accumulated list into the adapter's list, or shows the error
 * panel or a toast. Pull-down and the error panel reset paging before refetching; pull-up asks for
 * the next page.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanVideoListRequest;
import com.ixrivex.android.apis.StarPlanVideoListResponse;
import com.ixrivex.android.apis.bean.Collector;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.StarPlanVideo;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 视频列表
 *
 */

public class MainFoundVideo extends BaseActivity{
	
	private static final String TAG = "MainFoundVideo";
	
	/**
	 * List the adapter displays; doHandlerStuff clears it and refills it from
	 * starPlanVideoArrayListTemp on each successful fetch, so the adapter keeps the same instance
	 * it was built with.
	 */
	private ArrayList<StarPlanVideo> starPlanVideoArrayList = new ArrayList<StarPlanVideo>();
	/**
	 * Accumulates every item fetched since the last reset, first page plus each loaded-more page
	 * in arrival order; cleared only before a fresh first-page fetch.
	 */
	private ArrayList<StarPlanVideo> starPlanVideoArrayListTemp = new ArrayList<StarPlanVideo>();
	private Context context;
	private RestHttpUtil restHttpUtil;
	
	private float density;
	// 手机屏幕的宽
	private int deviceWidth;
	// 手机屏幕的高
	private int deviceHeight;
	private ImageManager imageManager;
	
	private LinearLayout actionbarReturnLinearLayout;
	private TextView returnTextView;
	private ImageView refreshImageView;
	
	private LinearLayout errorLinearLayout;
	private TextView errorTipTextView;
	private ImageView errorTipImageView;
	
	private PullToRefreshListView pullToRefreshListView;
	private MainFoundVideoAdapter mainFoundVideoAdapter;
	private ListView listView;
	
	/**
	 * Becomes true when a page holds fewer than 10 items and returns to false only on a reset;
	 * decides whether pull-up stays enabled.
	 */
	private boolean loadFinish = false;
	private int starid; 
	private InitMainPlanDetailVideoDataTask initMainPlanDetailVideoDataTask; 
	private LoadMoreMainPlanDetailVideoDataTask loadMoreMainPlanDetailVideoDataTask;
	/**
	 * Page number sent with the next request; reset to 1 for a fresh load and raised by one before
	 * each load-more request.
	 */
	private int page = 1;
	/**
	 * Null for a first-page request; afterwards it holds the public time of the first item of the
	 * first page and is sent unchanged with every load-more request.
	 */
	private String offset = null;
    private MainReceiver mainReceiver;
    
	/**
	 * Message codes posted by the worker callbacks and the listeners; doHandlerStuff switches on
	 * them, so each value must stay distinct.
	 */
	private static final int INIT_NETWORK_ERROR = 1014; //初始化时，网络异常
	private static final int INIT_NO_RESULT = 1077; //初始化时，没有返回数据
	private static final int ON_REFRESH_NETWORK_ERROR = 1047; // 下拉刷新时，网络异常
	private static final int LOAD_MORE_NETWORK_ERROR = 1087; 	//加载更多时，网络异常
	private static final int LOAD_MORE_NO_RESULT = 1078; //加载更多时，没有返回数据
	
	/**
	 * Success codes: the first for a first-page result, the second for an appended page.
	 */
	private static final int MODE_REFRESH_PULL_DOWN = 1074;
	private static final int MODE_LOAD_MORE = 1089; 
	
	/**
	 * Created with the activity; every result code is routed through it so that view updates
	 * happen in doHandlerStuff and not inside the request callbacks.
	 */
	myHandler handler = new myHandler(this);

	/**
	 * Passes each message to doHandlerStuff of the activity given to the constructor.
	 */
	private static class myHandler extends
			WeakReferenceHandler<MainFoundVideo> {
		public myHandler(MainFoundVideo mainPlanDetailVideo) {
			super(mainPlanDetailVideo);
		}

		@Override
		public void handleMessage(MainFoundVideo mainPlanDetailVideo, Message msg) {
			mainPlanDetailVideo.doHandlerStuff(msg);
		}
	}

	/**
	 * Turns a result code into view state. Both success cases rebuild the shown list from the full
	 * temp list instead of appending only the new page, so a refresh leaves just the fresh page.
	 * Example: a first page of 10 gives 10 rows with mode BOTH; a second page of 4 sets
	 * loadFinish, gives 14 rows and leaves only pull-down enabled.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		
		// First-load failure: stops the spinner and replaces the list with the error panel, whose
		// click retries the load.
		case INIT_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++初始化时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			imageManager.cacheResourceImage(new ImageWrapper(
					errorTipImageView), R.drawable.idol_network_error);
			errorTipTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
			refreshImageView.clearAnimation();
			pullToRefreshListView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			break;
		// Same layout as the network error but with the data-error image and text; no
		// onRefreshComplete here because the list was already hidden.
		case INIT_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++初始化时，没有返回数据>>>>");
			imageManager.cacheResourceImage(new ImageWrapper(
					errorTipImageView), R.drawable.idol_access_data_error);
			errorTipTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
			refreshImageView.clearAnimation();
			pullToRefreshListView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			break;
		// First page arrived: mode BOTH keeps pull-up available unless that page was already
		// short.
		case MODE_REFRESH_PULL_DOWN:
			Logger.LOG(TAG, ">>>>++++++下拉刷新>>>>");
			// loadFinish is set by a page of fewer than 10 items, the first or a later one.
			if (loadFinish) {// 数据已全部加载时，Mode改为PULL_FROM_START
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			if(starPlanVideoArrayList != null && starPlanVideoArrayList.size() > 0){
				starPlanVideoArrayList.clear();
			}
			for (int i = 0; i < starPlanVideoArrayListTemp.size(); i++) {
				starPlanVideoArrayList.add(starPlanVideoArrayListTemp.get(i));
			}
			mainFoundVideoAdapter.setStarPlanVideoArrayList(starPlanVideoArrayList);
			mainFoundVideoAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			pullToRefreshListView.setVisibility(View.VISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			break;
		// Pull-up is turned off once load-more has brought the last page.
		case MODE_LOAD_MORE: //加载更多时，有返回数据
			Logger.LOG(TAG, ">>>>++++++查看更多>>>>");
			if (loadFinish) {
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			// Refill from the temp list, which already holds the earlier pages plus the new one,
			// so the rows keep their order.
			if(starPlanVideoArrayList != null && starPlanVideoArrayList.size() > 0){
				starPlanVideoArrayList.clear();
			}
			for (int i = 0; i < starPlanVideoArrayListTemp.size(); i++) {
				starPlanVideoArrayList.add(starPlanVideoArrayListTemp.get(i));
			}
			mainFoundVideoAdapter.setStarPlanVideoArrayList(starPlanVideoArrayList);
			mainFoundVideoAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			pullToRefreshListView.setVisibility(View.VISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			break;
		// Refresh and load-more failures keep the current rows visible; they only end the pull
		// gesture, and the network cases also show a toast.
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(context, ">>>>++++++下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
			break;
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(context, ">>>>++++++加载更多时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
		    break;
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(context, ">>>>++++++加载更多时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_load_more_network_error));
			break;
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		
		// Window feature and orientation are requested before setContentView, because Android
		// rejects window features requested after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		setContentView(R.layout.main_fragment_tab_found_video);
		context = this;
		// Registers this screen with the app-wide activity manager.
		IdolApplicationManager.getInstance().addActivity(this);

		PushAgent.getInstance(context).onAppStart();
		restHttpUtil = RestHttpUtil.getInstance(context);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		imageManager = IdolApplication.getImageLoader();
		
		actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		returnTextView = (TextView) findViewById(R.id.tv_return);
		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);
		
		errorLinearLayout = (LinearLayout) findViewById(R.id.ll_error);
		errorTipTextView = (TextView) findViewById(R.id.tv_error_tip);
		errorTipImageView = (ImageView) findViewById(R.id.imgv_error_tip);
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		
		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Error panel acts as a retry button: it shows the spinner again and repeats the full
		// reset that pull-down does.
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
				LinearInterpolator linearInterpolator = new LinearInterpolator();
				animation.setInterpolator(linearInterpolator);
				refreshImageView.startAnimation(animation);
				pullToRefreshListView.setVisibility(View.INVISIBLE);
				errorLinearLayout.setVisibility(View.INVISIBLE);
				refreshImageView.setVisibility(View.VISIBLE);
				// Reset order matters: the temp list, page, loadFinish and offset are cleared
				// before the new thread starts, so the request is built as a first-page request
				// with a null offset.
				if (IdolUtil.checkNet(context)) {
					starPlanVideoArrayListTemp.clear();
					page = 1;
					loadFinish = false;
					offset = null;
					startInitMainPlanDetailVideoDataTask();
				} else {
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});
		
		// Initial state: spinning refresh icon while both the list and the error panel stay hidden
		// until the first result code arrives.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animation.setInterpolator(linearInterpolator);
		refreshImageView.startAnimation(animation);
		pullToRefreshListView.setVisibility(View.INVISIBLE);
		errorLinearLayout.setVisibility(View.INVISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);
		
		// A missing bundle leaves starid at its default 0; getInt also returns 0 when the key is
		// absent.
		Bundle bundle = null;
		try {
			bundle = getIntent().getExtras();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(bundle != null){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra != null>>>>>>");
			starid = bundle.getInt("starid");
		}else {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra == null>>>>>>");
		}
		
		// Divider, cache colour hint and selector are cleared on the inner ListView, which the
		// pull-to-refresh wrapper owns.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0)); //去掉ListView的黄色选择器
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter is created after starid is read from the extras, so it receives the real id.
		mainFoundVideoAdapter = new MainFoundVideoAdapter(context,starid, starPlanVideoArrayList);
		listView.setAdapter(mainFoundVideoAdapter);
		
		// Marks the adapter busy while the list is dragged or flung and, on idle, clears the flag
		// and redraws the rows.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mainFoundVideoAdapter.setBusy(false);
					mainFoundVideoAdapter.notifyDataSetChanged();
				    break;
				
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mainFoundVideoAdapter.setBusy(true);
					break;
				
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				    mainFoundVideoAdapter.setBusy(true);
					break;

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		
		// Pull-down reloads from page 1; pull-up fetches the next page. Without network, each
		// direction posts its own error code so the gesture is ended.
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
				if (IdolUtil.checkNet(context)) {
					starPlanVideoArrayListTemp.clear();
					page = 1;
					loadFinish = false;
					offset = null;
					startInitMainPlanDetailVideoDataTask();
				} else {
					handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
				if (IdolUtil.checkNet(context)) {
					startLoadMoreMainPlanDetailVideoDataTask();
				} else {
					handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				}
			}
		});

		// Only logs; paging is driven by the pull-up gesture, not by reaching the last row.
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				Logger.LOG(context, ">>>>onLastItemVisible>>>>");
			}
		});
		
		
		// Lets another component close this screen by sending a broadcast with action
		// "activity_finish".
		IntentFilter mainIntentFilter = new IntentFilter();
    	mainIntentFilter.addAction("activity_finish");
    	mainReceiver = new MainReceiver();
    	registerReceiver(mainReceiver, mainIntentFilter);
    	
    	// First load runs only when IdolUtil.checkNet reports a connection; otherwise the error
    	// panel is shown straight away.
    	if(IdolUtil.checkNet(context)){
			startInitMainPlanDetailVideoDataTask();
		}else{
			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
		}
		
	}
	
	
	/**
	 * Finishes the activity when the broadcast action matches; registered in onCreate and
	 * unregistered in onDestroy.
	 */
	class MainReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("activity_finish")){
				finish();
			}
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
		// Unregistering is wrapped in a try so that a failure here is only printed and does not
		// break teardown.
		try{
			if (mainReceiver != null) {
				unregisterReceiver(mainReceiver);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	

	
	//初始化数据
	public void startInitMainPlanDetailVideoDataTask() {
		// Each call starts a new thread; the field keeps only the latest one.
		Logger.LOG(context, ">>>>startInitMainPlanDetailVideoDataTask>>>>>>>>>>>>>");
		initMainPlanDetailVideoDataTask = new InitMainPlanDetailVideoDataTask();
		initMainPlanDetailVideoDataTask.start();
	}
	
	//加载更多数据
	public void startLoadMoreMainPlanDetailVideoDataTask() {
		// Same pattern for the next page; page is advanced inside the thread, not here.
		Logger.LOG(context, ">>>>startLoadMoreMainPlanDetailVideoDataTask>>>>>>>>>>>>>");
		loadMoreMainPlanDetailVideoDataTask = new LoadMoreMainPlanDetailVideoDataTask();
		loadMoreMainPlanDetailVideoDataTask.start();
	}
	
	//放入线程后，数据返回后，执行的动作
	class InitMainPlanDetailVideoDataTask extends Thread {
		
		@Override
		public void run() {
			super.run();
			
			// Channel id, IMEI and MAC are read on the worker thread and passed, with starid, page
			// and offset, to the request builder.
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			StarPlanVideoListRequest  starPlanVideoListRequest = new  StarPlanVideoListRequest.Builder(channelId,
					                                                                    imei,
					                                                                    mac,
					                                                                    starid,
					                                                                    null,
					                                                                    page,
					                                                                    offset
					       ).create();
			
			// The callback decides the outcome: items present leads to MODE_REFRESH_PULL_DOWN, a
			// null response or an empty or null list leads to INIT_NO_RESULT, and a RestException
			// leads to INIT_NETWORK_ERROR.
			restHttpUtil.request(starPlanVideoListRequest, new ResponseListener<StarPlanVideoListResponse>() {

				@Override
				public void onComplete(StarPlanVideoListResponse response) {
					if(response != null){
						StarPlanVideo[] starPlanVideoList = response.list;
						if(starPlanVideoList != null && starPlanVideoList.length > 0){
							
							// The first item's public time becomes the offset for every later page
							// until the next reset.
							offset = starPlanVideoList[0].getPublic_time();
							// A page shorter than 10 items is taken as the last one, so pull-up is
							// turned off when the handler runs.
							if(starPlanVideoList.length < 10){
								loadFinish = true;
							}
							ArrayList<StarPlanVideo> starPlanVideoArrayList = new ArrayList<StarPlanVideo>();
							for(int i=0; i<starPlanVideoList.length; i++){
								starPlanVideoArrayList.add(starPlanVideoList[i]);
								// Items are appended to the shared temp list; the handler later
								// copies that list into the shown list.
								starPlanVideoArrayListTemp.add(starPlanVideoList[i]);
							}
							// Logs each item's fields only; no state changes in this loop.
							for(int i=0; i<starPlanVideoList.length; i++){
								String _id = starPlanVideoList[i]._id;
								String text = starPlanVideoList[i].text;
								String author_name = starPlanVideoList[i].author_name;
								String origin_author = starPlanVideoList[i].origin_author;
								String public_time = starPlanVideoList[i].public_time;
								String url_source = starPlanVideoList[i].url_source;
								String url_page = starPlanVideoList[i].url_page;
								ImgItemwithId[] images = starPlanVideoList[i].images;
								Collector collector = starPlanVideoList[i].collector;
								String web_page = starPlanVideoList[i].web_page;
								int comment_num = starPlanVideoList[i].comment_num;

								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse _id == " + _id);
								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse text ==" + text);
								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse author_name ==" + author_name);
								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse origin_author ==" + origin_author);
								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse public_time ==" + public_time);
								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse url_source ==" + url_source);
								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse url_page ==" + url_page);
								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse images ==" + Arrays.toString(images));
								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse collector ==" + collector);
								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse web_page ==" + web_page);
								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse comment_num ==" + comment_num);
							}
							
							handler.sendEmptyMessage(MODE_REFRESH_PULL_DOWN);
							
						}else{
							handler.sendEmptyMessage(INIT_NO_RESULT);
						}
					}else{
						handler.sendEmptyMessage(INIT_NO_RESULT);
					}
					
				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>RestException ==" + e.toString());
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
				
			});
			
		}
		
	}
	
	/**
	 * Fetches the next page with the offset kept from the first page and appends the result to the
	 * same temp list.
	 */
	class LoadMoreMainPlanDetailVideoDataTask  extends Thread {
		
		@Override
		public void run() {
			super.run();
			
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			// Page is advanced before the request so the builder sends the new number; after pages
			// 1 and 2 this thread asks for 3.
			page = page + 1;
			StarPlanVideoListRequest  starPlanVideoListRequest = new  StarPlanVideoListRequest.Builder(channelId,
					                                                                    imei,
					                                                                    mac,
					                                                                    starid,
					                                                                    null,
					                                                                    page,
					                                                                    offset
					       ).create();
			
			restHttpUtil.request(starPlanVideoListRequest, new ResponseListener<StarPlanVideoListResponse>() {

				@Override
				public void onComplete(StarPlanVideoListResponse response) {
					if(response != null){
						StarPlanVideo[] starPlanVideoList = response.list;
						if(starPlanVideoList != null && starPlanVideoList.length > 0){
							// A short page ends paging the same way as on the first load; the
							// offset is not changed here.
							if(starPlanVideoList.length < 10){
								loadFinish = true;
							}
							ArrayList<StarPlanVideo> starPlanVideoArrayList = new ArrayList<StarPlanVideo>();
							for(int i=0; i<starPlanVideoList.length; i++){
								starPlanVideoArrayList.add(starPlanVideoList[i]);
								starPlanVideoArrayListTemp.add(starPlanVideoList[i]);
							}
							
							for(int i=0; i<starPlanVideoList.length; i++){
								String _id = starPlanVideoList[i]._id;
								String text = starPlanVideoList[i].text;
								String author_name = starPlanVideoList[i].author_name;
								String origin_author = starPlanVideoList[i].origin_author;
								String public_time = starPlanVideoList[i].public_time;
								String url_source = starPlanVideoList[i].url_source;
								String url_page = starPlanVideoList[i].url_page;
								ImgItemwithId[] images = starPlanVideoList[i].images;

								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse _id == " + _id);
								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse text ==" + text);
								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse author_name ==" + author_name);
								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse origin_author ==" + origin_author);
								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse public_time ==" + public_time);
								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse url_source ==" + url_source);
								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse url_page ==" + url_page);
								Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse images ==" + Arrays.toString(images));
							}
							
							handler.sendEmptyMessage(MODE_LOAD_MORE);
							
						}else{
							// An empty or null result only ends the pull gesture and leaves the
							// shown rows as they are.
							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						}
					}else{
						handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
					}
					
				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>RestException ==" + e.toString());
					// Page is stepped back after a failed request, so the next pull-up asks for
					// the same page again.
					page = page - 1;
					handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				}
				
			});
			
		}
		
	}
	
	
}
