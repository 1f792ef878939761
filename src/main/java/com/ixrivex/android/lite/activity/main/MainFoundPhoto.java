/*
 * Shows a paged, two-column list of photos for the star passed in the launching intent, with
 * pull-down to reload from page one and pull-up to fetch the next page. Two worker threads request
 * the current page and, from their response callbacks, add the photos to a shared accumulator,
 * regroup it into two-photo rows with processData, stage those rows in a temporary list, and post
 * a message code to the handler. doHandlerStuff then copies the staged rows into the list the
 * adapter shows and switches between the spinner, the list and the error panel. page and
 * loadFinish are shared by the threads and the UI: pull-down and the error-panel retry reset them
 * before starting the initial task, while load-more advances page before its request and steps it
 * back on a network failure.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanPhotoListRequest;
import com.ixrivex.android.apis.StarPlanPhotoListResponse;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarPlanPhoto;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class MainFoundPhoto extends BaseActivity{
	private static final String TAG = "MainFoundPhoto";
	
	/**
	 * The message codes below only need to be distinct; each selects one branch of doHandlerStuff.
	 */
	private static final int INIT_NETWORK_ERROR = 1014;  // 初始化时，网络异常
	private static final int ON_REFRESH_NETWORK_ERROR = 1047; //下拉刷新时，网络异常
	private static final int MODE_LOAD_MORE	= 1044;  //加载更多
	private static final int MODE_REFRESH_PULL_DOWN	= 1077;  //下拉刷新时
	private static final int LOAD_MORE_NO_RESULT = 1078; //加载更多时，没有返回数据
	private static final int LOAD_MORE_NETWORK_ERROR = 1087; //加载更多时，网络异常
	private static final int INIT_NO_RESULT = 1070; // 初始化时，没有返回数据
	private Context context;
	private float density;
	private StarInfoListItem starInfoListItem;
	private int deviceWidth;
	private int deviceHeight;
	private ImageManager imageManager;
	private RestHttpUtil restHttpUtil;
	private InitMainFoundPhotoDataTask  initMainFoundPhotoDataTask;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private LinearLayout actionbarReturnLinearLayout;
	private ImageView refreshImageView;
	private LinearLayout errorLinearLayout;
    private TextView errorTipTextView;
    private ImageView errorTipImageView;
    /**
     * Every photo received since the last reset, in arrival order; processData regroups it on each
     * response and adds or removes one trailing item during that call.
     */
    private ArrayList<StarPlanPhoto> starPlanPhotoArrayList = new ArrayList<StarPlanPhoto>();;
	/**
	 * Rows of two photos from the latest processData call; the last row's second slot may be the
	 * "-1004" filler item.
	 */
	private ArrayList<StarPlanPhoto[]> starPlanPhotoArrayListTemp = new ArrayList<StarPlanPhoto[]>();
	/**
	 * Rows currently shown; the adapter was built on this very list, and only doHandlerStuff
	 * rewrites it.
	 */
	private ArrayList<StarPlanPhoto[]> starPlanPhotoResultArrayList = new ArrayList<StarPlanPhoto[]>();
	/**
	 * Rows staged by the worker threads for the next UI update; doHandlerStuff copies them into
	 * starPlanPhotoResultArrayList.
	 */
	private ArrayList<StarPlanPhoto[]> starPlanPhotoResultArrayListTemp = new ArrayList<StarPlanPhoto[]>();
	private MainFoundPhotoAdapter mainFoundPhotoAdapter;
	private LoadMoreMainFoundPhotoDataTask loadMoreMainFoundPhotoDataTask;
	/**
	 * Set once a response has no list or fewer than 10 photos; it turns pull-up off and makes
	 * processData pad an odd last photo instead of holding it back.
	 */
	private boolean loadFinish;
	/**
	 * Page of the latest request; starts at 1, goes back to 1 on reload, and each load-more adds
	 * one.
	 */
	private int page = 1;
	private MainReceiver mainReceiver;
	
	
	
    /**
     * Runs the codes posted by the worker threads and the pull listeners. First-load network
     * errors and empty results swap the list for the error panel with a matching image and text;
     * successful loads refresh the adapter; load-more and refresh failures only end the pull
     * animation, with a toast for network errors.
     */
    public void doHandlerStuff(Message msg) {
    	int what = msg.what;
    	switch(what) {
    	case INIT_NETWORK_ERROR:
    		Logger.LOG(TAG, ">>>>初始化时，网络异常>>>>");
    		pullToRefreshListView.onRefreshComplete();
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_network_error);
			errorTipTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.INVISIBLE);
    		break;
    	case MODE_REFRESH_PULL_DOWN:
		    
			// While more pages remain both pull directions stay enabled; after the last page only
			// pull-down is allowed, so pull-up cannot request past the end.
			if(!loadFinish) {
				pullToRefreshListView.setMode(Mode.BOTH);
			} else{
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			}
			
    		// Replace rather than append: the staged list already holds every row from page one
    		// onward, so copying it whole keeps the shown list complete without duplicates.
    		if(starPlanPhotoResultArrayList != null && starPlanPhotoResultArrayList.size() > 0) {
    			starPlanPhotoResultArrayList.clear();
    		}
    		
    		for(int i = 0; i < starPlanPhotoResultArrayListTemp.size(); i++) {
    			starPlanPhotoResultArrayList.add(starPlanPhotoResultArrayListTemp.get(i));
    		}
			
    		
    		// The adapter gets the same list it already holds, and notifyDataSetChanged makes the
    		// ListView redraw its rows.
    		mainFoundPhotoAdapter.setPhotoItemList(starPlanPhotoResultArrayList);
			mainFoundPhotoAdapter.notifyDataSetChanged();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			// Ends the pull header or footer animation that the gesture started.
			pullToRefreshListView.onRefreshComplete();
			break;
    	case MODE_LOAD_MORE:
    		// Mode is only narrowed here; if more pages remain it stays as it was.
    		if(loadFinish) {
    			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
    		}
    		if(starPlanPhotoResultArrayList != null && starPlanPhotoResultArrayList.size() > 0) {
    			starPlanPhotoResultArrayList.clear();
    		}
    		
    		for(int i = 0; i < starPlanPhotoResultArrayListTemp.size(); i++) {
    			starPlanPhotoResultArrayList.add(starPlanPhotoResultArrayListTemp.get(i));
    		}
    		
			mainFoundPhotoAdapter.setPhotoItemList(starPlanPhotoResultArrayList);
			mainFoundPhotoAdapter.notifyDataSetChanged();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			break;
    	case LOAD_MORE_NETWORK_ERROR:
    		Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");
    		pullToRefreshListView.onRefreshComplete();
    		UIHelper.ToastMessage(context, getResources().getString(R.string.idol_load_more_network_error));
    		break;
    	case LOAD_MORE_NO_RESULT:
    		Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
    		pullToRefreshListView.onRefreshComplete();
    		break;
    	case ON_REFRESH_NETWORK_ERROR:
    		Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
    		pullToRefreshListView.onRefreshComplete();
    		UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
    		break;
    	case INIT_NO_RESULT:
    		Logger.LOG(TAG, ">>>>初始化时，没有返回数据>>>>");
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_access_data_error);
			errorTipTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.INVISIBLE);
			break;
		
    	}
    }
    
    /**
     * Handler bound to this activity; handleMessage receives the activity with each message and
     * forwards it to doHandlerStuff.
     */
    private static class myHandler extends WeakReferenceHandler<MainFoundPhoto>{  
        public myHandler(MainFoundPhoto rf) {  
            super(rf);  
        }   
        @Override
        public void handleMessage(MainFoundPhoto rf, Message msg) {  
        	rf.doHandlerStuff(msg);
        }
    }   
    
    /**
     * Worker threads post result codes here instead of touching views themselves.
     */
    myHandler handler = new myHandler(this);  
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_tab_found_photo); 
		
		context = this;
		
		/***
		 * 将当前完成的Activity添加到栈中
		 */
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		restHttpUtil = RestHttpUtil.getInstance(context);
		// Stays null when the activity is started without extras; starInfoListItem then stays null
		// as well.
		Bundle bundleExtra = null;
		try {
			bundleExtra = getIntent().getExtras();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bundleExtra != null) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra != null>>>>>>");
			// This item supplies the sid sent with every request and the sid and name given to the
			// adapter.
			starInfoListItem = bundleExtra.getParcelable("starInfoListItem");
			if(starInfoListItem != null) {
				int sid = starInfoListItem.getSid();
				String _id = starInfoListItem.get_id();
				String name = starInfoListItem.getName();
				String screen_name = starInfoListItem.getScreen_name();
				String gif_img = starInfoListItem.getGif_img();
				String dongtai_img = starInfoListItem.getDongtai_img();
				String logo_img = starInfoListItem.getLogo_img();
				String full_img = starInfoListItem.getFull_img();
				int area_type = starInfoListItem.getArea_type();
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>sid ==" + sid);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>_id ==" + _id);
				Logger.LOG(TAG, ">>>>>>>>>name ==" + name);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>screen_name ==" + screen_name);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>明星选择页图 gif_img ==" + gif_img);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>动态上方那个图 dongtai_img ==" + dongtai_img);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>头像 logo_img ==" + logo_img);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>封面全屏图 full_img ==" + full_img);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>area_type ==" + area_type);
				
			}
		} else {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra == null>>>>>>");
		}


		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		imageManager = IdolApplication.getImageLoader();
		pullToRefreshListView = (PullToRefreshListView)this.findViewById(R.id.pull_refresh_list);
		listView = pullToRefreshListView.getRefreshableView();
		actionbarReturnLinearLayout = (LinearLayout)findViewById(R.id.ll_actionbar_return);
		refreshImageView = (ImageView)this.findViewById(R.id.imgv_refresh);
		errorLinearLayout = (LinearLayout)this.findViewById(R.id.ll_error);
		errorTipTextView = (TextView)this.findViewById(R.id.tv_error_tip);
		errorTipImageView = (ImageView)this.findViewById(R.id.imgv_error_tip);
		// A cache hint of 0 and a transparent selector drop the list's scroll tint and row
		// highlight.
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		// The adapter holds starPlanPhotoResultArrayList itself, so later changes to that list
		// plus notifyDataSetChanged update the rows.
		mainFoundPhotoAdapter = new MainFoundPhotoAdapter(context, starInfoListItem.getSid(), starInfoListItem.getName(), starPlanPhotoResultArrayList);
		listView.setAdapter(mainFoundPhotoAdapter);
		// Spinner shown while the first page loads; the linear interpolator keeps the rotation at
		// constant speed, and the list and error panel stay hidden until a result arrives.
		Animation refreshImageViewAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim); 
		LinearInterpolator lin = new LinearInterpolator(); 
		refreshImageViewAnimation.setInterpolator(lin); 
		refreshImageView.startAnimation(refreshImageViewAnimation);
		pullToRefreshListView.setVisibility(View.INVISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);
		errorLinearLayout.setVisibility(View.INVISIBLE);
		

		actionbarReturnLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainFoundPhoto.this.finish(); 
			}
		});

		
		// Both directions start enabled because nothing is known yet about how many pages exist.
		pullToRefreshListView.setMode(Mode.BOTH);
		
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新，从第一页重新加载
						Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
						// Accumulated photos, rows, page and loadFinish are all reset before page
						// one is requested again; otherwise processData would regroup old photos
						// together with the new ones.
						if (IdolUtil.checkNet(context)) {
							starPlanPhotoArrayList.clear();
							starPlanPhotoArrayListTemp.clear();
							starPlanPhotoResultArrayListTemp.clear();
							page = 1;
							loadFinish = false;
		    				startInitMainFoundPhotoDataTask();
		    			} else {
		    				handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
		    			}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载更多
						Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
		    			// Nothing is reset here; the task itself advances page before requesting.
		    			if (IdolUtil.checkNet(context)) {
		    				startLoadMoreMainFoundPhotoDataTask();
		    			} else {
		    				handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
		    			}
					}
				});
				
		// Retry from the error panel: restores the spinner state, then runs the same reset as
		// pull-down before reloading page one.
		errorLinearLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>errorLinearLayout onClick>>>>");
						Animation refreshImageViewAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim); 
						LinearInterpolator lin = new LinearInterpolator(); 
						refreshImageViewAnimation.setInterpolator(lin); 
						refreshImageView.startAnimation(refreshImageViewAnimation);
						refreshImageView.setVisibility(View.VISIBLE);
						errorLinearLayout.setVisibility(View.INVISIBLE);
						pullToRefreshListView.setVisibility(View.INVISIBLE);
		    			if (IdolUtil.checkNet(context)) {
		    				starPlanPhotoArrayList.clear();
							starPlanPhotoArrayListTemp.clear();
							starPlanPhotoResultArrayListTemp.clear();
							page = 1;
							loadFinish = false;
		    				startInitMainFoundPhotoDataTask();
		    			} else {
		    				handler.sendEmptyMessage(INIT_NETWORK_ERROR);
		    			}
					}
				});
		
		// Any "activity_finish" broadcast closes this screen; the receiver is removed in
		// onDestroy.
		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("activity_finish");
		mainReceiver = new MainReceiver();
		registerReceiver(mainReceiver, mainIntentFilter);
				
		// The first load follows the same online check as the listeners.
		if (IdolUtil.checkNet(context)) {
			startInitMainFoundPhotoDataTask();
		} else {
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
		// The catch keeps onDestroy from failing if unregistering the receiver throws.
		super.onDestroy();
		try {
			if(mainReceiver != null) {
				unregisterReceiver(mainReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class MainReceiver extends BroadcastReceiver { 
        @Override  
        public void onReceive(Context context, Intent intent) { 
        	// Only the action registered in onCreate is handled; anything else is ignored.
        	if(intent.getAction().equals("activity_finish")){
        		MainFoundPhoto.this.finish();
        	}
        }  
    }  
	
	/**
	 * Each call starts a new thread; the field keeps only the latest one.
	 */
	public void startInitMainFoundPhotoDataTask() {
		Logger.LOG(context, ">>>>startInitMainFoundPhotoDataTask>>>>>>>>>>>>>");
		initMainFoundPhotoDataTask = new InitMainFoundPhotoDataTask();
		initMainFoundPhotoDataTask.start();
	}
	
	public void startLoadMoreMainFoundPhotoDataTask() {
		Logger.LOG(context, ">>>>startLoadMoreMainFoundPhotoDataTask>>>>>>>>>>>>>");
		loadMoreMainFoundPhotoDataTask = new LoadMoreMainFoundPhotoDataTask();
		loadMoreMainFoundPhotoDataTask.start();
	}

	/**
	 * Requests the current page (1 after any reset) and, on success, appends processData's rows to
	 * the staged list, which the reset callers and the initial empty state leave empty beforehand.
	 */
	class InitMainFoundPhotoDataTask extends Thread {
		@Override
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			StarPlanPhotoListRequest starPlanPhotoListRequest = new StarPlanPhotoListRequest.Builder(channelId, imei, mac, starInfoListItem.getSid(), page).create();
			restHttpUtil.request(starPlanPhotoListRequest,
					new ResponseListener<StarPlanPhotoListResponse>() {
						@Override
						public void onComplete(StarPlanPhotoListResponse response) {
							if (response != null) {
								StarPlanPhoto[] starPlanPhotoList = response.list;
									// A missing list or one with fewer than 10 photos is taken as
									// the last page; loadFinish must be set before processData
									// runs, since it decides whether an odd last photo is padded
									// or held back.
									if(starPlanPhotoList == null || starPlanPhotoList.length < 10) {
										Logger.LOG(TAG, ">>>>已加载完全部数据>>>>");
										loadFinish = true;
									} else{
										Logger.LOG(TAG, ">>>>没有加载完全部数据>>>>");
									}
									
									if (starPlanPhotoList != null && starPlanPhotoList.length > 0) {
										// This local list shadows the field; the qualified field
										// is the accumulator that grows.
										ArrayList<StarPlanPhoto> starPlanPhotoArrayList = new ArrayList<StarPlanPhoto>();
										for (int i = 0; i < starPlanPhotoList.length; i++) {
											starPlanPhotoArrayList.add(starPlanPhotoList[i]);
											MainFoundPhoto.this.starPlanPhotoArrayList.add(starPlanPhotoList[i]);
										}
										starPlanPhotoArrayListTemp = processData(MainFoundPhoto.this.starPlanPhotoArrayList);
										
										// Appended, not replaced; this relies on the staged list
										// having been cleared by the caller.
										for(int i = 0; i < starPlanPhotoArrayListTemp.size(); i++) {
							    			starPlanPhotoResultArrayListTemp.add(starPlanPhotoArrayListTemp.get(i));
							    		}
										
										
										for (int i = 0; i < starPlanPhotoList.length; i++) {
											String _id = starPlanPhotoList[i]._id;
											String action = starPlanPhotoList[i].action;
											ImgItemwithId imageItemWithId = starPlanPhotoList[i].image;
											ImgItem img_url = imageItemWithId.img_url;
											Logger.LOG(TAG,">>>>>>StarPlanPhotoHdListResponse _id == " + _id);
											Logger.LOG(TAG,">>>>>>StarPlanPhotoHdListResponse action ==" + action);
											Logger.LOG(TAG,">>>>>>StarPlanPhotoHdListResponse img_url getThumbnail_pic=="+ img_url.getThumbnail_pic());
											Logger.LOG(TAG,">>>>>>StarPlanPhotoHdListResponse img_url getMiddle_pic=="+ img_url.getMiddle_pic());
											Logger.LOG(TAG,">>>>>>StarPlanPhotoHdListResponse img_url getOrigin_pic=="+ img_url.getOrigin_pic());
										}
										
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
							Logger.LOG(TAG,">>>>>>RestException ==" + e.toString());
							// The same code as an offline first load, so the error panel is shown.
							handler.sendEmptyMessage(INIT_NETWORK_ERROR);
						}
					});
		}
	}
	
	/**
	 * Advances page and requests it, then rebuilds the staged rows from all photos so far, capped
	 * at the rows for the pages requested.
	 */
	class LoadMoreMainFoundPhotoDataTask extends Thread {
		@Override
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			// Advanced before the request; onRestException steps it back.
			page++;
			StarPlanPhotoListRequest starPlanPhotoListRequest = new StarPlanPhotoListRequest.Builder(channelId, imei, mac, starInfoListItem.getSid(), page).create();
			restHttpUtil.request(starPlanPhotoListRequest,
					new ResponseListener<StarPlanPhotoListResponse>() {
						@Override
						public void onComplete(StarPlanPhotoListResponse response) {
							if (response != null) {
								StarPlanPhoto[] starPlanPhotoList = response.list;
									if(starPlanPhotoList == null || starPlanPhotoList.length < 10) {
										Logger.LOG(TAG, ">>>>已加载完全部数据>>>>");
										loadFinish = true;
									} else{
										Logger.LOG(TAG, ">>>>没有加载完全部数据>>>>");
									}
									
									if (starPlanPhotoList != null && starPlanPhotoList.length > 0) {
										ArrayList<StarPlanPhoto> starPlanPhotoArrayList = new ArrayList<StarPlanPhoto>();
										for (int i = 0; i < starPlanPhotoList.length; i++) {
											starPlanPhotoArrayList.add(starPlanPhotoList[i]);
											MainFoundPhoto.this.starPlanPhotoArrayList.add(starPlanPhotoList[i]);
										}
										// Regroups every photo so far, so the rows include earlier
										// pages and any photo held back last time.
										starPlanPhotoArrayListTemp = processData(MainFoundPhoto.this.starPlanPhotoArrayList);
										// 每页显示 5 行（每行两张图）
										int ndata = starPlanPhotoArrayListTemp.size() - page * 5;
										int nPreIndex = (page -1) * 5;
										// Example: page 2 with 20 photos gives 10 rows, ndata = 10
										// - 10 = 0, so rows 0 to 9 (nPreIndex + 5 = 10) are
										// staged; with 19 photos and more to come the odd last
										// photo is held back, 9 rows result, ndata = -1, and all 9
										// rows are staged.
										if(ndata >= 0) {
											if(starPlanPhotoResultArrayListTemp != null){
												starPlanPhotoResultArrayListTemp.clear();
											}
											
											// The staged list is rebuilt from scratch here, unlike
											// in the init task, which appends.
											for(int i = 0; i < (nPreIndex + 5); i++) {
								    			starPlanPhotoResultArrayListTemp.add(starPlanPhotoArrayListTemp.get(i));
								    		}
											
										} else{
											if(starPlanPhotoResultArrayListTemp != null){
												starPlanPhotoResultArrayListTemp.clear();
											}
											for(int i = 0; i < starPlanPhotoArrayListTemp.size(); i++) {
								    			starPlanPhotoResultArrayListTemp.add(starPlanPhotoArrayListTemp.get(i));
								    		}
										}
										
										
										for (int i = 0; i < starPlanPhotoList.length; i++) {
											String _id = starPlanPhotoList[i]._id;
											String action = starPlanPhotoList[i].action;
											ImgItemwithId imageItemWithId = starPlanPhotoList[i].image;
											ImgItem img_url = imageItemWithId.img_url;
											Logger.LOG(TAG,">>>>>>StarPlanPhotoHdListResponse _id == " + _id);
											Logger.LOG(TAG,">>>>>>StarPlanPhotoHdListResponse action ==" + action);
											Logger.LOG(TAG,">>>>>>StarPlanPhotoHdListResponse img_url getThumbnail_pic=="+ img_url.getThumbnail_pic());
											Logger.LOG(TAG,">>>>>>StarPlanPhotoHdListResponse img_url getMiddle_pic=="+ img_url.getMiddle_pic());
											Logger.LOG(TAG,">>>>>>StarPlanPhotoHdListResponse img_url getOrigin_pic=="+ img_url.getOrigin_pic());
										}
										// The handler copies the rebuilt staged rows over the
										// shown list.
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
							Logger.LOG(TAG,">>>>>>RestException ==" + e.toString());
							// Undone so the next pull-up asks for the same page again.
							page--;
							handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						}
					});
		}
	}
	
	// 将照片两两分组为一行；未加载完时奇数的最后一张留到下次，已加载完时补一个占位项
	private ArrayList<StarPlanPhoto[]> processData(ArrayList<StarPlanPhoto> dataList) {
		// Pairs photos into rows; dataList is the shared accumulator, changed during the call and
		// restored before returning.
		ArrayList<StarPlanPhoto[]> dataListResult = new ArrayList<StarPlanPhoto[]>();
		StarPlanPhoto tempData = null;
		// After the last page an odd count is padded: 5 photos get a sixth item with _id "-1004",
		// giving 3 rows whose last second slot is that item.
		if(loadFinish) {
			if(dataList.size() % 2 != 0) {
				 StarPlanPhoto data = new StarPlanPhoto();
				 data.set_id("-1004");
				 dataList.add(data);
			}
		} else{
			// With more pages to come an odd last photo waits: of 5 photos the fifth is removed, 2
			// rows are built, and the fifth is added back so it pairs with the next page's first
			// photo.
			if(dataList.size() % 2 != 0) {
				tempData = dataList.remove(dataList.size()-1);
			}
		}
		
		// The count is even by now, so every row gets both slots filled.
		for(int i = 0; i< dataList.size(); i += 2) {
			StarPlanPhoto[] tempDataList = new StarPlanPhoto[2];
			tempDataList[0] = dataList.get(i);
			if(i + 1 < dataList.size()) {
				tempDataList[1] = dataList.get(i+1);
			} 
			dataListResult.add(tempDataList);
		}
		
		// The filler is taken back out so the accumulator holds only received photos.
		for(int i= 0; i < dataList.size(); i++) {
			if(dataList.get(i).get_id() != null && dataList.get(i).get_id().equalsIgnoreCase("-1004")) {
				dataList.remove(i);
			}
		}
		// Puts the held-back photo back at the end, keeping its arrival order.
		if(tempData != null) {
			dataList.add(tempData);
		}
		return dataListResult;
	}
	
	
}
