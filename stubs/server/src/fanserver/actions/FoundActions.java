// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fanserver.Handler;
import fanserver.Req;
import fanserver.Router;
import fanserver.Store;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * The found part's actions: the TV programmes of the found tab, a star's lives (coming
 * and past) with their photo-text items, news, photos, videos and schedule by month.
 * Collections read: tv_stations {QuanziTv fields}, tv_programs {_id, tvid, title, day, time_desc,
 * logo, url_source} (tvstation is joined from tv_stations by tvid), plans {_id, starid, xdate,
 * xbegintime (ms, "" when unknown), action, type, type_cn, city, area, public_station, desc, img,
 * live: LiveItem[], isliving (1 on now, 2 over)}, starlive_tuwen {_id, starid, xcid, author_id,
 * author_name, content, author_img, img: ImgItem[], pubtime (ms)}, news / photos / videos {_id,
 * starid, public_time (ms), ...the fields of StarPlanNews / StarPlanPhoto / StarPlanVideo; a video
 * may carry the xcid of its plan}.
 * A plans document may give its day relative to the start: day_offset (days from today) and
 * begin ("HH:mm", absent = no begin time); xdate and xbegintime are then set from them when the
 * actions are registered, so the seed always holds a plan on now, coming plans and past ones.
 * Actions another part may also register are only added when no handler exists yet.
 */
public class FoundActions {

	private static final int PAGE_SIZE = 10;

	public static void register(Router r, final Store s) {
		datePlans(s);

		// TV programmes, 10 a page, each with its station.
		shared(r, "quanzi_get_tv_program", req -> {
			List<JsonObject> all = s.all("tv_programs");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject p : pageOf(all, req.pInt("page", 1), PAGE_SIZE)) {
				JsonObject o = p.deepCopy();
				List<JsonObject> stations = s.where("tv_stations", "tvid", Store.str(p, "tvid"));
				if (!stations.isEmpty()) {
					o.add("tvstation", stations.get(0).deepCopy());
				}
				list.add(o);
			}
			JsonObject o = new JsonObject();
			o.add("list", toArray(list));
			o.addProperty("allcount", all.size());
			return o;
		});

		// Lives not over yet (on now, or beginning later), earliest first; offsetid = the time of
		// the first item the app holds, so later pages keep to that list.
		shared(r, "starlive_list_after", req -> {
			long now = System.currentTimeMillis();
			long anchor = num(req.p("offsetid"));
			List<JsonObject> lives = new ArrayList<JsonObject>();
			for (JsonObject plan : lives(s, req.p("starid"))) {
				if (!over(plan, now) && (anchor == 0 || time(plan) >= anchor)) {
					lives.add(liveItem(s, plan));
				}
			}
			lives.sort(Comparator.comparingLong(FoundActions::time));
			return listAnswer(pageOf(lives, req.pInt("page", 1), PAGE_SIZE), now);
		});

		// Lives that are over, latest first; offsetid as above.
		shared(r, "starlive_list_pre", req -> {
			long now = System.currentTimeMillis();
			long anchor = num(req.p("offsetid"));
			List<JsonObject> lives = new ArrayList<JsonObject>();
			for (JsonObject plan : lives(s, req.p("starid"))) {
				if (over(plan, now) && (anchor == 0 || time(plan) <= anchor)) {
					lives.add(liveItem(s, plan));
				}
			}
			lives.sort(Comparator.comparingLong(FoundActions::time).reversed());
			return listAnswer(pageOf(lives, req.pInt("page", 1), PAGE_SIZE), now);
		});

		// Photo-text items of live xcid, newest first; timestamp = pubtime of the newest the app
		// holds (items after it are left for the next refresh).
		shared(r, "starlive_tuwen_list", req -> {
			long until = num(req.p("timestamp"));
			List<JsonObject> all = s.where("starlive_tuwen", "xcid", req.p("xcid"));
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (JsonObject t : all) {
				if (until == 0 || num(Store.str(t, "pubtime")) <= until) {
					items.add(t);
				}
			}
			items.sort(Comparator.comparingLong((JsonObject t) -> num(Store.str(t, "pubtime"))).reversed());
			JsonObject o = listAnswer(pageOf(items, req.pInt("page", 1), PAGE_SIZE), System.currentTimeMillis());
			o.addProperty("allcount", all.size());
			return o;
		});

