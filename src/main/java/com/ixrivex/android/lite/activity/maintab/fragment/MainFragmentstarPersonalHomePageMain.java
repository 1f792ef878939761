/*
 * Shows a star's personal home page. It reads the star record from the fragment arguments and
 * titles the page with it. It marks whether the user already follows that star, shows or hides
 * entry buttons according to the star's enabled modules, and hosts one child fragment in a
 * ViewPager. Entry buttons start activities for that star, while the bottom tabs and the return
 * button send broadcasts for other receivers to act on. The follow button starts a background
 * thread that calls the REST client, rewrites the follow list kept in
 * UserFollowParamSharedPreference and sends a Message to the handler; doHandlerStuff then hides
 * the loading overlay, updates followedcurrentIdol and the button text, and rebroadcasts the list.
 * onCreateView must run before onViewCreated, because onViewCreated registers the receiver on the
 * stored context and wires the pager to the page list that onCreateView fills.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.StarFollowRequest;
import com.ixrivex.android.apis.StarFollowResponse;
import com.ixrivex.android.apis.StarUnFollowRequest;
import com.ixrivex.android.apis.StarUnFollowResponse;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.sharedpreference.ModuleUtil;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundNews;
import com.ixrivex.android.lite.activity.main.MainFoundPhoto;
import com.ixrivex.android.lite.activity.main.MainFoundPlan;
import com.ixrivex.android.lite.activity.main.MainFoundTVChatRoom;
import com.ixrivex.android.lite.activity.main.MainFoundVideo;
import com.ixrivex.android.lite.activity.main.MainFoundWeiboOnLine;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditNewsListMain;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * Meant to be built through newInstance(Bundle) with a "starInfoListItem" parcelable;
 * onCreateView, the module checks and every entry-button listener read that record.
 */
public class MainFragmentstarPersonalHomePageMain extends Fragment {

	private final static String TAG = "MainFragmentstarPersonalHomePageMain";
	/**
	 * Shared client from RestHttpUtil.getInstance, set in onCreateView and used by both request
	 * threads.
	 */
	private RestHttpUtil restHttpUtil;

	/**
	 * Set in onViewCreated and cleared in onDestroyView, so a non-null value means the receiver is
	 * currently registered.
	 */
	private HomePageMainReceiver homePageMainReceiver;

	/**
	 * Application context rather than the activity; starting activities from it requires
	 * FLAG_ACTIVITY_NEW_TASK, which every entry listener sets.
	 */
	private Context context;

	/**
	 * Density and pixel size, read from the default display in onCreateView.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;

	private View mView;

	private RelativeLayout titlebarRelativeLayout;
	private LinearLayout actionbarReturnLinearLayout;
	private TextView titleTextView;
	private LinearLayout actionbarMoreLinearLayout;
	/**
	 * loadingDarkLinearLayout, refreshDarkImageView and progressbarDarkTextView form the loading
	 * overlay shown while a follow request runs; transparentLinearLayout is shown with it and with
	 * the overflow menu, and is hidden again when either closes.
	 */
	private LinearLayout loadingDarkLinearLayout;
	private ImageView refreshDarkImageView;
	private TextView progressbarDarkTextView;
	private LinearLayout transparentLinearLayout;
	/**
	 * Overflow menu toggled by the more button; the edit and follow entries close it after they
	 * are tapped.
	 */
	private LinearLayout actionbarOverflowLinearLayout;
	private LinearLayout actionbarEditLinearLayout;
	private TextView actionbarEditTextView;
	private LinearLayout actionbarFollowedLinearLayout;
	private TextView actionbarFollowedTextView;

	private LinearLayout tabBottomLinearLayout;
	private LinearLayout tabHomePageLinearLayout;
	private LinearLayout tabFansWallLinearLayout;
	private LinearLayout tabMoreLinearLayout;

	private LinearLayout idolPlanLinearLayout;
	private LinearLayout idolNewsLinearLayout;
	private LinearLayout idolPhotoLinearLayout;
	private LinearLayout idolVideoLinearLayout;
	private LinearLayout idolTvLinearLayout;
	private LinearLayout idolWeiboOnlineLinearLayout;

	/**
	 * Fed from pagerItemList through ViewpagerFragmentPagerAdapter.
	 */
	private ViewPager mPager;
	/**
	 * onCreateView clears this list and adds exactly one page, so the adapter count is 1.
	 */
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();

	/**
	 * Star shown by this page, taken from the arguments; it stays null when no arguments were
	 * given.
	 */
	private StarInfoListItem starInfoListItem;

	/**
	 * Index of the page the pager opens on, and the fallback index in getItem.
	 */
	private static final int DEFAULT_SELECTED = 0;

