package com.ixrivex.android.apis.bean;

/**
 * A row of star tiles on the star selection screen, with its row type.
 */
public class StarInfoListItemArrayWithType {
	private int itemType;
	private StarInfoListItem[] starInfoListItem;

	public StarInfoListItemArrayWithType() {
		super();
	}

	public StarInfoListItemArrayWithType(int itemType, StarInfoListItem[] starInfoListItem) {
		super();
		this.itemType = itemType;
		this.starInfoListItem = starInfoListItem;
	}

	public int getItemType() {
		return itemType;
	}

	public StarInfoListItem[] getStarInfoListItem() {
		return starInfoListItem;
	}
}
