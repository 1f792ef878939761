/*
 * Shows a paged list of live posts for one starid and xcid, loading them on background threads
 * through RestHttpUtil and applying each result through the handler. Each load thread fills shared
 * fields (the temp list, timestamp, sysTime, allcount and page) and then sends a message code.
 * doHandlerStuff copies the temp list into the adapter's list and updates the views. A full
 * refresh must clear the temp list, reset the page to 1 and null the timestamp before the init
 * task starts, while load-more appends deduplicated items to the same temp list. A broadcast
 * receiver shows a badge counting new posts, and tapping it triggers a full refresh; the same
 * receiver closes the screen on an activity_finish broadcast.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.StarliveTuwenListRequest;
import com.ixrivex.android.apis.StarliveTuwenListResponse;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.StarLiveTuwenListItem;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;

public class MainLiveDetailPhoto extends Activity {
	private static final String TAG = "MainLiveDetailPhoto";
	
	private Context context;

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private View emptyView;
	private TextView emptyTextView;
	private ImageView emptyImageView;
	private LinearLayout errorLinearLayout;
	private MainLiveDetailPhotoAdapter mainLiveDtailPhotoAdapter;

	private LinearLayout actionbarReturnLinearLayout;
	private ImageManager imageManager;

	private UpdateNewsCountReceiver updateNewsCountReceiver;

	private RestHttpUtil restHttpUtil;
	private InitLiveTuwenListDataTask initLiveTuwenListDataTask;
	private LoadMoreLiveTuwenListDataTask loadMoreLiveTuwenListDataTask;
	private TextView returnTextView;
	private LinearLayout loadingBrightLinearLayout;
	private ImageView refreshBrightImageView;
	private ImageView refreshImageView;
	private TextView updateNewsCountTextView;
	
	/**
	 * Pubtime of the first item from the latest init load; it goes into every request and into the
	 * broadcast after each successful refresh, and it is null before the first init load and after
	 * every reset.
	 */
	private String timestamp = null;
	
	/**
	 * Page sent with each request; the init paths reset it to 1 and load-more advances it.
	 */
	private int liveTuwenListPage = 1;
	/**
	 * List the adapter shows; it is rebuilt from starLiveTuwenListItemsTemp only inside
	 * doHandlerStuff and is never filled by the load threads directly.
	 */
	private ArrayList<StarLiveTuwenListItem> starLiveTuwenListItems = new ArrayList<StarLiveTuwenListItem>();
	/**
	 * Accumulating results written by the load threads: init appends the whole response, and
	 * load-more appends only items whose _id is not already present. It is cleared on every full
	 * refresh and retry.
	 */
	private ArrayList<StarLiveTuwenListItem> starLiveTuwenListItemsTemp = new ArrayList<StarLiveTuwenListItem>();
	/**
	 * Server time from the latest init response, passed to the adapter with each refresh message;
	 * load-more does not change it.
	 */
	private String sysTime;
	/**
	 * Total count from the latest response that had items, shown in the count label.
	 */
	private int allcount;
	
	private int starid;
	private String xcid;
	private TextView liveAllcountTextView;
	
	//1表示直播中，2表示直播回顾
	private int islving;
	private float density;
	private int deviceHeight;
	private int deviceWidth;

	/**
	 * Message codes handled by doHandlerStuff; they only need to differ from each other and from
	 * the two mode codes below.
	 */
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int INIT_NO_RESULT = 1077;
	private static final int LOAD_MORE_NO_RESULT = 1078;

	/**
	 * Success codes: 0 replaces the list after an init load and scrolls to the top, and 1 updates
	 * it in place after a load-more.
	 */
	private static final int LIVE_MODE_REFRESH_PULL_DOWN = 0;
	private static final int LIVE_MODE_LOAD_MORE = 1;
	
	/**
	 * Every view update that follows a network result or an offline check goes through this
	 * handler rather than being made by the load threads.
	 */
	myHandler handler = new myHandler(this);

	/**
	 * Applies one load outcome to the views. This is the only place starLiveTuwenListItems is
	 * rebuilt and the adapter is told about new data, so the load callbacks only set fields and
	 * send codes.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case LIVE_MODE_REFRESH_PULL_DOWN:
			Logger.LOG(TAG, ">>>>LIVE_MODE_REFRESH_PULL_DOWN>>>>");
	
			// Re-enables pull-up, since an init error or empty result limits the list to
			// PULL_FROM_START.
			pullToRefreshListView.setMode(Mode.BOTH);
			if(null != starLiveTuwenListItems && starLiveTuwenListItems.size() != 0){
				starLiveTuwenListItems.clear();
			}
			// Copies the whole accumulated list, so the adapter holds exactly what Temp holds now;
			// with 20 items in Temp, 20 rows are shown.
			for(int i = 0; i < starLiveTuwenListItemsTemp.size(); i ++){
				starLiveTuwenListItems.add(starLiveTuwenListItemsTemp.get(i));
			}
	
			// Re-attaching the adapter rebinds the list from scratch, which pairs with the
			// setSelection(0) below.
			listView.setAdapter(mainLiveDtailPhotoAdapter);
			
			mainLiveDtailPhotoAdapter.setSysTime(sysTime);
			mainLiveDtailPhotoAdapter.setStarLiveTuwenList(starLiveTuwenListItems);
	
			mainLiveDtailPhotoAdapter.notifyDataSetChanged();
			
			// The label prefix depends on islving: 2 picks the review text, 1 the live text, and
			// any other value leaves the label unchanged. With allcount 12 the suffix is "[ 12条
			// ]".
			if(islving == 2){
				liveAllcountTextView.setText(context.getResources().getString(R.string.idol_tab_live_detail_photo_living_after) + "[ " + allcount + "条 ]");
			}else if(islving == 1){
				liveAllcountTextView.setText(context.getResources().getString(R.string.idol_tab_live_detail_photo_living_on) + "[ " + allcount + "条 ]");
			}
		    
			// Stops both spinners: the full-screen one from onCreate or a retry, and the bright
			// one started by tapping the new-count badge.
			refreshImageView.clearAnimation(); 
			refreshBrightImageView.clearAnimation(); 
			
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			loadingBrightLinearLayout.setVisibility(View.INVISIBLE);
	
			// Ends the pull gesture's refreshing state so that another pull can start.
			pullToRefreshListView.onRefreshComplete();
			
			//滚动到第一行
			if(listView != null){
				listView.setSelection(0);
			}
			
			// Sends the pubtime now at the top of the list to components listening for this
			// action; the action string must match their filter.
			Intent serviceBroadcastIntent = new Intent();
			serviceBroadcastIntent.setAction("update_main_live_detail_photo_service_time_stamp");
			Bundle bundle = new Bundle();
			bundle.putString("timestamp", timestamp);
			serviceBroadcastIntent.putExtras(bundle);
			context.sendBroadcast(serviceBroadcastIntent);
			
			// Tells listeners that the new-count badge should change, and hides this screen's
			// badge because the list now holds the latest posts.
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("update_photo_new_count_textview_visibility");
			context.sendBroadcast(broadcastIntent);
			updateNewsCountTextView.setVisibility(View.INVISIBLE);
			break;
		// Load-more success makes the same copy from Temp, but it does not re-set the adapter,
		// scroll or broadcast, so the user stays at the current position.
		case LIVE_MODE_LOAD_MORE:
			Logger.LOG(TAG, ">>>>LIVE_MODE_LOAD_MORE>>>>");
	
			pullToRefreshListView.setMode(Mode.BOTH);
			if(null != starLiveTuwenListItems && starLiveTuwenListItems.size() != 0){
				starLiveTuwenListItems.clear();
			}
			for(int i = 0; i < starLiveTuwenListItemsTemp.size(); i ++){
				starLiveTuwenListItems.add(starLiveTuwenListItemsTemp.get(i));
			}
	
			mainLiveDtailPhotoAdapter.setStarLiveTuwenList(starLiveTuwenListItems);
			
			mainLiveDtailPhotoAdapter.notifyDataSetChanged();
			
			if(islving == 2){
				liveAllcountTextView.setText(context.getResources().getString(R.string.idol_tab_live_detail_photo_living_after) + "[ " + allcount + "条 ]");
			}else if(islving == 1){
				liveAllcountTextView.setText(context.getResources().getString(R.string.idol_tab_live_detail_photo_living_on) + "[ " + allcount + "条 ]");
			}
		    
			pullToRefreshListView.onRefreshComplete();
			break;
			
		// A network failure on a pull only ends the refresh and shows a toast; the shown list and
		// the mode are kept.
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");

			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
			break;
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");

			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_load_more_network_error));
			break;
			
		// Init failure shows the empty view with the network error image and text. The list is
		// limited to pull-down, so the user retries by pulling or by tapping the error layout.
		case INIT_NETWORK_ERROR:
			Logger.LOG(context, ">>>>初始化时，网络异常>>>>");

			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
			
			mainLiveDtailPhotoAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();

			refreshImageView.clearAnimation(); 
			refreshBrightImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			loadingBrightLinearLayout.setVisibility(View.INVISIBLE);
			break;
		// Shows the same empty view, with the data error image and text, when the init response is
		// null or has no items.
		case INIT_NO_RESULT:
			Logger.LOG(context, ">>>>初始化时，没有返回数据>>>>");

			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
			mainLiveDtailPhotoAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();

			refreshImageView.clearAnimation(); 
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
			
		// An empty load-more page only ends the refresh; the page number already advanced in the
		// load thread stays advanced.
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		// requestWindowFeature must run before setContentView, which Android enforces by throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		setContentView(R.layout.main_fragment_activity_detail_photo);

		context = this;
		
		IdolApplicationManager.getInstance().addActivity(this);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
        deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		imageManager = IdolApplication.getImageLoader();
		
		actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		//返回TextView
		returnTextView = (TextView) findViewById(R.id.tv_return);
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		loadingBrightLinearLayout = (LinearLayout) findViewById(R.id.ll_loading_dark);
		refreshBrightImageView = (ImageView) findViewById(R.id.imgv_refresh_bright);
		
		//progress
    	refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);
    	//直播条数
    	liveAllcountTextView = (TextView) findViewById(R.id.tv_live_allcount);
    	updateNewsCountTextView = (TextView) findViewById(R.id.tv_update_news_count);
    	
    	// The launching intent must carry extras: starid and xcid go into every request, and
    	// islving picks the label text.
    	Bundle bundle = getIntent().getExtras();
        starid = bundle.getInt("starid");
        xcid = bundle.getString("xcid");
        islving = bundle.getInt("islving");
		
        restHttpUtil = RestHttpUtil.getInstance(context);

		// Inflated without a parent; it becomes the list's empty view only in the init error cases
		// of doHandlerStuff.
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error, null);
		emptyTextView  = (TextView) emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);

		// Retry from the empty view shows the full-screen spinner and hides the list. It resets
		// page, timestamp and Temp before a new init load, so the retry starts again from page 1.
		errorLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);  
                LinearInterpolator linearInterpolator = new LinearInterpolator();  
                animation.setInterpolator(linearInterpolator);
                refreshImageView.startAnimation(animation);
                refreshImageView.setVisibility(View.VISIBLE);
            	pullToRefreshListView.setVisibility(View.INVISIBLE);
            	
            	liveTuwenListPage = 1;
            	timestamp = null;
				starLiveTuwenListItemsTemp.clear();
					
            	if(IdolUtil.checkNet(context)){
    				startInitLiveTuwenListDataTask();
            	} else{
            		handler.sendEmptyMessage(INIT_NETWORK_ERROR);
            	}
            }
        });

		// Styles the list with no dividers, a transparent cache hint and a transparent selector.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		
		// sysTime is still null here; the real value reaches the adapter with the first refresh
		// message.
		mainLiveDtailPhotoAdapter = new MainLiveDetailPhotoAdapter(context, sysTime, starLiveTuwenListItems);
		
    	// Marks the adapter busy while the list moves and notifies it once scrolling stops, so
    	// rows bound during a scroll are bound again when the list is idle.
    	listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
                //当不滚动时
                case OnScrollListener.SCROLL_STATE_IDLE:
                	mainLiveDtailPhotoAdapter.setBusy(false);
        			mainLiveDtailPhotoAdapter.notifyDataSetChanged();
                    break;
                //正在滚动时
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                	mainLiveDtailPhotoAdapter.setBusy(true);
                    break;
                //手指抛动时，即手指离开屏幕后，惯性滑动
                case OnScrollListener.SCROLL_STATE_FLING:
                	mainLiveDtailPhotoAdapter.setBusy(true);
                    break;
        		default:
        			break;
        		}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
    	
        // Both directions are enabled: pulling down runs a full reload from page 1, and pulling up
        // loads the next page.
        pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
            	// Temp, page and timestamp are reset before the init task starts, because that
            	// task reads page and timestamp and appends to Temp.
            	if(IdolUtil.checkNet(context)){

					starLiveTuwenListItemsTemp.clear();
					
					liveTuwenListPage = 1;
					
					timestamp = null;
					startInitLiveTuwenListDataTask();
            	}else{
            		handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
            	}
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
            	// Load-more keeps Temp, page and timestamp, so new items are added to what is
            	// already shown.
            	if(IdolUtil.checkNet(context)){

					startLoadMoreLiveTuwenListDataTask();
            	}else{
            		handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
            	}
            }
        });
		
		// Only logs; loading more is driven by the pull-up gesture.
		pullToRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            	Logger.LOG(context, ">>>>onLastItemVisible>>>>");
            }
        });

    	// The list stays hidden behind the rotating spinner until the first init result arrives.
    	Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);  
        LinearInterpolator linearInterpolator = new LinearInterpolator();  
        animation.setInterpolator(linearInterpolator);
        
        refreshImageView.startAnimation(animation);
        pullToRefreshListView.setVisibility(View.INVISIBLE);
        refreshImageView.setVisibility(View.VISIBLE);
        
		//注册刷新照片Listview消息广播接收器
        IntentFilter updateNewsCountIntentFilter = new IntentFilter();
        // One receiver handles both the new-count update and the finish request.
        updateNewsCountIntentFilter.addAction("update_main_live_detail_photo_news_count");
        updateNewsCountIntentFilter.addAction("activity_finish");
		updateNewsCountReceiver = new UpdateNewsCountReceiver();
		registerReceiver(updateNewsCountReceiver, updateNewsCountIntentFilter);
        
		// Tapping the badge does the same reset as a pull-down but shows the bright spinner over
		// the list instead of hiding it. Without network, only a toast appears and the badge stays
		// visible.
		updateNewsCountTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>updateNewsCountTextView onClick>>>>");
				if(IdolUtil.checkNet(context)){
					updateNewsCountTextView.setVisibility(View.INVISIBLE);

					starLiveTuwenListItemsTemp.clear();
					
					liveTuwenListPage = 1;
					
					timestamp = null;
					
					//刷新进度条
	    	    	Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);  
	                LinearInterpolator linearInterpolator = new LinearInterpolator();  
	                animation.setInterpolator(linearInterpolator);
	    	        
	                refreshBrightImageView.startAnimation(animation);
	                loadingBrightLinearLayout.setVisibility(View.VISIBLE);
	                
					startInitLiveTuwenListDataTask();
            	}else{
            		UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
            	}
				
			}
		});

		actionbarReturnLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainLiveDetailPhoto.this.finish();
			}
		});
		
    	// First load; with no network the screen goes straight to the init error view.
    	if(IdolUtil.checkNet(context)){
            startInitLiveTuwenListDataTask();
    	}else{
    		handler.sendEmptyMessage(INIT_NETWORK_ERROR);
    	}
	}
	
    /**
     * Reports resume and pause for this screen to the MobclickAgent analytics library.
     */
    @Override
    public void onResume() {
            super.onResume();
            MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
            super.onPause();
            MobclickAgent.onPause(this);
    }
	
	/**
	 * Starts a new init thread on each call; the previous task reference is overwritten, not
	 * stopped.
	 */
	public void startInitLiveTuwenListDataTask(){
		Logger.LOG(context, ">>>>startInitLiveTuwenListDataTask>>>>>>>>>>>>>");

		initLiveTuwenListDataTask = new InitLiveTuwenListDataTask();
		initLiveTuwenListDataTask.start();
    }
	
	/**
	 * Loads page liveTuwenListPage and appends every returned item to Temp without checking _id,
	 * so callers must clear Temp first to avoid repeated rows.
	 */
	class InitLiveTuwenListDataTask extends Thread {
        @Override
        public void run() {
        	super.run();
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			
			// Device values, the intent's starid and xcid, and the shared page and timestamp all
			// go into the request.
			StarliveTuwenListRequest starliveTuwenListRequest = new StarliveTuwenListRequest.Builder(channelId, imei, mac, starid, liveTuwenListPage, xcid, timestamp).create();

			restHttpUtil.request(starliveTuwenListRequest, new ResponseListener<StarliveTuwenListResponse>() {

                @Override
                public void onComplete(final StarliveTuwenListResponse response) {
                	Logger.LOG(TAG, ">>>>>>starliveTuwenListResponse oncomplete==");
                	if (response != null) {
                    	Logger.LOG(TAG, ">>>>>>StarliveTuwenListResponse != null");
                    	StarLiveTuwenListItem[] liveTuwenList = response.list;
                		// sysTime is taken from any non-null response, even one with no items.
                		sysTime = response.sys_time;
                		if(liveTuwenList != null && liveTuwenList.length > 0){
                			
                			ArrayList<StarLiveTuwenListItem> starLiveTuwenListItemArrayList = new ArrayList<StarLiveTuwenListItem>(); 
                			for(int i = 0; i < liveTuwenList.length; i ++){
                				starLiveTuwenListItemArrayList.add(liveTuwenList[i]);
                				starLiveTuwenListItemsTemp.add(liveTuwenList[i]);
                			}
                			// allcount is replaced only when the page has items.
                			allcount = response.allcount;
                			
                			for(int i = 0; i < starLiveTuwenListItemArrayList.size(); i ++){
                				StarLiveTuwenListItem starLiveTuwenList = starLiveTuwenListItemArrayList.get(i);
                				
        						String _id = starLiveTuwenList._id;
        						String author_id = starLiveTuwenList.author_id;
        						String author_name = starLiveTuwenList.author_name;
        						String content = starLiveTuwenList.content;
        						String author_img = starLiveTuwenList.author_img;
        						ImgItem[] img = starLiveTuwenList.img;
        						String pubtime = starLiveTuwenList.pubtime;
        						
        						// More than one image gives item type 0, otherwise the type is 1,
        						// so three images give 0 and one or none give 1. img must be
        						// non-null and pubtime numeric, because both are used below
        						// without checks.
        						if(img.length > 1){
        							starLiveTuwenList.setItemType(0);
        						} else{
        							starLiveTuwenList.setItemType(1);
        						}
        						
        				        // Always the first item of this response, reassigned on every
        				        // pass; later load-more requests send this value unchanged.
        				        timestamp = starLiveTuwenListItemArrayList.get(0).getPubtime();
        				        
        				        Logger.LOG(TAG, ">>>>_id ==" + _id);
        				        Logger.LOG(TAG, ">>>>author_id ==" + author_id);
        				        Logger.LOG(TAG, ">>>>author_name ==" + author_name);
        				        Logger.LOG(TAG, ">>>>content ==" + content);
        				        Logger.LOG(TAG, ">>>>author_img ==" + author_img);
        				        Logger.LOG(TAG, ">>>>img ==" + Arrays.toString(img));
        				        Logger.LOG(TAG, ">>>>pubtime ==" + pubtime);
        				        Logger.LOG(TAG, ">>>>pubtime friendly==" + StringUtil.longToDateFormater(Long.parseLong(pubtime)));
                			}

        			    	Logger.LOG(TAG, ">>>>allcount ==" + allcount);
        			    	
							// Sent only after Temp, timestamp and allcount are all set, so the
							// handler reads a complete result.
							handler.sendEmptyMessage(LIVE_MODE_REFRESH_PULL_DOWN);
                		} else{
                			handler.sendEmptyMessage(INIT_NO_RESULT);
                		}
                	} else {
                		handler.sendEmptyMessage(INIT_NO_RESULT);
                	}
                }
                
                @Override
                public void onRestException(RestException e) {
                    Logger.LOG(TAG,">>>>>>IdolException ==" + e.toString());
                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                }
            });
		}
	}
	
	/**
	 * Starts a new load-more thread for the next page.
	 */
	public void startLoadMoreLiveTuwenListDataTask(){
		Logger.LOG(context, ">>>>startLoadMoreLiveAfterTask>>>>>>>>>>>>>");

		loadMoreLiveTuwenListDataTask = new LoadMoreLiveTuwenListDataTask();
		loadMoreLiveTuwenListDataTask.start();
    }
	
	/**
	 * Fetches the next page using the timestamp from the last init load and merges the items into
	 * Temp.
	 */
	class LoadMoreLiveTuwenListDataTask extends Thread {
        @Override
        public void run() {
        	super.run();
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			
			// The page is advanced before the request, so the first load-more asks for page 2. A
			// failed request steps it back; otherwise only a refresh or retry sets it back to 1.
			liveTuwenListPage += 1;
			Logger.LOG(TAG, ">>>>liveTuwenListPage ==" + liveTuwenListPage);
			
			StarliveTuwenListRequest starliveTuwenListRequest = new StarliveTuwenListRequest.Builder(channelId, imei, mac, starid, liveTuwenListPage, xcid, timestamp).create();

			restHttpUtil.request(starliveTuwenListRequest, new ResponseListener<StarliveTuwenListResponse>() {

                @Override
                public void onComplete(final StarliveTuwenListResponse response) {
                	Logger.LOG(TAG, ">>>>>>starliveTuwenListResponse oncomplete==");
                	if (response != null) {
                    	Logger.LOG(TAG, ">>>>>>StarliveTuwenListResponse != null");
                    	StarLiveTuwenListItem[] liveTuwenList = response.list;
                		// A null or empty list leaves Temp and allcount untouched.
                		if(liveTuwenList != null && liveTuwenList.length > 0){

                			ArrayList<StarLiveTuwenListItem> starLiveTuwenListItemArrayList = new ArrayList<StarLiveTuwenListItem>(); 
                			for(int i = 0; i < liveTuwenList.length; i ++){
                				starLiveTuwenListItemArrayList.add(liveTuwenList[i]);
                				// An item is added to Temp only if no existing entry has the same
                				// _id ignoring case. With Temp holding a and b, a page of B and c
                				// adds only c.
                				String new_id = liveTuwenList[i].get_id();
                				boolean contain = false;
	        					for(int len = 0; len < starLiveTuwenListItemsTemp.size(); len ++){
	        						String temp_id = starLiveTuwenListItemsTemp.get(len).get_id();
	        						if(temp_id.equalsIgnoreCase(new_id)){
	        							contain = true;
	        							break;
	        						}
	        					}
	        					if(!contain){
	            					starLiveTuwenListItemsTemp.add(liveTuwenList[i]);
	            				}
                			}
                			allcount = response.allcount;
                			for(int i = 0; i < starLiveTuwenListItemArrayList.size(); i ++){
                				StarLiveTuwenListItem starLiveTuwenList = starLiveTuwenListItemArrayList.get(i);
                				
        						String _id = starLiveTuwenList._id;
        						String author_id = starLiveTuwenList.author_id;
        						String author_name = starLiveTuwenList.author_name;
        						String content = starLiveTuwenList.content;
        						String author_img = starLiveTuwenList.author_img;
        						ImgItem[] img = starLiveTuwenList.img;
        						String pubtime = starLiveTuwenList.pubtime;
        						
        						// Uses the same type rule as the init task; timestamp is not
        						// updated here.
        						if(img.length > 1){
        							starLiveTuwenList.setItemType(0);
        						} else{
        							starLiveTuwenList.setItemType(1);
        						}
        				        
        				        Logger.LOG(TAG, ">>>>_id ==" + _id);
        				        Logger.LOG(TAG, ">>>>author_id ==" + author_id);
        				        Logger.LOG(TAG, ">>>>author_name ==" + author_name);
        				        Logger.LOG(TAG, ">>>>content ==" + content);
        				        Logger.LOG(TAG, ">>>>author_img ==" + author_img);
        				        Logger.LOG(TAG, ">>>>img ==" + Arrays.toString(img));
        				        Logger.LOG(TAG, ">>>>pubtime ==" + pubtime);
        				        Logger.LOG(TAG, ">>>>pubtime friendly==" + StringUtil.longToDateFormater(Long.parseLong(pubtime)));
                			}

        			    	Logger.LOG(TAG, ">>>>allcount ==" + allcount);
        			    	
							// The handler rebuilds the adapter's list from Temp, which now holds
							// the merged pages.
							handler.sendEmptyMessage(LIVE_MODE_LOAD_MORE);
                		} else{
                			handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                		}

                	} else {
                		handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                	}
                }
                
                @Override
                public void onRestException(RestException e) {
                    Logger.LOG(TAG,">>>>>>IdolException ==" + e.toString());
                    // Undoes the page advance, so the next pull-up asks for the same page again; a
                    // failure on page 3 goes back to 2.
                    liveTuwenListPage -= 1;
                    handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                }
            });
		}
	}
	
	/**
	 * Unregisters the receiver registered in onCreate; any exception from unregistering is printed
	 * instead of thrown.
	 */
	@Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.LOG(TAG, ">>>>onDestroy>>>>");
        try{
        	if(updateNewsCountReceiver != null){
        		unregisterReceiver(updateNewsCountReceiver);
        	}
        } catch(Exception e){  
        	e.printStackTrace();
        } 
        
    }
	
	//重写返回键   
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Finishes on back and still passes the key on to the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) { 
	    	MainLiveDetailPhoto.this.finish();
	    } 
	    return super.onKeyDown(keyCode, event);
	}
	
	//新消息广播接收器
  	class UpdateNewsCountReceiver extends BroadcastReceiver{
  	  /**
  	   * Runs for broadcasts that match the filter built in onCreate.
  	   */
  	  @Override
  	  public void onReceive(Context context, Intent intent) {

  		if(intent.getAction().equals("update_main_live_detail_photo_news_count")){
  			int count = intent.getIntExtra("count", 0);
  	        // starid and xcid are read only for logging; the count is not checked against this
  	        // screen's star.
  	        int starid = intent.getIntExtra("starid", 0);
  	        String xcid = intent.getStringExtra("xcid");
  	        Logger.LOG(TAG, ">>>>UpdateNewsCountReceiver count>>>" + count);
  	        Logger.LOG(TAG, ">>>>UpdateNewsCountReceiver starid>>>" + starid);
  	        Logger.LOG(TAG, ">>>>UpdateNewsCountReceiver xcid>>>" + xcid);
  	        if(count > 0){

  	            // Counts above 99 show as 99+, so 150 shows 99+ and 7 shows 7; zero, a negative
  	            // value or a missing count hides the badge.
  	            if(count > 99){
  	            	updateNewsCountTextView.setText("99+");
  	            }else{
  	            	updateNewsCountTextView.setText(count + "");
  	            }
  	            updateNewsCountTextView.setVisibility(View.VISIBLE);
  	        }else{
  	        	updateNewsCountTextView.setVisibility(View.INVISIBLE);
  	        }
  		}else if(intent.getAction().equals("activity_finish")){
  			// Closes this screen on an activity_finish broadcast.
  			MainLiveDetailPhoto.this.finish();
  		}
  	  }
  	}
	
	/**
	 * As a static nested class it holds no implicit reference to the activity; each message is
	 * forwarded to doHandlerStuff of the activity passed to the constructor.
	 */
	private static class myHandler extends WeakReferenceHandler<MainLiveDetailPhoto> {

		public myHandler(MainLiveDetailPhoto reference) { 
			super(reference); 
		}

		@Override
		public void handleMessage(MainLiveDetailPhoto reference, final Message msg) {
			reference.doHandlerStuff(msg);
		}
	}
	
	@Override
    public void onAttachedToWindow() {
         super.onAttachedToWindow();
    }
}
