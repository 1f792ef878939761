// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fanserver.ApiError;
import fanserver.Req;
import fanserver.Router;
import fanserver.Store;

import java.util.Comparator;
import java.util.List;

/**
 * The circles' actions: the circles home, a circle's topics, a topic's comments, publishing topics and
 * comments (photos first go to image_upload), deleting one's own topic.
 * <p>
 * Collections:
 * <ul>
 * <li>quanzi {_id, title, img, desc, public_time}: the circles, in list order.</li>
 * <li>quanzi_messages {_id, qzid, title, text, html_text, images [ImgItemwithId], userid, istop,
 * public_time, recom_time}: the topics; recom_time is the time of the latest comment (the
 * publish time until one comes). A seed topic may give minutes_ago instead of the times.</li>
 * <li>quanzi_comments {_id, qzid, messageid, recommentid, text, images [ImgItemwithId], userid,
 * public_time}: comments on topics; a seed comment may give minutes_ago.</li>
 * <li>quanzi_lunbotu {_id, messageid, image_url, title}: the home carousel, each opening a topic.</li>
 * <li>quanzi_images {_id, qzid, userid, img_url ImgItem}: photos uploaded for topics and comments,
 * named by id in commit_message and quanzi_huati_comment.</li>
 * </ul>
 * Answers add to a topic its circle (quanzi, with message_num), its author (userinfo), its
 * comment_num and, when it has none, an html_text built from its text and photos.
 */
public class QuanziActions {

	private static final int PAGE_SIZE = 10;

