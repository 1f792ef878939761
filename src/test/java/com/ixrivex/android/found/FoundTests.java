package com.ixrivex.android.found;

import static com.ixrivex.android.testsupport.Harness.store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import fanserver.Store;

/** Helpers of the found part's tests. */
final class FoundTests {

	private static final AtomicInteger COUNTER = new AtomicInteger();

	private FoundTests() {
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

}
