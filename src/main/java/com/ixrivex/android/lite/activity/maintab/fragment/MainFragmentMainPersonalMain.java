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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.config.sharedpreference.NotificationParam;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * Hosts a ViewPager with a single personal page, plus a bottom tab bar. Tab clicks only broadcast
 * switch requests and never change the pager themselves.
 */
public class MainFragmentMainPersonalMain extends Fragment {

	private static final int DEFAULT_SELECTED = 0;
	private static final String TAG = "MainFragmentMainPersonalMain";

	private FragmentMainReceiver fragmentMainReceiver;

	private Context context;

	private View mView;
	private LinearLayout actionbarSlidemenuLinearLayout;
	private TextView titleTextView;

	private ViewPager mPager;

	private TextView tabHomePageTextView;
	private TextView tabsquareTextView;
	private TextView tabFoundTextView;
	private TextView tabMessageTextView;
	private TextView tabPersonalTextView;

	private LinearLayout tabBottomLinearLayout;

	private RelativeLayout tabHomePageRelativeLayout;
	private RelativeLayout tabsquareRelativeLayout;
	private RelativeLayout tabFoundRelativeLayout;
	private RelativeLayout tabMessageRelativeLayout;
	private RelativeLayout tabPersonalRelativeLayout;
	private RelativeLayout titlebarRelativeLayout;// 标题栏

	private int deviceWidth;
	private int deviceHeight;
	private float density;

	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();
	private ImageView messageNewImageView;// 消息图标
	private ImageView messageImageView;
	public static MainFragmentMainPersonalMain newInstance() {
		return new MainFragmentMainPersonalMain();
	}

	public static MainFragmentMainPersonalMain newInstance(Bundle bundle) {
		MainFragmentMainPersonalMain fragment = new MainFragmentMainPersonalMain();
		fragment.setArguments(bundle);
		return fragment;
	}

	// =====================================================
	// handler
	// =====================================================

	myHandler handler = new myHandler(this);

	public void doHandlerStuff(Message msg) {
		Logger.LOG(TAG, ">>>>doHandlerStuff>>>>");
	}

	/**
	 * Holds the fragment weakly, so queued messages and the delayed tab runnable do not keep it
	 * alive. Messages only reach doHandlerStuff, which just logs.
	 */
	private static class myHandler extends
			WeakReferenceHandler<MainFragmentMainPersonalMain> {
		public myHandler(MainFragmentMainPersonalMain t) {
			super(t);
		}

		@Override
		public void handleMessage(MainFragmentMainPersonalMain t, Message msg) {
			t.doHandlerStuff(msg);
		}
	}

	// =====================================================
	// OnCreate View
	// =====================================================
	private String userid;
	public MainFragmentMainPersonalMain() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.LOG(TAG, ">>>>onCreateView>>>>");
		// The application context is used both to register the receiver and to unregister it in
		// onDestroy. Both calls must go through this same object.
		context = getActivity().getApplicationContext();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		deviceHeight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();

		mView = inflater.inflate(
				R.layout.main_fragment_tab_main_personal_main, null);

		titlebarRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.title_bar);
		actionbarSlidemenuLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_actionbar_slidemenu);
		titleTextView = (TextView) mView.findViewById(R.id.tv_title);

		mPager = (ViewPager) mView.findViewById(R.id.viewpager);

		tabHomePageTextView = (TextView) mView.findViewById(R.id.tv_tab_home);
		tabsquareTextView = (TextView) mView.findViewById(R.id.tv_tab_square);
		tabFoundTextView = (TextView) mView.findViewById(R.id.tv_tab_found);
		tabMessageTextView = (TextView) mView.findViewById(R.id.tv_tab_message);
		tabPersonalTextView = (TextView) mView
				.findViewById(R.id.tv_tab_personal);

		tabBottomLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_tab_bottom);

		tabHomePageRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.rl_tab_home_page);
		tabsquareRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.rl_tab_square);
		tabFoundRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.rl_tab_found);
		tabMessageRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.rl_tab_message);
		tabPersonalRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.rl_tab_personal);
		
		messageNewImageView = (ImageView) mView
				.findViewById(R.id.imgv_message_n_new);
		messageImageView = (ImageView) mView
				.findViewById(R.id.imgv_message_n);

		// 获取uid
		userid = UserParamSharedPreference.getInstance().getUserId(context);
		int notificationTotalUnread = NotificationParam.getInstance()
				.getNotificationTotalUnread(context);
		Logger.LOG(TAG, ">>>>>>++++++=====notificationTotalUnread ==" + notificationTotalUnread);
		// The plain and "new" message icons are kept mutually exclusive. The receiver repeats this
		// rule for "personal_main_tab_notice_state_update", so change both places together.
		if (notificationTotalUnread > 0) {
			messageImageView.setVisibility(View.INVISIBLE);
			messageNewImageView.setVisibility(View.VISIBLE);
		} else {
			Logger.LOG(TAG, ">>>>++++++当前没有通知>>>>");
			messageImageView.setVisibility(View.VISIBLE);
			messageNewImageView.setVisibility(View.INVISIBLE);
		}

		IntentFilter fragmentIntentFilter = new IntentFilter();
		fragmentIntentFilter
				.addAction("main_personal_main_title_update");
		fragmentIntentFilter.addAction("personal_main_tab_notice_state_update");
		fragmentMainReceiver = new FragmentMainReceiver();
		// The receiver lives from here until onDestroy, which is longer than the view. Its handler
		// touches the message icons found above.
		context.registerReceiver(fragmentMainReceiver, fragmentIntentFilter);

		titlebarRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++titlebarRelativeLayout>>>>");
			}
		});

		tabBottomLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabBottomLinearLayout>>>>");
			}
		});

		tabHomePageRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabHomePageRelativeLayout>>>>");
				{
					Intent intentBroadcast = new Intent();
					intentBroadcast.setAction("main_page_change_fragment");
					Bundle bundle = new Bundle();
					// The tab code is sent as the "fragment" extra. The listener for
					// "main_page_change_fragment" picks the page from it, so each tab's code must
					// stay distinct.
					bundle.putInt("fragment", 10071);
					intentBroadcast.putExtras(bundle);
					context.sendBroadcast(intentBroadcast);
				}
				// 更新首页状态
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						{
							Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("tab_main_home_page_user_follow_changed");
							context.sendBroadcast(intentBroadcast);
						}
					}
				}, 480);
				
			}
		});

		tabsquareRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabsquareRelativeLayout >>>>");
				{
					Intent intentBroadcast = new Intent();
					intentBroadcast.setAction("main_page_change_fragment");
					Bundle bundle = new Bundle();
					bundle.putInt("fragment", 10072);
					intentBroadcast.putExtras(bundle);
					context.sendBroadcast(intentBroadcast);
				}
			}
		});

		tabFoundRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabFoundRelativeLayout>>>>");
				{
					Intent intentBroadcast = new Intent();
					intentBroadcast.setAction("main_page_change_fragment");
					Bundle bundle = new Bundle();
					bundle.putInt("fragment", 10073);
					intentBroadcast.putExtras(bundle);
					context.sendBroadcast(intentBroadcast);
				}
			}
		});

		tabMessageRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabMessageRelativeLayout>>>>");
				{
					Intent intentBroadcast = new Intent();
					intentBroadcast.setAction("main_page_change_fragment");
					Bundle bundle = new Bundle();
					bundle.putInt("fragment", 10074);
					intentBroadcast.putExtras(bundle);
					context.sendBroadcast(intentBroadcast);
				}
			}
		});

		tabPersonalRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabPersonalRelativeLayout>>>>");
			}
		});

		// 默认个人主页id
		Bundle bundle = new Bundle();
		bundle.putString("userid", userid);
		bundle.putInt("from", 10071);
		MainFragmentMainPersonal mainFragmentTabPersonal = MainFragmentMainPersonal
				.newInstance(bundle);
		// pagerItemList must be filled before onViewCreated sets the adapter. getCount and getItem
		// read it directly.
		pagerItemList.clear();
		pagerItemList.add(mainFragmentTabPersonal);

		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>onViewCreated>>>>");
		// This runs after onCreateView returns, so the list already holds its page when the
		// adapter first asks for it.
		mPager.setAdapter(new ViewpagerFragmentPagerAdapter(
				getChildFragmentManager()));
		mPager.setCurrentItem(DEFAULT_SELECTED);
		mPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.LOG(TAG, ">>>>onActivityCreated>>>>");
		actionbarSlidemenuLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG,
						">>>>>>actionbarSlidemenuLinearLayout onClick>>>>>");
			}
		});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.LOG(TAG, ">>>>onDestroyView>>>>");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>onDestroy>>>>");
		try {
			if(fragmentMainReceiver != null) {
				// The catch keeps a failed unregister, such as a receiver that is no longer
				// registered, from breaking onDestroy.
				context.unregisterReceiver(fragmentMainReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// =========================================
	// pagerItem
	// =========================================

	public boolean pagerItemFirst() {
		Logger.LOG(TAG,
				">>>>pagerItemFirst: " + mPager.getCurrentItem()
				+ ", pagerItemList " + pagerItemList.size());
		// With the single page, this and pagerItemEnd both return true.
		return (mPager.getCurrentItem() == 0);
	}

	public boolean pagerItemEnd() {
		Logger.LOG(TAG,
				">>>>pagerItemEnd: " + mPager.getCurrentItem()
				+ ", pagerItemList " + pagerItemList.size());
		// For one page, size - 1 is 0, which matches the only index. An empty list gives -1, which
		// never matches.
		return (mPager.getCurrentItem() == (pagerItemList.size() - 1));
	}

	// =========================================
	// FragmentMainReceiver
	// =========================================

	class FragmentMainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the two actions added to the filter in onCreateView reach here, so getAction is
			// not null.
			if (intent.getAction().equals("main_personal_main_title_update")) {
				Logger.LOG(
								TAG,
								">>>>FragmentMainReceiver  main_personal_main_title_update>>>>");
			} else if (intent.getAction().equals(
					"personal_main_tab_notice_state_update")) {
				Logger.LOG(
								TAG,
								">>>>FragmentMainReceiver  personal_main_tab_notice_state_update>>>>");
				//更新通知状态
				int notificationTotalUnread = NotificationParam.getInstance()
						.getNotificationTotalUnread(context);
				if (notificationTotalUnread > 0) {
					messageImageView.setVisibility(View.INVISIBLE);
					messageNewImageView.setVisibility(View.VISIBLE);
				} else {
					Logger.LOG(TAG, ">>>>========HomePageMainReceiver 没有通知>>>>");
					messageImageView.setVisibility(View.VISIBLE);
					messageNewImageView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	// =========================================
	// ViewPager
	// =========================================

	public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int positionType) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}
	}

	// =========================================
	// Adapter
	// =========================================

	public class ViewpagerFragmentPagerAdapter extends FragmentPagerAdapter {

		public ViewpagerFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pagerItemList.size();
		}

		@Override
		public Fragment getItem(int positon) {
			Fragment pagerItem = null;
			// An out-of-range position falls back to page 0. This needs a non-empty list, or
			// get(0) throws.
			if (positon < pagerItemList.size()) {
				pagerItem = pagerItemList.get(positon);
			} else {
				pagerItem = pagerItemList.get(0);
			}
			return pagerItem;
		}

	}

}
