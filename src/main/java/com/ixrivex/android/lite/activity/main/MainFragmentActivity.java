/*
 * Runs the app's main screen: a center frame whose tab fragments are swapped by broadcast, a
 * pull-down full-screen poster, and dialogs for updates, app-market prompts and activity
 * invitations. onCreate sets things up in a fixed order. It registers
 * MainFragmentActivityReceiver, broadcasts its own random token so that other instances finish,
 * starts background services and the Umeng push agent, then schedules delayed handler messages.
 * Network work runs in short-lived Thread subclasses, and some of their RestHttpUtil callbacks
 * pass results back through the handler and doHandlerStuff or through broadcasts caught by the
 * receiver. The client-update flow shares updateHashMap between the update-check callback and the
 * handler, and both APK paths compare a file's MD5 before any install dialog is shown.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.ixrivex.android.apis.ActivityAllRequest;
import com.ixrivex.android.apis.ActivityAllResponse;
import com.ixrivex.android.apis.ClientUpdateRequest;
import com.ixrivex.android.apis.ClientUpdateResponse;
import com.ixrivex.android.apis.SetUserActivityRequest;
import com.ixrivex.android.apis.SetUserActivityResponse;
import com.ixrivex.android.apis.StarInfoSingleRequest;
import com.ixrivex.android.apis.StarInfoSingleResponse;
import com.ixrivex.android.apis.bean.ActivityToPromote;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.NotificationParam;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.SetUserActivityDataParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.v2.NewVersionParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.activity.main.config.ActivityStartedConfigs;
import com.ixrivex.android.lite.activity.main.config.IdolSharePreference;
import com.ixrivex.android.lite.activity.main.dialog.InvitationDialog;
import com.ixrivex.android.lite.activity.main.service.ChatPersonalMsgIOService;
import com.ixrivex.android.lite.activity.main.service.DownloadPhotoService;
import com.ixrivex.android.lite.activity.main.service.GetLiveListService;
import com.ixrivex.android.lite.activity.main.service.ReadLiveListService;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainFoundMain;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainHomePageMain;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainMessageMain;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalMain;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainQuanziMain;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.push.PushManagerIntentService;
import com.ixrivex.android.slidingmenu.view.MarketDialog;
import com.ixrivex.android.slidingmenu.view.NeedNewVersionDialog;
import com.ixrivex.android.slidingmenu.view.NewVersionDialog;
import com.ixrivex.android.slidingmenu.view.UpdateExistDialog;
import com.ixrivex.android.util.BitmapUtil;
import com.ixrivex.android.util.ExifUtil;
import com.ixrivex.android.util.FileDownloader;
import com.ixrivex.android.util.FileDownloaderInterface;
import com.ixrivex.android.util.FileUtil;
import com.ixrivex.android.util.IdolAppUtil;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.ImageUtil;
import com.ixrivex.android.util.NetworkUtil;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.ThumbnailUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.UriToFilePathUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.fullPoster.FullPosterParam;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.PullDoorView;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity adds itself to IdolApplicationManager in onCreate. It finishes itself on the
 * activity_finish broadcast, or when a finish_main_fragment_page broadcast carries another
 * instance's token. Camera and gallery results return through onActivityResult.
 */
public class MainFragmentActivity extends BaseFragmentActivity {

	private static final String TAG = "MainFragmentActivity";
	/**
	 * Set to this activity in onCreate before any other use. The receiver branches, handler cases
	 * and worker threads all send broadcasts and read preferences through it.
	 */
	private Context context;

	/**
	 * The fragment currently shown in the center frame. changeFragmentContent hides it before
	 * showing another, so it must be non-null before any tab switch; every from branch in onCreate
	 * sets it to the home fragment.
	 */
	private Fragment currentMainFragment;
	/**
	 * Tab fragments are created lazily by the main_page_change_fragment broadcast and then kept.
	 * Switching back to a tab shows the same instance again instead of adding a new one.
	 */
	private MainFragmentMainHomePageMain mainFragmentHomePageMain;
	private MainFragmentMainQuanziMain mainFragmentSquareMain;
	private MainFragmentMainFoundMain mainFragmentFoundMain;
	private MainFragmentMainMessageMain mainFragmentMessageMain;
	private MainFragmentMainPersonalMain mainFragmentPersonalMain;


	private RestHttpUtil restHttpUtil;
	

	/**
	 * Holds the most recently started update-check thread. Each startInitClientUpdateDataTask call
	 * replaces it with a new one.
	 */
	private InitClientUpdateDataTask initClientUpdateDataTask;

	private UpdateExistDialog updateExistDialog;

	private PullDoorView pulldoorView;

	private ImageManager imageManager;

	private InvitationDialog invitationDialog;

	private MarketDialog marketDialog;
	
	private NeedNewVersionDialog needNewVersionDialog;
	
	private NewVersionDialog newVersionDialog;

	/**
	 * Screen density from DisplayMetrics. It is used to size picked cover photos, where 90 dp
	 * becomes (int)(90 * density) pixels.
	 */
	private float density;
	private int deviceWidth; 
	private int deviceHeight;


	private PushAgent mPushAgent;

	/**
	 * Request codes matched in onActivityResult. A camera capture reads the file at
	 * cameraFilePath; a gallery pick reads the returned Uri or an inline bitmap.
	 */
	public static final int REQUEST_CAPTURE_IMAGE = 1001;
	public static final int REQUEST_CHOOSE = 1002;

	/**
	 * Path the camera writes to. It is set before a capture by setCameraPhtoPath or by the
	 * main_fragment_activity_update_camerafilepath broadcast. REQUEST_CAPTURE_IMAGE does nothing
	 * while it is null.
	 */
	private String cameraFilePath;
	private String photoPath;
	private int personalPageFrom;
	private int personalPagecode;


	/**
	 * Launch source read from the intent extras. It stays -1 when there are no extras, which falls
	 * into the default branch of the from-based setup in onCreate.
	 */
	private int from;
	private int starid;
	private ArrayList<UserFollow> userFollowArrayList;
	private String planId;
	private int planstarId;

	/**
	 * Values of the from extra. onCreate has separate branches for FROM_NOTIFICATION, FROM_LOGIN,
	 * FROM_MY_IDOL, FROM_LIVE_LIST and FROM_WEIBO_ONLINE_RECORD; any other value shows the home
	 * page with the poster logic.
	 */
	public static final int FROM_NOTIFICATION = 1840;
	public static final int FROM_LOGIN = 1841;
	public static final int FROM_MY_IDOL = 1842;
	public static final int FROM_LIVE_LIST = 1843;
	public static final int FROM_NOTIFICATION_PERSONAL_MSG = 1844;
	public static final int FROM_WEIBO_ONLINE_RECORD = 1845;
	public static final int FROM_NORMAL = 18470;

	/**
	 * Values of the fragment extra in the main_page_change_fragment broadcast. Each one maps to
	 * one lazily created tab fragment.
	 */
	public static final int MAIN_FRAGMENT_HOME_PAGE_MAIN_INDEX = 10071;
	public static final int MAIN_FRAGMENT_SQUARE_MAIN_INDEX = 10072;
	public static final int MAIN_FRAGMENT_FOUND_MAIN_INDEX = 10073;
	public static final int MAIN_FRAGMENT_MESSAGE_MAIN_INDEX = 10074;
	public static final int MAIN_FRAGMENT_PERSONAL_MAIN_INDEX = 10075;

	/**
	 * Values of personalPagecode in the main_fragment_activity_personal_page_covercode broadcast.
	 * The receiver stores the code and logs which cover is being changed.
	 */
	public static final int PERSONAL_GUANGYING_PAGE_COVER_CODE = 17001;
	public static final int PERSONAL_GUANGYING_PRAISE_PAGE_COVER_CODE = 17002;
	public static final int PERSONAL_FOLLOW_PAGE_COVER_CODE = 17003;
	public static final int PERSONAL_FAN_PAGE_COVER_CODE = 17004;

	private boolean hasGetPhoto = false;

	private LinearLayout transparentLinearLayout;

	private FrameLayout centerFrameFrameLayout;
	private ImageView hintImageView;
	private ImageView downloadImageView;

	/**
	 * These codes serve both as the updateMode of InitClientUpdateDataTask and as handler message
	 * codes. The automatic check at start acts only on forced updates; the manual check from the
	 * menu goes straight to the version comparison.
	 */
	private static final int IDOL_UPDATE_FROM_START = 1047;//自动更新调用
	private static final int IDOL_UPDATE_FROM_SLIDEMENU = 1048;//手动更新调用

	/**
	 * Handler message codes. Separately, the values 0 and 1 are used for the progress and finish
	 * messages of the update-file download that the receiver starts.
	 */
	private static final int PERSONAL_MESSAGE_CONNECT_TO_URL = 1049;
	private static final int PERSONAL_MESSAGE_AUTH = 1050;
	private static final int BEGIN_UPDATE_TASK = 1051;
	public static final int GET_ALL_ACTIVITY_FINISH = 10564;
	private static final int BEGIN_UPDATE_CURRENT_IDOL_DATA_TASK = 1054;


	private static final int BEGIN_NEW_VERSION_INSTALL = 1055;
	private static final int BEGIN_NEW_VERSION_LAUNCH_DIALOG = 1056;
	private static final int BEGIN_NEW_VERSION_INSTALL_DIALOG = 1057;



	/**
	 * Posted one second into onCreate. Its handler case rebroadcasts need_show_market_dialog.
	 */
	private static final int NEED_SHOW_MARKET_DIALOG= 17147;

	/**
	 * Progress and completion codes for the separate app download started from the
	 * BEGIN_NEW_VERSION_INSTALL case.
	 */
	private static final int NEW_VERSION_FILE_DOWNLOADING = 1058;
	private static final int NEW_VERSION_FILE_DOWNLOADED= 1059;


	private MainFragmentActivityReceiver mainFragmentActivityReceiver;

	/**
	 * Token from RandomNumUtil.random7(), made fresh on each create. Incoming
	 * finish_main_fragment_page broadcasts are compared against it so that only other instances
	 * close.
	 */
	private String mainFragmentRandomNum;

	/**
	 * Copied from the chosen promoted activity in the GET_ALL_ACTIVITY_FINISH case and passed on
	 * to invitationDialog. action_id is also compared with the previously stored id.
	 */
	private String title;

	private String page_url;

	private int action_id;

	private String slogan;


	/**
	 * Filled by the InitGetAllActivityTask callback and read by the GET_ALL_ACTIVITY_FINISH case.
	 * Entries are only appended; nothing in this class removes them.
	 */
	ArrayList<ActivityToPromote> allActivityArrayList = new ArrayList<ActivityToPromote>();

	/**
	 * Carries the latest update-check result from the InitClientUpdateDataTask callback to the
	 * IDOL_UPDATE_FROM_START and IDOL_UPDATE_FROM_SLIDEMENU handler cases. Those cases parse
	 * versionCode and forward the other five keys as extras.
	 */
	private HashMap<String, String> updateHashMap = new HashMap<String, String>();


