/*
 * Keeps the laid-out scroll offset in currentX and the wanted one in nextX; touch handling and the
 * fling Scroller only change nextX and request a layout. onLayout then moves by the difference: it
 * drops views that left sight into the recycle queue, appends and prepends views to fill the gaps,
 * and places the row from displayOffset. Attached positions follow from leftViewIndex, so the two
 * index fields and displayOffset must change together whenever a view is added or removed.
 */
package com.ixrivex.android.util.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list that lays its adapter's views side by side and scrolls (drag and fling) horizontally.
 * Only the views in sight are attached; the others are handed back to the adapter as convert
 * views. Without an exact height it takes the height of its first item.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/** Adapter position of the view left of the first attached one. */
	private int leftViewIndex = -1;
	/** Adapter position of the view right of the last attached one. */
	private int rightViewIndex = 0;
	/** Scroll position laid out last, and the one to lay out next. */
	private int currentX;
	private int nextX;
	/**
	 * Stays Integer.MAX_VALUE until the last adapter item is laid out, so scrolling right is
	 * unbounded until then.
	 */
	private int maxX = Integer.MAX_VALUE;
	/** Left edge of the first attached view. */
	private int displayOffset;
	private boolean dataChanged;
	/**
	 * Views taken out of the row, handed back as convert views; poll() on an empty queue gives
	 * null and the adapter builds a new view.
	 */
	private final LinkedList<View> removedViews = new LinkedList<View>();
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minimumVelocity;
	private int maximumVelocity;
	private float downX;
	private float lastX;
	private boolean dragging;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// A content change keeps the scroll position and onLayout rebuilds from it; an
			// invalidation goes back to the start.
			dataChanged = true;
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			invalidate();
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	private void reset() {
		removeAllViewsInLayout();
		removedViews.clear();
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer moves from the old adapter to the new one, so only the current adapter
		// triggers relayouts.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Without a fixed height, the first item's height plus padding is used, capped by an
		// AT_MOST limit; a view fetched only to measure goes into the recycle queue.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			View first;
			if (getChildCount() > 0) {
				first = getChildAt(0);
			} else {
				first = adapter.getView(0, removedViews.poll(), this);
				measureItem(first, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				removedViews.offer(first);
			}
			int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	private void measureItem(View child, int widthSpec, int heightSpec) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			child.setLayoutParams(params);
		}
		// A fixed size in the item's LayoutParams overrides the spec; items without params get
		// WRAP_CONTENT width and MATCH_PARENT height.
		if (params.width >= 0) {
			widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
		}
		if (params.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		}
		child.measure(widthSpec, heightSpec);
	}

	private void addAndMeasureChild(View child, int viewIndex) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Index -1 appends, 0 prepends. Width is unspecified so each item takes its natural width;
		// MATCH_PARENT items get exactly the inner height, others at most that.
		addViewInLayout(child, viewIndex, params, true);
		int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		int heightSpec = params.height == ViewGroup.LayoutParams.MATCH_PARENT
				? MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
		measureItem(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// After a data change the row is rebuilt from position 0 with nextX at the old offset,
			// so the list returns to where it was.
			int oldCurrentX = currentX;
			reset();
			nextX = oldCurrentX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// dx is negative when scrolling on to the right: currentX 100 and nextX 130 give -30,
		// moving every view 30 px left.
		int dx = currentX - nextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		// While a fling runs, each layout posts the next, which reads the Scroller's new position;
		// reaching 0 or maxX above stops it.
		if (!scroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		// Adds views while the shifted right edge is inside the width. When the last item is
		// added, maxX becomes content end minus width: currentX 0, right edge 900, width 720 gives
		// 180.
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				maxX = Math.max(0, currentX + rightEdge - getWidth());
			}
			rightViewIndex++;
		}
		if (adapter.getCount() == 0) {
			maxX = 0;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		// Prepends views while the first view's shifted left edge is inside; displayOffset moves
		// left by each width to stay that edge.
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// A view whose shifted right edge is at or left of 0 is out of sight; removing it advances
		// leftViewIndex and moves displayOffset to the next view's left edge.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// Views go edge to edge from the first view's shifted left edge, at the top padding.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, getPaddingTop(), left + width, getPaddingTop() + child.getMeasuredHeight());
				left += width;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			lastX = downX;
			// A touch down during a fling stops it and starts a drag at once; otherwise the touch
			// is left to the children until it moves past the touch slop.
			dragging = !scroller.isFinished();
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag(ev.getX());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		default:
			break;
		}
		if (dragging) {
			trackVelocity(ev);
		}
		return dragging;
	}

	private void startDrag(float x) {
		dragging = true;
		lastX = x;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null) {
			return false;
		}
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			lastX = downX;
			dragging = !scroller.isFinished();
			scroller.forceFinished(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag(ev.getX());
			}
			if (dragging) {
				// A finger moving left increases the offset: lastX 300 to 280 adds 20 to nextX.
				nextX += (int) (lastX - ev.getX());
				lastX = ev.getX();
				requestLayout();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int velocity = (int) velocityTracker.getXVelocity();
				if (Math.abs(velocity) > minimumVelocity) {
					// Velocity is px per second, capped at the system maximum, and negated because
					// a leftward swipe is negative but should scroll on to the right; the fling
					// stays within 0..maxX.
					scroller.fling(nextX, 0, -velocity, 0, 0, maxX, 0, 0);
					requestLayout();
				}
			} else {
				// Without a drag, the up event is a tap on the item under it.
				clickChildAt((int) ev.getX(), (int) ev.getY());
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			endTouch();
			return true;
		default:
			return true;
		}
	}

	private void endTouch() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void clickChildAt(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				// Child i is adapter position leftViewIndex + 1 + i: with leftViewIndex 3, the
				// first child is position 4.
				int position = leftViewIndex + 1 + i;
				performItemClick(child, position, adapter.getItemId(position));
				return;
			}
		}
	}

}
