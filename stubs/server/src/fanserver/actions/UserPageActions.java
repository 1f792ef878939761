// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fanserver.Req;
import fanserver.Router;
import fanserver.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user pages' actions: the users a user follows and the users following a user (the follows and fans
 * tabs of the user pages). They read PersonalActions' user_follows {_id, userid, followid}
 * (userid follows followid, in follow order); following and unfollowing are PersonalActions'
 * user_follow / user_unfollow, the fan-wall lists, praise and delete GuangyingActions'.
 */
public class UserPageActions {

	private static final int PAGE_SIZE = 10;

	public static void register(Router r, final Store s) {
		// {list: UserFollowListItem[]}: the users `userid` follows, the latest followed first.
		r.action("user_follow_list", req -> userList(s, req, "userid", "followid"));

		// {list: UserFansListItem[]}: the users following `userid`, the latest first.
		r.action("user_fans_list", req -> userList(s, req, "followid", "userid"));
	}

	/**
	 * Page `page` (10 a page, 1 first) of the users on the `other` side of the follows whose
	 * `side` is `userid` (none for an unknown user), newest follow first, each with its relation
	 * to the logged-in user.
	 */
	private static JsonObject userList(Store s, Req req, String side, String other) {
		List<JsonObject> follows = s.where("user_follows", side, req.p("userid"));
		Collections.reverse(follows);
		List<String> ids = new ArrayList<String>();
		for (JsonObject f : follows) {
			String id = Store.str(f, other);
			if (id != null && s.byId("users", id) != null) {
				ids.add(id);
			}
		}
		int page = Math.max(1, req.pInt("page", 1));
		JsonArray list = new JsonArray();
		for (String id : Store.page(ids, (page - 1) * PAGE_SIZE, PAGE_SIZE)) {
			list.add(item(s, req.user(), id));
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}

	/** A user as UserFollowListItem / UserFansListItem read it. */
	private static JsonObject item(Store s, JsonObject viewer, String id) {
		JsonObject user = s.byId("users", id);
		JsonObject o = new JsonObject();
		o.addProperty("_id", id);
		synchronized (s) {
			String nickname = Store.str(user, "nickname");
			o.addProperty("nickname", nickname == null || nickname.isEmpty() ? Store.str(user, "username") : nickname);
			JsonElement image = user.get("image");
			if (image != null && image.isJsonObject()) {
				o.add("image", image.deepCopy());
			}
		}
		o.addProperty("care_num", s.where("user_follows", "userid", id).size());
		o.addProperty("fans_num", s.where("user_follows", "followid", id).size());
		o.addProperty("bi_follow", PersonalActions.biFollow(s, viewer, id));
		o.add("follow", wallCounts(s, id));
		return o;
	}

	/** The user's fan-wall counts over all stars: posts, posts praised, praises received. */
	private static JsonObject wallCounts(Store s, String userid) {
		int received = 0;
		List<JsonObject> posts = s.where(PersonalActions.WALL_POSTS, "userid", userid);
		for (JsonObject post : posts) {
			received += s.where(PersonalActions.WALL_PRAISES, "messageid", Store.str(post, "_id")).size();
		}
		JsonObject o = new JsonObject();
		o.addProperty("guangying_num", posts.size());
		o.addProperty("zan_num", s.where(PersonalActions.WALL_PRAISES, "userid", userid).size());
		o.addProperty("bezan_num", received);
		return o;
	}
}
