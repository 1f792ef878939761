/*
 * A ring whose arc uses this level's fixed colour; the one-argument constructor passes null
 * attributes on to the two-argument one.
 */
package com.ixrivex.android.util.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The progress ring of editor level 2.
 */
public class CircleProgressLevel2 extends CircleProgress {

	public CircleProgressLevel2(Context context) {
		this(context, null);
	}

	public CircleProgressLevel2(Context context, AttributeSet attrs) {
		super(context, attrs, 0xff3fa9f5);
	}

}
