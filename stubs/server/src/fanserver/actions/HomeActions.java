// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fanserver.ApiError;
import fanserver.Raw;
import fanserver.Req;
import fanserver.Router;
import fanserver.Store;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * The main shell's and home tab's actions: the followed stars' next plans and timeline,
 * a star's page (carousel, plan of the month, live room, intro text, feed), follow and unfollow,
 * the daily activity report, the promoted activities, the client update and the apk files.
 * Collections read: stars, follows {_id, userid, sid} (as CoreActions keeps them), plans
 * {_id, starid, xdate, xbegintime (ms), action, type, type_cn, city, area, public_station, desc,
 * img, live[], isliving}, news / photos / videos (the star's posts: {_id, starid, public_time (ms),
 * ...the fields of StarPlanNews / StarPlanPhoto / StarPlanVideo}), liverooms {roomid, starid,
 * status, ...GetLiveRoomSingleStaticResponse}, star_notifications {_id, starid, title, text, type,
 * data, image, web_page, notificationxcData}, star_meyu {starid, text}, activities
 * {open, starid, page_url, title, action_id, slogan}, client_updates {url, version_code, version,
 * desc, md5, force_update}. Written: follows, user_activity {userid, time}.
 */
public class HomeActions {

	/** Feed types as the app reads them: 1 news, 2 photo, 3 video. */
	private static final String[][] FEEDS = {{"news", "1", "data_news"}, {"photos", "2", "data_image"}, {"videos", "3", "data_video"}};

	public static void register(Router r, final Store s) {
		r.action("homepage_get_follow_star_plan_next", req -> {
			String userid = Store.str(req.requireUser(), "_id");
			long todayStart = dayStart(System.currentTimeMillis());
			List<JsonObject> next = new ArrayList<JsonObject>();
			for (JsonObject star : followedStars(s, userid)) {
				JsonObject plan = nextPlan(s, Store.str(star, "sid"), todayStart);
				if (plan != null) {
					JsonObject o = planItem(plan);
					o.add("starinfo", star.deepCopy());
					next.add(o);
				}
			}
			next.sort(Comparator.comparingLong((JsonObject o) -> num(o, "xdate")).thenComparingLong(o -> num(o, "xbegintime")));
			JsonObject o = new JsonObject();
			o.add("list", toArray(next));
			return o;
		});

		r.action("homepage_get_follow_star_timeline", req -> {
			String userid = Store.str(req.requireUser(), "_id");
			List<String> sids = new ArrayList<String>();
			for (JsonObject star : followedStars(s, userid)) {
				sids.add(Store.str(star, "sid"));
			}
			List<JsonObject> feed = feed(s, sids, req.p("offset"), true);
			JsonObject o = new JsonObject();
			o.add("list", toArray(page(feed, req)));
			o.addProperty("allcount", feed.size());
			o.addProperty("sys_time", String.valueOf(System.currentTimeMillis()));
			return o;
		});

		r.action("homepage_get_all_v2", req -> {
			String sid = starid(s, req);
			JsonObject o = new JsonObject();
			List<JsonObject> notifications = s.where("star_notifications", "starid", sid);
			o.add("notification", notifications.isEmpty() ? null : notifications.get(notifications.size() - 1).deepCopy());
			JsonObject plan = nextPlan(s, sid, dayStart(System.currentTimeMillis()));
			if (plan != null) {
				JsonObject now = new JsonObject();
				JsonArray list = new JsonArray();
				list.add(planItem(plan));
				now.add("list", list);
				now.addProperty("sys_time", String.valueOf(System.currentTimeMillis()));
				o.add("xingcheng_now", now);
			}
			JsonObject room = null;
			for (JsonObject candidate : s.where("liverooms", "starid", sid)) {
				if (room == null || "1".equals(Store.str(candidate, "status"))) {
					room = candidate;
				}
			}
			if (room != null) {
				o.add("liveroom", room.deepCopy());
			}
			List<JsonObject> meyu = s.where("star_meyu", "starid", sid);
			if (!meyu.isEmpty()) {
				JsonObject text = new JsonObject();
				text.addProperty("text", Store.str(meyu.get(meyu.size() - 1), "text"));
				o.add("meyu", text);
			}
			List<String> sids = new ArrayList<String>();
			sids.add(sid);
			List<JsonObject> feed = feed(s, sids, null, false);
			JsonObject feedlist = new JsonObject();
			feedlist.add("list", toArray(Store.page(feed, 0, 10)));
			feedlist.addProperty("allcount", feed.size());
			o.add("feedlist", feedlist);
			return o;
		});

		r.action("homepage_get_feed_list_v2", req -> {
			List<String> sids = new ArrayList<String>();
			sids.add(starid(s, req));
			List<JsonObject> feed = feed(s, sids, req.p("offset"), false);
			JsonObject o = new JsonObject();
			o.add("list", toArray(page(feed, req)));
			o.addProperty("allcount", feed.size());
			return o;
		});

		r.action("star_follow", req -> {
			String userid = Store.str(req.requireUser(), "_id");
			JsonObject star = star(s, req);
			String sid = Store.str(star, "sid");
			synchronized (s) {
				if (follow(s, userid, sid) == null) {
					JsonObject f = new JsonObject();
					f.addProperty("userid", userid);
					f.addProperty("sid", Integer.parseInt(sid));
					s.insert("follows", f);
				}
			}
			JsonObject o = new JsonObject();
			o.add("starinfo", star.deepCopy());
			return o;
		});

		r.action("star_unfollow", req -> {
			String userid = Store.str(req.requireUser(), "_id");
			JsonObject star = star(s, req);
			String sid = Store.str(star, "sid");
			synchronized (s) {
				JsonObject f;
				while ((f = follow(s, userid, sid)) != null) {
					s.remove("follows", Store.str(f, "_id"));
				}
			}
			JsonObject o = new JsonObject();
			o.add("starinfo", star.deepCopy());
			return o;
		});

		r.action("set_user_activity", req -> {
			JsonObject a = new JsonObject();
			a.addProperty("userid", Store.str(req.requireUser(), "_id"));
			a.addProperty("time", System.currentTimeMillis());
			s.insert("user_activity", a);
			JsonObject o = new JsonObject();
			o.addProperty("ok", "1");
			return o;
		});

		r.action("activity_all", req -> {
			JsonObject o = new JsonObject();
			o.add("list", toArray(s.all("activities")));
			return o;
		});

		r.action("client_update", req -> {
			JsonObject newest = null;
			for (JsonObject u : s.all("client_updates")) {
				if (newest == null || num(u, "version_code") >= num(newest, "version_code")) {
					newest = u;
				}
			}
			if (newest == null) {
				throw new ApiError(10096, "没有更新", "no client update is stored");
			}
			JsonObject o = newest.deepCopy();
			o.addProperty("version_code", Store.str(newest, "version_code"));
			return o;
		});

		// The apk files of the client update and of the full app: empty placeholders (their MD5
		// is that of no bytes, d41d8cd98f00b204e9800998ecf8427e).
		r.path("update.android.fanapp.example", "/apk/[^/]+\\.apk", req -> new Raw(new byte[0], "application/vnd.android.package-archive"));
	}

