package com.ixrivex.android.apis.bean;

/**
 * An audio live room, cached per star as JSON.
 */
public class LiveRoom {
	public LiveRoom() {
		super();
	}
}