		shared(r, "star_plan_news_list", req -> {
			JsonObject o = new JsonObject();
			o.add("list", toArray(posts(s, "news", req, null)));
			return o;
		});

		shared(r, "star_plan_photo_list", req -> {
			JsonObject o = new JsonObject();
			o.add("list", toArray(posts(s, "photos", req, null)));
			return o;
		});

		// Videos of the star, or of plan xcid when given.
		shared(r, "star_plan_video_list", req -> {
			JsonObject o = new JsonObject();
			o.add("list", toArray(posts(s, "videos", req, req.p("xcid"))));
			return o;
		});

		// The months (first day, 00:00) that hold plans of the star, earliest first.
		shared(r, "star_plan_month", req -> {
			TreeSet<Long> months = new TreeSet<Long>();
			for (JsonObject plan : s.where("plans", "starid", req.p("starid"))) {
				months.add(monthStart(num(Store.str(plan, "xdate"))));
			}
			JsonArray list = new JsonArray();
			for (Long month : months) {
				list.add(String.valueOf(month));
			}
			JsonObject o = new JsonObject();
			o.add("list", list);
			o.addProperty("sys_time", String.valueOf(System.currentTimeMillis()));
			return o;
		});

		// The star's plans in year/month, in day and time order.
		shared(r, "star_plan_month_list", req -> {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(req.pInt("year", 0), req.pInt("month", 1) - 1, 1);
			long from = c.getTimeInMillis();
			c.add(Calendar.MONTH, 1);
			long to = c.getTimeInMillis();
			List<JsonObject> plans = new ArrayList<JsonObject>();
			for (JsonObject plan : s.where("plans", "starid", req.p("starid"))) {
				long xdate = num(Store.str(plan, "xdate"));
				if (xdate >= from && xdate < to) {
					plans.add(planItem(plan));
				}
			}
			plans.sort(Comparator.comparingLong((JsonObject p) -> num(Store.str(p, "xdate"))).thenComparingLong(FoundActions::time));
			JsonObject o = new JsonObject();
			o.add("list", toArray(plans));
			return o;
		});

