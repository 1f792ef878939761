package com.ixrivex.android.apis.bean;

/**
 * A row of the landing page list.
 */
public class RegisterLoginLiveItem {
	private int itemType;

	public RegisterLoginLiveItem() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
}
