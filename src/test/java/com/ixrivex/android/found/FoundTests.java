package com.ixrivex.android.found;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.testsupport.Harness;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import fanserver.Store;

/** Helpers of the found part's tests (part D). */
final class FoundTests {

	private static final AtomicInteger COUNTER = new AtomicInteger();

	private FoundTests() {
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

	/**
	 * A star id of its own (from 3000 up), so a test's plans and posts touch no other test. The
	 * found actions read no star document, so none is stored (other parts' tests count the stars).
	 */
	static int newStar(String name) {
		return 3000 + COUNTER.incrementAndGet();
	}

	/** A star as the star pages pass it on: star 1's document with this sid and name. */
	static JsonObject starDoc(int sid, String name) {
		JsonObject star = store().where("stars", "sid", 1).get(0).deepCopy();
		star.addProperty("sid", sid);
		star.addProperty("name", name);
		star.addProperty("screen_name", name);
		return star;
	}

	/** The start of the day that many days from today (local time). */
	static long day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * A plan of a star that many days from today at that hour; isliving 1 on now, 2 over; live
	 * types (1 photo-text, 2 video, 3 audio) make it a live.
	 */
	static JsonObject plan(int sid, String action, int days, int hour, int isliving, int... liveTypes) {
		JsonObject o = new JsonObject();
		o.addProperty("starid", sid);
		o.addProperty("action", action);
		o.addProperty("type", 1);
		o.addProperty("type_cn", "综艺");
		o.addProperty("city", "首尔");
		o.addProperty("public_station", "");
		o.addProperty("desc", action + "的介绍");
		o.addProperty("img", "http://img.fanapp.example/plan/" + sid + ".jpg");
		o.addProperty("xdate", String.valueOf(day(days)));
		o.addProperty("xbegintime", String.valueOf(day(days) + hour * 3600000L));
		o.addProperty("isliving", isliving);
		JsonArray live = new JsonArray();
		for (int type : liveTypes) {
			JsonObject item = new JsonObject();
			item.addProperty("type", type);
			item.addProperty("text", "");
			item.addProperty("url_page", "http://live.fanapp.example/page/" + action);
			item.addProperty("url_source", "");
			item.addProperty("website", "");
			live.add(item);
		}
		o.add("live", live);
		return store().insert("plans", o);
	}

	/** A post (news, photos, videos) of a star published that many minutes ago. */
	static JsonObject post(String coll, int sid, int minutesAgo) {
		JsonObject o = new JsonObject();
		o.addProperty("_id", store().newId());
		o.addProperty("starid", sid);
		o.addProperty("public_time", String.valueOf(System.currentTimeMillis() - minutesAgo * 60000L));
		JsonArray images = new JsonArray();
		images.add(image(Store.str(o, "_id")));
		o.add("images", images);
		return o;
	}

	static JsonObject image(String id) {
		JsonObject img = new JsonObject();
		img.addProperty("origin_pic", "http://img.fanapp.example/post/" + id + ".jpg");
		img.addProperty("middle_pic", "http://img.fanapp.example/post/" + id + "_m.jpg");
		img.addProperty("thumbnail_pic", "http://img.fanapp.example/post/" + id + "_s.jpg");
		JsonObject item = new JsonObject();
		item.addProperty("_id", id);
		item.add("img_url", img);
		return item;
	}

	static JsonObject news(int sid, String title, int minutesAgo) {
		JsonObject o = post("news", sid, minutesAgo);
		o.addProperty("title", title);
		o.addProperty("text", title + "的正文");
		o.addProperty("author_name", "粉丝站");
		o.addProperty("comment_num", 3);
		return store().insert("news", o);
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

	/** The first row that shows that text. */
	static View rowWith(ListView list, String text) {
		for (View row : rows(list)) {
			if (texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row with " + text);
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

	/** The list of a pull-to-refresh list under root once it shows. */
	static ListView shownList(View root) {
		PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
		Harness.waitFor("list shown", () -> ptr.getVisibility() == View.VISIBLE
				&& root.findViewById(R.id.imgv_refresh).getVisibility() != View.VISIBLE);
		return ptr.getRefreshableView();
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
