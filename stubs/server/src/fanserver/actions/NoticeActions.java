// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fanserver.ApiError;
import fanserver.Req;
import fanserver.Router;
import fanserver.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices: the interactive notices of a user (1 comment on my post, 2 praise of my
 * post, 3 reply to my comment) and the system notices.
 * <p>
 * Collections: notices {_id, userid (who is told), from (who did it), type, starid, origin (0
 * photo-wall post, 1 news, 2 star photo, 3 star video), public_time (ms), text (the comment of
 * types 1 and 3), and the concerned item as the app's beans read it: message
 * (GetUserLightwallSingleResponse, origin 0), message_news, message_image, message_video};
 * notice_reads {_id: userid|type, time} (the user has seen the notices of that type up to time);
 * system_notices {_id, title, text, public_time (ms), userid (absent: for every user)}.
 * Other parts add a notice with {@link #add}.
 */
public class NoticeActions {

	private static final int PAGE_SIZE = 10;

	public static void register(Router r, final Store s) {

		// {list, sys_time, unread}: the user's notices of `type`, newest first, 10 a page; `offset`
		// (public_time of the newest held) keeps later pages steady. unread = those newer than the
		// user last fetched the first page of the type; that fetch marks them seen.
		r.action("notification_list_interactive", req -> {
			String me = Store.str(req.requireUser(), "_id");
			int type = req.pInt("type", 0);
			if (type < 1 || type > 3) {
				throw new ApiError(10400, "参数错误", "type must be 1, 2 or 3");
			}
			int page = Math.max(1, req.pInt("page", 1));
			String offset = req.p("offset");
			long limit = offset == null || offset.isEmpty() ? Long.MAX_VALUE : parse(offset);
			JsonArray list = new JsonArray();
			int unread = 0;
			synchronized (s) {
				JsonObject read = s.byId("notice_reads", me + "|" + type);
				long seen = read == null ? 0 : parse(Store.str(read, "time"));
				List<JsonObject> mine = new ArrayList<JsonObject>();
				long newest = seen;
				for (JsonObject n : s.where("notices", "userid", me)) {
					if (!String.valueOf(type).equals(Store.str(n, "type"))) {
						continue;
					}
					long time = parse(Store.str(n, "public_time"));
					if (time > seen) {
						unread++;
					}
					newest = Math.max(newest, time);
					if (time <= limit) {
						mine.add(n);
					}
				}
				mine.sort((a, b) -> Long.compare(parse(Store.str(b, "public_time")), parse(Store.str(a, "public_time"))));
				for (JsonObject n : Store.page(mine, (page - 1) * PAGE_SIZE, PAGE_SIZE)) {
					list.add(view(s, n, seen));
				}
				if (page == 1 && limit == Long.MAX_VALUE) {
					JsonObject mark = new JsonObject();
					mark.addProperty("_id", me + "|" + type);
					mark.addProperty("time", String.valueOf(newest));
					s.insert("notice_reads", mark);
				}
			}
			JsonObject o = new JsonObject();
			o.add("list", list);
			o.addProperty("sys_time", String.valueOf(System.currentTimeMillis()));
			o.addProperty("unread", unread);
			return o;
		});

		// {list, sys_time}: the system notices for every user and for this one, newest first.
		r.action("notification_list_system", req -> {
			JsonObject user = req.user();
			String me = user == null ? null : Store.str(user, "_id");
			int page = Math.max(1, req.pInt("page", 1));
			String offset = req.p("offset");
			long limit = offset == null || offset.isEmpty() ? Long.MAX_VALUE : parse(offset);
			List<JsonObject> notices = new ArrayList<JsonObject>();
			synchronized (s) {
				for (JsonObject n : s.all("system_notices")) {
					String to = Store.str(n, "userid");
					if ((to == null || to.equals(me)) && parse(Store.str(n, "public_time")) <= limit) {
						notices.add(n);
					}
				}
			}
			notices.sort((a, b) -> Long.compare(parse(Store.str(b, "public_time")), parse(Store.str(a, "public_time"))));
			JsonArray list = new JsonArray();
			for (JsonObject n : Store.page(notices, (page - 1) * PAGE_SIZE, PAGE_SIZE)) {
				JsonObject o = new JsonObject();
				o.addProperty("_id", Store.str(n, "_id"));
				o.addProperty("title", Store.str(n, "title"));
				o.addProperty("text", Store.str(n, "text"));
				o.addProperty("public_time", Store.str(n, "public_time"));
				list.add(o);
			}
			JsonObject o = new JsonObject();
			o.add("list", list);
			o.addProperty("sys_time", String.valueOf(System.currentTimeMillis()));
			return o;
		});
	}

	/**
	 * Tells user `to` that user `from` did something of `type` (1 comment, 2 praise, 3 reply) on
	 * the item `item` of the star `starid`; `field` names the item (message, message_news,
	 * message_image or message_video, matching origin 0..3), `text` is the comment of types 1 and
	 * 3. Nothing is stored when a user acts on his own item. Returns the notice or null.
	 */
	public static JsonObject add(Store s, String to, String from, int type, int starid, int origin, String field,
			JsonObject item, String text) {
		if (to == null || to.equals(from)) {
			return null;
		}
		JsonObject n = new JsonObject();
		n.addProperty("userid", to);
		n.addProperty("from", from);
		n.addProperty("type", type);
		n.addProperty("starid", starid);
		n.addProperty("origin", origin);
		n.addProperty("public_time", String.valueOf(System.currentTimeMillis()));
		if (text != null) {
			n.addProperty("text", text);
		}
		if (field != null && item != null) {
			n.add(field, item.deepCopy());
		}
		return s.insert("notices", n);
	}

	/** A notice as NotificationListInteractivewithType reads it. */
	private static JsonObject view(Store s, JsonObject n, long seen) {
		String time = Store.str(n, "public_time");
		int type = Integer.parseInt(Store.str(n, "type"));
		JsonObject o = new JsonObject();
		o.addProperty("_id", Store.str(n, "_id"));
		o.addProperty("type", type);
		o.addProperty("starid", parse(Store.str(n, "starid")));
		o.addProperty("origin", parse(Store.str(n, "origin")));
		o.addProperty("public_time", time);
		o.addProperty("msgstate", parse(time) > seen ? "0" : "1");
		List<JsonObject> stars = s.where("stars", "sid", Store.str(n, "starid"));
		if (!stars.isEmpty()) {
			o.add("starinfo", stars.get(0).deepCopy());
		}
		for (String field : new String[] {"message", "message_news", "message_image", "message_video"}) {
			JsonElement item = n.get(field);
			if (item != null && item.isJsonObject()) {
				o.add(field, item.deepCopy());
			}
		}
		JsonObject actor = userinfo(s, Store.str(n, "from"));
		if (type == 2) {
			JsonObject attitude = new JsonObject();
			JsonElement message = n.get("message");
			if (message != null && message.isJsonObject()) {
				attitude.addProperty("messageid", Store.str(message.getAsJsonObject(), "_id"));
			}
			attitude.addProperty("public_time", time);
			attitude.add("userinfo", actor);
			o.add("attitude", attitude);
		} else {
			JsonObject comment = new JsonObject();
			comment.addProperty("_id", Store.str(n, "_id"));
			comment.addProperty("public_time", time);
			comment.addProperty("text", Store.str(n, "text"));
			comment.add("userinfo", actor);
			if (type == 3) {
				JsonObject recomment = new JsonObject();
				recomment.add("userinfo", userinfo(s, Store.str(n, "userid")));
				comment.add("recomment", recomment);
			}
			o.add("comment", comment);
		}
		return o;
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

	private static long parse(String number) {
		try {
			return number == null ? 0 : Long.parseLong(number.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
