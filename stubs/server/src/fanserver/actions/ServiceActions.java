// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fanserver.ApiError;
import fanserver.Router;
import fanserver.Store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The background services' actions: the live list the "your star is live" poller
 * filters by its follows, a single star's data for the live notification, and the count of new
 * photo-text items of a live event.
 * Collections read: plans {_id, starid, xbegintime (ms), action, isliving, ...} (the stars' plan
 * items, as HomeActions keeps them), stars (StarInfoListItem fields), starlive_tuwen {_id, starid,
 * xcid (the live plan's _id), author_id, author_name, content, author_img, img[], pubtime (ms)}.
 */
public class ServiceActions {

	public static void register(Router r, final Store s) {
		// Live now (isliving 1) and upcoming plan items of every star, soonest first.
		r.action("notification_get_live_list", req -> {
			long now = System.currentTimeMillis();
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (JsonObject plan : s.all("plans")) {
				boolean living = "1".equals(Store.str(plan, "isliving"));
				if (!living && num(plan, "xbegintime") < now) {
					continue;
				}
				JsonObject o = new JsonObject();
				o.addProperty("_id", Store.str(plan, "_id"));
				o.addProperty("starid", (int) num(plan, "starid"));
				JsonObject star = starBySid(s, Store.str(plan, "starid"));
				o.addProperty("star_name", star == null ? "" : Store.str(star, "name"));
				o.addProperty("action", Store.str(plan, "action"));
				o.addProperty("xbegintime", Store.str(plan, "xbegintime"));
				o.addProperty("isliving", living ? 1 : 0);
				items.add(o);
			}
			items.sort(Comparator.comparingLong((JsonObject o) -> num(o, "xbegintime")));
			JsonArray list = new JsonArray();
			for (JsonObject o : items) {
				list.add(o);
			}
			JsonObject o = new JsonObject();
			o.add("list", list);
			return o;
		});

		r.action("star_info_single", req -> {
			JsonObject star = starBySid(s, req.p("starid"));
			if (star == null) {
				throw new ApiError(10096, "没有结果", "no star " + req.p("starid"));
			}
			JsonObject o = new JsonObject();
			for (String field : new String[] {"sid", "_id", "name", "screen_name", "gif_img", "dongtai_img", "logo_img", "full_img", "area_type"}) {
				if (star.has(field)) {
					o.add(field, star.get(field).deepCopy());
				}
			}
			return o;
		});

		// Photo-text items of live xcid published after timestamp (all of them without one).
		r.action("starlive_tuwen_news_count", req -> {
			String xcid = req.p("xcid");
			long after = req.p("timestamp") == null ? Long.MIN_VALUE : parse(req.p("timestamp"));
			int count = 0;
			for (JsonObject item : s.where("starlive_tuwen", "xcid", xcid)) {
				if (num(item, "pubtime") > after) {
					count++;
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("count", count);
			o.addProperty("starid", req.pInt("starid", 0));
			o.addProperty("xcid", xcid);
			return o;
		});
	}

	private static JsonObject starBySid(Store s, String sid) {
		List<JsonObject> stars = s.where("stars", "sid", sid == null ? null : sid.trim());
		return stars.isEmpty() ? null : stars.get(0);
	}

	private static long num(JsonObject o, String field) {
		return parse(Store.str(o, field));
	}

	/** A decimal number, 0 when absent or not a number. */
	private static long parse(String v) {
		try {
			return v == null ? 0 : Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
