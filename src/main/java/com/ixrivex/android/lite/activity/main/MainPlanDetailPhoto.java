/*
 * Shows a star plan's photos as up to two swipeable pages, HD and preview, each hosted by its own
 * child activity. onCreate reads the plan ids from the intent extras, shows a spinning refresh
 * image and, if the network is up, starts a thread that requests the HD list. That request's
 * callback stores the HD total and posts a message to the handler, which then starts a second
 * thread for the preview list. The preview callback posts another message, and the handler uses
 * both stored totals to decide which pages and tab titles to build or whether to show the error
 * panel. Tapping the error panel runs the same HD-then-preview chain again.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanPhotoGenListRequest;
import com.ixrivex.android.apis.StarPlanPhotoGenListResponse;
import com.ixrivex.android.apis.StarPlanPhotoHdListRequest;
import com.ixrivex.android.apis.StarPlanPhotoHdListResponse;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.ScrollableTabView;
import com.ixrivex.android.util.view.ScrollingTabsAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ActivityGroup so that getLocalActivityManager can start the HD and preview activities
 * and hand their decor views to the ViewPager as plain pages.
 */
public class MainPlanDetailPhoto extends ActivityGroup{
	
	private static final String TAG = "MainPlanDetailPhoto";
	private Context context = null;
	private ImageManager imageManager;
	private RestHttpUtil restHttpUtil = null;
	private int deviceWidth;
	private int deviceHeight;
	private float density;
	private LinearLayout actionbarReturnLinearLayout = null;
	private LinearLayout planPhotoLinearLayout = null;
	private TextView returnTextView = null;
	private RelativeLayout scrollableTabViewBottomRelativeLayout = null;
	private ScrollableTabView scrollableTabView = null;
	private ScrollingTabsAdapter scrollingTabsAdapter = null;
	private ViewPager viewPager = null;
	private MainReceiver mainReceiver = null;	
	private LinearLayout errorLinearLayout = null;


	private ImageView refreshImageView = null;
	private TextView errorTipTextView = null;
	private ImageView errorTipImageView = null;
	/**
	 * Filled from the launching intent's extras in onCreate; starid, starName and _id are passed
	 * on to the child pages, and starid and _id to MainPlanDetail.
	 */
	private int starid = 0;
	private String starName = null;
	private String _id = null;
	private String action = null;
	private TextView photoAlbumTextView = null;

	/**
	 * Totals taken from each response's allcount. They stay 0 when a response is null or the
	 * request fails, and a total of 0 means that page and its tab are left out.
	 */
	private int hdPhotoNum = 0;
	private int genPhotoNum = 0;

	/**
	 * Page index selected right after a new adapter is set; with a single page it is that page.
	 */
	private static final int DEFAULT_SELECTED = 0;
	/**
	 * Handler message codes: HD count done starts the preview request, preview count done builds
	 * the UI, and the last two choose which error panel to show.
	 */
	private static final int GET_HD_PHOTO_COUNT_FINISH = 1001;
	private static final int GET_GEN_PHOTO_COUNT_FINISH = 1002;
	private static final int INIT_NETWORK_ERROR = 1004;
	private static final int INIT_NO_RESULT = 1007;
	
	private InitMainPlanDetailPhotoHdDataTask initMainPlanDetailPhotoHdDataTask;
	private InitMainPlanDetailPhotoGenDataTask initMainPlanDetailPhotoGenDataTask;
	
   
	/**
	 * Tab titles, appended in the same order as the pages in initViewPager so that tab index and
	 * page index match.
	 */
	private ArrayList<String> dataArrayList = new ArrayList<String>();

	/**
	 * Sent unchanged with both list requests; only the allcount of the reply is used here.
	 */
	private int page = 1;
	private String offset = null;

	/**
	 * Its handleMessage passes every message with this activity to doHandlerStuff, so the count
	 * fields and views are only touched from there and the click listeners.
	 */
	myHandler handler = new myHandler(this);
	private static class myHandler extends WeakReferenceHandler<MainPlanDetailPhoto> {
		public myHandler(MainPlanDetailPhoto ref) {super(ref);}
		@Override
		public void handleMessage(MainPlanDetailPhoto ref,Message msg) {
			ref.doHandlerStuff(msg);
		};
	};

