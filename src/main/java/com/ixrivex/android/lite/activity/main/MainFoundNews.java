/*
 * Shows a pull-to-refresh list of news items for one star id, fetched page by page over REST on
 * worker threads. InitStarPlanNewsListDataTask fetches the first page, and
 * LoadMoreStarPlanNewsDataTask fetches each later page. Their callbacks build the shared list
 * starPlanNewsItemArrayListTemp, tag each item's row type and post a message code through the
 * weakly held handler. doHandlerStuff then copies the collected items into the list the adapter
 * shows, or turns a failure into an empty view or a toast. The page and offset fields tie the
 * calls together: each non-empty first page resets them, and each load-more request reads them.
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

import com.ixrivex.android.apis.StarPlanNewsRequest;
import com.ixrivex.android.apis.StarPlanNewsResponse;
import com.ixrivex.android.apis.bean.Collector;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.StarPlanNews;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;

public class MainFoundNews extends BaseActivity{

	private static final String TAG = "MainFoundNews";
	private Context context;
	private PullToRefreshListView pullToRefreshListView;
	private ImageView refreshImageView;
	private RestHttpUtil restHttpUtil;
	/**
	 * Page number of the last page requested by load-more. A non-empty first page sets it back to
	 * 1, a load-more raises it before sending, and a failed load-more lowers it again.
	 */
	private int page = 1;
	/**
	 * Null until a non-empty first page arrives. After that it holds that page's first publish
	 * time, which every load-more request sends.
	 */
	private String offset = null;
	/**
	 * Set when a reply holds fewer than 10 items. Only the first-page success case in
	 * doHandlerStuff reads it, to decide whether pull-up stays enabled.
	 */
	private boolean loadFinish = false;
	/**
	 * The list the adapter shows. Only doHandlerStuff rewrites it, by clearing it and copying the
	 * collected items in, so rows change only when a success message is handled.
	 */
	private ArrayList<StarPlanNews> starPlanNewsItemArrayList = new ArrayList<StarPlanNews>();
	/**
	 * Every item collected across pages, in display order. A non-empty first page clears it, and
	 * each non-empty load-more reply appends to it. It is also cleared by the retry tap.
	 */
	private ArrayList<StarPlanNews> starPlanNewsItemArrayListTemp = new ArrayList<StarPlanNews>();
	private MainFoundNewsAdapter mainFoundNewsAdapter;
	private ListView listView;
	private LinearLayout errorLinearLayout;
	private TextView emptyTextView;
	private ImageView emptyImageView;
	private View emptyView;
	private MainReceiver mainReceiver;
	private LinearLayout actionbarReturnLinearLayout;
	private ImageManager imageManager;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	private int starid;
	/**
	 * Message codes posted to the handler and dispatched in doHandlerStuff. The INIT_* codes can
	 * replace the list with the error view, the pull-down codes only end the pull and may toast,
	 * and the LOAD_MORE codes do the same for pull-up.
	 */
	private static final int INIT_STAR_PLAN_NEWS_DATA_FINISH = 1041;
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int INIT_TIMEOUT_ERROR = 1089;
	private static final int INIT_NO_RESULT = 1077;
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;
	private static final int PULL_TO_REFRESH_NO_RESULT = 1037;
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
	private static final int LOAD_MORE_NO_RESULT = 1008;
	private static final int STAR_PLAN_NEWS_DATA_LOAD_MORE = 1046;
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
	private static final int USER_UN_LOGIN = 17441;
	/**
	 * Passed to InitStarPlanNewsListDataTask. They pick which family of failure message an empty
	 * reply or exception produces: INIT_* for the first load and for retries, or the pull-down
	 * codes.
	 */
	private static final int MODE_INIT_REFRESH = 10;
	private static final int MODE_PULL_DOWN_REFRESH = 11;
	public static final String POSITION_KEY = "com.ixrivex.android.POSITION";
	public static final String TITLE_KEY = "com.ixrivex.android.TITLE";
	private int loadDataMode = MODE_INIT_REFRESH;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>++++++onCreate>>>>");
		// The no-title feature is requested before setContentView because Android rejects window
		// feature requests once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		this.setContentView(R.layout.main_fragment_tab_found_news);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent pushAgent = PushAgent.getInstance(context);
		pushAgent.onAppStart();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		imageManager = IdolApplication.getImageLoader();


		// If no extras arrive, starid keeps its default of 0. Bundle.getInt also returns 0 when
		// the "starid" key is absent. Either way that value goes to the adapter and into every
		// request.
		Bundle bundleExtra = null;
		
		try {
			bundleExtra = this.getIntent().getExtras();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bundleExtra != null){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra != null>>>>>>");
			starid = bundleExtra.getInt("starid");
		}
		else{
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra == null>>>>>>");
			
		}
		
		pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
		refreshImageView = (ImageView)findViewById(R.id.imgv_refresh);
		actionbarReturnLinearLayout = (LinearLayout)findViewById(R.id.ll_actionbar_return);
		restHttpUtil = RestHttpUtil.getInstance(context);
		
		// The spinning image covers the screen while the list is hidden. Every first-load outcome
		// except a timeout that finds rows already shown clears the animation and swaps the two
		// back.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);  
		LinearInterpolator lin = new LinearInterpolator();  
		animation.setInterpolator(lin);
		refreshImageView.startAnimation(animation);
		pullToRefreshListView.setVisibility(View.INVISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);
		
		// The error view is inflated once and reused for every first-load failure. It is attached
		// through setEmptyView only in those cases, so it appears only while the adapter has no
		// rows.
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error, null);
		emptyTextView = (TextView)emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);
		
		actionbarReturnLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// A tap on the error view retries the first load. It shows the spinner again before
		// checking the network, and a failed check sends INIT_NETWORK_ERROR, which hides the
		// spinner once more.
		errorLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);  
				LinearInterpolator lin = new LinearInterpolator();  
				animation.setInterpolator(lin);
				refreshImageView.startAnimation(animation);
				refreshImageView.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.INVISIBLE);
				
				if(IdolUtil.checkNet(context)){
					// The retry tap resets the paging state at once: first page, no offset, not
					// finished. A pull-down resets it only when its first page arrives. The retry
					// also shows the full-screen spinner again.
					if(starPlanNewsItemArrayListTemp != null && starPlanNewsItemArrayListTemp.size() != 0){
						starPlanNewsItemArrayListTemp.clear();
					}
					
					page = 1;
					loadFinish = false;
					offset = null;
					loadDataMode = MODE_INIT_REFRESH;
					startInitStarPlanNewsListDataTask(MODE_INIT_REFRESH);
				}
				else{
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});
		
		// The list runs with no divider, no cache colour hint and a transparent selector.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		mainFoundNewsAdapter = new MainFoundNewsAdapter(context, starid, starPlanNewsItemArrayList);
		listView.setAdapter(mainFoundNewsAdapter);
		// The adapter's busy flag is set while the user drags or flings, and cleared when
		// scrolling stops. The refresh on idle lets rows drawn while busy be redrawn.
		listView.setOnScrollListener(new OnScrollListener() {

		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) {
		        switch (scrollState) {
		            case OnScrollListener.SCROLL_STATE_IDLE:
		            	mainFoundNewsAdapter.setBusy(false);
		            	mainFoundNewsAdapter.notifyDataSetChanged();
		                break;
		            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		            	mainFoundNewsAdapter.setBusy(true);
		                break;
		            case OnScrollListener.SCROLL_STATE_FLING:
		            	mainFoundNewsAdapter.setBusy(true);
		                break;
		        }
		    }
		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		    }
		});
		
		// BOTH enables pull-down and pull-up. The handler narrows this to PULL_FROM_START after a
		// short first page or a first-load failure, which turns off pull-up.
		pullToRefreshListView.setMode(Mode.BOTH);
		// Set a listener to be invoked when the list should be refreshed.
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
					
				if (IdolUtil.checkNet(context)) {
					// The collected items and the paging state are reset only when the first page
					// arrives. The rows on screen stay as they are until a success message copies
					// the collected items over them.
					loadDataMode = MODE_PULL_DOWN_REFRESH;
					startInitStarPlanNewsListDataTask(MODE_PULL_DOWN_REFRESH);
				} else {
					handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
				
				if (IdolUtil.checkNet(context)) {
					// Pull-up goes straight to the next page. The paging state is read and changed
					// inside the task.
					startLoadMoreStarPlanNewsDataTask();
				} else {
					handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				}
			}
		});

		// Set a listener to be invoked when the list reaches the end
		pullToRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				Logger.LOG(context, ">>>>onLastItemVisible>>>>");
			}
		});

		pullToRefreshListView.setOnPullEventListener(new OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
			}
		});

		// Any "activity_finish" broadcast closes this screen. The receiver is registered here and
		// unregistered in onDestroy.
		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("activity_finish");
		mainReceiver = new MainReceiver();
		registerReceiver(mainReceiver, mainIntentFilter);
		// The first load uses MODE_INIT_REFRESH, so its failures show the full-screen error view
		// rather than a toast.
		if(IdolUtil.checkNet(context)){
			loadDataMode = MODE_INIT_REFRESH;
			startInitStarPlanNewsListDataTask(MODE_INIT_REFRESH);
		}
		else{
			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. The catch keeps that from escaping onDestroy.
		try {
			if (mainReceiver != null) {
				this.unregisterReceiver(mainReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Finishes the activity when it receives the "activity_finish" action registered in onCreate.
     */
    class MainReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("activity_finish")) {
				finish();
			}
		}

	}
    
	/**
	 * Each call starts a new thread for the first page. The mode is kept so the thread can pick
	 * matching failure messages.
	 */
	public void startInitStarPlanNewsListDataTask(int mode) {
		Logger.LOG(TAG ,">>>>++++++startInitStarPlanNewsListDataTask>>>>>>>>>>>>>");
		InitStarPlanNewsListDataTask initStarPlanNewsListDataTask = new InitStarPlanNewsListDataTask(mode);
		initStarPlanNewsListDataTask.start();
	}

	/**
	 * Each call starts a new thread for the next page, based on the current page and offset
	 * fields.
	 */
	public void startLoadMoreStarPlanNewsDataTask() {
		Logger.LOG(TAG ,">>>>++++++startLoadMoreStarPlanNewsDataTask>>>>>>>>>>>>>");
		LoadMoreStarPlanNewsDataTask loadMoreStarPlanNewsDataTask = new LoadMoreStarPlanNewsDataTask();
		loadMoreStarPlanNewsDataTask.start();
	}
	
	/**
	 * Fetches the first page. Its callbacks rebuild the collected items and the paging state, then
	 * report through the handler.
	 */
	class InitStarPlanNewsListDataTask extends Thread {
		private int mode;

		public InitStarPlanNewsListDataTask(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			super.run();
			
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			
			Logger.LOG(TAG ,">>>>>channelId =="+channelId);
			Logger.LOG(TAG ,">>>>>imei =="+imei);
			Logger.LOG(TAG ,">>>>>mac =="+mac);
			Logger.LOG(TAG ,">>>>>page =="+page);
			Logger.LOG(TAG ,">>>>>offset =="+offset);
			
			// This request always asks for page 1 with a null offset, whatever the page and offset
			// fields hold. The values logged above are only the state left from earlier loads.
			StarPlanNewsRequest starPlanNewsRequest = new StarPlanNewsRequest.Builder(channelId, imei, mac, starid, 1, null, 2).create();

			restHttpUtil.request(starPlanNewsRequest, new ResponseListener<StarPlanNewsResponse>() {

				@Override
				public void onComplete(StarPlanNewsResponse starPlanNewsResponse) {
					
					// A null response and a null or empty item array are handled alike. Both send
					// the no-result message for the current mode, and the collected items and
					// paging state stay untouched.
					if(starPlanNewsResponse != null){
						Logger.LOG(TAG, ">>>>>>++++++starPlanNewsResponse != null");
							
							StarPlanNews[] starPlanNewsItemList = starPlanNewsResponse.list;
							
							if(starPlanNewsItemList != null && starPlanNewsItemList.length > 0){
								// Clearing happens only here, once data has arrived, so a failed
								// refresh never empties the list. For example, a reply of 10 items
								// leaves loadFinish false and pull-up enabled, while 7 items sets
								// it true.
								starPlanNewsItemArrayListTemp.clear();
								page = 1;
								loadFinish = false;
								// The newest item's publish time becomes the offset for every
								// later page of this listing. Load-more sends it unchanged and
								// only raises page, so later pages stay tied to the list as it
								// stood at this refresh. An empty or null reply leaves offset as
								// it was.
								offset = starPlanNewsItemList[0].getPublic_time();
								
								// fewer than a full page (10) means there is nothing more to load
								if(starPlanNewsItemList.length < 10){
									loadFinish = true;
								}
								
								ArrayList<StarPlanNews> starPlanNewsItemArrayList = new ArrayList<StarPlanNews>();
								
								for(int i=0;i<starPlanNewsItemList.length;i++){
									starPlanNewsItemArrayList.add(starPlanNewsItemList[i]);
									starPlanNewsItemArrayListTemp.add(starPlanNewsItemList[i]);
								}
								
								// item types: 2 = first, 3 = middle, 4 = last
								for(int j=0;j<starPlanNewsItemList.length;j++){
									StarPlanNews starPlanNews = starPlanNewsItemList[j];
									if(j == 0){
										starPlanNews.setStarPlanNewsType(2);
									}
									else if(j == (starPlanNewsItemList.length - 1)){
										starPlanNews.setStarPlanNewsType(4);
									}
									else{
										starPlanNews.setStarPlanNewsType(3);
									}
									
									// Each item's fields are read only to be logged.
									String _id = starPlanNews.get_id();
									String title = starPlanNews.getTitle();
									String text = starPlanNews.getText();
									String author_name = starPlanNews.getAuthor_name();
									String public_time = starPlanNews.getPublic_time();
									ImgItemwithId[] images = starPlanNews.getImages();
									Collector collector = starPlanNews.getCollector();
									String web_page    = starPlanNews.getWeb_page();
									int comment_num    = starPlanNews.getComment_num();
									Logger.LOG(TAG ,">>>>_id =="+_id);
									Logger.LOG(TAG ,">>>>title =="+title);
									Logger.LOG(TAG ,">>>>text =="+text);
									Logger.LOG(TAG ,">>>>author_name =="+author_name);
									Logger.LOG(TAG ,">>>>public_time =="+public_time);
									Logger.LOG(TAG ,">>>>images =="+Arrays.toString(images));
									Logger.LOG(TAG ,">>>>collector =="+collector);
									Logger.LOG(TAG ,">>>>web_page =="+web_page);
									Logger.LOG(TAG ,">>>>comment_num =="+comment_num);
								}
								
								// This is sent only after starPlanNewsItemArrayListTemp is fully
								// filled, because the handler copies that list as it stands into
								// the displayed list.
								handler.sendEmptyMessage(INIT_STAR_PLAN_NEWS_DATA_FINISH);
							}
							else{
								if(mode == MODE_INIT_REFRESH){
									handler.sendEmptyMessage(INIT_NO_RESULT);
								}
								else if(mode == MODE_PULL_DOWN_REFRESH){
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								}
								else{
									Logger.LOG(TAG ,">>>>mode error>>>>");
								}
							}
					}
					else{
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_NO_RESULT);
						}
						else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
						}
						else{
							Logger.LOG(TAG ,">>>>mode error>>>>");
						}
					}
				
				}

				@Override
				public void onRestException(RestException e) {
					
					Logger.LOG(TAG ,">>>>>>RestException =="+e.toString());
					int exceptionCode = e.getCode();
					switch (exceptionCode) {
					case 10115:
						Logger.LOG(TAG ,">>>>onRestException 用户没有登陆>>>>");
						handler.sendEmptyMessage(USER_UN_LOGIN);
						break;
					case 10094:
						Logger.LOG(TAG ,">>>>onRestException 网络不可用>>>>");
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_NETWORK_ERROR);
						}
						else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
						}
						else{
							Logger.LOG(TAG ,">>>>mode error>>>>");
						}
						break;	
					case 10096:
						Logger.LOG(TAG ,">>>>onRestException 服务器错误>>>>");
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_NO_RESULT);
						}
						else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
						}
						else{
							Logger.LOG(TAG ,">>>>mode error>>>>");
						}
						break;
					case 10097:
						Logger.LOG(TAG ,">>>>onRestException 网络错误>>>>");
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_NETWORK_ERROR);
						}
						else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
						}
						else{
							Logger.LOG(TAG ,">>>>mode error>>>>");
						}
						break;
					case 10099:
						Logger.LOG(TAG ,">>>>onRestException 服务器请求超时>>>>");
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
						}
						else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
						}
						else{
							Logger.LOG(TAG ,">>>>mode error>>>>");
						}
						break;
					case 10098:
						Logger.LOG(TAG ,">>>>onRestException 服务器响应超时>>>>");
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
						}
						else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
						}
						else{
							Logger.LOG(TAG ,">>>>mode error>>>>");
						}
						break;
					default:
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_NETWORK_ERROR);
						}
						else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
						}
						else{
							Logger.LOG(TAG ,">>>>mode error>>>>");
						}
						break;
					}
				
				}

			});
		}
	}

	/**
	 * Fetches the page after the current one, using the offset saved by the last non-empty first
	 * page, and appends the items to the collected list.
	 */
	class LoadMoreStarPlanNewsDataTask extends Thread {
		@Override
		public void run() {
			super.run();
			
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			
			Logger.LOG(TAG ,">>>>>channelId =="+channelId);
			Logger.LOG(TAG ,">>>>>imei =="+imei);
			Logger.LOG(TAG ,">>>>>mac =="+mac);
			// Page is raised before the request and lowered again if the request fails, so the
			// next pull-up asks for the same page again.
			page = page+1;
			Logger.LOG(TAG ,">>>>>page =="+page);
			Logger.LOG(TAG ,">>>>>offset =="+offset);
			
			// Example: after a first page, page is 1 and offset is that page's first publish time.
			// The first pull-up sends page 2 with that same offset, and the next one sends page 3.
			StarPlanNewsRequest starPlanNewsRequest = new StarPlanNewsRequest.Builder(channelId, imei, mac, starid, page, offset, 2).create();
			restHttpUtil.request(starPlanNewsRequest, new ResponseListener<StarPlanNewsResponse>() {

				@Override
				public void onComplete(StarPlanNewsResponse starPlanNewsResponse) {
					
					// A null reply, or one with no items, sends LOAD_MORE_NO_RESULT. On that path
					// page keeps its raised value, because only onRestException lowers it.
					if(starPlanNewsResponse != null){
						Logger.LOG(TAG, ">>>>>>starPlanNewsResponse != null");
							StarPlanNews[] starPlanNewsItemList = starPlanNewsResponse.list;

							if(starPlanNewsItemList != null && starPlanNewsItemList.length > 0){
								
								// fewer than a full page (10) means there is nothing more to load
								if(starPlanNewsItemList.length < 10){
									loadFinish = true;
								}
								
								// the previous last item becomes a middle item (type 3)
								if(starPlanNewsItemArrayListTemp.size() > 0){
									starPlanNewsItemArrayListTemp.get(starPlanNewsItemArrayListTemp.size()-1).setStarPlanNewsType(3);
								}
								
								ArrayList<StarPlanNews> starPlanNewsItemArrayList = new ArrayList<StarPlanNews>();
								
								for(int i=0;i<starPlanNewsItemList.length;i++){
									starPlanNewsItemArrayList.add(starPlanNewsItemList[i]);
									starPlanNewsItemArrayListTemp.add(starPlanNewsItemList[i]);
								}
								
								// item types: 3 = middle, 4 = last
								for(int j=0;j<starPlanNewsItemList.length;j++){
									StarPlanNews starPlanNews = starPlanNewsItemList[j];
									
									// Trace: a first page of 10 ends with an item of type 4. A
									// next page of 2 items turns that one into 3, and the two new
									// items get 3 and 4. A next page of 1 item gets 4 alone.
									if(starPlanNewsItemList.length == 1){
										starPlanNews.setStarPlanNewsType(4);
									}
									else{
										if(j == (starPlanNewsItemList.length - 1)){
											starPlanNews.setStarPlanNewsType(4);
										}
										else{
											starPlanNews.setStarPlanNewsType(3);
										}
									}
									
									String _id = starPlanNews.get_id();
									String title = starPlanNews.getTitle();
									String text = starPlanNews.getText();
									String author_name = starPlanNews.getAuthor_name();
									String public_time = starPlanNews.getPublic_time();
									ImgItemwithId[] images = starPlanNews.getImages();
									Collector collector = starPlanNews.getCollector();
									String web_page    = starPlanNews.getWeb_page();
									int comment_num    = starPlanNews.getComment_num();
									Logger.LOG(TAG ,">>>>_id =="+_id);
									Logger.LOG(TAG ,">>>>title =="+title);
									Logger.LOG(TAG ,">>>>text =="+text);
									Logger.LOG(TAG ,">>>>author_name =="+author_name);
									Logger.LOG(TAG ,">>>>public_time =="+public_time);
									Logger.LOG(TAG ,">>>>images =="+Arrays.toString(images));
									Logger.LOG(TAG ,">>>>collector =="+collector);
									Logger.LOG(TAG ,">>>>web_page =="+web_page);
									Logger.LOG(TAG ,">>>>comment_num =="+comment_num);
								}
								
								// As with the first page, this is sent after the appends, so the
								// handler copies the whole collected list, old and new items.
								handler.sendEmptyMessage(STAR_PLAN_NEWS_DATA_LOAD_MORE);
							}
							else{
								handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
							}
					}
					else{
						handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
					}
				
				}

				@Override
				public void onRestException(RestException e) {
					
					Logger.LOG(TAG ,">>>>>>RestException =="+e.toString());
					int exceptionCode = e.getCode();
					// The rollback happens before the code is examined, so every exception path
					// undoes the raise. Example: page 3 becomes 4 for the request and returns to 3
					// on failure.
					page = page-1;
					// The code maps as on the first load, but to the LOAD_MORE messages. 10115
					// still goes to USER_UN_LOGIN.
					switch (exceptionCode) {
					case 10115:
						Logger.LOG(TAG ,">>>>onRestException 用户没有登陆>>>>");
						handler.sendEmptyMessage(USER_UN_LOGIN);
						break;
					case 10094:
						Logger.LOG(TAG ,">>>>onRestException 网络不可用>>>>");
						handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						break;	
					case 10096:
						Logger.LOG(TAG ,">>>>onRestException 服务器错误>>>>");
						handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						break;
					case 10097:
						Logger.LOG(TAG ,">>>>onRestException 网络错误>>>>");
						handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						break;
					case 10099:
						Logger.LOG(TAG ,">>>>onRestException 服务器请求超时>>>>");
						handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
						break;
					case 10098:
						Logger.LOG(TAG ,">>>>onRestException 服务器响应超时>>>>");
						handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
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
	 * Receives every message code the tasks and listeners send, through myHandler. All changes to
	 * the displayed list, pull mode, spinner and error view happen here.
	 */
	public void doHandlerStuff(Message msg){
		switch (msg.what) {
		case INIT_STAR_PLAN_NEWS_DATA_FINISH:
			Logger.LOG(TAG ,">>>>++++++加载新闻数据完成>>>>");
			// PULL_FROM_START leaves only pull-down, so a first page shorter than 10 items hides
			// pull-up until a later full first page restores BOTH.
			if(loadFinish){
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			}
			else{
				pullToRefreshListView.setMode(Mode.BOTH);
			}
			
			// The displayed list is rebuilt from the collected items rather than appended to. This
			// way it matches starPlanNewsItemArrayListTemp exactly, including any row types
			// re-tagged by load-more.
			if(starPlanNewsItemArrayList != null && starPlanNewsItemArrayList.size() != 0){
				starPlanNewsItemArrayList.clear();
			}
			
			for(int i=0;i<starPlanNewsItemArrayListTemp.size();i++){
				starPlanNewsItemArrayList.add(starPlanNewsItemArrayListTemp.get(i));
			}
			
			mainFoundNewsAdapter.setStarPlanNewsArrayList(starPlanNewsItemArrayList);
			mainFoundNewsAdapter.notifyDataSetChanged();
			// A first-page load or refresh scrolls back to the top.
			listView.setSelection(0);
            
        	// Clearing the animation before hiding the image stops the spinner. Ending the refresh
        	// lets a pull-down that started this load close its header.
        	refreshImageView.clearAnimation();
            refreshImageView.setVisibility(View.INVISIBLE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            pullToRefreshListView.onRefreshComplete();
			
			break;
			
		// A network failure on the first load or on a retry leaves only pull-down. It shows the
		// network-error image and text in the empty view, which appears only if the adapter has no
		// rows.
		case INIT_NETWORK_ERROR:
			Logger.LOG(TAG ,">>>>++++++初始化时，网络异常>>>>");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
			mainFoundNewsAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
            refreshImageView.clearAnimation();
            refreshImageView.setVisibility(View.INVISIBLE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
			
		// If rows are already shown, a timeout only toasts and keeps the spinner state as it is.
		// With no rows it shows the empty view with retry text, as the network-error case does.
		case INIT_TIMEOUT_ERROR:
			Logger.LOG(TAG ,">>>>++++++初始化时，请求超时>>>>");
			if(starPlanNewsItemArrayList != null && starPlanNewsItemArrayList.size() > 0){
				UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_without_retry));
			}
			else{
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
				pullToRefreshListView.setEmptyView(emptyView);
				imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
				emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry));
				mainFoundNewsAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
			}
			break;

		// An empty or failed first load shows the data-error image and text, and limits the list
		// to pull-down.
		case INIT_NO_RESULT:
			Logger.LOG(context ,">>>>++++++初始化时，没有返回数据>>>>");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
			mainFoundNewsAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
            refreshImageView.clearAnimation();
            refreshImageView.setVisibility(View.INVISIBLE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
			break;

		// Pull-down failures keep the rows on screen. They only close the refresh header and
		// toast.
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(TAG ,">>>>++++++下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
			 break;
			
		// PULL_TO_REFRESH_NO_RESULT also covers exception code 10096 during a pull-down, so that
		// server failure ends the pull silently.
		case PULL_TO_REFRESH_NO_RESULT:
			Logger.LOG(TAG ,">>>>++++++下拉刷新时，没有返回数据>>>>");
			// An empty pull-down reply only ends the pull. The collected items and the rows on
			// screen stay as they were until the next success.
			pullToRefreshListView.onRefreshComplete();
			 break;
		
		case PULL_TO_REFRESH_TIMEOUT_ERROR:
			Logger.LOG(TAG ,">>>>++++++下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			 break;
		
			 
		// Load-more failures also keep the rows. Page has already been rolled back in the
		// exception callback.
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(TAG ,">>>>++++++加载更多时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_load_more_network_error));
			 break;
			
		case LOAD_MORE_TIMEOUT_ERROR:
			Logger.LOG(TAG ,">>>>++++++加载更多时，请求超时>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			 break;
			
		// A load-more reply with no items, or code 10096, closes the footer without a toast. The
		// pull mode stays as it was.
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(TAG ,">>>>++++++加载更多时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
			
			 
			
		// Rebuilds the displayed list from the collected items as the first-page case does. It
		// does not reset the scroll position or change the pull mode, so pull-up stays as it was
		// even when loadFinish became true.
		case STAR_PLAN_NEWS_DATA_LOAD_MORE:
			Logger.LOG(TAG ,">>>>++++++加载更多新闻数据>>>>");
			
			if(starPlanNewsItemArrayList != null && starPlanNewsItemArrayList.size() != 0){
				starPlanNewsItemArrayList.clear();
			}
			
			for(int i=0;i<starPlanNewsItemArrayListTemp.size();i++){
				starPlanNewsItemArrayList.add(starPlanNewsItemArrayListTemp.get(i));
			}
			
			mainFoundNewsAdapter.setStarPlanNewsArrayList(starPlanNewsItemArrayList);
			mainFoundNewsAdapter.notifyDataSetChanged();
            
        	refreshImageView.clearAnimation();
            refreshImageView.setVisibility(View.INVISIBLE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            pullToRefreshListView.onRefreshComplete();
			
			 break;

		// Opens MainWelActivity with "from" set to FROM_USER_UN_LOGIN. FLAG_ACTIVITY_NEW_TASK is
		// set on the intent, and this activity is not finished here.
		case USER_UN_LOGIN:
			Intent intent = new Intent();
            intent.setClass(context, MainWelActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
            intent.putExtras(bundle);
            context.startActivity(intent);
			break;
		
		default:
			break;
		}
	}
	
	// Forwards messages to the activity without holding a strong reference to it.
	private static class myHandler extends WeakReferenceHandler<MainFoundNews>{
		/**
		 * Passes the activity to WeakReferenceHandler, which hands it back in handleMessage.
		 */
		public myHandler(MainFoundNews t) {
			super(t);
			
		}

		@Override
		public void handleMessage(MainFoundNews t, Message msg) {
			t.doHandlerStuff(msg);
		}

	}
	
	/**
	 * Created during instance construction with this activity. The worker threads and the onCreate
	 * listeners all send their codes through this one field.
	 */
	myHandler handler = new myHandler(this);
}