	/**
	 * Posting setPreIdolIdRunnable first makes the preference reset run on the next main-loop
	 * pass. It then repeats every minute until onDestroy removes it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handlerTimer.post(setPreIdolIdRunnable);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		// requestWindowFeature must run before setContentView; the platform throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_activity);

		mainFragmentRandomNum = RandomNumUtil.random7();
		Logger.LOG(TAG, ">>>>>>++++++mainFragmentRandomNum ==" + mainFragmentRandomNum);

		context = this;
		IdolApplicationManager.getInstance().addActivity(this);

		// Density comes from DisplayMetrics, while width and height come from the older Display
		// getters.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();  
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();   

		imageManager = IdolApplication	.getImageLoader();


		// Extras are read once here. userFollowArrayList, planId, planstarId and starid feed the
		// from-based branches further down.
		Bundle bundle = getIntent().getExtras();
		from = -1;
		if (bundle != null) {
			from = bundle.getInt("from");
			userFollowArrayList = bundle
					.getParcelableArrayList("userFollowArrayList");
			planId = bundle.getString("plan_id");
			planstarId = bundle.getInt("planstarId");
			starid = bundle.getInt("starid");
			
			// For a notification launch the starInfoSingleResponse extra is read and logged, and
			// nothing else is done with it.
			if (from == FROM_NOTIFICATION) {
				StarInfoSingleResponse response = bundle.getParcelable("starInfoSingleResponse");
				if (response != null) {
					Logger.LOG(TAG, ">>>>>>>>通知栏跳转++++++response ==" + response);
				} else {
					Logger.LOG(TAG, ">>>>>>>>通知栏跳转++++++response == null>>>>>");

				}
			}

			Logger.LOG(TAG, ">>>>>>>bundleExtra != null>>>>");
			Logger.LOG(TAG, ">>>>>>> from ==" + from);
		} else {
			Logger.LOG(TAG, ">>>>>>>bundleExtra == null>>>>");

		}

		transparentLinearLayout = (LinearLayout) findViewById(R.id.ll_transparent);
		centerFrameFrameLayout = (FrameLayout) findViewById(R.id.center_frame);
		hintImageView = (ImageView) findViewById(R.id.imgv_hint);
		downloadImageView = (ImageView) findViewById(R.id.imgv_download);
		downloadImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String fullPosterPath = FullPosterParam.getInstance(context).getFullPosterNetworkPath();
				Logger.LOG(TAG, ">>>>>>++++++fullPosterPath ==" + fullPosterPath);

				Intent serviceIntent = new Intent();
				serviceIntent.setClass(context, DownloadPhotoService.class);
				Bundle serviceIntentBundle = new Bundle();
				serviceIntentBundle.putString("photoUrl", fullPosterPath);
				serviceIntent.putExtras(serviceIntentBundle);
				context.startService(serviceIntent);
			}
		});
		pulldoorView = (PullDoorView) findViewById(R.id.pulldoorview);



		// Fragments the system restored after recreation are removed, so the home fragment created
		// below is not stacked over stale copies in the center frame.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (savedInstanceState != null && fragmentManager.getFragments() != null) {
			for (Fragment restoredFragment : fragmentManager.getFragments()) {
				if (restoredFragment != null) {
					fragmentTransaction.remove(restoredFragment);
				}
			}
		}

		// commitAllowingStateLoss does not throw when the activity state has already been saved,
		// whereas a plain commit does.
		fragmentTransaction.commitAllowingStateLoss();

		// Only actions listed in this filter reach onReceive. A branch in the receiver for an
		// action missing here is never reached through this registration.
		IntentFilter mainFragmentActivityIntentFilter = new IntentFilter();
		mainFragmentActivityIntentFilter.addAction("begin_update_task");
		mainFragmentActivityIntentFilter.addAction("show_update_exist_dialog");
		mainFragmentActivityIntentFilter.addAction("show_clear_ing_dialog");
		mainFragmentActivityIntentFilter.addAction("show_clear_finish_dialog");
		mainFragmentActivityIntentFilter.addAction("show_about_dialog");
		mainFragmentActivityIntentFilter.addAction("show_exit_dialog");
		mainFragmentActivityIntentFilter.addAction("show_market_dialog");

		mainFragmentActivityIntentFilter.addAction("begin_download_update_file");

		mainFragmentActivityIntentFilter.addAction("activity_finish");

		mainFragmentActivityIntentFilter.addAction("finish_main_fragment_page");
		mainFragmentActivityIntentFilter.addAction("main_fragment_activity_personal_page_covercode");
		mainFragmentActivityIntentFilter.addAction("main_fragment_activity_update_camerafilepath");
		mainFragmentActivityIntentFilter.addAction("main_page_change_fragment");

		mainFragmentActivityIntentFilter.addAction("show_invitation_dialog");

		mainFragmentActivityReceiver = new MainFragmentActivityReceiver();  

		// From API 33 a receiver registered at runtime must declare whether it is exported, and
		// RECEIVER_NOT_EXPORTED limits delivery to this app. Older versions instead restrict
		// senders to those holding APP_BROADCAST_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(mainFragmentActivityReceiver, mainFragmentActivityIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(mainFragmentActivityReceiver, mainFragmentActivityIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
		}

		// The receiver is registered before this broadcast goes out, so this instance gets its own
		// finish_main_fragment_page too. Its token matches and it stays open, while any other
		// MainFragmentActivity holding a different token finishes.
		Intent intentBroadcastFinishMainFragment = new Intent();    
		intentBroadcastFinishMainFragment.setAction("finish_main_fragment_page");

		// show_invitation_dialog makes the receiver start InitGetAllActivityTask, which may show
		// invitationDialog about a second after its response arrives.
		Intent intentShowInvitationDialogDigIntent = new Intent();    
		intentShowInvitationDialogDigIntent.setAction("show_invitation_dialog");
		context.sendBroadcast(intentShowInvitationDialogDigIntent);


		Bundle bundleToMainFragment = new Bundle();
		bundleToMainFragment.putString("mainFragmentRandomNum", mainFragmentRandomNum);
		intentBroadcastFinishMainFragment.putExtras(bundleToMainFragment);
		context.sendBroadcast(intentBroadcastFinishMainFragment); 

		//UpdateExistDialog
		updateExistDialog = new UpdateExistDialog.Builder(this).create();

		//MarketDialog
		marketDialog = new MarketDialog.Builder(this,this).create();

		//InvitationDialog
		invitationDialog = new InvitationDialog.Builder(this,this).create();
		
		//NeedNewVersionDialog
		needNewVersionDialog = new NeedNewVersionDialog.Builder(this,this).create();

		
		//NewVersionDialog
		newVersionDialog = new NewVersionDialog.Builder(this,this).create();


		restHttpUtil = RestHttpUtil.getInstance(context);

		// Runs only on the first start of this class as tracked by ActivityStartedConfigs. It
		// stores the launch timestamp and an activity code made by joining the timestamp and a
		// random8 value as strings; for example, timestamp 1000 and random value 42 give "100042".
		if (!ActivityStartedConfigs.activityIsStarted(this, this.getClass().getName())) {
			Logger.LOG(TAG, ">>>>++++++mainFragmentActivity activityIsStarted>>>>");
			ActivityStartedConfigs.setIsStarted(this, this.getClass().getName());

			Long timestamp = System.currentTimeMillis();	
			Logger.LOG(TAG,">>>>++++++~mainFragmentActiviy timestamp==" + timestamp);
			Logger.LOG(TAG,">>>>++++++~mainFragmentActiviy Integer.MAX_VALUE==" + Integer.MAX_VALUE);
			String activitycode = timestamp + "" + RandomNumUtil.random8(Integer.MAX_VALUE);
			Logger.LOG(TAG,">>>>++++++~mainFragmentActiviy activitycode==" + activitycode);
			IdolSharePreference.getInstance().setAppstartTimeStamp(context, timestamp + "");
			IdolSharePreference.getInstance().setActivitycode(context, activitycode + "");

		} else {
			Logger.LOG(TAG, ">>>>++++++~mainFragmentActivity activityIsStarted>>>");
		}




		// RongCloudContext is initialised only when IdolUtil.checkNet reports a connection at
		// create time.
		if (IdolUtil.checkNet(context)) {
			RongCloudContext.getInstance().init();
		}

		// The four services are started on every create. Calling startService on a service that is
		// already running delivers a new start command to it rather than creating a second
		// instance.
		Logger.LOG(TAG, ">>>>>>>>>>++++++ serviceChatPersonalMsgIntent >>>>>>>>>>");
		Intent serviceChatPersonalMsgIntent = new Intent();
		serviceChatPersonalMsgIntent.setClass(this, ChatPersonalMsgIOService.class);
		context.startService(serviceChatPersonalMsgIntent);
		Intent serviceDownloadPhotoIntent = new Intent();
		serviceDownloadPhotoIntent.setClass(this, DownloadPhotoService.class);
		context.startService(serviceDownloadPhotoIntent);
		Intent serviceGetLiveListIntent = new Intent();
		serviceGetLiveListIntent.setClass(this, GetLiveListService.class);
		context.startService(serviceGetLiveListIntent);
		Intent serviceReadLiveListIntent = new Intent();
		serviceReadLiveListIntent.setClass(this, ReadLiveListService.class);
		context.startService(serviceReadLiveListIntent);
		// The delays order the two personal-message instructions: connect at 100 ms, then auth at
		// 180 ms. Both are sent as personal_message_instruction broadcasts from doHandlerStuff.
		handler.sendEmptyMessageDelayed(PERSONAL_MESSAGE_CONNECT_TO_URL, 100);
		handler.sendEmptyMessageDelayed(PERSONAL_MESSAGE_AUTH, 180);
		Logger.LOG(TAG, ">>>>>>>>>>++++++ PERSONAL_MESSAGE_CONNECT_TO_URL >>>>>>>>>>");
		Logger.LOG(TAG, ">>>>>>>>>>++++++ PERSONAL_MESSAGE_AUTH >>>>>>>>>>");

		// The custom message handler posts trackMsgClick to the main looper. getNotification
		// builds a RemoteViews layout with title, text and icons for builder_id 1, and uses the
		// library default for any other id.
		mPushAgent = PushAgent.getInstance(context);
		mPushAgent.setDebugMode(true);
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context, final com.umeng.message.entity.UMessage msg) {
				new Handler(getMainLooper()).post(new Runnable() {
					
					@Override
					public void run() {
						UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
					}
				});
			}

			@Override
			public Notification getNotification(Context context,
					UMessage msg) {
				Notification mNotification;
				switch (msg.builder_id) {
				case 1:
					// After build, contentView is also assigned directly, so the Notification
					// object itself carries the custom layout.
					NotificationCompat.Builder builder =   new NotificationCompat.Builder(context);
					RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), 
							R.layout.notification_view);
					myNotificationView.setTextViewText(R.id.notification_title, msg.title);
					myNotificationView.setTextViewText(R.id.notification_text, msg.text);
					myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
					myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
					builder.setContent(myNotificationView);
					mNotification = builder.build();
					mNotification.contentView = myNotificationView;
					break;
				default:

					mNotification =  super.getNotification(context, msg);
					break;
				}
				return mNotification;
			}
		};

		mPushAgent.setMessageHandler(messageHandler);

		// Custom notification actions are only logged here.
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				Logger.LOG(TAG, ">>>>>>>>>++++++dealWithCustomAction msg.custom ==" + msg.custom);
			}
		};

		mPushAgent.setNotificationClickHandler(notificationClickHandler);
		// enable receives mRegisterCallback, which after registration logs the push status on
		// umengHandler. The push intent service class is set immediately afterwards.
		mPushAgent.enable(mRegisterCallback);
		mPushAgent.setPushIntentServiceClass(PushManagerIntentService.class);

		PushAgent.getInstance(context).onAppStart();

		String device_token = UmengRegistrar.getRegistrationId(context);
		Logger.LOG(TAG, ">>>>>>>>++++++++++++ device_token ==" + device_token);


		// A stored flag asks for a one-time rebuild of push tags and alias, done on its own
		// thread. The flag is cleared only after the reset, every tag add and the alias call have
		// all completed. Any exception skips the clear, so a later create tries again.
		if (UsercommonSharedPreference.getInstance().getNeedForcesetUserUmengTag(context)) {
			Logger.LOG(TAG, ">>>>>>>>++++++++++++ 需要强制设置用户标签和设置用户id ==>>>>>>>>");
			if (IdolUtil.checkNet(context)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							TagManager.Result resetResult = mPushAgent.getTagManager().reset();
							if (resetResult != null) {
								Logger.LOG(TAG,">>>>>>>>++++++++++++++++resetResult ==" + resetResult);
							} else {
								Logger.LOG(TAG,">>>>>>>>++++++++++++++++resetResult == null>>>>>>");
							}

							ArrayList<UserFollow> userFollowArrayList = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
							if (userFollowArrayList != null) {
								Logger.LOG(TAG,">>>>>>>>++++++++userFollowArrayList !=null>>>>>>>>");
								for (int i = 0; i < userFollowArrayList.size(); i++) {
									UserFollow userFollow = userFollowArrayList.get(i);
									// One tag is added per followed star, made of idolstarid_ plus
									// the sid; for example, sid 25 gives idolstarid_25.
									String userFollowTag = "idolstarid_" + userFollow.getStarinfo().getSid();
									Logger.LOG(TAG,">>>>>>>>++++++++userFollowArrayList ==" + userFollowTag);
									mPushAgent.getTagManager().add(userFollowTag);
								}
							}
							// The alias value is the stored user id, registered under the alias
							// type idol_userid.
							mPushAgent.addAlias(UserParamSharedPreference.getInstance().getUserId(context),"idol_userid");
							UsercommonSharedPreference.getInstance().setNeedForcesetUserUmengTag(context, false);
						} catch (Exception e){
							e.printStackTrace();
						}
					}
				}).start();
			}
		} else {
			Logger.LOG(TAG, ">>>>>>>>++++++++++++ 非强制设置用户标签和设置用户id ==>>>>>>>>");
		}


		// A stored flag zeroes all six unread counters together, then clears itself so the reset
		// happens only once.
		if (UsercommonSharedPreference.getInstance().getNeedForcesetNotificationUnreadTag(context)) {
			Logger.LOG(TAG, ">>>>>>>>++++++++++++ 强制清空未阅读数==>>>>>>>>");
			NotificationParam.getInstance().setNotificationsystemUnread(context, 0);
			NotificationParam.getInstance().setNotificationinteractiveReviewUnread(context, 0);
			NotificationParam.getInstance().setNotificationinteractiveReplyUnread(context, 0);
			NotificationParam.getInstance().setNotificationinteractivePraiseUnread(context, 0);
			NotificationParam.getInstance().setNotificationPersonalMsgUnread(context, 0);
			NotificationParam.getInstance().setNotificationTotalUnread(context, 0);
			UsercommonSharedPreference.getInstance().setNeedForcesetNotificationUnreadTag(context, false);
		} else {
			Logger.LOG(TAG, ">>>>>>>>++++++++++++ 非强制清空未阅读数 ==>>>>>>>>");

		}

		handler.sendEmptyMessageDelayed(NEED_SHOW_MARKET_DIALOG, 1000);



		// Both delayed update messages are posted only if there is a connection at create time. A
		// launch from a notification skips the automatic update check but still posts
		// BEGIN_UPDATE_CURRENT_IDOL_DATA_TASK.
		if (IdolUtil.checkNet(context)) {
			if (from != FROM_NOTIFICATION) {
				handler.sendEmptyMessageDelayed(BEGIN_UPDATE_TASK, 2400);
			}
			handler.sendEmptyMessageDelayed(BEGIN_UPDATE_CURRENT_IDOL_DATA_TASK, 2700);



		}



		// The stored time of the last successful SetUserActivity call decides whether to call it
		// again. An empty string means it has never succeeded, so the task starts. A numeric
		// string is compared with now. Null or the text "null" does nothing.
		String initsetUserActivitysysTime = SetUserActivityDataParamSharedPreference.getInstance().getSystemTime(context);
		if (initsetUserActivitysysTime != null && initsetUserActivitysysTime.equalsIgnoreCase("")) {
			Logger.LOG(TAG, ">>>>>>>++++++initsetUserActivitysysTime == null>>>>>>");
			startInitSetUserActivityDataTask();//用户推荐参与活动;
		} else if (initsetUserActivitysysTime != null && !initsetUserActivitysysTime.equalsIgnoreCase("") && !initsetUserActivitysysTime.equalsIgnoreCase("null")) {
			Logger.LOG(TAG, ">>>>>>>++++++initsetUserActivitysysTime != null>>>>>>");
			long currentTime = System.currentTimeMillis();
			long initsetUserActivitysysTimeLon = Long.parseLong(initsetUserActivitysysTime);
			Logger.LOG(TAG, ">>>>>>>++++++startInitSetUserActivityDataTask currentTime ==" + currentTime);
			Logger.LOG(TAG, ">>>>>>>++++++startInitSetUserActivityDataTask initsetUserActivitysysTimeLon ==" + initsetUserActivitysysTimeLon);
			Logger.LOG(TAG, ">>>>>>>++++++startInitSetUserActivityDataTask Math.abs(currentTime - initsetUserActivitysysTimeLon) ==" + Math.abs(currentTime - initsetUserActivitysysTimeLon));
			// INTERVAL_DAY is 86,400,000 ms. For example, with a stored time of 1,000,000 and now
			// at 50,000,000 the gap is 49,000,000, under a day, so no call is made; at 90,000,000
			// the gap is 89,000,000 and the task starts. Math.abs also treats a stored time in the
			// future as recent.
			if (Math.abs(currentTime - initsetUserActivitysysTimeLon) < AlarmManager.INTERVAL_DAY) {
				Logger.LOG(TAG, ">>>>>>>++++++startInitSetUserActivityDataTask请求间隔在二十四小时内>>>>>>");
			} else {
				Logger.LOG(TAG, ">>>>>>>++++++startInitSetUserActivityDataTask请求间隔超过二十四小时>>>>>>");
				startInitSetUserActivityDataTask();
			}
		} else {
			Logger.LOG(TAG, ">>>>>>>++++++initsetUserActivitysysTime error>>>>>>");
		}

		
		


		// Every branch creates the home fragment with the follow list and makes it current; they
		// differ in what else happens. A notification launch opens the system notice screen with
		// from set to 1000 and hides the poster.
		if (from == FROM_NOTIFICATION) {
			Bundle mainFragmentHomePageBundle = new Bundle();  
			mainFragmentHomePageBundle.putParcelableArrayList("userFollowArrayList", userFollowArrayList);
			mainFragmentHomePageMain = MainFragmentMainHomePageMain.newInstance(mainFragmentHomePageBundle);
			fragmentTransaction.add(R.id.center_frame, mainFragmentHomePageMain);
			currentMainFragment = mainFragmentHomePageMain;

			Intent intent1 = new Intent();  
			intent1.setClass(MainFragmentActivity.this, MainNoticeFragmentSystemMain.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle mainNoticeFragmentSystemBundle = new Bundle();
			mainNoticeFragmentSystemBundle.putInt("from", 1000);
			intent1.putExtras(mainNoticeFragmentSystemBundle);
			context.startActivity(intent1);
			pulldoorView.setVisibility(View.INVISIBLE);
		} else if (from == FROM_LOGIN) {
			Bundle mainFragmentHomePageBundle = new Bundle();  
			mainFragmentHomePageBundle.putParcelableArrayList("userFollowArrayList", userFollowArrayList);
			mainFragmentHomePageMain = MainFragmentMainHomePageMain.newInstance(mainFragmentHomePageBundle);
			fragmentTransaction.add(R.id.center_frame, mainFragmentHomePageMain);
			currentMainFragment = mainFragmentHomePageMain;

			// The poster appears only for a local path that is not null, empty or the text "null".
			// Otherwise the poster is hidden and need_show_market_dialog is broadcast.
			String fullPosterPath = FullPosterParam.getInstance(context).getFullPosterLocalPath();
					
			// If the image cache already holds this path, the poster is updated directly. If not,
			// a thumbnail is first decoded from the file and cached under the path, then the
			// poster is updated.
			if (imageManager.contains(fullPosterPath)) {
				if (fullPosterPath != null && !fullPosterPath.equalsIgnoreCase("") && !fullPosterPath.equalsIgnoreCase("null")) {
					pulldoorView.updateFullPoster(fullPosterPath);
					pulldoorView.setVisibility(View.VISIBLE);
					
					
					// The hint image fades from transparent to opaque over 1500 ms and reverses
					// without end, so it keeps pulsing while the poster is shown.
					AlphaAnimation hintImagevAnimation = new AlphaAnimation(0.0f, 1.0f);  
					hintImagevAnimation.setDuration(1500);//设置动画持续时间  
					hintImagevAnimation.setRepeatMode(Animation.REVERSE);  
					hintImagevAnimation.setRepeatCount(AlphaAnimation.INFINITE);  
					hintImageView.startAnimation(hintImagevAnimation);  
				} else {
					Logger.LOG(TAG, ">>>>封面全屏图路径 fullPosterPath == null>>>>");
					pulldoorView.setVisibility(View.INVISIBLE);
					Intent intentBroadcast = new Intent();    
					intentBroadcast.setAction("need_show_market_dialog");   
					context.sendBroadcast(intentBroadcast);
				}
			} else {
				if (fullPosterPath != null && !fullPosterPath.equalsIgnoreCase("") && !fullPosterPath.equalsIgnoreCase("null")) {
					
					Logger.LOG(TAG, ">>>>封面全屏图路径 fullPosterPath == " + fullPosterPath);
					Bitmap bitmap = ThumbnailUtil.getInstance().getThumbnail(fullPosterPath, -1, 921600);
					imageManager.put(fullPosterPath, bitmap);
					pulldoorView.updateFullPoster(fullPosterPath);
					pulldoorView.setVisibility(View.VISIBLE);
					
					
					AlphaAnimation hintImagevAnimation = new AlphaAnimation(0.0f, 1.0f);  
					hintImagevAnimation.setDuration(1500);//设置动画持续时间  
					hintImagevAnimation.setRepeatMode(Animation.REVERSE);  
					hintImagevAnimation.setRepeatCount(AlphaAnimation.INFINITE);  
					hintImageView.startAnimation(hintImagevAnimation);
				} else {
					Logger.LOG(TAG, ">>>>封面全屏图路径 fullPosterPath == null>>>>");
					pulldoorView.setVisibility(View.INVISIBLE);
					Intent intentBroadcast = new Intent();    
					intentBroadcast.setAction("need_show_market_dialog");   
					context.sendBroadcast(intentBroadcast);
				}
			}
		} else if (from == FROM_MY_IDOL) {
			Bundle mainFragmentHomePageBundle = new Bundle();  
			mainFragmentHomePageBundle.putParcelableArrayList("userFollowArrayList", userFollowArrayList);
			mainFragmentHomePageMain = MainFragmentMainHomePageMain.newInstance(mainFragmentHomePageBundle);
			fragmentTransaction.add(R.id.center_frame, mainFragmentHomePageMain);
			currentMainFragment = mainFragmentHomePageMain;

			String fullPosterPath = FullPosterParam.getInstance(context).getFullPosterLocalPath();
					
			if (imageManager.contains(fullPosterPath)) {
				if (fullPosterPath != null && !fullPosterPath.equalsIgnoreCase("") && !fullPosterPath.equalsIgnoreCase("null")) {
					pulldoorView.updateFullPoster(fullPosterPath);
					pulldoorView.setVisibility(View.VISIBLE);
					
					
					AlphaAnimation hintImagevAnimation = new AlphaAnimation(0.0f, 1.0f);  
					hintImagevAnimation.setDuration(1500);//设置动画持续时间  
					hintImagevAnimation.setRepeatMode(Animation.REVERSE);  
					hintImagevAnimation.setRepeatCount(AlphaAnimation.INFINITE);  
					hintImageView.startAnimation(hintImagevAnimation);  
				} else {
					Logger.LOG(TAG, ">>>>封面全屏图路径 fullPosterPath == null>>>>");
					pulldoorView.setVisibility(View.INVISIBLE);
					Intent intentBroadcast = new Intent();    
					intentBroadcast.setAction("need_show_market_dialog");   
					context.sendBroadcast(intentBroadcast);
				}
			} else {
				if (fullPosterPath != null && !fullPosterPath.equalsIgnoreCase("") && !fullPosterPath.equalsIgnoreCase("null")) {
					
					Logger.LOG(TAG, ">>>>封面全屏图路径 fullPosterPath == " + fullPosterPath);
					
					Bitmap bitmap = ThumbnailUtil.getInstance().getThumbnail(fullPosterPath, -1, 921600);
					imageManager.put(fullPosterPath, bitmap);
					pulldoorView.updateFullPoster(fullPosterPath);
					
					pulldoorView.setVisibility(View.VISIBLE);
					
					
					AlphaAnimation hintImagevAnimation = new AlphaAnimation(0.0f, 1.0f);  
					hintImagevAnimation.setDuration(1500);//设置动画持续时间  
					hintImagevAnimation.setRepeatMode(Animation.REVERSE);  
					hintImagevAnimation.setRepeatCount(AlphaAnimation.INFINITE);  
					hintImageView.startAnimation(hintImagevAnimation);  
				} else {
					Logger.LOG(TAG, ">>>>封面全屏图路径 fullPosterPath == null>>>>");
					pulldoorView.setVisibility(View.INVISIBLE);
					Intent intentBroadcast = new Intent();    
					intentBroadcast.setAction("need_show_market_dialog");   
					context.sendBroadcast(intentBroadcast);
				}
			}
		} else if (from == FROM_LIVE_LIST) {
			// A live-list launch opens MainLiveDetail with plan_id as _id and planstarId as
			// starid. This branch reads bundle directly, so it expects the extras to be present.
			StarInfoSingleResponse response = bundle.getParcelable("starInfoSingleResponse");
			if (response != null) {
				Logger.LOG(TAG, ">>>>>>>>从通知栏跳转_行程内页++++++response ==" + response);
			} else {
				Logger.LOG(TAG, ">>>>>>>>从通知栏跳转_行程内页++++++response == null>>>>>");
			}
			Bundle mainFragmentHomePageBundle = new Bundle();  
			mainFragmentHomePageBundle.putParcelableArrayList("userFollowArrayList", userFollowArrayList);
			mainFragmentHomePageMain = MainFragmentMainHomePageMain.newInstance(mainFragmentHomePageBundle);
			fragmentTransaction.add(R.id.center_frame, mainFragmentHomePageMain);
			currentMainFragment = mainFragmentHomePageMain;

			Intent intent1 = new Intent();  
			intent1.setClass(MainFragmentActivity.this, MainLiveDetail.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle mainNoticeFragmentSystemBundle = new Bundle();
			mainNoticeFragmentSystemBundle.putInt("from", 0);
			mainNoticeFragmentSystemBundle.putString("_id", planId);
			mainNoticeFragmentSystemBundle.putInt("starid", planstarId);
			intent1.putExtras(mainNoticeFragmentSystemBundle);
			context.startActivity(intent1);
			pulldoorView.setVisibility(View.INVISIBLE);
		} else if (from == FROM_WEIBO_ONLINE_RECORD) {
			Bundle mainFragmentHomePageBundle = new Bundle();  
			mainFragmentHomePageBundle.putParcelableArrayList("userFollowArrayList", userFollowArrayList);
			mainFragmentHomePageMain = MainFragmentMainHomePageMain.newInstance(mainFragmentHomePageBundle);
			fragmentTransaction.add(R.id.center_frame, mainFragmentHomePageMain);
			currentMainFragment = mainFragmentHomePageMain;

			// A Weibo-record launch opens MainFoundWeiboOnLine for the starid extra and hides the
			// poster.
			Intent intent1 = new Intent();  
			intent1.setClass(MainFragmentActivity.this, MainFoundWeiboOnLine.class);
			intent1.putExtra("starid", starid);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent1);
			pulldoorView.setVisibility(View.INVISIBLE);
		} else {
			// Any other from value, including the -1 used when there are no extras, shows the home
			// page with the same poster logic as the login branch.
			Bundle mainFragmentHomePageBundle = new Bundle();  
			mainFragmentHomePageBundle.putParcelableArrayList("userFollowArrayList", userFollowArrayList);
			mainFragmentHomePageMain = MainFragmentMainHomePageMain.newInstance(mainFragmentHomePageBundle);
			fragmentTransaction.add(R.id.center_frame, mainFragmentHomePageMain);
			currentMainFragment = mainFragmentHomePageMain;

			String fullPosterPath = FullPosterParam.getInstance(context).getFullPosterLocalPath();
					
			if (imageManager.contains(fullPosterPath)) {
				if (fullPosterPath != null && !fullPosterPath.equalsIgnoreCase("") && !fullPosterPath.equalsIgnoreCase("null")) {
					pulldoorView.updateFullPoster(fullPosterPath);
					pulldoorView.setVisibility(View.VISIBLE);
					
					
					AlphaAnimation hintImagevAnimation = new AlphaAnimation(0.0f, 1.0f);  
					hintImagevAnimation.setDuration(1500);//设置动画持续时间  
					hintImagevAnimation.setRepeatMode(Animation.REVERSE);  
					hintImagevAnimation.setRepeatCount(AlphaAnimation.INFINITE);  
					hintImageView.startAnimation(hintImagevAnimation);  
				} else {
					Logger.LOG(TAG, ">>>>封面全屏图路径 fullPosterPath == null>>>>");
					pulldoorView.setVisibility(View.INVISIBLE);
					Intent intentBroadcast = new Intent();    
					intentBroadcast.setAction("need_show_market_dialog");   
					context.sendBroadcast(intentBroadcast);
				}
			} else {
				if (fullPosterPath != null && !fullPosterPath.equalsIgnoreCase("") && !fullPosterPath.equalsIgnoreCase("null")) {
					
					Logger.LOG(TAG, ">>>>封面全屏图路径 fullPosterPath == " + fullPosterPath);
					Bitmap bitmap = ThumbnailUtil.getInstance().getThumbnail(fullPosterPath, -1, 921600);
					imageManager.put(fullPosterPath, bitmap);
					pulldoorView.updateFullPoster(fullPosterPath);
					
					pulldoorView.setVisibility(View.VISIBLE);
					
					
					AlphaAnimation hintImagevAnimation = new AlphaAnimation(0.0f, 1.0f);  
					hintImagevAnimation.setDuration(1500);//设置动画持续时间  
					hintImagevAnimation.setRepeatMode(Animation.REVERSE);  
					hintImagevAnimation.setRepeatCount(AlphaAnimation.INFINITE);  
					hintImageView.startAnimation(hintImagevAnimation);  
				} else {
					Logger.LOG(TAG, ">>>>封面全屏图路径 fullPosterPath == null>>>>");
					pulldoorView.setVisibility(View.INVISIBLE);
					Intent intentBroadcast = new Intent();    
					intentBroadcast.setAction("need_show_market_dialog");   
					context.sendBroadcast(intentBroadcast);
				}
			}
		}



		// Runs on each create. Both an empty stored time and a numeric one post
		// BEGIN_NEW_VERSION_INSTALL and save the current time; only null or the text "null" skips
		// it. The 24-hour comparison changes which message is logged, not what happens.
		String newVersionParamsysTime = NewVersionParamSharedPreference.getInstance().getSystemTime(context);
		if (newVersionParamsysTime != null && newVersionParamsysTime.equalsIgnoreCase("")) {
			Logger.LOG(TAG, ">>>>>>>++++++newVersionParamsysTime == null>>>>>>");
			handler.sendEmptyMessage(BEGIN_NEW_VERSION_INSTALL);
			long currentTime = System.currentTimeMillis();
			Logger.LOG(TAG, ">>>>>>>++++++currentTime ==" + currentTime);
			NewVersionParamSharedPreference.getInstance().setSystemTime(context, String.valueOf(currentTime));
		} else if (newVersionParamsysTime != null && !newVersionParamsysTime.equalsIgnoreCase("") && !newVersionParamsysTime.equalsIgnoreCase("null")) {
			Logger.LOG(TAG, ">>>>>>>++++++newVersionParamsysTime != null>>>>>>");
			long currentTime = System.currentTimeMillis();
			long newVersionParamsysTimeLon = Long.parseLong(newVersionParamsysTime);
			Logger.LOG(TAG, ">>>>>>>++++++begin_new_version_install currentTime ==" + currentTime);
			Logger.LOG(TAG, ">>>>>>>++++++begin_new_version_install newVersionParamsysTimeLon ==" + newVersionParamsysTimeLon);
			Logger.LOG(TAG, ">>>>>>>++++++begin_new_version_install Math.abs(currentTime - initsetUserActivitysysTimeLon) ==" + Math.abs(currentTime - newVersionParamsysTimeLon));
			if (Math.abs(currentTime - newVersionParamsysTimeLon) < AlarmManager.INTERVAL_DAY) {
				Logger.LOG(TAG, ">>>>>>>++++++begin_new_version_install请求间隔在二十四小时内>>>>>>");
				handler.sendEmptyMessage(BEGIN_NEW_VERSION_INSTALL);
				NewVersionParamSharedPreference.getInstance().setSystemTime(context, String.valueOf(currentTime));

			} else {
				Logger.LOG(TAG, ">>>>>>>++++++begin_new_version_install请求间隔超过二十四小时>>>>>>");
				handler.sendEmptyMessage(BEGIN_NEW_VERSION_INSTALL);
				NewVersionParamSharedPreference.getInstance().setSystemTime(context, String.valueOf(currentTime));

			}
		} else {
			Logger.LOG(TAG, ">>>>>>>++++++newVersionParamsysTime error>>>>>>");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Removing setPreIdolIdRunnable ends the one-minute loop that handlerTimer keeps rescheduling.
	 * Unregistering and both dismiss calls share one try block, so an exception in an earlier step
	 * skips the later ones.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>Stop polling service...");
		handlerTimer.removeCallbacks(setPreIdolIdRunnable);

		try {
			if (mainFragmentActivityReceiver != null) {
				context.unregisterReceiver(mainFragmentActivityReceiver);
			}
			if (updateExistDialog != null) {
				updateExistDialog.dismiss();
			}
			if (marketDialog != null) {
				marketDialog.dismiss();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Dispatches on the action string. A receiver registered without a Handler runs onReceive on
	 * the main thread, so each branch can touch views and dialogs directly.
	 */
	class MainFragmentActivityReceiver extends BroadcastReceiver {  
		@Override
		public void onReceive(Context context, Intent intent) {
			// Manual update check from the menu, started only when IdolUtil.checkNet reports a
			// connection.
			if (intent.getAction().equals("begin_update_task")) {
				Logger.LOG(TAG, ">>>>MainFragmentActivityReceiver  执行检查更新>>>>");
				if (IdolUtil.checkNet(context)) {
					startInitClientUpdateDataTask(IDOL_UPDATE_FROM_SLIDEMENU);
				}
			} 
			else if (intent.getAction().equals("show_invitation_dialog")) {
				startInitGetAllActivityTask();
			} 
			else if (intent.getAction().equals("show_update_exist_dialog")) {
				// The translucent layer is shown before the dialog, and the extras supply the
				// description, version name and APK path the dialog needs.
				Logger.LOG(TAG, ">>>>MainFragmentActivityReceiver  存在更新>>>>");

				setTransparentBgVisibility(View.VISIBLE);

				String updateTextDesctiption = intent.getExtras().getString("updateTextDesctiption");

				String versionName = intent.getExtras().getString("versionName");
				String filePath = intent.getExtras().getString("filePath");
				updateExistDialog.setUpdateTextDesctiption(updateTextDesctiption);
				updateExistDialog.setUpdateTextDesctiption(updateTextDesctiption);
				updateExistDialog.setVersionName(versionName);
				updateExistDialog.setFilePath(filePath);
				updateExistDialog.show();
			}
			else if (intent.getAction().equals("show_market_dialog")) {
				// Each time the market dialog is shown, a stored counter goes up by one; for
				// example, 2 becomes 3.
				Logger.LOG(TAG, ">>>>MainFragmentActivityReceiver  应用市场>>>>");

				setTransparentBgVisibility(View.VISIBLE);
				marketDialog.show();

				int markrtParamNum = UsercommonSharedPreference.getInstance().getMarketParamNum(context);
				markrtParamNum++;
				UsercommonSharedPreference.getInstance().setMarketParamNum(context, markrtParamNum);
			}
			else if (intent.getAction().equals("need_alimama_umwall")) {
				Logger.LOG(TAG, ">>>>>>======need_alimama_umwall>>>>>>>");
			}
			else if (intent.getAction().equals("begin_download_update_file")) {
				// Downloads the update APK only on Wi-Fi, named by the name extra plus .apk, into
				// CLIENT_UPDATE_PATH. Progress goes to the handler as message 0. Completion goes
				// as message 1 with the text, version, file path and expected MD5, and
				// doHandlerStuff checks the MD5 before asking for the exist dialog.
				Logger.LOG(TAG, ">>>>>>======begin_download_update_file>>>>>>>");
				Bundle bundle = intent.getExtras();
				String url = bundle.getString("url");
				String name = bundle.getString("name");
				final String updateTextDesctiption = bundle.getString("updateTextDesctiption");
				final String versionName = bundle.getString("versionName");
				final String md5 = bundle.getString("md5");

				if (NetworkUtil.isWifiActive(MainFragmentActivity.this.context)) {
					Logger.LOG(TAG, ">>>>>>>>=====当前为wifi网络环境>>>>>>");
					FileDownloader.getInstance().downloadFile(url, name, ".apk",IdolGlobalConfig.CLIENT_UPDATE_PATH,
							new FileDownloaderInterface() {

						@Override
						public void downloadStart() {
							Logger.LOG(TAG, ">>>>downloadStart==>>>>");
						}

						@Override
						public void downloadProgressUpdate(
								int downloadProgress) {

							Message message = Message.obtain();
							message.what = 0;

							Bundle bundle = new Bundle();

							bundle.putInt("downloadProgress",
									downloadProgress);

							message.setData(bundle);

							handler.sendMessage(message);
						}


						@Override
						public void downloadFinish(String filePath,
								String downloadUrl) {
							// A null path leaves no file to check, so no completion message is
							// sent.
							if (filePath == null) {
								return;
							}
							Message message = Message.obtain();
							message.what = 1;

							Bundle bundle = new Bundle();
							bundle.putString("updateTextDesctiption",updateTextDesctiption);
							bundle.putString("versionName",versionName);
							bundle.putString("filePath",filePath);
							bundle.putString("md5",md5);
							message.setData(bundle);

							handler.sendMessage(message);
						}
					});
				} else {
					Logger.LOG(TAG, ">>>>>>>>=====当前非wifi网络环境>>>>>>");
				}
			}
			else if (intent.getAction().equals("activity_finish")) {
				finish();
			}
			else if (intent.getAction().equalsIgnoreCase("finish_main_fragment_page")) {
				Bundle bundle = intent.getExtras();
				String mainFragmentRandomNumStr = bundle.getString("mainFragmentRandomNum");
				if (!mainFragmentRandomNum.equalsIgnoreCase(mainFragmentRandomNumStr)) {
					finish();
				}
			}
			else if (intent.getAction().equals("main_fragment_activity_personal_page_covercode")) {
				Bundle bundle = intent.getExtras();
				personalPageFrom = bundle.getInt("from");
				personalPagecode = bundle.getInt("personalPagecode");

				Logger.LOG(TAG, ">>>>>======personalPageFrom ==" + personalPageFrom);
				Logger.LOG(TAG, ">>>>===personalPagecode ==" + personalPagecode);
				switch (personalPagecode) {
				case PERSONAL_GUANGYING_PAGE_COVER_CODE:
					Logger.LOG(TAG, ">>>>>>====个人主页_修改光影墙页封面图>>>>");
					break;
				case PERSONAL_GUANGYING_PRAISE_PAGE_COVER_CODE:
					Logger.LOG(TAG, ">>>>>>====个人主页_修改赞过的光影墙页封面图>>>>");
					break;
				case PERSONAL_FOLLOW_PAGE_COVER_CODE:
					Logger.LOG(TAG, ">>>>>>====个人主页_修改关注列表页封面图>>>>");
					break;
				case PERSONAL_FAN_PAGE_COVER_CODE:
					Logger.LOG(TAG, ">>>>>>====个人主页_修改粉丝列表页封面图>>>>");
					break;
				default:
					break;
				}

			}
			else if (intent.getAction().equals("main_fragment_activity_update_camerafilepath")) {
				Bundle bundle = intent.getExtras();
				cameraFilePath = bundle.getString("cameraFilePath");
				Logger.LOG(TAG, ">>>>>======cameraFilePath ==" + cameraFilePath);
			}
			else if (intent.getAction().equals("main_page_change_fragment")) {
				Logger.LOG(TAG, ">>>>>>>++++++++首页切换Fragment>>>>>>>");
				Bundle bundle = intent.getExtras();
				int fragment = bundle.getInt("fragment");
				switch (fragment) {
				case MAIN_FRAGMENT_HOME_PAGE_MAIN_INDEX:
					Logger.LOG(TAG, ">>>>++++++++切换到首页>>>>");
					if (mainFragmentHomePageMain == null) {
						mainFragmentHomePageMain = new MainFragmentMainHomePageMain();
					}
					changeFragmentContent(mainFragmentHomePageMain);
					break;
				case MAIN_FRAGMENT_SQUARE_MAIN_INDEX:
					Logger.LOG(TAG, ">>>>+++++++++切换到广场页>>>>");
					if (mainFragmentSquareMain == null) {
						mainFragmentSquareMain = new MainFragmentMainQuanziMain();
					}
					changeFragmentContent(mainFragmentSquareMain);
					break;
				case MAIN_FRAGMENT_FOUND_MAIN_INDEX:
					Logger.LOG(TAG, ">>>>++++++++切换到发现页>>>>");
					if (mainFragmentFoundMain == null) {
						mainFragmentFoundMain = new MainFragmentMainFoundMain();
					}
					changeFragmentContent(mainFragmentFoundMain);
					break;
				case MAIN_FRAGMENT_MESSAGE_MAIN_INDEX:
					Logger.LOG(TAG, ">>>>+++++++++切换到消息页>>>>");
					if (mainFragmentMessageMain == null) {
						mainFragmentMessageMain = new MainFragmentMainMessageMain();
					}
					changeFragmentContent(mainFragmentMessageMain);
					break;
				case MAIN_FRAGMENT_PERSONAL_MAIN_INDEX:
					Logger.LOG(TAG, ">>>>++++++++切换到我页>>>>");
					if (mainFragmentPersonalMain == null) {
						mainFragmentPersonalMain = MainFragmentMainPersonalMain.newInstance();
					}
					changeFragmentContent(mainFragmentPersonalMain);
					break;

				default:
					break;
				}
			}
		}  
	}
	/**
	 * Both request codes end in the same outputs: a cropped, width-scaled bitmap cached under
	 * uploadPhotoBitmap, hasGetPhoto set to true, and a
	 * personal_fragment_main_update_cover_from_adapter broadcast carrying photoPath. Results other
	 * than RESULT_OK are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.LOG(TAG, ">>>>onActivityResult>>>>");
		Logger.LOG(TAG, ">>>>requestCode ==>>>>" + requestCode);
		Logger.LOG(TAG, ">>>>resultCode ==>>>>" + resultCode);
		switch (requestCode) {
		case REQUEST_CAPTURE_IMAGE:
			if (resultCode == RESULT_OK) {


				if (cameraFilePath != null) {
					photoPath = cameraFilePath;
					try {
						// The photo is decoded at reduced size with the 400, 400 arguments. It is
						// then rotated by its EXIF orientation so it displays upright; a degree of
						// 0 leaves it as it is.
						Bitmap photoBitmap = ThumbnailUtil.getInstance().getThumbnail(photoPath, -1, 400, 400);


						int degree = ExifUtil.getOrientation(photoPath).getOrientation();
						Logger.LOG(TAG, ">>>>>exifRotateDegree>>>>>" + degree);
						Matrix m = new Matrix();
						m.setRotate(degree);
						photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), m, true);


						if (photoBitmap != null) {
							// The target width is 90 dp in pixels: 180 at density 2.0 and 270 at
							// density 3.0. matrixCut with 0 runs first, and its result is scaled
							// to that width.
							int scaleWidth = (int) (90 * density);

							Logger.LOG(TAG, ">>>>scaleWidth ==" + scaleWidth);

							Bitmap uploadBitmap = null;
							uploadBitmap = ImageUtil.matrixScaleWidth(ImageUtil.matrixCut(photoBitmap, 0), scaleWidth);
							int photoWidth = uploadBitmap.getWidth();
							int photoHeight = uploadBitmap.getHeight();

							Logger.LOG(TAG, ">>>>photoWidth ==" + photoWidth);
							Logger.LOG(TAG, ">>>>photoHeight ==" + photoHeight);
							imageManager.put("uploadPhotoBitmap", uploadBitmap);
							hasGetPhoto = true;

							Intent intentBroadcast1 = new Intent();    
							intentBroadcast1.setAction("personal_fragment_main_update_cover_from_adapter");   
							Bundle bundle1 = new Bundle();
							bundle1.putString("photoPath", photoPath);
							intentBroadcast1.putExtras(bundle1);
							context.sendBroadcast(intentBroadcast1);
						}



					} catch (Exception e) {
						e.printStackTrace();
						// An exception while decoding, rotating or scaling is caught and shown as
						// a failure toast, so the activity stays open.
						UIHelper.ToastMessage(context, "图片处理失败");
					}
				}
			}
			break;
		case REQUEST_CHOOSE:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// A returned Uri is converted to a file path and then goes through the same
					// steps as a camera file.
					Uri mImageCaptureUri = data.getData();
					if (mImageCaptureUri != null) {
						photoPath = UriToFilePathUtil.getInstance().convertUriToFilePath(context, mImageCaptureUri);
						Logger.LOG(TAG, ">>>>photoPath ==" + photoPath);

						try {
							Bitmap photoBitmap = ThumbnailUtil.getInstance().getThumbnail(photoPath, -1, 400, 400);

							
							int degree = ExifUtil.getOrientation(photoPath).getOrientation();
							Logger.LOG(TAG, ">>>>>exifRotateDegree>>>>>" + degree);
							Matrix m = new Matrix();
							m.setRotate(degree);
							photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), m, true);

							
							if (photoBitmap != null) {
								int scaleWidth = (int) (90 * density);

								Logger.LOG(TAG, ">>>>scaleWidth ==" + scaleWidth);

								Bitmap uploadBitmap = null;
								uploadBitmap = ImageUtil.matrixScaleWidth(ImageUtil.matrixCut(photoBitmap, 0), scaleWidth);
								int photoWidth = uploadBitmap.getWidth();
								int photoHeight = uploadBitmap.getHeight();

								Logger.LOG(TAG, ">>>>photoWidth ==" + photoWidth);
								Logger.LOG(TAG, ">>>>photoHeight ==" + photoHeight);
								imageManager.put("uploadPhotoBitmap", uploadBitmap);
								hasGetPhoto = true;

								Intent intentBroadcast1 = new Intent();    
								intentBroadcast1.setAction("personal_fragment_main_update_cover_from_adapter");   
								Bundle bundle1 = new Bundle();
								bundle1.putString("photoPath", photoPath);
								intentBroadcast1.putExtras(bundle1);
								context.sendBroadcast(intentBroadcast1);
							}

						} catch (Exception e) {
							e.printStackTrace();
							UIHelper.ToastMessage(context, "图片处理失败");
						}

					} else {
						// Without a Uri, a bitmap may come back in the data extra. It has no file,
						// so the scaled bitmap is saved under
						// INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH with a random suffix, and the
						// saved path becomes photoPath.
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							Bitmap photoBitmap = bundle.getParcelable("data");
							if (photoBitmap != null) {
								int scaleWidth = (int) (90 * density);

								Logger.LOG(TAG, ">>>>scaleWidth ==" + scaleWidth);

								Bitmap uploadBitmap = null;
								uploadBitmap = ImageUtil.matrixScaleWidth(ImageUtil.matrixCut(photoBitmap, 0), scaleWidth);
								int photoWidth = uploadBitmap.getWidth();
								int photoHeight = uploadBitmap.getHeight();

								Logger.LOG(TAG, ">>>>photoWidth ==" + photoWidth);
								Logger.LOG(TAG, ">>>>photoHeight ==" + photoHeight);

								String filePath = BitmapUtil.getInstance(context).saveBitmap("lightwall_photo_path_"+RandomNumUtil.random7(),IdolGlobalConfig.INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH,uploadBitmap);
								photoPath = filePath;

								Logger.LOG(TAG, ">>>>photoPath ==" + photoPath);

								imageManager.put("uploadPhotoBitmap", uploadBitmap);
								hasGetPhoto = true;

								Intent intentBroadcast1 = new Intent();    
								intentBroadcast1.setAction("personal_fragment_main_update_cover_from_adapter");   
								Bundle bundle1 = new Bundle();
								bundle1.putString("photoPath", photoPath);
								intentBroadcast1.putExtras(bundle1);
								context.sendBroadcast(intentBroadcast1);
							}
						}
					}
				} else {
					Logger.LOG(TAG, ">>>>图库 data == null>>>>");
				}
			}
			break;

		default:
			break;
		}

	}
	/**
	 * Shows or hides the translucent layer behind dialogs; the receiver and handler set it to
	 * VISIBLE before showing each dialog.
	 */
	public void setTransparentBgVisibility(int visibility) {
		transparentLinearLayout.setVisibility(visibility);
	}
	/**
	 * Public setter for the same field that the main_fragment_activity_update_camerafilepath
	 * broadcast writes.
	 */
	public void setCameraPhtoPath(String getCameraPhtoPath) {
		this.cameraFilePath = getCameraPhtoPath;
	}
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the main looper.
	 */
	final Handler handlerTimer = new Handler();

