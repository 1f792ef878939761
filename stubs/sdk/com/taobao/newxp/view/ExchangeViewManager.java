// Stand-in for the Alimama/Taobao exchange-ads SDK (com.taobao.newxp.view.ExchangeViewManager): would add
// the ad view of a slot to a container. No ad server is reached, so there is no ad and the container is left
// as it is. Only the members the app calls.
package com.taobao.newxp.view;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.newxp.controller.ExchangeDataService;

public class ExchangeViewManager {

	private final Context context;
	private final ExchangeDataService dataService;

	public ExchangeViewManager(Context context, ExchangeDataService dataService) {
		this.context = context;
		this.dataService = dataService;
	}

	/** Adds the slot's ad of the given layout type to the container: none, as no ad can be had. */
	public void addView(int type, ViewGroup container) {
	}
}
