// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fanserver.ApiError;
import fanserver.Req;
import fanserver.Router;
import fanserver.Store;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The star edit center's actions: fans write news items for a star as its editors.
 * Collections: edit_news {_id, starid, authorid, title, text, source, type, news_time,
 * public_time, update_time, images: ImgItemwithId[], status (0 under review, 1 published,
 * 2 blocked, 3 to rewrite), return_text} — the star's news items, each written by an editor;
 * edit_editors {_id, starid, userid, score} — an editor's score for a star (title and rank come
 * from it); edit_news_types {name, value} — the news categories; edit_news_photos {_id, starid,
 * userid, type, url} — photos uploaded for news items. Times are epoch milliseconds as strings.
 */
public class EditCenterActions {

	private static final int PAGE_SIZE = 10;

	/** The date format of the writer's date field (StringUtil.longToDateFormater15). */
	private static final String NEWS_DATE_FORMAT = "yyyy年MM月dd日 HH:mm";

	public static void register(Router r, final Store s) {
		// My editor profile for a star: title level, score and rank.
		r.action("star_plan_edit_profile", req -> {
			JsonObject user = editor(s, req);
			String userid = Store.str(user, "_id");
			String starid = req.p("starid");
			JsonObject o = new JsonObject();
			o.addProperty("_id", userid);
			o.addProperty("nickname", Store.str(user, "nickname"));
			synchronized (s) {
				if (user.get("image") != null) {
					o.add("image", user.get("image").deepCopy());
				}
			}
			int score = 0;
			int rank = 0;
			List<JsonObject> editors = ranking(s, starid);
			for (int i = 0; i < editors.size(); i++) {
				if (userid.equals(Store.str(editors.get(i), "userid"))) {
					score = (int) num(Store.str(editors.get(i), "score"));
					rank = i + 1;
				}
			}
			o.addProperty("title", title(score));
			o.addProperty("score", score);
			o.addProperty("rank", rank);
			return o;
		});

		// My items for a star by review state: type 0 under review, 1 published, 2 failed
		// (blocked or to rewrite); newest first, with the count of the type.
		r.action("star_plan_edit_list", req -> {
			String userid = Store.str(editor(s, req), "_id");
			int type = req.pInt("type", 0);
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject n : s.where("edit_news", "starid", req.p("starid"))) {
				int status = (int) num(Store.str(n, "status"));
				boolean ofType = type == 0 ? status == 0 : type == 1 ? status == 1 : status == 2 || status == 3;
				if (userid.equals(Store.str(n, "authorid")) && ofType) {
					mine.add(n);
				}
			}
			mine.sort(newestFirst("public_time"));
			JsonArray list = new JsonArray();
			synchronized (s) {
				for (JsonObject n : page(mine, req)) {
					JsonObject o = new JsonObject();
					for (String field : new String[] {"_id", "status", "news_time", "title", "return_text"}) {
						if (n.get(field) != null) {
							o.add(field, n.get(field).deepCopy());
						}
					}
					list.add(o);
				}
			}
			JsonObject o = new JsonObject();
			o.add("list", list);
			o.addProperty("allcount", mine.size());
			return o;
		});

		// The editors of a star by score, 10 a page.
		r.action("star_plan_edit_rank_list", req -> {
			List<JsonObject> editors = ranking(s, req.p("starid"));
			int from = (Math.max(1, req.pInt("page", 1)) - 1) * PAGE_SIZE;
			JsonArray list = new JsonArray();
			List<JsonObject> shown = Store.page(editors, from, PAGE_SIZE);
			for (int i = 0; i < shown.size(); i++) {
				JsonObject e = shown.get(i);
				JsonObject user = s.byId("users", Store.str(e, "userid"));
				if (user == null) {
					continue;
				}
				int score = (int) num(Store.str(e, "score"));
				JsonObject o = new JsonObject();
				o.addProperty("_id", Store.str(user, "_id"));
				o.addProperty("rank", from + i + 1);
				o.addProperty("nickname", Store.str(user, "nickname"));
				synchronized (s) {
					if (user.get("image") != null) {
						o.add("image", user.get("image").deepCopy());
					}
				}
				o.addProperty("title", title(score));
				o.addProperty("score", score);
				list.add(o);
			}
			JsonObject o = new JsonObject();
			o.add("list", list);
			return o;
		});

