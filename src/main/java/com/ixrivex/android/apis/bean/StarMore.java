/*
 * One row of the star page's more list, made of a row kind, a resource id and a title. Only the
 * row kind has a setter.
 */
package com.ixrivex.android.apis.bean;

/**
 * A row of the star page "more" list.
 */
public class StarMore {
	private int starMoreType;
	private int resource_id;
	private String title;

	public StarMore() {
		super();
	}

	public int getStarMoreType() {
		return starMoreType;
	}

	public void setStarMoreType(int starMoreType) {
		this.starMoreType = starMoreType;
	}

	public int getResource_id() {
		return resource_id;
	}

	public String getTitle() {
		return title;
	}
}
