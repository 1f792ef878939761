package com.ixrivex.android.guangying;

import static com.ixrivex.android.testsupport.Screens.rowShowing;
import static com.ixrivex.android.testsupport.Screens.rows;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.texts;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.testsupport.Harness;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the photo-wall part's tests. */
final class GuangyingTests {

	static final int STAR = 1;
	static final String FANTEST = "5a1b00000000000000000001";
	static final String IDOLFAN = "5a1b00000000000000000003";
	/** fantest's post on star 1 (praised by idolfan and newfan, commented by idolfan). */
	static final String POST_FANTEST = "5a7200000000000000000001";
	/** idolfan's post on star 1 (a comment by fantest and idolfan's reply to it). */
	static final String POST_IDOLFAN = "5a7200000000000000000003";
	/** lightfan's post on star 1, the newest and most praised (fantest praised it). */
	static final String POST_LIGHTFAN = "5a7200000000000000000004";

	private GuangyingTests() {
	}

	/** The ListView of the first pull-to-refresh list under root. */
	static ListView list(View root) {
		return lists(root).get(0).getRefreshableView();
	}

	/** The pull-to-refresh lists under root, in view order (the latest page before the hot page). */
	static List<PullToRefreshListView> lists(View root) {
		List<PullToRefreshListView> out = new ArrayList<PullToRefreshListView>();
		lists(root, out);
		return out;
	}

	private static void lists(View v, List<PullToRefreshListView> out) {
		if (v instanceof PullToRefreshListView) {
			out.add((PullToRefreshListView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				lists(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** A tap (down and up) on a view at its middle; a second call within 450 ms makes a double tap. */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
	}

	/** The first texts of each row of a list (the post text of a wall row is its third). */
	static List<String> rowTexts(ListView list, int index) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(list)) {
			List<String> t = texts(row);
			out.add(t.size() > index ? t.get(index) : null);
		}
		return out;
	}

	/** Runs the main looper until the list under root has a row showing that text; returns the row. */
	static View waitForRow(View root, String text) {
		final View[] row = new View[1];
		Harness.waitFor("a row with " + text, () -> {
			ListView list = list(root);
			return list.getAdapter() != null && (row[0] = rowShowing(list, text)) != null;
		});
		return row[0];
	}

	/** Runs the main looper until a row of that list shows the text; returns the row. */
	static View waitForRow(ListView list, String text) {
		final View[] row = new View[1];
		Harness.waitFor("a row with " + text, () -> (row[0] = rowShowing(list, text)) != null);
		return row[0];
	}

	/** Runs the main looper until the error / empty panel under root shows a tip; returns it. */
	static String waitForTip(View root) {
		Harness.waitFor("the panel's tip", () -> {
			TextView tip = (TextView) root.findViewById(R.id.tv_error_tip);
			return tip != null && tip.getText().length() > 0;
		});
		return text(root, R.id.tv_error_tip);
	}
}
