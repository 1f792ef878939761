/*
 * Splash screen that decides where a launch goes next. onCreate registers a finish receiver,
 * creates a home-screen shortcut once, posts a delayed init_wel_animation_done message that
 * carries the launch source, and starts a background new-version request. Worker threads and
 * network callbacks report back only by sending message codes to handler, which passes each one to
 * doHandlerStuff. doHandlerStuff sends logged-out users to the register/login page, users with no
 * stored follow list to star selection, and the stored "new version on" case to a fixed group
 * page. Otherwise it runs GetUserFollowTask, which fills userFollowArrayList from the cache or the
 * server and then opens MainFragmentActivity with that list. The flag read after the 500 ms delay
 * is whatever the preference holds at that moment, so it can come from an earlier launch if the
 * current version request has not yet completed.
 */
package com.ixrivex.android.lite.activity.main.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrivex.android.apis.GetUserFollowRequest;
import com.ixrivex.android.apis.GetUserFollowResponse;
import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.apis.v2.NewVersionRequest;
import com.ixrivex.android.apis.v2.NewVersionResponse;
import com.ixrivex.android.config.sharedpreference.SharePlatformQQParam;
import com.ixrivex.android.config.sharedpreference.SharePlatformWeiboParam;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercookieSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.v2.NewVersionParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.guide.MyidolActivity;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.ShortCutUtil;
import com.ixrivex.android.util.ThumbnailUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.fullPoster.FullPosterParam;
import com.ixrivex.android.util.logger.Logger;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class MainWelActivity extends BaseActivity {

	// this 是用来标识从哪里启动MainWelActivity的，可以从正常欢迎页面启动，
	// 也可以从未登录页面启动
	public static final int FROM_USER_NORMAL_LOGIN = 10041;
	/**
	 * Read from the "from" extra in onCreate. A missing extra reads as 0 and, like any other
	 * unknown value, is treated as FROM_USER_NORMAL_LOGIN.
	 */
	public static final int FROM_USER_LOGOUT = 10048;
	public static final int FROM_USER_UN_LOGIN = 10047;


	private static final String TAG = MainWelActivity.class.getName();
	/**
	 * Set to this in onCreate. The worker threads and response listeners use it for preferences,
	 * resources and starting activities.
	 */
	private Context context;

	private float density;// 屏幕像素密度
	private int deviceHeight;// 设备的屏幕高度

	private int deviceWidth;// 设备的屏幕宽度

	private int currentMode = MODE_INIT_REFRESH;// 当前获取数据的模式
	/**
	 * Obtained once in onCreate. Both background tasks send their requests through it.
	 */
	private RestHttpUtil restHttpUtil;

	private RelativeLayout rootViewRelativeLayout;// 根布局
	private ImageView welBgImageView;// 欢迎页图片背景

	private RelativeLayout welLogoRelativeLayout;
	private ImageView welLogoImageView;

	/**
	 * Registered in onCreate and unregistered in onDestroy. It closes the splash when the finish
	 * broadcast arrives.
	 */
	private MainWelReceiver mainWelReceiver;
	/**
	 * Application image cache. The normal-start path puts the full-screen poster bitmap here
	 * before the main page opens.
	 */
	private ImageManager imageManager;
	/**
	 * Filled by GetUserFollowTask, then parcelled into the intent at JUMP_MAIN_FRAGMENT. Every
	 * refill clears it first, so running the task twice does not duplicate entries.
	 */
	private ArrayList<UserFollow> userFollowArrayList = new ArrayList<UserFollow>();

	/**
	 * Overwritten twice: first in onCreate from the intent extras, then from the data of the
	 * init_wel_animation_done message.
	 */
	private int from = FROM_USER_NORMAL_LOGIN;// /默认是正常登录

	/**
	 * Modes for GetUserFollowTask, chosen when the task is built. NORMAL_START preloads the poster
	 * and waits 1 s. The two login modes go to star selection when the server list is empty.
	 */
	private static final int GET_USER_FOLLOW_FROM_SINA_LOGIN = 10117;
	private static final int GET_USER_FOLLOW_FROM_NORMAL_START = 10118;
	private static final int GET_USER_FOLLOW_FROM_QQ_LOGIN = 10188;

	/** 去明星选择页 */
	private static final int JUMP_SELECT_STAR = 1011;

	/** msg what 相关 */
	private static final int init_wel_animation_done = 10071;
	/**
	 * Delay in milliseconds before init_wel_animation_done is handled. It holds the splash on
	 * screen for half a second before any navigation.
	 */
	private static final int init_wel_animation_done_delay = 500;

	/**
	 * Failure codes for the follow request. For the server, network and timeout cases, arg1
	 * carries the RestException code. For example, a server failure with 10096 is shown as the
	 * login-fail text followed by " [1000_10096 ]".
	 */
	private static final int GET_USER_FOLLOW_IDOL_DATA_SERVER_ERROR = 1000;
	private static final int GET_USER_FOLLOW_IDOL_DATA_NETWORK_ERROR = 1001;
	private static final int GET_USER_FOLLOW_IDOL_DATA_NO_RESULT = 1002;
	/** 服务器响应超时 */
	private static final int GET_USER_FOLLOW_IDOL_DATA_TIMEOUT = 1003;
	/** 获取成功数据 */
	private static final int GET_USER_FOLLOW_IDOL_DATA_FINISH = 10010;
	/** 跳转到主页面，同时带上关注的明星 */
	private static final int JUMP_MAIN_FRAGMENT = 1006;
	/** 用户没有登陆 */
	private static final int USER_UN_LOGIN = 1012;

	/**
	 * Modes for InitNewVersionDataTask. Each RestException code sends the same message under
	 * either mode.
	 */
	private static final int MODE_PULL_DOWN_REFRESH = 11;
	private static final int MODE_INIT_REFRESH = 10;

	/**
	 * Results of the new-version request. The handler only logs them; the useful output is the
	 * flag the task stores in preferences.
	 */
	private static final int GET_NEW_VERSION_DATA_FINISH = 18840;
	private static final int GET_NEW_VERSION_DATA_SERVER_ERROR = 18841;
	private static final int GET_NEW_VERSION_DATA_NETWORK_ERROR = 18842;
	private static final int GET_NEW_VERSION_DATA_NO_RESULT = 18843; // 没有数据
	private static final int GET_NEW_VERSION_DATA_TIME_OUT = 18844;

	/**
	 * Every message sent from the worker threads and network callbacks ends up in doHandlerStuff
	 * through this instance.
	 */
	myHandler handler = new myHandler(this);

	/**
	 * Single dispatcher for all message codes. Navigation cases start the next screen and finish
	 * this one. Failure cases only show a toast and leave the splash open.
	 */
	public void doHandlerStuff(Message msg) {
		Logger.LOG(TAG, ">>>>>>++++++doHandlerStuff>>>>>>");
		// Once the splash is closed (Back, a navigation, the finish broadcast), a delayed or late
		// message starts no screen.
		if (isFinishing()) {
			return;
		}
		switch (msg.what) {
		// Clearing the force-update flag lets the next launch use the cached follow list without a
		// request. The jump itself is sent as a separate message, so it passes through the
		// isFinishing check again.
		case GET_USER_FOLLOW_IDOL_DATA_FINISH:

			Logger.LOG(TAG, ">>>>>>++++++得到用户Follow数据>>>>>");
			// 设置加载完成
			UsercommonSharedPreference.getInstance()
					.setNeedForceUpdateUserFollow(context, false);

			handler.sendEmptyMessage(JUMP_MAIN_FRAGMENT);
			break;


		case JUMP_MAIN_FRAGMENT: {
			Logger.LOG(TAG, ">>>>>>+++++跳转到主页面>>>>>>");

			// Sent on every jump to the main page, before that activity starts.
			Intent intentRongReconnect = new Intent();
			intentRongReconnect.setAction("connect_rong_service");
			context.sendBroadcast(intentRongReconnect);


			Intent intent1 = new Intent();
			intent1.setClass(MainWelActivity.this, MainFragmentActivity.class);
			Bundle bundle = new Bundle();
			// The list handed over is userFollowArrayList as GetUserFollowTask left it. After a
			// server reply with no entries it is empty.
			bundle.putInt("from", MainFragmentActivity.FROM_NORMAL);
			bundle.putParcelableArrayList("userFollowArrayList",
					userFollowArrayList);
			intent1.putExtras(bundle);

			context.startActivity(intent1);

			// Finishing removes the splash, so Back from the main page does not return here.
			finish();

			break;
		}



		// These new-version outcomes are only logged. The flag that matters was already written by
		// the task before GET_NEW_VERSION_DATA_FINISH was sent.
		case GET_NEW_VERSION_DATA_FINISH:
			Logger.LOG(TAG, ">>>>>>>>++++++得到新版本数据>>>>>>");

			break;
		case GET_NEW_VERSION_DATA_SERVER_ERROR:
			Logger.LOG(TAG, ">>>>>>>>++++++得到新版本数据时，服务器错误>>>>>>");
			break;
		case GET_NEW_VERSION_DATA_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>>>>>++++++得到新版本数据时，网络错误>>>>>>");
			break;
		case GET_NEW_VERSION_DATA_NO_RESULT:
			Logger.LOG(TAG, ">>>>>>>>++++++得到新版本数据时，没有返回结果>>>>>>");
			break;
		case GET_NEW_VERSION_DATA_TIME_OUT:
			Logger.LOG(TAG, ">>>>>>>>++++++得到新版本数据时，网络超时>>>>>>");
			break;


		case GET_USER_FOLLOW_IDOL_DATA_SERVER_ERROR: {
			Logger.LOG(TAG, ">>>>>>+++++初始化用户Follow数据，服务异常>>>>>>");

			// arg1 holds the RestException code that the follow listener copied into the message.
			int errorCode = msg.arg1;
			UIHelper.ToastMessage(
					context,
					context.getResources().getString(R.string.idol_login_fail)
							+ " [" + GET_USER_FOLLOW_IDOL_DATA_SERVER_ERROR
							+ "_" + errorCode + " ]");
			break;
		}
		case GET_USER_FOLLOW_IDOL_DATA_NETWORK_ERROR: {
			Logger.LOG(TAG, ">>>>>>+++++初始化用户Follow数据，网络异常>>>>>>");

			int errorCode = msg.arg1;
			UIHelper.ToastMessage(
					context,
					context.getResources().getString(R.string.http_rest_network_error)
							+ " ["
							+ GET_USER_FOLLOW_IDOL_DATA_NETWORK_ERROR
							+ "_"
							+ errorCode + " ]");

			break;
		}
		
		// Sent when the response object is null. There is no error code, so the toast shows the
		// plain login-fail text.
		case GET_USER_FOLLOW_IDOL_DATA_NO_RESULT:
			Logger.LOG(TAG, ">>>>>>+++++初始化用户Follow数据，没有返回结果>>>>>>");
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_login_fail));
			break;
			
		case GET_USER_FOLLOW_IDOL_DATA_TIMEOUT: {
			Logger.LOG(TAG, ">>>>>>+++++初始化用户Follow数据，网络超时>>>>>>");
			int errorCode = msg.arg1;
			UIHelper.ToastMessage(
					context,
					context.getResources().getString(
							R.string.http_rest_timetout_error)
							+ " ["
							+ GET_USER_FOLLOW_IDOL_DATA_TIMEOUT
							+ "_"
							+ errorCode + " ]");
			break;

		}
		// Opens the star selection page with from = 1 in a new task, then finishes the splash.
		case JUMP_SELECT_STAR: {
			Logger.LOG(TAG, ">>>>>>+++++跳转到明星选择页>>>>>>");
			Intent intent = new Intent();
			intent.setClass(MainWelActivity.this, MyidolActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundleExtra = new Bundle();
			bundleExtra.putInt("from", 1);
			intent.putExtras(bundleExtra);
			startActivity(intent);
			finish();
			break;
		}
			
			
		
		

		// Sent only when the follow request fails with code 10115. The stored session is wiped
		// before the login page opens, so the next launch also sees a logged-out user.
		case USER_UN_LOGIN: {
			Logger.LOG(TAG, ">>>>>>++++++用户未登录>>>>>>");

			String msgData =  context.getResources().getString(R.string.idol_session_invalid);
			UIHelper.ToastMessage(context, msgData);
			// 清除本地保存的用户数据
			clearUser(context);
			// 去登录注册页
			Intent intent1 = new Intent();
			intent1.setClass(MainWelActivity.this,
					MainRegisterLoginActivity.class);
			context.startActivity(intent1);
			finish();

			break;
		}

		// onCreate always puts one of the three FROM_ values into the message data. The default
		// branch starts nothing and leaves the splash open.
		case init_wel_animation_done:

			Logger.LOG(TAG, ">>>>>>++++++init_wel_animation_done>>>>>>");
			from = msg.getData().getInt("from");
			Logger.LOG(TAG, ">>>>>>++++++from ==" + from);

			switch (from) {
			case FROM_USER_NORMAL_LOGIN:

				// 欢迎页， 然后判断用户是否登陆了
				// 如果用户没有登陆，则去登陆注册页

			       Logger.LOG(TAG, ">>>>++++++ 用户正常登陆跳转>>>>>>");
					// Only a stored login state of 1 counts as logged in. Any other value leads
					// straight to the register/login page.
					if (UserParamSharedPreference.getInstance().getUserLoginState(context) == 1) {
						Logger.LOG(TAG, ">>>>++++++++++用户已登录>>>>");
						
						// 2 判断用户是否已经选择了明星，已经关注了
						if ((UserFollowParamSharedPreference.getInstance()
								.getUserFollow(context) == null || UserFollowParamSharedPreference
								.getInstance().getUserFollow(context).size() <= 0)) {
							
							Logger.LOG(TAG, ">>>>++++++++++未启动明星选择页，还没有选择明星>>>>");
							handler.sendEmptyMessage(JUMP_SELECT_STAR);

						} else{
							Logger.LOG(TAG, ">>>>++++++++++已启动明星选择页，并选择明星>>>>");
							// 判断是否为导流模式
							if (NewVersionParamSharedPreference.getInstance()
									.getNewVersionOn(context)) {
								Logger.LOG(TAG, ">>>>>>++++++开启导流模式>>>>>>");
								Intent intent = new Intent();
								intent.setClass(context,
										MainQuanziHuatiNewActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// The group passed to the page is built from constant values here.
								// A message_num of -1 goes along with them.
								QuanziNew quanziNew = new QuanziNew();

								quanziNew.set_id("55044310cd4e700b2b8b45dc");
								quanziNew.setTitle("一起学韩语");
								quanziNew.setImg("http://img.fanapp.example/userquan/yqxhy.png");
								quanziNew.setDesc("看韩剧直播不心塞，咱们一起来学韩语");
								quanziNew.setMessage_num(-1);
								Bundle bundle = new Bundle();
								bundle.putParcelable("quanziNew", quanziNew);
								intent.putExtras(bundle);
								context.startActivity(intent);
								finish();
							} else {
								Logger.LOG(TAG, ">>>>>>++++++隐藏导流模式>>>>>>");
								// Cache check, optional server fetch and poster preload all run
								// off the main thread. The result returns as
								// GET_USER_FOLLOW_IDOL_DATA_FINISH or as an error code.
								startGetUserFollowTask(GET_USER_FOLLOW_FROM_NORMAL_START);
							}

						}
					} else {
						Logger.LOG(TAG, ">>>>++++++++++用户未登录>>>>");
						// 登陆注册页
						Intent intent = new Intent();
						intent.setClass(MainWelActivity.this,
								MainRegisterLoginActivity.class);
						context.startActivity(intent);
						finish();
					}
				break;

			// The log-out and not-logged-in launches both skip the login check and open the login
			// page, passing their own from value on.
			case FROM_USER_LOGOUT:
				Logger.LOG(TAG, ">>>>>>++++++用户退出登录时跳转>>>>>>");
				Intent intent = new Intent();
				intent.setClass(MainWelActivity.this,
						MainRegisterLoginActivity.class);

				Bundle bundleExtra = new Bundle();
				bundleExtra.putInt("from", FROM_USER_LOGOUT);
				intent.putExtras(bundleExtra);
				context.startActivity(intent);
				finish();

				break;
			case FROM_USER_UN_LOGIN:
				Logger.LOG(TAG, ">>>>>>++++++用户未登录时跳转>>>>>>");
				Intent intent1 = new Intent();
				intent1.setClass(MainWelActivity.this,
						MainRegisterLoginActivity.class);

				Bundle bundleExtra1 = new Bundle();
				bundleExtra1.putInt("from", FROM_USER_UN_LOGIN);
				intent1.putExtras(bundleExtra1);
				context.startActivity(intent1);
				finish();

				break;
			default:
				break;
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Resets every stored session item (cookie, follow list, Weibo, QQ and user data) and sends the
	 * "activity_finish" broadcast; the landing page does the same after a log out or expiry.
	 */
	static void clearUser(Context context) {
		// Every reset finishes before the broadcast is sent, so receivers that react to it already
		// see an empty session.
		UsercookieSharedPreference.getInstance().reset(context);
		UserFollowParamSharedPreference.getInstance().reset(context);
		SharePlatformWeiboParam.getInstance().reset(context);
		SharePlatformQQParam.getInstance().reset(context);
		UserParamSharedPreference.getInstance().reset(context);
		Intent intentBroadcast = new Intent();
		intentBroadcast.setAction("activity_finish");
		context.sendBroadcast(intentBroadcast);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>>>++++++onCreate>>>>>>");
		// requestWindowFeature has to run before setContentView; Android throws if a window
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_activity_wel);
		context = this;

		// Registers the activity with the application's activity manager.
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();

		// density, deviceWidth and deviceHeight are stored here from the default display.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		restHttpUtil = RestHttpUtil.getInstance(context);
		imageManager = IdolApplication.getImageLoader();

		// initialize mainWelReceiver filter
		IntentFilter mainWelIntentFilter = new IntentFilter();
		// Any broadcast with this action closes the splash through MainWelReceiver.
		mainWelIntentFilter.addAction("finish_main_wel_activity");
		mainWelReceiver = new MainWelReceiver();
		context.registerReceiver(mainWelReceiver, mainWelIntentFilter);

		rootViewRelativeLayout = (RelativeLayout) findViewById(R.id.root_view);
		welBgImageView = (ImageView) findViewById(R.id.imgv_wel_bg);
		welLogoRelativeLayout = (RelativeLayout) findViewById(R.id.rl_wel_logo);
		welLogoImageView = (ImageView) findViewById(R.id.imgv_wel_logo);




		// 判断是否已经创建快捷方式
		if (!UsercommonSharedPreference.getInstance().getAppShortcutStatus(
				context)) {
			Logger.LOG(TAG, ">>>>++++++没有创建快捷方式>>>>");
			ShortCutUtil.getInstance(context).addShortcut(1);
			UsercommonSharedPreference.getInstance().setAppShortcutStatus(
					context, true);
		} else {
			Logger.LOG(TAG, ">>>>++++++已创建快捷方式>>>>");
		}

		// Every branch posts the same delayed message and differs only in the from value it
		// carries. For example, extras with from = 10047 carry FROM_USER_UN_LOGIN. No intent, no
		// extras or any other value carries FROM_USER_NORMAL_LOGIN.
		Intent intent1 = this.getIntent();
		if (intent1 != null) {
			Logger.LOG(TAG, ">>>>++++++intent !=null>>>>");
			Bundle bundleExtra = intent1.getExtras();
			if (bundleExtra != null) {
				Logger.LOG(TAG, ">>>>++++++bundleExtra !=null>>>>");
				from = bundleExtra.getInt("from");
				if (from == FROM_USER_UN_LOGIN) {
					Logger.LOG(TAG, ">>>>++++++用户未登录时跳转>>>>");

					Message message = Message.obtain();
					message.what = init_wel_animation_done;
					Bundle bundleExtra2 = new Bundle();
					bundleExtra2.putInt("from", FROM_USER_UN_LOGIN);
					message.setData(bundleExtra2);
					handler.sendMessageDelayed(message,
							init_wel_animation_done_delay);

				} else if (from == FROM_USER_LOGOUT) {
					Logger.LOG(TAG, ">>>>++++++用户退出登录时跳转>>>>");
					Message message = Message.obtain();
					message.what = init_wel_animation_done;
					Bundle bundleExtra3 = new Bundle();
					bundleExtra3.putInt("from", FROM_USER_LOGOUT);
					message.setData(bundleExtra3);
					handler.sendMessageDelayed(message,
							init_wel_animation_done_delay);
				} else {
					Logger.LOG(TAG, ">>>>++++++from normal>>>>");
					Message message = Message.obtain();
					message.what = init_wel_animation_done;
					Bundle bundleExtra4 = new Bundle();
					bundleExtra4.putInt("from", FROM_USER_NORMAL_LOGIN);
					message.setData(bundleExtra4);
					handler.sendMessageDelayed(message,
							init_wel_animation_done_delay);
				}
			} else {
				Logger.LOG(TAG, ">>>>++++++bundleExtra ==null>>>>");
				Message message = Message.obtain();
				message.what = init_wel_animation_done;
				Bundle bundleExtra5 = new Bundle();
				bundleExtra5.putInt("from", FROM_USER_NORMAL_LOGIN);
				message.setData(bundleExtra5);
				handler.sendMessageDelayed(message,
						init_wel_animation_done_delay);
			}

		} else {
			Logger.LOG(TAG, ">>>>++++++intent ==null>>>>");
			Message message = Message.obtain();
			message.what = init_wel_animation_done;
			Bundle bundleExtra6 = new Bundle();
			bundleExtra6.putInt("from", FROM_USER_NORMAL_LOGIN);
			message.setData(bundleExtra6);
			handler.sendMessageDelayed(message, init_wel_animation_done_delay);
		}


		
		// 获取新版本信息数据
		if (IdolUtil.checkNet(context)) {
			startInitNewVersionDataTask(MODE_INIT_REFRESH);
		} 
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.LOG(TAG, ">>>>>>++++++onPause>>>>>>");

	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.LOG(TAG, ">>>>>>++++++onResume>>>>>>");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>>>++++++onDestroy>>>>>>");
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch keeps that from crashing onDestroy.
		try {
			if (mainWelReceiver != null)
				context.unregisterReceiver(mainWelReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		

	}



	/**
	 * 初始化MTA Config
	 * 
	 * @param debugMode
	 */
	public void initMTAConfig(boolean debugMode) {
		// In debug mode only logging is turned on. The other branch turns logging off, enables
		// automatic exception capture and sets the send strategy to report at app launch.
		Logger.LOG(TAG, ">>>>>>++++++initMTAConfig ==" + debugMode);

		if (debugMode) {// 开发时打开debug，输出MTA的运行日志
			StatConfig.setDebugEnable(true);
		} else {

			// 发布版本关闭debug
			StatConfig.setDebugEnable(false);

			// 捕获异常并上报
			StatConfig.setAutoExceptionCaught(true);

			// 启动时发送统计数据
			StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);

		}
	}

	/**
	 * 获取新版本信息
	 * 
	 * @param mode
	 */
	public void startInitNewVersionDataTask(int mode) {
		// Each call starts a new thread, and nothing cancels it. Its callback can therefore run
		// after the activity has finished, but it only writes preferences and sends messages that
		// the handler ignores once the activity is finishing.
		Logger.LOG(TAG, ">>>>++++++startInitNewVersionDataTask>>>>>>>>>>>>>");

		InitNewVersionDataTask initNewVersionDataTask = new InitNewVersionDataTask(
				mode);
		initNewVersionDataTask.start();
	}

	/**
	 * Background request for version data. It sends the channel id, IMEI and MAC, stores the reply
	 * in NewVersionParamSharedPreference, and from it decides whether the group page is shown at
	 * the next login check.
	 */
	class InitNewVersionDataTask extends Thread {
		
		
		
		
		/**
		 * Chooses which message each failure sends, but under both modes the message is the same.
		 */
		private int mode;

		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public InitNewVersionDataTask(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			super.run();
					String chanelId = IdolUtil.getChanelId(context
							.getApplicationContext());
					String imei = IdolUtil.getIMEI(context
							.getApplicationContext());
					String mac = IdolUtil.getMac(context
							.getApplicationContext());
					
					NewVersionRequest newVersionRequest =  new NewVersionRequest.Builder(chanelId, imei, mac).create();
					
					restHttpUtil.request(newVersionRequest , new ResponseListener<NewVersionResponse>() {

						@Override
						public void onComplete(NewVersionResponse response) {

							if (response != null) {
								Logger.LOG(TAG,
										">>>>>>++++++NewVersionResponse != null");						
						
									int version = response.version;
									String chanelId = response.channelId;
									String versionUrl = response.url;
									String md5 = response.md5;
									
									
									  Logger.LOG(TAG,
										">>>>>>++++++version ==" + version);
										 Logger.LOG(TAG,
										">>>>>>++++++channelId ==" + chanelId);
										 Logger.LOG(TAG,
										">>>>>>++++++versionUrl ==" + versionUrl);
										 Logger.LOG(TAG,
										">>>>>>++++++md5 ==" + md5);
										 
										

										

										// 保存数据
										NewVersionParamSharedPreference
												.getInstance().setVersion(context,
														version);
										NewVersionParamSharedPreference
											.getInstance().setchannelId(context,
													chanelId);
										NewVersionParamSharedPreference
											.getInstance().setVersionUrl(context,
													versionUrl);
										NewVersionParamSharedPreference
											.getInstance().setVersionMd5(context,
													md5);

										// The version is read back from the preference instead of
										// from the response, so the comparison uses exactly what
										// was stored.
										int newVersion = NewVersionParamSharedPreference
												.getInstance().getVersion(context);
										

										// The stored channel id is treated as a comma-separated
										// list. For example, "a,b" splits into two entries and "a"
										// into one.
										String[] newchannelIdArray = NewVersionParamSharedPreference
										.getInstance().getchannelId(context)
										.split(",");

										for (int i = 0; i < newchannelIdArray.length; i++) {
											Logger.LOG(TAG,
													">>>>>>++++++==" + newchannelIdArray[i]);
										}
							
										boolean containcurrentNewchannelId = false;
										// Case-insensitive match against this install's channel
										// id. Every entry is checked, and one match is enough.
										for (int i = 0; i < newchannelIdArray.length; i++) {
										  if(newchannelIdArray[i] != null && newchannelIdArray[i].equalsIgnoreCase(IdolUtil.getChanelId(context))){
											  containcurrentNewchannelId = true;
										  }							  
										}

										
										Logger.LOG(TAG,
												">>>>>>++++++Integer.parseInt(IdolUtil.getVersionCode(context)) ==" + Integer.parseInt(IdolUtil.getVersionCode(context)));
										
										Logger.LOG(TAG,
												">>>>>>++++++newVersion ==" + newVersion);
										Logger.LOG(TAG,
												">>>>>>++++++containcurrentNewchannelId ==" + containcurrentNewchannelId);

										// The flag is turned off only when the installed version
										// code is at least the server version and this channel is
										// not listed. For example, installed 41 with server 41 and
										// channel not listed turns it off; installed 40 with
										// server 41 turns it on; installed 41 with the channel
										// listed also turns it on.
										if ((Integer.parseInt(IdolUtil.getVersionCode(context)) >= newVersion) && !containcurrentNewchannelId) {
											Logger.LOG(TAG, ">>>>>>++++++隐藏引导页数据>>>>>>");
											NewVersionParamSharedPreference
											.getInstance().setNewVersionOn(context,
													false);
										} else {
											
											Logger.LOG(TAG, ">>>>>>++++++显示引导页数据>>>>>>");
											NewVersionParamSharedPreference
											.getInstance().setNewVersionOn(context,
													true);
										}
											
										
										handler.sendEmptyMessage(GET_NEW_VERSION_DATA_FINISH);


							} else {
								Logger.LOG(TAG, ">>>>>>NewVersionResponse == null");
								handler.sendEmptyMessage(GET_NEW_VERSION_DATA_NO_RESULT);
							}

						}













						@Override
						public void onRestException(RestException e) {
							Logger.LOG(TAG,
									">>>>>>++++++onRestException ==" + e.toString());
							 // Code mapping: 10096 sends SERVER_ERROR, 10097 and 10094 send
							 // NETWORK_ERROR, 10098 and 10099 send TIME_OUT, 10114 and 10115 send
							 // nothing, and any other code sends NO_RESULT.
							 int errorcode = e.getCode();
							switch (errorcode) {
							case 10096:
								Logger.LOG(TAG,
										">>>>onRestException 服务器错误>>>>");
								switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(GET_NEW_VERSION_DATA_SERVER_ERROR);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(GET_NEW_VERSION_DATA_SERVER_ERROR);
									break;
								default:
									break;
								}
								break;
							case 10097:
								Logger.LOG(TAG,
										">>>>onRestException 网络错误>>>>");
								switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(GET_NEW_VERSION_DATA_NETWORK_ERROR);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(GET_NEW_VERSION_DATA_NETWORK_ERROR);
									break;
								default:
									break;
								}
								break;
							case 10094:
								Logger.LOG(TAG,
										">>>>onRestException 网络不可用>>>>");
								switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(GET_NEW_VERSION_DATA_NETWORK_ERROR);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(GET_NEW_VERSION_DATA_NETWORK_ERROR);
									break;
								default:
									break;
								}
								break;

							case 10098:
								Logger.LOG(TAG,
										">>>>onRestException 服务器响应超时>>>>");
								switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(GET_NEW_VERSION_DATA_TIME_OUT);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(GET_NEW_VERSION_DATA_TIME_OUT);
									break;
								default:
									break;
								}
								break;
							case 10099:
								Logger.LOG(TAG,
										">>>>onRestException 服务器请求超时>>>>");
								switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(GET_NEW_VERSION_DATA_TIME_OUT);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(GET_NEW_VERSION_DATA_TIME_OUT);
									break;
								default:
									break;
								}
								break;
							case 10114:
								Logger.LOG(TAG,
										">>>>onRestException 登陆失败>>>>");


								break;
							case 10115:
								Logger.LOG(TAG,
										">>>>onRestException 用户没有登陆>>>>");
								
								


								break;
							default:
								switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(GET_NEW_VERSION_DATA_NO_RESULT);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(GET_NEW_VERSION_DATA_NO_RESULT);
									break;
								default:
									break;
								}
								break;
							}
							
						}});
		}
	}
	/**
	 * 获取用户关注的明星
	 * 
	 * @param from
	 */
	private void startGetUserFollowTask(int from) {
		Logger.LOG(TAG, ">>>>+++++startGetUserFollowTask>>>>>>>>>>>>>");

		// A new thread per call. The argument becomes the task's mode.
		GetUserFollowTask getUserFollowTask = new GetUserFollowTask(from);
		getUserFollowTask.start();
	}

	/**
	 * Three paths lead to the follow list. A non-empty cache with no force-update flag is used
	 * directly. A non-empty cache with the flag set is refetched. A null or empty cache is fetched
	 * from the server. Each path ends in a navigation message or an error message.
	 */
	class GetUserFollowTask extends Thread {
		private int mode;

		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public GetUserFollowTask(int mode) {
			this.mode = mode;
		}



		@Override
		public void run() {
			// 获取用户关注的明星缓存

			ArrayList<UserFollow> userFollowArrList = UserFollowParamSharedPreference
					.getInstance().getUserFollow(context);

			// 如果缓存数据不为空且不需要强制更新，则直接使用缓存数据
			// 否则从网络获取用户关注的明星的列表数据
			if (userFollowArrList != null && userFollowArrList.size() > 0) {
				Logger.LOG(TAG, ">>>>>====userFollowArrList != null>>>>>>>");
				if (!UsercommonSharedPreference.getInstance()
						.getNeedForceUpdateUserFollow(context)) {
					Logger.LOG(TAG,
							">>>>>====非强制更新用户关注的明星列表数据>>>>>>>");

					// Copying into the field lets JUMP_MAIN_FRAGMENT parcel the same entries later
					// on the handler side.
					if (userFollowArrayList != null
							&& userFollowArrayList.size() > 0) {
						userFollowArrayList.clear();
					}
					for (int i = 0; i < userFollowArrList.size(); i++) {
						userFollowArrayList.add(userFollowArrList.get(i));
					}

					switch (mode) {
					case GET_USER_FOLLOW_FROM_NORMAL_START:
						// The poster is decoded only when its path is not already cached and is
						// not null, empty or the text "null". Otherwise the cached bitmap is kept
						// or no poster is loaded.
						String fullPosterPath = FullPosterParam.getInstance(
								context).getFullPosterLocalPath();
						Logger.LOG(TAG, ">>>>>>++++++fullPosterPath =="
								+ fullPosterPath);
						if (imageManager.contains(fullPosterPath)) {
							Logger.LOG(TAG, ">>>>++++++缓存中存在fullPosterPath封面图>>>>");

						} else {
							if (fullPosterPath == null
									|| fullPosterPath.equalsIgnoreCase("")
									|| fullPosterPath.equalsIgnoreCase("null")) {
								Logger.LOG(TAG,
										">>>>++++++封面全屏图路径 fullPosterPath == null>>>>");
							} else {
								Logger.LOG(
										TAG,
										">>>>++++++封面全屏图路径 fullPosterPath == "
												+ fullPosterPath);
								Bitmap fullPosterBitmap = ThumbnailUtil
										.getInstance().getThumbnail(
												fullPosterPath, -1, 640 * 1440);

								imageManager.put(fullPosterPath,
										fullPosterBitmap);
							}

						}
						
						// The 1 s delay applies even when the cache made the list available at
						// once.
						handler.sendEmptyMessageDelayed(
								GET_USER_FOLLOW_IDOL_DATA_FINISH, 1000);

						break;
						// In this cached branch the list is known to be non-empty, so the size()
						// == 0 test is false. Both login modes therefore always send FINISH after
						// 1 s.
						case GET_USER_FOLLOW_FROM_SINA_LOGIN:
							// 判断用户是否已经选择了明星，已经关注了
							if (userFollowArrList != null
									&& userFollowArrList.size() == 0) {
								handler.sendEmptyMessage(JUMP_SELECT_STAR);
							} else {
								handler.sendEmptyMessageDelayed(
										GET_USER_FOLLOW_IDOL_DATA_FINISH, 1000);
							}
							break;
							case GET_USER_FOLLOW_FROM_QQ_LOGIN:
								// 判断用户是否已经选择了明星，已经关注了
								if (userFollowArrList != null
										&& userFollowArrList.size() == 0) {
									handler.sendEmptyMessage(JUMP_SELECT_STAR);
								} else {
									handler.sendEmptyMessageDelayed(
											GET_USER_FOLLOW_IDOL_DATA_FINISH, 1000);
								}
								break;

					default:
						break;
					}

				} else {
					// The force-update flag is on, so the cached list is replaced by a fresh
					// server copy.
					Logger.LOG(TAG,
							">>>>>>>>>>======强制更新用户关注的明星列表数据>>>>>");
					
					
					String chanelId = IdolUtil
							.getChanelId(context.getApplicationContext());
					String imei = IdolUtil.getIMEI(context
							.getApplicationContext());
					String mac = IdolUtil.getMac(context
							.getApplicationContext());

					Logger.LOG(TAG, ">>>>>channelId ==" + chanelId);
					Logger.LOG(TAG, ">>>>>imei ==" + imei);
					Logger.LOG(TAG, ">>>>>mac ==" + mac);
					GetUserFollowRequest getUserFollowRequest = new GetUserFollowRequest.Builder(
							chanelId, imei, mac, null).create();
					restHttpUtil.request(getUserFollowRequest,
							new ResponseListener<GetUserFollowResponse>() {

								@Override
								public void onRestException(RestException e) {
									Logger.LOG(TAG,
											">>>>>>onRestException ==" + e.toString());
									// Same mapping as the no-cache branch. 10096 sends
									// SERVER_ERROR. 10097 and 10094 send NETWORK_ERROR, and 10098
									// and 10099 send TIMEOUT, all with the code in arg1. 10115
									// sends USER_UN_LOGIN. Any other code sends no message, so the
									// splash stays with nothing further happening.
									int code = e.getCode();
									switch (code) {
									case 10096:
										Logger.LOG(TAG,
												">>>>onRestException 服务器错误>>>>");

										Message msg1 = Message.obtain();
										msg1.what = GET_USER_FOLLOW_IDOL_DATA_SERVER_ERROR;
										msg1.arg1 = code;
										handler.sendMessage(msg1);

										break;
									case 10097:
										Logger.LOG(TAG,
												">>>>onRestException 网络错误>>>>");

										Message msg2 = Message.obtain();
										msg2.what = GET_USER_FOLLOW_IDOL_DATA_NETWORK_ERROR;
										msg2.arg1 = code;
										handler.sendMessage(msg2);
										break;

									case 10098:
										Logger.LOG(TAG,
												">>>>onRestException 服务器响应超时>>>>");

										Message msg3 = Message.obtain();
										msg3.what = GET_USER_FOLLOW_IDOL_DATA_TIMEOUT;
										msg3.arg1 = code;
										handler.sendMessage(msg3);
										break;
									case 10099:
										Logger.LOG(TAG,
												">>>>onRestException 服务器请求超时>>>>");

										Message msg4 = Message.obtain();
										msg4.what = GET_USER_FOLLOW_IDOL_DATA_TIMEOUT;
										msg4.arg1 = code;
										handler.sendMessage(msg4);
										break;
									case 10094:
										Logger.LOG(TAG,
												">>>>onRestException 网络不可用>>>>");

										Message msg5 = Message.obtain();
										msg5.what = GET_USER_FOLLOW_IDOL_DATA_NETWORK_ERROR;
										msg5.arg1 = code;
										handler.sendMessage(msg5);
										break;
									case 10115:
										Logger.LOG(TAG,
												">>>>onRestException 用户没有登陆>>>>");
										handler.sendEmptyMessage(USER_UN_LOGIN);
										break;
									default:
										break;
									}
								}

								@Override
								public void onComplete(GetUserFollowResponse response) {

									if (response != null) {
										Logger.LOG(
												TAG,
												">>>>>>GetUserFollowResponse != null &&"
														+ response.toString());
										// response.list may be null. The copy and logging loops
										// both test it, so a null list leaves userFollowArrayList
										// empty.
										UserFollow[] list = response.list;
										if (userFollowArrayList != null
												&& userFollowArrayList.size() > 0) {
											userFollowArrayList.clear();
										}
										for (int i = 0; list != null && i < list.length; i++) {
											userFollowArrayList.add(list[i]);

										}
										Logger.LOG(TAG,
												">>>>>>>>>>+++++++setNeedForceUpdate false>>>>>>>");

										// Only a non-empty list is written to the cache. An empty
										// reply leaves the older cached list in place while the
										// list handed to the main page is empty.
										if (userFollowArrayList != null
												&& userFollowArrayList.size() > 0) {
											Logger.LOG(
													TAG,
													">>>>>>>>++++++userFollowArrayList != null>>>>>>");
											UserFollowParamSharedPreference
													.getInstance().setUserFollow(
															context,
															userFollowArrayList);
										} else {

											Logger.LOG(
													TAG,
													">>>>>>>>++++++userFollowArrayList == null>>>>>>");
										}

										// 打印res中得到的数据
										for (int i = 0; list != null && i < list.length; i++) {
											StarInfoListItem starinfo = list[i]
													.getStarinfo();

											int sid = starinfo.getSid();
											String _id = starinfo.get_id();
											String name = starinfo.getName();
											String screen_name = starinfo
													.getScreen_name();
											String gif_img = starinfo.getGif_img();
											String dongtai_img = starinfo
													.getDongtai_img();
											String logo_img = starinfo.getLogo_img();
											String full_img = starinfo.getFull_img();
											int area_type = starinfo.getArea_type();
											int[] module = starinfo.getModule();
											int[] list2 = starinfo.getList();

											Logger.LOG(TAG,
													">>>>>>>>>>>>>>>sid ==" + sid);
											Logger.LOG(TAG,
													">>>>>>>>>>>>>>>_id ==" + _id);
											Logger.LOG(TAG,
													">>>>>>>>>name ==" + name);
											Logger.LOG(
													TAG,
													">>>>>>>>>>>>>>>screen_name ==" + screen_name);
											Logger.LOG(
													TAG,
													">>>>>>>>>>>>>>>明星选择页图 gif_img ==" + gif_img);
											Logger.LOG(
													TAG,
													">>>>>>>>>>>>>>>动态上方那个图 dongtai_img ==" + dongtai_img);
											Logger.LOG(TAG,
													">>>>>>>>>>>>>>>头像 logo_img ==" + logo_img);
											Logger.LOG(
													TAG,
													">>>>>>>>>>>>>>>封面全屏图 full_img ==" + full_img);
											Logger.LOG(
													TAG,
													">>>>>>>>>>>>>>>area_type ==" + area_type);
											Logger.LOG(
													TAG,
													">>>>>>>>>>>>>>>首页模块 homepageModule ==" + module.toString());
											Logger.LOG(
													TAG,
													">>>>>>>>>>>>>>>发现模块 foundList ==" + list2.toString());

										}

										// After a server reply the login modes send FINISH with no
										// delay. They go to star selection only when the list is
										// non-null and has length 0; a null list goes to FINISH.
										switch (mode) {
											case GET_USER_FOLLOW_FROM_NORMAL_START:

												String fullPosterPath = FullPosterParam
														.getInstance(context)
														.getFullPosterLocalPath();
												Logger.LOG(
														TAG,
														">>>>>>++++++fullPosterPath =="
																+ fullPosterPath);
												if (imageManager
														.contains(fullPosterPath)) {
													Logger.LOG(TAG,
															">>>>++++++缓存中存在fullPosterPath封面图>>>>");

												} else {
													if (fullPosterPath == null
															|| fullPosterPath
																	.equalsIgnoreCase("")
															|| fullPosterPath
																	.equalsIgnoreCase("null")) {
														Logger.LOG(TAG,
																">>>>++++++封面全屏图路径 fullPosterPath == null>>>>");
													} else {
														Logger.LOG(
																TAG,
																">>>>++++++封面全屏图路径 fullPosterPath == "
																		+ fullPosterPath);
														Bitmap fullPosterBitmap = ThumbnailUtil
																.getInstance()
																.getThumbnail(
																		fullPosterPath,
																		-1,
																		640 * 1440);

														imageManager.put(fullPosterPath,
																		fullPosterBitmap);
													}

												}
												
												handler.sendEmptyMessageDelayed(
														GET_USER_FOLLOW_IDOL_DATA_FINISH, 1000);

												break;
											case GET_USER_FOLLOW_FROM_SINA_LOGIN:
												// 判断用户是否已经选择了明星，已经关注了
												if (list != null
														&& list.length == 0) {
													handler.sendEmptyMessage(JUMP_SELECT_STAR);
												} else {
													handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA_FINISH);
												}
												break;
												case GET_USER_FOLLOW_FROM_QQ_LOGIN:
													// 判断用户是否已经选择了明星，已经关注了
													if (list != null
															&& list.length == 0) {
														handler.sendEmptyMessage(JUMP_SELECT_STAR);
													} else {
														handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA_FINISH);
													}
													break;

											default:
												break;
										}
										
									} else {
										handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA_NO_RESULT);
									}

								}

							});
				}

			} else {
				// No cached follows, so the server is asked directly. The listener handles errors,
				// caching, logging and the mode switch the same way as in the forced-update
				// branch.
				Logger.LOG(TAG,
						">>>>>++++++====userFollowArrList == null>>>>>>>");
				
				

				String chanelId = IdolUtil.getChanelId(context
						.getApplicationContext());
				String imei = IdolUtil.getIMEI(context.getApplicationContext());
				String mac = IdolUtil.getMac(context.getApplicationContext());

				Logger.LOG(TAG, ">>>>>++++++channelId ==" + chanelId);
				Logger.LOG(TAG, ">>>>>++++++imei ==" + imei);
				Logger.LOG(TAG, ">>>>>++++++mac ==" + mac);
				GetUserFollowRequest getUserFollowRequest = new GetUserFollowRequest.Builder(
						chanelId, imei, mac, null).create();
				restHttpUtil.request(getUserFollowRequest,
						new ResponseListener<GetUserFollowResponse>() {

							@Override
							public void onRestException(RestException e) {
								Logger.LOG(TAG,
										">>>>>>onRestException ==" + e.toString());
								int code = e.getCode();
								switch (code) {
								case 10096:
									Logger.LOG(TAG,
											">>>>onRestException 服务器错误>>>>");

									Message msg1 = Message.obtain();
									msg1.what = GET_USER_FOLLOW_IDOL_DATA_SERVER_ERROR;
									msg1.arg1 = code;
									handler.sendMessage(msg1);

									break;
								case 10097:
									Logger.LOG(TAG,
											">>>>onRestException 网络错误>>>>");

									Message msg2 = Message.obtain();
									msg2.what = GET_USER_FOLLOW_IDOL_DATA_NETWORK_ERROR;
									msg2.arg1 = code;
									handler.sendMessage(msg2);
									break;

								case 10098:
									Logger.LOG(TAG,
											">>>>onRestException 服务器响应超时>>>>");

									Message msg3 = Message.obtain();
									msg3.what = GET_USER_FOLLOW_IDOL_DATA_TIMEOUT;
									msg3.arg1 = code;
									handler.sendMessage(msg3);
									break;
								case 10099:
									Logger.LOG(TAG,
											">>>>onRestException 服务器请求超时>>>>");

									Message msg4 = Message.obtain();
									msg4.what = GET_USER_FOLLOW_IDOL_DATA_TIMEOUT;
									msg4.arg1 = code;
									handler.sendMessage(msg4);
									break;
								case 10094:
									Logger.LOG(TAG,
											">>>>onRestException 网络不可用>>>>");

									Message msg5 = Message.obtain();
									msg5.what = GET_USER_FOLLOW_IDOL_DATA_NETWORK_ERROR;
									msg5.arg1 = code;
									handler.sendMessage(msg5);
									break;
								case 10115:
									Logger.LOG(TAG,
											">>>>onRestException 用户没有登陆>>>>");
									handler.sendEmptyMessage(USER_UN_LOGIN);
									break;
								default:
									break;
								}
							}

							@Override
							public void onComplete(GetUserFollowResponse response) {

								if (response != null) {
									Logger.LOG(TAG,
											">>>>>>GetUserFollowResponse != null &&"
													+ response.toString());
									UserFollow[] list = response.list;
									if (userFollowArrayList != null
											&& userFollowArrayList.size() > 0) {
										userFollowArrayList.clear();
									}
									for (int i = 0; list != null && i < list.length; i++) {
										userFollowArrayList.add(list[i]);

									}

									if (userFollowArrayList != null
											&& userFollowArrayList.size() > 0) {
										Logger.LOG(TAG,
												">>>>>>>>++++++userFollowArrayList != null>>>>>>");
										UserFollowParamSharedPreference
												.getInstance().setUserFollow(
														context,
														userFollowArrayList);
									} else {

										Logger.LOG(TAG,
												">>>>>>>>++++++userFollowArrayList == null>>>>>>");
									}

									// 打印res中得到的数据
									for (int i = 0; list != null && i < list.length; i++) {
										StarInfoListItem starinfo = list[i]
												.getStarinfo();

										int sid = starinfo.getSid();
										String _id = starinfo.get_id();
										String name = starinfo.getName();
										String screen_name = starinfo
												.getScreen_name();
										String gif_img = starinfo.getGif_img();
										String dongtai_img = starinfo
												.getDongtai_img();
										String logo_img = starinfo.getLogo_img();
										String full_img = starinfo.getFull_img();
										int area_type = starinfo.getArea_type();
										int[] module = starinfo.getModule();
										int[] list2 = starinfo.getList();

										Logger.LOG(TAG,
												">>>>>>>>>>>>>>>sid ==" + sid);
										Logger.LOG(TAG,
												">>>>>>>>>>>>>>>_id ==" + _id);
										Logger.LOG(TAG, ">>>>>>>>>name ==" + name);
										Logger.LOG(TAG,
												">>>>>>>>>>>>>>>screen_name ==" + screen_name);
										Logger.LOG(TAG,
												">>>>>>>>>>>>>>>明星选择页图 gif_img ==" + gif_img);
										Logger.LOG(TAG,
												">>>>>>>>>>>>>>>动态上方那个图 dongtai_img ==" + dongtai_img);
										Logger.LOG(TAG,
												">>>>>>>>>>>>>>>头像 logo_img ==" + logo_img);
										Logger.LOG(TAG,
												">>>>>>>>>>>>>>>封面全屏图 full_img ==" + full_img);
										Logger.LOG(TAG,
												">>>>>>>>>>>>>>>area_type ==" + area_type);
										Logger.LOG(TAG,
												">>>>>>>>>>>>>>>首页模块 homepageModule ==" + module.toString());
										Logger.LOG(TAG,
												">>>>>>>>>>>>>>>发现模块 foundList ==" + list2.toString());

									}

									switch (mode) {
									case GET_USER_FOLLOW_FROM_NORMAL_START:
										String fullPosterPath = FullPosterParam
												.getInstance(context)
												.getFullPosterLocalPath();
										Logger.LOG(
												TAG,
												">>>>>>++++++fullPosterPath =="
														+ fullPosterPath);
										if (imageManager
												.contains(fullPosterPath)) {
											Logger.LOG(TAG,
													">>>>++++++缓存中存在fullPosterPath封面图>>>>");

										} else {

											if (fullPosterPath == null
													|| fullPosterPath
															.equalsIgnoreCase("")
													|| fullPosterPath
															.equalsIgnoreCase("null")) {
												Logger.LOG(TAG,
														">>>>++++++封面全屏图路径 fullPosterPath == null>>>>");
											} else {
												Logger.LOG(
														TAG,
														">>>>++++++封面全屏图路径 fullPosterPath == "
																+ fullPosterPath);
												Bitmap fullPosterBitmap = ThumbnailUtil
														.getInstance()
														.getThumbnail(
																fullPosterPath,
																-1,
																640 * 1440);

												imageManager.put(fullPosterPath,
														fullPosterBitmap);
											}

										}
										
										handler.sendEmptyMessageDelayed(
												GET_USER_FOLLOW_IDOL_DATA_FINISH, 1000);
										break;
										case GET_USER_FOLLOW_FROM_SINA_LOGIN:
											// 判断用户是否已经选择了明星，已经关注了
											if (list != null
													&& list.length == 0) {
												handler.sendEmptyMessage(JUMP_SELECT_STAR);
											} else {
												handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA_FINISH);
											}
											break;
											case GET_USER_FOLLOW_FROM_QQ_LOGIN:
												// 判断用户是否已经选择了明星，已经关注了
												if (list != null
														&& list.length == 0) {
													handler.sendEmptyMessage(JUMP_SELECT_STAR);
												} else {
													handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA_FINISH);
												}
												break;

										default:
											break;
									}
									
								}else {
									handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA_NO_RESULT);
								}

							}

						});
			}

		}

		

	}

	/**
	 * Closes the splash when a broadcast with the finish_main_wel_activity action arrives.
	 */
	class MainWelReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("finish_main_wel_activity")) {
				Logger.LOG(TAG,
						">>>>>>++++++MainWelReceiver  关闭MainWelActivity>>>>");
				finish();
			}
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the splash. Any still-pending init_wel_animation_done message then reaches
		// doHandlerStuff, where the isFinishing check stops it from navigating.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}





	/**
	 * Static nested class, so it holds no implicit reference to an outer instance. The activity is
	 * passed to the base class, which gives it back as clazz in handleMessage.
	 */
	private static class myHandler extends WeakReferenceHandler<MainWelActivity> {

		public myHandler(MainWelActivity clazz) {
			super(clazz);
		}

		@Override
		public void handleMessage(MainWelActivity clazz, Message msg) {
			clazz.doHandlerStuff(msg);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}







}
