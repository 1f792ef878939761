/*
 * A ring whose arc uses this level's fixed colour; the one-argument constructor forwards null
 * attributes to the two-argument one.
 */
package com.ixrivex.android.util.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The progress ring of editor level 1.
 */
public class CircleProgressLevel1 extends CircleProgress {

	public CircleProgressLevel1(Context context) {
		this(context, null);
	}

	public CircleProgressLevel1(Context context, AttributeSet attrs) {
		super(context, attrs, 0xff5ec26a);
	}

}
