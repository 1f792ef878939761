// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import fanserver.ApiError;
import fanserver.Req;
import fanserver.Router;
import fanserver.Store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The plan and star detail part's actions: a plan's detail with its trailers, featured
 * items, feed, photos (HD, preview, albums), and the detail pages of news, photos and videos with
 * their comments, replies and praises.
 * Collections read: plans (see FoundActions; plan detail adds nation_cn, star_str and
 * xbegintime_local), stars, users, news, videos, plan_featured {_id, starid, xcid, title, text,
 * author_name, public_time, images}, plan_photos {_id, starid, xcid, kind "hd"|"gen"|"album",
 * img_url, author_name, origin_author, text, public_time, collector}, plan_trailers {_id,
 * starid, xcid, title, text, author_name, public_time, images}, plan_comments {_id, kind
 * "news"|"photo"|"video", messageid, starid, userid, text, public_time, recommentid,
 * recomment_userid, praisers}. A news document keeps its praisers in praisers and its readers'
 * count in views.
 */
public class PlanActions {

	private static final int PAGE_SIZE = 10;

	/** Hours a nation's clock is ahead of China's, for a plan's local time. */
	private static long hoursAhead(String nation) {
		if ("韩国".equals(nation) || "日本".equals(nation)) {
			return 1;
		}
		return 0;
	}

