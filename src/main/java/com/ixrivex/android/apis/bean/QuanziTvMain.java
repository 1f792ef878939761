package com.ixrivex.android.apis.bean;

/**
 * A row of the TV station list.
 */
public class QuanziTvMain {
	private int itemType;

	public QuanziTvMain() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
}
