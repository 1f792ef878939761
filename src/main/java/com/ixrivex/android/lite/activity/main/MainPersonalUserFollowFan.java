/*
 * Shows a two-tab pager for one user's follow list and fan list, with the counts in the tab
 * labels. onViewCreated reads the "from", "userid", "followNum" and "fanNum" arguments, builds the
 * two child fragments into pagerItemList and hands them to the adapter. Tab clicks and the
 * page-change listener both restyle the tabs, so the highlight stays on the visible page. A
 * receiver registered in onViewCreated and unregistered in onDestroy rewrites the count labels on
 * update broadcasts. The back button does not finish anything here; it broadcasts an action that
 * the host activity handles.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainPersonalUserFollowFan extends Fragment {
	private static final String TAG = "MainPersonalUserFollowFan";
	
	private Context context;
	
	private RelativeLayout titlebarRelativeLayout;
	private LinearLayout actionbarReturnLinearLayout;
	private TextView returnTextView;
	private TextView titleTextView;
	private RelativeLayout scrollableTabViewRelativeLayout;
	private RelativeLayout tabFollowRelativeLayout;
	private TextView followTextView;
	private View followViewLine;
	private RelativeLayout tabFansRelativeLayout;
	private TextView fanTextView;
	private View fanViewLine;
	private ViewPager mPager;
	
	private int deviceWidth;
	private int deviceHeight;
	private float density;

	
	/**
	 * Holds the child fragments in page order (index 0 follow, index 1 fan, matching the
	 * VIEW_PAGER_* constants). It is refilled in onViewCreated and read by
	 * ViewpagerFragmentPagerAdapter.
	 */
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();
	
	/**
	 * These constants are page indexes and also the values of the "from" argument that picks the
	 * starting tab.
	 */
	public static final int VIEW_PAGER_USER_FOLLOW = 0;
	public static final int VIEW_PAGER_USER_FAN = 1;
	
	myHandler handler = new myHandler(this);

	/**
	 * Registered on the application context, so it is not tied to this fragment's lifecycle and is
	 * only removed by the explicit unregister calls.
	 */
	private FollowFanReceiver followFanReceiver;//定义广播接收器
	
	private String userid;
	
	private int followNum;
	private int fanNum;
	
	/**
	 * Bundle.getInt returns 0 when the key is absent, so a missing "from" opens the follow tab.
	 */
	private int from;
    
    /**
     * Only logs; the message content is not used.
     */
    public void doHandlerStuff(Message msg) {
        Logger.LOG(TAG, ">>>>>>>>>>++++++doHandlerStuff>>>>>>>");
    }

    public static MainPersonalUserFollowFan newInstance(){
    	return new MainPersonalUserFollowFan();
    }
    
	/**
	 * The bundle is read in onViewCreated under the keys "from", "userid", "followNum" and
	 * "fanNum".
	 */
	public static MainPersonalUserFollowFan newInstance(Bundle bundle) {
		MainPersonalUserFollowFan fragment = new MainPersonalUserFollowFan();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_personal_user_follow_fan_main, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>+++++onViewCreated>>>>");
		
		// The application context is used both to register and to unregister the receiver; both
		// calls must use the same context.
		context = getActivity().getApplicationContext();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		deviceHeight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();

		
		// Without arguments, userid stays null and from and both counts stay 0. The title then
		// takes the other-user branch and the follow tab is selected.
		if (getArguments() != null) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() != null>>>>>>");
			from = getArguments().getInt("from");
			userid = getArguments().getString("userid");
			followNum = getArguments().getInt("followNum");
			fanNum = getArguments().getInt("fanNum");
		}else
		{
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() == null>>>>>>");
		}
		
		titlebarRelativeLayout = (RelativeLayout) view.findViewById(R.id.title_bar);
		actionbarReturnLinearLayout = (LinearLayout) view.findViewById(R.id.ll_actionbar_return);
		returnTextView = (TextView) view.findViewById(R.id.tv_return);
		titleTextView = (TextView) view.findViewById(R.id.tv_title);
		scrollableTabViewRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_scrollabletabview);
		tabFollowRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_follow);
		followTextView = (TextView) view.findViewById(R.id.tv_follow);
		followViewLine = view.findViewById(R.id.view_follow_line);
		tabFansRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_fans);
		fanTextView = (TextView) view.findViewById(R.id.tv_fans);
		fanViewLine = view.findViewById(R.id.view_fans_line);
		mPager = (ViewPager) view.findViewById(R.id.viewpager);
		
		// The profile id is compared case-insensitively with the stored signed-in id. A null
		// userid goes to the else branch.
		if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context)))
		{
			Logger.LOG(TAG, ">>>>>>>>+++++当前用户>>>>>>>>");
			Logger.LOG(TAG, ">>>>>>>>+++++userid ==" + userid);
			titleTextView.setText("我的关注");
		}
		else
		{
			Logger.LOG(TAG, ">>>>>>>>+++++非当前用户>>>>>>>>");
			titleTextView.setText("Ta的关注");
		}
		
		// Each label is the fixed text with the count appended, so followNum 12 gives "关注12".
		followTextView.setText("关注"+followNum);
		fanTextView.setText("粉丝"+fanNum);
		
		IntentFilter followFanIntentFilter = new IntentFilter();
		followFanIntentFilter.addAction("update_user_follow_num");
		followFanIntentFilter.addAction("update_user_fan_num");
		// onViewCreated can run again on the same instance when the view is recreated. Without
		// this unregister, the earlier receiver would stay registered alongside the new one.
		if (followFanReceiver != null) {
			context.unregisterReceiver(followFanReceiver);
		}
		followFanReceiver = new FollowFanReceiver();
		// From API 33 a runtime receiver must declare whether it is exported; not exported limits
		// it to this app's broadcasts. Older versions instead require senders to hold the app
		// broadcast permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(followFanReceiver, followFanIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(followFanReceiver, followFanIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
		}

		Bundle bundleExtraFollow = new Bundle();
		bundleExtraFollow.putInt("from", from);
		bundleExtraFollow.putString("userid", userid);
		bundleExtraFollow.putInt("followNum", followNum);
		MainPersonalUserFollow mainPersonalUserFollow = MainPersonalUserFollow.newInstance(bundleExtraFollow);

		Bundle bundleExtraFan = new Bundle();
		bundleExtraFan.putInt("from", from);
		bundleExtraFan.putString("userid", userid);
		bundleExtraFan.putInt("followNum", followNum);
		MainPersonalUserFan mainPersonalUserFan = MainPersonalUserFan.newInstance(bundleExtraFan);

		// The list is cleared first so that a repeated onViewCreated still leaves exactly two
		// pages.
		pagerItemList.clear();
		pagerItemList.add(mainPersonalUserFollow);
		pagerItemList.add(mainPersonalUserFan);

		// The child fragment manager makes the page fragments belong to this fragment rather than
		// to the activity.
		mPager.setAdapter(new ViewpagerFragmentPagerAdapter(getChildFragmentManager()));

		// For the selected tab, the text is white and the underline is visible; the other tab is
		// dimmed and its underline hidden. A "from" other than 0 or 1 opens page 0 but leaves the
		// tab styling as the layout defines it.
		if (from == VIEW_PAGER_USER_FOLLOW) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++view_pager_user_follow>>>>>>");
			mPager.setCurrentItem(VIEW_PAGER_USER_FOLLOW);
			followTextView.setTextColor(context.getResources().getColor(R.color.white));
			followViewLine.setVisibility(View.VISIBLE);
			fanTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
			fanViewLine.setVisibility(View.INVISIBLE);
		}else if (from == VIEW_PAGER_USER_FAN) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++view_pager_user_fan>>>>>>");
			mPager.setCurrentItem(VIEW_PAGER_USER_FAN);
			followTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
			followViewLine.setVisibility(View.INVISIBLE);
			fanTextView.setTextColor(context.getResources().getColor(R.color.white));
			fanViewLine.setVisibility(View.VISIBLE);

		} else {
			mPager.setCurrentItem(VIEW_PAGER_USER_FOLLOW);
		}
		
		// Keeps the tab highlight in step when the user swipes instead of tapping a tab.
		mPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());
		
		// Styles the tab immediately on click. When the page actually changes, onPageSelected
		// applies the same styling again.
		tabFollowRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++++tabFollowRelativeLayout>>>>");
				mPager.setCurrentItem(VIEW_PAGER_USER_FOLLOW);

				followTextView.setTextColor(context.getResources().getColor(R.color.white));
				followViewLine.setVisibility(View.VISIBLE);
				fanTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
				fanViewLine.setVisibility(View.INVISIBLE);
			}

		});

		tabFansRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++++tabFansRelativeLayout>>>>");
				mPager.setCurrentItem(VIEW_PAGER_USER_FAN);

				followTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
				followViewLine.setVisibility(View.INVISIBLE);
				fanTextView.setTextColor(context.getResources().getColor(R.color.white));
				fanViewLine.setVisibility(View.VISIBLE);
			}

		});

		// Finishing is left to the host activity, whose receiver listens for this action.
		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("main_personal_user_follow_fan_activity_finish");
				context.sendBroadcast(intentBroadcast);
			
			}

		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.LOG(TAG, ">>>>+++++onDestroyView>>>>");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>+++++onDestroy>>>>");
		 // unregisterReceiver throws if the receiver is no longer registered, so the call is
		 // wrapped and the failure is only printed.
		 try {
			if (followFanReceiver != null) {
				context.unregisterReceiver(followFanReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * getCount follows pagerItemList, so it is 2 after onViewCreated and 0 before the list is
	 * filled.
	 */
	public class ViewpagerFragmentPagerAdapter extends FragmentPagerAdapter {
		public ViewpagerFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pagerItemList.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// A position past the end of the list returns the first page instead of throwing.
			if (position < pagerItemList.size()) {
				fragment = pagerItemList.get(position);
			} else {
				fragment = pagerItemList.get(0);
			}
			return fragment;
		}
	}

	/**
	 * Each action updates only its own label. Counts come from the intent extras and default to 0
	 * when a key is missing.
	 */
	class FollowFanReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("update_user_follow_num")) {
				Logger.LOG(TAG, ">>>>FollowFanReceiver  update_user_follow_num>>>>");
				String userid = intent.getExtras().getString("userid");
				int followNum = intent.getExtras().getInt("followNum");
				Logger.LOG(TAG, ">>>>++++++FollowFanReceiver  userid ==" + userid);
				Logger.LOG(TAG, ">>>>++++++FollowFanReceiver  followNum ==" + followNum);
				
				// The check is against the signed-in id from preferences, not the userid field of
				// this screen. An update about the signed-in user therefore changes these labels
				// even while another user's page is shown.
				if (userid != null&& userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(MainPersonalUserFollowFan.this.context))) {
					Logger.LOG(TAG, ">>>>++++++当前用户>>>>>>>>");
					followTextView.setText("关注"+followNum);
				}else
				{
					Logger.LOG(TAG, ">>>>++++++非当前用户>>>>>>>>");
				}
			}else if (intent.getAction().equals("update_user_fan_num")) {
				Logger.LOG(TAG, ">>>>FollowFanReceiver  update_user_fan_num>>>>");
				String userid = intent.getExtras().getString("userid");
				int fanNum = intent.getExtras().getInt("fanNum");
				Logger.LOG(TAG, ">>>>++++++FollowFanReceiver  userid ==" + userid);
				Logger.LOG(TAG, ">>>>++++++FollowFanReceiver  fanNum ==" + fanNum);
				
				if (userid != null&& userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(MainPersonalUserFollowFan.this.context))) {
					Logger.LOG(TAG, ">>>>++++++当前用户>>>>>>>>");
					fanTextView.setText("粉丝"+fanNum);
				}else
				{
					Logger.LOG(TAG, ">>>>++++++非当前用户>>>>>>>>");
				}
			} 
		}
	}

	/**
	 * Only onPageSelected does anything; the scroll callbacks are left empty.
	 */
	public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			Logger.LOG(TAG,
					">>>>++++++++++onPageSelected position ==>>>" + position);
			switch (position) {
			case MainPersonalUserFollowFan.VIEW_PAGER_USER_FOLLOW:
				// Setting the item that was just selected does not move the pager; the restyling
				// after it is what keeps the tabs in sync.
				mPager.setCurrentItem(VIEW_PAGER_USER_FOLLOW);

				followTextView.setTextColor(context.getResources().getColor(R.color.white));
				followViewLine.setVisibility(View.VISIBLE);
				fanTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
				fanViewLine.setVisibility(View.INVISIBLE);
				break;
			case MainPersonalUserFollowFan.VIEW_PAGER_USER_FAN:
				mPager.setCurrentItem(VIEW_PAGER_USER_FAN);

				followTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
				followViewLine.setVisibility(View.INVISIBLE);
				fanTextView.setTextColor(context.getResources().getColor(R.color.white));
				fanViewLine.setVisibility(View.VISIBLE);
				break;
			}

		}
	}
	
	/**
	 * Each message is forwarded to doHandlerStuff on the fragment instance passed in by the base
	 * class.
	 */
	private static class myHandler extends WeakReferenceHandler<MainPersonalUserFollowFan> {
        public myHandler(MainPersonalUserFollowFan mainPersonalUserFollowFan) {
            super(mainPersonalUserFollowFan);
        }

        @Override
        public void handleMessage(MainPersonalUserFollowFan mainPersonalUserFollowFan, Message msg) {
        	mainPersonalUserFollowFan.doHandlerStuff(msg);
        }
    }

}
