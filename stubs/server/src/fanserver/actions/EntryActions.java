// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fanserver.ApiError;
import fanserver.Raw;
import fanserver.Req;
import fanserver.Router;
import fanserver.Store;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The entry part's actions (landing page, registration): the TV stations, the lives on now and
 * coming up, the avatar given at registration, the web authorization page of the linked social
 * accounts, and the registration checks that user_register (CoreActions) runs through
 * {@link #applyRegisterExtras}.
 * Collections: tv_stations {QuanziTv fields, in order}, lite_lives {NotificationLiteLiveNext
 * fields; isliving 1 = on now, 0 = coming, 2 = over}, social_accounts {platform ("sina_weibo" or
 * "qq"), uid, screen_name}, social_tokens {token, platform, uid} (issued by the authorization page).
 */
public class EntryActions {

	/** Host of the web authorization (OAuthWebView's authorize and callback URLs). */
	public static final String OAUTH_HOST = "oauth.fanapp.example";
	public static final String OAUTH_CALLBACK = "http://" + OAUTH_HOST + "/callback";

	/** The social account named by a token is already linked to another user. */
	public static final int ERROR_SOCIAL_ACCOUNT_BOUND = 10116;
	/** The nickname is used by another user. */
	public static final int ERROR_NICKNAME_TAKEN = 10012;

	private static final int PAGE_SIZE = 10;

	public static void register(Router r, final Store s) {
		// TV stations, 10 a page (page 1 = first). Shared with the home page and the found tab.
		if (r.actionHandler("quanzi_get_tv_list") == null) {
			r.action("quanzi_get_tv_list", req -> {
				List<JsonObject> all = s.all("tv_stations");
				int page = Math.max(1, req.pInt("page", 1));
				JsonObject o = new JsonObject();
				o.add("list", toArray(Store.page(all, (page - 1) * PAGE_SIZE, PAGE_SIZE)));
				o.addProperty("version", 1);
				o.addProperty("channelId", "");
				o.addProperty("allcount", all.size());
				return o;
			});
		}

		// Lives on now first, then the coming ones by start time; lives that are over are left out.
		r.action("notification_lite_live_list", req -> {
			List<JsonObject> lives = new ArrayList<JsonObject>();
			for (JsonObject live : s.all("lite_lives")) {
				if (live.has("isliving") && live.get("isliving").getAsInt() == 2) {
					continue;
				}
				lives.add(live);
			}
			lives.sort(Comparator
					.comparingInt((JsonObject live) -> live.has("isliving") && live.get("isliving").getAsInt() == 1 ? 0 : 1)
					.thenComparingLong(live -> parseLong(Store.str(live, "xbegintime"))));
			JsonObject o = new JsonObject();
			o.add("list", toArray(Store.page(lives, 0, PAGE_SIZE)));
			return o;
		});

		// The avatar chosen at registration: kept as an upload and made the user's image.
		r.action("user_register_image", req -> {
			JsonObject user = req.requireUser();
			byte[] data = req.file("image");
			if (data == null || data.length == 0) {
				throw new ApiError(10013, "上传失败", "no file in field image");
			}
			String url = s.saveUpload(data);
			JsonObject image = new JsonObject();
			image.addProperty("origin_pic", url);
			image.addProperty("middle_pic", url);
			image.addProperty("thumbnail_pic", url);
			synchronized (s) {
				user.add("image", image);
			}
			JsonObject o = new JsonObject();
			o.add("image", image.deepCopy());
			return o;
		});

		// The web authorization page: one link per account of the platform named by client_id;
		// following a link issues a token and lands on the callback URL with it.
		r.path(OAUTH_HOST, "/authorize", req -> {
			String platform = req.p("client_id");
			String redirect = req.p("redirect_uri");
			if (redirect == null || redirect.isEmpty()) {
				redirect = OAUTH_CALLBACK;
			}
			StringBuilder html = new StringBuilder();
			html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>授权</title></head><body>");
			html.append("<h3>选择要授权的账号</h3><ul>");
			for (JsonObject account : s.where("social_accounts", "platform", platform)) {
				JsonObject token = new JsonObject();
				token.addProperty("token", s.sessions().randomHex(16));
				token.addProperty("platform", platform);
				token.addProperty("uid", Store.str(account, "uid"));
				s.insert("social_tokens", token);
				String link = redirect + (redirect.contains("?") ? "&" : "?") + "access_token="
						+ Store.str(token, "token") + "&uid=" + enc(Store.str(account, "uid"));
				html.append("<li><a href=\"").append(link.replace("&", "&amp;")).append("\">")
						.append(Store.str(account, "screen_name")).append("</a></li>");
			}
			html.append("</ul></body></html>");
			return new Raw(html.toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
		});
	}

	/**
	 * Checks of user_register before the user is stored: the nickname must be free, and each
	 * linked social account (sina_token, qq_token) must be linked to no other user; the accounts
	 * are then linked to the new user (sina_uid, qq_openid).
	 */
	public static void applyRegisterExtras(Req req, Store s, JsonObject user) throws ApiError {
		String nickname = req.p("nickname");
		if (nickname != null && !nickname.isEmpty() && !s.where("users", "nickname", nickname).isEmpty()) {
			throw new ApiError(ERROR_NICKNAME_TAKEN, "昵称已被使用", "nickname taken: " + nickname);
		}
		link(req, s, user, "sina_token", "sina_weibo", "sina_uid");
		link(req, s, user, "qq_token", "qq", "qq_openid");
	}

	private static void link(Req req, Store s, JsonObject user, String param, String platform, String userField)
			throws ApiError {
		String token = req.p(param);
		if (token == null || token.isEmpty()) {
			return;
		}
		List<JsonObject> tokens = s.where("social_tokens", "token", token);
		if (tokens.isEmpty() || !platform.equals(Store.str(tokens.get(0), "platform"))) {
			throw new ApiError(10115, "授权已失效", "unknown " + param);
		}
		String uid = Store.str(tokens.get(0), "uid");
		if (!s.where("users", userField, uid).isEmpty()) {
			throw new ApiError(ERROR_SOCIAL_ACCOUNT_BOUND, "该账号已绑定过其他用户",
					platform + " account " + uid + " is linked to another user");
		}
		user.addProperty(userField, uid);
	}

	private static long parseLong(String text) {
		try {
			return Long.parseLong(text);
		} catch (RuntimeException e) {
			return Long.MAX_VALUE;
		}
	}

	private static String enc(String text) {
		return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
	}

	private static JsonArray toArray(List<JsonObject> docs) {
		JsonArray a = new JsonArray();
		for (JsonElement e : docs) {
			a.add(e);
		}
		return a;
	}
}