	Runnable setPreIdolIdRunnable = new Runnable() {
		@Override
		public void run() {
			// The runnable reschedules itself before doing its work, so an exception in the
			// preference write cannot stop the one-minute cycle.
			handlerTimer.postDelayed(this, 60 * 1000);
			try {
				UsercommonSharedPreference.getInstance().setPreNoticeIdolId(getApplicationContext(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Starts a new thread on each call. Two calls close together both append to
	 * allActivityArrayList.
	 */
	public void startInitGetAllActivityTask() {
		InitGetAllActivityTask getAllActivityTask = new InitGetAllActivityTask();
		getAllActivityTask.start();
	}
	public class InitGetAllActivityTask extends Thread {
		@Override
		public void run() {

			ActivityAllRequest activityAllRequest = new ActivityAllRequest.Builder()
			.create();

			// For a non-empty list, the callback appends every entry and then, one second later,
			// lets the handler pick an invitation. A null or empty result, or an error, posts
			// nothing.
			restHttpUtil.request(activityAllRequest,
					new ResponseListener<ActivityAllResponse>() {
				@Override
				public void onComplete(ActivityAllResponse response) {
					if (response != null && response.list != null && response.list.length> 0) {

						ActivityToPromote[] activityToPromotes = response.list;
						for (int i = 0; i < activityToPromotes.length; i++) {
							allActivityArrayList.add(activityToPromotes[i]);
						}

						handler.sendEmptyMessageDelayed(GET_ALL_ACTIVITY_FINISH, 1000);
					}
				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>获取所有活动接口调用失败，返回错误码 >>>>");
				}
			});

		}
	}
	/**
	 * Starts the SetUserActivity request on a new thread. onCreate calls it when the daily check
	 * allows.
	 */
	public void startInitSetUserActivityDataTask() {
		Logger.LOG(context, ">>>>startInitSetUserActivityDataTask>>>>>>>>>>>>>");
		InitSetUserActivityDataTask initSetUserActivityDataTask = new InitSetUserActivityDataTask();
		initSetUserActivityDataTask.start();
	}
	class InitSetUserActivityDataTask extends Thread {
		public InitSetUserActivityDataTask() {
		}
		@Override
		public void run() {

			/*Request parameters*/
			String channel_id = IdolUtil.getChanelId(context.getApplicationContext());
			// Channel, IMEI and MAC are read and logged, but the request itself is built with no
			// arguments.
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			Logger.LOG(TAG, ">>>>>channelId ==" + channel_id);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);

			SetUserActivityRequest setUserActivityRequest = new SetUserActivityRequest.Builder()
			.create();

			restHttpUtil.request(setUserActivityRequest,
					new ResponseListener<SetUserActivityResponse>() {
				@Override
				public void onComplete(SetUserActivityResponse response) {
					if (response != null) {
						Logger.LOG(TAG, ">>>>>>SetUserActivityResponse != null &&" + response.toString());
						// The time is saved only when ok equals "1". Any other result leaves the
						// old time in place, so a later create tries again once the daily check
						// allows.
						if (response.ok != null && response.ok.equalsIgnoreCase("1")) {
							Logger.LOG(TAG, ">>>>>>response.ok != null>>>>>>");

							//记录本次请求的时间
							long currentTime = System.currentTimeMillis();
							Logger.LOG(TAG, ">>>>>>currentTime ==" + currentTime);

							SetUserActivityDataParamSharedPreference.getInstance().setSystemTime(context, String.valueOf(currentTime));

						} else {
							Logger.LOG(TAG, ">>>>>>response.ok == null>>>>>>");
						}

					} else {
						Logger.LOG(TAG, ">>>>>>SetUserActivityResponse == null>>>>>>");
					}
				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>onRestException ==" + e.toString());
				}
			});
		}
	}
	/**
	 * Runs StarInfoSingleRequest for one star id on a new thread. The response fields are only
	 * logged.
	 */
	public void startInitStarInfoSingleDataTask(int starid) {
		Logger.LOG(context, ">>>>startInitStarInfoSingleDataTask>>>>>>>>>>>>>");
		InitStarInfoSingleDataTask initStarInfoSingleDataTask = new InitStarInfoSingleDataTask(starid);
		initStarInfoSingleDataTask.start();
	}
	class InitStarInfoSingleDataTask extends Thread {
		private int starid;
		public int getStarid() {
			return starid;
		}
		public void setStarid(int starid) {
			this.starid = starid;
		}
		public InitStarInfoSingleDataTask(int starid) {
			this.starid = starid;
		}
		@Override
		public void run() {

			/*Request parameters*/
			String channel_id = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			Logger.LOG(TAG, ">>>>>channelId ==" + channel_id);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);


			// The request carries the channel, IMEI, MAC and the star id this thread was built
			// with.
			StarInfoSingleRequest starInfoSingleRequest = new StarInfoSingleRequest.Builder(
					channel_id,
					imei,
					mac,
					starid)
			.create();

			restHttpUtil.request(starInfoSingleRequest,
					new ResponseListener<StarInfoSingleResponse>() {
				@Override
				public void onComplete(StarInfoSingleResponse response) {

					if (response != null) {

						Logger.LOG(TAG, ">>>>>>StarInfoSingleResponse != null &&" + response.toString());
						int sid = response.sid;
						String _id = response._id;
						String name = response.name;
						String screen_name = response.screen_name;
						String gif_img = response.gif_img;
						String dongtai_img = response.dongtai_img;
						String logo_img = response.logo_img;
						String full_img = response.full_img;
						int area_type = response.area_type;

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
				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>++++++onRestException ==" + e.toString());

				}
			});
		}
	}
	/**
	 * Replaces initClientUpdateDataTask with a new thread for the given mode:
	 * IDOL_UPDATE_FROM_START from the handler or IDOL_UPDATE_FROM_SLIDEMENU from the receiver.
	 */
	public void startInitClientUpdateDataTask(int updateModeFrom) {
		Logger.LOG(context, ">>>>startInitClientUpdateDataTask>>>>>>>>>>>>>");
		initClientUpdateDataTask = new InitClientUpdateDataTask(updateModeFrom);
		initClientUpdateDataTask.start();
	}
	/**
	 * Fetches the server's latest client version for this channel and routes the result by the
	 * updateMode fixed when the thread was built.
	 */
	class InitClientUpdateDataTask extends Thread {
		private int updateMode;
		public InitClientUpdateDataTask(int updateMode) {
			this.updateMode = updateMode;
		}
		@Override
		public void run() {

			/*Request parameters*/
			String channel_id = IdolUtil.getChanelId(context.getApplicationContext());

			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			Logger.LOG(TAG, ">>>>>++++++channelId ==" + channel_id);
			Logger.LOG(TAG, ">>>>>++++++imei ==" + imei);
			Logger.LOG(TAG, ">>>>>++++++mac ==" + mac);


			ClientUpdateRequest clientUpdateRequest = new ClientUpdateRequest.Builder(
					channel_id
			)
			.create();

			restHttpUtil.request(clientUpdateRequest,
					new ResponseListener<ClientUpdateResponse>() {
				@Override
				public void onComplete(ClientUpdateResponse response) {

					if (response != null) {

						Logger.LOG(TAG, ">>>>>>ClientUpdateResponse != null &&" + response.toString());
						final String url = response.url;
						final String versionCode = response.version_code;
						final String version = response.version;
						final String desc = response.desc;
						final String md5 = response.md5;
						final int force_update = response.force_update;

						Logger.LOG(TAG, ">>>>url ==" + url);
						Logger.LOG(TAG, ">>>>versionCode ==" + versionCode);
						Logger.LOG(TAG, ">>>>version ==" + version);
						Logger.LOG(TAG, ">>>>desc ==" + desc);
						// The local APK name is the decimal hashCode of the download URL.
						// String.hashCode returns an int, which can be negative, giving a name
						// such as -12345.apk.
						Logger.LOG(TAG, ">>>>name ==" + url.toString().hashCode());
						Logger.LOG(TAG, ">>>>md5 ==" + md5);
						Logger.LOG(TAG, ">>>>force_update ==" + force_update);

						// Automatic checks act only when force_update is 1. If an APK with the
						// expected MD5 is already in CLIENT_UPDATE_PATH and the server code is
						// newer, the exist dialog is requested at once. Otherwise any old file is
						// deleted and the result is passed to the handler, which starts a
						// download.
						if (InitClientUpdateDataTask.this.updateMode == IDOL_UPDATE_FROM_START) {
							if (force_update == 1) {
								Logger.LOG(TAG, ">>>>强制升级>>>>");


								//检测本地是否已经下载好了安装包了
								File file = new File(IdolGlobalConfig.CLIENT_UPDATE_PATH,
										url.toString().hashCode()+ ".apk");
								// getFileMD5 is compared with the server md5 ignoring case; a null
								// result counts as no usable download.
								String downloadedFileMD5 = FileUtil.getInstance().getFileMD5(file);

								if ((downloadedFileMD5 != null) && (downloadedFileMD5.equalsIgnoreCase(md5))) {
									Logger.LOG(TAG, ">>>>已下载升级安装包>>>>");

									String filePath = null;
									if (file != null && file.isFile()) {
										filePath = file.getAbsolutePath();
										Logger.LOG(TAG, ">>>>>>====filePath ==" + filePath);
									}

									// versionCode arrives as a string and is parsed here. A value
									// that is not a number throws NumberFormatException inside
									// this callback.
									if (isUpdate(Integer.parseInt(versionCode))) {
										Logger.LOG(TAG, ">>>>>>+++++++【当前版本需要更新】>>>>");


										Intent intentBroadcast = new Intent();    
										intentBroadcast.setAction("show_update_exist_dialog");   
										Bundle bundle = new Bundle();
										// The server description uses || as a line separator; for
										// example, "a||b" is shown as two lines.
										bundle.putString("updateTextDesctiption", desc.replace("||", "\n"));
										bundle.putString("filePath", file.getAbsolutePath());
										bundle.putString("versionName", version);
										intentBroadcast.putExtras(bundle);
										context.sendBroadcast(intentBroadcast);

									} else {
										Logger.LOG(TAG, ">>>>>>++++++【当前版本不需要更新】>>>>");
									}
								} else {
									Logger.LOG(TAG, ">>>>没有下载升级安装包>>>>");
									//删除过期版本
									try {
										// A file whose MD5 did not match is removed before the
										// download, so the new APK is not mixed up with it.
										if (file != null) {
											if (file.exists()) {
												file.delete();
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

									// Six keys are shared with doHandlerStuff: versionCode is
									// parsed there for isUpdate, and the other five become extras
									// of begin_download_update_file.
									updateHashMap.put("url", url);
									updateHashMap.put("name", url.toString().hashCode() + "");
									updateHashMap.put("updateTextDesctiption", desc.replace("||", "\n"));
									updateHashMap.put("versionName", version);
									updateHashMap.put("md5", md5);
									updateHashMap.put("versionCode", versionCode);
									handler.sendEmptyMessage(IDOL_UPDATE_FROM_START);

								}


							} else {
								Logger.LOG(TAG, ">>>>非强制升级>>>>");
							}

						} else if (InitClientUpdateDataTask.this.updateMode == IDOL_UPDATE_FROM_SLIDEMENU) {
							Logger.LOG(TAG, ">>>>侧滑菜单栏手动升级>>>>");

							updateHashMap.put("url", url);
							updateHashMap.put("name", url.toString().hashCode() + "");
							updateHashMap.put("updateTextDesctiption", desc.replace("||", "\n"));
							updateHashMap.put("versionName", version);
							updateHashMap.put("md5", md5);
							updateHashMap.put("versionCode", versionCode);
							handler.sendEmptyMessage(IDOL_UPDATE_FROM_SLIDEMENU);
						}

					} else {
						Logger.LOG(TAG, ">>>>>>ClientUpdateResponse == null");
					}
				}

				@Override
				public void onRestException(RestException e) {

					Logger.LOG(TAG, ">>>>>>RestException ==" + e.toString());

				}
			});
		}
	}
	/**
	 * Parses the installed version code as an int and compares. For example, server 105 against
	 * local 104 gives true, while equal codes give false.
	 */
	private boolean isUpdate(int serviceCode) {
		int localCode = Integer.parseInt(IdolUtil.getVersionCode(context));
		return serviceCode > localCode;
	}
	/**
	 * Does nothing when the target is already current. Otherwise it hides the current fragment and
	 * either adds the target to the center frame on first use or shows it again, so each tab keeps
	 * its views. currentMainFragment is updated right after the commit is queued.
	 */
	public void changeFragmentContent(Fragment toFragment) {
		if (currentMainFragment != toFragment) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			if (!toFragment.isAdded()) {                    // 先判断是否被add过
				fragmentTransaction.hide(currentMainFragment).add(R.id.center_frame, toFragment).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				fragmentTransaction.hide(currentMainFragment).show(toFragment).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
			}
			currentMainFragment = toFragment;
		}

	}

	/**
	 * Back is consumed and handed to IdolUtil.doubleClickToExit. Menu is consumed with no action.
	 * Every other key goes to the default handling, and its result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			IdolUtil.doubleClickToExit(this);
			break;
		case KeyEvent.KEYCODE_MENU: {

			break;
		}
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}


	/**
	 * Logs the push agent's package name, enabled and registered state, and device token.
	 */
	private void updateUmengstatus(){
		Logger.LOG(TAG, ">>>>>>>++++++updateUmengstatus pkgName ==" + getApplicationContext().getPackageName());
		Logger.LOG(TAG, ">>>>>>>++++++updateUmengstatus enabled ==" + mPushAgent.isEnabled());
		Logger.LOG(TAG, ">>>>>>>++++++updateUmengstatus isRegistered ==" + mPushAgent.isRegistered());
		Logger.LOG(TAG, ">>>>>>>++++++updateUmengstatus DeviceToken ==" + mPushAgent.getRegistrationId());
	}

	public Handler umengHandler = new Handler();
	/**
	 * The callback does not log directly; it posts updateUmengstatus to umengHandler, which was
	 * created on the main thread.
	 */
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
		@Override
		public void onRegistered(String registrationId) {
			umengHandler.post(new Runnable() {
				@Override
				public void run() {
					updateUmengstatus();
				}
			});
		}
	};

	/**
	 * Handler built on WeakReferenceHandler that passes each message, with the activity given at
	 * construction, to doHandlerStuff. Because the class is static, it holds no implicit outer
	 * reference of its own.
	 */
	private static class myHandler extends WeakReferenceHandler<MainFragmentActivity> {

		public myHandler(MainFragmentActivity mainFragmentActivity){
			super(mainFragmentActivity);
		}

		@Override
		public void handleMessage(MainFragmentActivity mainFragmentActivity, Message msg) {
			mainFragmentActivity.doHandlerStuff(msg);
		}
	}

	/**
	 * Every delayed message from onCreate, every download callback and the update task all go
	 * through this handler. It is created on the main thread during construction, so
	 * doHandlerStuff runs there.
	 */
	myHandler handler = new myHandler(this);

	/**
	 * Central dispatcher for handler messages. Several cases chain into others by posting new
	 * messages, for example download finished, then MD5 check, then a broadcast or the install
	 * dialog.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		// Progress of the update download is only logged.
		case 0:
			Logger.LOG(TAG, ">>>>>>======FILE_DOWNLOADING>>>>>>>");

			int downloadProgress = msg.getData().getInt("downloadProgress");

			Logger.LOG(TAG, ">>>>downloadProgressUpdate downloadProgress==>>>>" + downloadProgress);
			break;
		case 1:
			Logger.LOG(TAG, ">>>>>>======FILE_DOWNLOADED>>>>>>>");

			Bundle bundle = msg.getData();
			String _updateTextDesctiption = bundle.getString("updateTextDesctiption");
			String _versionName = bundle.getString("versionName");
			String _filePath = bundle.getString("filePath");
			String _md5 = bundle.getString("md5");


			// The file's MD5 must equal the md5 passed on from the server before
			// show_update_exist_dialog is broadcast. On a mismatch nothing is shown and the file
			// stays on disk.
			File file = new File(_filePath);
			Logger.LOG(TAG, ">>>>>>>++++++++====filePath == " + _filePath);
			Logger.LOG(TAG, ">>>>>>>++++++++====md5 == " + _md5);
			Logger.LOG(TAG, ">>>>>>>++++++++====file.length == " + file.length());
			String downloadFileMD5 = FileUtil.getInstance().getFileMD5(file);
			Logger.LOG(TAG, ">>>>>>>++++++++====fileMd5 == " + downloadFileMD5);
			if (downloadFileMD5 != null && downloadFileMD5.equalsIgnoreCase(_md5)) {
				Logger.LOG(TAG, ">>>>>>>++++++++====md5校验一致，执行安装操作>>>>>>");
				Intent intentBroadcast = new Intent();    
				intentBroadcast.setAction("show_update_exist_dialog");   
				Bundle newBundle = new Bundle();
				newBundle.putString("updateTextDesctiption", _updateTextDesctiption);
				newBundle.putString("filePath", _filePath);
				newBundle.putString("versionName", _versionName);
				intentBroadcast.putExtras(newBundle);
				context.sendBroadcast(intentBroadcast);
			} else {
				Logger.LOG(TAG, ">>>>>>>++++++++====md5校验失败>>>>>>");

			}




			break;


		case IDOL_UPDATE_FROM_START:
		case IDOL_UPDATE_FROM_SLIDEMENU:
			// Only a server versionCode above the installed one starts the download. Both modes
			// use the same broadcast, so the receiver's Wi-Fi check applies to both.
			if (isUpdate(Integer.parseInt(updateHashMap.get("versionCode")))) {
				Intent downloadIntent = new Intent("begin_download_update_file");
				for (String key : new String[] {"url", "name", "updateTextDesctiption", "versionName", "md5"}) {
					downloadIntent.putExtra(key, updateHashMap.get(key));
				}
				context.sendBroadcast(downloadIntent);
			}
			break;
		// Posted 2.4 s into onCreate when online and not launched from a notification.
		case BEGIN_UPDATE_TASK:
			startInitClientUpdateDataTask(IDOL_UPDATE_FROM_START);
			break;
		case GET_ALL_ACTIVITY_FINISH:


			// Picks the first promoted activity whose open value is 1 and whose star the user
			// follows. The dialog is shown, and the new id stored, only when its action_id differs
			// from the stored one, so each activity is offered once. The break ends the scan at
			// the first match whether or not the dialog appeared.
			for (int i = 0; i < allActivityArrayList.size(); i++) {
				if (allActivityArrayList.get(i).getOpen() == 1) {
					if (isFollowStar(allActivityArrayList.get(i).getStarid())) {
						//执行邀请弹出框
						page_url = allActivityArrayList.get(i).getPage_url();
						title = allActivityArrayList.get(i).getTitle();
						action_id = allActivityArrayList.get(i).getAction_id();
						slogan = allActivityArrayList.get(i).getSlogan();
						Logger.LOG(TAG, ">>>>>>+++++活动的slogan和活动title>>>>>>" + slogan + "++" + title);
						invitationDialog.setPage_url(page_url);
						invitationDialog.setTitle(title);
						invitationDialog.setSlogan(slogan);
						//从服务器返回数据中解析action_id，跟本地数据对比，不相等是执行下面几步
						if (UsercommonSharedPreference.getInstance().getPreActivityId(context) != action_id) {
							invitationDialog.show();
							//更新本地保存的action_id
							UsercommonSharedPreference.getInstance().setPreActivityId(context, action_id);
						}
						break;
					}
				}
			}
			break;
		// Progress of the app download is only logged.
		case NEW_VERSION_FILE_DOWNLOADING:
			Logger.LOG(TAG, ">>>>>>++++++正在下载新版爱豆App>>>>>>");
			int downloadProgress1 = msg.getData().getInt("downloadProgress");

			Logger.LOG(TAG, ">>>>>>++++++downloadProgress ==" + downloadProgress1);
			break;
		case NEW_VERSION_FILE_DOWNLOADED:
			Logger.LOG(TAG, ">>>>>>++++++已下载新版爱豆App>>>>>>");
			// The install dialog is requested only when the file exists and its MD5 matches the
			// md5 stored in NewVersionParamSharedPreference.
			String filePath = msg.getData().getString("filePath");

			File file3 = new File(filePath);

			Logger.LOG(TAG, ">>>>>>++++++filePath ==" + filePath);
			if ((file3 != null) && file3.exists()) {
				Logger.LOG(TAG, ">>>>>>>++++++爱豆APP安装包已下载>>>>>>");
				String fileMd5 = FileUtil.getInstance().getFileMD5(file3);
				Logger.LOG(TAG, ">>>>>>fileMd5 ==" + fileMd5);
				Logger.LOG(TAG, ">>>>>>newVersionMd5 md5 ==" + NewVersionParamSharedPreference.getInstance().getVersionMd5(context));
				if ((fileMd5 != null) && (fileMd5.equalsIgnoreCase(NewVersionParamSharedPreference.getInstance().getVersionMd5(context)))) {
					Logger.LOG(TAG, ">>>>>>>++++++fileMd5校验正确>>>>>>");

					Message msg2 = Message.obtain();
					msg2.what = BEGIN_NEW_VERSION_INSTALL_DIALOG;
					Bundle bundle2 = new Bundle();

					bundle2.putString("filepath", file3.getAbsolutePath());
					msg2.setData(bundle2);

					handler.sendMessage(msg2);
				} else {
					Logger.LOG(TAG, ">>>>>>>++++++fileMd5校验错误>>>>>>");
				}
			} else {
				Logger.LOG(TAG, ">>>>>>>++++++爱豆APP安装包没有下载>>>>>>");
			}

			break;

		// If the package named in this call is installed, the launch dialog is shown. Otherwise
		// the APK named from the stored URL's hashCode is looked for in CLIENT_UPDATE_PATH. A
		// matching MD5 leads to the install dialog. A mismatch deletes the file and clears the
		// download intercept. A missing file is downloaded on Wi-Fi only.
		case BEGIN_NEW_VERSION_INSTALL:
			Logger.LOG(TAG, ">>>>++++++++执行安装新版本>>>>");
			boolean flagBoolean = IdolAppUtil.getInstance().appIsInstalled(context, "com.ixrivex.android");
			if (flagBoolean) {
				Logger.LOG(TAG, ">>>>>>>++++++爱豆APP已安装>>>>>>");

				//弹出启动框
				handler.sendEmptyMessage(BEGIN_NEW_VERSION_LAUNCH_DIALOG);
			} else {
				Logger.LOG(TAG, ">>>>>>>++++++爱豆APP没有安装>>>>>>");

				String url = NewVersionParamSharedPreference.getInstance().getVersionUrl(context);
				String name = NewVersionParamSharedPreference.getInstance().getVersionUrl(context).toString().hashCode() + "";
				Logger.LOG(TAG, ">>>>>>++++++downloadUrl ==" + url);
				Logger.LOG(TAG, ">>>>>>++++++downloadFileName ==" + name);
				//apk下载完成后存放在本地的路径
				File fileToDownload = new File(IdolGlobalConfig.CLIENT_UPDATE_PATH,
						NewVersionParamSharedPreference.getInstance().getVersionUrl(context).toString().hashCode() + ".apk");
				if (fileToDownload != null) {
					Logger.LOG(TAG, ">>>>>>++++++fileToDownload filepath ==" + fileToDownload.getAbsolutePath());
				}
				// The same MD5 rule as the download-finished case decides between the install
				// dialog and deleting the file.
				if ((fileToDownload != null) && fileToDownload.exists()) {
					Logger.LOG(TAG, ">>>>>>>++++++爱豆APP安装包已下载>>>>>>");
					String fileMd5 = FileUtil.getInstance().getFileMD5(fileToDownload);
					Logger.LOG(TAG, ">>>>>>fileMd5 ==" + fileMd5);
					Logger.LOG(TAG, ">>>>>>newVersionMd5 md5 ==" + NewVersionParamSharedPreference.getInstance().getVersionMd5(context));
					if ((fileMd5 != null) && (fileMd5.equalsIgnoreCase(NewVersionParamSharedPreference.getInstance().getVersionMd5(context)))) {
						Logger.LOG(TAG, ">>>>>>>++++++fileMd5校验正确>>>>>>");

						Message msg3 = Message.obtain();
						msg3.what = BEGIN_NEW_VERSION_INSTALL_DIALOG;
						Bundle bundle3 = new Bundle();

						bundle3.putString("filepath", fileToDownload.getAbsolutePath());
						msg3.setData(bundle3);

						handler.sendMessage(msg3);
					} else {
						Logger.LOG(TAG, ">>>>>>>++++++fileMd5校验错误>>>>>>");
						//删除过期版本
						try {
							if (fileToDownload != null) {
								if (fileToDownload.exists()) {
									Logger.LOG(TAG, ">>>>>>>>>=====+++++fileToDownload delete>>>>>>");

									fileToDownload.delete();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						FileDownloader.getInstance().setInterceptDownload(false);
					}
				} else {
					Logger.LOG(TAG, ">>>>>>>++++++爱豆APP安装包没有下载>>>>>>");
					// On Wi-Fi, any leftover file is deleted and the intercept cleared before the
					// download starts. Progress and completion return as
					// NEW_VERSION_FILE_DOWNLOADING and NEW_VERSION_FILE_DOWNLOADED.
					boolean isWifi = NetworkUtil.isWifiActive(context);
					if (isWifi) {
						Logger.LOG(TAG, ">>>>>>>>=====当前为wifi网络环境>>>>>>");
						//删除过期版本
						try {
							if (fileToDownload != null) {
								if (fileToDownload.exists()) {
									Logger.LOG(TAG, ">>>>>>>>>=====+++++fileToDownload delete>>>>>>");

									fileToDownload.delete();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						FileDownloader.getInstance().setInterceptDownload(false);
						FileDownloader.getInstance().downloadFile(url, name, ".apk",IdolGlobalConfig.CLIENT_UPDATE_PATH,
								new FileDownloaderInterface() {

							@Override
							public void downloadStart() {
								Logger.LOG(TAG, ">>>>++++++downloadStart==>>>>");
							}

							@Override
							public void downloadProgressUpdate(
									int downloadProgress) {

								Message message = Message.obtain();
								message.what = NEW_VERSION_FILE_DOWNLOADING;

								Bundle bundle = new Bundle();
								bundle.putInt("downloadProgress",
										downloadProgress);

								message.setData(bundle);

								handler.sendMessage(message);
							}


							@Override
							public void downloadFinish(String filePath,
									String downloadUrl) {
								// A null path leaves nothing to verify, so no completion message
								// is posted.
								if (filePath == null) {
									return;
								}
								Message message = Message.obtain();
								message.what = NEW_VERSION_FILE_DOWNLOADED;
								Bundle bundle = new Bundle();

								bundle.putString("filePath",
										filePath);

								message.setData(bundle);


								handler.sendMessage(message);
							}
						});
					} else {
						Logger.LOG(TAG, ">>>>>>>>=====当前非wifi网络环境>>>>>>");
					}

				}
			}
			break;
		// Shows newVersionDialog over the translucent layer.
		case BEGIN_NEW_VERSION_LAUNCH_DIALOG: 
			Logger.LOG(TAG, ">>>>>>++++++显示启动爱豆App对话框>>>>>>");
			setTransparentBgVisibility(View.VISIBLE);
			newVersionDialog.show();
			break;
		// The path arrives under the lowercase key filepath, set by the two cases that post this
		// message.
		case BEGIN_NEW_VERSION_INSTALL_DIALOG: 
			Logger.LOG(TAG, ">>>>>>++++++显示安装爱豆App对话框>>>>>>");
			String filepath1 = msg.getData().getString("filepath");
			
			Logger.LOG(TAG, ">>>>>>++++++filepath ==" + filepath1);
			setTransparentBgVisibility(View.VISIBLE);
			needNewVersionDialog.setFilepath(filepath1);
			needNewVersionDialog.show();
			break;
		// Broadcasts need_show_market_dialog, one second into onCreate.
		case NEED_SHOW_MARKET_DIALOG: 
			Logger.LOG(TAG, ">>>>>>++++++显示用户反馈>>>>>>");
			Intent intentBroadcast = new Intent();    
			intentBroadcast.setAction("need_show_market_dialog");   
			context.sendBroadcast(intentBroadcast);
			break;
		// Asks the personal-message side to connect to PERSONAL_MESSAGE_URL. Because it is sent at
		// 100 ms, it goes out before the auth instruction.
		case PERSONAL_MESSAGE_CONNECT_TO_URL: 
			Intent connectToURLIntent =new Intent();
			Bundle connectToURLDataBundle = new Bundle();
			connectToURLDataBundle.putString("instruction", "chat_event_connect_url");
			connectToURLDataBundle.putString("userPersonalMessageUrl", URLHelper.PERSONAL_MESSAGE_URL);
			connectToURLIntent.putExtras(connectToURLDataBundle);
			connectToURLIntent.setAction("personal_message_instruction");
			context.sendBroadcast(connectToURLIntent);

			break;
		// Sends the auth instruction with authMode 0, 80 ms after the connect instruction.
		case PERSONAL_MESSAGE_AUTH: 
			Intent authURLIntent =new Intent();
			Bundle authURLDataBundle = new Bundle();
			authURLDataBundle.putString("instruction", "auth");
			authURLDataBundle.putInt("authMode", 0);
			authURLIntent.putExtras(authURLDataBundle);
			authURLIntent.setAction("personal_message_instruction");
			context.sendBroadcast(authURLIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 查询用户的关注列表中是否有将要推荐的明星
	 */
	private boolean isFollowStar(int sid) {
		// Scans the stored follow list for a matching sid and returns at the first match; an empty
		// list gives false.
		ArrayList<UserFollow> userFollowArrayList = UserFollowParamSharedPreference.getInstance().getUserFollow(context);

		for (int i = 0; i < userFollowArrayList.size(); i++) {
			if (userFollowArrayList.get(i).getStarinfo().getSid() == sid) {
				return true;
			}
		}
		return false;
	}
}