	/**
	 * Runs in two steps: HD count done, then preview count done. The second step reads both
	 * totals. For example, hd 12 and gen 0 builds only the HD page with the one tab "高清图[ 12 ]",
	 * while 0 and 0 falls through to the no-result panel.
	 */
	public void doHandlerStuff(Message msg){
		switch (msg.what) {
		//获取高清图片数量完成
		case GET_HD_PHOTO_COUNT_FINISH:
			startInitMainPlanDetailPhotoGenDataTask();

			break;
		//获取预览图片数量完成
		case GET_GEN_PHOTO_COUNT_FINISH:
				
			// Each branch first builds the pages, then adds the titles in the same order, and only
			// then swaps the spinner for the tabs and pager.
			if(hdPhotoNum > 0 &&  genPhotoNum > 0){
				initViewPager(true,true);
				dataArrayList.add("高清图[ " + hdPhotoNum + " ]");
				dataArrayList.add("预览图[ " + genPhotoNum + " ]");
				initScrollableTabs(viewPager, dataArrayList);
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				errorLinearLayout.setVisibility(View.INVISIBLE);
				scrollableTabViewBottomRelativeLayout.setVisibility(View.VISIBLE);
				scrollableTabView.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				
				
			}else if(hdPhotoNum > 0 && genPhotoNum == 0){
				initViewPager(true, false);
				dataArrayList.add("高清图[ " + hdPhotoNum + " ]");
				initScrollableTabs(viewPager, dataArrayList);
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				errorLinearLayout.setVisibility(View.INVISIBLE);
				scrollableTabViewBottomRelativeLayout.setVisibility(View.VISIBLE);
				scrollableTabView.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				
			}else if(hdPhotoNum == 0 &&  genPhotoNum > 0 ){
				initViewPager(false, true);
				dataArrayList.add("预览图[ " + genPhotoNum + " ]");
				initScrollableTabs(viewPager, dataArrayList);
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				errorLinearLayout.setVisibility(View.INVISIBLE);
				scrollableTabViewBottomRelativeLayout.setVisibility(View.VISIBLE);
				scrollableTabView.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
			}else{
				handler.sendEmptyMessage(INIT_NO_RESULT);
			}
			
			break;
			
		// Only sent when IdolUtil.checkNet reports no network, before any request thread is
		// started.
		case INIT_NETWORK_ERROR:
			
	        imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_network_error);
	        errorTipTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
	        
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
			scrollableTabViewBottomRelativeLayout.setVisibility(View.INVISIBLE);
			scrollableTabView.setVisibility(View.INVISIBLE);
			viewPager.setVisibility(View.INVISIBLE);
			break;
		case INIT_NO_RESULT:
			
	        imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_access_data_error);
	        errorTipTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
	        
