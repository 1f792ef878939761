package com.ixrivex.android.apis.bean;

/**
 * A row of the profile experience list.
 */
public class UserPersonalExperienceListItem {
	private int itemType;

	public UserPersonalExperienceListItem() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
}
