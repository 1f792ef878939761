/*
 * Shows a paged, pull-to-refresh list of StarPlanVideo entries for the starid and _id carried by
 * the launching Intent. Each load runs on its own Thread, which builds a StarPlanVideoListRequest
 * from page and offset and sends it through RestHttpUtil. The response callback appends the
 * entries to starPlanVideoArrayListTemp and posts a message code to handler. doHandlerStuff then
 * copies that accumulator into starPlanVideoArrayList and switches the screen between spinner,
 * list and error panel. A refresh must succeed before any load-more, because only
 * MODE_REFRESH_PULL_DOWN creates the adapter that MODE_LOAD_MORE updates.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanVideoListRequest;
import com.ixrivex.android.apis.StarPlanVideoListResponse;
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
 * Screen state lives in instance fields shared by the UI callbacks, the two loader threads and
 * doHandlerStuff, so a reset of page, offset, loadFinish and the accumulator must precede each
 * first-page load.
 */
public class MainPlanDetailVideo extends BaseActivity {
	
	private static final String TAG = "MainPlanDetailVideo";
	
	private Context context;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	private ImageManager imageManager;
	private RestHttpUtil restHttpUtil;
    private LinearLayout actionbarReturnLinearLayout;
    private TextView returnTextView;
	private View viewLine;
	private LinearLayout planVideoLinearLayout;
	private TextView videoAlbumTextView;
	private ListView listView;
	private ImageView refreshImageView;
	private LinearLayout errorLinearLayout;
	private ImageView errorTipImageView;
	private TextView errorTipTextView;
	private PullToRefreshListView pullToRefreshListView;
	private MainPlanDetailVideoAdapter mainPlanDetailVideoAdapter;
	/**
	 * Backing list handed to the adapter; it is rebuilt from starPlanVideoArrayListTemp whenever a
	 * load succeeds, never appended to directly.
	 */
	private ArrayList<StarPlanVideo> starPlanVideoArrayList = new ArrayList<StarPlanVideo>();
	/**
	 * Accumulates every entry fetched since the last reset, first page plus each later page, in
	 * arrival order; e.g. pages of 10 and 4 items leave 14 entries here.
	 */
	private ArrayList<StarPlanVideo> starPlanVideoArrayListTemp = new ArrayList<StarPlanVideo>();
	/**
	 * Read from the launch extras in onCreate and sent with every request and with the click that
	 * opens MainPlanDetail.
	 */
	private int starid;
	private String _id;
	private String action;
	/**
	 * Set when the first page returns fewer than 10 entries, which makes the refresh handler allow
	 * pull-down only.
	 */
	private boolean loadFinish = false;
	/**
	 * Page number sent with the request: 1 for a refresh, raised by one for each pull-up.
	 */
	private int page = 1;
	/**
	 * Null for the first request; afterwards holds the public_time of the first entry of the first
	 * page and is sent unchanged with every later page.
	 */
	private String offset = null;
	/**
	 * Registered in onCreate and unregistered in onDestroy; finishes this activity on the
	 * activity_finish broadcast.
	 */
	private MainReceiver mainReceiver;
	
	private InitMainPlanDetailVideoDataTask initMainPlanDetailVideoDataTask;
	private LoadMoreMainPlanDetailVideoDataTask loadMoreMainPlanDetailVideoDataTask;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		this.setContentView(R.layout.main_fragment_tab_plan_video);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		restHttpUtil = RestHttpUtil.getInstance(context);
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;  
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		imageManager = IdolApplication.getImageLoader();
		
		actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		returnTextView = (TextView) findViewById(R.id.tv_return);
		viewLine = findViewById(R.id.view_line);
		planVideoLinearLayout = (LinearLayout) findViewById(R.id.ll_plan_video);
		videoAlbumTextView = (TextView) findViewById(R.id.tv_video_album);
		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);
		errorLinearLayout = (LinearLayout) findViewById(R.id.ll_error);
		errorTipTextView = (TextView) findViewById(R.id.tv_error_tip);
		errorTipImageView = (ImageView) findViewById(R.id.imgv_error_tip);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		// Tapping the header opens MainPlanDetail for the same starid and _id.
		planVideoLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MainPlanDetail.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				//打包数据，传递给MainPlanDetail
				Bundle bundle = new Bundle();
				bundle.putInt("starid", starid);
				bundle.putString("_id", _id);
				intent.putExtras(bundle);
		        context.startActivity(intent);
			}
		});
		
		//返回
		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
		// The error panel doubles as a retry button: it restores the spinner and refetches from
		// page 1, or shows the network error panel again when offline.
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	/**旋转动画**/
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
				LinearInterpolator linearInterpolator = new LinearInterpolator();
				animation.setInterpolator(linearInterpolator);
				refreshImageView.startAnimation(animation);
				
				/**隐藏与显示**/
				planVideoLinearLayout.setVisibility(View.VISIBLE);
				viewLine.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.INVISIBLE);
				errorLinearLayout.setVisibility(View.INVISIBLE);
				refreshImageView.setVisibility(View.VISIBLE);
				
				/**启动刷新任务**/
				if(IdolUtil.checkNet(context)){
					// Resets paging so the reload starts from page 1 with no offset and an empty
					// accumulator; without the clear, old entries would be listed twice.
					starPlanVideoArrayListTemp.clear();
					page = 1;
		        	loadFinish = false;
		        	offset = null;
					startInitMainPlanDetailVideoDataTask();
	            }
            	else {
            		handler.sendEmptyMessage(INIT_NETWORK_ERROR);
	            }
            }
        });
		
		/**旋转动画**/
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		// The spinner keeps rotating until a result branch in doHandlerStuff calls clearAnimation.
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animation.setInterpolator(linearInterpolator);
		refreshImageView.startAnimation(animation);
		
		/**隐藏与显示**/
		planVideoLinearLayout.setVisibility(View.INVISIBLE);
		// Until the first result arrives only the spinner is visible; header, list and error panel
		// stay hidden.
		viewLine.setVisibility(View.INVISIBLE);
		pullToRefreshListView.setVisibility(View.INVISIBLE);
		errorLinearLayout.setVisibility(View.INVISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);
		
		// The launch Intent must carry starid, _id and action; action becomes the album title
		// text.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		starid = bundle.getInt("starid");
		_id = bundle.getString("_id");
		action = bundle.getString("action");
		videoAlbumTextView.setText(action);
		
		// The inner ListView is configured with no divider and a transparent selector, so rows
		// draw their own separation and press state.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Both directions start enabled; after the first page loads, MODE_REFRESH_PULL_DOWN may
		// narrow this to pull-down only.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
		    @Override
		    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
				if(IdolUtil.checkNet(context)){
					// Same reset as the retry panel, so a pull-down replaces the list rather than
					// extending it.
					starPlanVideoArrayListTemp.clear();
					page = 1;
		        	loadFinish = false;
		        	offset = null;
					startInitMainPlanDetailVideoDataTask();
	            }
            	else {
            		// An offline pull-down keeps the current list and only shows a toast, unlike
            		// the initial load, which shows the error panel.
            		handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
	            }
		    } 
		    @Override
		    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		    	Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
		    	if(IdolUtil.checkNet(context)){
		    		// Pull-up fetches the next page; it does not touch the accumulator, so new
		    		// entries are appended after the existing ones.
		    		startLoadMoreMainPlanDetailVideoDataTask();
	            }
            	else {
            		handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
	            }
		    } 
		});
		// This listener only logs; paging is driven by pull-up alone.
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
		    @Override
		    public void onLastItemVisible() {
		    	Logger.LOG(context, ">>>>onLastItemVisible>>>>");
		    }
		});
				
		// The filter matches the activity_finish action only.
		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("activity_finish");
		mainReceiver = new MainReceiver();
		registerReceiver(mainReceiver, mainIntentFilter);
		
		// First load at startup; the fields already hold their reset values, so no clearing is
		// needed here.
		if(IdolUtil.checkNet(context)){
			startInitMainPlanDetailVideoDataTask();
        }
		else {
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
        
        // Guarded so that a failure while unregistering is only printed and does not break
        // teardown.
        try {
        	if (mainReceiver != null) {
        		unregisterReceiver(mainReceiver);
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
    //MODE_REFRESH_PULL_DOWN模式的中间处理类
    public void startInitMainPlanDetailVideoDataTask() {
    	// Each call starts a fresh thread; it neither waits for nor cancels a thread started
    	// earlier.
    	Logger.LOG(context, ">>>>startInitMainPlanDetailVideoDataTask>>>>>>>>>>>>>");
    	initMainPlanDetailVideoDataTask = new InitMainPlanDetailVideoDataTask();
    	initMainPlanDetailVideoDataTask.start();
    }
    //MODE_LOAD_MORE模式的中间处理类
    public void startLoadMoreMainPlanDetailVideoDataTask() {
    	// Runs the next-page request on a new thread; results arrive through handler as
    	// MODE_LOAD_MORE, LOAD_MORE_NO_RESULT or LOAD_MORE_NETWORK_ERROR.
    	Logger.LOG(context, ">>>>startLoadMoreMainPlanDetailVideoDataTask>>>>>>>>>>>>>");
    	loadMoreMainPlanDetailVideoDataTask = new LoadMoreMainPlanDetailVideoDataTask();
    	loadMoreMainPlanDetailVideoDataTask.start();
    }
    //MODE_REFRESH_PULL_DOWN模式
	class InitMainPlanDetailVideoDataTask extends Thread {
		/**
		 * Fetches the first page and reports through handler: MODE_REFRESH_PULL_DOWN with data,
		 * INIT_NO_RESULT when the response or its list is null or empty, INIT_NETWORK_ERROR on a
		 * RestException.
		 */
		@Override
		public void run() {
			super.run();
			// Channel, IMEI and MAC are read from the application context and sent with the
			// request alongside starid, _id, page and offset.
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG,">>>>>channelId =="+channelId);
			Logger.LOG(TAG,">>>>>imei =="+imei);
			Logger.LOG(TAG,">>>>>mac =="+mac);
			StarPlanVideoListRequest starPlanVideoListRequest = new StarPlanVideoListRequest.Builder(channelId, imei, mac, starid, _id, page, offset).create();
			restHttpUtil.request(starPlanVideoListRequest, new ResponseListener<StarPlanVideoListResponse>() {
				@Override
				public void onComplete(StarPlanVideoListResponse starPlanVideoListResponse) {
					if (starPlanVideoListResponse != null){
						StarPlanVideo[] starPlanVideoArray = starPlanVideoListResponse.list;
						if (starPlanVideoArray != null && starPlanVideoArray.length > 0) {
		        	    	String _id = null;
							String text = null;
							String author_name = null;
							String origin_author = null;
							String public_time = null;
							String url_source = null;
							String url_page = null;
							ImgItemwithId images[] = null;
							// Captured from the newest page-1 entry so that later pages are
							// requested against the same starting point.
							offset = starPlanVideoArray[0].getPublic_time();
							// A short first page means there is nothing further to load; e.g. 7
							// entries set loadFinish, 10 entries leave it false.
							if(starPlanVideoArray.length < 10){
		        	    		loadFinish = true;
		        	    	}
		        	    	//数据处理
				    		ArrayList<StarPlanVideo> starPlanVideoArrayList = new ArrayList<StarPlanVideo>();
				    		// Entries are appended to the shared accumulator here, before the
				    		// message is posted, so the handler sees the full page.
				    		for (int i = 0; i < starPlanVideoArray.length; i++) {
				    			starPlanVideoArrayList.add(starPlanVideoArray[i]);
				    			starPlanVideoArrayListTemp.add(starPlanVideoArray[i]);
				    		}
				    		// The locals declared above shadow the fields of the same names, so
				    		// this logging loop leaves the field _id used by requests unchanged.
				    		for (int i = 0; i < starPlanVideoArray.length; i++) {
	        	    			_id = starPlanVideoArray[i]._id;
								text = starPlanVideoArray[i].text;
								author_name = starPlanVideoArray[i].author_name;
								origin_author = starPlanVideoArray[i].origin_author;
								public_time = starPlanVideoArray[i].public_time;
								url_source = starPlanVideoArray[i].url_source;
								url_page = starPlanVideoArray[i].url_page;
								images = starPlanVideoArray[i].images;
				    			
			        	    	Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse _id == " + _id);
				    	        Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse text ==" + text);
				    	        Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse author_name ==" + author_name);
				    	        Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse origin_author ==" + origin_author);
				    	        Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse public_time ==" + public_time);
				    	        Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse url_source ==" + url_source);
				    	        Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse url_page ==" + url_page);
				    	        Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse images ==" + Arrays.toString(images));
				    		}
				    		// Carries no data; the handler reads the accumulator itself.
				    		handler.sendEmptyMessage(MODE_REFRESH_PULL_DOWN);
	        	    	}else{
	        	    		// A null or empty list leads to the error panel with the data-error
	        	    		// image and text.
	        	    		handler.sendEmptyMessage(INIT_NO_RESULT);
	        	    	}
					}else{
    	    			handler.sendEmptyMessage(INIT_NO_RESULT);
    	    		}
				}
				
				@Override
				public void onRestException(RestException e) {
					// Logs and shows the error panel, from which a tap retries page 1.
					Logger.LOG(TAG, ">>>>>>IdolException ==" + e.toString());
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			});
		}
	}
    //MODE_LOAD_MORE模式
	class LoadMoreMainPlanDetailVideoDataTask extends Thread {
		/**
		 * Fetches the following page with the current offset and reports through handler with the
		 * load-more message codes.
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
			// Incremented before the request, so the first pull-up after a refresh asks for page
			// 2. An empty load still leaves page advanced; a failed one steps it back.
			page = page + 1;
			// Same request builder as the refresh, differing only in the advanced page; e.g. a
			// third pull-up after a refresh sends page 4.
			StarPlanVideoListRequest starPlanVideoListRequest = new StarPlanVideoListRequest.Builder(channelId, imei, mac, starid, _id, page, offset).create();
			restHttpUtil.request(starPlanVideoListRequest, new ResponseListener<StarPlanVideoListResponse>() {
				@Override
				public void onComplete(StarPlanVideoListResponse starPlanVideoListResponse) {
					if (starPlanVideoListResponse != null){
						StarPlanVideo[] starPlanVideoArray = starPlanVideoListResponse.list;
						// An empty page is reported as LOAD_MORE_NO_RESULT, which only ends the
						// pull indicator and leaves the list as it was.
						if (starPlanVideoArray != null && starPlanVideoArray.length > 0) {
		        	    	String _id = null;
							String text = null;
							String author_name = null;
							String origin_author = null;
							String public_time = null;
							String url_source = null;
							String url_page = null;
							ImgItemwithId images[] = null;

		        	    	//数据处理
				    		ArrayList<StarPlanVideo> starPlanVideoArrayList = new ArrayList<StarPlanVideo>();
				    		// New entries go after those already accumulated, so the list grows in
				    		// page order.
				    		for (int i = 0; i < starPlanVideoArray.length; i++) {
				    			starPlanVideoArrayList.add(starPlanVideoArray[i]);
				    			starPlanVideoArrayListTemp.add(starPlanVideoArray[i]);
				    		}
				    		for (int i = 0; i < starPlanVideoArray.length; i++) {
	        	    			_id = starPlanVideoArray[i]._id;
								text = starPlanVideoArray[i].text;
								author_name = starPlanVideoArray[i].author_name;
								origin_author = starPlanVideoArray[i].origin_author;
								public_time = starPlanVideoArray[i].public_time;
								url_source = starPlanVideoArray[i].url_source;
								url_page = starPlanVideoArray[i].url_page;
								images = starPlanVideoArray[i].images;
				    			
			        	    	Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse _id == " + _id);
				    	        Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse text ==" + text);
				    	        Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse author_name ==" + author_name);
				    	        Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse origin_author ==" + origin_author);
				    	        Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse public_time ==" + public_time);
				    	        Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse url_source ==" + url_source);
				    	        Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse url_page ==" + url_page);
				    	        Logger.LOG(TAG, ">>>>>>StarPlanVideoListResponse images ==" + Arrays.toString(images));
				    		}
				    		// Signals the handler to rebuild the displayed list from the whole
				    		// accumulator.
				    		handler.sendEmptyMessage(MODE_LOAD_MORE);
	        	    	}else{
	        	    		handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
	        	    	}
					}else{
						handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
					}
				}
				
				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>IdolException ==" + e.toString());
					page = page - 1;
					handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				}
			});
		}
	}
	
	/**
	 * Message codes exchanged between the loader threads and doHandlerStuff; each value must stay
	 * distinct because the switch dispatches on it.
	 */
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int MODE_REFRESH_PULL_DOWN = 1074;
	private static final int INIT_NO_RESULT = 1077;
	private static final int LOAD_MORE_NO_RESULT = 1078;
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	private static final int MODE_LOAD_MORE = 1089;
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;
	
	/**
	 * Created with the activity instance; every loader result reaches the UI only through this
	 * field.
	 */
	myHandler handler = new myHandler(this);
    
	/**
	 * Receives the activity passed to its constructor back in handleMessage and forwards each
	 * message to doHandlerStuff.
	 */
	private static class myHandler extends WeakReferenceHandler<MainPlanDetailVideo> {
		public myHandler(MainPlanDetailVideo ref) {
			super(ref);
		}
		
		@Override
		public void handleMessage(MainPlanDetailVideo ref, Message msg) {
			ref.doHandlerStuff(msg);
		}
	}

	/**
	 * Applies a loader result to the screen, chosen by msg.what; codes not listed here are
	 * ignored.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		// An empty next page just ends the pull indicator and keeps the list unchanged.
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		// Ends the pull indicator and shows a toast, keeping the current list.
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_load_more_network_error));
			break;
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
			break;
		// No data on a first-page load replaces the list with the error panel, whose tap retries
		// page 1.
		case INIT_NO_RESULT:
			Logger.LOG(TAG, ">>>>初始化时，没有返回数据>>>>");
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_access_data_error);
			errorTipTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
			refreshImageView.clearAnimation();
			planVideoLinearLayout.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			break;
		// Reached from the startup load, a refresh request that failed, or an offline retry tap.
		case INIT_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>初始化时，网络异常>>>>");
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_network_error);
			errorTipTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
			// Also stops a pull-down indicator when this error comes from a pull-down refresh.
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			planVideoLinearLayout.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			break;
		// Depends on mainPlanDetailVideoAdapter, which only the MODE_REFRESH_PULL_DOWN branch
		// creates.
		case MODE_LOAD_MORE:
			if(starPlanVideoArrayList != null && starPlanVideoArrayList.size() > 0){
				starPlanVideoArrayList.clear();
	    	}
			// Copies the whole accumulator, not just the new page; e.g. 10 earlier plus 4 new
			// entries give a 14-row list.
			for (int i = 0; i < starPlanVideoArrayListTemp.size(); i++) {
				starPlanVideoArrayList.add(starPlanVideoArrayListTemp.get(i));
    		}
			// The existing adapter is reused, so the list keeps its scroll position while rows are
			// added.
			mainPlanDetailVideoAdapter.setStarPlanVideoArrayList(starPlanVideoArrayList);
			mainPlanDetailVideoAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			planVideoLinearLayout.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			break;
		case MODE_REFRESH_PULL_DOWN:
			// With loadFinish set, pull-up is disabled so no further page is requested; otherwise
			// both directions stay enabled.
			if(loadFinish){
	       		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		    }
			else {
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			if(starPlanVideoArrayList != null && starPlanVideoArrayList.size() > 0){
				starPlanVideoArrayList.clear();
	    	}
			for (int i = 0; i < starPlanVideoArrayListTemp.size(); i++) {
				starPlanVideoArrayList.add(starPlanVideoArrayListTemp.get(i));
    		}
			// A new adapter is built on each refresh, replacing any adapter from an earlier load.
			mainPlanDetailVideoAdapter = new MainPlanDetailVideoAdapter(context, starid, starPlanVideoArrayList);
			listView.setAdapter(mainPlanDetailVideoAdapter);
			mainPlanDetailVideoAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			planVideoLinearLayout.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * Closes this screen when any sender broadcasts the activity_finish action.
	 */
	class MainReceiver extends BroadcastReceiver {
		@Override
        public void onReceive(Context context, Intent intent)  {
            final String action = intent.getAction();
            if(action.equals("activity_finish")) {
            	finish();
			}
        }
	}
	
}
