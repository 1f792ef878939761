/*
 * Builds a vertical picker from TextView rows: offset blank rows, one row per item, then offset
 * blank rows. The view is measured to exactly 2*offset+1 rows, so item i sits on the middle row
 * when scrollY is i*itemHeight. The scroll position is the selection. onScrollChanged recolours
 * the nearest row while the user drags, and after a touch ends a polling runnable waits for the
 * scroll to stop, snaps to a whole row and reports it. setOffset has to come before setItems,
 * because setItems builds the blank rows from the offset that is current then.
 */
package com.ixrivex.android.util.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items in a column, offset blank rows above and below, and the middle row
 * (between two lines) the selected one. After the user scrolls it snaps to the nearest item and
 * tells the listener.
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	/**
	 * Milliseconds between two reads of the scroll position while waiting for it to settle.
	 */
	private static final int SETTLE_CHECK_DELAY = 50;

	private Context context;
	private LinearLayout views;
	private final List<String> items = new ArrayList<String>();
	private int offset = 1;
	private int itemHeight;
	private int selectedIndex;
	/**
	 * -1 means no scroll is waiting for layout; otherwise this is the y that onLayout applies
	 * once.
	 */
	private int pendingScrollY = -1;
	private int lastScrollY;
	private OnWheelViewListener onWheelViewListener;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Runnable settleCheck = new Runnable() {
		@Override
		public void run() {
			int scrollY = getScrollY();
			// While the position still changes, the new value is stored and the check runs again.
			// It only acts after two reads 50 ms apart agree.
			if (scrollY != lastScrollY) {
				lastScrollY = scrollY;
				postDelayed(this, SETTLE_CHECK_DELAY);
				return;
			}
			if (itemHeight == 0 || items.isEmpty()) {
				return;
			}
			// Example: with itemHeight 60 and scrollY 100, 100/60 rounds to 2, so the wheel snaps
			// to 120 and reports item 2. The clamp keeps overscrolled positions inside the list.
			int index = Math.round((float) scrollY / itemHeight);
			index = Math.max(0, Math.min(items.size() - 1, index));
			if (index * itemHeight != scrollY) {
				smoothScrollTo(0, index * itemHeight);
			}
			// Selection and listener are updated at once with the target index, before any smooth
			// scroll has finished.
			selectedIndex = index;
			refreshItemColors(index);
			if (onWheelViewListener != null) {
				onWheelViewListener.onSelected(index, items.get(index));
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Empties the wheel (items, selection, scroll position).
	 */
	public void init(Context context) {
		this.context = context;
		// Cancels a settle check still queued, so a poll from before cannot report against the
		// emptied wheel.
		removeCallbacks(settleCheck);
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		removeAllViews();
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		items.clear();
		selectedIndex = 0;
		pendingScrollY = -1;
		scrollTo(0, 0);
		linePaint.setColor(0xffd0d0d0);
		// The line is one density unit thick, but never under one pixel.
		linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		views.removeAllViews();
		// The blank rows above and below let the first and last items reach the middle row.
		for (int i = 0; i < offset; i++) {
			views.addView(createView(""));
		}
		for (String item : items) {
			views.addView(createView(item));
		}
		for (int i = 0; i < offset; i++) {
			views.addView(createView(""));
		}
		selectedIndex = 0;
		pendingScrollY = -1;
		scrollTo(0, 0);
		refreshItemColors(selectedIndex);
		requestLayout();
	}

	private TextView createView(String item) {
		TextView tv = new TextView(context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		// Only the first row created is measured, which is a blank one when offset > 0. Every row
		// uses the same text size, padding and single line, so that height stands for all rows;
		// init does not reset it.
		if (itemHeight == 0) {
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
		}
		return tv;
	}

	/**
	 * Selects the item at this position of the list (clamped to the list).
	 */
	public void setSeletion(int position) {
		if (items.isEmpty()) {
			return;
		}
		// Clamp example: with 5 items, position 9 becomes 4 and -2 becomes 0.
		selectedIndex = Math.max(0, Math.min(items.size() - 1, position));
		refreshItemColors(selectedIndex);
		int y = selectedIndex * itemHeight;
		// ScrollView limits scrollTo to the laid-out content, so before layout the target is kept
		// in pendingScrollY and onLayout applies it.
		if (isLaidOut() && !isLayoutRequested()) {
			scrollTo(0, y);
		} else {
			pendingScrollY = y;
		}
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	private void refreshItemColors(int index) {
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView tv = (TextView) views.getChildAt(i);
			// A child's index is the item index plus offset; with offset 1, item 0 is child 1.
			tv.setTextColor(i == index + offset ? Color.parseColor("#333333") : Color.parseColor("#bbbbbb"));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemHeight > 0) {
			// Example: offset 1 and itemHeight 60 force an exact height of 60 * 3 = 180. Before
			// any row exists, the parent's spec is used unchanged.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pendingScrollY >= 0) {
			scrollTo(0, pendingScrollY);
			pendingScrollY = -1;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (itemHeight > 0 && !items.isEmpty()) {
			// Uses the same rounding and clamping as the settle check, but only recolours, so the
			// highlight follows a drag without a report.
			int index = Math.max(0, Math.min(items.size() - 1, Math.round((float) t / itemHeight)));
			refreshItemColors(index);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// The baseline is taken at release time, so a fling still moving 50 ms later keeps the
			// check polling.
			lastScrollY = getScrollY();
			removeCallbacks(settleCheck);
			postDelayed(settleCheck, SETTLE_CHECK_DELAY);
		}
		return handled;
	}

	@Override
	public void fling(int velocityY) {
		// Passes on a third of the fling velocity, which shortens flings over the rows.
		super.fling(velocityY / 3);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (itemHeight > 0) {
			// The canvas here is in scrolled content coordinates, so adding scrollY keeps the two
			// lines fixed on screen around the middle row.
			int top = getScrollY() + itemHeight * offset;
			canvas.drawLine(0, top, getWidth(), top, linePaint);
			canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
		}
	}

}