		// The plans on now, then the star's next plan from today on, each with its planType as
		// the month lists mark it (2 begun today, 3 later today, 4 a later day).
		shared(r, "star_plan_month_now", req -> {
			long now = System.currentTimeMillis();
			long today = dayStart(now, 0);
			List<JsonObject> items = new ArrayList<JsonObject>();
			JsonObject next = null;
			for (JsonObject plan : s.where("plans", "starid", req.p("starid"))) {
				if ("1".equals(Store.str(plan, "isliving"))) {
					items.add(planItem(plan));
				} else if (num(Store.str(plan, "xdate")) >= today && (next == null || order(plan, next) < 0)) {
					next = plan;
				}
			}
			if (next != null) {
				items.add(planItem(next));
			}
			for (JsonObject item : items) {
				long time = time(item);
				boolean isToday = dayStart(time, 0) == today;
				item.addProperty("planType", time > now ? (isToday ? 3 : 4) : (isToday ? 2 : 0));
			}
			return listAnswer(items, now);
		});
	}

	/** Registers h unless another part already handles the action. */
	private static void shared(Router r, String action, Handler h) {
		if (r.actionHandler(action) == null) {
			r.action(action, h);
		}
	}

	/** Sets xdate and xbegintime of the plans given relative to today (day_offset, begin). */
	private static void datePlans(Store s) {
		synchronized (s) {
			for (JsonObject plan : s.all("plans")) {
				if (!plan.has("day_offset")) {
					continue;
				}
				long xdate = dayStart(System.currentTimeMillis(), plan.get("day_offset").getAsInt());
				String begin = Store.str(plan, "begin");
				String xbegintime = "";
				if (begin != null && begin.matches("\\d{1,2}:\\d{2}")) {
					String[] hm = begin.split(":");
					xbegintime = String.valueOf(xdate + Integer.parseInt(hm[0]) * 3600000L + Integer.parseInt(hm[1]) * 60000L);
				}
				plan.addProperty("xdate", String.valueOf(xdate));
				plan.addProperty("xbegintime", xbegintime);
				plan.remove("day_offset");
				plan.remove("begin");
			}
		}
	}

	/** The star's plans that carry a live (video, audio or photo-text). */
	private static List<JsonObject> lives(Store s, String starid) {
		List<JsonObject> lives = new ArrayList<JsonObject>();
		for (JsonObject plan : s.where("plans", "starid", starid)) {
			if (plan.has("live") && plan.get("live").isJsonArray() && plan.getAsJsonArray("live").size() > 0) {
				lives.add(plan);
			}
		}
		return lives;
	}

	/** Over: marked so, or begun and not on now. */
	private static boolean over(JsonObject plan, long now) {
		String isliving = Store.str(plan, "isliving");
		if ("1".equals(isliving)) {
			return false;
		}
		return "2".equals(isliving) || time(plan) < now;
	}

	/** A live as StarLiveListAfterItem / StarLiveListPreItem read it. */
	private static JsonObject liveItem(Store s, JsonObject plan) {
		JsonObject o = planItem(plan);
		String id = Store.str(plan, "_id");
		JsonObject photos = s.byId("photos", id);
		o.addProperty("image_count", photos == null ? 0 : (int) num(Store.str(photos, "allcount")));
		o.addProperty("video_count", s.where("videos", "xcid", id).size());
		return o;
	}

	/** A plan as the plan beans read it (islving as well as isliving). */
	private static JsonObject planItem(JsonObject plan) {
		JsonObject o = plan.deepCopy();
		int isliving = (int) num(Store.str(plan, "isliving"));
		o.addProperty("isliving", isliving);
		o.addProperty("islving", isliving);
		return o;
	}

	/**
	 * The star's posts of a collection (only those of plan xcid when given), newest first: those
	 * not newer than offset when the app sends one, then page (from 1) of 10.
	 */
	private static List<JsonObject> posts(Store s, String coll, Req req, String xcid) {
		long until = num(req.p("offset"));
		List<JsonObject> posts = new ArrayList<JsonObject>();
		for (JsonObject post : s.where(coll, "starid", req.p("starid"))) {
			if (xcid != null && !xcid.isEmpty() && !xcid.equals(Store.str(post, "xcid"))) {
				continue;
			}
			if (until == 0 || num(Store.str(post, "public_time")) <= until) {
				posts.add(post);
			}
		}
		posts.sort(Comparator.comparingLong((JsonObject p) -> num(Store.str(p, "public_time"))).reversed());
		return pageOf(posts, req.pInt("page", 1), PAGE_SIZE);
	}

	private static JsonObject listAnswer(List<JsonObject> list, long now) {
		JsonObject o = new JsonObject();
		o.add("list", toArray(list));
		o.addProperty("sys_time", String.valueOf(now));
		return o;
	}

	/** The begin time of a plan, or its day when it has none. */
	private static long time(JsonObject plan) {
		long begin = num(Store.str(plan, "xbegintime"));
		return begin != 0 ? begin : num(Store.str(plan, "xdate"));
	}

	private static int order(JsonObject a, JsonObject b) {
		int byDay = Long.compare(num(Store.str(a, "xdate")), num(Store.str(b, "xdate")));
		return byDay != 0 ? byDay : Long.compare(time(a), time(b));
	}

	private static long dayStart(long time, int addDays) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, addDays);
		return c.getTimeInMillis();
	}

	private static long monthStart(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(dayStart(time, 0));
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis();
	}

	private static <T> List<T> pageOf(List<T> list, int page, int count) {
		return Store.page(list, (Math.max(1, page) - 1) * count, count);
	}

	/** A decimal time or count; 0 when absent, "0", "null" or not a number. */
	private static long num(String value) {
		try {
			return value == null ? 0 : Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JsonArray toArray(List<JsonObject> docs) {
		JsonArray a = new JsonArray();
		for (JsonElement e : docs) {
			a.add(e);
		}
		return a;
	}
}
