package com.ixrivex.android.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.lite.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests do on the app's screens: start them, wait for the activities, services and
 * dialogs they open, read their views, lists and toasts, pull their lists, set the network.
 */
public final class Screens {

	private Screens() {
	}

	/** Starts an activity as its caller does: that class with the extras of the given intent. */
	public static <T extends Activity> T open(Class<T> type, Intent extras) {
		Harness.server();
		Intent intent = new Intent(Harness.app(), type);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the app starts an activity of that class; returns its intent. */
	public static Intent waitForStart(Class<?> activity) {
		return waitForStart(activity.getName());
	}

	/**
	 * Runs the main looper until the app starts an activity of that class name (or, for
	 * Intent.ACTION_CHOOSER, a chooser); returns its intent.
	 */
	public static Intent waitForStart(String className) {
		final Intent[] found = new Intent[1];
		Harness.waitFor(className + " started", () -> {
			Intent next;
			while ((next = Harness.host().getNextStartedActivity()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(className)) {
					found[0] = next;
					return true;
				}
				if (Intent.ACTION_CHOOSER.equals(next.getAction()) && className.equals(Intent.ACTION_CHOOSER)) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Runs the main looper until the app opens the package installer; returns its intent. */
	public static Intent waitForInstaller() {
		final Intent[] found = new Intent[1];
		Harness.waitFor("installer", () -> {
			Intent next;
			while ((next = Harness.host().getNextStartedActivity()) != null) {
				if ("application/vnd.android.package-archive".equals(next.getType())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Runs the main looper until the app starts a service of that class; returns its intent. */
	public static Intent waitForService(Class<?> service) {
		final Intent[] found = new Intent[1];
		Harness.waitFor(service.getSimpleName() + " started", () -> {
			Intent next;
			while ((next = Harness.host().getNextStartedService()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(service.getName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The text of the last toast (UIHelper shows its text in a custom view), or null. */
	public static String toastText() {
		android.widget.Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		TextView content = view == null ? null : (TextView) view.findViewById(R.id.tv_content);
		return content == null ? ShadowToast.getTextOfLatestToast() : content.getText().toString();
	}

	/** Wi-Fi connected, or no network at all. */
	public static void setOnline(boolean online) {
		setNetwork(online ? ConnectivityManager.TYPE_WIFI : -1);
	}

	/** A connected network of that type (ConnectivityManager.TYPE_*), or none for a negative type. */
	public static void setNetwork(int type) {
		ConnectivityManager connectivity = (ConnectivityManager) Harness.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setActiveNetworkInfo(info);
	}

	/** Runs the main looper until a dialog of that class shows; returns it. */
	public static <T extends Dialog> T waitForDialog(Class<T> type) {
		final Object[] found = new Object[1];
		Harness.waitFor(type.getSimpleName() + " shown", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			if (type.isInstance(d) && d.isShowing()) {
				found[0] = d;
				return true;
			}
			return false;
		});
		return type.cast(found[0]);
	}

	/** The dialog shown last, once it is showing. */
	public static Dialog shownDialog() {
		Harness.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** A shown dialog holding a view of that id, or null. */
	public static Dialog dialogWith(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				return d;
			}
		}
		return null;
	}

	/** Waits for a shown dialog holding a view of that id. */
	public static Dialog waitForDialog(String what, int id) {
		Harness.waitFor(what, () -> dialogWith(id) != null);
		return dialogWith(id);
	}

	/** The fragment of that class in the activity, also among nested fragments, or null. */
	public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		return find(activity.getSupportFragmentManager().getFragments(), type);
	}

	private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
		if (fragments == null) {
			return null;
		}
		for (Fragment f : fragments) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
			if (f != null && f.getHost() != null) {
				T child = find(f.getChildFragmentManager().getFragments(), type);
				if (child != null) {
					return child;
				}
			}
		}
		return null;
	}

	/** The text of the TextView of that id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of every visible TextView under root (inside visible parents), in order. */
	public static List<String> texts(View root) {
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

	/** Every view under root (root included) whose id is id. */
	public static List<View> all(View root, int id) {
		List<View> found = new ArrayList<View>();
		collect(root, id, found);
		return found;
	}

	private static void collect(View v, int id, List<View> found) {
		if (v.getId() == id) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), id, found);
			}
		}
	}

	/** The adapter of a list or grid (the pull-to-refresh list's headers left out). */
	public static BaseAdapter adapter(AbsListView list) {
		Adapter a = list.getAdapter();
		return (BaseAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	/** The row views of a list or grid, built fresh from its adapter (headers left out). */
	public static List<View> rows(AbsListView list) {
		BaseAdapter adapter = adapter(list);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	/**
	 * The row views of a list's own adapter, built fresh, leaving out the rows whose view type is
	 * negative (the pull-to-refresh header and footer).
	 */
	public static List<View> typedRows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemViewType(i) >= 0) {
				rows.add(adapter.getView(i, null, list));
			}
		}
		return rows;
	}

	/** The texts of every row, one string per row (its visible texts joined by "|"). */
	public static List<String> rowTexts(AbsListView list) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(list)) {
			out.add(String.join("|", texts(row)));
		}
		return out;
	}

	/** The first row that shows that text, or null. */
	public static View rowShowing(AbsListView list, String text) {
		for (View row : rows(list)) {
			if (texts(row).contains(text)) {
				return row;
			}
		}
		return null;
	}

	/** The first row that shows that text; fails when there is none. */
	public static View rowWith(AbsListView list, String text) {
		View row = rowShowing(list, text);
		if (row == null) {
			throw new AssertionError("no row with " + text + " in " + rowTexts(list));
		}
		return row;
	}

	/** The list of a pull-to-refresh list under root once it shows (its spinner gone). */
	public static ListView shownList(View root) {
		PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
		Harness.waitFor("list shown", () -> ptr.getVisibility() == View.VISIBLE
				&& root.findViewById(R.id.imgv_refresh).getVisibility() != View.VISIBLE);
		return ptr.getRefreshableView();
	}

	/** Pulls the pull-to-refresh list under root up (load more) or down (refresh). */
	public static void pull(View root, boolean up) {
		pull((PullToRefreshBase<?>) root.findViewById(R.id.pull_refresh_list), up);
	}

	/** Pulls a pull-to-refresh view up (load more) or down (refresh) as the user's gesture does. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void pull(PullToRefreshBase<?> ptr, boolean up) {
		try {
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) f.get(ptr);
			if (up) {
				listener.onPullUpToRefresh(ptr);
			} else {
				listener.onPullDownToRefresh(ptr);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
