/*
 * Holds one scale mark of a weibo online graph: a caller-set list row type and a graduation value.
 * Nothing here is mapped from JSON, and both ints default to 0 until set.
 */
package com.ixrivex.android.apis.bean;

/**
 * A scale mark of a star's weibo online record.
 */
public class StarWeiboOnlineGraduation {
	private int itemType;
	private int graduation;

	public StarWeiboOnlineGraduation() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getGraduation() {
		return graduation;
	}

	public void setGraduation(int graduation) {
		this.graduation = graduation;
	}
}
