/*
 * Shows one user's fan wall as two swipeable pages: the posts they published and the posts they
 * praised, filtered by one followed star chosen from a dropdown in the title bar. onViewCreated
 * takes the follow list from the cached preference when the viewed user is the logged-in one, or
 * from GetUserFollowTask otherwise. LoadUserPersonalDataTask then requests user info for the first
 * followed star. Worker threads report only through handler messages, and doHandlerStuff does the
 * view work: tagging list rows, hiding the loading overlay, and either building the two child
 * pages or showing the error layout. PersonalMainReceiver handles star switches and tab counts
 * sent as broadcasts, and shares currentstarid, currentstarName and the star list with the other
 * paths.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.GetUserFollowRequest;
import com.ixrivex.android.apis.GetUserFollowResponse;
import com.ixrivex.android.apis.GetUserInfoRequest;
import com.ixrivex.android.apis.GetUserInfoResponse;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.TabPersonalUserDataParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * 个人 - 我的粉丝墙页面
 */
public class MainPersonalUserFanWall extends Fragment{
	private final static java.lang.String TAG = "MainPersonalUserFanWall";
	
	/**
	 * Application context taken in onViewCreated. It is used for resources, receiver registration,
	 * broadcasts and starting activities, and it stays usable after the view is torn down, which
	 * onDestroy relies on when unregistering the receiver.
	 */
	private Context context;
	/**
	 * Request helper from RestHttpUtil.getInstance. Both worker tasks send their requests through
	 * it and get results back in ResponseListener callbacks.
	 */
	private RestHttpUtil restHttpUtil;
	
	private RelativeLayout titlebarRelativeLayout;
	private LinearLayout actionbarReturnLinearLayout;
	private TextView returnTextView;
	private TextView titleTextView;
	private LinearLayout idolLinearLayout;
	private TextView currentIdolTextView;
	private ImageView actionbarspinnerImageView;
	
	private LinearLayout errorLinearLayout;//初始化加载数据出错布局，网络错误，超时等显示此布局
	private ImageView errorTipImageView;// 错误提示图标
	private TextView errorTipTextView;// 错误提示文字
	
	private ListView actionbarListView;//切换明星悬浮窗
	private MainPersonalUserFanWallActionbarPullToRefreshListViewAdapter mainPersonalUserFanWallActionbarPullToRefreshListViewAdapter;//切换明星悬浮窗ListView的数据适配器

	private LinearLayout loadingDarkLinearLayout;// 加载中黑色透明背景布局
	private ImageView refreshImageView;//加载图标
	private TextView progressBarTextView;// 加载提示文字

	private RelativeLayout scrollableTabViewRelativeLayout;// 滚动型列表父容器布局
	private RelativeLayout tabFanWallPublishRelativeLayout;//粉丝墙 - 发布 tab
	private TextView fanWallPublishTextView;
	private View fanWallPublishViewLine;
	private RelativeLayout tabFanWallPublishPraiseRelativeLayout;//粉丝墙 - 赞过tab
	private TextView fanWallPublishPraiseTextView;
	private View fanWallPublishPraiseViewLine;

	private ViewPager mPager;//页卡内容
	/**
	 * Holds the publish page at index 0 and the praise page at index 1, so the VIEW_PAGER
	 * constants double as indices. It stays empty until user info has loaded.
	 */
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();//Tab页面列表

	/**
	 * These two values are both ViewPager page indices and the values of the "from" argument that
	 * picks which tab opens first.
	 */
	public final static int VIEW_PAGER_USER_FAN_WALL_PUBLISH = 0;// 粉丝墙 - 发布
	public final static int VIEW_PAGER_USER_FAN_WALL_PUBLISH_PRAISE = 1;// 粉丝墙 - 赞过
	/**
	 * Read from the "from" argument; without arguments it keeps the publish value. Any value other
	 * than the two constants opens the publish page without restyling the tab headers.
	 */
	private int from = VIEW_PAGER_USER_FAN_WALL_PUBLISH;//页面的跳转来源

	private ImageManager imageManager;
	/**
	 * Registered on the application context rather than the activity, so it stays registered until
	 * onDestroy, not just until the view goes away.
	 */
	private PersonalMainReceiver personalMainReceiver;
	/**
	 * Star whose fan wall is shown. It is set from the first followed star after a load, replaced
	 * by the switch broadcasts, and passed as "starid" to both child pages.
	 */
	private int currentstarid;// 当前明星id
	private String currentstarName;// 当前明星名称
	/**
	 * Compared case-insensitively with the stored logged-in user id. A match selects the cached
	 * follow list and saves the fetched user info; null or any other id goes to GetUserFollowTask.
	 */
	private String userid;// 用户id，通过其它页面的跳转进入本页面时使用

	private int deviceWidth;// 设备宽度
	private int deviceHeight;// 设备高度
	private float density;// 屏幕密度
	
	private int fanWallTotal;// 发布的粉丝墙总数
	private int fanWallPraiseTotal;// 赞过的粉丝墙总数
	
	/**
	 * Last successful user-info response, written by LoadUserPersonalDataTask before it posts
	 * LOAD_USER_PERSONAL_DATA_DONE, and read there only for logging.
	 */
	private GetUserInfoResponse getUserInfoResponse;
	/**
	 * The dropdown adapter is given this same list instance, so every refresh clears and refills
	 * it in place instead of replacing it. Its size decides whether the dropdown can open.
	 */
	private ArrayList<StarInfoListItem> starInfoListItemArrayList = new ArrayList<StarInfoListItem>();
	private ArrayList<StarInfoListItem> starInfoListItemTempArrayList = new ArrayList<StarInfoListItem>();//临时列表，用来加入item_type属性
	/**
	 * Replaced by the preference copy for the logged-in user, or cleared and refilled by
	 * GetUserFollowTask. Its first entry decides the starting star.
	 */
	private ArrayList<UserFollow> userFollowArrayList = new ArrayList<UserFollow>();//用户关注列表
	
	/**
	 * Message codes for the handler. They only need to differ from one another, since
	 * doHandlerStuff tells messages apart by these values alone.
	 */
	private final static int USER_UN_LOGIN = 10007;// 用户没有登陆错误
	
