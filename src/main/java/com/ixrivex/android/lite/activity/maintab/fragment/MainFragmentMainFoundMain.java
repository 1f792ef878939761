/*
 * Shows the found tab: it builds the tab row, requests main-tab switches by broadcast and keeps
 * the message tab's unread dot current. onCreateView finds the views, sets the dot once and
 * registers a receiver so later notice-state broadcasts refresh it. It also fills the page list
 * that onViewCreated then hands to the ViewPager adapter. The receiver is registered on the
 * application context and removed in onDestroy, so both calls must use that same context.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrivex.android.config.sharedpreference.NotificationParam;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * Found tab screen (main tab 10073): a title bar, the found page (MainFragmentMainFound) in a
 * one-page ViewPager and the bottom tab row. The other tabs broadcast "main_page_change_fragment"
 * with their code (10071, 10072, 10074, 10075), which MainFragmentActivity switches on. The message
 * tab shows a dot while notices are unread.
 */
public class MainFragmentMainFoundMain extends Fragment {

	private static final String TAG = "MainFragmentMainFoundMain";

	/**
	 * Application context, not the activity: registerReceiver, unregisterReceiver and every
	 * sendBroadcast here go through it, so they outlive the activity reference.
	 */
	private Context context;
	private View mView;
	private ViewPager mPager;
	private RelativeLayout tabHomePageRelativeLayout;
	private RelativeLayout tabsquareRelativeLayout;
	private RelativeLayout tabFoundRelativeLayout;
	private RelativeLayout tabMessageRelativeLayout;
	private RelativeLayout tabPersonalRelativeLayout;
	private ImageView messageImageView;
	private ImageView messageNewImageView;

	/**
	 * Page fragments for the ViewPager; FoundPagerAdapter reads count and items straight from this
	 * list, so it must be filled before the adapter is set.
	 */
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();
	private FoundMainReceiver foundMainReceiver;

	/**
	 * Created on the thread that builds the fragment (the main thread), so posted runnables run
	 * there.
	 */
	private Handler handler = new Handler();

	/**
	 * Re-reads the unread count whenever the notice-state broadcast arrives, so the dot follows
	 * changes made elsewhere while this tab is alive.
	 */
	class FoundMainReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("found_main_tab_notice_state_update".equals(intent.getAction())) {
				updateMessageState();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.LOG(TAG, ">>>>onCreateView>>>>");
		// getActivity() is non-null here because onCreateView runs while the fragment is attached.
		context = getActivity().getApplicationContext();
		mView = inflater.inflate(R.layout.main_fragment_tab_found_main, null);

		mPager = (ViewPager) mView.findViewById(R.id.viewpager);
		tabHomePageRelativeLayout = (RelativeLayout) mView.findViewById(R.id.rl_tab_home_page);
		tabsquareRelativeLayout = (RelativeLayout) mView.findViewById(R.id.rl_tab_square);
		tabFoundRelativeLayout = (RelativeLayout) mView.findViewById(R.id.rl_tab_found);
		tabMessageRelativeLayout = (RelativeLayout) mView.findViewById(R.id.rl_tab_message);
		tabPersonalRelativeLayout = (RelativeLayout) mView.findViewById(R.id.rl_tab_personal);
		messageImageView = (ImageView) mView.findViewById(R.id.imgv_message_n);
		messageNewImageView = (ImageView) mView.findViewById(R.id.imgv_message_n_new);

		// Sets the dot from the stored count before the receiver exists, so the first frame is
		// already right without waiting for a broadcast.
		updateMessageState();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("found_main_tab_notice_state_update");
		foundMainReceiver = new FoundMainReceiver();
		context.registerReceiver(foundMainReceiver, intentFilter);

		tabHomePageRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMainFragment(10071);
				// The follow-changed broadcast goes out 480 ms after the switch request, so the
				// two broadcasts are never sent together; the runnable still runs if the view is
				// torn down first.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intentBroadcastUserFollowchanged = new Intent();
						intentBroadcastUserFollowchanged.setAction("tab_main_home_page_user_follow_changed");
						context.sendBroadcast(intentBroadcastUserFollowchanged);
					}
				}, 480);
			}
		});
		tabsquareRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMainFragment(10072);
			}
		});
		// Already on the found tab, so a tap only logs and sends no switch request.
		tabFoundRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabFoundRelativeLayout>>>>");
			}
		});
		tabMessageRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMainFragment(10074);
			}
		});
		tabPersonalRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMainFragment(10075);
			}
		});

		// Cleared first so a repeated onCreateView leaves exactly one page rather than appending a
		// second copy.
		pagerItemList.clear();
		pagerItemList.add(MainFragmentMainFound.newInstance());
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Child fragment manager, so the page fragment is owned by this fragment; the list already
		// holds its single page because onCreateView ran before this.
		mPager.setAdapter(new FoundPagerAdapter(getChildFragmentManager()));
		mPager.setCurrentItem(0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch keeps that from crashing teardown.
		try {
			if (foundMainReceiver != null) {
				context.unregisterReceiver(foundMainReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Asks MainFragmentActivity to show the main tab with this code. */
	private void changeMainFragment(int fragment) {
		Intent intentBroadcast = new Intent();
		intentBroadcast.setAction("main_page_change_fragment");
		Bundle bundle = new Bundle();
		bundle.putInt("fragment", fragment);
		intentBroadcast.putExtras(bundle);
		context.sendBroadcast(intentBroadcast);
	}

	/**
	 * Any count above zero shows the "new" image and hides the plain one; zero or below does the
	 * reverse, so exactly one of the two is visible.
	 */
	private void updateMessageState() {
		if (NotificationParam.getInstance().getNotificationTotalUnread(context) > 0) {
			messageImageView.setVisibility(View.INVISIBLE);
			messageNewImageView.setVisibility(View.VISIBLE);
		} else {
			messageImageView.setVisibility(View.VISIBLE);
			messageNewImageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * getCount is pagerItemList.size(), 1 here; FragmentPagerAdapter calls getItem only when the
	 * child manager has no fragment for that position yet.
	 */
	class FoundPagerAdapter extends FragmentPagerAdapter {

		public FoundPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pagerItemList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return pagerItemList.get(position);
		}
	}
}