	        refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
			scrollableTabViewBottomRelativeLayout.setVisibility(View.INVISIBLE);
			scrollableTabView.setVisibility(View.INVISIBLE);
			viewPager.setVisibility(View.INVISIBLE);
			break;	
		default:
			break;
		}
	}

	/**
	 * Does not call super, so neither this activity nor its views put anything into the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		// Window features must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		this.setContentView(R.layout.main_fragment_tab_plan_photo);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		//获取设备宽高
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		imageManager = IdolApplication.getImageLoader();
		restHttpUtil = RestHttpUtil.getInstance(context);
		
		
		actionbarReturnLinearLayout = (LinearLayout)findViewById(R.id.ll_actionbar_return);
		returnTextView = (TextView)findViewById(R.id.tv_return);
		planPhotoLinearLayout = (LinearLayout)findViewById(R.id.ll_plan_photo);
		photoAlbumTextView = (TextView)findViewById(R.id.tv_photo_album);	
		
		
		scrollableTabViewBottomRelativeLayout = (RelativeLayout)findViewById(R.id.rl_scrollabletabview_bottom);
		scrollableTabView = (ScrollableTabView)findViewById(R.id.scrollabletabview);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		refreshImageView = (ImageView)findViewById(R.id.imgv_refresh);	
		errorLinearLayout = (LinearLayout)findViewById(R.id.ll_error);
		errorTipTextView = (TextView)findViewById(R.id.tv_error_tip);
		errorTipImageView = (ImageView)findViewById(R.id.imgv_error_tip);
		
		//设置刷新动画
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.refresh_anim);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        refreshImageView.startAnimation(animation);
        refreshImageView.setVisibility(View.VISIBLE);
        errorLinearLayout.setVisibility(View.INVISIBLE);
        scrollableTabViewBottomRelativeLayout.setVisibility(View.INVISIBLE);
		scrollableTabView.setVisibility(View.INVISIBLE);
		viewPager.setVisibility(View.INVISIBLE);

		
		// Any broadcast with action "activity_finish" closes this screen; the receiver is
		// unregistered in onDestroy.
		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("activity_finish");

		mainReceiver = new MainReceiver();

		registerReceiver(mainReceiver, mainIntentFilter);
		
		// Retry: restores the loading state and restarts the chain from the HD request, or goes
		// straight to the network error panel when offline.
		errorLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	        
				//设置刷新动画
		        Animation animation = AnimationUtils.loadAnimation(context,
		                R.anim.refresh_anim);
		        LinearInterpolator linearInterpolator = new LinearInterpolator();
		        animation.setInterpolator(linearInterpolator);
		        refreshImageView.startAnimation(animation);
		        refreshImageView.setVisibility(View.VISIBLE);
				errorLinearLayout.setVisibility(View.INVISIBLE);
				scrollableTabViewBottomRelativeLayout.setVisibility(View.INVISIBLE);
				scrollableTabView.setVisibility(View.INVISIBLE);
				viewPager.setVisibility(View.INVISIBLE);
				if (IdolUtil.checkNet(context)) {
					startInitMainPlanDetailPhotoHdDataTask();
				} else {
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}


			}
		});
		
		actionbarReturnLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Opens MainPlanDetail in a new task with the same starid and _id that this screen
		// received.
		planPhotoLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MainPlanDetail.class);  
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				//传递一个Bundle到下个Activity中去
				Bundle bundle = new Bundle();
				bundle.putInt("starid", starid);
				bundle.putString("_id", _id);
				intent.putExtras(bundle);				
				context.startActivity(intent);
				
			}
		});
		
		// The launching intent must carry extras; if getExtras returns null, the getInt call
		// throws. These fields are set before the first request thread reads them.
		Bundle bundle = this.getIntent().getExtras();
		starid = bundle.getInt("starid");
		starName =  bundle.getString("starName");
		_id =  bundle.getString("_id");
		action = bundle.getString("action");
		photoAlbumTextView.setText(action);
		
		// Same start logic as the retry click: with no network, no request is made and the error
		// panel is shown through the handler.
		if(IdolUtil.checkNet(context)){
			startInitMainPlanDetailPhotoHdDataTask();
		}else{
			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
		}
		
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	
		//===============================   MobclickAgent ===============================//
			
		MobclickAgent.onResume(this); // 统计时长
	
	}

	@Override
	public void onPause() {
		super.onPause();

        //===============================   MobclickAgent ===============================//
		
		MobclickAgent.onPause(this); // 统计时长
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering is wrapped so that an exception, for example from a receiver that is not
		// registered, is only printed and destroy still completes.
		try{
			
			if (mainReceiver != null) {
				unregisterReceiver(mainReceiver);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		
	}

	class MainReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the one action is acted on; the filter registered in onCreate admits no other.
			if(intent.getAction().equals("activity_finish")){
				MainPlanDetailPhoto.this.finish();
			}
		}
	}
	
	
	  /**
	   * Each flag starts one child activity under a fixed id and uses its window decor view as a
	   * page. HD is added first, so when both flags are set the HD page is index 0 and the preview
	   * page is index 1, which matches the tab order.
	   */
	  private void initViewPager(boolean needPhotoHd,boolean needPhotoGen) {
		  
			Logger.LOG(this, ">>>>android.os.Build.VERSION.SDK_INT =="  + android.os.Build.VERSION.SDK_INT);
			
			// The SDK level only picks a log message; no page transition is set in either branch.
			if(android.os.Build.VERSION.SDK_INT > 11){
				Logger.LOG(this, ">>>>android.os.Build.VERSION.SDK_INT >= 11 " + "添加ViewPager滑动切换特效>>>>");
			}else{
				Logger.LOG(this, ">>>>android.os.Build.VERSION.SDK_INT < 11 " + "不添加ViewPager滑动切换特效>>>>");
			}

	        List<View> viewList = new ArrayList<View>();  
	        
			if(needPhotoHd == true){
				//产生第一张pager的view  
				Intent intentMainPlanDetailPhotoHd = new Intent(this, MainPlanDetailPhotoHd.class);  
		        //传递一个Bundle到下个Activity中去
				Bundle bundleHd = new Bundle();
				bundleHd.putInt("starid", starid);
				bundleHd.putString("starName", starName);
				bundleHd.putString("_id", _id);
				intentMainPlanDetailPhotoHd.putExtras(bundleHd);
		        View viewHd = getLocalActivityManager().startActivity("MainPlanDetailPhotoHd", intentMainPlanDetailPhotoHd)
		                .getDecorView();  
		        viewList.add(viewHd);  
			}
			if(needPhotoGen == true){
				//第二张pager的view  
				Intent intentMainPlanDetailPhotoGen = new Intent(this, MainPlanDetailPhotoGen.class);  
		        //传递一个Bundle到下个Activity中去
				Bundle bundleGen = new Bundle();
				bundleGen.putInt("starid", starid);
				bundleGen.putString("starName", starName);
				bundleGen.putString("_id", _id);
				intentMainPlanDetailPhotoGen.putExtras(bundleGen);
		        View viewGen = getLocalActivityManager().startActivity("MainPlanDetailPhotoGen", intentMainPlanDetailPhotoGen)
		                .getDecorView();  
		        viewList.add(viewGen);  
			}
	  
	        
	        // A new adapter is made on each call over the fixed view list; the listener keeps the
	        // tab strip in step with swipes.
	        viewPager.setAdapter(new ViewPagerAdapter(context,viewList));  
	        viewPager.setCurrentItem(DEFAULT_SELECTED);
	        viewPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());
	    }
	
	/**
	 * Pages are the prebuilt views themselves, so the key returned by instantiateItem is the view
	 * and isViewFromObject can compare by identity.
	 */
	public class ViewPagerAdapter extends PagerAdapter {  
	    
		private Context context;
	    
	    public List<View> mViewList;  
	    
	    public ViewPagerAdapter(Context context,List<View> mViewList) {
	    	this.context = context;
	        this.mViewList = mViewList;  
	    }  
	    
	    @Override  
	    public int getCount() {  
	        return mViewList.size();  
	    }  
	    
	    @Override  
	    public boolean isViewFromObject(View view, Object object) {  
	        return view == object;  
	    }  
	    

	    @Override  
	    public void startUpdate(ViewGroup container){  
	    	//Keep Empty  
	   }
	    
	    @Override  
	   public Object instantiateItem(ViewGroup view, int position){  
	        ((ViewPager) view).addView(mViewList.get(position));  
	        return mViewList.get(position);  
	    }  
	    
	    @Override  
	    public void destroyItem(ViewGroup view, int position, Object object){  
	    	((ViewPager) view).removeView(mViewList.get(position));  
	    }  
	    
	    @Override  
	   public void finishUpdate(ViewGroup container){  
	    	//Keep Empty  
	    }  
	    
	    @Override  
	   public void restoreState(Parcelable parcelable, ClassLoader classLoader){  
	    	//Keep Empty  
	    }  
	    
	    @Override  
	   public Parcelable saveState(){  
	        return null;  
	   }  
	} 
	
	/**
	 * Reacts only to page selection, by highlighting the tab with the same index; scroll progress
	 * and state changes are ignored.
	 */
	public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {  
	    
	    @Override  
	    public void onPageSelected(int position) {  

	        if(scrollableTabView != null){
	        	scrollableTabView.selectTab(position);
	        }
	      
	    }  
	    
	    @Override  
	    public void onPageScrollStateChanged(int state) {  
	    	//Keep Empty  
	    }  
	    
	    @Override  
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  
	    	//Keep Empty  
	    }  
	} 
	
	/**
	 * Builds a new tabs adapter from the titles gathered so far and attaches the pager to the tab
	 * view; it must run after initViewPager so the pager already has its pages.
	 */
	private void initScrollableTabs(ViewPager mViewPager, ArrayList<String> dataArrayList) {
		scrollingTabsAdapter = new ScrollingTabsAdapter(this, dataArrayList);
		scrollableTabView.setAdapter(scrollingTabsAdapter);
		scrollableTabView.setViewPage(mViewPager);
	}	
	
	
	/**
	 * Called only from the handler once the HD step has finished, so the two requests never
	 * overlap.
	 */
	public void startInitMainPlanDetailPhotoGenDataTask(){
		Logger.LOG(context, ">>>>startInitMainPlanDetailPhotoGenDataTask" + ">>>>>>>>>>>>>");
	    initMainPlanDetailPhotoGenDataTask = new InitMainPlanDetailPhotoGenDataTask();
	    initMainPlanDetailPhotoGenDataTask.start();
		
	} 
	
	/**
	 * Entry point of the chain, from onCreate and from the error-panel retry.
	 */
	public void startInitMainPlanDetailPhotoHdDataTask(){
		Logger.LOG(context, ">>>>startInitMainPlanDetailPhotoHdDataTask" + ">>>>>>>>>>>>>");
		initMainPlanDetailPhotoHdDataTask = new InitMainPlanDetailPhotoHdDataTask();
		initMainPlanDetailPhotoHdDataTask.start();
		
		
		
	}
	
	/**
	 * Collects the channel id, IMEI and MAC, then requests the preview list for this plan with the
	 * same page and offset as the HD request. Both callbacks post GET_GEN_PHOTO_COUNT_FINISH, so
	 * the screen always leaves its loading state.
	 */
	class InitMainPlanDetailPhotoGenDataTask extends Thread{
		@Override
		public void run() {
			super.run();
			
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			
			Logger.LOG(TAG, ">>>>>channelId =="+ channelId);
			Logger.LOG(TAG, ">>>>>imei =="+ imei);
			Logger.LOG(TAG, ">>>>>mac =="+ mac);

			StarPlanPhotoGenListRequest starPlanPhotoGenListRequest = new StarPlanPhotoGenListRequest.Builder(channelId,imei,mac,_id,starid,page,offset).create();
			restHttpUtil.request(starPlanPhotoGenListRequest, new ResponseListener<StarPlanPhotoGenListResponse>() {

				   //响应正常
					@Override
					public void onComplete(StarPlanPhotoGenListResponse response){
				
						
						if(response != null){
							// A null response leaves genPhotoNum unchanged, 0 on the first run,
							// which counts as no preview photos.
							genPhotoNum = response.allcount;
						}
						
						handler.sendEmptyMessage(GET_GEN_PHOTO_COUNT_FINISH);
						
				
					}
					
					//请求异常
					@Override
					public void onRestException(RestException e){
						//异常处理
						Logger.LOG(TAG, ">>>>>>IdolException ==" + e.toString());
						// On failure the total is not touched, so the handler treats it as no
						// preview photos rather than as an error.
						handler.sendEmptyMessage(GET_GEN_PHOTO_COUNT_FINISH);

					}
				});
		}
	}
	
	/**
	 * Same request pattern as the preview task, but for the HD list. Both callbacks post
	 * GET_HD_PHOTO_COUNT_FINISH, so the preview request still runs when the HD request fails.
	 */
	class InitMainPlanDetailPhotoHdDataTask extends Thread{
		@Override
		public void run() {
			super.run();
			
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

		
			Logger.LOG(TAG, ">>>>>channelId =="+ channelId);
			Logger.LOG(TAG, ">>>>>imei =="+ imei);
			Logger.LOG(TAG, ">>>>>mac =="+ mac);

		
			StarPlanPhotoHdListRequest starPlanPhotoHdListRequest = new StarPlanPhotoHdListRequest.Builder(channelId,imei,mac,_id,starid,page,offset).create();
			restHttpUtil.request(starPlanPhotoHdListRequest, new ResponseListener<StarPlanPhotoHdListResponse>() {

				   //响应正常
					@Override
					public void onComplete(StarPlanPhotoHdListResponse response){
				
						
						if(response != null){
							// Only a non-null response updates the HD total used by the handler.
							hdPhotoNum = response.allcount;
						}
						
						handler.sendEmptyMessage(GET_HD_PHOTO_COUNT_FINISH); 
						
			
					}
					
					//请求异常
					@Override
					public void onRestException(RestException e){
						//异常处理
						Logger.LOG(TAG, ">>>>>>IdolException ==" + e.toString());
						handler.sendEmptyMessage(GET_HD_PHOTO_COUNT_FINISH);

					}
				});
	}
	}
	
	/**
	 * Any exception thrown while dispatching a key event is printed and swallowed, and the event
	 * is then reported as not handled.
	 */
	@Override     
    public boolean dispatchKeyEvent(KeyEvent event) {    
		
		// 按键分发时的异常被捕获，此时返回false
		boolean handled = false;
		
    	try{
    		handled = super.dispatchKeyEvent(event);
    	}catch(Exception e){
    		e.printStackTrace();
			}
        return handled;   
    }  

}