		// The star's news items an editor may pick, newest first, count a page.
		r.action("star_plan_edit_news_list", req -> {
			req.requireUser();
			List<JsonObject> news = s.where("edit_news", "starid", req.p("starid"));
			news.sort(newestFirst("news_time"));
			int count = req.pInt("count", PAGE_SIZE);
			if (count <= 0) {
				count = PAGE_SIZE;
			}
			int from = (Math.max(1, req.pInt("page", 1)) - 1) * count;
			JsonArray list = new JsonArray();
			synchronized (s) {
				for (JsonObject n : Store.page(news, from, count)) {
					JsonObject o = n.deepCopy();
					o.remove("authorid");
					o.remove("type");
					o.remove("return_text");
					list.add(o);
				}
			}
			JsonObject o = new JsonObject();
			o.add("list", list);
			o.addProperty("sys_time", String.valueOf(System.currentTimeMillis()));
			return o;
		});

		// The news categories.
		r.action("star_plan_edit_news_classification_list", req -> {
			JsonArray list = new JsonArray();
			synchronized (s) {
				for (JsonObject t : s.all("edit_news_types")) {
					JsonObject o = new JsonObject();
					o.addProperty("name", Store.str(t, "name"));
					o.addProperty("value", Store.str(t, "value"));
					list.add(o);
				}
			}
			JsonObject o = new JsonObject();
			o.add("list", list);
			return o;
		});

		// A photo for a news item (multipart, file field img): kept and served back.
		r.action("edit_center_image_upload", req -> {
			String userid = Store.str(req.requireUser(), "_id");
			byte[] data = req.file("img");
			if (data == null || data.length == 0) {
				throw new ApiError(10400, "没有图片", "multipart file field img is missing");
			}
			String url = s.saveUpload(data);
			JsonObject photo = new JsonObject();
			photo.addProperty("starid", req.p("starid"));
			photo.addProperty("userid", userid);
			photo.addProperty("type", req.p("type"));
			photo.addProperty("url", url);
			s.insert("edit_news_photos", photo);
			JsonObject o = new JsonObject();
			o.addProperty("_id", Store.str(photo, "_id"));
			o.add("img_url", imgItem(url));
			return o;
		});

		// A news item written by the editor: stored under review, shown at once in the star's
		// news list and in the editor's items. images is "photoId||url" joined with commas.
		r.action("update_admin_news", req -> {
			String userid = Store.str(req.requireUser(), "_id");
			for (String field : new String[] {"starid", "title", "text", "images"}) {
				String v = req.p(field);
				if (v == null || v.trim().isEmpty()) {
					throw new ApiError(10400, "参数错误", field + " is required");
				}
			}
			JsonArray images = new JsonArray();
			for (String image : req.p("images").split(",")) {
				if (image.isEmpty()) {
					continue;
				}
				int bar = image.indexOf("||");
				JsonObject img = new JsonObject();
				img.addProperty("_id", bar < 0 ? image : image.substring(0, bar));
				img.add("img_url", imgItem(bar < 0 ? "" : image.substring(bar + 2)));
				images.add(img);
			}
			long now = System.currentTimeMillis();
			long publicTime = num(req.p("public_time"));
			if (publicTime == 0) {
				publicTime = now;
			}
			long newsTime = publicTime;
			if (req.p("date") != null) {
				try {
					newsTime = new SimpleDateFormat(NEWS_DATE_FORMAT).parse(req.p("date")).getTime();
				} catch (ParseException e) {
					newsTime = publicTime;
				}
			}
			JsonObject n = new JsonObject();
			n.addProperty("starid", (int) num(req.p("starid")));
			n.addProperty("authorid", userid);
			n.addProperty("title", req.p("title"));
			n.addProperty("text", req.p("text"));
			n.addProperty("source", req.p("source") == null ? "" : req.p("source"));
			n.addProperty("type", req.p("type") == null ? "" : req.p("type"));
			n.addProperty("news_time", String.valueOf(newsTime));
			n.addProperty("public_time", String.valueOf(publicTime));
			n.addProperty("update_time", String.valueOf(now));
			n.add("images", images);
			n.addProperty("status", 0);
			n.addProperty("return_text", "");
			s.insert("edit_news", n);
			JsonObject o = new JsonObject();
			o.addProperty("ok", "1");
			return o;
		});

