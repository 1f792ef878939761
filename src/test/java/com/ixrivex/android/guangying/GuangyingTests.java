package com.ixrivex.android.guangying;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.testsupport.Harness;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import fanserver.Store;

/** Helpers of the photo-wall part's tests (part G). */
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

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static Store store() {
		return Harness.server().store();
	}

	/** Starts an activity as its caller does: that class with the extras given. */
	static <T extends Activity> T open(Class<T> type, Intent extras) {
		Harness.server();
		Intent intent = new Intent(app(), type);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the app starts an activity of that class; returns its intent. */
	static Intent waitForStart(Class<?> activity) {
		final Intent[] found = new Intent[1];
		Harness.waitFor(activity.getSimpleName() + " started", () -> {
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Runs the main looper until the app starts a service of that class; returns its intent. */
	static Intent waitForService(Class<?> service) {
		final Intent[] found = new Intent[1];
		Harness.waitFor(service.getSimpleName() + " started", () -> {
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(service.getName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The text of the last toast (UIHelper shows its text in a custom view). */
	static String toastText() {
		android.widget.Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		TextView content = view == null ? null : (TextView) view.findViewById(R.id.tv_content);
		return content == null ? ShadowToast.getTextOfLatestToast() : content.getText().toString();
	}

	static void setOnline(boolean online) {
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = !online ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setActiveNetworkInfo(info);
	}

	/** The dialog shown last, once it is showing. */
	static Dialog shownDialog() {
		Harness.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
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
			return list.getAdapter() != null && (row[0] = rowWith(list, text)) != null;
		});
		return row[0];
	}

	/** The adapter of a list (the pull-to-refresh headers left out). */
	static BaseAdapter adapter(AbsListView list) {
		Adapter a = list.getAdapter();
		return (BaseAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	/** The row views of a list, built fresh from its adapter. */
	static List<View> rows(AbsListView list) {
		BaseAdapter adapter = adapter(list);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	/** Runs the main looper until a row of that list shows the text; returns the row. */
	static View waitForRow(ListView list, String text) {
		final View[] row = new View[1];
		Harness.waitFor("a row with " + text, () -> (row[0] = rowWith(list, text)) != null);
		return row[0];
	}

	/** The first row that shows that text, or null. */
	static View rowWith(AbsListView list, String text) {
		for (View row : rows(list)) {
			if (texts(row).contains(text)) {
				return row;
			}
		}
		return null;
	}

	/** The texts of every visible TextView under root, in order. */
	static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		texts(root, out);
		return out;
	}

	private static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), out);
			}
		}
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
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
