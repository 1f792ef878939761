/*
 * Sets up process-wide services when the app process starts and hands them out through static and
 * instance accessors. onCreate stores this object in two static fields and installs the crash
 * handler. It then builds the shared ImageManager, gets the RestHttpUtil, creates the player cache
 * and external storage folders, and records screen density and size. Last, it registers a receiver
 * for the "connect_rong_service" broadcast and initialises RongIMClient with a listener that logs
 * connection changes. The static accessors return null until onCreate has run, and
 * getApplication/getContext return null again after destory().
 */
package com.ixrivex.android.lite.application;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;

import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.utils.EnvironmentUtil;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.LoaderSettings;
import com.ixrivex.android.imageloader.core.cache.LruBitmapCache;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.support.player.util.FileUtils;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.crash.CrashHandler;
import com.ixrivex.android.util.logger.Logger;

import io.rong.imlib.RongIMClient;

import java.io.File;

public class IdolApplication extends Application {
	
	
	private static final String TAG = "IdolApplication";
	private static final String RONG_APPKEY = "YOUR_RONG_APPKEY";
	/**
	 * Set in onCreate and never cleared, unlike mApplication, so getInstance keeps returning this
	 * object after destory() while getApplication returns null.
	 */
	private static IdolApplication instance;
	private Context context;
	
	public static IdolApplication getInstance() {

		return instance;
	}
	
    private static IdolApplication mApplication;
	private RestHttpUtil restHttpUtil;//网络访问工具类
	/**
	 * Static so getImageLoader can reach it without an instance; whichever settings method ran
	 * last decides which manager is held, and onCreate uses normalImageManagerSettings.
	 */
	private static ImageManager imageManager;
	
	private int titleBarHeight;
	private int switchBarHeight;
	private int tabWidgetHeight;
	
	private float density;//分辨率密度
	private int deviceWidth; //设备屏幕的宽
	private int deviceHeight; //设备屏幕的高
	
	private Activity activity = null;
	private DisplayMetrics displayMetrics = null;
	/**
	 * Created during field initialisation, so it binds to the looper of the thread constructing
	 * the Application, which Android runs on the main thread.
	 */
	private Handler handler = new Handler();
	
	private boolean notificationPageOn = false;
	
	private ApplicationReceiver applicationReceiver;
	
	private RongIMClient mRongIMClient;
	private String currentTarget = null;
	

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.LOG(TAG, ">>>>IdolApplication onCreate()>>>>");
		instance = this;
		context = this.getApplicationContext();
		CrashHandler.getInstance().init(getApplicationContext());
		EnvironmentUtil.getInstance(this.getApplicationContext());
		
		normalImageManagerSettings();
		
		restHttpUtil = RestHttpUtil.getInstance(context);
		mApplication = this;
		
		//创建播放器缓存文件夹
		FileUtils.createIfNoExists(IdolGlobalConfig.IDOL_PLAYER_CACHE_BASE);
		FileUtils.createIfNoExists(IdolGlobalConfig.IDOL_PLAYER_VIDEO_THUMB);
		//创建文件夹
		String extr = Environment.getExternalStorageDirectory().toString();
	    // Builds two nested levels, for example <external root>/idol and then <external
	    // root>/idol/idol; mkdir makes only one level, so the outer folder has to be created
	    // first.
	    File mFolder = new File(extr + "/idol");
	    if (!mFolder.exists()) {
	    	
	        mFolder.mkdir();
	    }
		
	    String path = mFolder.getAbsolutePath();
	    File mSubFolder = new File(path + "/idol");
	    if (!mSubFolder.exists()) {
	    	
	    	mSubFolder.mkdir();
	    }
	    
	    DisplayMetrics dm = new DisplayMetrics();
		// The object made on the previous line is replaced here; these figures come from
		// resources, while getDisplayMetrics reads the current activity's window instead.
		dm = context.getApplicationContext().getResources().getDisplayMetrics();
		density=dm.density;
		this.deviceWidth=dm.widthPixels;
		this.deviceHeight=dm.heightPixels;
		
		//广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("connect_rong_service");
		applicationReceiver = new ApplicationReceiver();
		// Registered on the application context for the life of the process; onTerminate does not
		// unregister it.
		context.registerReceiver(applicationReceiver, intentFilter);
		
		// 初始化融云
		RongIMClient.init(context, RONG_APPKEY,R.drawable.idol_fb_back);
		// The listener only logs; CONNECTED and any other status do nothing, and no reconnect is
		// attempted here.
		RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
			
