package com.ixrivex.android.apis.bean;

/**
 * The TV entry cached per star on the star page.
 */
public class HomePageTvNow {
	public HomePageTvNow() {
		super();
	}
}