	/**
	 * True when the user follows this star. It is set from the stored follow list in onCreateView
	 * and afterwards only by doHandlerStuff when a request reports back; the follow button reads
	 * it to choose between the follow and unfollow paths.
	 */
	boolean followedcurrentIdol = false;

	/**
	 * On success each request thread sends the DONE code with the saved list in the message data;
	 * on a null response, missing star info or a RestException it sends the FAIL code with no
	 * data.
	 */
	private final static int INIT_FOLLOW_STAR_DATA_DONE = 17441;
	private final static int INIT_FOLLOW_STAR_DATA_FAIL = 17442;
	
	private final static int INIT_UNFOLLOW_STAR_DATA_DONE = 17443;
	private final static int INIT_UNFOLLOW_STAR_DATA_FAIL = 17444;

	/**
	 * Handler given to the request threads; their messages end up in doHandlerStuff.
	 */
	myHandler  handler = new myHandler(this);
	/**
	 * Hands each message to doHandlerStuff of the fragment it was constructed with.
	 */
	private static class myHandler extends
	WeakReferenceHandler<MainFragmentstarPersonalHomePageMain> {

		public myHandler(MainFragmentstarPersonalHomePageMain reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainFragmentstarPersonalHomePageMain reference,
				Message msg) {
			reference.doHandlerStuff(msg);
		}
	}
	
	/**
	 * Applies the outcome of a follow or unfollow request. On success it marks the follow list as
	 * changed in UserFollowParamSharedPreference and broadcasts "update_user_follow_star_info"
	 * with the list the thread saved. In every case it hides the loading overlay, then sets the
	 * button text and followedcurrentIdol. A failed follow leaves the state at not followed and a
	 * failed unfollow at followed, which is the state the user had before pressing.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case INIT_FOLLOW_STAR_DATA_DONE:
			Logger.LOG(TAG, ">>>>>>>>++++++++++++关注明星完成>>>>>>");
			Bundle userFollowStarInfoBundle = msg.getData();
			// The key must match the one the follow thread uses when it builds the message.
			ArrayList<UserFollow> userFollowArrayList  = userFollowStarInfoBundle.getParcelableArrayList("userFollowArrayList");
			Logger.LOG(TAG, ">>>>>>>>++++++++++++userFollowArrayList ==" + userFollowArrayList);
			//赋值
			UserFollowParamSharedPreference.getInstance().setUserFollowchanged(context, true);
			Intent intentBroadcast = new Intent();
			intentBroadcast.setAction("update_user_follow_star_info");
			Bundle bundleExtra = new Bundle();
			bundleExtra.putParcelableArrayList("userFollowArrayList", userFollowArrayList);
			intentBroadcast.putExtras(bundleExtra);
			context.sendBroadcast(intentBroadcast);
			//停止
			refreshDarkImageView.setVisibility(View.INVISIBLE);
			// The whole overlay is hidden, including the transparent layer that was shown with it.
			progressbarDarkTextView.setVisibility(View.INVISIBLE);
			loadingDarkLinearLayout.setVisibility(View.INVISIBLE);
			transparentLinearLayout.setVisibility(View.INVISIBLE);
			//设置
			actionbarFollowedTextView.setText(context.getResources().getString(R.string.idol_star_personal_page_unfollow));
			// Now followed, so the next press of the follow button takes the unfollow path.
			followedcurrentIdol = true;
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_star_personal_page_follow_done));
			break;
		case INIT_FOLLOW_STAR_DATA_FAIL:
			Logger.LOG(TAG, ">>>>>>>>++++++++++++关注明星失败>>>>>>");
			//停止
			refreshDarkImageView.setVisibility(View.INVISIBLE);
			progressbarDarkTextView.setVisibility(View.INVISIBLE);
			loadingDarkLinearLayout.setVisibility(View.INVISIBLE);
			transparentLinearLayout.setVisibility(View.INVISIBLE);
			//设置
			actionbarFollowedTextView.setText(context.getResources().getString(R.string.idol_star_personal_page_follow));
			// Follow failed, so the page stays in the not-followed state.
			followedcurrentIdol = false;
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_star_personal_page_follow_fail));
			break;
		// Handled like a finished follow, except that the button goes back to the follow text and
		// the state to not followed.
		case INIT_UNFOLLOW_STAR_DATA_DONE:
			Logger.LOG(TAG, ">>>>>>>>++++++++++++取消关注明星完成>>>>>>");
			Bundle userUnFollowStarInfoBundle = msg.getData();
			ArrayList<UserFollow> userUnFollowArrayList  = userUnFollowStarInfoBundle.getParcelableArrayList("userFollowArrayList");
			Logger.LOG(TAG, ">>>>>>>>++++++++++++userFollowArrayList ==" + userUnFollowArrayList);
			//赋值
			UserFollowParamSharedPreference.getInstance().setUserFollowchanged(context, true);
			Intent intentUnFollowBroadcast = new Intent();
			intentUnFollowBroadcast.setAction("update_user_follow_star_info");
			Bundle bundleUnFollowExtra = new Bundle();
			bundleUnFollowExtra.putParcelableArrayList("userFollowArrayList", userUnFollowArrayList);
			intentUnFollowBroadcast.putExtras(bundleUnFollowExtra);
			context.sendBroadcast(intentUnFollowBroadcast);
			//停止
			refreshDarkImageView.setVisibility(View.INVISIBLE);
			progressbarDarkTextView.setVisibility(View.INVISIBLE);
			loadingDarkLinearLayout.setVisibility(View.INVISIBLE);
			transparentLinearLayout.setVisibility(View.INVISIBLE);
			//设置
			actionbarFollowedTextView.setText(context.getResources().getString(R.string.idol_star_personal_page_follow));
			followedcurrentIdol = false;
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_star_personal_page_unfollow_done));
			break;
		case INIT_UNFOLLOW_STAR_DATA_FAIL:
			Logger.LOG(TAG, ">>>>>>>>++++++++++++取消关注明星失败>>>>>>");
			// Unfollow failed: the unfollow text and the followed state are restored.
			actionbarFollowedTextView.setText(context.getResources().getString(R.string.idol_star_personal_page_unfollow));
			//停止
			refreshDarkImageView.setVisibility(View.INVISIBLE);
			progressbarDarkTextView.setVisibility(View.INVISIBLE);
			loadingDarkLinearLayout.setVisibility(View.INVISIBLE);
			transparentLinearLayout.setVisibility(View.INVISIBLE);
			//设置
			followedcurrentIdol = true;
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_star_personal_page_unfollow_fail));
			break;
		default:
			break;
		}
	}

	/**
	 * Creates the fragment with no arguments, which leaves starInfoListItem unset.
	 */
	public static MainFragmentstarPersonalHomePageMain newInstance() {
		return new MainFragmentstarPersonalHomePageMain();
	}

