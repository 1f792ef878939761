package com.ixrivex.android.weibo;

import static com.ixrivex.android.testsupport.Harness.store;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Users;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import fanserver.Store;

/** Helpers of the weibo record's, TV chat rooms' and fans wall's tests: the seeded users, rows of a list, dialogs, started screens, another IM member. */
final class WeiboTests {

	private WeiboTests() {
	}

	private static final List<String> USERS = new ArrayList<String>();

	/** A new user of its own (no earlier test's IM session waits for its messages), following stars 1, 2 and 3. */
	static String newUser(String nickname) {
		JsonObject user = Users.account("w" + store().newId(), nickname, Users.PASSWORD);
		JsonObject image = new JsonObject();
		image.addProperty("thumbnail_pic", "http://img.fanapp.example/user/w/thumbnail.jpg");
		image.addProperty("middle_pic", "http://img.fanapp.example/user/w/middle.jpg");
		image.addProperty("origin_pic", "http://img.fanapp.example/user/w/origin.jpg");
		user.add("image", image);
		String id = Users.insert(user, 1, 2, 3);
		USERS.add(id);
		return id;
	}

	/** Takes the users made by newUser and their follows out of the store again (other parts' tests count them). */
	static void forgetUsers() {
		Store store = store();
		for (String id : USERS) {
			for (JsonObject follow : store.where("follows", "userid", id)) {
				store.remove("follows", Store.str(follow, "_id"));
			}
			store.remove("users", id);
		}
		USERS.clear();
	}

	/** Logs a new user in the way the login screen does; returns its _id. */
	static String login(String nickname) {
		String id = newUser(nickname);
		Users.login(id);
		return id;
	}

	/** A list's adapter without the pull-to-refresh headers. */
	static ListAdapter adapter(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter;
	}

	static int count(ListView listView) {
		ListAdapter adapter = adapter(listView);
		return adapter == null ? 0 : adapter.getCount();
	}

	/** The row at position as the adapter binds it. */
	static View row(ListView listView, int position) {
		return adapter(listView).getView(position, null, listView);
	}

	/** Another member of a chat room: a new user with its own IM session (as its own client would have). */
	static final class Member {
		final String userId;
		final String token;

		Member(String nickname) throws Exception {
			this.userId = newUser(nickname);
			String cookie = store().sessions().newCookie(userId);
			JsonObject answer = JsonParser.parseString(
					http("http://im.fanapp.example/api.php?action=get_usertoken", null, cookie)).getAsJsonObject();
			this.token = answer.get("data").getAsString();
		}

		void join(String room) throws Exception {
			http("http://im.fanapp.example/rong/join_chatroom", "token=" + token + "&targetId=" + room + "&count=0", null);
		}

		void say(String room, String text) throws Exception {
			JsonObject content = new JsonObject();
			content.addProperty("content", text);
			http("http://im.fanapp.example/rong/send", "token=" + token + "&type=CHATROOM&targetId=" + room
					+ "&objectName=RC:TxtMsg&content=" + URLEncoder.encode(content.toString(), "UTF-8"), null);
		}

		/** What reaches this member now (waits up to the given seconds for something). */
		String poll(int waitSeconds) throws Exception {
			return http("http://im.fanapp.example/rong/poll", "token=" + token + "&wait=" + waitSeconds, null);
		}
	}

	/** A request through the device proxy (the stand-in); form = POST body or null for GET. */
	static String http(String url, String form, String cookie) throws Exception {
		Harness.server();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setReadTimeout(30000);
		if (cookie != null) {
			c.setRequestProperty("Cookie", "PHPSESSID=" + cookie);
		}
		if (form != null) {
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		InputStream in = c.getInputStream();
		byte[] data = readAll(in);
		if (data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
			data = readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
		}
		return new String(data, "UTF-8");
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, n);
		}
		in.close();
		return buffer.toByteArray();
	}
}
