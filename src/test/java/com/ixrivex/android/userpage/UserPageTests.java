package com.ixrivex.android.userpage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.testsupport.Harness;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import fanserver.Store;
import fanserver.actions.CoreActions;

/** Helpers of the user pages' tests (part V): users, follows and fan-wall posts of their own. */
final class UserPageTests {

	private static final AtomicInteger COUNTER = new AtomicInteger();

	private UserPageTests() {
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static Store store() {
		return Harness.server().store();
	}

	/** A star of its own (a copy of star 1 under a new sid and name), so its wall holds only the test's posts. */
	static int newStar(String name) {
		int sid = 2000 + COUNTER.incrementAndGet();
		JsonObject star = store().where("stars", "sid", 1).get(0).deepCopy();
		star.remove("_id");
		star.addProperty("sid", sid);
		star.addProperty("name", name);
		star.addProperty("screen_name", name);
		store().insert("stars", star);
		return sid;
	}

	/** A new user following the given stars, stored but not logged in; returns its _id. */
	static String newUser(String nickname, int... sids) {
		JsonObject user = new JsonObject();
		user.addProperty("username", "v" + System.nanoTime() % 1000000 + COUNTER.incrementAndGet());
		user.addProperty("nickname", nickname + COUNTER.incrementAndGet());
		user.addProperty("password_md5", CoreActions.md5("pass1234"));
		user.addProperty("fromopen", 0);
		store().insert("users", user);
		for (int sid : sids) {
			JsonObject follow = new JsonObject();
			follow.addProperty("userid", Store.str(user, "_id"));
			follow.addProperty("sid", sid);
			store().insert("follows", follow);
		}
		return Store.str(user, "_id");
	}

	/** Logs the user in the way the app does. */
	static void login(String userid) {
		Harness.login(Store.str(store().byId("users", userid), "username"), "pass1234");
	}

	/** User a follows user b. */
	static void follows(String a, String b) {
		JsonObject f = new JsonObject();
		f.addProperty("userid", a);
		f.addProperty("followid", b);
		store().insert("user_follows", f);
	}

	static boolean isFollowing(String a, String b) {
		for (JsonObject f : store().where("user_follows", "userid", a)) {
			if (b.equals(Store.str(f, "followid"))) {
				return true;
			}
		}
		return false;
	}

	static String nickname(String userid) {
		return Store.str(store().byId("users", userid), "nickname");
	}

	/** A photo-wall post of the user for the star, minutesAgo old, with one photo; returns its _id. */
	static String post(String userid, int sid, String text, int minutesAgo) {
		JsonObject post = new JsonObject();
		post.addProperty("userid", userid);
		post.addProperty("starid", sid);
		post.addProperty("text", text);
		post.addProperty("public_time", String.valueOf(System.currentTimeMillis() - 60000L * minutesAgo));
		JsonObject urls = new JsonObject();
		String base = "http://img.fanapp.example/lightwall/v" + COUNTER.incrementAndGet();
		urls.addProperty("thumbnail_pic", base + "/thumb.jpg");
		urls.addProperty("middle_pic", base + "/middle.jpg");
		urls.addProperty("origin_pic", base + "/origin.jpg");
		JsonObject image = new JsonObject();
		image.addProperty("_id", store().newId());
		image.add("img_url", urls);
		JsonArray images = new JsonArray();
		images.add(image);
		post.add("images", images);
		store().insert("starlight_wall", post);
		return Store.str(post, "_id");
	}

	/** User praises the post, minutesAgo ago. */
	static void praise(String userid, String postId, int minutesAgo) {
		JsonObject post = store().byId("starlight_wall", postId);
		JsonObject p = new JsonObject();
		p.addProperty("userid", userid);
		p.add("starid", post.get("starid"));
		p.addProperty("messageid", postId);
		p.addProperty("public_time", String.valueOf(System.currentTimeMillis() - 60000L * minutesAgo));
		store().insert("starlight_wall_praises", p);
	}

	static boolean praised(String userid, String postId) {
		for (JsonObject p : store().where("starlight_wall_praises", "messageid", postId)) {
			if (userid.equals(Store.str(p, "userid"))) {
				return true;
			}
		}
		return false;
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

	/** The row views of a list's adapter, built fresh (the pull-to-refresh header and footer left out). */
	static List<View> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemViewType(i) >= 0) {
				rows.add(adapter.getView(i, null, list));
			}
		}
		return rows;
	}

	/** The row whose view with that id shows the text. */
	static View row(ListView list, int id, String text) {
		for (View row : rows(list)) {
			View v = row.findViewById(id);
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(list)) {
			View v = row.findViewById(id);
			if (v instanceof TextView) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		return texts;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A shown dialog holding a view of that id, or null. */
	static Dialog dialogWith(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				return d;
			}
		}
		return null;
	}

	static Dialog waitForDialog(String what, int id) {
		Harness.waitFor(what, () -> dialogWith(id) != null);
		return dialogWith(id);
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
}
