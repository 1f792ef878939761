package com.ixrivex.android.userpage;

import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.typedRows;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixrivex.android.testsupport.Users;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import fanserver.Store;

/** Helpers of the user pages' tests: users, follows and fan-wall posts of their own. */
final class UserPageTests {

	private static final AtomicInteger COUNTER = new AtomicInteger();

	private UserPageTests() {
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
		String username = "v" + System.nanoTime() % 1000000 + COUNTER.incrementAndGet();
		return Users.insert(Users.account(username, nickname + COUNTER.incrementAndGet(), Users.PASSWORD), sids);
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

	/** The row whose view with that id shows the text. */
	static View row(ListView list, int id, String text) {
		for (View row : typedRows(list)) {
			View v = row.findViewById(id);
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (View row : typedRows(list)) {
			View v = row.findViewById(id);
			if (v instanceof TextView) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		return texts;
	}

}