	/**
	 * The bundle should carry the star under "starInfoListItem", the key onCreateView reads.
	 */
	public static MainFragmentstarPersonalHomePageMain newInstance(Bundle bundle) {
		MainFragmentstarPersonalHomePageMain mainFragmentHomePageMain = new MainFragmentstarPersonalHomePageMain();
		mainFragmentHomePageMain.setArguments(bundle);
		return mainFragmentHomePageMain;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>++++++onCreate>>>>");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.LOG(TAG, ">>>>++++++onCreateView>>>>");
		// Stored in a field; the listeners, the receiver registration and the request threads all
		// use this one context.
		context = this.getActivity().getApplicationContext();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);// 当前分辨率
		density = dm.density;// 当前像素密度
		deviceWidth = this.getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		deviceHeight = this.getActivity().getWindowManager()
				.getDefaultDisplay().getHeight();
		restHttpUtil = RestHttpUtil.getInstance(context);

		// Inflated with a null parent, so the root's layout_ attributes are not resolved against
		// the container.
		mView = inflater.inflate(
				R.layout.main_fragment_tab_star_personal_home_page_main, null);

		/******************** init variable ********************/

		titlebarRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.title_bar);
		actionbarReturnLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_actionbar_return);
		titleTextView = (TextView) mView.findViewById(R.id.tv_title);
		actionbarMoreLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_more);
		mPager = (ViewPager) mView.findViewById(R.id.viewpager);
		loadingDarkLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_loading_dark);
		refreshDarkImageView = (ImageView) mView
				.findViewById(R.id.imgv_refresh_dark);
		progressbarDarkTextView = (TextView) mView
				.findViewById(R.id.tv_progressbar_dark);
		transparentLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_transparent);
		actionbarOverflowLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_actionbar_overflow);
		actionbarEditLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_actionbar_edit);
		actionbarEditTextView = (TextView) mView
				.findViewById(R.id.tv_actionbar_edit);
		actionbarFollowedLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_actionbar_followed);
		actionbarFollowedTextView = (TextView) mView
				.findViewById(R.id.tv_actionbar_followed);
		tabBottomLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_tab_bottom);
		tabHomePageLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_tab_home_page);
		tabFansWallLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_tab_fanswall);
		tabMoreLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_tab_more);
		idolPlanLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_idol_plan);
		idolNewsLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_idol_news);
		idolPhotoLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_idol_photo);
		idolVideoLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_idol_video);
		idolTvLinearLayout = (LinearLayout) mView.findViewById(R.id.ll_idol_tv);
		idolWeiboOnlineLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_idol_weibo_online);
		/******************** get current arguments ********************/
		Bundle mRefreshBundle = this.getArguments();
		// Without arguments starInfoListItem stays null, and the title and follow button keep
		// their layout defaults.
		if (mRefreshBundle != null) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() != null>>>>>>");
			starInfoListItem = (StarInfoListItem) mRefreshBundle
					.getParcelable("starInfoListItem");

			if (starInfoListItem != null) {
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

				String starscreenName = starInfoListItem.getScreen_name();
				String starName = starInfoListItem.getName();

				Logger.LOG(TAG, ">>>>>>>>>>>>>>>homePageMain starscreenName ==" + starscreenName);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>homePageMain starName ==" + starName);
				// The title prefers the display name and treats null, empty and the literal text
				// "null" in any letter case as missing; for example, name "NULL" with screen name
				// "abc" shows "abc".
				if (starName != null && !starName.equals("")
						&& !starName.equalsIgnoreCase("null")) {
					titleTextView.setText(starName);
				} else {
					titleTextView.setText(starscreenName);
				}
				
				
				// Scans the stored follow list for an entry whose star sid equals this star's sid.
				// For example, stored sids 3, 7 and 12 with sid 7 here give followedcurrentIdol
				// true and the unfollow text. The loop does not stop at a match, and null entries
				// or entries without star info are skipped.
				ArrayList<UserFollow> userFollowArrayList = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
				if(userFollowArrayList != null && userFollowArrayList.size() >0){
					Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++userFollowArrayList != null>>>>>>");
					
					for(int i=0;i<userFollowArrayList.size();i ++){
						UserFollow userFollow = userFollowArrayList.get(i);
						if(userFollow != null && userFollow.getStarinfo() != null){
							if(userFollow.getStarinfo().getSid() == sid){
								followedcurrentIdol = true;
							}
						}
					}
					if(followedcurrentIdol){
						Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++用户已关注当前明星>>>>>>");
						actionbarFollowedTextView.setText(context.getResources().getString(R.string.idol_star_personal_page_unfollow));
					}else{
						Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++用户没有关注当前明星>>>>>>");
						actionbarFollowedTextView.setText(context.getResources().getString(R.string.idol_star_personal_page_follow));
					}
				}else{
					// With no stored follows the button keeps its layout text and
					// followedcurrentIdol stays false.
					Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++userFollowArrayList == null>>>>>>");
				}
			}

		} else {
			Logger.LOG(TAG,
					">>>>>>>>>>>>>>>++++++getArguments() == null>>>>>>");
		}


		/******************** 判断模块 ********************/
		if (ModuleUtil.getInstance(context).modulePlanOn(
				starInfoListItem.getModule())) {
			// Module flags come from starInfoListItem.getModule(), so this block needs the star
			// record from the arguments.
			Logger.LOG(TAG, ">>>>>>>>++++++有行程模块>>>>>>>>");
			idolPlanLinearLayout.setVisibility(View.VISIBLE);
		} else {
			// GONE, unlike the TV and Weibo pair below, lets the layout reclaim the plan entry's
			// space.
			idolPlanLinearLayout.setVisibility(View.GONE);
		}

		// Exactly one of the TV and Weibo-online entries is visible; INVISIBLE rather than GONE
		// keeps the hidden entry's space in the layout.
		if (ModuleUtil.getInstance(context).moduleWeiboOn(
				starInfoListItem.getModule())) {
			Logger.LOG(TAG, ">>>>>>>>++++++有微博上线记录模块>>>>>>>>");
			idolTvLinearLayout.setVisibility(View.INVISIBLE);
			idolWeiboOnlineLinearLayout.setVisibility(View.VISIBLE);
		} else {
			idolTvLinearLayout.setVisibility(View.VISIBLE);
			idolWeiboOnlineLinearLayout.setVisibility(View.INVISIBLE);
		}

		/******************** set listener ********************/
		idolPlanLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>idolPlanLinearLayout onClickListener>>>>");
				// Entry activities receive either the star's sid as the int "starid" (plan, news,
				// video, Weibo online, edit) or the whole record as "starInfoListItem" (photo, TV
				// chat room).
				Intent intent = new Intent();
				intent.setClass(context, MainFoundPlan.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putInt("starid", starInfoListItem.getSid());
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});

		idolNewsLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>idolNewsLinearLayout onClickListener>>>>");
				Intent intent = new Intent();
				intent.setClass(context, MainFoundNews.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putInt("starid", starInfoListItem.getSid());
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});

		idolPhotoLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>idolPhotoLinearLayout onClickListener>>>>");
				Intent intent = new Intent();
				intent.setClass(context, MainFoundPhoto.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putParcelable("starInfoListItem", starInfoListItem);
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});

		idolVideoLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>idolVideoLinearLayout onClickListener>>>>");
				Intent intent = new Intent();
				intent.setClass(context, MainFoundVideo.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putInt("starid", starInfoListItem.getSid());
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});

		idolTvLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>idolTvLinearLayout onClickListener>>>>");
				Intent intent = new Intent();
				intent.setClass(context, MainFoundTVChatRoom.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putParcelable("starInfoListItem", starInfoListItem);
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});

		idolWeiboOnlineLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG,
						">>>>idolWeiboOnlineLinearLayout onClickListener>>>>");
				Intent intent = new Intent();
				intent.setClass(context, MainFoundWeiboOnLine.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putInt("starid", starInfoListItem.getSid());
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});

		tabBottomLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps on the bar background are only logged.
				Logger.LOG(TAG, ">>>>++++++tabBottomLinearLayout>>>>");
			}
		});

		tabHomePageLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabHomePageLinearLayout>>>>");
				// The home tab only asks receivers of "tab_home_page_auto_refresh" to refresh;
				// this fragment does not register for that action itself.
				Intent intentBroadcast = new Intent();
				intentBroadcast
						.setAction("tab_home_page_auto_refresh");
				context.sendBroadcast(intentBroadcast);
			}
		});

		tabFansWallLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabFansWallLinearLayout>>>>");
				// The fans wall and more tabs send the same action with a different int under
				// "fragment" (1004 and 1007) plus the star record, leaving the switch to whatever
				// receives "main_star_page_change_fragment".
				Intent intentBroadcast = new Intent();
				intentBroadcast
						.setAction("main_star_page_change_fragment");
				Bundle bundle = new Bundle();
				bundle.putInt("fragment", 1004);
				bundle.putParcelable("starInfoListItem", starInfoListItem);
				intentBroadcast.putExtras(bundle);
				context.sendBroadcast(intentBroadcast);

			}
		});

		tabMoreLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>+++++tabMoreLinearLayout>>>>");
				Intent intentBroadcast = new Intent();
				intentBroadcast
						.setAction("main_star_page_change_fragment");
				Bundle bundle = new Bundle();
				bundle.putInt("fragment", 1007);
				bundle.putParcelable("starInfoListItem", starInfoListItem);
				intentBroadcast.putExtras(bundle);
				context.sendBroadcast(intentBroadcast);
			}
		});

		actionbarReturnLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>actionbarReturnLinearLayout onClick>>>>>");
				// Return does not pop this fragment; it broadcasts "main_star_page_finish".
				Intent intentBroadcast = new Intent();
				intentBroadcast
						.setAction("main_star_page_finish");
				context.sendBroadcast(intentBroadcast);
			}
		});

		actionbarMoreLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>actionbarMoreLinearLayout onClick>>>>>");

				// Toggles the overflow menu and the transparent layer together so they stay in
				// step; if the menu is GONE neither branch runs and the tap does nothing.
				if (actionbarOverflowLinearLayout.getVisibility() == View.VISIBLE) {
					actionbarOverflowLinearLayout.setVisibility(View.INVISIBLE);
					transparentLinearLayout.setVisibility(View.INVISIBLE);

				} else if (actionbarOverflowLinearLayout.getVisibility() == View.INVISIBLE) {
					actionbarOverflowLinearLayout.setVisibility(View.VISIBLE);
					transparentLinearLayout.setVisibility(View.VISIBLE);
				}

			}
		});

		transparentLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>++++++transparentLinearLayout onClick>>>>>>");
				// Tapping the transparent layer goes through the same toggle, so while the menu is
				// open the tap closes both.
				if (actionbarOverflowLinearLayout.getVisibility() == View.VISIBLE) {
					actionbarOverflowLinearLayout.setVisibility(View.INVISIBLE);
					transparentLinearLayout.setVisibility(View.INVISIBLE);

				} else if (actionbarOverflowLinearLayout.getVisibility() == View.INVISIBLE) {
					actionbarOverflowLinearLayout.setVisibility(View.VISIBLE);
					transparentLinearLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		actionbarEditLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>actionbarEditLinearLayout onClick>>>>>");
				// The edit screen opens only when a network is available; either way the menu
				// closes afterwards.
				if (IdolUtil.checkNet(context)) {
					Intent intent = new Intent();
					intent.setClass(context, MainPlanStarEditNewsListMain.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starInfoListItem.getSid());
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					UIHelper.ToastMessage(context, context.getResources()
							.getString(R.string.idol_init_network_error_msg));
				}
				
				actionbarOverflowLinearLayout.setVisibility(View.INVISIBLE);
				transparentLinearLayout.setVisibility(View.INVISIBLE);
			}
		});

		actionbarFollowedLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>actionbarFollowedLinearLayout onClick>>>>>");

				// With no network only a toast appears. If the star is already followed, unfollow
				// goes ahead only when more than one star is stored, so the last followed star
				// cannot be dropped; for example, a list of one shows the unfollow tip and sends
				// nothing. Otherwise the spinning overlay is shown with a matching label and the
				// request thread starts, and the menu is closed in every case.
				if (IdolUtil.checkNet(context)) {
					if(followedcurrentIdol){
						Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++用户已关注当前明星>>>>>>");
						ArrayList<UserFollow> userFollowArrayList = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
						
						if(userFollowArrayList != null && userFollowArrayList.size() > 1){
							Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++用户关注明星总数 > 1 ===>>>>>>");
							// refresh_anim with a linear interpolator gives a steady spin; the
							// overlay stays up until doHandlerStuff hides it after the thread
							// reports.
							Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);// 启动旋转动画
							LinearInterpolator lin = new LinearInterpolator();
							animation.setInterpolator(lin);
							refreshDarkImageView.startAnimation(animation);

							progressbarDarkTextView.setText(context.getResources().getString(R.string.idol_star_personal_page_unfollowing));
							refreshDarkImageView.setVisibility(View.VISIBLE);
							progressbarDarkTextView.setVisibility(View.VISIBLE);
							loadingDarkLinearLayout.setVisibility(View.VISIBLE);
							transparentLinearLayout.setVisibility(View.VISIBLE);

			                // The DONE code passed here is stored as taskId; the thread's messages
			                // use the fixed message codes.
			                startInitUnFollowStarDataTask(INIT_UNFOLLOW_STAR_DATA_DONE, starInfoListItem.getSid());
						}else{
							Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++用户关注明星总数 == 1 ===>>>>>>");
							UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_star_personal_page_unfollow_tip));
						}
 					}else{
						Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++用户没有关注当前明星>>>>>>");
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);// 启动旋转动画
						LinearInterpolator lin = new LinearInterpolator();
						animation.setInterpolator(lin);
						refreshDarkImageView.startAnimation(animation);

						progressbarDarkTextView.setText(context.getResources().getString(R.string.idol_star_personal_page_following));
						refreshDarkImageView.setVisibility(View.VISIBLE);
						progressbarDarkTextView.setVisibility(View.VISIBLE);
						loadingDarkLinearLayout.setVisibility(View.VISIBLE);
						transparentLinearLayout.setVisibility(View.VISIBLE);

		                startInitFollowStarDataTask(INIT_FOLLOW_STAR_DATA_DONE, starInfoListItem.getSid());
					}

				} else {
					UIHelper.ToastMessage(context, context.getResources()
							.getString(R.string.idol_init_network_error_msg));
				}
				actionbarOverflowLinearLayout.setVisibility(View.INVISIBLE);
				transparentLinearLayout.setVisibility(View.INVISIBLE);
			}
		});
		
		
		
		// The single pager page gets the same star record through its own newInstance bundle.
		Bundle bundle = new Bundle();
		bundle.putParcelable("starInfoListItem", starInfoListItem);
		MainFragmentstarPersonalHomePage mainFragmentHomePage = MainFragmentstarPersonalHomePage.newInstance(bundle);
		/******************** add fragment into viewpager ********************/
		pagerItemList.clear();
		pagerItemList.add(mainFragmentHomePage);

		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>++++++++++onViewCreated>>>>");
	
		/******************** broadcast statement ********************/
		IntentFilter homeMainIntentFilter = new IntentFilter();
		// The receiver only logs "home_page_main_title_update" and changes no view.
		homeMainIntentFilter
				.addAction("home_page_main_title_update");
		homePageMainReceiver = new HomePageMainReceiver();
		// The receiver is registered on the application context, so it has to be unregistered on
		// that same context in onDestroyView.
		context.registerReceiver(homePageMainReceiver, homeMainIntentFilter);
		/******************** init viewpager ********************/
		mPager.setAdapter(new ViewpagerFragmentPagerAdapter(
				getChildFragmentManager()));
		// The child fragment manager ties the page fragment to this fragment; page 0 is the only
		// page.
		mPager.setCurrentItem(DEFAULT_SELECTED); // set current page which be
													// selected default
		mPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.LOG(TAG, ">>>>++++++++++onActivityCreated>>>>");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.LOG(TAG, ">>>>onDestroyView>>>>");
		// The null check and reset stop a repeated call from unregistering twice, which would
		// throw IllegalArgumentException.
		if (null != homePageMainReceiver) {
			context.unregisterReceiver(homePageMainReceiver);
			homePageMainReceiver = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>onDestroy>>>>");
	}

	/**
	 * Determine whether the pager shows its first item
	 * 
	 * @return true : first item; false ~ not the first item
	 */
	public boolean pagerItemFirst() {

		// Both checks read mPager, so the view must already be created; with the one page built
		// here, both return true at position 0.
		Logger.LOG(TAG,
				">>>>pagerItemFirst: " + mPager.getCurrentItem()
						+ ", pagerItemList " + pagerItemList.size());

		return mPager.getCurrentItem() == 0;
	}

	/**
	 * Determine whether the pager shows its last item
	 * 
	 * @return true : last item; false ~ not the last item
	 */
	public boolean pagerItemEnd() {

		Logger.LOG(
				TAG,
				">>>>pagerItemEnd: " + mPager.getCurrentItem()
						+ ", pagerItemList " + pagerItemList.size());

		// For example, a list size of 1 gives 1 - 1 = 0, so current item 0 counts as the last
		// item.
		return mPager.getCurrentItem() == pagerItemList.size() - 1;
	}

	/**
	 * Each call starts a new InitFollowStarDataTask thread for the given star.
	 */
	public void startInitFollowStarDataTask(int taskId,int starid) {
		Logger.LOG(TAG,">>>>++++++startInitFollowStarDataTask>>>>>>>>>>>>>");
		InitFollowStarDataTask initFollowStarDataTask = new InitFollowStarDataTask(taskId,starid);
		initFollowStarDataTask.start();
	}
	
	public void startInitUnFollowStarDataTask(int taskId,int starid) {
		Logger.LOG(TAG,">>>>++++++startInitUnFollowStarDataTask>>>>>>>>>>>>>");
		InitUnFollowStarDataTask initUnFollowStarDataTask = new InitUnFollowStarDataTask(taskId,starid);
		initUnFollowStarDataTask.start();
	}
	
	
