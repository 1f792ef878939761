package com.ixrivex.android.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.util.view.wheel.WheelView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import fanserver.Store;
import fanserver.actions.CoreActions;

/** Helpers of the personal tab's, profile's and settings' tests (part U). */
final class PersonalTests {

	private static final AtomicInteger COUNTER = new AtomicInteger();

	private PersonalTests() {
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

	/** A new user of its own (following the given stars), stored but not logged in; returns its _id. */
	static String newUser(String nickname, int... sids) {
		String username = "u" + System.nanoTime() % 1000000 + COUNTER.incrementAndGet();
		JsonObject user = new JsonObject();
		user.addProperty("username", username);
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

	/** Logs the user in the way the app does (salt, login, followed stars kept). */
	static String login(String userid) {
		return Harness.login(Store.str(store().byId("users", userid), "username"), "pass1234");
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

	static JsonObject profile(String userid) {
		return store().byId("user_profiles", userid);
	}

	static String nickname(String userid) {
		return Store.str(store().byId("users", userid), "nickname");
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

	/** The item view types of a list's adapter, in order (header and footer left out). */
	static List<Integer> types(ListAdapter adapter) {
		List<Integer> types = new ArrayList<Integer>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemViewType(i) >= 0) {
				types.add(adapter.getItemViewType(i));
			}
		}
		return types;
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

	/** The user settles a wheel on the item at index (what its scroll-and-release reports). */
	static void pick(WheelView wheel, int index) throws Exception {
		Field itemsField = WheelView.class.getDeclaredField("items");
		itemsField.setAccessible(true);
		List<?> items = (List<?>) itemsField.get(wheel);
		Field listenerField = WheelView.class.getDeclaredField("onWheelViewListener");
		listenerField.setAccessible(true);
		wheel.setSeletion(index);
		((WheelView.OnWheelViewListener) listenerField.get(wheel)).onSelected(index, (String) items.get(index));
	}

	static int itemCount(WheelView wheel) throws Exception {
		Field itemsField = WheelView.class.getDeclaredField("items");
		itemsField.setAccessible(true);
		return ((List<?>) itemsField.get(wheel)).size();
	}

	/** A photo file as the camera or the gallery gives one. */
	static File photo(int color) throws Exception {
		File dir = new File(app().getCacheDir(), "photos");
		dir.mkdirs();
		File file = new File(dir, "photo" + COUNTER.incrementAndGet() + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Every view under root whose id is id. */
	static List<View> all(View root, int id) {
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
}
