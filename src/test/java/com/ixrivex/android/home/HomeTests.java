/*
 * Builds test data and drives screens for the main-shell and home tests. The data builders write
 * stars, posts and plans into the shared store. One counter keeps each new star id and username
 * distinct within a run. The rest start the main activity the way the app does, wait until a feed
 * page's list is visible, and flatten adapter rows and TextViews into views and strings that
 * assertions can compare. A test usually logs in, adds data, calls openMain, then reads the rows
 * of the shown list.
 */
package com.ixrivex.android.home;

import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.host;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Users;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import fanserver.Store;

/** Helpers of the main shell's and home tab's tests. */
final class HomeTests {

	/**
	 * Shared by newStar and login, so star ids and usernames never repeat within one JVM run, even
	 * across test classes.
	 */
	private static final AtomicInteger COUNTER = new AtomicInteger();

	private HomeTests() {
	}

	static boolean broadcastSent(String action) {
		// Looks at every broadcast intent recorded on host() and compares actions only; extras are
		// ignored.
		return host().getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
	}

	/** A star of its own (sid from 1000 up), so a test's posts and follows touch no other test. */
	static int newStar(String name) {
		// The first call gives sid 1001, the next 1002, and so on; the counter is also used by
		// login, so these numbers can skip values.
		int sid = 1000 + COUNTER.incrementAndGet();
		// Uses star 1 as a template, so star 1 must already be in the store; deepCopy keeps the
		// edits below off the stored template.
		JsonObject star = store().where("stars", "sid", 1).get(0).deepCopy();
		// Drops the template's _id so the inserted copy does not carry star 1's id.
		star.remove("_id");
		star.addProperty("sid", sid);
		star.addProperty("name", name);
		star.addProperty("screen_name", name);
		star.addProperty("logo_img", "http://img.fanapp.example/star/" + sid + "/logo.jpg");
		star.addProperty("full_img", "");
		store().insert("stars", star);
		return sid;
	}

	/** The module switches of a star (see ModuleUtil); each number is a module that is on. */
	static void setModules(int sid, int... modules) {
		// An empty varargs call stores an empty array, so the star ends up with no module switched
		// on.
		JsonArray a = new JsonArray();
		for (int m : modules) {
			a.add(m);
		}
		// The stored star object is changed in place, so the lock on the store object keeps this
		// change from interleaving with other code that locks the same store.
		synchronized (store()) {
			store().where("stars", "sid", sid).get(0).add("module", a);
		}
	}

	/** Logs a new user in the way the app does, following the given stars; returns its _id. */
	static String login(String prefix, int... sids) {
		// The username is the prefix, then nanoTime modulo 1,000,000, then the counter: for
		// example "shell" + 123456 + 7 gives "shell1234567". The counter keeps two names distinct
		// even when the time part repeats.
		String username = prefix + System.nanoTime() % 1000000 + COUNTER.incrementAndGet();
		Users.insert(Users.account(username, username, Users.PASSWORD), sids);
		return Harness.login(username, Users.PASSWORD);
	}

	/** A news post of a star, published that many minutes ago. */
	static JsonObject news(int sid, String title, int minutesAgo) {
		JsonObject o = post("news", sid, minutesAgo);
		o.addProperty("title", title);
		// The body text is the title followed by a fixed suffix, so tests can predict it from the
		// title alone.
		o.addProperty("text", title + "的详细内容");
		o.addProperty("author_name", "粉丝站");
		o.addProperty("comment_num", 2);
		o.addProperty("type", 0);
		return o;
	}

	/**
	 * A photo post of type 2. It carries the same picture twice: once as the only entry of
	 * "images", and once as the single "image" field.
	 */
	static JsonObject photo(int sid, String text, int minutesAgo) {
		JsonObject o = post("photos", sid, minutesAgo);
		o.addProperty("action", text);
		o.addProperty("type", 2);
		o.addProperty("allcount", 1);
		JsonArray images = new JsonArray();
		images.add(image(o));
		o.add("images", images);
		// image is called a second time, so "image" is a separate object with the same contents as
		// the array entry.
		o.add("image", image(o));
		return o;
	}

	static JsonObject video(int sid, String text, int minutesAgo) {
		JsonObject o = post("videos", sid, minutesAgo);
		o.addProperty("text", text);
		o.addProperty("author_name", "视频站");
		// The page URL ends in the post's own _id, which post took from store().newId().
		o.addProperty("url_page", "http://video.fanapp.example/page/" + Store.str(o, "_id"));
		o.addProperty("url_source", "");
		o.addProperty("comment_num", 0);
		JsonArray images = new JsonArray();
		images.add(image(o));
		o.add("images", images);
		return o;
	}