	private final static int GET_USER_FOLLOW_IDOL_DATA = 10014;// 加载用户关注列表数据
	private final static int LOAD_USER_PERSONAL_DATA_DONE = 10017;// 普通加载全部完成
	private final static int INIT_IDOL_DATA_NO_RESULT = 10018;// 初始化时，没有返回结果
	private final static int INIT_IDOL_DATA_NETWORK_ERROR = 10019;// 初始化时，网络错误
	private final static int INIT_IDOL_DATA_TIMEOUT_ERROR = 10047;// 初始化时，请求超时
	
	
	/*实例化我的粉丝墙页面*/
	public static MainPersonalUserFanWall newInstance() {
		// With no arguments, from stays on the publish page and userid stays null, so the page
		// takes the other-user path and fetches the follow list.
		return new MainPersonalUserFanWall();
	}
	
	/*实例化我的粉丝墙页面*/
	public static MainPersonalUserFanWall newInstance(Bundle args) {
		// The bundle's "from" int and "userid" string are the only keys onViewCreated reads.
		MainPersonalUserFanWall mainPersonalUserFanWall = new MainPersonalUserFanWall();
		mainPersonalUserFanWall.setArguments(args);
		return mainPersonalUserFanWall;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 // attachToRoot is false because the fragment manager adds the returned view to the
		 // container itself.
		 return inflater.inflate(R.layout.main_personal_user_fanwall_main, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>+++++onViewCreated>>>>");
		
		context = getActivity().getApplicationContext();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();// 获取设备的宽，高
		deviceHeight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		
		restHttpUtil = RestHttpUtil.getInstance(context);
	
		if (getArguments() != null) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() != null>>>>>>");
			// Bundle.getInt returns 0 when "from" is absent, which is the publish page value.
			from = getArguments().getInt("from");
			userid = getArguments().getString("userid");
		}else{
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() == null>>>>>>");
		}
		
		//变量初始化
		titlebarRelativeLayout = (RelativeLayout)view.findViewById(R.id.title_bar);
		actionbarReturnLinearLayout = (LinearLayout)view.findViewById(R.id.ll_actionbar_return);
		returnTextView = (TextView)view.findViewById(R.id.tv_return);
		titleTextView = (TextView)view.findViewById(R.id.tv_title);
		idolLinearLayout = (LinearLayout)view.findViewById(R.id.ll_idol);
		currentIdolTextView = (TextView)view.findViewById(R.id.tv_current_idol);
		actionbarspinnerImageView = (ImageView)view.findViewById(R.id.imgv_actionbar_spinner);
		
		errorLinearLayout = (LinearLayout)view.findViewById(R.id.ll_error);
		errorTipImageView = (ImageView)view.findViewById(R.id.imgv_error_tip);
		errorTipTextView = (TextView)view.findViewById(R.id.tv_error_tip);
		
		actionbarListView = (ListView)view.findViewById(R.id.listview_actionbar);
		
		loadingDarkLinearLayout = (LinearLayout)view.findViewById(R.id.ll_loading_dark);
		refreshImageView = (ImageView)view.findViewById(R.id.imgv_refresh);
		progressBarTextView = (TextView)view.findViewById(R.id.tv_progress);
	
		scrollableTabViewRelativeLayout = (RelativeLayout)view.findViewById(R.id.rl_scrollabletabview);
		tabFanWallPublishRelativeLayout = (RelativeLayout)view.findViewById(R.id.rl_tab_fanwall_publish);
		fanWallPublishTextView = (TextView)view.findViewById(R.id.tv_fanwall_publish);
		fanWallPublishViewLine = view.findViewById(R.id.view_fanwall_publish_line);
		tabFanWallPublishPraiseRelativeLayout = (RelativeLayout)view.findViewById(R.id.rl_tab_fanwall_publish_praise);
		fanWallPublishPraiseTextView = (TextView)view.findViewById(R.id.tv_fanwall_publish_praise);
		fanWallPublishPraiseViewLine = view.findViewById(R.id.view_fanwall_publish_praise_line);
		
		mPager = (ViewPager)view.findViewById(R.id.viewpager);
		imageManager = IdolApplication.getImageLoader();
		
		//加载旋转效果，更新数据
		Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		// The loading overlay and spinning icon stay up until LOAD_USER_PERSONAL_DATA_DONE or one
		// of the error messages stops them. The star name row stays hidden until the first load
		// finishes.
		refreshImageView.startAnimation(operatingAnim);
		refreshImageView.setVisibility(View.VISIBLE);
		loadingDarkLinearLayout.setVisibility(View.VISIBLE);
		idolLinearLayout.setVisibility(View.INVISIBLE);
		
		//注册广播接收
		IntentFilter personalMainIntentFilter = new IntentFilter();
		// onReceive compares the action string with each of its branches in turn; an action that
		// matches none of them changes nothing.
		personalMainIntentFilter.addAction("personal_user_fanwall_change_idol_data");
		personalMainIntentFilter.addAction("personal_user_fanwall_on_change_idol_data");
		personalMainIntentFilter.addAction("personal_user_fanwall_finish_change_idol_data");
		personalMainIntentFilter.addAction("personal_user_fanwall_change_count_data");
		
		// If the view is created again while this fragment instance survives, the earlier receiver
		// is unregistered first so intents are not delivered to two receivers.
		if (personalMainReceiver != null) {
			context.unregisterReceiver(personalMainReceiver);
		}
		personalMainReceiver = new PersonalMainReceiver();
		// From Android 13 a runtime receiver must say whether it is exported, and
		// RECEIVER_NOT_EXPORTED limits delivery to this app. Older versions instead only accept
		// senders that hold the app broadcast permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(personalMainReceiver, personalMainIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(personalMainReceiver, personalMainIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
		}
		
		// No divider, a transparent cache colour hint and a transparent selector, so rows draw
		// only what the adapter gives them.
		actionbarListView.setDivider(null);
		actionbarListView.setCacheColorHint(0);
		actionbarListView.setSelector(new ColorDrawable(0));
		// The adapter gets the same list object that later refreshes fill in place.
		mainPersonalUserFanWallActionbarPullToRefreshListViewAdapter = new MainPersonalUserFanWallActionbarPullToRefreshListViewAdapter(context,starInfoListItemArrayList);
		actionbarListView.setAdapter(mainPersonalUserFanWallActionbarPullToRefreshListViewAdapter);
		
