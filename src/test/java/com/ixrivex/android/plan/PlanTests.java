package com.ixrivex.android.plan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.testsupport.Harness;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import fanserver.Store;

/** Helpers of the plan and star detail part's tests (part P). */
final class PlanTests {

	/** The seed star whose plans, photos and videos the tests read (and never change). */
	static final int STAR = 1;
	/** The star of the items the tests make, so other parts' lists of star 1 stay as seeded. */
	static final int OWN_STAR = 4097;
	static final String PLAN_TOUR = "5d0100000000000000000001";
	static final String PLAN_LIVE_NOW = "5d0100000000000000000003";
	static final String PLAN_COMING = "5d0100000000000000000004";
	static final String ALBUM = "5d0300000000000000000001";
	static final String FANTEST_ID = "5a1b00000000000000000001";

	private PlanTests() {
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
		return waitForStart(activity.getName());
	}

	static Intent waitForStart(String className) {
		final Intent[] found = new Intent[1];
		Harness.waitFor(className + " started", () -> {
			Intent next;
			while ((next = host().getNextStartedActivity()) != null) {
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

	/** Runs the main looper until the app starts a service of that class; returns its intent. */
	static Intent waitForService(Class<?> service) {
		final Intent[] found = new Intent[1];
		Harness.waitFor(service.getSimpleName() + " started", () -> {
			Intent next;
			while ((next = host().getNextStartedService()) != null) {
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

	/**
	 * Lets LocalActivityManager (ActivityGroup) start child activities under Robolectric: the
	 * device's ActivityThread has a system context whose package manager names the SDK sandbox
	 * package; Robolectric's has neither, so they are supplied here as the device has them.
	 */
	static void enableActivityGroups() {
		try {
			ActivityThread thread = (ActivityThread) RuntimeEnvironment.getActivityThread();
			Field pmField = ActivityThread.class.getDeclaredField("sPackageManager");
			pmField.setAccessible(true);
			final Object pm = ActivityThread.getPackageManager();
			if (!Proxy.isProxyClass(pm.getClass()) || !(Proxy.getInvocationHandler(pm) instanceof SandboxName)) {
				Object proxy = Proxy.newProxyInstance(pm.getClass().getClassLoader(), pm.getClass().getInterfaces(), new SandboxName(pm));
				pmField.set(null, proxy);
			}
			Object proxy = pmField.get(null);
			Class<?> apmClass = Class.forName("android.app.ApplicationPackageManager");
			Constructor<?> apmConstructor = null;
			for (Constructor<?> c : apmClass.getDeclaredConstructors()) {
				if (c.getParameterCount() == 2) {
					apmConstructor = c;
				}
			}
			apmConstructor.setAccessible(true);
			Context base = RuntimeEnvironment.getApplication().getBaseContext();
			PackageManager apm = (PackageManager) apmConstructor.newInstance(base, proxy);
			Class<?> contextImpl = Class.forName("android.app.ContextImpl");
			Method create = contextImpl.getDeclaredMethod("createSystemContext", ActivityThread.class);
			create.setAccessible(true);
			Object system = create.invoke(null, thread);
			Field pmOfContext = contextImpl.getDeclaredField("mPackageManager");
			pmOfContext.setAccessible(true);
			pmOfContext.set(system, apm);
			Field systemContext = ActivityThread.class.getDeclaredField("mSystemContext");
			systemContext.setAccessible(true);
			systemContext.set(thread, system);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static final class SandboxName implements java.lang.reflect.InvocationHandler {
		private final Object pm;

		SandboxName(Object pm) {
			this.pm = pm;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getName().equals("getSdkSandboxPackageName")) {
				return "com.android.sdksandbox";
			}
			try {
				return method.invoke(pm, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
	}

	/** The adapter of a list or grid (the pull-to-refresh headers left out). */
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

	/** The first row that shows that text. */
	static View rowWith(AbsListView list, String text) {
		for (View row : rows(list)) {
			if (texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row with " + text + " in " + allTexts(list));
	}

	static List<String> allTexts(AbsListView list) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(list)) {
			out.addAll(texts(row));
		}
		return out;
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

	/** Waits until the view of that id under root is visible. */
	static void waitVisible(View root, int id) {
		Harness.waitFor("view shown", () -> root.findViewById(id).getVisibility() == View.VISIBLE);
	}

	/** Pulls a pull-to-refresh view up (load more) or down (refresh) as the user's gesture does. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static void pull(PullToRefreshBase<?> ptr, boolean up) {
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

	static JsonObject image(String path) {
		JsonObject img = new JsonObject();
		img.addProperty("origin_pic", "http://img.fanapp.example/" + path + ".jpg");
		img.addProperty("middle_pic", "http://img.fanapp.example/" + path + "_m.jpg");
		img.addProperty("thumbnail_pic", "http://img.fanapp.example/" + path + "_s.jpg");
		return img;
	}

	static JsonArray images(String... paths) {
		JsonArray a = new JsonArray();
		for (String p : paths) {
			JsonObject item = new JsonObject();
			item.addProperty("_id", store().newId());
			item.add("img_url", image(p));
			a.add(item);
		}
		return a;
	}

	static String now(int minutesAgo) {
		return String.valueOf(System.currentTimeMillis() - minutesAgo * 60000L);
	}

	/** A news item of the tests' star, so a test's comments touch no other test. */
	static JsonObject news(String title) {
		JsonObject o = new JsonObject();
		o.addProperty("starid", OWN_STAR);
		o.addProperty("public_time", now(30));
		o.addProperty("title", title);
		o.addProperty("text", title + "的正文");
		o.addProperty("html_text", "<p>" + title + "</p>");
		o.addProperty("author_name", "爱豆资讯");
		o.add("images", images("news/" + title));
		JsonObject collector = new JsonObject();
		collector.addProperty("_id", "5a1b00000000000000000003");
		collector.addProperty("nickname", "追星达人");
		o.add("collector", collector);
		o.addProperty("web_page", "http://news.fanapp.example/" + title);
		o.addProperty("views", 10);
		o.addProperty("share_num", 0);
		o.addProperty("type", 1);
		return store().insert("news", o);
	}

	/** A comment of a user on an item (news, photo or video), that many minutes ago. */
	static JsonObject comment(String kind, String messageid, String userid, String text, int minutesAgo, String... praisers) {
		JsonObject c = new JsonObject();
		c.addProperty("kind", kind);
		c.addProperty("messageid", messageid);
		c.addProperty("starid", OWN_STAR);
		c.addProperty("userid", userid);
		c.addProperty("text", text);
		c.addProperty("public_time", now(minutesAgo));
		JsonArray p = new JsonArray();
		for (String u : praisers) {
			p.add(u);
		}
		c.add("praisers", p);
		return store().insert("plan_comments", c);
	}

	/** A user of the tests' own (notices to him touch no seeded user); returns his _id. */
	static String user(String nickname) {
		JsonObject u = new JsonObject();
		u.addProperty("username", "plan" + store().newId());
		u.addProperty("nickname", nickname);
		u.add("image", image("avatar/" + nickname));
		return Store.str(store().insert("users", u), "_id");
	}

	/** The comments stored on an item. */
	static List<JsonObject> commentsOf(String messageid) {
		return store().where("plan_comments", "messageid", messageid);
	}
}
