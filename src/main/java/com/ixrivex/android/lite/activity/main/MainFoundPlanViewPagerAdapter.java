/*
 * Backs a ViewPager with a fixed list of month fragments and also serves as the pager's page
 * listener. The constructor attaches the adapter to the pager, so constructing it is all a caller
 * needs to do. Every page selection then goes through onPageSelected. It moves the tab strip and
 * notifies the optional TabPlanPagerChangeListener and OnExtraPageChangeListener, in that order.
 * Last, it broadcasts the selected position.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.ScrollableTabView;

import java.util.ArrayList;

/**
 * The month pages of MainFoundPlan. It sets itself as the pager's adapter and page listener: a
 * selected page marks its tab in the tab strip, is reported to the listeners, and is told to load
 * its month through the "init_main_fragment_plan_month" broadcast (currentViewPagerPosition).
 */
public class MainFoundPlanViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

	private static final String TAG = "MainFoundPlanViewPagerAdapter";

	/** Told of every page the user or the code selects. */
	public interface OnExtraPageChangeListener {
		void onExtraPageSelected(int i);
	}

	private Context context;
	private ViewPager viewPager;
	private MainFoundPlan.TabPlanPagerChangeListener tabPlanPagerChangeListener;
	private ScrollableTabView scrollableTabView;
	private ArrayList<Fragment> fragments;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public MainFoundPlanViewPagerAdapter(Context context, FragmentManager fragmentManager, ViewPager viewPager,
			MainFoundPlan.TabPlanPagerChangeListener tabPlanPagerChangeListener, ScrollableTabView scrollableTabView,
			ArrayList<Fragment> fragments) {
		super(fragmentManager);
		this.context = context;
		this.viewPager = viewPager;
		this.tabPlanPagerChangeListener = tabPlanPagerChangeListener;
		this.scrollableTabView = scrollableTabView;
		this.fragments = fragments;
		// fragments is assigned before this line, so getCount already has a list when the pager
		// first asks for it.
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager instead of an exception. getItem has no such guard, but
		// a ViewPager only asks for positions below getCount.
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public void onPageSelected(int position) {
		Logger.LOG(TAG, ">>>>onPageSelected ==" + position);
		scrollableTabView.selectTab(position);
		if (tabPlanPagerChangeListener != null) {
			tabPlanPagerChangeListener.onTabPlanPageSelected(position);
		}
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(position);
		}
		// The broadcast is sent after the tab strip and both listeners are updated. It carries the
		// selected index under currentViewPagerPosition.
		Intent intent = new Intent();
		intent.setAction("init_main_fragment_plan_month");
		Bundle bundle = new Bundle();
		bundle.putInt("currentViewPagerPosition", position);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
