/*
 * Turns the views a TabAdapter supplies into one horizontal row, wires each tab's click to the
 * ViewPager, and keeps exactly one tab marked. setAdapter and setViewPage each rebuild the whole
 * row, so they may be called in either order. The first selection follows the pager's current item
 * when a pager is set, else position 0. All selection changes go through selectTab, which then
 * centres the chosen tab from a posted runnable rather than at once.
 */
package com.ixrivex.android.util.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;

import java.util.ArrayList;

/**
 * A horizontally scrolling row of tabs from a TabAdapter. Tabs share the width when they fit.
 * Tapping a tab shows its page in the ViewPager; selectTab marks a tab selected (its views get the
 * selected state and its view_line_selected shows) and scrolls it into view.
 */
public class ScrollableTabView extends HorizontalScrollView {

	private LinearLayout tabsLinearLayout;
	private TabAdapter adapter;
	private ViewPager viewPager;
	private final ArrayList<View> tabs = new ArrayList<View>();

	public ScrollableTabView(Context context) {
		super(context);
		init(context);
	}

	public ScrollableTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollableTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		// Fill-viewport stretches the inner row to at least the scroll view's width, so the weight
		// of 1 on each tab shares out any spare width among the tabs.
		setFillViewport(true);
		tabsLinearLayout = new LinearLayout(context);
		tabsLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsLinearLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(TabAdapter adapter) {
		this.adapter = adapter;
		initTabs();
	}

	public void setViewPage(ViewPager viewPager) {
		this.viewPager = viewPager;
		initTabs();
	}

	private void initTabs() {
		// The layout and the tabs list are cleared together, so an index into tabs always matches
		// the tab's child position.
		tabsLinearLayout.removeAllViews();
		tabs.clear();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getViewcount(); i++) {
			// The index is copied into a final local so each click listener keeps its own
			// position.
			final int position = i;
			View tab = adapter.getView(i);
			tabsLinearLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
			tabs.add(tab);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The pager is only moved when it shows another page, but selectTab still runs
					// so the marks stay in step.
					if (viewPager != null && viewPager.getCurrentItem() != position) {
						viewPager.setCurrentItem(position);
					}
					selectTab(position);
				}
			});
		}
		selectTab(viewPager != null ? viewPager.getCurrentItem() : 0);
	}

	public void selectTab(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			View tab = tabs.get(i);
			boolean selected = i == position;
			tab.setSelected(selected);
			View lineSelected = tab.findViewById(R.id.view_line_selected);
			if (lineSelected != null) {
				lineSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
			}
		}
		// An out-of-range position, such as -1, clears every tab's mark but scrolls nowhere.
		if (position >= 0 && position < tabs.size()) {
			final View tab = tabs.get(position);
			post(new Runnable() {
				@Override
				public void run() {
					// Centring example: a tab at left 400 with width 100 in a 300-wide view
					// scrolls to 400 - (300 - 100) / 2 = 300.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

}