	public static void register(Router r, final Store s) {
		long started = System.currentTimeMillis();
		for (String coll : new String[] {"quanzi_messages", "quanzi_comments"}) {
			for (JsonObject o : s.all(coll)) {
				if (Store.str(o, "public_time") == null) {
					o.addProperty("public_time", String.valueOf(started - 60000L * intOf(o, "minutes_ago")));
				}
			}
		}
		for (JsonObject m : s.all("quanzi_messages")) {
			if (Store.str(m, "recom_time") == null) {
				m.addProperty("recom_time", latestActivity(s, m));
			}
		}

		// Circles home: carousel, all circles, the newest topics.
		r.action("quanzi_get_huati_homepage_new", req -> {
			JsonArray lunbotu = new JsonArray();
			for (JsonObject l : s.all("quanzi_lunbotu")) {
				JsonObject m = s.byId("quanzi_messages", Store.str(l, "messageid"));
				if (m == null) {
					continue;
				}
				JsonObject item = new JsonObject();
				item.addProperty("image_url", Store.str(l, "image_url"));
				item.addProperty("title", Store.str(l, "title"));
				item.add("quanziHuatiMessage", message(s, m));
				lunbotu.add(item);
			}
			JsonArray circles = new JsonArray();
			for (JsonObject q : s.all("quanzi")) {
				circles.add(circle(s, q));
			}
			List<JsonObject> all = s.all("quanzi_messages");
			all.sort(newestFirst("public_time"));
			JsonArray messages = new JsonArray();
			for (JsonObject m : Store.page(all, 0, PAGE_SIZE)) {
				messages.add(message(s, m));
			}
			JsonObject o = new JsonObject();
			o.add("lunbotu", list(lunbotu, lunbotu.size()));
			o.add("quanzi_list", list(circles, circles.size()));
			o.add("message_list", list(messages, all.size()));
			o.addProperty("sys_time", String.valueOf(System.currentTimeMillis()));
			return o;
		});

		// A circle's topics: pinned ones first, each group newest first by the order asked for.
		r.action("quanzi_huati_message_list", req -> {
			String qzid = req.p("qzid");
			if (qzid == null || s.byId("quanzi", qzid) == null) {
				throw new ApiError(10404, "圈子不存在", "no circle " + qzid);
			}
			final String order = "public_time".equals(req.p("order")) ? "public_time" : "recom_time";
			List<JsonObject> topics = s.where("quanzi_messages", "qzid", qzid);
			topics.sort(Comparator.comparingInt((JsonObject m) -> -intOf(m, "istop")).thenComparing(newestFirst(order)));
			int count = req.pInt("count", PAGE_SIZE);
			int page = Math.max(1, req.pInt("page", 1));
			JsonArray items = new JsonArray();
			for (JsonObject m : Store.page(topics, (page - 1) * count, count)) {
				items.add(message(s, m));
			}
			JsonObject o = list(items, topics.size());
			o.addProperty("sys_time", String.valueOf(System.currentTimeMillis()));
			return o;
		});

		// A topic's comments, oldest first (the app numbers the floors).
		r.action("quanzi_huati_comment_list", req -> {
			List<JsonObject> comments = s.where("quanzi_comments", "messageid", req.p("messageid"));
			comments.sort(Comparator.comparingLong((JsonObject c) -> longOf(c, "public_time")));
			int page = Math.max(1, req.pInt("page", 1));
			JsonArray items = new JsonArray();
			for (JsonObject c : Store.page(comments, (page - 1) * PAGE_SIZE, PAGE_SIZE)) {
				JsonObject out;
				synchronized (s) {
					out = c.deepCopy();
				}
				out.remove("minutes_ago");
				out.add("userinfo", userinfo(s, Store.str(c, "userid")));
				if (!out.has("images")) {
					out.add("images", new JsonArray());
				}
				items.add(out);
			}
			JsonObject o = list(items, comments.size());
			o.addProperty("sys_time", String.valueOf(System.currentTimeMillis()));
			return o;
		});

		// Deletes one of the user's own topics, with its comments and carousel entries.
		r.action("quanzi_huati_message_delete", req -> {
			String me = Store.str(req.requireUser(), "_id");
			JsonObject m = s.byId("quanzi_messages", req.p("messageid"));
			if (m == null || !Store.str(m, "qzid").equals(req.p("qzid"))) {
				throw new ApiError(10404, "话题不存在", "no topic " + req.p("messageid") + " in circle " + req.p("qzid"));
			}
			if (!me.equals(Store.str(m, "userid"))) {
				throw new ApiError(10403, "无权删除", "the topic is another user's");
			}
			String id = Store.str(m, "_id");
			s.remove("quanzi_messages", id);
			for (JsonObject c : s.where("quanzi_comments", "messageid", id)) {
				s.remove("quanzi_comments", Store.str(c, "_id"));
			}
			for (JsonObject l : s.where("quanzi_lunbotu", "messageid", id)) {
				s.remove("quanzi_lunbotu", Store.str(l, "_id"));
			}
			return ok();
		});

		// A comment (text and/or uploaded photos) on a topic.
		r.action("quanzi_huati_comment", req -> {
			String me = Store.str(req.requireUser(), "_id");
			JsonObject m = s.byId("quanzi_messages", req.p("messageid"));
			if (m == null) {
				throw new ApiError(10404, "话题不存在", "no topic " + req.p("messageid"));
			}
			String text = req.p("text") == null ? "" : req.p("text").trim();
			JsonArray images = images(s, req.p("images"));
			if (text.isEmpty() && images.size() == 0) {
				throw new ApiError(10400, "参数错误", "a comment needs text or images");
			}
			String now = String.valueOf(System.currentTimeMillis());
			JsonObject c = new JsonObject();
			c.addProperty("qzid", Store.str(m, "qzid"));
			c.addProperty("messageid", Store.str(m, "_id"));
			if (req.p("recommentid") != null && !req.p("recommentid").isEmpty()) {
				c.addProperty("recommentid", req.p("recommentid"));
			}
			c.addProperty("text", text);
			c.add("images", images);
			c.addProperty("userid", me);
			c.addProperty("istop", 0);
			c.addProperty("status", 0);
			c.addProperty("public_time", now);
			s.insert("quanzi_comments", c);
			synchronized (s) {
				m.addProperty("recom_time", now);
			}
			return ok();
		});

		// A photo for a topic or a comment (multipart, file field img); answers its id and URLs.
		r.action("image_upload", req -> {
			String me = Store.str(req.requireUser(), "_id");
			byte[] data = req.file("img");
			if (data == null || data.length == 0) {
				throw new ApiError(10013, "上传失败", "no file in field img");
			}
			String url = s.saveUpload(data);
			JsonObject img = new JsonObject();
			img.addProperty("thumbnail_pic", url);
			img.addProperty("middle_pic", url);
			img.addProperty("origin_pic", url);
			JsonObject doc = new JsonObject();
			doc.addProperty("qzid", req.p("qzid"));
			doc.addProperty("userid", me);
			doc.add("img_url", img);
			s.insert("quanzi_images", doc);
			JsonObject o = new JsonObject();
			o.addProperty("_id", Store.str(doc, "_id"));
			o.add("img_url", img.deepCopy());
			return o;
		});

		// Publishes a topic in a circle (images = uploaded photo ids joined by ",").
		r.action("commit_message", req -> {
			JsonObject user = req.requireUser();
			String qzid = req.p("qzid");
			if (qzid == null || s.byId("quanzi", qzid) == null) {
				throw new ApiError(10404, "圈子不存在", "no circle " + qzid);
			}
			String title = req.p("title") == null ? "" : req.p("title").trim();
			if (title.isEmpty()) {
				throw new ApiError(10400, "参数错误", "title is required");
			}
			String now = String.valueOf(System.currentTimeMillis());
			JsonObject m = new JsonObject();
			m.addProperty("qzid", qzid);
			m.addProperty("title", title);
			m.addProperty("text", req.p("text") == null ? "" : req.p("text"));
			m.add("images", images(s, req.p("images")));
			m.addProperty("userid", Store.str(user, "_id"));
			m.addProperty("istop", 0);
			m.addProperty("public_time", now);
			m.addProperty("recom_time", now);
			s.insert("quanzi_messages", m);
			JsonObject full = message(s, m);
			JsonObject o = new JsonObject();
			for (String f : new String[] {"_id", "title", "html_text", "images", "public_time", "comment_num", "userinfo"}) {
				o.add(f, full.get(f));
			}
			return o;
		});
	}

