/*
 * A ring drawn with this level's fixed colour; the one-argument constructor hands null attributes
 * to the two-argument one.
 */
package com.ixrivex.android.util.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The progress ring of editor level 4.
 */
public class CircleProgressLevel4 extends CircleProgress {

	public CircleProgressLevel4(Context context) {
		this(context, null);
	}

	public CircleProgressLevel4(Context context, AttributeSet attrs) {
		super(context, attrs, 0xffff8a00);
	}

}
