/*
 * Draws a faint full circle as a track and, over it, a round-capped arc in the subclass's colour
 * sweeping the current progress. onProgress animates from the present value with a ValueAnimator
 * whose length is the share of a full turn still to cover, so each percentage point takes the same
 * time; every frame stores the value and redraws.
 */
package com.ixrivex.android.util.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top to a percentage. onStartProcessing(time) empties it and
 * sets how long a full turn takes; onProgress(percent) runs the ring up to the percentage (0-100).
 * The level subclasses give the colour.
 */
abstract class CircleProgress extends View {

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float progress;
	private int fullTurnTime;
	private ValueAnimator animator;

	CircleProgress(Context context, AttributeSet attrs, int progressColor) {
		super(context, attrs);
		float strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(strokeWidth);
		trackPaint.setColor(0x33000000);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(progressColor);
	}

	public void onStartProcessing(int time) {
		if (animator != null) {
			animator.cancel();
		}
		// Cancelling first keeps a running animation from writing progress back after it has been
		// emptied.
		fullTurnTime = time;
		progress = 0;
		invalidate();
	}

	public void onProgress(int percent) {
		// Out-of-range input is clamped: 150 becomes 100, -5 becomes 0.
		float target = Math.max(0, Math.min(100, percent));
		if (animator != null) {
			animator.cancel();
		}
		// With a full turn of 2000 ms, 25 to 75 takes 2000 * 50 / 100 = 1000 ms; a zero duration
		// (no time set, or no change) sets the value at once.
		long duration = (long) (fullTurnTime * Math.abs(target - progress) / 100f);
		if (duration <= 0) {
			progress = target;
			invalidate();
			return;
		}
		animator = ValueAnimator.ofFloat(progress, target);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animator != null) {
			// end() rather than cancel() leaves progress at the value the ring was running to.
			animator.end();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting by half the stroke keeps the ring inside the padding; -90 degrees is the top,
		// and progress 50 sweeps 180 degrees.
		float half = progressPaint.getStrokeWidth() / 2;
		oval.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half,
				getHeight() - getPaddingBottom() - half);
		canvas.drawArc(oval, 0, 360, false, trackPaint);
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, progressPaint);
	}

}
