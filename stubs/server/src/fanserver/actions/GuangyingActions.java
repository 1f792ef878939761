// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fanserver.ApiError;
import fanserver.Req;
import fanserver.Router;
import fanserver.Store;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The photo wall's actions: a star's photo wall (latest, hot, a user's posts, the posts a user praised),
 * one post with its praisers and comments, commenting and replying, praising, publishing (with a
 * photo upload), deleting, and the posters' ranking.
 * <p>
 * Collections (names shared with PersonalActions.WALL_POSTS / WALL_PRAISES):
 * <ul>
 * <li>starlight_wall {_id, userid, starid, text, public_time (ms), images: ImgItemwithId[]}: the
 * posts;</li>
 * <li>starlight_wall_praises {_id, userid, starid, messageid, public_time}: who praised which
 * post;</li>
 * <li>starlight_wall_comments {_id, messageid, starid, userid, text, public_time, recommentid}:
 * comments, a reply naming the comment it answers.</li>
 * </ul>
 * A seed document may give minutes_ago instead of public_time (set at start). Posts are answered
 * with the viewer's isattituded, their praise count (attitude) and their three newest comments.
 * Comments, replies and praises tell the concerned user through NoticeActions.add (origin 0).
 */
public class GuangyingActions {

	static final String POSTS = PersonalActions.WALL_POSTS;
	static final String PRAISES = PersonalActions.WALL_PRAISES;
	static final String COMMENTS = "starlight_wall_comments";

	private static final int PAGE_SIZE = 10;
	private static final long DAY = 24L * 60 * 60 * 1000;

	public static void register(Router r, final Store s) {
		long started = System.currentTimeMillis();
		for (String coll : new String[] {POSTS, PRAISES, COMMENTS}) {
			for (JsonObject o : s.all(coll)) {
				if (Store.str(o, "public_time") == null) {
					o.addProperty("public_time", String.valueOf(started - 60000L * parse(Store.str(o, "minutes_ago"))));
				}
			}
		}

		// The star's posts, newest first (with userid: only that user's posts).
		r.action("star_lightwall_list_v2", req -> {
			String userid = req.p("userid");
			List<JsonObject> posts = new ArrayList<JsonObject>();
			for (JsonObject p : s.where(POSTS, "starid", req.p("starid"))) {
				if (userid == null || userid.isEmpty() || userid.equals(Store.str(p, "userid"))) {
					posts.add(p);
				}
			}
			return wallPage(s, req, posts, false);
		});

		// The star's posts by praise count, then newest first.
		r.action("star_lightwall_list_hot_v2", req -> wallPage(s, req, s.where(POSTS, "starid", req.p("starid")), true));

		// The star's posts that userid praised, the latest praise first.
		r.action("star_lightwall_zan_list_v2", req -> {
			List<JsonObject> praises = new ArrayList<JsonObject>();
			for (JsonObject p : s.where(PRAISES, "userid", req.p("userid"))) {
				if (String.valueOf(req.p("starid")).equals(Store.str(p, "starid"))) {
					praises.add(p);
				}
			}
			praises.sort(Comparator.comparingLong((JsonObject p) -> time(p)).reversed());
			List<JsonObject> posts = new ArrayList<JsonObject>();
			for (JsonObject p : praises) {
				JsonObject post = s.byId(POSTS, Store.str(p, "messageid"));
				if (post != null) {
					posts.add(post);
				}
			}
			return page(s, req, posts);
		});

		// The posters of the star by praises received: all of them ("all"), or those of the
		// last 24 hours ("day").
		r.action("star_lightwall_rank_hot_list", req -> rank(s, req.p("starid"), 0));
		r.action("star_lightwall_rank_latest_list", req -> rank(s, req.p("starid"), System.currentTimeMillis() - DAY));

		// One post as GetUserLightwallSingleResponse.
		r.action("get_user_lightwall_single", req -> post(s, req, req.p("messageid")));

		// {list: GetUserPraiseListItem[]}: who praised the post, the latest first.
		r.action("get_user_praise_list", req -> {
			JsonObject post = post(s, req, req.p("messageid"));
			List<JsonObject> praises = s.where(PRAISES, "messageid", Store.str(post, "_id"));
			praises.sort(Comparator.comparingLong((JsonObject p) -> time(p)).reversed());
			JsonArray list = new JsonArray();
			for (JsonObject p : praises) {
				JsonObject o = new JsonObject();
				o.addProperty("messageid", Store.str(p, "messageid"));
				o.addProperty("public_time", Store.str(p, "public_time"));
				o.add("userinfo", userinfo(s, Store.str(p, "userid")));
				list.add(o);
			}
			JsonObject o = new JsonObject();
			o.add("list", list);
			return o;
		});

		// {list: StarLightWallComment[], allcount, sys_time}: the post's comments, newest first,
		// 10 a page; offset (public_time of the newest held) keeps later pages steady.
		r.action("star_lightwall_comment_list", req -> {
			JsonObject post = post(s, req, req.p("messageid"));
			List<JsonObject> all = comments(s, Store.str(post, "_id"));
			String offset = req.p("offset");
			List<JsonObject> held = new ArrayList<JsonObject>();
			for (JsonObject c : all) {
				if (offset == null || offset.isEmpty() || time(c) <= parse(offset)) {
					held.add(c);
				}
			}
			int page = Math.max(1, req.pInt("page", 1));
			JsonArray list = new JsonArray();
			for (JsonObject c : Store.page(held, (page - 1) * PAGE_SIZE, PAGE_SIZE)) {
				list.add(comment(s, c));
			}
			JsonObject o = new JsonObject();
			o.add("list", list);
			o.addProperty("allcount", all.size());
			o.addProperty("sys_time", String.valueOf(System.currentTimeMillis()));
			return o;
		});

		// A comment on a post, or a reply to one of its comments (recommentid); answers the new
		// comment. Tells the post's author (1) and the replied user (3).
		r.action("star_lightwall_comment", req -> {
			String me = Store.str(req.requireUser(), "_id");
			JsonObject post = s.byId(POSTS, req.p("messageid"));
			if (post == null) {
				throw new ApiError(10404, "照片不存在", "no photo-wall post " + req.p("messageid"));
			}
			String text = req.p("text");
			if (text == null || text.trim().isEmpty()) {
				throw new ApiError(10400, "评论内容不能为空", "text is empty");
			}
			JsonObject c = new JsonObject();
			c.addProperty("messageid", Store.str(post, "_id"));
			c.addProperty("starid", parse(Store.str(post, "starid")));
			c.addProperty("userid", me);
			c.addProperty("text", text);
			c.addProperty("public_time", String.valueOf(System.currentTimeMillis()));
			JsonObject replied = req.p("recommentid") == null ? null : s.byId(COMMENTS, req.p("recommentid"));
			if (replied != null) {
				c.addProperty("recommentid", Store.str(replied, "_id"));
			}
			s.insert(COMMENTS, c);
			int starid = (int) parse(Store.str(post, "starid"));
			String author = Store.str(post, "userid");
			String repliedUser = replied == null ? null : Store.str(replied, "userid");
			if (repliedUser != null) {
				NoticeActions.add(s, repliedUser, me, 3, starid, 0, "message", post(s, repliedUser, post), text);
			}
			if (!author.equals(repliedUser)) {
				NoticeActions.add(s, author, me, 1, starid, 0, "message", post(s, author, post), text);
			}
			return comment(s, c);
		});

		// attitude "1" praises the post (telling its author), "0" takes the praise back.
		r.action("user_praise", req -> {
			String me = Store.str(req.requireUser(), "_id");
			JsonObject post = s.byId(POSTS, req.p("messageid"));
			if (post == null) {
				throw new ApiError(10404, "照片不存在", "no photo-wall post " + req.p("messageid"));
			}
			String id = Store.str(post, "_id");
			boolean praise = "1".equals(req.p("attitude"));
			synchronized (s) {
				JsonObject mine = null;
				for (JsonObject p : s.where(PRAISES, "messageid", id)) {
					if (me.equals(Store.str(p, "userid"))) {
						mine = p;
					}
				}
				if (praise && mine == null) {
					JsonObject p = new JsonObject();
					p.addProperty("userid", me);
					p.addProperty("starid", parse(Store.str(post, "starid")));
					p.addProperty("messageid", id);
					p.addProperty("public_time", String.valueOf(System.currentTimeMillis()));
					s.insert(PRAISES, p);
					String author = Store.str(post, "userid");
					NoticeActions.add(s, author, me, 2, (int) parse(Store.str(post, "starid")), 0, "message",
							post(s, author, post), null);
				} else if (!praise && mine != null) {
					s.remove(PRAISES, Store.str(mine, "_id"));
				}
			}
			return new JsonObject();
		});

		// A new post: text and, as multipart file `image`, a photo; answers it as StarLightWallItem.
		r.action("commit_user_guangying", req -> {
			String me = Store.str(req.requireUser(), "_id");
			String text = req.p("text");
			if (text == null || text.trim().isEmpty()) {
				throw new ApiError(10400, "内容不能为空", "text is empty");
			}
			JsonObject post = new JsonObject();
			post.addProperty("userid", me);
			post.addProperty("starid", req.pInt("starid", 0));
			post.addProperty("text", text);
			post.addProperty("public_time", String.valueOf(System.currentTimeMillis()));
			JsonArray images = new JsonArray();
			byte[] photo = req.file("image");
			if (photo != null && photo.length > 0) {
				images.add(image(s, photo));
			}
			post.add("images", images);
			s.insert(POSTS, post);
			return post(s, me, post);
		});

		// Deletes one's own post with its praises and comments.
		r.action("star_lightwall_delete", req -> {
			String me = Store.str(req.requireUser(), "_id");
			JsonObject post = s.byId(POSTS, req.p("messageid"));
			if (post == null) {
				throw new ApiError(10404, "照片不存在", "no photo-wall post " + req.p("messageid"));
			}
			if (!me.equals(Store.str(post, "userid"))) {
				throw new ApiError(10403, "无权删除", "the post is another user's");
			}
			String id = Store.str(post, "_id");
			synchronized (s) {
				s.remove(POSTS, id);
				for (String coll : new String[] {PRAISES, COMMENTS}) {
					for (JsonObject o : s.where(coll, "messageid", id)) {
						s.remove(coll, Store.str(o, "_id"));
					}
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("ok", "1");
			return o;
		});
	}

	/** {list, sys_time}: a page of posts newest first, or by praise count (hot). */
	private static JsonObject wallPage(Store s, Req req, List<JsonObject> posts, boolean hot) {
		Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject p) -> time(p)).reversed();
		if (hot) {
			Map<String, Integer> praises = new HashMap<String, Integer>();
			for (JsonObject p : posts) {
				praises.put(Store.str(p, "_id"), s.where(PRAISES, "messageid", Store.str(p, "_id")).size());
			}
			posts.sort(Comparator.comparingInt((JsonObject p) -> praises.get(Store.str(p, "_id"))).reversed().thenComparing(newest));
		} else {
			posts.sort(newest);
		}
		return page(s, req, posts);
	}

	/** {list, sys_time}: page `page` (10 a page) of posts no newer than `offset`, in the given order. */
	private static JsonObject page(Store s, Req req, List<JsonObject> posts) {
		String offset = req.p("offset");
		List<JsonObject> held = new ArrayList<JsonObject>();
		for (JsonObject p : posts) {
			if (offset == null || offset.isEmpty() || time(p) <= parse(offset)) {
				held.add(p);
			}
		}
		String viewer = viewer(req);
		int page = Math.max(1, req.pInt("page", 1));
		JsonArray list = new JsonArray();
		for (JsonObject p : Store.page(held, (page - 1) * PAGE_SIZE, PAGE_SIZE)) {
			list.add(post(s, viewer, p));
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		o.addProperty("sys_time", String.valueOf(System.currentTimeMillis()));
		return o;
	}

	/** {list: StarLightWallRankItem[]}: the star's posters by praises received since `since`. */
	private static JsonObject rank(Store s, String starid, long since) {
		Map<String, Integer> received = new HashMap<String, Integer>();
		for (JsonObject post : s.where(POSTS, "starid", starid)) {
			for (JsonObject p : s.where(PRAISES, "messageid", Store.str(post, "_id"))) {
				if (time(p) >= since) {
					received.merge(Store.str(post, "userid"), 1, Integer::sum);
				}
			}
		}
		List<String> users = new ArrayList<String>(received.keySet());
		users.sort(Comparator.comparingInt((String u) -> received.get(u)).reversed().thenComparing(u -> u));
		JsonArray list = new JsonArray();
		for (String u : users) {
			JsonObject info = userinfo(s, u);
			JsonObject o = new JsonObject();
			o.addProperty("_id", u);
			o.add("nickname", info.get("nickname"));
			o.add("image", info.get("image"));
			o.addProperty("care_num", s.where("user_follows", "userid", u).size());
			o.addProperty("fans_num", s.where("user_follows", "followid", u).size());
			o.addProperty("bezan_num", received.get(u));
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}

	/** The post `messageid` as the requesting user sees it, or ApiError 10404. */
	private static JsonObject post(Store s, Req req, String messageid) throws ApiError {
		JsonObject post = s.byId(POSTS, messageid);
		if (post == null) {
			throw new ApiError(10404, "照片不存在", "no photo-wall post " + messageid);
		}
		return post(s, viewer(req), post);
	}

	/**
	 * A post as StarLightWallItem / GetUserLightwallSingleResponse read it: with its author,
	 * praise count, whether `viewer` praised it, and its three newest comments with their count.
	 */
	static JsonObject post(Store s, String viewer, JsonObject post) {
		String id = Store.str(post, "_id");
		JsonObject o = new JsonObject();
		o.addProperty("_id", id);
		o.addProperty("public_time", Store.str(post, "public_time"));
		o.addProperty("text", Store.str(post, "text"));
		JsonElement images = post.get("images");
		o.add("images", images == null ? new JsonArray() : images.deepCopy());
		o.add("userinfo", userinfo(s, Store.str(post, "userid")));
		List<JsonObject> praises = s.where(PRAISES, "messageid", id);
		int isattituded = 0;
		for (JsonObject p : praises) {
			if (viewer != null && viewer.equals(Store.str(p, "userid"))) {
				isattituded = 1;
			}
		}
		o.addProperty("attitude", praises.size());
		o.addProperty("isattituded", isattituded);
		List<JsonObject> comments = comments(s, id);
		JsonArray list = new JsonArray();
		for (JsonObject c : Store.page(comments, 0, 3)) {
			JsonObject uc = new JsonObject();
			uc.add("userinfo", userinfo(s, Store.str(c, "userid")));
			uc.addProperty("text", Store.str(c, "text"));
			JsonObject recomment = recomment(s, c);
			if (recomment != null) {
				uc.add("recomment", recomment);
			}
			list.add(uc);
		}
		JsonObject commentList = new JsonObject();
		commentList.add("list", list);
		commentList.addProperty("allcount", String.valueOf(comments.size()));
		o.add("comments", commentList);
		return o;
	}

	/** The comments of a post, newest first. */
	private static List<JsonObject> comments(Store s, String messageid) {
		List<JsonObject> comments = s.where(COMMENTS, "messageid", messageid);
		comments.sort(Comparator.comparingLong((JsonObject c) -> time(c)).reversed());
		return comments;
	}

	/** A comment as StarLightWallComment reads it. */
	private static JsonObject comment(Store s, JsonObject c) {
		JsonObject o = new JsonObject();
		o.addProperty("_id", Store.str(c, "_id"));
		o.addProperty("public_time", Store.str(c, "public_time"));
		o.addProperty("text", Store.str(c, "text"));
		o.add("userinfo", userinfo(s, Store.str(c, "userid")));
		JsonObject recomment = recomment(s, c);
		if (recomment != null) {
			o.add("recomment", recomment);
		}
		return o;
	}

	/** {userinfo} of the comment a reply answers, or null. */
	private static JsonObject recomment(Store s, JsonObject c) {
		JsonObject replied = s.byId(COMMENTS, Store.str(c, "recommentid"));
		if (replied == null) {
			return null;
		}
		JsonObject o = new JsonObject();
		o.add("userinfo", userinfo(s, Store.str(replied, "userid")));
		return o;
	}

	/** An uploaded photo as ImgItemwithId: its URL in all three sizes, and its size when readable. */
	private static JsonObject image(Store s, byte[] photo) {
		String url = s.saveUpload(photo);
		JsonObject img = new JsonObject();
		img.addProperty("_id", s.newId());
		JsonObject urls = new JsonObject();
		urls.addProperty("thumbnail_pic", url);
		urls.addProperty("middle_pic", url);
		urls.addProperty("origin_pic", url);
		img.add("img_url", urls);
		try {
			BufferedImage b = ImageIO.read(new ByteArrayInputStream(photo));
			if (b != null) {
				JsonObject wh = new JsonObject();
				wh.addProperty("width", b.getWidth());
				wh.addProperty("height", b.getHeight());
				JsonObject size = new JsonObject();
				size.add("thumbnail_pic", wh);
				size.add("middle_pic", wh.deepCopy());
				size.add("origin_pic", wh.deepCopy());
				img.add("size", size);
			}
		} catch (Exception e) {
			// an unreadable image keeps no size; the app falls back to its default height
		}
		return img;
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

	private static String viewer(Req req) {
		JsonObject user = req.user();
		return user == null ? null : Store.str(user, "_id");
	}

	private static long time(JsonObject o) {
		return parse(Store.str(o, "public_time"));
	}

	private static long parse(String number) {
		try {
			return number == null ? 0 : Long.parseLong(number.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