	/** A plan of a star that many days from today, beginning at that hour. */
	static JsonObject plan(int sid, String action, int days, int hour, int isliving) {
		// The date moves by the given number of days and is then cut back to local midnight, so
		// xdate is the start of that day.
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DAY_OF_MONTH, days);
		c.set(java.util.Calendar.HOUR_OF_DAY, 0);
		c.set(java.util.Calendar.MINUTE, 0);
		c.set(java.util.Calendar.SECOND, 0);
		c.set(java.util.Calendar.MILLISECOND, 0);
		JsonObject o = new JsonObject();
		o.addProperty("starid", sid);
		o.addProperty("action", action);
		o.addProperty("type", 1);
		o.addProperty("type_cn", "综艺录制");
		o.addProperty("city", "首尔");
		o.addProperty("xdate", String.valueOf(c.getTimeInMillis()));
		// The hour is added in long milliseconds. For example, hour 20 adds 72,000,000 ms, a start
		// at 20:00 on that day.
		o.addProperty("xbegintime", String.valueOf(c.getTimeInMillis() + hour * 3600000L));
		o.addProperty("isliving", isliving);
		o.add("live", new JsonArray());
		return store().insert("plans", o);
	}

	/**
	 * Gives every post a fresh _id, the star id and a publish time, then inserts it into the named
	 * collection before the caller adds its own fields.
	 */
	private static JsonObject post(String coll, int sid, int minutesAgo) {
		JsonObject o = new JsonObject();
		o.addProperty("_id", store().newId());
		o.addProperty("starid", sid);
		// The time is stored as a string of epoch milliseconds. For example, minutesAgo 5 is
		// 300,000 ms before now.
		o.addProperty("public_time", String.valueOf(System.currentTimeMillis() - minutesAgo * 60000L));
		return store().insert(coll, o);
	}

	/**
	 * All three picture sizes are URLs built from the owner's _id and told apart only by suffix,
	 * so the images of one post can be recognised in assertions.
	 */
	private static JsonObject image(JsonObject owner) {
		JsonObject img = new JsonObject();
		img.addProperty("origin_pic", "http://img.fanapp.example/post/" + Store.str(owner, "_id") + ".jpg");
		img.addProperty("middle_pic", "http://img.fanapp.example/post/" + Store.str(owner, "_id") + "_m.jpg");
		img.addProperty("thumbnail_pic", "http://img.fanapp.example/post/" + Store.str(owner, "_id") + "_s.jpg");
		JsonObject item = new JsonObject();
		item.addProperty("_id", Store.str(owner, "_id"));
		item.add("img_url", img);
		return item;
	}

	/** Opens the main screen as the splash does: from=18470 with the cached follow list. */
	static MainFragmentActivity openMain(int from) {
		// Passes along whatever follow list the shared preference holds at this moment, so call it
		// after login.
		ArrayList<UserFollow> follows = UserFollowParamSharedPreference.getInstance().getUserFollow(app());
		Intent intent = new Intent(app(), MainFragmentActivity.class);
		intent.putExtra("from", from);
		intent.putParcelableArrayListExtra("userFollowArrayList", follows);
		// setup() runs the activity through create, start, resume and becoming visible before it
		// is returned.
		return Robolectric.buildActivity(MainFragmentActivity.class, intent).setup().get();
	}

	/** The list of a feed page once it shows (the spinner gone), waiting for it. */
	static ListView shownList(FragmentActivity activity, Class<? extends Fragment> page) {
		// A one-element array, because the lambda cannot assign to a local variable it captures.
		final ListView[] list = new ListView[1];
		Harness.waitFor(page.getSimpleName() + " list shown", () -> {
			Fragment f = fragment(activity, page);
			View root = f == null ? null : f.getView();
			// The fragment may not be added yet, or may have no view yet; either way the check
			// fails and is tried again.
			if (root == null) {
				return false;
			}
			PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
			// The list counts as shown only once the pull-to-refresh view is VISIBLE.
			if (ptr.getVisibility() != View.VISIBLE) {
				return false;
			}
			// The inner ListView is returned, not the pull-to-refresh wrapper.
			list[0] = ptr.getRefreshableView();
			return true;
		});
		return list[0];
	}

	/** The row views of a list's adapter, built fresh (headers of the pull-to-refresh list left out). */
	static List<View> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Header and footer positions of a list with headers report a negative view type; such
			// a position is kept only if it also has a non-null item.
			if (adapter.getItem(i) != null || adapter.getItemViewType(i) >= 0) {
				// Passing null as the convertView makes each row a newly built view, so on-screen
				// recycling cannot mix in texts from other rows.
				View row = adapter.getView(i, null, list);
				if (row != null) {
					rows.add(row);
				}
			}
		}
		return rows;
	}

	/** The texts of every TextView under root, in order. */
	static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		texts(root, out);
		return out;
	}

	private static void texts(View v, List<String> out) {
		// Only the TextView's own visibility is checked. A visible TextView inside a hidden parent
		// is still collected, and Button or EditText subclasses count too.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.add(((TextView) v).getText().toString());
		}
		// Depth-first, with each parent before its children, so the texts come out in layout
		// order.
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), out);
			}
		}
	}
}