	public static void register(Router r, final Store s) {
		// A plan with the fields of its card and its trailers.
		r.action("star_plan_detail", req -> {
			JsonObject plan = s.byId("plans", req.p("xcid"));
			if (plan == null) {
				throw new ApiError(10404, "plan not found", "no plan " + req.p("xcid"));
			}
			JsonObject o;
			synchronized (s) {
				o = plan.deepCopy();
			}
			int isliving = (int) num(Store.str(plan, "isliving"));
			o.addProperty("isliving", isliving);
			o.addProperty("islving", isliving);
			String starid = Store.str(plan, "starid");
			List<JsonObject> stars = s.where("stars", "sid", starid);
			String starName = stars.isEmpty() ? "" : Store.str(stars.get(0), "name");
			o.addProperty("star_name", starName);
			if (!o.has("star_str")) {
				o.addProperty("star_str", starName);
			}
			String nation = Store.str(plan, "nation_cn");
			if (nation == null) {
				nation = Store.str(plan, "area");
				o.addProperty("nation_cn", nation == null ? "" : nation);
			}
			long begin = num(Store.str(plan, "xbegintime"));
			if (!o.has("xbegintime_local") && begin != 0 && nation != null && !nation.isEmpty()) {
				o.addProperty("xbegintime_local", String.valueOf(begin + hoursAhead(nation) * 3600000L));
			}
			List<JsonObject> trailers = newestFirst(of(s, "plan_trailers", "xcid", Store.str(plan, "_id"), 0));
			o.add("trailer", toArray(trailers));
			o.addProperty("featured_count", s.where("plan_featured", "xcid", Store.str(plan, "_id")).size());
			o.addProperty("photo_count", photos(s, Store.str(plan, "_id"), "hd").size() + photos(s, Store.str(plan, "_id"), "gen").size());
			o.addProperty("video_count", s.where("videos", "xcid", Store.str(plan, "_id")).size());
			return o;
		});

		// One trailer of a plan.
		r.action("star_plan_detail_trailer", req -> {
			JsonObject t = s.byId("plan_trailers", req.p("mxid"));
			if (t == null) {
				throw new ApiError(10404, "trailer not found", "no trailer " + req.p("mxid"));
			}
			synchronized (s) {
				return t.deepCopy();
			}
		});

		// Featured items of a plan, newest first.
		r.action("star_plan_featured_list", req -> {
			List<JsonObject> all = newestFirst(of(s, "plan_featured", "xcid", req.p("xcid"), num(req.p("offset"))));
			return listAnswer(page(all, req), -1);
		});

		// The plan's feed: its featured items, preview and HD photos and videos, newest first.
		r.action("star_plan_feed_list", req -> {
			String xcid = req.p("xcid");
			JsonObject plan = s.byId("plans", xcid);
			long until = num(req.p("offset"));
			List<JsonObject> feed = new ArrayList<JsonObject>();
			for (JsonObject f : of(s, "plan_featured", "xcid", xcid, until)) {
				JsonArray data = new JsonArray();
				JsonElement images = f.get("images");
				if (images != null && images.isJsonArray()) {
					for (JsonElement img : images.getAsJsonArray()) {
						data.add(feedData(Store.str(f, "author_name"), "", img.getAsJsonObject().get("img_url"), "", "", Store.str(f, "text")));
					}
				}
				feed.add(feedItem(plan, f, 1, "更新了精选：" + Store.str(f, "title"), data));
			}
			for (String kind : new String[] {"gen", "hd"}) {
				for (JsonObject p : photos(s, xcid, kind)) {
					if (until != 0 && num(Store.str(p, "public_time")) > until) {
						continue;
					}
					JsonArray data = new JsonArray();
					data.add(feedData(Store.str(p, "author_name"), Store.str(p, "origin_author"), p.get("img_url"), "", "", Store.str(p, "text")));
					feed.add(feedItem(plan, p, "gen".equals(kind) ? 2 : 3, "gen".equals(kind) ? "更新了预览图" : "更新了高清图", data));
				}
			}
			for (JsonObject v : of(s, "videos", "xcid", xcid, until)) {
				JsonElement img = null;
				JsonElement images = v.get("images");
				if (images != null && images.isJsonArray() && images.getAsJsonArray().size() > 0) {
					img = images.getAsJsonArray().get(0).getAsJsonObject().get("img_url");
				}
				JsonArray data = new JsonArray();
				data.add(feedData(Store.str(v, "author_name"), Store.str(v, "origin_author"), img, Store.str(v, "url_page"), Store.str(v, "url_source"), Store.str(v, "text")));
				feed.add(feedItem(plan, v, 4, "更新了视频", data));
			}
			return listAnswer(page(newestFirst(feed), req), -1);
		});

		r.action("star_plan_photo_hd_list", req -> photoList(s, req, "hd"));
		r.action("star_plan_photo_gen_list", req -> photoList(s, req, "gen"));
		r.action("star_plan_photo_album_list", req -> photoList(s, req, "album"));

		// A news item as its detail page shows it; every read counts as a view.
		r.action("star_plan_news_detail", req -> {
			JsonObject news = s.byId("news", req.p("newsid"));
			if (news == null) {
				throw new ApiError(10404, "news not found", "no news " + req.p("newsid"));
			}
			JsonObject user = req.user();
			JsonObject o;
			synchronized (s) {
				news.addProperty("views", num(Store.str(news, "views")) + 1);
				o = news.deepCopy();
			}
			JsonArray praisers = praisers(news);
			o.remove("praisers");
			o.addProperty("attitude", praisers.size());
			o.addProperty("isattituded", user != null && praisers.contains(new JsonPrimitive(Store.str(user, "_id"))) ? 1 : 0);
			o.addProperty("comment_num", comments(s, "news", Store.str(news, "_id")).size());
			return o;
		});

		// Praise ("1") or withdraw ("0") on a news item.
		r.action("star_plan_news_attitude", req -> {
			JsonObject user = req.requireUser();
			JsonObject news = s.byId("news", req.p("newsid"));
			if (news == null) {
				throw new ApiError(10404, "news not found", "no news " + req.p("newsid"));
			}
			praise(s, news, Store.str(user, "_id"), "1".equals(req.p("attitude")));
			return new JsonObject();
		});

		// Praise ("1") or withdraw ("0") on a news comment.
		r.action("star_plan_news_comment_attitude", req -> {
			JsonObject user = req.requireUser();
			JsonObject c = s.byId("plan_comments", req.p("commentid"));
			if (c == null) {
				throw new ApiError(10404, "comment not found", "no comment " + req.p("commentid"));
			}
			praise(s, c, Store.str(user, "_id"), "1".equals(req.p("attitude")));
			return new JsonObject();
		});

		r.action("star_plan_news_comment_list", req -> commentList(s, req, "news", req.p("newsid"), "hot".equals(req.p("mode"))));
		r.action("star_plan_photo_comment_list", req -> commentList(s, req, "photo", req.p("photoid"), false));
		r.action("star_plan_video_comment_list", req -> commentList(s, req, "video", req.p("videoid"), false));

		r.action("star_plan_news_comment", req -> addComment(s, req, "news", req.p("newsid")));
		r.action("star_plan_photo_comment", req -> addComment(s, req, "photo", req.p("photoid")));
		r.action("star_plan_video_comment", req -> addComment(s, req, "video", req.p("videoid")));
	}

