package com.ixrivex.android.apis.bean;

/**
 * A title row of the edit center lists.
 */
public class StarPlanEditTitle {
	private int itemType;

	public StarPlanEditTitle() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
}
