/*
 * Shows a star's editing profile screen: onCreate reads the star id from the launching intent,
 * wires the title bar, publish button and error view, puts the page into its loading state and,
 * when the network check passes, starts a background thread that requests the profile. The request
 * callbacks only store the response in a field and post a message code to the handler, so every
 * view change that follows a request result happens in doHandlerStuff, which switches the page
 * between its loading, content and error states. On success it fills the header, shows one of four
 * progress rings chosen by title level, and builds three fragments behind a ViewPager with
 * matching scrollable tabs. A broadcast receiver registered in onCreate and unregistered in
 * onDestroy reacts to a finished publish and to a request to close.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanEditProfileRequest;
import com.ixrivex.android.apis.StarPlanEditProfileResponse;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.CircleProgressLevel1;
import com.ixrivex.android.util.view.CircleProgressLevel2;
import com.ixrivex.android.util.view.CircleProgressLevel3;
import com.ixrivex.android.util.view.CircleProgressLevel4;
import com.ixrivex.android.util.view.ScrollableTabView;
import com.ixrivex.android.util.view.ScrollingTabsAdapter;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * 日程编辑
 */
public class MainPlanStarEditFragmentActivity extends BaseFragmentActivity {
	
	
	private static final String TAG = "MainPlanStarEditFragmentActivity";
	/**
	 * Set to this in onCreate; listeners, the handler code and the request thread all read it, so
	 * nothing that uses it may run before onCreate.
	 */
	private Context context;
	private ImageManager imageManager;
	private RestHttpUtil restHttpUtil;

	private RelativeLayout titleBarRelativeLayout;
	private LinearLayout actionbarReturnLinearLayout;
	private TextView returnTextView;
	private TextView titleTextView;
	private LinearLayout actionbarNotificationLinearLayout;
	private TextView notificationTextView;
	
	
	/**
	 * Screen size in pixels, filled from the default display in onCreate together with the density
	 * below.
	 */
	private int deviceWidth = 0;//设备宽度
	private int deviceHeight = 0;//设备高度
	private float density;//逻辑密度
	
	/**
	 * Page index selected when the adapter is installed; 0 is the publish fragment, the first one
	 * added to pagerItemList.
	 */
	private  static final int DEFAULT_SELECTED = 0;//默认选择项是第一项
	/**
	 * Passed to onStartProcessing of whichever level ring is made visible.
	 */
	public static final int CIRCLE_PROCESS_DEFAULT_TIME = 6000;//默认6秒
	
	
	/**
	 * Header views; the loading, content and error states each set the visibility of all of these
	 * together.
	 */
	private RelativeLayout userheadRelativeLayout;
	private CircleProgressLevel1 userTitlecircleLevel1CircleProgress;
	private CircleProgressLevel2 userTitlecircleLevel2CircleProgress;
	private CircleProgressLevel3 userTitlecircleLevel3CircleProgress;
	private CircleProgressLevel4 userTitlecircleLevel4CircleProgress;
	private ImageView userheadImageView;
	private TextView userNameTextView;
	private LinearLayout userProfileLinearLayout;
	private ImageView userEditorTitleImageView;
	private TextView userEditorTitleTextView;
	private ImageView userEditorBadgeImageView;
	private TextView userEditorBadgeTextView;
	private LinearLayout usercenterLinearLayout;
	private RelativeLayout userProfileRelativeLayout;
	
	private RelativeLayout viewpagerTitleRelativeLayout;
	private RelativeLayout scrollabletabviewBottomRelativeLayout;
	/**
	 * Tab strip bound to viewPager in initScrollableTabs; its adapter is rebuilt from
	 * dataArrayList each time that method runs.
	 */
	private ScrollableTabView scrollableTabview ;
	private ScrollingTabsAdapter scrollingTabsAdapter;
	
	/**
	 * The publish button is shown only in the content state; tapping it opens either the
	 * notification screen or the news list.
	 */
	private LinearLayout publishLinearLayout;
	/**
	 * Error view with tip image and text; it doubles as the retry button, since its click listener
	 * restarts the request.
	 */
	private LinearLayout errorLinearLayout;
	private ImageView errorTipImageView;
	private TextView errorTipTextView;
	/**
	 * Loading view holding the spinning image; it is visible only between a request start and the
	 * handler message that ends it.
	 */
	private LinearLayout refreshLinearLayout;
	private ImageView refreshImageView;
	private ViewPager viewPager;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private MainReceiver mainReceiver;
	/**
	 * Fragments shown by the pager in the order publish, title, rank; the adapter reads this list
	 * directly, so it must be filled before setAdapter is called.
	 */
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();
	
	/**
	 * Tab labels handed to initScrollableTabs; their order must match pagerItemList so that tab i
	 * names page i.
	 */
	private ArrayList<String> dataArrayList = new ArrayList<String>();
	
