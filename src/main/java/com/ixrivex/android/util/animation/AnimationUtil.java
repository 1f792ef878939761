package com.ixrivex.android.util.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Builds the simple view animations the adapters combine (e.g. the praise heart).
 */
public class AnimationUtil {

	private static AnimationUtil instance;

	private AnimationUtil() {
	}

	public static synchronized AnimationUtil getInstance() {
		if (instance == null) {
			instance = new AnimationUtil();
		}
		return instance;
	}

	/**
	 * A scale animation of the given duration in ms; the pivot arguments are those of
	 * ScaleAnimation (e.g. Animation.RELATIVE_TO_SELF, 0.5f for the centre).
	 */
	public Animation newScaleAnimation(long duration, float fromX, float toX, float fromY, float toY,
			int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
		ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue,
				pivotYType, pivotYValue);
		animation.setDuration(duration);
		return animation;
	}

	/**
	 * An alpha animation from fromAlpha to toAlpha over duration ms.
	 */
	public Animation newAlphaAnimation(long duration, float fromAlpha, float toAlpha) {
		AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(duration);
		return animation;
	}
}
