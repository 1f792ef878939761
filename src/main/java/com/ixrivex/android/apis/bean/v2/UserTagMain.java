package com.ixrivex.android.apis.bean.v2;

/**
 * A row of the tag editor.
 */
public class UserTagMain {
	private int itemType;

	public UserTagMain() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
}