			@Override
			public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
				switch (connectionStatus) {
                case CONNECTING:
                	
                	Logger.LOG(TAG, "聊天服务器连接中");
                    break;
                case DISCONNECTED:
                	
                	Logger.LOG(TAG, "已断开聊天服务器连接~");
                    break;
                  case CONNECTED:
                	  
                    break;
                  case NETWORK_UNAVAILABLE:
                	  Logger.LOG(TAG, "网络错误，连接聊天服务器失败");
                	  break;
                  case UNKNOWN:
                	  
                	  Logger.LOG(TAG, "未知错误，连接聊天服务器失败");
                	  break;
                  case LOGIN_ON_WEB:
                	  
                	  Logger.LOG(TAG, "当前账户在web端登录~");
                	  break;
                	  
                  case KICKED_OFFLINE_BY_OTHER_CLIENT://在其他机器登陆会提示
                	  
                	  Logger.LOG(TAG, "当前账户在其他设备登录~");
                	  break;
                  default:
                	  break;
                }
			}
		});
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

	}
	
	class ApplicationReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {

			// On the connect action the work is handed to IdolUtil.checkNet with the receiver's
			// context.
			if (intent.getAction().equals("connect_rong_service")) 
			{
				Logger.LOG(TAG, "接收到连接聊天服务器广播");
				
				IdolUtil.checkNet(context);
			} 
		}
	}


	/**
	 * Clears only mApplication, so getApplication, getContext and getmApplication return null
	 * afterwards; instance and the other fields stay set.
	 */
	public void destory() {
		mApplication=null;
	}

	
	/**
	 * Default loader settings with only an LRU bitmap cache attached.
	 */
	private void normalImageManagerSettings()
	{
		imageManager = new ImageManager(
				this,
				new LoaderSettings.SettingsBuilder()
					.withCacheManager(new LruBitmapCache(this))
					.build(this));
		
	
		
	}
	
	/**
	 * Stricter variant: it disconnects on every call, uses 30000 ms read and connect timeouts,
	 * loads without async tasks and leaves the query out of cache hash generation.
	 */
	private void verboseImageManagerSettings()
	{
		 // Create global configuration and initialize ImageLoader with this
        LoaderSettings.SettingsBuilder settingsBuilder = new LoaderSettings.SettingsBuilder();

        settingsBuilder.withDisconnectOnEveryCall(true);
        settingsBuilder.withCacheManager(new LruBitmapCache(this));
        settingsBuilder.withReadTimeout(30000);
        settingsBuilder.withConnectionTimeout(30000);

        //disable async tasks
        settingsBuilder.withAsyncTasks(false);
        settingsBuilder.withEnableQueryInHashGeneration(false);

        LoaderSettings settings = settingsBuilder.build(this);
        imageManager = new ImageManager(this, settings);
		
	}
	
	/**
	 * Returns null until onCreate has built the manager.
	 */
	public static ImageManager getImageLoader()
	{
		
		return imageManager;
		
	}

	/**
	 * The three bar heights are never measured in this class; they stay 0 until some caller sets
	 * them.
	 */
	public int getTitleBarHeight() {
		return titleBarHeight;
	}

	public void setTitleBarHeight(int ttileBarHeight) {
		this.titleBarHeight = ttileBarHeight;
	}
	
	public int getSwitchBarHeight() {
		return switchBarHeight;
	}

	public void setSwitchBarHeight(int switchBarHeight) {
		this.switchBarHeight = switchBarHeight;
	}
	
	public int getTabWidgetHeight() {
		return tabWidgetHeight;
	}

	public void setTabWidgetHeight(int tabWidgetHeight) {
		this.tabWidgetHeight = tabWidgetHeight;
	}

	public static IdolApplication getApplication() {
		return mApplication;
	}
	
	/**
	 * Same object as getApplication, typed as Context; it is null before onCreate and after
	 * destory().
	 */
	public static Context getContext() {
		return mApplication;
	}

	public RestHttpUtil getRestHttpUtil() {
		return restHttpUtil;
	}

	public void setRestHttpUtil(RestHttpUtil restHttpUtil) {
		this.restHttpUtil = restHttpUtil;
	}

	public IdolApplication getmApplication() {
		return mApplication;
	}

	/**
	 * An instance method that writes the static field, so it changes what every static accessor
	 * returns.
	 */
	public void setmApplication(IdolApplication mApplication) {
		IdolApplication.mApplication = mApplication;
	}

	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public int getDeviceWidth() {
		return deviceWidth;
	}

	public void setDeviceWidth(int deviceWidth) {
		this.deviceWidth = deviceWidth;
	}
	public int getDeviceHeight() {
		return deviceHeight;
	}

	public void setDeviceHeight(int deviceHeight) {
		this.deviceHeight = deviceHeight;
	}

	public boolean isNotificationPageOn() {
		return notificationPageOn;
	}

	public void setNotificationPageOn(boolean notificationPageOn) {
		this.notificationPageOn = notificationPageOn;
	}
	
	/**
	 * The metrics are cached only when an activity is available. Without one, a fresh 480 by 800
	 * object is returned each time and is not cached, so a later call made once an activity is set
	 * will read the real window.
	 */
	public DisplayMetrics getDisplayMetrics()
	{
		if (displayMetrics != null) {
			
			return displayMetrics;
		}
		
		Activity currentActivity = this.getActivity();
		
		if (currentActivity != null) 
		{
			// The activity is read again here rather than through currentActivity.
			Display defaultDisplay = this.getActivity().getWindowManager().getDefaultDisplay();
			DisplayMetrics displayMetrics = new DisplayMetrics(); 
			defaultDisplay.getMetrics(displayMetrics); 
			this.displayMetrics = displayMetrics;
		} else
		{
			// 无Activity时返回默认值，不缓存
			DisplayMetrics displayMetrics = new DisplayMetrics();
			displayMetrics.widthPixels = 480;
			displayMetrics.heightPixels = 800;
			return displayMetrics;
		}
		
		return displayMetrics;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Holds a strong reference to the given activity until it is replaced or set to null.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Handler getUIHandler() {
		return handler;
	}

	public RongIMClient getmRongIMClient() {
		return mRongIMClient;
	}

	public void setmRongIMClient(RongIMClient mRongIMClient) {
		this.mRongIMClient = mRongIMClient;
	}

	
	public String getCurrentTarget() {
		return currentTarget;
	}

	public void setCurrentTarget(String currentTarget) {
		this.currentTarget = currentTarget;
	}
}
