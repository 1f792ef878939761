package com.ixrivex.android.apis.bean;

/**
 * A row of the personal page.
 */
public class UserPersonalPageMainListItem {
	private int itemType;

	public UserPersonalPageMainListItem() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
}
