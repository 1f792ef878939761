package com.ixrivex.android.apis.bean;

/**
 * A row of the Found tab.
 */
public class StarFound {
	private int itemType;

	public StarFound() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
}
