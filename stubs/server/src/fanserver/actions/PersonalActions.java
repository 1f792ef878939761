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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The personal part's actions: a user's info and detailed profile, its edit (nickname check,
 * avatar and cover uploads, tags, experiences), following other users, the followed stars with
 * their weibo, and the static tag, location and idol lists of the profile editor.
 * Collections: user_profiles {_id (= user id), sex ("1"/"2"), birthday (ms since 1970, as text),
 * location_first, location_second (values of the location list), sign, favorite_star,
 * background_img, tags (array of strings)}; user_follows {_id, userid, followid} (userid follows
 * followid, in follow order); experiences {_id, userid, action, year, month, day};
 * locations {name, value, cities:[{name, value}]} (provinces in order, the first "无");
 * tags {tag}. The users documents keep nickname and image.
 */
public class PersonalActions {

	/** The nickname is used by another user (set_userinfo_detail). */
	public static final int ERROR_NICKNAME_TAKEN = 10117;
	/** Nothing to act on (unknown experience, following oneself). */
	public static final int ERROR_NO_RESULT = 10110;

	public static void register(Router r, final Store s) {
		// The user as the personal tab and the fan wall show it; bi_follow is the viewer's relation.
		r.action("get_userinfo", req -> {
			JsonObject user = userOf(s, req.p("userid"), req);
			JsonObject o = new JsonObject();
			String userid = Store.str(user, "_id");
			synchronized (s) {
				o.addProperty("_id", userid);
				o.addProperty("nickname", Store.str(user, "nickname"));
				if (user.has("image")) {
					o.add("image", user.get("image").deepCopy());
				}
				o.addProperty("fromopen", user.has("fromopen") ? user.get("fromopen").getAsInt() : 0);
				o.addProperty("sina_uid", nz(Store.str(user, "sina_uid")));
				o.addProperty("sina_nickname", nz(Store.str(user, "sina_nickname")));
				o.addProperty("qq_openid", nz(Store.str(user, "qq_openid")));
				o.addProperty("qq_nickname", nz(Store.str(user, "qq_nickname")));
			}
			o.addProperty("care_num", s.where("user_follows", "userid", userid).size());
			o.addProperty("fans_num", s.where("user_follows", "followid", userid).size());
			o.addProperty("bi_follow", biFollow(s, req.user(), userid));
			o.addProperty("isfirst", s.where("follows", "userid", userid).isEmpty() ? 1 : 0);
			o.add("follow", wallCounts(s, userid, req.p("starid")));
			return o;
		});

		r.action("get_userinfo_detail", req -> {
			JsonObject user = userOf(s, req.p("userid"), req);
			String userid = Store.str(user, "_id");
			JsonObject p = profile(s, userid);
			JsonObject o = new JsonObject();
			synchronized (s) {
				o.addProperty("_id", userid);
				o.addProperty("nickname", Store.str(user, "nickname"));
				if (user.has("image")) {
					o.add("image", user.get("image").deepCopy());
				}
				o.addProperty("favorite_star", nz(Store.str(p, "favorite_star")));
				o.addProperty("sex", toInt(Store.str(p, "sex")));
				o.addProperty("birthday", nz(Store.str(p, "birthday")));
				o.addProperty("location_first", toInt(Store.str(p, "location_first")));
				o.addProperty("location_second", toInt(Store.str(p, "location_second")));
				o.addProperty("location_str", locationStr(s, Store.str(p, "location_first"), Store.str(p, "location_second")));
				o.addProperty("sign", nz(Store.str(p, "sign")));
				o.addProperty("background_img", nz(Store.str(p, "background_img")));
			}
			o.addProperty("care_num", s.where("user_follows", "userid", userid).size());
			o.addProperty("fans_num", s.where("user_follows", "followid", userid).size());
			o.addProperty("bi_follow", biFollow(s, req.user(), userid));
			return o;
		});

		// Changes the fields sent; an absent (or empty nickname) field stays as it is.
		r.action("set_userinfo_detail", req -> {
			JsonObject user = req.requireUser();
			String userid = Store.str(user, "_id");
			String nickname = req.p("nickname");
			String birthday = req.p("birthday");
			Long birthdayMs = null;
			if (birthday != null && !birthday.trim().isEmpty()) {
				try {
					birthdayMs = new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(birthday.trim()).getTime();
				} catch (ParseException e) {
					throw new ApiError(10013, "生日格式错误", "birthday is not yyyy-M-d: " + birthday);
				}
			}
			synchronized (s) {
				if (nickname != null && !nickname.trim().isEmpty()) {
					for (JsonObject other : s.where("users", "nickname", nickname.trim())) {
						if (!userid.equals(Store.str(other, "_id"))) {
							throw new ApiError(ERROR_NICKNAME_TAKEN, "昵称已被使用", "nickname taken: " + nickname);
						}
					}
					user.addProperty("nickname", nickname.trim());
				}
				JsonObject p = profile(s, userid);
				String sex = req.p("sex");
				if ("1".equals(sex) || "2".equals(sex)) {
					p.addProperty("sex", sex);
				}
				if (birthdayMs != null) {
					p.addProperty("birthday", String.valueOf(birthdayMs));
				}
				for (String field : new String[] {"favorite_star", "location_first", "location_second", "sign"}) {
					String value = req.p(field);
					if (value != null) {
						p.addProperty(field, value);
					}
				}
			}
			return ok();
		});

		r.action("get_user_tag_list", req -> {
			String userid = Store.str(userOf(s, req.p("userid"), req), "_id");
			JsonObject o = new JsonObject();
			synchronized (s) {
				JsonObject p = profile(s, userid);
				o.add("list", p.has("tags") ? p.get("tags").deepCopy() : new JsonArray());
			}
			return o;
		});

		// tag: the user's tags joined by ","; empty clears them.
		r.action("set_user_tag", req -> {
			String userid = Store.str(req.requireUser(), "_id");
			JsonArray tags = new JsonArray();
			String tag = req.p("tag");
			if (tag != null) {
				for (String t : tag.split(",")) {
					t = t.trim();
					if (!t.isEmpty() && !tags.contains(new JsonPrimitive(t))) {
						tags.add(t);
					}
				}
			}
			synchronized (s) {
				profile(s, userid).add("tags", tags);
			}
			return ok();
		});

		r.action("get_user_experience_list", req -> {
			String userid = Store.str(userOf(s, req.p("userid"), req), "_id");
			JsonArray list = new JsonArray();
			for (JsonObject e : s.where("experiences", "userid", userid)) {
				JsonObject item = e.deepCopy();
				item.remove("userid");
				list.add(item);
			}
			JsonObject o = new JsonObject();
			o.add("list", list);
			return o;
		});

		// Adds an experience, or changes the user's experience expid.
		r.action("add_user_experience", req -> {
			String userid = Store.str(req.requireUser(), "_id");
			String action = req.p("action");
			String year = req.p("year");
			if (action == null || action.trim().isEmpty() || year == null || year.trim().isEmpty()) {
				throw new ApiError(10013, "参数错误", "action and year are required");
			}
			synchronized (s) {
				JsonObject e = s.byId("experiences", req.p("expid"));
				if (e == null || !userid.equals(Store.str(e, "userid"))) {
					e = new JsonObject();
					e.addProperty("userid", userid);
				}
				e.addProperty("action", action);
				e.addProperty("year", year);
				setOrRemove(e, "month", req.p("month"));
				setOrRemove(e, "day", req.p("day"));
				s.insert("experiences", e);
			}
			return ok();
		});

		r.action("remove_user_experience", req -> {
			String userid = Store.str(req.requireUser(), "_id");
			String expid = req.p("expid");
			synchronized (s) {
				JsonObject e = s.byId("experiences", expid);
				if (e == null || !userid.equals(Store.str(e, "userid"))) {
					throw new ApiError(ERROR_NO_RESULT, "经历不存在", "no experience " + expid + " of this user");
				}
				s.remove("experiences", expid);
			}
			return ok();
		});

		// ok "1": the nickname is free (or the user's own), "0": another user has it.
		r.action("checknickname", req -> {
			String nickname = req.p("nickname");
			JsonObject me = req.user();
			boolean free = nickname != null && !nickname.trim().isEmpty();
			if (free) {
				for (JsonObject other : s.where("users", "nickname", nickname.trim())) {
					if (me == null || !Store.str(me, "_id").equals(Store.str(other, "_id"))) {
						free = false;
					}
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("ok", free ? "1" : "0");
			return o;
		});

		// The new avatar (multipart field image) becomes the user's image.
		r.action("updatedata", req -> {
			JsonObject user = req.requireUser();
			String url = s.saveUpload(upload(req));
			JsonObject image = new JsonObject();
			image.addProperty("origin_pic", url);
			image.addProperty("middle_pic", url);
			image.addProperty("thumbnail_pic", url);
			synchronized (s) {
				user.add("image", image);
			}
			JsonObject o = ok();
			o.add("image", image.deepCopy());
			return o;
		});

		// The new cover (multipart field image) becomes the profile's background_img.
		r.action("update_user_background", req -> {
			String userid = Store.str(req.requireUser(), "_id");
			String url = s.saveUpload(upload(req));
			synchronized (s) {
				profile(s, userid).addProperty("background_img", url);
			}
			JsonObject o = ok();
			o.addProperty("background_img", url);
			return o;
		});

		r.action("user_follow", req -> {
			String me = Store.str(req.requireUser(), "_id");
			String userid = req.p("userid");
			if (userid == null || s.byId("users", userid) == null || userid.equals(me)) {
				throw new ApiError(ERROR_NO_RESULT, "关注失败", "cannot follow user " + userid);
			}
			synchronized (s) {
				if (followDoc(s, me, userid) == null) {
					JsonObject f = new JsonObject();
					f.addProperty("userid", me);
					f.addProperty("followid", userid);
					s.insert("user_follows", f);
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("bi_follow", biFollow(s, req.user(), userid));
			return o;
		});

		r.action("user_unfollow", req -> {
			String me = Store.str(req.requireUser(), "_id");
			String userid = req.p("userid");
			synchronized (s) {
				JsonObject f = followDoc(s, me, userid);
				if (f != null) {
					s.remove("user_follows", Store.str(f, "_id"));
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("bi_follow", biFollow(s, req.user(), userid));
			return o;
		});

		// The stars the user follows, as the settings' notify chooser lists them.
		r.action("get_user_follow_with_weibo", req -> {
			String userid = Store.str(req.requireUser(), "_id");
			JsonArray list = new JsonArray();
			for (JsonElement e : CoreActions.followList(s, userid)) {
				JsonObject star = e.getAsJsonObject().getAsJsonObject("starinfo");
				JsonObject item = new JsonObject();
				item.addProperty("starid", star.get("sid").getAsInt());
				item.addProperty("name", Store.str(star, "name"));
				item.addProperty("team_starid", 0);
				list.add(item);
			}
			JsonObject o = new JsonObject();
			o.add("list", list);
			return o;
		});

		r.path("static.mobile.fanapp.example", "/userdetail/tags\\.json", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject t : s.all("tags")) {
				JsonObject item = new JsonObject();
				item.addProperty("tag", Store.str(t, "tag"));
				// tagOn 1 = not chosen (the app marks the user's own tags 0 itself)
				item.addProperty("tagOn", 1);
				list.add(item);
			}
			JsonObject o = new JsonObject();
			o.addProperty("allcount", list.size());
			o.add("list", list);
			return o;
		});

		r.path("static.mobile.fanapp.example", "/userdetail/location\\.json", req -> {
			JsonArray first = new JsonArray();
			JsonArray second = new JsonArray();
			for (JsonObject province : s.all("locations")) {
				JsonObject p = new JsonObject();
				p.addProperty("name", Store.str(province, "name"));
				p.addProperty("value", Store.str(province, "value"));
				first.add(p);
				JsonObject cities = new JsonObject();
				cities.add("list", province.has("cities") ? province.get("cities").deepCopy() : new JsonArray());
				cities.addProperty("value", Store.str(province, "value"));
				second.add(cities);
			}
			JsonObject o = new JsonObject();
			o.add("first", first);
			o.add("second", second);
			return o;
		});

		// The idols one may name as favourite: every star, with its sid also as starid.
		r.path("static.mobile.fanapp.example", "/userdetail/starlist\\.json", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject star : s.all("stars")) {
				JsonObject item = star.deepCopy();
				item.add("starid", star.get("sid"));
				list.add(item);
			}
			JsonObject o = new JsonObject();
			o.add("list", list);
			return o;
		});
	}

	/** The users document named by userid, or the logged-in user when userid is absent. */
	private static JsonObject userOf(Store s, String userid, Req req) throws ApiError {
		if (userid == null || userid.isEmpty() || userid.equals("null")) {
			return req.requireUser();
		}
		JsonObject user = s.byId("users", userid);
		if (user == null) {
			throw new ApiError(ERROR_NO_RESULT, "用户不存在", "no user " + userid);
		}
		return user;
	}

	/** The profile document of a user, made when it is missing. */
	private static JsonObject profile(Store s, String userid) {
		synchronized (s) {
			JsonObject p = s.byId("user_profiles", userid);
			if (p == null) {
				p = new JsonObject();
				p.addProperty("_id", userid);
				s.insert("user_profiles", p);
			}
			return p;
		}
	}

	/** The follow of user me to user other, or null. */
	private static JsonObject followDoc(Store s, String me, String other) {
		for (JsonObject f : s.where("user_follows", "userid", me)) {
			if (other != null && other.equals(Store.str(f, "followid"))) {
				return f;
			}
		}
		return null;
	}

	/** 0: the viewer does not follow the user (or there is no viewer), 1: follows, 2: both follow. */
	static int biFollow(Store s, JsonObject viewer, String userid) {
		if (viewer == null) {
			return 0;
		}
		String me = Store.str(viewer, "_id");
		if (followDoc(s, me, userid) == null) {
			return 0;
		}
		return followDoc(s, userid, me) == null ? 1 : 2;
	}

	/**
	 * The user's photo-wall counts (for one star when starid is given): posts, posts liked, likes
	 * received. Posts are the wall collection's documents of the user, likes its praises.
	 */
	private static JsonObject wallCounts(Store s, String userid, String starid) {
		int posts = 0;
		int received = 0;
		for (JsonObject post : s.where(WALL_POSTS, "userid", userid)) {
			if (starid == null || starid.equals(Store.str(post, "starid"))) {
				posts++;
				received += s.where(WALL_PRAISES, "messageid", Store.str(post, "_id")).size();
			}
		}
		int liked = 0;
		for (JsonObject praise : s.where(WALL_PRAISES, "userid", userid)) {
			if (starid == null || starid.equals(Store.str(praise, "starid"))) {
				liked++;
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("guangying_num", posts);
		o.addProperty("zan_num", liked);
		o.addProperty("bezan_num", received);
		return o;
	}

	/** Collections of the photo wall: posts {_id, userid, starid, ...}, praises {userid, starid, messageid}. */
	static final String WALL_POSTS = "starlight_wall";
	static final String WALL_PRAISES = "starlight_wall_praises";

	/** "省 市", the province alone when the city has its name, "无" when none is set. */
	private static String locationStr(Store s, String first, String second) {
		if (first == null || first.isEmpty() || first.equals("0")) {
			return "无";
		}
		for (JsonObject province : s.where("locations", "value", first)) {
			String name = Store.str(province, "name");
			if (province.has("cities")) {
				for (JsonElement c : province.getAsJsonArray("cities")) {
					JsonObject city = c.getAsJsonObject();
					if (second != null && second.equals(Store.str(city, "value"))) {
						String cityName = Store.str(city, "name");
						return cityName == null || cityName.equals(name) ? name : name + " " + cityName;
					}
				}
			}
			return name;
		}
		return "无";
	}

	private static byte[] upload(Req req) throws ApiError {
		byte[] data = req.file("image");
		if (data == null || data.length == 0) {
			throw new ApiError(10013, "上传失败", "no file in field image");
		}
		return data;
	}

	private static void setOrRemove(JsonObject o, String field, String value) {
		if (value == null || value.isEmpty()) {
			o.remove(field);
		} else {
			o.addProperty(field, value);
		}
	}

	private static int toInt(String text) {
		try {
			return text == null ? 0 : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String nz(String text) {
		return text == null ? "" : text;
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("ok", "1");
		return o;
	}
}