/********************************   broadcast  ********************************/

	class HomePageMainReceiver extends BroadcastReceiver {
		/**
		 * Only the title-update action is filtered, and it is only logged.
		 */
		@Override
		public void onReceive(final Context context, Intent intent) {
			if (intent.getAction().equals(
					"home_page_main_title_update")) {

				Logger.LOG(TAG,
						">>>>HomePageMainReceiver  home_page_main_title_update>>>>");

			}
		}
	}
	
	
	/********************************   async task  ********************************/
	
	class InitFollowStarDataTask extends Thread {
		/**
		 * taskId has accessors, but run() reports with the fixed follow message codes.
		 */
		private int taskId;
		private int starid;

		public int getTaskId() {
			return taskId;
		}

		public void setTaskId(int taskId) {
			this.taskId = taskId;
		}

		public int getStarid() {
			return starid;
		}

		public void setStarid(int starid) {
			this.starid = starid;
		}

		public InitFollowStarDataTask(int taskId,int starid) {
			super();
			this.taskId = taskId;
			this.starid = starid;
		}

		@Override
		public void run() {
			super.run();

			// The request carries the channel id, IMEI and MAC from IdolUtil, plus the star id.
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String IMEI = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			StarFollowRequest starFollowRequest = new StarFollowRequest.Builder(channelId, IMEI, mac, starid).create();

			restHttpUtil.request(starFollowRequest, new ResponseListener<StarFollowResponse>() {

				@Override
				public void onComplete(StarFollowResponse response) {
					// Success needs both a response and its star info; anything else reports FAIL
					// without a list.
					if (response != null  && response.starinfo != null) {

						Logger.LOG(TAG, ">>>>++++++======response != null>>>>>");
						Logger.LOG(TAG, ">>>>++++++======response ==" + response);

						// The returned star is appended to the stored follow list only if no entry
						// has its sid, so a repeated follow adds no duplicate. The list is saved
						// either way and then sent to the handler.
						ArrayList<UserFollow> userFollowArrayList = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
						boolean containcurrentIodl = false;
						for(int i=0 ;i < userFollowArrayList.size();i++){
							UserFollow userFollow = userFollowArrayList.get(i);
							if(userFollow != null && userFollow.getStarinfo() != null){
								if(response.starinfo != null && userFollow.getStarinfo().getSid() == response.starinfo.getSid()){
									containcurrentIodl = true;
								}
							}
						}

						if(!containcurrentIodl){
							Logger.LOG(TAG, ">>>>++++++======没有关注当前爱豆>>>>>");
							if(response.starinfo != null){
								Logger.LOG(TAG, ">>>>++++++======response.starinfo != null>>>>>");
								UserFollow userFollow = new UserFollow();
								userFollow.setStarinfo(response.starinfo);
								userFollowArrayList.add(userFollow);
							}else{
								Logger.LOG(TAG, ">>>>++++++======response.starinfo == null>>>>>");
							}
							
						}else{
							Logger.LOG(TAG, ">>>>++++++======已关注当前爱豆>>>>>");
						}
						UserFollowParamSharedPreference.getInstance().setUserFollow(context, userFollowArrayList);   //赋值
						
						// Message.obtain reuses a pooled message; the list travels in its data
						// bundle under the key doHandlerStuff reads.
						Message message = Message.obtain();
						message.what = INIT_FOLLOW_STAR_DATA_DONE;
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("userFollowArrayList", userFollowArrayList);
						message.setData(bundle);
						
						handler.sendMessage(message);

					} else {
						Logger.LOG(TAG, ">>>>======response == null>>>>>");
						handler.sendEmptyMessage(INIT_FOLLOW_STAR_DATA_FAIL);
					}

				}

				@Override
				public void onRestException(RestException e) {
					// A RestException is reported the same way as an empty response.
					Logger.LOG(TAG, ">>>>======RestException ==" + e.toString());
					handler.sendEmptyMessage(INIT_FOLLOW_STAR_DATA_FAIL);

				}

			});

		}

	}


	/**
	 * Mirrors InitFollowStarDataTask with StarUnFollowRequest; only the list update and the
	 * message codes differ.
	 */
	class InitUnFollowStarDataTask extends Thread {
		private int taskId;
		private int starid;

		public int getTaskId() {
			return taskId;
		}

		public void setTaskId(int taskId) {
			this.taskId = taskId;
		}

		public int getStarid() {
			return starid;
		}

		public void setStarid(int starid) {
			this.starid = starid;
		}

		public InitUnFollowStarDataTask(int taskId,int starid) {
			super();
			this.taskId = taskId;
			this.starid = starid;
		}

		@Override
		public void run() {
			super.run();

			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String IMEI = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			StarUnFollowRequest starUnFollowRequest = new StarUnFollowRequest.Builder(channelId, IMEI, mac, starid).create();

			restHttpUtil.request(starUnFollowRequest, new ResponseListener<StarUnFollowResponse>() {

				@Override
				public void onComplete(StarUnFollowResponse response) {
					if (response != null  && response.starinfo != null) {

						Logger.LOG(TAG, ">>>>======response != null>>>>>");
						Logger.LOG(TAG, ">>>>++++++======response ==" + response);
						
						// Entries whose sid equals the returned star's sid are removed. The list
						// is then saved and sent whether or not a match was found.
						ArrayList<UserFollow> userFollowArrayList = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
						boolean containcurrentIodl = false;
						for(int i=0 ;i < userFollowArrayList.size();i++){
							UserFollow userFollow = userFollowArrayList.get(i);
							if(userFollow != null && userFollow.getStarinfo() != null){
								if(response.starinfo != null && userFollow.getStarinfo().getSid() == response.starinfo.getSid()){
									containcurrentIodl = true;
								}
							}
						}

						if(!containcurrentIodl){
							Logger.LOG(TAG, ">>>>++++++======没有关注当前爱豆>>>>>");
						}else{
							Logger.LOG(TAG, ">>>>++++++======已关注当前爱豆>>>>>");
							if(response.starinfo != null){
								Logger.LOG(TAG, ">>>>++++++======response.starinfo != null>>>>>");
								for(int i=0 ;i < userFollowArrayList.size();i++){
									UserFollow userFollow = userFollowArrayList.get(i);
									if(userFollow != null && userFollow.getStarinfo() != null){
										if(response.starinfo != null && userFollow.getStarinfo().getSid() == response.starinfo.getSid()){
											userFollowArrayList.remove(i);
										}
									}
								}
							}else{
								Logger.LOG(TAG, ">>>>++++++======response.starinfo == null>>>>>");
							}
						}
						UserFollowParamSharedPreference.getInstance().setUserFollow(context, userFollowArrayList);   //赋值
						
						Message message = Message.obtain();
						message.what = INIT_UNFOLLOW_STAR_DATA_DONE;
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("userFollowArrayList", userFollowArrayList);
						message.setData(bundle);
						
						handler.sendMessage(message);

					} else {
						Logger.LOG(TAG, ">>>>======response == null>>>>>");
						handler.sendEmptyMessage(INIT_UNFOLLOW_STAR_DATA_FAIL);
					}

				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>======RestException ==" + e.toString());
					handler.sendEmptyMessage(INIT_UNFOLLOW_STAR_DATA_FAIL);
				}

			});

		}

	}
	
/********************************   adapter  ********************************/

	public class ViewpagerFragmentPagerAdapter extends FragmentPagerAdapter {

		public ViewpagerFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The count follows pagerItemList, which onCreateView fills before onViewCreated sets
			// the adapter.
			return pagerItemList.size();
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;
			// A position past the end of the list falls back to the page at DEFAULT_SELECTED
			// instead of throwing.
			if (position < pagerItemList.size()) {
				fragment = pagerItemList.get(position);
			} else {
				fragment = pagerItemList.get(DEFAULT_SELECTED);
			}
			return fragment;
		}
	}

	/********************************   viewpager  ********************************/
	public class ViewPagerOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

		}
	}

}
