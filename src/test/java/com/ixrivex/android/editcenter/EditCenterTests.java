package com.ixrivex.android.editcenter;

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
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.testsupport.Harness;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import fanserver.Store;

/** Helpers of the star edit center's tests (part E): starts, lists, dialogs, toasts. */
final class EditCenterTests {

	static final String FANTEST = "5a1b00000000000000000001";
	static final String IDOLFAN = "5a1b00000000000000000003";

	private EditCenterTests() {
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static Store store() {
		return Harness.server().store();
	}

	static ShadowApplication host() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** Logs fantest in as the login screen does. */
	static void login() {
		Harness.login("fantest", "test123");
	}

	/** Starts an activity as its caller does: that class with the extras given. */
	static <T extends Activity> T open(Class<T> type, Intent extras) {
		Harness.server();
		Intent intent = new Intent(app(), type);
		if (extras != null && extras.getExtras() != null) {
			intent.putExtras(extras.getExtras());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the app starts an activity of that class; returns its intent. */
	static Intent waitForStart(Class<?> activity) {
		final Intent[] found = new Intent[1];
		Harness.waitFor(activity.getSimpleName() + " started", () -> {
			Intent next;
			while ((next = host().getNextStartedActivity()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Runs the main looper until a dialog of that class shows; returns it. */
	static <T extends Dialog> T waitForDialog(Class<T> type) {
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

	/** The fragment of that class in the activity, also among nested fragments, or null. */
	static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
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

	static void setOnline(boolean online) {
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = !online ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setActiveNetworkInfo(info);
	}

	/** The adapter of a list (the pull-to-refresh list's headers left out). */
	static BaseAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		return (BaseAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	/** The row views of a list, built fresh from its adapter. */
	static List<View> rows(ListView list) {
		BaseAdapter adapter = adapter(list);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	/** The texts of every row, one string per row (its visible texts joined by "|"). */
	static List<String> rowTexts(ListView list) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(list)) {
			out.add(String.join("|", texts(row)));
		}
		return out;
	}

	/** The first row that shows that text. */
	static View rowWith(ListView list, String text) {
		for (View row : rows(list)) {
			if (texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row with " + text + " in " + rowTexts(list));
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

	/** The list of a pull-to-refresh list under root once it shows (its spinner gone). */
	static ListView shownList(View root) {
		PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
		Harness.waitFor("list shown", () -> ptr.getVisibility() == View.VISIBLE && ptr.getRefreshableView().isShown()
				&& root.findViewById(R.id.imgv_refresh).getVisibility() != View.VISIBLE);
		return ptr.getRefreshableView();
	}

	static PullToRefreshBase.Mode mode(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getMode();
	}

	/** Pulls the list up (load more) or down (refresh) as the user's gesture does. */
	@SuppressWarnings("unchecked")
	static void pull(View root, boolean up) {
		PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
		try {
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr);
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