	/** A topic as the app reads it (QuanziHuatiMessage). */
	private static JsonObject message(Store s, JsonObject m) {
		JsonObject o;
		synchronized (s) {
			o = m.deepCopy();
		}
		o.remove("minutes_ago");
		o.remove("recom_time");
		JsonObject q = s.byId("quanzi", Store.str(m, "qzid"));
		if (q != null) {
			o.add("quanzi", circle(s, q));
		}
		o.add("userinfo", userinfo(s, Store.str(m, "userid")));
		if (!o.has("images")) {
			o.add("images", new JsonArray());
		}
		o.addProperty("comment_num", s.where("quanzi_comments", "messageid", Store.str(m, "_id")).size());
		if (Store.str(o, "html_text") == null) {
			o.addProperty("html_text", html(Store.str(m, "text"), o.getAsJsonArray("images")));
		}
		return o;
	}

	/** A circle (QuanziNew) with its number of topics. */
	private static JsonObject circle(Store s, JsonObject q) {
		JsonObject o;
		synchronized (s) {
			o = q.deepCopy();
		}
		o.addProperty("message_num", s.where("quanzi_messages", "qzid", Store.str(q, "_id")).size());
		return o;
	}

	/** UserInfo {_id, nickname, image} of a user, or of an unknown id with that id only. */
	private static JsonObject userinfo(Store s, String userid) {
		JsonObject o = new JsonObject();
		o.addProperty("_id", userid);
		JsonObject u = s.byId("users", userid);
		if (u != null) {
			synchronized (s) {
				o.addProperty("nickname", Store.str(u, "nickname"));
				if (u.has("image")) {
					o.add("image", u.get("image").deepCopy());
				}
			}
		}
		return o;
	}

	/** The topic body as the detail screen shows it: the text, then each photo. */
	private static String html(String text, JsonArray images) {
		StringBuilder sb = new StringBuilder("<p>").append(escape(text == null ? "" : text)).append("</p>");
		for (JsonElement e : images) {
			JsonObject img = e.getAsJsonObject().getAsJsonObject("img_url");
			String url = img == null ? null : Store.str(img, "origin_pic");
			if (url != null) {
				sb.append("<p><img src='").append(escape(url)).append("'></p>");
			}
		}
		return sb.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
	}

	/** ImgItemwithId[] of uploaded photos named by ids joined with ","; unknown ids are left out. */
	private static JsonArray images(Store s, String ids) {
		JsonArray a = new JsonArray();
		if (ids == null) {
			return a;
		}
		for (String id : ids.split(",")) {
			JsonObject doc = s.byId("quanzi_images", id.trim());
			if (doc == null) {
				continue;
			}
			JsonObject img = new JsonObject();
			img.addProperty("_id", Store.str(doc, "_id"));
			synchronized (s) {
				img.add("img_url", doc.get("img_url").deepCopy());
			}
			a.add(img);
		}
		return a;
	}

	/** The time of a topic's latest comment, or its publish time. */
	private static String latestActivity(Store s, JsonObject m) {
		long t = longOf(m, "public_time");
		for (JsonObject c : s.where("quanzi_comments", "messageid", Store.str(m, "_id"))) {
			t = Math.max(t, longOf(c, "public_time"));
		}
		return String.valueOf(t);
	}

	private static Comparator<JsonObject> newestFirst(String field) {
		return Comparator.comparingLong((JsonObject o) -> longOf(o, field)).reversed();
	}

	private static JsonObject list(JsonArray items, int allcount) {
		JsonObject o = new JsonObject();
		o.add("list", items);
		o.addProperty("allcount", allcount);
		return o;
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("ok", "1");
		return o;
	}

	private static int intOf(JsonObject o, String field) {
		String v = Store.str(o, field);
		try {
			return v == null ? 0 : Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static long longOf(JsonObject o, String field) {
		String v = Store.str(o, field);
		try {
			return v == null ? 0L : Long.parseLong(v);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}
}