	/** The stars the user follows, in follow order (copies of the stars documents). */
	private static List<JsonObject> followedStars(Store s, String userid) {
		List<JsonObject> stars = new ArrayList<JsonObject>();
		for (JsonElement e : CoreActions.followList(s, userid)) {
			stars.add(e.getAsJsonObject().getAsJsonObject("starinfo"));
		}
		return stars;
	}

	private static JsonObject follow(Store s, String userid, String sid) {
		for (JsonObject f : s.where("follows", "userid", userid)) {
			if (sid.equals(Store.str(f, "sid"))) {
				return f;
			}
		}
		return null;
	}

	/** The star named by the parameter starid (its sid); error 10096 when there is none. */
	private static JsonObject star(Store s, Req req) throws ApiError {
		List<JsonObject> stars = s.where("stars", "sid", starid(s, req));
		if (stars.isEmpty()) {
			throw new ApiError(10096, "明星不存在", "no star with sid " + req.p("starid"));
		}
		return stars.get(0);
	}

	private static String starid(Store s, Req req) throws ApiError {
		String sid = req.p("starid");
		if (sid == null || sid.isEmpty()) {
			throw new ApiError(10096, "参数错误", "starid is required");
		}
		return sid;
	}

	/** The star's first plan on or after the given day (by xdate, then begin time), or null. */
	private static JsonObject nextPlan(Store s, String sid, long fromDay) {
		JsonObject best = null;
		for (JsonObject p : s.where("plans", "starid", sid)) {
			if (num(p, "xdate") < fromDay) {
				continue;
			}
			if (best == null || num(p, "xdate") < num(best, "xdate")
					|| (num(p, "xdate") == num(best, "xdate") && num(p, "xbegintime") < num(best, "xbegintime"))) {
				best = p;
			}
		}
		return best;
	}

	/** A plan as the app's plan beans read it (isliving 0 when the plan has none). */
	private static JsonObject planItem(JsonObject plan) {
		JsonObject o = plan.deepCopy();
		if (!o.has("isliving")) {
			o.addProperty("isliving", 0);
		}
		o.addProperty("islving", o.get("isliving").getAsInt());
		return o;
	}

	/**
	 * The posts of the stars, newest first, as feed items {type, public_time, starid, data_*}
	 * (with starinfo when asked); only posts not newer than offset when one is given.
	 */
	private static List<JsonObject> feed(Store s, List<String> sids, String offset, boolean withStar) {
		long until = offset == null || offset.isEmpty() || offset.equals("null") ? Long.MAX_VALUE : parse(offset);
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (String sid : sids) {
			List<JsonObject> stars = s.where("stars", "sid", sid);
			for (String[] kind : FEEDS) {
				for (JsonObject post : s.where(kind[0], "starid", sid)) {
					if (num(post, "public_time") > until) {
						continue;
					}
					JsonObject item = new JsonObject();
					item.addProperty("type", Integer.parseInt(kind[1]));
					item.addProperty("public_time", Store.str(post, "public_time"));
					item.addProperty("starid", Integer.parseInt(sid));
					if (withStar && !stars.isEmpty()) {
						item.add("starinfo", stars.get(0).deepCopy());
					}
					item.add(kind[2], post.deepCopy());
					items.add(item);
				}
			}
		}
		items.sort(Comparator.comparingLong((JsonObject o) -> num(o, "public_time")).reversed());
		return items;
	}

	/** The page the request asks for: page (from 1) of count items. */
	private static List<JsonObject> page(List<JsonObject> list, Req req) {
		int count = Math.max(1, req.pInt("count", 10));
		int page = Math.max(1, req.pInt("page", 1));
		return Store.page(list, (page - 1) * count, count);
	}

	private static long dayStart(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static long num(JsonObject o, String field) {
		return parse(Store.str(o, field));
	}

	private static long parse(String value) {
		try {
			return value == null ? 0 : Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JsonArray toArray(List<JsonObject> docs) {
		JsonArray a = new JsonArray();
		for (JsonObject d : docs) {
			a.add(d);
		}
		return a;
	}
}
