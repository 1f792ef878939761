// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fanserver.ApiError;
import fanserver.Req;
import fanserver.Router;
import fanserver.Store;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The weibo record's actions: a star's weibo online record (the static day file and its comments), reports
 * (charge), the TV programmes and a star's TV menu.
 * <p>
 * Collections:
 * <ul>
 * <li>weibo_online {starid, day (days from today), begin "HH:mm", end "HH:mm" or "" while the
 * star is still online}: the star's online periods; a record of a date holds the periods whose
 * today + day is that date (so the seed is always about the days around the server's today).</li>
 * <li>weibo_online_comments {_id, starid, messageid (the record's date yyyy-MM-dd), userid, text,
 * public_time (ms), praisers [user ids]}; a seed comment may give day (days from today) and
 * minutes_ago instead of messageid and public_time.</li>
 * <li>reports {type, starid, roomId, contentid, content, charge_userid, text, qzid, reporter,
 * time}: what charge stores.</li>
 * <li>tv_programs {_id, tvid, title, day, time_desc}: the programmes; the station (tv_stations by
 * tvid) gives logo and url_source.</li>
 * <li>star_tv {starid, day (days from today, -1..2), time "HH:mm", title}: a star's TV menu.</li>
 * </ul>
 * Times are ms since the epoch (decimal strings); days are the server's local days.
 */
public class WeiboActions {

	private static final int PAGE_SIZE = 10;
	private static final ZoneId ZONE = ZoneId.systemDefault();
	private static final Pattern WEIBO_ONLINE_PATH = Pattern.compile("/weibo_online/([0-9]+)/([0-9]{4}-[0-9]{2}-[0-9]{2})\\.json");

	public static void register(Router r, final Store s) {
		// Seed comments name their record by days from today and their age in minutes.
		long started = System.currentTimeMillis();
		for (JsonObject c : s.all("weibo_online_comments")) {
			if (Store.str(c, "messageid") == null) {
				c.addProperty("messageid", LocalDate.now(ZONE).plusDays(intOf(c, "day")).toString());
				c.addProperty("public_time", started - 60000L * intOf(c, "minutes_ago"));
			}
		}

		// The static day file of a star's weibo record: its periods newest first, isonline and sys_time.
		r.path("static.mobile.fanapp.example", WEIBO_ONLINE_PATH.pattern(), req -> {
			Matcher m = WEIBO_ONLINE_PATH.matcher(req.path());
			m.matches();
			String starid = m.group(1);
			LocalDate date = LocalDate.parse(m.group(2));
			long now = System.currentTimeMillis();
			LocalDate today = LocalDate.now(ZONE);
			List<long[]> periods = new ArrayList<long[]>();
			boolean online = false;
			for (JsonObject p : s.where("weibo_online", "starid", starid)) {
				LocalDate day = today.plusDays(intOf(p, "day"));
				long begin = millis(day, Store.str(p, "begin"));
				String endText = Store.str(p, "end");
				long end = endText == null || endText.isEmpty() ? 0 : millis(day, endText);
				if (begin > now) {
					continue;
				}
				if (end == 0 && day.equals(today)) {
					online = true;
				}
				if (day.equals(date)) {
					periods.add(new long[] {begin, end});
				}
			}
			periods.sort(Comparator.comparingLong((long[] p) -> p[0]).reversed());
			JsonArray list = new JsonArray();
			for (long[] p : periods) {
				JsonObject o = new JsonObject();
				o.addProperty("begin_time", String.valueOf(p[0]));
				o.addProperty("end_time", String.valueOf(p[1]));
				o.addProperty("pixelcount", 0);
				list.add(o);
			}
			JsonObject starinfo = new JsonObject();
			starinfo.addProperty("isonline", online ? 1 : 0);
			JsonObject o = new JsonObject();
			o.add("list", list);
			o.add("starinfo", starinfo);
			o.addProperty("sys_time", String.valueOf(now));
			return o;
		});

		// Comments on a day's record, 10 a page; "hot" = most praised first, else newest first.
		// offset (public_time of the newest comment held) keeps later pages from shifting.
		r.action("star_weibo_online_comment_list", req -> {
			String me = userId(req);
			String offset = req.p("offset");
			List<JsonObject> comments = new ArrayList<JsonObject>();
			for (JsonObject c : comments(s, req.p("starid"), req.p("messageid"))) {
				if (offset == null || offset.isEmpty() || c.get("public_time").getAsLong() <= parseLong(offset)) {
					comments.add(c);
				}
			}
			Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject c) -> c.get("public_time").getAsLong()).reversed();
			if ("hot".equals(req.p("mode"))) {
				comments.sort(Comparator.comparingInt((JsonObject c) -> praisers(c).size()).reversed().thenComparing(newest));
			} else {
				comments.sort(newest);
			}
			int page = Math.max(1, req.pInt("page", 1));
			JsonArray list = new JsonArray();
			synchronized (s) {
				for (JsonObject c : Store.page(comments, (page - 1) * PAGE_SIZE, PAGE_SIZE)) {
					list.add(commentView(s, c, me));
				}
			}
			JsonObject o = new JsonObject();
			o.add("list", list);
			o.addProperty("allcount", comments.size());
			o.addProperty("sys_time", String.valueOf(System.currentTimeMillis()));
			return o;
		});

		// A new comment on a day's record (the record screen's comment box); answers the comment.
		r.action("star_weibo_online_comment", req -> {
			String me = Store.str(req.requireUser(), "_id");
			String text = req.p("text");
			String starid = req.p("starid");
			String messageid = req.p("messageid");
			if (text == null || text.trim().isEmpty() || starid == null || messageid == null) {
				throw new ApiError(10400, "参数错误", "starid, messageid and text are required");
			}
			JsonObject c = new JsonObject();
			c.addProperty("starid", Integer.parseInt(starid));
			c.addProperty("messageid", messageid);
			c.addProperty("userid", me);
			c.addProperty("text", text);
			c.addProperty("public_time", System.currentTimeMillis());
			c.add("praisers", new JsonArray());
			s.insert("weibo_online_comments", c);
			synchronized (s) {
				return commentView(s, c, me);
			}
		});

		// Praise ("1") or take back the praise ("0") of a comment.
		r.action("star_weibo_online_attitude", req -> {
			String me = Store.str(req.requireUser(), "_id");
			JsonObject c = s.byId("weibo_online_comments", req.p("commentid"));
			if (c == null) {
				throw new ApiError(10404, "评论不存在", "no comment " + req.p("commentid"));
			}
			synchronized (s) {
				JsonArray praisers = praisers(c);
				JsonArray kept = new JsonArray();
				for (JsonElement e : praisers) {
					if (!me.equals(e.getAsString())) {
						kept.add(e);
					}
				}
				if ("1".equals(req.p("attitude"))) {
					kept.add(me);
				}
				c.add("praisers", kept);
			}
			return new JsonObject();
		});

		// Deletes one of the user's own comments.
		r.action("star_weibo_online_comment_delete", req -> {
			String me = Store.str(req.requireUser(), "_id");
			JsonObject c = s.byId("weibo_online_comments", req.p("messageid"));
			if (c == null) {
				throw new ApiError(10404, "评论不存在", "no comment " + req.p("messageid"));
			}
			if (!me.equals(Store.str(c, "userid"))) {
				throw new ApiError(10403, "无权删除", "the comment is another user's");
			}
			s.remove("weibo_online_comments", Store.str(c, "_id"));
			JsonObject o = new JsonObject();
			o.addProperty("ok", "1");
			return o;
		});

		// A report, from ChargeRequest (update.android) or ChargeQuanziRequest (update.userquanzi.android).
		r.action("charge", req -> {
			String me = Store.str(req.requireUser(), "_id");
			String type = req.p("type");
			if ((type == null || type.isEmpty()) && req.p("qzid") == null) {
				throw new ApiError(10400, "参数错误", "type (or qzid for a circle report) is required");
			}
			JsonObject report = new JsonObject();
			for (String name : new String[] {"type", "starid", "roomId", "contentid", "content", "charge_userid", "text", "qzid"}) {
				if (req.p(name) != null) {
					report.addProperty(name, req.p(name));
				}
			}
			report.addProperty("reporter", me);
			report.addProperty("time", System.currentTimeMillis());
			s.insert("reports", report);
			JsonObject o = new JsonObject();
			o.addProperty("ok", "1");
			return o;
		});

		// TV programmes, 10 a page, each with its station.
		r.action("quanzi_get_tv_program", req -> {
			List<JsonObject> all = s.all("tv_programs");
			int page = Math.max(1, req.pInt("page", 1));
			JsonArray list = new JsonArray();
			synchronized (s) {
				for (JsonObject p : Store.page(all, (page - 1) * PAGE_SIZE, PAGE_SIZE)) {
					JsonObject o = p.deepCopy();
					List<JsonObject> stations = s.where("tv_stations", "tvid", Store.str(p, "tvid"));
					if (!stations.isEmpty()) {
						JsonObject station = stations.get(0);
						o.add("tvstation", station.deepCopy());
						o.addProperty("logo", Store.str(station, "logo"));
						o.addProperty("url_source", Store.str(station, "url_source"));
					}
					list.add(o);
				}
			}
			JsonObject o = new JsonObject();
			o.add("list", list);
			o.addProperty("allcount", all.size());
			return o;
		});

		// A star's TV menu from yesterday to the day after tomorrow, by start time.
		r.action("star_tv_list", req -> {
			LocalDate today = LocalDate.now(ZONE);
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (JsonObject t : s.where("star_tv", "starid", req.p("starid"))) {
				JsonObject o = new JsonObject();
				o.addProperty("begin_time", String.valueOf(millis(today.plusDays(intOf(t, "day")), Store.str(t, "time"))));
				o.addProperty("title", Store.str(t, "title"));
				items.add(o);
			}
			items.sort(Comparator.comparingLong(o -> o.get("begin_time").getAsLong()));
			JsonArray list = new JsonArray();
			items.forEach(list::add);
			JsonObject o = new JsonObject();
			o.add("list", list);
			o.addProperty("sys_time", String.valueOf(System.currentTimeMillis()));
			return o;
		});
	}

	private static List<JsonObject> comments(Store s, String starid, String messageid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : s.where("weibo_online_comments", "starid", starid)) {
			if (messageid != null && messageid.equals(Store.str(c, "messageid"))) {
				out.add(c);
			}
		}
		return out;
	}

	/** A comment as StarWeiboOnlineComment reads it, seen by the user me (may be null). */
	private static JsonObject commentView(Store s, JsonObject c, String me) {
		JsonArray praisers = praisers(c);
		boolean praised = false;
		for (JsonElement e : praisers) {
			praised |= e.getAsString().equals(me);
		}
		String userid = Store.str(c, "userid");
		JsonObject o = new JsonObject();
		o.addProperty("_id", Store.str(c, "_id"));
		o.addProperty("text", Store.str(c, "text"));
		o.addProperty("public_time", Store.str(c, "public_time"));
		o.addProperty("userid", userid);
		o.addProperty("attitude", praisers.size());
		o.addProperty("isattituded", praised ? 1 : 0);
		o.add("userinfo", userinfo(s, userid));
		return o;
	}

	/** {_id, nickname, image} of a user, as the app's UserInfo reads it. */
	private static JsonObject userinfo(Store s, String userid) {
		JsonObject o = new JsonObject();
		o.addProperty("_id", userid);
		JsonObject user = s.byId("users", userid);
		if (user != null) {
			o.addProperty("nickname", Store.str(user, "nickname"));
			if (user.has("image")) {
				o.add("image", user.get("image").deepCopy());
			}
		}
		return o;
	}

	private static JsonArray praisers(JsonObject c) {
		return c.has("praisers") && c.get("praisers").isJsonArray() ? c.getAsJsonArray("praisers") : new JsonArray();
	}

	private static String userId(Req req) {
		JsonObject user = req.user();
		return user == null ? null : Store.str(user, "_id");
	}

	private static int intOf(JsonObject o, String field) {
		String v = Store.str(o, field);
		return v == null ? 0 : Integer.parseInt(v);
	}

	private static long millis(LocalDate day, String hhmm) {
		return day.atTime(LocalTime.parse(hhmm)).atZone(ZONE).toInstant().toEpochMilli();
	}

	private static long parseLong(String v) {
		try {
			return Long.parseLong(v);
		} catch (NumberFormatException e) {
			return Long.MAX_VALUE;
		}
	}
}
