/*
 * A ring drawn in this level's fixed colour; the one-argument constructor forwards null attributes
 * to the two-argument one.
 */
package com.ixrivex.android.util.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The progress ring of editor level 3.
 */
public class CircleProgressLevel3 extends CircleProgress {

	public CircleProgressLevel3(Context context) {
		this(context, null);
	}

	public CircleProgressLevel3(Context context, AttributeSet attrs) {
		super(context, attrs, 0xffa66bd6);
	}

}
