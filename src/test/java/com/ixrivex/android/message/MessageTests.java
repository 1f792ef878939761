package com.ixrivex.android.message;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.RongCloudContext;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.testsupport.Harness;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import fanserver.Store;
import fanserver.actions.CoreActions;

/** Helpers of part M's tests: users of their own, notices, rows of a list, started screens. */
final class MessageTests {

	private static final AtomicInteger COUNTER = new AtomicInteger();

	private MessageTests() {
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

	/** A new user in the store (so a test's notices and messages touch no other test); returns its _id. */
	static String newUser(String nickname) {
		JsonObject user = new JsonObject();
		user.addProperty("username", "m" + System.nanoTime() % 1000000 + COUNTER.incrementAndGet());
		user.addProperty("nickname", nickname);
		user.addProperty("password_md5", CoreActions.md5("pass1234"));
		user.addProperty("fromopen", 0);
		JsonObject image = new JsonObject();
		image.addProperty("middle_pic", "http://img.fanapp.example/user/m/middle.jpg");
		image.addProperty("thumbnail_pic", "http://img.fanapp.example/user/m/thumb.jpg");
		user.add("image", image);
		store().insert("users", user);
		JsonObject follow = new JsonObject();
		follow.addProperty("userid", Store.str(user, "_id"));
		follow.addProperty("sid", 1);
		store().insert("follows", follow);
		return Store.str(user, "_id");
	}

	/** Logs the user in the way the login screen does (session cookie and user data kept). */
	static void login(String userId) {
		Harness.login(Store.str(store().byId("users", userId), "username"), "pass1234");
	}

	/** A photo-wall post snapshot as a notice carries it. */
	static JsonObject post(String id, String text, boolean withPhoto) {
		JsonObject o = new JsonObject();
		o.addProperty("_id", id);
		o.addProperty("text", text);
		o.addProperty("public_time", String.valueOf(System.currentTimeMillis() - 86400000L));
		if (withPhoto) {
			JsonObject url = new JsonObject();
			url.addProperty("thumbnail_pic", "http://img.fanapp.example/lightwall/" + id + "/thumb.jpg");
			JsonObject image = new JsonObject();
			image.addProperty("_id", id + "i");
			image.add("img_url", url);
			JsonArray images = new JsonArray();
			images.add(image);
			o.add("images", images);
		}
		return o;
	}

	/** A notice for `to`, made `minutesAgo` minutes ago (type 1 comment, 2 praise, 3 reply). */
	static JsonObject notice(String to, String from, int type, int origin, String field, JsonObject item, String text, int minutesAgo) {
		JsonObject n = new JsonObject();
		n.addProperty("userid", to);
		n.addProperty("from", from);
		n.addProperty("type", type);
		n.addProperty("starid", 1);
		n.addProperty("origin", origin);
		n.addProperty("public_time", String.valueOf(System.currentTimeMillis() - minutesAgo * 60000L));
		if (text != null) {
			n.addProperty("text", text);
		}
		if (item != null) {
			n.add(field, item);
		}
		return store().insert("notices", n);
	}

	/** The list's rows as its adapter binds them (headers of the pull-to-refresh list left out). */
	static View[] rows(PullToRefreshListView list) {
		ListView listView = list.getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		View[] rows = new View[adapter.getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = adapter.getView(i, null, listView);
		}
		return rows;
	}

	static int count(PullToRefreshListView list) {
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the app starts an activity of that class; returns its intent. */
	static Intent waitForStart(String className) {
		final Intent[] found = new Intent[1];
		Harness.waitFor(className + " started", () -> {
			Intent next;
			while ((next = host().getNextStartedActivity()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(className)) {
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

	/** The process-wide IM holders start anew with each test's application, as with each app process. */
	static void resetRongCloudContext() {
		try {
			Field f = RongCloudContext.class.getDeclaredField("rongCloudContext");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// the process-wide holder of IdolApplication.getInstance() too
		IdolApplication.getInstance().setmRongIMClient(null);
		IdolApplication.getInstance().setCurrentTarget(null);
		IdolApplication.getInstance().setNotificationPageOn(false);
	}

	/**
	 * A private IM message sent by `from` to `to` the way the other user's IM client sends it
	 * (POST /rong/send with that user's IM token); returns the server's answer.
	 */
	static String imSend(String from, String to, String text) throws Exception {
		String token = "tok" + from;
		JsonObject t = new JsonObject();
		t.addProperty("_id", token);
		t.addProperty("userid", from);
		store().insert("im_tokens", t);
		JsonObject content = new JsonObject();
		content.addProperty("content", text);
		return post("http://im.fanapp.example/rong/send", "token=" + token + "&type=PRIVATE&targetId=" + to
				+ "&objectName=RC:TxtMsg&content=" + URLEncoder.encode(content.toString(), "UTF-8"));
	}

	static String post(String url, String form) throws Exception {
		Harness.server();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, n);
		}
		in.close();
		byte[] data = buffer.toByteArray();
		if (data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
			GZIPInputStream gzip = new GZIPInputStream(new java.io.ByteArrayInputStream(data));
			buffer.reset();
			while ((n = gzip.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			data = buffer.toByteArray();
		}
		return new String(data, "UTF-8");
	}
}
