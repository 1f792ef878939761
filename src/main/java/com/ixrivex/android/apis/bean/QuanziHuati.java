package com.ixrivex.android.apis.bean;

/**
 * A circle topic, cached as JSON.
 */
public class QuanziHuati {
	public QuanziHuati() {
		super();
	}
}
