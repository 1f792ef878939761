/*
 * Draws the picture through one matrix made of two parts: baseMatrix fits and centres it in the
 * padded view, and suppMatrix holds the user's zoom and pan. Pinch, double tap and drag change
 * suppMatrix. applyMatrix then shifts it so no gap shows beside a larger picture and a smaller one
 * stays centred, and sets base times supp as the image matrix. A new picture or a new size resets
 * both parts. The parent is kept out of drags while the picture can still move sideways.
 */
package com.ixrivex.android.support.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An ImageView showing its picture fitted and centred, which the user zooms with two fingers or a
 * double tap and drags while zoomed. A single tap is a click. While the picture can still move
 * sideways the parent (a pager) is kept from taking the drag.
 */
public class PhotoView extends ImageView {

	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 4.0f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	/**
	 * False until the constructor ends, so setScaleType lets ImageView's own setup through and
	 * ignores later calls.
	 */
	private boolean ready;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				// Clamps so the total zoom stays in range. At scale 3.5 a factor of 1.5 would give
				// 5.25, so it becomes 4 / 3.5, about 1.14.
				if (scale * factor > MAX_SCALE) {
					factor = MAX_SCALE / scale;
				} else if (scale * factor < MIN_SCALE) {
					factor = MIN_SCALE / scale;
				}
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				// At scale 1 this zooms by 2 about the tap point; at scale 3 it applies 1/3 and
				// returns to the fitted size.
				float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
				suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
				applyMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Pinch and drag are not mixed. onTouchEvent feeds the scale detector first, so
				// this flag is current here.
				if (scaleDetector.isInProgress()) {
					return false;
				}
				suppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				ViewParent parent = getParent();
				if (parent != null) {
					RectF rect = getDisplayRect();
					// The parent may take the drag once the picture's edge in the drag direction
					// is reached, with 1 px of slack. For example, dragging right (distanceX below
					// 0) with rect.left at 0 lets a pager change pages.
					boolean atEdge = rect == null || (distanceX < 0 && rect.left >= -1) || (distanceX > 0 && rect.right <= getWidth() + 1);
					parent.requestDisallowInterceptTouchEvent(!atEdge);
				}
				return true;
			}
		});
		ready = true;
	}

	/**
	 * The picture is always placed by the view's own matrix.
	 */
	@Override
	public void setScaleType(ScaleType scaleType) {
		if (!ready) {
			super.setScaleType(scaleType);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetMatrix();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		ViewParent parent = getParent();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
			// At the start of each touch the parent is held off only when zoomed in; onScroll
			// refines this on each move.
			parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * Fits the picture into the view, centred, at scale 1.
	 */
	private void resetMatrix() {
		// ImageView's constructor can set a picture before this class's fields are initialised, so
		// this may run while suppMatrix is still null.
		if (suppMatrix == null) {
			return;
		}
		suppMatrix.reset();
		baseMatrix.reset();
		Drawable d = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// With no picture, a drawable without a size, or a view not yet laid out, baseMatrix stays
		// identity. onSizeChanged calls this again once there is a size.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + viewWidth, getPaddingTop() + viewHeight);
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Returns the shared displayRect, which each call overwrites.
	 */
	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		drawMatrix.mapRect(displayRect);
		return displayRect;
	}

	/**
	 * Keeps the picture over the view (centred where it is smaller) and shows it.
	 */
	private void applyMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = 0;
			float dy = 0;
			int width = getWidth();
			int height = getHeight();
			if (rect.width() <= width) {
				// A narrower picture is centred: 540 px wide at left 100 in a 1080 px view gives
				// dx = 270 - 100 = 170. A wider one is pulled back so no gap shows at either side.
				dx = (width - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < width) {
				dx = width - rect.right;
			}
			if (rect.height() <= height) {
				dy = (height - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < height) {
				dy = height - rect.bottom;
			}
			suppMatrix.postTranslate(dx, dy);
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}

}
