package com.ixrivex.android.message;

import static com.ixrivex.android.testsupport.Harness.store;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.lite.activity.main.RongCloudContext;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Users;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

/** Helpers of the notice and message screens' tests: users of their own, notices, rows of a list, started screens. */
final class MessageTests {

	private static final AtomicInteger COUNTER = new AtomicInteger();

	private MessageTests() {
	}

	/** A new user in the store (so a test's notices and messages touch no other test); returns its _id. */
	static String newUser(String nickname) {
		JsonObject user = Users.account("m" + System.nanoTime() % 1000000 + COUNTER.incrementAndGet(), nickname, Users.PASSWORD);
		JsonObject image = new JsonObject();
		image.addProperty("middle_pic", "http://img.fanapp.example/user/m/middle.jpg");
		image.addProperty("thumbnail_pic", "http://img.fanapp.example/user/m/thumb.jpg");
		user.add("image", image);
		return Users.insert(user, 1);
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
