/*
 * Holds an _id string plus int views and length for one video collection.
 */
package com.ixrivex.android.apis.bean;

public class StarPlanVideoCollection {
	private String _id;
	private int views;
	private int length;
	
}