	/** HD, preview or album photos of xcid, newest first, a page of them and the total. */
	private static JsonObject photoList(Store s, Req req, String kind) {
		long until = num(req.p("offset"));
		List<JsonObject> all = photos(s, req.p("xcid"), kind);
		List<JsonObject> held = new ArrayList<JsonObject>();
		for (JsonObject p : all) {
			if (until == 0 || num(Store.str(p, "public_time")) <= until) {
				JsonObject o;
				synchronized (s) {
					o = p.deepCopy();
				}
				o.addProperty("comment_num", comments(s, "photo", Store.str(p, "_id")).size());
				held.add(o);
			}
		}
		JsonObject o = listAnswer(page(held, req), -1);
		o.addProperty("allcount", all.size());
		return o;
	}

	private static List<JsonObject> photos(Store s, String xcid, String kind) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : s.where("plan_photos", "xcid", xcid)) {
			if (kind.equals(Store.str(p, "kind"))) {
				out.add(p);
			}
		}
		return newestFirst(out);
	}

	/** The comments of one item, latest first or, for hot, most praised first. */
	private static JsonObject commentList(Store s, Req req, String kind, String messageid, boolean hot) throws ApiError {
		if (messageid == null) {
			throw new ApiError(10400, "missing item", "no item id");
		}
		JsonObject user = req.user();
		String me = user == null ? null : Store.str(user, "_id");
		List<JsonObject> all = comments(s, kind, messageid);
		long until = hot ? 0 : num(req.p("offset"));
		List<JsonObject> held = new ArrayList<JsonObject>();
		for (JsonObject c : all) {
			if (until == 0 || num(Store.str(c, "public_time")) <= until) {
				held.add(c);
			}
		}
		if (hot) {
			held.sort(Comparator.comparingInt((JsonObject c) -> praisers(c).size()).reversed());
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : page(held, req)) {
			list.add(commentView(s, c, me));
		}
		JsonObject o = listAnswer(list, System.currentTimeMillis());
		o.addProperty("allcount", all.size());
		return o;
	}

	/** A comment (a reply when recommentid names a comment of the same item); answers it. */
	private static JsonObject addComment(Store s, Req req, String kind, String messageid) throws ApiError {
		JsonObject user = req.requireUser();
		String text = req.p("text");
		if (text == null || text.trim().isEmpty()) {
			throw new ApiError(10400, "empty text", "a comment needs text");
		}
		String coll = "news".equals(kind) ? "news" : "photo".equals(kind) ? "plan_photos" : "videos";
		JsonObject item = s.byId(coll, messageid);
		if (item == null) {
			throw new ApiError(10404, "item not found", "no " + kind + " " + messageid);
		}
		String me = Store.str(user, "_id");
		JsonObject c = new JsonObject();
		c.addProperty("kind", kind);
		c.addProperty("messageid", messageid);
		c.addProperty("starid", num(req.p("starid")));
		c.addProperty("userid", me);
		c.addProperty("text", text);
		c.addProperty("public_time", String.valueOf(System.currentTimeMillis()));
		JsonObject replied = req.p("recommentid") == null ? null : s.byId("plan_comments", req.p("recommentid"));
		if (replied != null && messageid.equals(Store.str(replied, "messageid"))) {
			c.addProperty("recommentid", Store.str(replied, "_id"));
			c.addProperty("recomment_userid", Store.str(replied, "userid"));
		}
		c.add("praisers", new JsonArray());
		s.insert("plan_comments", c);
		int count = comments(s, kind, messageid).size();
		JsonObject itemView;
		synchronized (s) {
			item.addProperty("comment_num", count);
			itemView = item.deepCopy();
		}
		itemView.remove("praisers");
		if (replied != null && c.has("recommentid")) {
			int origin = "news".equals(kind) ? 1 : "photo".equals(kind) ? 2 : 3;
			String field = "news".equals(kind) ? "message_news" : "photo".equals(kind) ? "message_image" : "message_video";
			NoticeActions.add(s, Store.str(replied, "userid"), me, 3, (int) num(req.p("starid")), origin, field, itemView, text);
		}
		return commentView(s, c, me);
	}

	private static JsonObject commentView(Store s, JsonObject c, String me) {
		JsonObject o = new JsonObject();
		o.addProperty("_id", Store.str(c, "_id"));
		o.addProperty("public_time", Store.str(c, "public_time"));
		o.addProperty("text", Store.str(c, "text"));
		o.addProperty("userid", Store.str(c, "userid"));
		o.add("userinfo", userinfo(s, Store.str(c, "userid")));
		String to = Store.str(c, "recomment_userid");
		if (to != null) {
			JsonObject recomment = new JsonObject();
			recomment.add("userinfo", userinfo(s, to));
			o.add("recomment", recomment);
		}
		JsonArray praisers = praisers(c);
		o.addProperty("attitude", praisers.size());
		o.addProperty("isattituded", me != null && praisers.contains(new JsonPrimitive(me)) ? 1 : 0);
		return o;
	}

	private static List<JsonObject> comments(Store s, String kind, String messageid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : s.where("plan_comments", "messageid", messageid)) {
			if (kind.equals(Store.str(c, "kind"))) {
				out.add(c);
			}
		}
		return newestFirst(out);
	}

	/** Adds or removes the user in the document's praisers. */
	private static void praise(Store s, JsonObject doc, String userid, boolean on) {
		synchronized (s) {
			JsonArray praisers = praisers(doc);
			JsonPrimitive me = new JsonPrimitive(userid);
			praisers.remove(me);
			if (on) {
				praisers.add(me);
			}
			doc.add("praisers", praisers);
			doc.addProperty("attitude", praisers.size());
		}
	}

	private static JsonArray praisers(JsonObject doc) {
		JsonElement p = doc.get("praisers");
		return p != null && p.isJsonArray() ? p.getAsJsonArray() : new JsonArray();
	}

	/** {_id, nickname, image} of a user, as UserInfo reads it. */
	private static JsonObject userinfo(Store s, String userId) {
		JsonObject o = new JsonObject();
		o.addProperty("_id", userId);
		JsonObject user = s.byId("users", userId);
		if (user != null) {
			String nickname = Store.str(user, "nickname");
			o.addProperty("nickname", nickname == null || nickname.isEmpty() ? Store.str(user, "username") : nickname);
			JsonElement image = user.get("image");
			if (image != null && image.isJsonObject()) {
				o.add("image", image.deepCopy());
			}
		}
		return o;
	}

	private static JsonObject feedItem(JsonObject plan, JsonObject doc, int type, String title, JsonArray data) {
		JsonObject xc = new JsonObject();
		xc.addProperty("_id", plan == null ? Store.str(doc, "xcid") : Store.str(plan, "_id"));
		xc.addProperty("action", plan == null ? "" : Store.str(plan, "action"));
		xc.addProperty("xdate", plan == null ? "0" : Store.str(plan, "xdate"));
		JsonObject o = new JsonObject();
		o.addProperty("type", type);
		o.addProperty("public_time", Store.str(doc, "public_time"));
		o.addProperty("update_title", title);
		o.add("starFeedListxcData", xc);
		o.add("starFeedListData", data);
		return o;
	}

	private static JsonObject feedData(String author, String origin, JsonElement img, String page, String source, String text) {
		JsonObject o = new JsonObject();
		o.addProperty("author_name", author);
		o.addProperty("origin_author", origin);
		if (img != null && img.isJsonObject()) {
			o.add("img_url", img.deepCopy());
		}
		o.addProperty("url_page", page);
		o.addProperty("url_source", source);
		o.addProperty("text", text);
		return o;
	}

	/** The documents of coll whose field is value, not newer than until (when not 0). */
	private static List<JsonObject> of(Store s, String coll, String field, String value, long until) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (value == null) {
			return out;
		}
		for (JsonObject d : s.where(coll, field, value)) {
			if (until == 0 || num(Store.str(d, "public_time")) <= until) {
				out.add(d);
			}
		}
		return out;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> docs) {
		docs.sort(Comparator.comparingLong((JsonObject d) -> num(Store.str(d, "public_time"))).reversed());
		return docs;
	}

	private static List<JsonObject> page(List<JsonObject> list, Req req) {
		int count = req.pInt("count", PAGE_SIZE);
		return Store.page(list, (Math.max(1, req.pInt("page", 1)) - 1) * count, count);
	}

	/** {list, sys_time}; sys_time is now when given -1. */
	private static JsonObject listAnswer(List<JsonObject> list, long now) {
		JsonObject o = new JsonObject();
		o.add("list", toArray(list));
		o.addProperty("sys_time", String.valueOf(now < 0 ? System.currentTimeMillis() : now));
		return o;
	}

	private static JsonArray toArray(List<JsonObject> docs) {
		JsonArray a = new JsonArray();
		for (JsonObject d : docs) {
			a.add(d.deepCopy());
		}
		return a;
	}

	/** A decimal time or count; 0 when absent or not a number. */
	private static long num(String value) {
		try {
			return value == null ? 0 : Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