	/**
	 * Read from the "starid" extra; stays 0 when there are no extras or the key is missing, since
	 * Bundle.getInt defaults to 0. It is sent with the request, to the publish and rank fragments
	 * and to the screens opened by the publish button.
	 */
	private int starid;
	
	/**
	 * Written by the request callback just before it posts INIT_EDIT_PROFILE_DATA_FINISH and read
	 * by the handler for that code; only a non-null response replaces it.
	 */
	private StarPlanEditProfileResponse starPlanEditProfileResponse;
	
	 /**
	  * Request modes tell the callbacks which message set to send: init mode maps outcomes to
	  * codes that swap in the error view, pull-down mode to codes that only log.
	  */
	 private static final int  MODE_INIT_REFRESH = 10;
	 private static final int  MODE_PULL_DOWN_REFRESH = 11;
	 
	 
	 /**
	  * Message codes handled by doHandlerStuff; the request callbacks choose one from the outcome
	  * and the mode.
	  */
	 private static final int  INIT_EDIT_PROFILE_DATA_FINISH = 1008;
	 private static final int  INIT_NO_RESULT = 1007;
	 
	 private static final int  PULL_TO_REFRESH_NO_RESULT = 1077;
	 private static final int  LOAD_MORE_NO_RESULT = 1078;
	 
	 
	 private static final int  INIT_NETWORK_ERROR = 1014;
	 private static final int  INIT_TIMEOUT_ERROR =1089;
	 private static final int  ON_REFRESH_NETWORK_ERROR = 1047;

	 private static final int  PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;

	 private static final int  LOAD_MORE_NETWORK_ERROR = 1087;

	 private static final int  LOAD_MORE_TIMEOUT_ERROR = 1069;
	 

	 
	 public static final int  TOAST_MESSAGE =1881;
	 
	 private static final int  USER_UN_LOGIN = 14;//用户未登录
	 
	 
	 /**
	  * Forwards every message to doHandlerStuff on the activity passed to its constructor, so all
	  * handling lives in the activity method.
	  */
	 private static class myHandler extends WeakReferenceHandler<MainPlanStarEditFragmentActivity> {
			public myHandler(MainPlanStarEditFragmentActivity classInstance) {
				super(classInstance);
			}

			@Override
			public void handleMessage(
					MainPlanStarEditFragmentActivity classInstance, Message msg) {
				classInstance.doHandlerStuff(msg);
			}
	 }
	 
