package com.ixrivex.android.util.view;

import android.view.View;

/**
 * Gives a ScrollableTabView its tabs.
 */
public interface TabAdapter {

	int getViewcount();

	View getView(int position);

}