		// One news item of the edit center (the preview of the news screen, from 10001..10004).
		// Registered here unless another part already serves it.
		if (r.actionHandler("star_plan_edit_news_single") == null) {
			r.action("star_plan_edit_news_single", req -> {
				JsonObject n = s.byId("edit_news", req.p("newsid"));
				if (n == null) {
					throw new ApiError(10096, "没有结果", "no edit center news " + req.p("newsid"));
				}
				JsonObject o = new JsonObject();
				JsonObject author = s.byId("users", Store.str(n, "authorid"));
				synchronized (s) {
					for (String field : new String[] {"_id", "title", "text", "images", "public_time"}) {
						if (n.get(field) != null) {
							o.add(field, n.get(field).deepCopy());
						}
					}
					if (author != null) {
						o.addProperty("author_name", Store.str(author, "nickname"));
						JsonObject collector = new JsonObject();
						collector.addProperty("_id", Store.str(author, "_id"));
						collector.addProperty("nickname", Store.str(author, "nickname"));
						if (author.get("image") != null) {
							collector.add("image", author.get("image").deepCopy());
						}
						o.add("collector", collector);
					}
				}
				return o;
			});
		}
	}

	/** The user whose editor data is asked for: the userid parameter's, else the session's. */
	private static JsonObject editor(Store s, Req req) throws ApiError {
		JsonObject me = req.requireUser();
		String userid = req.p("userid");
		if (userid == null || userid.isEmpty() || userid.equals(Store.str(me, "_id"))) {
			return me;
		}
		JsonObject user = s.byId("users", userid);
		if (user == null) {
			throw new ApiError(10096, "没有结果", "no user " + userid);
		}
		return user;
	}

	/** The editors of a star, highest score first (ties by user id). */
	private static List<JsonObject> ranking(Store s, String starid) {
		List<JsonObject> editors = s.where("edit_editors", "starid", starid);
		editors.sort(Comparator.comparingLong((JsonObject e) -> -num(Store.str(e, "score")))
				.thenComparing(e -> String.valueOf(Store.str(e, "userid"))));
		return editors;
	}

	/** The title level of a score: 1 below 500, 2 below 2000, 3 below 6000, else 4. */
	private static int title(int score) {
		return score < 500 ? 1 : score < 2000 ? 2 : score < 6000 ? 3 : 4;
	}

	private static JsonObject imgItem(String url) {
		JsonObject img = new JsonObject();
		img.addProperty("origin_pic", url);
		img.addProperty("middle_pic", url);
		img.addProperty("thumbnail_pic", url);
		return img;
	}

	private static Comparator<JsonObject> newestFirst(String field) {
		return Comparator.comparingLong((JsonObject o) -> -num(Store.str(o, field)));
	}

	/** The page asked for by page (1 = first), 10 a page. */
	private static List<JsonObject> page(List<JsonObject> list, Req req) {
		return Store.page(list, (Math.max(1, req.pInt("page", 1)) - 1) * PAGE_SIZE, PAGE_SIZE);
	}

	private static long num(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