	 /**
	  * Built during construction, before onCreate; the request thread posts its result codes here.
	  */
	 myHandler  handler = new myHandler(this);
	
	
	/**
	 * Applies the outcome of a profile request to the views; a code not listed in the switch has
	 * no effect.
	 */
	public void doHandlerStuff(Message msg) {
		switch(msg.what){
		
		// Opens the welcome screen with a "from" extra naming the not-logged-in case; this
		// activity is not finished here.
		case USER_UN_LOGIN:
			Intent intent=new Intent();
			intent.setClass(context,MainWelActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle=new Bundle();
			bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		
		
		
			// Success: fill the header, rebuild the three pages and tabs, then switch to the
			// content state.
			case INIT_EDIT_PROFILE_DATA_FINISH:
				Logger.LOG(TAG, ">>>>initDataFinish>>>>");
				// The header is filled only when the response carries an id; otherwise it is only
				// logged.
				if (starPlanEditProfileResponse!=null&&starPlanEditProfileResponse.get_id()!=null) {
					Logger.LOG(TAG, ">>>>starPlanEditProfileResponse != null>>>>");
					userNameTextView.setText(starPlanEditProfileResponse.getNickname());
					int title = starPlanEditProfileResponse.getTitle();
					// The title level picks which of the four rings is visible; exactly one is
					// shown and the rest are set INVISIBLE, so they keep their layout space. A
					// level outside 1 to 4 leaves rings and title label as they were.
					switch (title) {
					case 1:
						imageManager.cacheResourceImage(new ImageWrapper(userEditorTitleImageView), R.drawable.ic_inline_editor_title_1);
						userEditorTitleTextView.setText(context.getResources().getString(R.string.edit_profile_level_1));
						userTitlecircleLevel1CircleProgress.setVisibility(View.VISIBLE);
						userTitlecircleLevel2CircleProgress.setVisibility(View.INVISIBLE);
						userTitlecircleLevel3CircleProgress.setVisibility(View.INVISIBLE);
						userTitlecircleLevel4CircleProgress.setVisibility(View.INVISIBLE);
						userTitlecircleLevel1CircleProgress.onStartProcessing(CIRCLE_PROCESS_DEFAULT_TIME);
						// Level 1 spans scores 0 to 500: a score of 250 gives 250 / 500f = 0.5,
						// times 100 = 50. The f suffix makes the division floating-point and the
						// cast truncates, so 499 gives 99.8 and then 99.
						int percentage = (int) ((starPlanEditProfileResponse.getScore() / 500f)*100);
						Logger.LOG(TAG, ">>>>>>>+++++++percentage =="+percentage);
						userTitlecircleLevel1CircleProgress.onProgress(percentage);
						break;
					case 2:
						imageManager.cacheResourceImage(new ImageWrapper(userEditorTitleImageView), R.drawable.ic_inline_editor_title_2);
						userEditorTitleTextView.setText(context.getResources().getString(R.string.edit_profile_level_2));
						
						userTitlecircleLevel1CircleProgress.setVisibility(View.INVISIBLE);
						userTitlecircleLevel2CircleProgress.setVisibility(View.VISIBLE);
						userTitlecircleLevel3CircleProgress.setVisibility(View.INVISIBLE);
						userTitlecircleLevel4CircleProgress.setVisibility(View.INVISIBLE);
						userTitlecircleLevel2CircleProgress.onStartProcessing(CIRCLE_PROCESS_DEFAULT_TIME);
						// Level 2 spans 500 to 2000, a width of 1500: a score of 1250 gives (1250
						// - 500) / 1500f = 0.5, so 50.
						int percentage2 = (int) (((starPlanEditProfileResponse.getScore()-500) / 1500f)*100);
						Logger.LOG(TAG, ">>>>>>>+++++++percentage =="+percentage2);
						userTitlecircleLevel2CircleProgress.onProgress(percentage2);
						break;
					case 3:
						imageManager.cacheResourceImage(new ImageWrapper(userEditorTitleImageView), R.drawable.ic_inline_editor_title_3);
						userEditorTitleTextView.setText(context.getResources().getString(R.string.edit_profile_level_3));
						userTitlecircleLevel1CircleProgress.setVisibility(View.INVISIBLE);
						userTitlecircleLevel2CircleProgress.setVisibility(View.INVISIBLE);
						userTitlecircleLevel3CircleProgress.setVisibility(View.VISIBLE);
						userTitlecircleLevel4CircleProgress.setVisibility(View.INVISIBLE);
						userTitlecircleLevel3CircleProgress.onStartProcessing(CIRCLE_PROCESS_DEFAULT_TIME);
						// Level 3 spans 2000 to 6000, a width of 4000: a score of 4000 gives 2000
						// / 4000f = 0.5, so 50.
						int percentage3 = (int) (((starPlanEditProfileResponse.getScore()-2000) / 4000f)*100);
						Logger.LOG(TAG, ">>>>>>>+++++++percentage =="+percentage3);
						userTitlecircleLevel3CircleProgress.onProgress(percentage3);
						break;
					case 4:
						imageManager.cacheResourceImage(new ImageWrapper(userEditorTitleImageView), R.drawable.ic_inline_editor_title_4);
						userEditorTitleTextView.setText(context.getResources().getString(R.string.edit_profile_level_4));
						userTitlecircleLevel1CircleProgress.setVisibility(View.INVISIBLE);
						userTitlecircleLevel2CircleProgress.setVisibility(View.INVISIBLE);
						userTitlecircleLevel3CircleProgress.setVisibility(View.INVISIBLE);
						userTitlecircleLevel4CircleProgress.setVisibility(View.VISIBLE);
						userTitlecircleLevel4CircleProgress.onStartProcessing(CIRCLE_PROCESS_DEFAULT_TIME);
						// Level 4 has no upper score bound here, so its ring is always set to 100.
						userTitlecircleLevel4CircleProgress.onProgress(100);
						break;
					default:
						break;
					}
					
					// Appending "" turns the numeric score into the badge text.
					userEditorBadgeTextView.setText(starPlanEditProfileResponse.getScore()+"");		
					ImgItem imgItem = starPlanEditProfileResponse.getImage();
					// The avatar is touched only when the response carries an image; without one
					// it keeps whatever it showed before.
					if (imgItem != null) {
						imgItem.getThumbnail_pic();
						imgItem.getMiddle_pic();
						String originPhoto = imgItem.getOrigin_pic();
						// A missing, empty or literal "null" URL all fall to the default avatar.
						if (originPhoto != null && !originPhoto.equalsIgnoreCase("") && !originPhoto.equalsIgnoreCase("null")) {
							
							// The same default avatar serves as placeholder and as error image;
							// the tag carrying the URL is set on the view before load is called
							// with that view.
							ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
							imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
							userheadImageView.setTag(imageTagFactory.build(originPhoto, context));
							imageManager.getLoader().load(userheadImageView);
						} else {
							imageManager.cacheResourceImage(new ImageWrapper(userheadImageView), R.drawable.idol_userinfo_avatar_default);
						}
						
					} 
				} else {
					Logger.LOG(TAG, ">>>starPlanEditProfileResponse == null>>>>");
				}
				
				// Clearing before adding keeps the list at exactly three fragments when this
				// message arrives again after a retry.
				if (pagerItemList!=null&&pagerItemList.size()>0) {
					pagerItemList.clear();
				}
				// Each fragment gets its arguments through newInstance: publish and rank get
				// starid, title gets the title level and score, rank also gets the rank.
				Bundle starPlanEditBundleFragmentPublish = new Bundle();
				starPlanEditBundleFragmentPublish.putInt("starid", starid);
				MainPlanStarEditFragmentPublish starPlanEditFragmentPublish = MainPlanStarEditFragmentPublish.newInstance(starPlanEditBundleFragmentPublish);
				
				Bundle starPlanEditBundleFragmentTitle = new Bundle();
				starPlanEditBundleFragmentTitle.putInt("title", starPlanEditProfileResponse.getTitle());
				starPlanEditBundleFragmentTitle.putInt("score", starPlanEditProfileResponse.getScore());
				
				MainPlanStarEditFragmentTitle starPlanEditFragmentTitle = MainPlanStarEditFragmentTitle.newInstance(starPlanEditBundleFragmentTitle);
				
				Bundle starPlanEditBundleFragmentRank = new Bundle();
				starPlanEditBundleFragmentRank.putInt("starid", starid);
				starPlanEditBundleFragmentRank.putInt("rank", starPlanEditProfileResponse.getRank());
				MainPlanStarEditFragmentRank starPlanEditFragmentRank = MainPlanStarEditFragmentRank.newInstance(starPlanEditBundleFragmentRank);
				
				pagerItemList.add(starPlanEditFragmentPublish);
				pagerItemList.add(starPlanEditFragmentTitle);
				pagerItemList.add(starPlanEditFragmentRank);
				
				
				// A new adapter is installed on each success and reads pagerItemList as filled
				// above; the first page is selected and the page listener keeps the tabs in step.
				viewPager.setAdapter(new ViewpagerFragmentPagerAdapter(getSupportFragmentManager()));
				viewPager.setCurrentItem(DEFAULT_SELECTED);
				viewPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());
				//**************** element 设置标题栏 ***************

			
				dataArrayList.add("我的发布");
				dataArrayList.add("我的称号");
				dataArrayList.add("我的排名");
				// The offscreen limit equals the number of labels; with three labels the pager
				// keeps pages up to three positions away alive, so none of the three pages is
				// destroyed on swiping.
				viewPager.setOffscreenPageLimit(dataArrayList.size());
				// Tabs are bound after the pager has its adapter, so they can attach to a filled
				// pager.
				initScrollableTabs(viewPager, dataArrayList);
				
				// Content state: spinner stopped, header, tabs, pager and publish button shown,
				// error and loading views hidden.
				refreshImageView.clearAnimation();//停止动画
				userheadRelativeLayout.setVisibility(View.VISIBLE);
				userNameTextView.setVisibility(View.VISIBLE);
				userProfileLinearLayout.setVisibility(View.VISIBLE);
				usercenterLinearLayout.setVisibility(View.VISIBLE);
				userProfileRelativeLayout.setVisibility(View.VISIBLE);
				
				viewpagerTitleRelativeLayout.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				publishLinearLayout.setVisibility(View.VISIBLE);
				
				errorLinearLayout.setVisibility(View.INVISIBLE);
				refreshLinearLayout.setVisibility(View.INVISIBLE);
				refreshImageView.setVisibility(View.INVISIBLE);
				
				break;
			// No-data state: error tip image and retry text set, everything else hidden, leaving
			// only the tappable error view that restarts the request.
			case INIT_NO_RESULT :
				Logger.LOG(context, ">>>>初始化时，没有返回数据>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_access_data_error);
				errorTipTextView.setText(context.getResources().getString(R.string.idol_init_data_error_msg_click_to_retry));
				refreshImageView.clearAnimation();//停止动画
				userheadRelativeLayout.setVisibility(View.INVISIBLE);//设置头像隐藏
				userNameTextView.setVisibility(View.INVISIBLE);
				userProfileLinearLayout.setVisibility(View.INVISIBLE);
				usercenterLinearLayout.setVisibility(View.INVISIBLE);
				userProfileRelativeLayout.setVisibility(View.INVISIBLE);
				
				viewpagerTitleRelativeLayout.setVisibility(View.INVISIBLE);
				viewPager.setVisibility(View.INVISIBLE);
				
				publishLinearLayout.setVisibility(View.INVISIBLE);
				
				errorLinearLayout.setVisibility(View.VISIBLE);
				refreshLinearLayout.setVisibility(View.INVISIBLE);
				refreshImageView.setVisibility(View.INVISIBLE);
				
				break;
			// Same layout as the no-data state, with the network error image and message.
			case INIT_NETWORK_ERROR :
				Logger.LOG(context, ">>>>初始化时，网络异常>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_network_error);
				errorTipTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
				refreshImageView.clearAnimation();//停止动画
				userheadRelativeLayout.setVisibility(View.INVISIBLE);//设置头像隐藏
				userNameTextView.setVisibility(View.INVISIBLE);
				userProfileLinearLayout.setVisibility(View.INVISIBLE);
				usercenterLinearLayout.setVisibility(View.INVISIBLE);
				userProfileRelativeLayout.setVisibility(View.INVISIBLE);
				
				viewpagerTitleRelativeLayout.setVisibility(View.INVISIBLE);
				viewPager.setVisibility(View.INVISIBLE);
				
				publishLinearLayout.setVisibility(View.INVISIBLE);
				
				errorLinearLayout.setVisibility(View.VISIBLE);
				refreshLinearLayout.setVisibility(View.INVISIBLE);
				refreshImageView.setVisibility(View.INVISIBLE);
				
				break;	
			// Same layout again, with the network image and a timeout message that invites a
			// retry.
			case INIT_TIMEOUT_ERROR  :
				Logger.LOG(context, ">>>>初始化时，请求超时>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_network_error);
				String timeoutTip = context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry);
				errorTipTextView.setText(timeoutTip);
				
				refreshImageView.clearAnimation();//停止动画
				userheadRelativeLayout.setVisibility(View.INVISIBLE);//设置头像隐藏
				userNameTextView.setVisibility(View.INVISIBLE);
				userProfileLinearLayout.setVisibility(View.INVISIBLE);
				usercenterLinearLayout.setVisibility(View.INVISIBLE);
				userProfileRelativeLayout.setVisibility(View.INVISIBLE);
				
				viewpagerTitleRelativeLayout.setVisibility(View.INVISIBLE);
				viewPager.setVisibility(View.INVISIBLE);
				
				publishLinearLayout.setVisibility(View.INVISIBLE);
				
				errorLinearLayout.setVisibility(View.VISIBLE);
				refreshLinearLayout.setVisibility(View.INVISIBLE);
				refreshImageView.setVisibility(View.INVISIBLE);
				break;
			// The pull-down and load-more codes only log; the page stays in whatever state it
			// already had.
			case ON_REFRESH_NETWORK_ERROR :
				Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
				
				break;
			case PULL_TO_REFRESH_TIMEOUT_ERROR  :
				Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
				
				break;
			case LOAD_MORE_NETWORK_ERROR  :
				Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");
				
				break;
			case LOAD_MORE_TIMEOUT_ERROR :
				Logger.LOG(context, ">>>>加载更多时，请求超时>>>>");
				
				break;
			case PULL_TO_REFRESH_NO_RESULT :
				Logger.LOG(context, ">>>>下拉刷新时，没有返回数据>>>>");
				
				break;
			case LOAD_MORE_NO_RESULT :
				Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
				
				break;
		
		}
		
		
		
	}
	
	

	/**
	 * Order matters: the window feature is requested before setContentView, the views are looked
	 * up before listeners and the initial state are set, and the receiver is registered before the
	 * first request starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>++++++onCreate>>>>");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_tab_plan_edit);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		restHttpUtil = RestHttpUtil.getInstance(context);
		// Density comes from the display metrics; width and height come from the display in
		// pixels.
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    density = dm.density;
	    deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
	    deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		imageManager = IdolApplication.getImageLoader();
		
		Bundle bundle = null;
		// If reading the extras throws, the exception is printed and bundle stays null, so starid
		// keeps its default of 0.
		try {
			bundle = getIntent().getExtras();
		} catch ( Exception e) {
			e.printStackTrace();
		}
		if (bundle != null) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra != null>>>>>>");
			starid = bundle.getInt("starid");
		} else {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra == null>>>>>>");
		}
		
		/*****************************初始化定义控件*************************************/
		
		titleBarRelativeLayout = (RelativeLayout) this.findViewById(R.id.title_bar);
		actionbarReturnLinearLayout = (LinearLayout)this.findViewById(R.id.ll_actionbar_return);
		returnTextView = (TextView)this.findViewById(R.id.tv_return);
		titleTextView = (TextView)this.findViewById(R.id.tv_title);
		actionbarNotificationLinearLayout = (LinearLayout)this.findViewById(R.id.ll_actionbar_notification);
		notificationTextView = (TextView)this.findViewById(R.id.tv_notification);
		userheadRelativeLayout = (RelativeLayout) findViewById(R.id.rl_userhead);
		
		userTitlecircleLevel1CircleProgress = (CircleProgressLevel1) findViewById(R.id.pg_user_title_circle_level_1);
		userTitlecircleLevel2CircleProgress = (CircleProgressLevel2) findViewById(R.id.pg_user_title_circle_level_2);
		userTitlecircleLevel3CircleProgress = (CircleProgressLevel3) findViewById(R.id.pg_user_title_circle_level_3);
		userTitlecircleLevel4CircleProgress = (CircleProgressLevel4) findViewById(R.id.pg_user_title_circle_level_4);
		userheadImageView = (ImageView) findViewById(R.id.imgv_userhead);
		userNameTextView = (TextView) findViewById(R.id.tv_username);
		userProfileLinearLayout = (LinearLayout) findViewById(R.id.ll_user_profile);
		userEditorTitleImageView = (ImageView) findViewById(R.id.imgv_user_editor_title);
		userEditorTitleTextView = (TextView)findViewById(R.id.tv_user_editor_title);
		userEditorBadgeImageView = (ImageView) findViewById(R.id.imgv_user_editor_badge);
		userEditorBadgeTextView = (TextView) findViewById(R.id.tv_user_editor_badge);
		usercenterLinearLayout = (LinearLayout) findViewById(R.id.ll_user_center);
		userProfileRelativeLayout = (RelativeLayout) findViewById(R.id.rl_user_profile);
		
		viewpagerTitleRelativeLayout = (RelativeLayout) findViewById(R.id.rl_viewpager_title);
		scrollabletabviewBottomRelativeLayout = (RelativeLayout)findViewById(R.id.rl_scrollabletabview_bottom);
		scrollableTabview = (ScrollableTabView) findViewById(R.id.scrollabletabview);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		publishLinearLayout = (LinearLayout) findViewById(R.id.ll_publish);
		errorLinearLayout = (LinearLayout)findViewById(R.id.ll_error);
		errorTipImageView = (ImageView)findViewById(R.id.imgv_error_tip);
		errorTipTextView = (TextView)findViewById(R.id.tv_error_tip);
		refreshLinearLayout = (LinearLayout)findViewById(R.id.ll_refresh);
		refreshImageView = (ImageView)findViewById(R.id.imgv_refresh);
		
		
		
		// Retry path: puts the page back into the loading state, then requests again, or posts
		// INIT_NETWORK_ERROR at once when the network check fails, which restores the error view.
		errorLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>=====errorLinearLayout onClick>>>>>>>");
				// The animation is loaded afresh on each tap, and the linear interpolator makes it
				// run at a constant rate.
				Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);
				refreshImageView.startAnimation(operatingAnim);
				
				userheadRelativeLayout.setVisibility(View.INVISIBLE);//设置头像隐藏
				userNameTextView.setVisibility(View.INVISIBLE);
				userProfileLinearLayout.setVisibility(View.INVISIBLE);
				usercenterLinearLayout.setVisibility(View.INVISIBLE);
				userProfileRelativeLayout.setVisibility(View.INVISIBLE);
				
				viewpagerTitleRelativeLayout.setVisibility(View.INVISIBLE);
				viewPager.setVisibility(View.INVISIBLE);
				
				publishLinearLayout.setVisibility(View.INVISIBLE);
				
				errorLinearLayout.setVisibility(View.INVISIBLE);
				refreshLinearLayout.setVisibility(View.VISIBLE);
				refreshImageView.setVisibility(View.VISIBLE);
				
				if (IdolUtil.checkNet(context)) {
					startInitEditProfileDataTask(MODE_INIT_REFRESH);
				} else {
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
				
			}
		});
		/*****************************初始化定义控件*************************************/
		
		
		
		Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		// Initial loading state, the same as a retry tap: spinner started, content and error view
		// hidden, only the loading view visible until a handler message replaces it.
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		refreshImageView.startAnimation(operatingAnim);
		
		userheadRelativeLayout.setVisibility(View.INVISIBLE);//设置头像隐藏
		userNameTextView.setVisibility(View.INVISIBLE);
		userProfileLinearLayout.setVisibility(View.INVISIBLE);
		usercenterLinearLayout.setVisibility(View.INVISIBLE);
		userProfileRelativeLayout.setVisibility(View.INVISIBLE);
		
		viewpagerTitleRelativeLayout.setVisibility(View.INVISIBLE);
		viewPager.setVisibility(View.INVISIBLE);
		
		publishLinearLayout.setVisibility(View.INVISIBLE);
		
		errorLinearLayout.setVisibility(View.INVISIBLE);
		refreshLinearLayout.setVisibility(View.VISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);
		
		
		//**************** start  设置标题栏 ***************
		
		
		actionbarReturnLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>>>>>>======actionbarReturnLinearLayout onClick>>>>>>>");
				// The title bar back button only closes this activity.
				finish();
				
				
				
			}
		});
		
		// Opens the notification screen with the title-bar "from" value and no star id.
		actionbarNotificationLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>++++++actionbarNotificationLinearLayout onClick>>>>>>");
				Intent intent = new Intent();
				intent.setClass(context, MainPlanStarEditNotification.class);
				Bundle bundle = new Bundle();
				bundle.putInt("from", MainPlanStarEditNotification.FROM_STAR_PLAN_EDIT_TITLEBAR);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		
		publishLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>>>>>>======publishLinearLayout onClick>>>>>>>");
			
				// The preference false means the notification was never read: the tap then opens
				// the notification screen with the bottom-publish "from" value and starid; when
				// true it goes straight to the news list with starid.
				boolean userEditcenterNotification = UsercommonSharedPreference.getInstance().getUserEditcenterNotification(context);
				//userEditcenterNotification==false，从未阅读过
				if (userEditcenterNotification==false) {
					Logger.LOG(TAG, ">>>>>>++++++userEditcenterNotification == false>>>>>>");
					Intent intent = new Intent();
					intent.setClass(context, MainPlanStarEditNotification.class);
					Bundle bundle = new Bundle();
					bundle.putInt("from", MainPlanStarEditNotification.FROM_STAR_PLAN_EDIT_BOTTOM_PUBLISH);
					bundle.putInt("starid", starid);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				//userEditcenterNotification==true，已阅读过
				else {
					Logger.LOG(TAG, ">>>>>>++++++userEditcenterNotification == true>>>>>>");
					Intent intent = new Intent();
					intent.setClass(context, MainPlanStarEditNewsListMain.class);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				
			}
		});
		
		
		//**************** end  设置标题栏 ***************
		IntentFilter mainIntentFilter = new IntentFilter();
		// Two actions: a finished publish, which brings the pager to the publish page, and a close
		// request.
		mainIntentFilter.addAction("main_plan_star_edit_news_publish_finish");
		mainIntentFilter.addAction("activity_finish");
		mainReceiver = new MainReceiver();
		this.registerReceiver(mainReceiver, mainIntentFilter);
		
		
		 // First load; without network INIT_NETWORK_ERROR is posted and the spinner is swapped for
		 // the error view at once.
		 if (IdolUtil.checkNet(context)) {
			 startInitEditProfileDataTask(MODE_INIT_REFRESH);
			} else {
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
	
	
	
	/**
	 * Unregistering is wrapped in try because unregisterReceiver throws IllegalArgumentException
	 * for a receiver that is not registered; the exception is only printed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			if (mainReceiver != null) {
				context.unregisterReceiver(mainReceiver);
			}
		} catch ( Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Each call starts a new thread and nothing cancels earlier ones, so with overlapping requests
	 * the response stored last is the one the header shows.
	 */
	public void startInitEditProfileDataTask(int mode){
		Logger.LOG(TAG, ">>>>startInitEditProfileDataTask>>>>>>>>>>>>>");
	    InitStarEditProfileDataTask initEditProfileDataTask = new InitStarEditProfileDataTask(mode);
	    initEditProfileDataTask.start();
	}
	
	 /**
	  * Inner class, so the thread reads starid, context, restHttpUtil and handler from the
	  * activity; the mode given at construction decides which message set its callbacks send.
	  */
	 class InitStarEditProfileDataTask extends Thread {

			private int mode;
			

			public int getMode() {
				return mode;
			}

			public void setMode(int mode) {
				this.mode = mode;
			}

			public InitStarEditProfileDataTask(int mode) {
				super();
				this.mode = mode;
			}


			@Override
			public void run() {
				// Collects the channel id, IMEI and MAC, builds the request with starid and the
				// stored user id, and hands it to restHttpUtil with a listener that turns the
				// outcome into a handler message.
				super.run();
				
				String channelId = IdolUtil.getChanelId(context.getApplicationContext());
				String imei = IdolUtil.getIMEI(context.getApplicationContext());
				String mac = IdolUtil.getMac(context.getApplicationContext());
				Logger.LOG(TAG, ">>>>>channelId =="+channelId);
				Logger.LOG(TAG, ">>>>>imei =="+imei);
				Logger.LOG(TAG, ">>>>>mac =="+mac);

				// The user id is read from shared preferences at request time, so each retry uses
				// the value stored then.
				StarPlanEditProfileRequest request = new StarPlanEditProfileRequest.Builder(channelId, imei, mac, starid, UserParamSharedPreference.getInstance().getUserId(context)).create();
				 restHttpUtil.request(request, new ResponseListener<StarPlanEditProfileResponse>() {

					@Override
					public void onComplete(StarPlanEditProfileResponse response) {
						// A null response counts as an empty result: init mode posts
						// INIT_NO_RESULT, pull-down mode posts PULL_TO_REFRESH_NO_RESULT, any
						// other mode only logs.
						if (response!=null) {
							Logger.LOG(TAG, ">>>>>>starPlanEditListResponse != null");
							// The field is assigned before the message is posted, so the handler
							// sees the new response when it runs.
							starPlanEditProfileResponse = response;
							handler.sendEmptyMessage(INIT_EDIT_PROFILE_DATA_FINISH);
						} else {
							if (mode==MODE_INIT_REFRESH) {
								handler.sendEmptyMessage(INIT_NO_RESULT);
							} 
							else if (mode==MODE_PULL_DOWN_REFRESH) {
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
							}
							else {
								Logger.LOG(TAG, ">>>>mode error>>>>");
							}
						}
					}
					
					@Override
					public void onRestException(RestException e) {
						// Mapping by the logged meaning of each code: server error goes to the
						// no-result codes; network unavailable, network error and any unlisted
						// code go to the network-error codes; both timeout codes go to the timeout
						// codes; not logged in posts USER_UN_LOGIN whatever the mode.
						int code = e.getCode();
						switch (code) {
							case 10096:
								Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
								if (mode==MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_NO_RESULT);
								} 
								else if (mode==MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								}
								else {
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
								break;
							case 10094 :
								Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
								if (mode==MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
								} 
								else if (mode==MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
								}
								else {
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
								break;
							case 10097:
								Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
								if (mode==MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
								} 
								else if (mode==MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
								}
								else {
									 Logger.LOG(TAG, ">>>>mode error>>>>");
								}
								break;
							case 10098://服务器响应超时
								Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
								if (mode==MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
								} 
								else if (mode==MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
								}
								else {
									 Logger.LOG(TAG, ">>>>mode error>>>>");
								}
								break;
							case 10099://服务器请求超时
								Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
								if (mode==MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
								} 
								else if (mode==MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
								}
								else {
									 Logger.LOG(TAG, ">>>>mode error>>>>");
								}
								break;
							case 10115://用户未登录
								Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
								handler.sendEmptyMessage(USER_UN_LOGIN);
								break;
							default:
								if (mode==MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
								} 
								else if (mode==MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
								}
								else {
									 Logger.LOG(TAG, ">>>>mode error>>>>");
								}
								break;
						}
					}
					
				});
			}
			
		}
	 
	 
		/**
		 * Builds the tab adapter from the labels with style 1002, then attaches it to the tab view
		 * and binds that view to the pager.
		 */
		private void  initScrollableTabs(ViewPager mViewPager,ArrayList<String> dataArrayList) {
			scrollingTabsAdapter = new ScrollingTabsAdapter(this, dataArrayList);
			scrollingTabsAdapter.setStyle(1002);
			scrollableTabview.setAdapter(scrollingTabsAdapter);
			scrollableTabview.setViewPage(mViewPager);
		}
		
		/**
		 * Inner receiver, so it can move the pager and finish this activity directly.
		 */
		class  MainReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("main_plan_star_edit_news_publish_finish")) {
					Logger.LOG(TAG, ">>>>>>>=====main_plan_star_edit_news_publish_finish>>>>>>");
					// Returns to page 0, the publish fragment, then sends
					// "main_plan_star_edit_news_home_tobe_publish" so any receiver registered for
					// that action can react.
					viewPager.setCurrentItem(0);
					Intent intent2 = new Intent();
					intent2.setAction("main_plan_star_edit_news_home_tobe_publish");
					MainPlanStarEditFragmentActivity.this.context.sendBroadcast(intent2);
				}
				else if (intent.getAction().equals("activity_finish")) {
					Logger.LOG(TAG, ">>>>>>>=====activity_finish>>>>>>");
					// Closes this activity when any sender broadcasts "activity_finish" while the
					// receiver is registered.
					finish();
				}
				
			    
			}
	    	
	    }
	    
		//用于对Fragment进行管理
		public class   ViewpagerFragmentPagerAdapter extends FragmentPagerAdapter {
			
			/**
			 * Holds no copy of the fragments; count and items come from pagerItemList at call
			 * time.
			 */
			public  ViewpagerFragmentPagerAdapter(FragmentManager  fmFragmentManager){
				super(fmFragmentManager);
			}
			
			@Override
			public int getCount() {
				// With the three fragments added on success this is 3; before the first success no
				// adapter is installed at all.
				return pagerItemList.size();
			}
			
			@Override
			public Fragment getItem(int position) {
				Fragment starEditFragment = null;
				// An index past the end falls back to the first fragment instead of throwing:
				// position 5 with three items returns the publish fragment.
				if (position < pagerItemList.size()) {
					starEditFragment = pagerItemList.get(position);
				} else {
					starEditFragment = pagerItemList.get(0);
				}
				return starEditFragment;
			}
	    }
		
		/**
		 * Only page selection is handled; the scroll callbacks are left empty.
		 */
		public class  ViewPagerOnPageChangeListener implements OnPageChangeListener {

			@Override
			public void onPageScrollStateChanged(int position) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the highlighted tab in step with the swiped page; the null check covers a
				// tab view that was not found in the layout.
				if (scrollableTabview != null) {
					scrollableTabview.selectTab(position);
				}
			}
	    	
	    }

}
