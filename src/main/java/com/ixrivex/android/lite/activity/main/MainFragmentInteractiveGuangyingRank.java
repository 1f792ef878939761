/*
 * Builds a two-page ranking screen: a ViewPager of two child fragments, labelled today's ranking
 * and overall ranking, with a ScrollableTabView above it kept in step. The starid argument is
 * copied into each page's own arguments, so both pages get the same id. Swipes update the selected
 * tab through ViewPagerOnPageChangeListener, and initScrollableTabs hands the tab view the pager.
 * The back control closes nothing itself; it sends a broadcast that the hosting activity listens
 * for. pagerItemFirst and pagerItemEnd report whether the pager is on its first or last page.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.ScrollableTabView;
import com.ixrivex.android.util.view.ScrollingTabsAdapter;

import java.util.ArrayList;

public class MainFragmentInteractiveGuangyingRank extends Fragment {

	private static final String TAG = "MainFragmentInteractiveGuangyingRank";

	/**
	 * Application context taken from the activity in onCreateView; used to send the back
	 * broadcast.
	 */
	private Context context;
	private View mView;
	private float density;
	private int deviceWidth;
	private int deviceHeight;

	private RelativeLayout titlebarRelativeLayout;
	private LinearLayout actionbarReturnLinearLayout;
	private TextView titleTextView;

	private TextView slidemenuTextView;

	private ScrollableTabView scrollableTabView;
	private ViewPager mPager;
	private LinearLayout transparentLinearLayout;
	private RelativeLayout viewpagerTitleRelativeLayout;
	private RelativeLayout scrollableTabViewBottomRelativeLayout;
	/**
	 * Tab labels; their order must match pagerItemList so label i sits over page i.
	 */
	private ArrayList<String> dataArrayList = new ArrayList<String>();
	/**
	 * Pages in display order: index 0 is the latest page and 1 the hot page, matching
	 * LIGHTWALL_LATEST_FRAGMENT and LIGHTWALL_HOT_FRAGMENT.
	 */
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();
	private ScrollingTabsAdapter scrollingTabsAdapter;

	private int starid;

	public static MainFragmentInteractiveGuangyingRank newInstance(
			Bundle bundle) {
		MainFragmentInteractiveGuangyingRank f = new MainFragmentInteractiveGuangyingRank();
		f.setArguments(bundle);
		return f;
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
		context = getActivity().getApplicationContext();
		mView = inflater.inflate(
				R.layout.main_fragment_tab_interactive_lightwall_rank, null);
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		deviceWidth = dm.widthPixels;
		deviceHeight = dm.heightPixels;

		if (getArguments() != null) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() != null>>>>>>");
			// getInt returns 0 when the key is missing, and the field also stays 0 with no
			// arguments at all; that 0 is then passed on to both pages.
			starid = getArguments().getInt("starid");
		} else {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() == null>>>>>>");
		}

		titlebarRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.title_bar);
		actionbarReturnLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_actionbar_return);
		titleTextView = (TextView) mView.findViewById(R.id.tv_title);

		viewpagerTitleRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.rl_viewpager_title);
		scrollableTabViewBottomRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.rl_scrollabletabview_bottom);

		scrollableTabView = (ScrollableTabView) mView
				.findViewById(R.id.scrollabletabview);
		mPager = (ViewPager) mView.findViewById(R.id.viewpager);
		transparentLinearLayout = (LinearLayout) mView
				.findViewById(R.id.ll_transparent);

		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Closes the screen by broadcast: MainFragmentInteractiveGuangyingRankActivity
				// registers for this action and finishes itself when it arrives.
				Intent intentBroadcast = new Intent();
				intentBroadcast
						.setAction("main_fragment_interactive_guangying_rank_activity_finish");
				context.sendBroadcast(intentBroadcast);
			}
		});

		Bundle mainFragmentInteractiveGuangyingRankLatestBundle = new Bundle();
		mainFragmentInteractiveGuangyingRankLatestBundle.putInt("starid",
				starid);
		MainFragmentInteractiveGuangyingPagerRankLatest mainFragmentInteractiveGuangyingPagerRankLatest = MainFragmentInteractiveGuangyingPagerRankLatest
				.newInstance(mainFragmentInteractiveGuangyingRankLatestBundle);

		Bundle mainFragmentInteractiveGuangyingRankHotBundle = new Bundle();
		mainFragmentInteractiveGuangyingRankHotBundle.putInt("starid", starid);
		MainFragmentInteractiveGuangyingPagerRankHot mainFragmentInteractiveGuangyingPagerRankHot = MainFragmentInteractiveGuangyingPagerRankHot
				.newInstance(mainFragmentInteractiveGuangyingRankHotBundle);

		// Both lists are fields that outlive the view, so they are cleared first; otherwise each
		// recreation of the view would add the pages and labels again, giving four pages after one
		// recreation.
		pagerItemList.clear();
		pagerItemList.add(mainFragmentInteractiveGuangyingPagerRankLatest);
		pagerItemList.add(mainFragmentInteractiveGuangyingPagerRankHot);
		// The child fragment manager is used because the pages are nested inside this fragment.
		mPager.setAdapter(new ViewpagerFragmentPagerAdapter(
				getChildFragmentManager()));
		mPager.setCurrentItem(LIGHTWALL_LATEST_FRAGMENT); // 初始化显示第一个页卡
		mPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());

		dataArrayList.clear();
		dataArrayList.add("今日排行");
		dataArrayList.add("总排行");
		initScrollableTabs(mPager, dataArrayList);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>onViewCreated>>>>");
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
	}

	public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			Logger.LOG(TAG, ">>>>>>position ==" + position);
			if (scrollableTabView != null) {
				// Highlights the tab at the same index as the page that just became current.
				scrollableTabView.selectTab(position);
			}
		}
	}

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
			// An out-of-range position falls back to the first page instead of throwing.
			if (position < pagerItemList.size()) {
				return pagerItemList.get(position);
			} else {
				return pagerItemList.get(0);
			}
		}

	}

	/**
	 * Reports whether the pager shows page 0; before the view exists, with mPager null, it answers
	 * true.
	 */
	public boolean pagerItemFirst() {
		boolean isFirst = false;
		if (pagerItemList != null && mPager != null) {
			Logger.LOG(TAG, ">>>>pagerItemFirst: " + mPager.getCurrentItem()
					+ ", pagerItemList " + pagerItemList.size());
			if (mPager.getCurrentItem() == 0) {
				isFirst = true;
			} else {
				isFirst = false;
			}
		} else {
			isFirst = true;
		}

		return isFirst;
	}

	/**
	 * True when the current page is the last one: with two pages, current item 1 equals 2 - 1.
	 * With no pager yet it also answers true.
	 */
	public boolean pagerItemEnd() {
		boolean isEnd = false;
		if (pagerItemList != null && mPager != null) {
			Logger.LOG(TAG, ">>>>pagerItemEnd: " + mPager.getCurrentItem()
					+ ", pagerItemList " + pagerItemList.size());
			if (mPager.getCurrentItem() == (pagerItemList.size() - 1)) {
				isEnd = true;
			} else {
				isEnd = false;
			}
		} else {
			isEnd = true;
		}

		return isEnd;
	}

	/**
	 * Page indices into pagerItemList, in the order the pages are added in onCreateView.
	 */
	private static final int LIGHTWALL_LATEST_FRAGMENT = 0;
	private static final int LIGHTWALL_HOT_FRAGMENT = 1;

	

	/**
	 * Gives the tab view its labels through a ScrollingTabsAdapter and links it to the pager; it
	 * is called after the pager's adapter is set.
	 */
	private void initScrollableTabs(ViewPager mViewPager,
			ArrayList<String> dataArrayList) {
		// tell our tabs how do draw themselves
		scrollingTabsAdapter = new ScrollingTabsAdapter(getActivity(),
				dataArrayList);
		scrollableTabView.setAdapter(scrollingTabsAdapter);
		scrollableTabView.setViewPage(mViewPager);
	}

}
