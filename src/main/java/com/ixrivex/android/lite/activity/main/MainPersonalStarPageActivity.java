/*
 * Shows a star's personal page as fragments swapped inside the center_frame container. onCreate
 * reads a StarInfoListItem from the launching intent, saves its fields through
 * PersonalStarPageInfoParam, and adds the home-page fragment as the current content. After that, a
 * receiver registered in onCreate and unregistered in onDestroy does two jobs: it switches between
 * the home, fans-wall and more fragments on "main_star_page_change_fragment" broadcasts, and it
 * closes the activity on the two finish actions. changeFragmentContent keeps mcontentFragment
 * pointing at the visible fragment by hiding the old one and then adding or showing the new one.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.config.sharedpreference.PersonalStarPageInfoParam;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentFansWallMain;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentstarMoreMain;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentstarPersonalHomePageMain;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

/**
 * 明星个人主页Activity
 */
public class MainPersonalStarPageActivity extends  BaseFragmentActivity {
	private static final String TAG = "MainPersonalStarPageActivity";//调试用到的
	/**
	 * Values of the int extra "fragment" that PersonalPageReceiver matches to pick the fragment to
	 * show; any other value falls into the default branch and changes nothing.
	 */
	public static final int MAIN_PERSONAL_STAR_PAGE_FRAGMENT_HOMEPAGE = 1001;/**主页个人明星页面:主界面*/
	public static final int MAIN_PERSONAL_STAR_PAGE_FRAGMENT_FANSWALL = 1004;/**主页个人明星页面:粉丝墙界面*/
	public static final int MAIN_PERSONAL_STAR_PAGE_FRAGMENT_MORE = 1007;/**主页个人明星页面:更多界面*/
	private Context context;//上下文
	/**
	 * The fragment now visible in center_frame; changeFragmentContent compares against it and
	 * hides it, so it must be reassigned on every switch.
	 */
	private Fragment mcontentFragment;
	