		//判断userid是否为当前登录用户，是则是登录用户个人数据，否则是其他用户数据
		if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){
			Logger.LOG(TAG, ">>>>>>>++++++当前用户数据>>>>>>");
			// The title text differs between the logged-in user's wall and another user's wall.
			titleTextView.setText(context.getResources().getString(R.string.personal_current_user_fanwall));
			// Cached follow list from preferences; when it has entries, no follow request is made.
			userFollowArrayList = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
			if(userFollowArrayList != null && userFollowArrayList.size() > 0){
				Logger.LOG(TAG, ">>>>>>>++++++userFollowArrayList !=null>>>>>>");
				//为列表项设置顶部、中部、底部类型
				if(starInfoListItemTempArrayList != null && starInfoListItemTempArrayList.size() > 0){
					// Cleared first so that repeated loads do not stack entries.
					starInfoListItemTempArrayList.clear();
				}	
				// Row types depend on position. With three follows the rows become header, middle
				// and bottom; with two, header and bottom; with one, only header, because the i ==
				// 0 check comes first.
				for(int i=0; i<userFollowArrayList.size(); i++){
					UserFollow userFollow = userFollowArrayList.get(i);
					StarInfoListItem starInfoListItem = userFollow.getStarinfo();
					if(i == 0){
						starInfoListItem.setItemType(StarInfoListItem.TYPE_CONTENT_HEADER);// 顶部item
					}else{
						if(i == userFollowArrayList.size()-1){
							starInfoListItem.setItemType(StarInfoListItem.TYPE_CONTENT_BOTTOM);// 底部item
						}else{
							starInfoListItem.setItemType(StarInfoListItem.TYPE_CONTENT_MIDDLE);// 中部item
						}
					}					
					starInfoListItemTempArrayList.add(starInfoListItem);
				}
				//更新明星总列表数据
				if(starInfoListItemArrayList!=null && starInfoListItemArrayList.size()>0){
					starInfoListItemArrayList.clear();
				}
				// Copied into the adapter-shared list only after tagging, which keeps that list's
				// identity.
				for(int i=0; i<starInfoListItemTempArrayList.size();i++){
					starInfoListItemArrayList.add(starInfoListItemTempArrayList.get(i));
				}
				// The first followed star opens by default, and the same id is passed to the
				// dropdown adapter.
				currentstarid = userFollowArrayList.get(0).getStarinfo().getSid();
				currentstarName = userFollowArrayList.get(0).getStarinfo().getName();
				Logger.LOG(TAG, ">>>>>>>++++++++++currentstarid =="+currentstarid);
				Logger.LOG(TAG, ">>>>>>>++++++++++currentstarName =="+currentstarName);
				
				//更新下拉悬浮列表数据
				mainPersonalUserFanWallActionbarPullToRefreshListViewAdapter.setCurrentstarid(currentstarid);
				mainPersonalUserFanWallActionbarPullToRefreshListViewAdapter.setStarInfoListItemArrayList(starInfoListItemArrayList);
				mainPersonalUserFanWallActionbarPullToRefreshListViewAdapter.notifyDataSetChanged();
				// User info is requested only once the star id is known, because the request
				// carries it.
				startLoadUserPersonalDataTask(userid,currentstarid);
			}else{
				Logger.LOG(TAG, ">>>>>>>++++++userFollowArrayList ==null>>>>>>");
				// An empty or missing cache falls back to fetching the follow list. Its callback
				// later posts GET_USER_FOLLOW_IDOL_DATA, and doHandlerStuff then repeats the
				// tagging done above.
				startGetUserFollowTask();
			}
		}else{
			Logger.LOG(TAG, ">>>>>>>++++++非当前用户数据>>>>>>");
			titleTextView.setText(context.getResources().getString(R.string.personal_not_current_user_fanwall));
			startGetUserFollowTask();
		}
		
		// The pager has no adapter yet at this point, so these branches mainly style the tab
		// headers. The starting page is applied again after the adapter is set in
		// LOAD_USER_PERSONAL_DATA_DONE.
		if(from == VIEW_PAGER_USER_FAN_WALL_PUBLISH){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++view_pager_user_fan_wall_publish>>>>>>");
			mPager.setCurrentItem(VIEW_PAGER_USER_FAN_WALL_PUBLISH);
			//顶部滑动列表按钮状态
			fanWallPublishTextView.setTextColor(context.getResources().getColor(R.color.white));
			fanWallPublishViewLine.setVisibility(View.VISIBLE);
			fanWallPublishPraiseTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
			fanWallPublishPraiseViewLine.setVisibility(View.INVISIBLE);
		}else if(from == VIEW_PAGER_USER_FAN_WALL_PUBLISH_PRAISE){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++view_pager_user_fan_wall_publish_praise>>>>>>");
			mPager.setCurrentItem(VIEW_PAGER_USER_FAN_WALL_PUBLISH_PRAISE);
			//顶部滑动列表按钮状态
			fanWallPublishTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
			fanWallPublishViewLine.setVisibility(View.INVISIBLE);
			fanWallPublishPraiseTextView.setTextColor(context.getResources().getColor(R.color.white));
			fanWallPublishPraiseViewLine.setVisibility(View.VISIBLE);
		}else{
			mPager.setCurrentItem(VIEW_PAGER_USER_FAN_WALL_PUBLISH);
		}
		
		// Keeps the tab headers in step with swipes, matching what the tab click listeners do.
		mPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());
		
		//出错后，点击重试
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>>+++++errorLinearLayout onClick>>>>>>");
				// Retry hides the error layout, brings back the pager and restarts the loading
				// overlay, then runs the same branching as the first load.
				errorLinearLayout.setVisibility(View.INVISIBLE);
				mPager.setVisibility(View.VISIBLE);
				//加载旋转效果，更新数据
				Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);
				refreshImageView.startAnimation(operatingAnim);
				refreshImageView.setVisibility(View.VISIBLE);
				loadingDarkLinearLayout.setVisibility(View.VISIBLE);
				//判断userid是否为当前登录用户，是则是登录用户个人数据，否则是其他用户数据
				if(IdolUtil.checkNet(context)){
					// Same choice as the first load: the user's own id with a non-empty cache
					// reuses that cache; anything else fetches the follow list.
					if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){
						Logger.LOG(TAG, ">>>>>>>++++++当前用户数据>>>>>>");
						userFollowArrayList = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
						if(userFollowArrayList != null && userFollowArrayList.size() > 0){
							Logger.LOG(TAG, ">>>>>>>++++++userFollowArrayList !=null>>>>>>");
							//为列表项设置顶部、中部、底部类型
							if(starInfoListItemTempArrayList != null && starInfoListItemTempArrayList.size() > 0){
								starInfoListItemTempArrayList.clear();
							}	
							for(int i=0; i<userFollowArrayList.size(); i++){
								UserFollow userFollow = userFollowArrayList.get(i);
								StarInfoListItem starInfoListItem = userFollow.getStarinfo();
								if(i == 0){
									starInfoListItem.setItemType(StarInfoListItem.TYPE_CONTENT_HEADER);// 顶部item
								}else{
									if(i == userFollowArrayList.size()-1){
										starInfoListItem.setItemType(StarInfoListItem.TYPE_CONTENT_BOTTOM);// 底部item
									}else{
										starInfoListItem.setItemType(StarInfoListItem.TYPE_CONTENT_MIDDLE);// 中部item
									}
								}					
								starInfoListItemTempArrayList.add(starInfoListItem);
							}
							//更新明星总列表数据
							if(starInfoListItemArrayList!=null && starInfoListItemArrayList.size()>0){
								starInfoListItemArrayList.clear();
							}
							for(int i=0; i<starInfoListItemTempArrayList.size();i++){
								starInfoListItemArrayList.add(starInfoListItemTempArrayList.get(i));
							}
							currentstarid = userFollowArrayList.get(0).getStarinfo().getSid();
							currentstarName = userFollowArrayList.get(0).getStarinfo().getName();
							Logger.LOG(TAG, ">>>>>>>++++++++++currentstarid =="+currentstarid);
							Logger.LOG(TAG, ">>>>>>>++++++++++currentstarName =="+currentstarName);
							
							//更新下拉悬浮列表数据
							mainPersonalUserFanWallActionbarPullToRefreshListViewAdapter.setCurrentstarid(currentstarid);
							mainPersonalUserFanWallActionbarPullToRefreshListViewAdapter.setStarInfoListItemArrayList(starInfoListItemArrayList);
							mainPersonalUserFanWallActionbarPullToRefreshListViewAdapter.notifyDataSetChanged();
							startLoadUserPersonalDataTask(userid,currentstarid);
						}else{
							Logger.LOG(TAG, ">>>>>>>++++++userFollowArrayList ==null>>>>>>");
							startGetUserFollowTask();
						}
					}else{
						Logger.LOG(TAG, ">>>>>>>++++++非当前用户数据>>>>>>");
						startGetUserFollowTask();
					}
				}else{
					// With no connection no request is sent, and the network error layout is shown
					// again at once through the handler.
					handler.sendEmptyMessage(INIT_IDOL_DATA_NETWORK_ERROR);
				}
			}
		});
		
		//切换明星
		idolLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++++++++++idolLinearLayout onClick>>>>");
				// The dropdown opens only when there is more than one star, which matches the
				// spinner arrow that LOAD_USER_PERSONAL_DATA_DONE shows only in that case. A list
				// in any state other than VISIBLE or INVISIBLE is left alone.
				if(starInfoListItemArrayList!=null && starInfoListItemArrayList.size()>1){
					if(actionbarListView.getVisibility() == View.VISIBLE){
						actionbarListView.setVisibility(View.INVISIBLE);
					}else if(actionbarListView.getVisibility() == View.INVISIBLE){
						actionbarListView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		//粉丝墙 - 发布tab
		tabFanWallPublishRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++++tabFanWallPublishRelativeLayout>>>>");
				// A tab click moves the pager and restyles the headers directly; onPageSelected
				// applies the same styling when a swipe changes the page.
				mPager.setCurrentItem(VIEW_PAGER_USER_FAN_WALL_PUBLISH);
				// 滑动头按钮状态设置
				fanWallPublishTextView.setTextColor(context.getResources().getColor(R.color.white));
				fanWallPublishViewLine.setVisibility(View.VISIBLE);
				fanWallPublishPraiseTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
				fanWallPublishPraiseViewLine.setVisibility(View.INVISIBLE);
			}
		});
		
		//粉丝墙 - 赞过tab
		tabFanWallPublishPraiseRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++++tabFanWallPublishPraiseRelativeLayout>>>>");
				mPager.setCurrentItem(VIEW_PAGER_USER_FAN_WALL_PUBLISH_PRAISE);
				// 滑动头按钮状态设置
				fanWallPublishTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
				fanWallPublishViewLine.setVisibility(View.INVISIBLE);
				fanWallPublishPraiseTextView.setTextColor(context.getResources().getColor(R.color.white));
				fanWallPublishPraiseViewLine.setVisibility(View.VISIBLE);
		      }
		    });
		
		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//发送关闭我的粉丝墙页面广播
				Intent intentBroadcast = new Intent();
				// The return button does not finish anything itself. It only broadcasts this
				// action for whatever listens for it.
				intentBroadcast.setAction("main_personal_user_fan_wall_activity_finish");
				context.sendBroadcast(intentBroadcast);
			}
		});
		
	}
	
	@Override
	public void onDestroyView(){
		// The receiver is not unregistered here; it stays registered until onDestroy.
		super.onDestroyView();
		Logger.LOG(TAG, ">>>>+++++onDestroyView>>>>");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>+++++onDestroy>>>>");
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the exception is caught and only printed.
		try{
			if (personalMainReceiver != null) {
				context.unregisterReceiver(personalMainReceiver);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/** 消息类 */
	private static class myHandler extends WeakReferenceHandler<MainPersonalUserFanWall> {
		/**
		 * A static nested class holds no implicit reference to the fragment. The base class
		 * supplies the fragment instance that handleMessage passes on.
		 */
		public myHandler(MainPersonalUserFanWall fragment) {
			super(fragment);
		}
		@Override
		public void handleMessage(MainPersonalUserFanWall fragment, Message msg) {
			fragment.doHandlerStuff(msg);
		}
	}
	
	/**
	 * Created together with the fragment. Worker callbacks and click handlers post codes here, so
	 * that view changes run in doHandlerStuff.
	 */
	myHandler handler = new myHandler(MainPersonalUserFanWall.this);
	
	public void doHandlerStuff(Message msg) {
		// Each case either builds the loaded state, opens the welcome activity, or shows one
		// variant of the error layout; unknown codes are ignored.
		switch (msg.what) {
		
		case GET_USER_FOLLOW_IDOL_DATA:// 加载用户关注列表数据
			Logger.LOG(TAG,">>>>>>>++++++++++加载用户关注列表>>>>>>>>");
			// GetUserFollowTask posts this code only after filling userFollowArrayList with at
			// least one entry, so the empty branch only logs.
			if(userFollowArrayList!=null && userFollowArrayList.size() > 0){
				Logger.LOG(TAG,">>>>>>>++++++userFollowArrayList !=null>>>>>>");
				//为列表项设置顶部、中部、底部类型
				if(starInfoListItemTempArrayList != null && starInfoListItemTempArrayList.size() > 0){
					starInfoListItemTempArrayList.clear();
				}	
				// Same positional tagging as in onViewCreated: header first, bottom last, middle
				// in between.
				for(int i=0; i<userFollowArrayList.size(); i++){
					UserFollow userFollow = userFollowArrayList.get(i);
					StarInfoListItem starInfoListItem = userFollow.getStarinfo();
					if(i == 0){
						starInfoListItem.setItemType(StarInfoListItem.TYPE_CONTENT_HEADER);// 顶部item
					}else{
						if(i == userFollowArrayList.size()-1){
							starInfoListItem.setItemType(StarInfoListItem.TYPE_CONTENT_BOTTOM);// 底部item
						}else{
							starInfoListItem.setItemType(StarInfoListItem.TYPE_CONTENT_MIDDLE);// 中部item
						}
					}					
					starInfoListItemTempArrayList.add(starInfoListItem);
				}
				//更新明星总列表数据
				if(starInfoListItemArrayList!=null && starInfoListItemArrayList.size()>0){
					starInfoListItemArrayList.clear();
				}
				for(int i=0; i<starInfoListItemTempArrayList.size();i++){
					starInfoListItemArrayList.add(starInfoListItemTempArrayList.get(i));
				}
				// The first star of the freshly fetched list becomes current, and then its user
				// info is requested.
				currentstarid = userFollowArrayList.get(0).getStarinfo().getSid();
				currentstarName = userFollowArrayList.get(0).getStarinfo().getName();
				Logger.LOG(TAG, ">>>>>>>++++++++++currentstarid =="+currentstarid);
				Logger.LOG(TAG, ">>>>>>>++++++++++currentstarName =="+currentstarName);
				
				//更新下拉悬浮列表数据
				mainPersonalUserFanWallActionbarPullToRefreshListViewAdapter.setCurrentstarid(currentstarid);
				mainPersonalUserFanWallActionbarPullToRefreshListViewAdapter.setStarInfoListItemArrayList(starInfoListItemArrayList);
				mainPersonalUserFanWallActionbarPullToRefreshListViewAdapter.notifyDataSetChanged();
				startLoadUserPersonalDataTask(userid,currentstarid);				
			}else{
				Logger.LOG(TAG, ">>>>>>>++++++userFollowArrayList ==null>>>>>>");
			}
			break;
			
		case LOAD_USER_PERSONAL_DATA_DONE:// 加载用户个人数据完成
			Logger.LOG(TAG,">>>>>>>++++++++++加载用户个人数据>>>>>>>>");
			// The response is only logged here. In this class the tab labels change only in the
			// receiver's personal_user_fanwall_change_count_data branch.
			if(getUserInfoResponse != null && getUserInfoResponse.getFollow() != null){
				Logger.LOG(TAG, ">>>>>>>++++++getUserInfoResponse != null>>>>>");
				Logger.LOG(TAG, ">>>>>>>++++++++++++++++++++getUserInfoResponse.getFollow().getGuangying_num =="+getUserInfoResponse.getFollow().getGuangying_num());
				Logger.LOG(TAG, ">>>>>>>++++++++++++getUserInfoResponse.getFollow().getZan_num =="+getUserInfoResponse.getFollow().getZan_num());
			}else{
				Logger.LOG(TAG, ">>>>>>>++++++getUserInfoResponse == null>>>>>");
			}
			// Loading has finished: the overlay and spinner go away, and the current star name
			// appears in the title row.
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			loadingDarkLinearLayout.setVisibility(View.INVISIBLE);
			
			currentIdolTextView.setText(currentstarName);
			// The spinner arrow shows only when the dropdown has a second star to switch to; with
			// one star it is GONE.
			if(starInfoListItemArrayList != null && starInfoListItemArrayList.size() >1){
				actionbarspinnerImageView.setVisibility(View.VISIBLE);
			}else{
				actionbarspinnerImageView.setVisibility(View.GONE);
			}
			idolLinearLayout.setVisibility(View.VISIBLE);
			
			
			// Both pages get the same from, userid and starid arguments and differ only in class.
			Bundle bundleFanWallPublish = new Bundle();
			bundleFanWallPublish.putInt("from", from);
			bundleFanWallPublish.putString("userid", userid);
			bundleFanWallPublish.putInt("starid", currentstarid);
			MainPersonalUserFanWallPublish mainPersonalUserFanWallPublish = MainPersonalUserFanWallPublish.newInstance(bundleFanWallPublish);
			Bundle bundleFanWallPublishPraise = new Bundle();
			bundleFanWallPublishPraise.putInt("from", from);
			bundleFanWallPublishPraise.putString("userid", userid);
			bundleFanWallPublishPraise.putInt("starid", currentstarid);
			MainPersonalUserFanWallPublishPraise mainPersonalUserFanWallPublishPraise = MainPersonalUserFanWallPublishPraise.newInstance(bundleFanWallPublishPraise);
			
			// The pager list is cleared and refilled each time this message is handled.
			// getCount() follows its size, so it always holds the two pages.
			pagerItemList.clear();
			pagerItemList.add(mainPersonalUserFanWallPublish);
			pagerItemList.add(mainPersonalUserFanWallPublishPraise);

			// A new adapter over the child fragment manager, so the two pages are nested inside
			// this fragment. Setting it makes the pager read pagerItemList again.
			mPager.setAdapter(new ViewpagerFragmentPagerAdapter(getChildFragmentManager()));
			// Opens the praise page only when from holds that value; every other value of from
			// opens the publish page.
			mPager.setCurrentItem(from == VIEW_PAGER_USER_FAN_WALL_PUBLISH_PRAISE ? VIEW_PAGER_USER_FAN_WALL_PUBLISH_PRAISE : VIEW_PAGER_USER_FAN_WALL_PUBLISH);
			break;

		case USER_UN_LOGIN:// 用户没有登陆错误
			// context is the application context, not an Activity, so FLAG_ACTIVITY_NEW_TASK is
			// required to start MainWelActivity from it.
			Intent intent= new Intent();
			intent.setClass(context, MainWelActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		
		case INIT_IDOL_DATA_NO_RESULT:// 初始化时，没有返回结果
			Logger.LOG(TAG,">>>>>>>++++++++++初始化时，没有返回结果>>>>>>>>");
			// The three error cases share one layout and differ only in icon and text. No-result
			// uses the data-error icon, network and timeout use the network icon, and only timeout
			// shows the click-to-retry text.
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_access_data_error);
			errorTipTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
			errorLinearLayout.setVisibility(View.VISIBLE);
			mPager.setVisibility(View.INVISIBLE);
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			loadingDarkLinearLayout.setVisibility(View.INVISIBLE);
			break;
			
			case INIT_IDOL_DATA_NETWORK_ERROR:// 初始化时，网络错误
				Logger.LOG(TAG,">>>>>>>++++++++++初始化时，网络错误>>>>>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_network_error);
				errorTipTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
				errorLinearLayout.setVisibility(View.VISIBLE);
				mPager.setVisibility(View.INVISIBLE);
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				loadingDarkLinearLayout.setVisibility(View.INVISIBLE);
				break;
				
			case INIT_IDOL_DATA_TIMEOUT_ERROR:// 初始化时，网络请求超时
				Logger.LOG(TAG,">>>>>>>++++++++++初始化时，请求超时>>>>>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_network_error);
				errorTipTextView.setText(context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry));
				errorLinearLayout.setVisibility(View.VISIBLE);
				mPager.setVisibility(View.INVISIBLE);
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				loadingDarkLinearLayout.setVisibility(View.INVISIBLE);
				break;
			
		default:
			break;
		}
	}
	
	public void startLoadUserPersonalDataTask(String userid, int starid){
		// Each call starts a new thread with its own user id and star id.
		LoadUserPersonalDataTask loadUserPersonalDataTask = new LoadUserPersonalDataTask(userid, starid);
		loadUserPersonalDataTask.start();
	}
	
	/**
	 * Worker thread for the user-info request. Its user id and star id are fixed at construction
	 * and read in run; the getters and setters only touch those two fields.
	 */
	class LoadUserPersonalDataTask extends Thread {
        private String userId;
        private int starId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getStarId() {
            return starId;
        }

        public void setStarId(int starId) {
            this.starId = starId;
        }

        public LoadUserPersonalDataTask(String userId, int starId) {
            this.userId = userId;
            this.starId = starId;
        }

        public void run() {
            super.run();
            // Channel id, IMEI and MAC come from IdolUtil and go into both requests built in this
            // class.
            String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());

            // The star id is sent as its decimal string; for example, 42 becomes "42".
            GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest.Builder(channelId, imei, mac, userId,starId+"", 0).create();
            restHttpUtil.request(getUserInfoRequest, new ResponseListener<GetUserInfoResponse>() {

                @Override
                public void onRestException(RestException e) {
                    // For example, code 10096 posts INIT_IDOL_DATA_NO_RESULT, codes 10098 and
                    // 10099 post the timeout message, and 10115 leads to MainWelActivity.
                    int errorcode = e.getCode();
                    // Codes not listed here, and 10114, show the network error layout.
                    switch (errorcode) {
                        case 10114:// 登陆失败
                            Logger.LOG(TAG, ">>>>onRestException 登陆失败>>>>");
                            handler.sendEmptyMessage(INIT_IDOL_DATA_NETWORK_ERROR);
                            break;
                        case 10115:// 用户没有登陆
                            Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
                            handler.sendEmptyMessage(USER_UN_LOGIN);
                            break;
                        case 10094:// 网络不可用
                            Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
                            handler.sendEmptyMessage(INIT_IDOL_DATA_NETWORK_ERROR);
                            break;
                        case 10097:// 网络错误
                            Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
                            handler.sendEmptyMessage(INIT_IDOL_DATA_NETWORK_ERROR);
                            break;
                        case 10096:// 服务器错误
                            Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
                            handler.sendEmptyMessage(INIT_IDOL_DATA_NO_RESULT);
                            break;
                        case 10099:// 服务器请求超时
                            Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
                            handler.sendEmptyMessage(INIT_IDOL_DATA_TIMEOUT_ERROR);
                            break;
                        case 10098:// 服务器响应超时
                            Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
                            handler.sendEmptyMessage(INIT_IDOL_DATA_TIMEOUT_ERROR);
                            break;
                        default:
                            handler.sendEmptyMessage(INIT_IDOL_DATA_NETWORK_ERROR);
                            break;
                    }
                }

                @Override
                public void onComplete(GetUserInfoResponse getUserInfoResponse) {
                    // A response without an _id is treated like no response and shows the
                    // no-result error.
                    if (getUserInfoResponse != null) {
                        if (getUserInfoResponse.get_id() != null) {
                            Logger.LOG(TAG, ">>>>>>GetUserInfoResponse != null");
                            // Stored on the fragment before posting, because the handler reads
                            // this field rather than anything in the message.
                            MainPersonalUserFanWall.this.getUserInfoResponse = getUserInfoResponse;
                            // Compares the fragment's userid, not the task's own userId field,
                            // with the logged-in id. Only a match caches the response in
                            // TabPersonalUserDataParamSharedPreference.
                            if (userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
                            	Logger.LOG(TAG, ">>>>>>=====当前用户>>>>>>");
                                TabPersonalUserDataParamSharedPreference.getInstance().setUserInfoResponse(context, MainPersonalUserFanWall.this.getUserInfoResponse);
                            }else{
                            	Logger.LOG(TAG, ">>>>>>=====非当前用户>>>>>>");
                            }
                            handler.sendEmptyMessage(LOAD_USER_PERSONAL_DATA_DONE);
                        } else {
                            handler.sendEmptyMessage(INIT_IDOL_DATA_NO_RESULT);
                        }
                    } else {
                        handler.sendEmptyMessage(INIT_IDOL_DATA_NO_RESULT);
                    }
                }

            });
        }
    }
	
	public void startGetUserFollowTask() {
		 Logger.LOG(TAG, ">>>>startGetUserFollowTask>>>>>>>>>>>>>");
		 // As with the other task, each call starts a separate thread; the request uses the
		 // fragment's current userid.
		 GetUserFollowTask getUserFollowTask = new GetUserFollowTask();
		 getUserFollowTask.start();
	}

	class GetUserFollowTask extends Thread {
		public GetUserFollowTask() {
			
		}

		public void run() {
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>channelId =="+channelId);
			Logger.LOG(TAG, ">>>>>imei =="+imei);
			Logger.LOG(TAG, ">>>>>mac =="+mac);
			// Requests the follow list of userid, which may be another user's id.
			GetUserFollowRequest getUserFollowRequest = new GetUserFollowRequest.Builder(channelId,imei,mac,userid).create();
			restHttpUtil.request(getUserFollowRequest,new ResponseListener<GetUserFollowResponse>() {
						@Override
						public void onRestException(RestException e) {
							Logger.LOG(TAG, ">>>>>>onRestException =="+e.toString());
							int errorcode = e.getCode();
							switch (errorcode) {
							// Same code-to-message mapping as the user info request.
							case 10115:
								Logger.LOG(TAG,">>>>onRestException 用户没有登陆>>>>");
								handler.sendEmptyMessage(USER_UN_LOGIN);
								break;
							case 10114:
								Logger.LOG(TAG,">>>>onRestException 登陆失败>>>>");
								handler.sendEmptyMessage(INIT_IDOL_DATA_NETWORK_ERROR);
								break;
							case 10098:
								Logger.LOG(TAG,">>>>onRestException 服务器响应超时>>>>");
								handler.sendEmptyMessage(INIT_IDOL_DATA_TIMEOUT_ERROR);
								break;
							case 10099:
								Logger.LOG(TAG,">>>>onRestException 服务器请求超时>>>>");
								handler.sendEmptyMessage(INIT_IDOL_DATA_TIMEOUT_ERROR);
								break;
							case 10097:
								Logger.LOG(TAG,">>>>onRestException 网络错误>>>>");
								handler.sendEmptyMessage(INIT_IDOL_DATA_NETWORK_ERROR);
								break;
							case 10094:
								Logger.LOG(TAG,">>>>onRestException 网络不可用>>>>");
								handler.sendEmptyMessage(INIT_IDOL_DATA_NETWORK_ERROR);
								break;
							case 10096:
								Logger.LOG(TAG,">>>>onRestException 服务器错误>>>>");
								handler.sendEmptyMessage(INIT_IDOL_DATA_NO_RESULT);
								break;
							default:
								handler.sendEmptyMessage(INIT_IDOL_DATA_NETWORK_ERROR);
								break;
							}
						}
						@Override
						public void onComplete(GetUserFollowResponse getUserFollowResponse) {
							if (getUserFollowResponse != null) {
								Logger.LOG(TAG, ">>>>>>GetUserFollowResponse != null &&"+ getUserFollowResponse.toString());
								// The response array is copied entry by entry into
								// userFollowArrayList after its earlier contents are cleared, so a
								// retry does not append duplicates.
								UserFollow resultuserFollowArrayList[] = getUserFollowResponse.list;
								if (resultuserFollowArrayList != null && resultuserFollowArrayList.length > 0) {
									if(userFollowArrayList!=null&&userFollowArrayList.size()>0){
										userFollowArrayList.clear();
									}
									for(int i=0; i< resultuserFollowArrayList.length; i++){
										userFollowArrayList.add(resultuserFollowArrayList[i]);
									}
									// This loop only logs each star's fields and changes no state.
									for (int i = 0; i < resultuserFollowArrayList.length; i++) {
										StarInfoListItem starInfoListItem = resultuserFollowArrayList[i].getStarinfo();
										int sid = starInfoListItem.getSid();
										String _id = starInfoListItem.get_id();
										String name = starInfoListItem.getName();
										String screen_name = starInfoListItem.getScreen_name();
										String gif_img = starInfoListItem.getGif_img();
										String dongtai_img = starInfoListItem.getDongtai_img();
										String logo_img = starInfoListItem.getLogo_img();
										String full_img = starInfoListItem.getFull_img();
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>sid =="+ sid);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>_id =="+ _id);
										Logger.LOG(TAG, ">>>>>>>>>name =="+ name);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>screen_name =="+ screen_name);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>明星选择页图 gif_img =="+ gif_img);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>动态上方那个图 dongtai_img =="+ dongtai_img);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>头像 logo_img =="+ logo_img);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>封面全屏图 full_img =="+ full_img);
									}
									// Posted once the list holds the results; doHandlerStuff then
									// tags the rows and starts the user-info request.
									handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA);
								} else {
									// An empty or missing list is treated as no result, the same
									// as a null response.
									handler.sendEmptyMessage(INIT_IDOL_DATA_NO_RESULT);
								}
							} else {
								handler.sendEmptyMessage(INIT_IDOL_DATA_NO_RESULT);
							}
						}
					});
		}
	}

	/**粉丝墙 - 页卡适配器 */
	public class ViewpagerFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Serves pages from pagerItemList; a new instance is set on each successful user-info
		 * load.
		 */
		public ViewpagerFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pagerItemList.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// A position past the end of the list returns the first page instead of throwing.
			if (position < pagerItemList.size()) {
				fragment = pagerItemList.get(position);
			} else {
				fragment = pagerItemList.get(0);
			}
			return fragment;
		}
	}
	
	/**粉丝墙 - 页卡切换监听器 */
	public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int Index) {
		}
		@Override
		public void onPageScrolled(int Index, float headerOffset,
				int headerOffPixels) {
		}
		@Override
		public void onPageSelected(int Index) {
		Logger.LOG(TAG, ">>>>++++++++++onPageSelected position ==>>>" + Index);
			// Same styling as the tab click listeners: the selected tab's text is white with its
			// underline visible, and the other tab uses textview_color_white_transparent_50 with
			// its underline hidden.
			if (Index == VIEW_PAGER_USER_FAN_WALL_PUBLISH) {
				mPager.setCurrentItem(VIEW_PAGER_USER_FAN_WALL_PUBLISH);
				// 滑动头按钮状态设置
				fanWallPublishTextView.setTextColor(context.getResources().getColor(R.color.white));
				fanWallPublishViewLine.setVisibility(View.VISIBLE);
				fanWallPublishPraiseTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
				fanWallPublishPraiseViewLine.setVisibility(View.INVISIBLE);
			} else if (Index == VIEW_PAGER_USER_FAN_WALL_PUBLISH_PRAISE) {
				mPager.setCurrentItem(VIEW_PAGER_USER_FAN_WALL_PUBLISH_PRAISE);
				// 滑动头按钮状态设置
				fanWallPublishTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
				fanWallPublishViewLine.setVisibility(View.INVISIBLE);
				fanWallPublishPraiseTextView.setTextColor(context.getResources().getColor(R.color.white));
				fanWallPublishPraiseViewLine.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Listens for star-switch and count broadcasts. On a switch it shows the loading overlay and
	 * rebroadcasts the new star; on finish it hides the overlay again.
	 */
	class PersonalMainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("personal_user_fanwall_change_idol_data")) {/** 我的粉丝墙 - 切换明星数据 */
				Logger.LOG(TAG, ">>>>>>>++++++++我的粉丝墙 - 切换明星数据>>>>>>>");
				// Bundle.getInt gives 0 when "starid" is missing.
				int starid = intent.getExtras().getInt("starid");
				Logger.LOG(TAG, ">>>>>>>++++++++starid ==" + starid);
				// Choosing the star already shown does nothing beyond closing the dropdown. A new
				// id starts the loading overlay, which stays up until the finish broadcast
				// arrives.
				if(starid != currentstarid){
					currentstarid = starid;
					currentstarName = intent.getExtras().getString("starName");
					Logger.LOG(TAG, ">>>>>>>++++++++currentstarid ==" + currentstarid);
					Logger.LOG(TAG, ">>>>>>>++++++++currentstarName ==" + currentstarName);
			
					//加载旋转效果，更新数据
					Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
					LinearInterpolator lin = new LinearInterpolator();
					operatingAnim.setInterpolator(lin);
					refreshImageView.startAnimation(operatingAnim);
					refreshImageView.setVisibility(View.VISIBLE);
					loadingDarkLinearLayout.setVisibility(View.VISIBLE);
			
					// The new id and name go out under a different action that is not in this
					// receiver's filter, so the receiver never handles its own broadcast.
					Intent intentBroadcastFragmentchangeIdolData = new Intent();
					intentBroadcastFragmentchangeIdolData.setAction("personal_user_fanwall_fragment_change_idol_data");
					Bundle bundle = new Bundle();
					bundle.putInt("starid", currentstarid);
					bundle.putString("starName", currentstarName);
					intentBroadcastFragmentchangeIdolData.putExtras(bundle);
					MainPersonalUserFanWall.this.context.sendBroadcast(intentBroadcastFragmentchangeIdolData);
				}	
				// The dropdown closes after any switch request, including one for the current
				// star.
				if(actionbarListView.getVisibility() == View.VISIBLE){
					actionbarListView.setVisibility(View.INVISIBLE);
				}
			}else if (intent.getAction().equals("personal_user_fanwall_finish_change_idol_data")) {/** 我的粉丝墙 - 完成切换明星数据 */
				// Takes the star from the finish intent's own extras, so the title text and the id
				// given to the dropdown adapter follow what the finishing side reports.
				currentstarid = intent.getExtras().getInt("starid");
				currentstarName = intent.getExtras().getString("starName");
				Logger.LOG(TAG, ">>>>>>>++++++++currentstarName ==" + currentstarName);
				currentIdolTextView.setText(currentstarName);
				mainPersonalUserFanWallActionbarPullToRefreshListViewAdapter.setCurrentstarid(currentstarid);
				mainPersonalUserFanWallActionbarPullToRefreshListViewAdapter.notifyDataSetChanged();
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				loadingDarkLinearLayout.setVisibility(View.INVISIBLE);
			}else if (intent.getAction().equals("personal_user_fanwall_change_count_data")) {/** 更新发布和赞过的粉丝墙总数 */
					// Both counts default to 0 if their extras are missing.
					int guangyingNum = intent.getExtras().getInt("guangyingNum");
					int guangyingZanNum = intent.getExtras().getInt("guangyingZanNum");
					Logger.LOG(TAG, ">>>>>>>++++发布的粉丝墙总数 guangyingNum ==" + guangyingNum);
					Logger.LOG(TAG, ">>>>>>>++++赞过的粉丝墙总数 guangyingZanNum ==" + guangyingZanNum);
					
					// Each label becomes the fixed tab word, a space and the count; for example,
					// 12 gives "发布 12".
					fanWallPublishTextView.setText("发布 "+guangyingNum);
					fanWallPublishPraiseTextView.setText("赞过 "+guangyingZanNum);
				} 
		 }
	  }
	
}