	/**
	 * Each page fragment is built lazily on its first switch and reused afterwards through
	 * hide/show, so its arguments come from the first broadcast that asked for it.
	 */
	private MainFragmentstarPersonalHomePageMain mainFragmentstarPersonalHomePageMain;
	private MainFragmentFansWallMain mainFragmentFansWallMain;
	private MainFragmentstarMoreMain mainFragmentMoreMain;
	
	
	/**Broadcast接收器*/
	private PersonalPageReceiver personalPageReceiver;
	/**获取窗体的宽度和高度*/
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	/**广场明星*/
	private StarInfoListItem starInfoListItem;
	/**根节点*/
	private RelativeLayout rootViewRelativeLayout;
	/**Fragment*/
	private FrameLayout centerFrameFrameLayout;
	/**透明背景LinearLayout*/
	private LinearLayout transparentLinearLayout;
		
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_activity_personal_star_page);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		
		/**获取窗体的宽度和高度*/
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		// getWidth and getHeight report the display size in pixels, taken once at creation.
		deviceWidth = MainPersonalStarPageActivity.this.getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = MainPersonalStarPageActivity.this.getWindowManager().getDefaultDisplay().getHeight();
		/**根节点*/
		rootViewRelativeLayout = (RelativeLayout)findViewById(R.id.rl_rootview);
		/**Fragment*/
		centerFrameFrameLayout = (FrameLayout)findViewById(R.id.center_frame);
		transparentLinearLayout = (LinearLayout)findViewById(R.id.ll_transparent);
		
		/**注册主界面Receiver*/
		IntentFilter personalPageIntentFilter = new IntentFilter();
		personalPageIntentFilter.addAction("main_star_page_change_fragment");
		personalPageIntentFilter.addAction("main_star_page_finish");
		personalPageIntentFilter.addAction("activity_finish");
		personalPageReceiver = new PersonalPageReceiver();
		// Registered on this activity's own context, so onDestroy must unregister it; only the
		// three actions added above reach onReceive.
		context.registerReceiver(personalPageReceiver, personalPageIntentFilter);
		
		Bundle bundle = null;
		// getExtras returns null when the intent carries no extras; the else branch then only logs
		// and no fragment is added, leaving center_frame empty.
		try {
			bundle = getIntent().getExtras();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bundle != null) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() != null>>>>>>");
			starInfoListItem = bundle.getParcelable("starInfoListItem");
			if (starInfoListItem != null) {
				int sid = starInfoListItem.getSid();
				String _id = starInfoListItem.get_id();
				String name = starInfoListItem.getName();
				String screen_name = starInfoListItem.getScreen_name();
				String gif_img = starInfoListItem.getGif_img();//明星筛选页图
				String dongtai_img = starInfoListItem.getDongtai_img();//动态上方那个图
				String logo_img = starInfoListItem.getLogo_img();//头像
				String full_img = starInfoListItem.getFull_img();//封面全屏图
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
				
				//存储明星信息
				PersonalStarPageInfoParam.getInstance().setStarid(context, sid);
				PersonalStarPageInfoParam.getInstance().setStarName(context, name);
				PersonalStarPageInfoParam.getInstance().setStarscreenName(context, screen_name);
				PersonalStarPageInfoParam.getInstance().setGifImg(context, gif_img);
				PersonalStarPageInfoParam.getInstance().setDongtaiImg(context, dongtai_img);
				PersonalStarPageInfoParam.getInstance().setLogoImg(context, logo_img);
				PersonalStarPageInfoParam.getInstance().setFullImg(context, full_img);
				PersonalStarPageInfoParam.getInstance().setAreaType(context, area_type);
				
				//设置主页Fragment
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction  = fragmentManager.beginTransaction();
				// After recreation the fragment manager has already restored the old fragments
				// into the container, while the fields here start as null; removing them in the
				// same transaction keeps a second home page from stacking on top.
				if (savedInstanceState != null && fragmentManager.getFragments() != null) {
					for (Fragment restoredFragment : fragmentManager.getFragments()) {
						if (restoredFragment != null) {
							fragmentTransaction.remove(restoredFragment);
						}
					}
				}
				Bundle bundleHomePage = new Bundle();
				bundleHomePage.putParcelable("starInfoListItem", starInfoListItem);
				mainFragmentstarPersonalHomePageMain = MainFragmentstarPersonalHomePageMain.newInstance(bundleHomePage);
				fragmentTransaction.add(R.id.center_frame, mainFragmentstarPersonalHomePageMain);
				// Recorded as current so that the first switch hides it rather than leaving it
				// under the new fragment.
				mcontentFragment = mainFragmentstarPersonalHomePageMain;
				// Commits even if the activity state has already been saved, accepting that this
				// change may be lost instead of throwing.
				fragmentTransaction.commitAllowingStateLoss();
			}
		} else {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() == null>>>>>>");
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

	/**OnDestroy*/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>>>>>>onDestroy>>>>>");
		// unregisterReceiver throws if the receiver is not registered; the catch lets destruction
		// continue.
		try {
			if (personalPageReceiver != null) {
				context.unregisterReceiver(personalPageReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fragment切换及关闭广播接收器
	 */
	class PersonalPageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("main_star_page_change_fragment")) {
				Logger.LOG(TAG, ">>>>>>>+++++++main_star_page_change_fragment>>>>>>>>");
				// getInt returns 0 when "fragment" is absent, which matches no case and is
				// ignored.
				int fragment = intent.getExtras().getInt("fragment");
				// This star is used only when the target fragment does not exist yet; an existing
				// fragment keeps the arguments it was created with.
				StarInfoListItem starInfoListItem = intent.getExtras().getParcelable("starInfoListItem");
				switch(fragment) {
				case MAIN_PERSONAL_STAR_PAGE_FRAGMENT_HOMEPAGE:
					Logger.LOG(TAG, ">>>>>>>+++++++main_personal_star_page_fragment_homepage>>>>>>>>");
					if (mainFragmentstarPersonalHomePageMain == null) {
						Bundle bundle = new Bundle();
						bundle.putParcelable("starInfoListItem", starInfoListItem);
						mainFragmentstarPersonalHomePageMain = MainFragmentstarPersonalHomePageMain.newInstance(bundle);
					}
					MainPersonalStarPageActivity.this.changeFragmentContent(mainFragmentstarPersonalHomePageMain);
					break;
				case MAIN_PERSONAL_STAR_PAGE_FRAGMENT_FANSWALL:
					Logger.LOG(TAG, ">>>>>>>+++++++main_personal_star_page_fragment_fanswall>>>>>>>>");
					if (mainFragmentFansWallMain == null) {
						Bundle bundle = new Bundle();
						bundle.putParcelable("starInfoListItem", starInfoListItem);
						mainFragmentFansWallMain = MainFragmentFansWallMain.newInstance(bundle);
					}
					MainPersonalStarPageActivity.this.changeFragmentContent(mainFragmentFansWallMain);
					break;
				case MAIN_PERSONAL_STAR_PAGE_FRAGMENT_MORE:
					Logger.LOG(TAG, ">>>>>>>+++++++main_personal_star_page_fragment_more>>>>>>>>");
					if (mainFragmentMoreMain == null) {
						Bundle bundle = new Bundle();
						bundle.putParcelable("starInfoListItem", starInfoListItem);
						mainFragmentMoreMain = MainFragmentstarMoreMain.newInstance(bundle);
					}
					MainPersonalStarPageActivity.this.changeFragmentContent(mainFragmentMoreMain);
					break;
				default:
					break;
				}
			} else if (intent.getAction().equals("main_star_page_finish")) {
				MainPersonalStarPageActivity.this.finish();
			}else if (intent.getAction().equals("activity_finish")) {
				MainPersonalStarPageActivity.this.finish();
			}
		}	
	}
	
	/**
	 * changeFragmentContent方法
	 */
	public void changeFragmentContent(final Fragment toFragment) {
		// Switching to the already visible fragment is a no-op. Example: the first switch from
		// home to fans wall hides home and adds fans wall; switching back hides fans wall and
		// shows home, which is already added.
		if (mcontentFragment != toFragment) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (mcontentFragment != null) {
				transaction.hide(mcontentFragment);
			}
			if (!toFragment.isAdded()) {// 如果没被添加
				transaction.add(R.id.center_frame, toFragment).commitAllowingStateLoss();
			} else {
				transaction.show(toFragment).commitAllowingStateLoss();
			}
			// Updated after the commit is queued, so the next call hides this fragment.
			mcontentFragment = toFragment;
		}
	}
	
	/**
	 * 按下返回键退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish() runs first; the key event is still passed on to the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode,event);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
}
