// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fanserver.ApiError;
import fanserver.Handler;
import fanserver.Raw;
import fanserver.Req;
import fanserver.Router;
import fanserver.Store;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The entry-flow actions of the backend stand-in (salt, login, user name check, register, star
 * list, followed stars), the version file, placeholder images and uploaded files.
 * Collections: users {_id, username, nickname, password_md5 (md5 hex of the plain password),
 * image:{origin_pic, middle_pic, thumbnail_pic}, fromopen, sina_uid, qq_openid, ...},
 * stars {StarInfoListItem fields}, follows {_id, userid, sid} in follow order, new_version
 * {version, channelId, url, md5} (the version file: its first document).
 */
public class CoreActions {

	/** A 64 x 64 light grey PNG: the answer for an upload that is not there. */
	public static final byte[] PLACEHOLDER_PNG = solidPng(64, 64, 0xDD, 0xDD, 0xDD);

	public static void register(Router r, final Store s) {
		r.action("get_verification", req -> {
			JsonObject o = new JsonObject();
			o.addProperty("salt", s.sessions().issueSalt());
			return o;
		});

		r.action("user_login", req -> {
			String username = req.p("username");
			String password = req.p("password");
			JsonObject user = userByName(s, username);
			String salt = null;
			if (user != null && password != null) {
				String stored = Store.str(user, "password_md5");
				for (String open : s.sessions().openSalts()) {
					if (stored != null && md5(open + stored).equalsIgnoreCase(password.trim())) {
						salt = open;
						break;
					}
				}
			}
			if (salt == null) {
				throw new ApiError(10114, "登录失败", "用户名或密码错误");
			}
			s.sessions().useSalt(salt);
			return loggedIn(req, s, user);
		});

		r.action("user_register", req -> {
			String username = req.p("username");
			String password = req.p("password");
			if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
				throw new ApiError(10013, "注册失败", "username and password are required");
			}
			JsonObject user;
			synchronized (s) {
				if (userByName(s, username) != null) {
					throw new ApiError(10011, "用户名已被使用", "username taken: " + username);
				}
				user = new JsonObject();
				user.addProperty("username", username);
				String nickname = req.p("nickname");
				user.addProperty("nickname", nickname == null || nickname.isEmpty() ? username : nickname);
				user.addProperty("password_md5", password.trim().toLowerCase());
				if (req.p("sex") != null) {
					user.addProperty("sex", req.p("sex"));
				}
				JsonObject image = new JsonObject();
				image.addProperty("origin_pic", "http://img.fanapp.example/user/default_origin.jpg");
				image.addProperty("middle_pic", "http://img.fanapp.example/user/default_middle.jpg");
				image.addProperty("thumbnail_pic", "http://img.fanapp.example/user/default_thumbnail.jpg");
				user.add("image", image);
				user.addProperty("fromopen", 0);
				user.addProperty("sina_uid", "");
				user.addProperty("qq_openid", "");
				EntryActions.applyRegisterExtras(req, s, user);
				s.insert("users", user);
			}
			return loggedIn(req, s, user);
		});

		r.action("check_username", req -> {
			String username = req.p("username");
			JsonObject o = new JsonObject();
			o.addProperty("ok", username != null && !username.isEmpty() && userByName(s, username) == null ? "1" : "0");
			return o;
		});

		Handler ok = req -> {
			JsonObject o = new JsonObject();
			o.addProperty("ok", "1");
			return o;
		};
		r.action("get_test_url", ok);
		r.action("get_test_url2", ok);

		Handler starList = req -> {
			JsonObject o = new JsonObject();
			o.add("list", toArray(s.all("stars")));
			return o;
		};
		r.action("star_info_list", starList);
		r.action("star_info_list_test", starList);
		r.path("static.mobile.fanapp.example", "/userdetail/starlist\\.json", starList);

		r.action("get_user_follow", req -> {
			String userid = req.p("userid");
			if (userid == null || userid.isEmpty() || userid.equals("null")) {
				userid = Store.str(req.requireUser(), "_id");
			}
			JsonObject o = new JsonObject();
			o.add("list", followList(s, userid));
			return o;
		});

		r.action("set_user_follow", req -> {
			String userid = Store.str(req.requireUser(), "_id");
			Set<String> sids = new LinkedHashSet<String>();
			String starids = req.p("starids");
			if (starids != null) {
				for (String sid : starids.split(",")) {
					sid = sid.trim();
					if (!sid.isEmpty() && !s.where("stars", "sid", sid).isEmpty()) {
						sids.add(sid);
					}
				}
			}
			synchronized (s) {
				for (JsonObject f : s.where("follows", "userid", userid)) {
					s.remove("follows", Store.str(f, "_id"));
				}
				for (String sid : sids) {
					JsonObject f = new JsonObject();
					f.addProperty("userid", userid);
					f.addProperty("sid", Integer.parseInt(sid));
					s.insert("follows", f);
				}
			}
			JsonObject o = new JsonObject();
			o.add("list", followList(s, userid));
			return o;
		});

		r.path("static.mobile.fanapp.example", "/tv_station/yd_controller\\.json", req -> {
			// The first new_version document. The seed's version 1 (the installed code) and
			// channel list without the app's channel: the app computes no new version.
			JsonObject version = s.all("new_version").get(0);
			synchronized (s) {
				return version.deepCopy();
			}
		});

		Handler placeholder = req -> new Raw(imagePng(req.path()), "image/png");
		r.path(null, "(?i).*\\.(png|jpe?g|gif|webp|bmp)", placeholder);
		r.path("img.fanapp.example", ".*", placeholder);
		r.path("img.fanapp.example", "/upload/[0-9a-zA-Z]+\\.jpg", req -> {
			String name = req.path().substring("/upload/".length());
			byte[] data = s.upload(name.substring(0, name.length() - ".jpg".length()));
			if (data == null) {
				return new Raw(PLACEHOLDER_PNG, "image/png");
			}
			boolean png = data.length > 4 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
			return new Raw(data, png ? "image/png" : "image/jpeg");
		});
	}

	/** The users document with this user name, or null. */
	public static JsonObject userByName(Store s, String username) {
		if (username == null) {
			return null;
		}
		List<JsonObject> found = s.where("users", "username", username);
		return found.isEmpty() ? null : found.get(0);
	}

	/** A copy of a users document without its password, as other users may see it. */
	public static JsonObject publicUser(JsonObject user) {
		JsonObject o = user.deepCopy();
		o.remove("password_md5");
		return o;
	}

	/** The answer of a login: the user with isfirst and a new ticket t, plus a PHPSESSID cookie. */
	private static JsonObject loggedIn(Req req, Store s, JsonObject user) {
		JsonObject o;
		synchronized (s) {
			o = publicUser(user);
		}
		String userid = Store.str(user, "_id");
		o.addProperty("isfirst", s.where("follows", "userid", userid).isEmpty() ? 1 : 0);
		if (!o.has("fromopen")) {
			o.addProperty("fromopen", 0);
		}
		o.addProperty("t", req.login(user));
		return o;
	}

	/** The stars a user follows as UserFollow beans {type:0, starinfo}, in follow order. */
	public static JsonArray followList(Store s, String userid) {
		JsonArray list = new JsonArray();
		for (JsonObject f : s.where("follows", "userid", userid)) {
			List<JsonObject> stars = s.where("stars", "sid", Store.str(f, "sid"));
			if (stars.isEmpty()) {
				continue;
			}
			JsonObject item = new JsonObject();
			item.addProperty("type", 0);
			item.add("starinfo", stars.get(0));
			list.add(item);
		}
		return list;
	}

	private static JsonArray toArray(List<JsonObject> docs) {
		JsonArray a = new JsonArray();
		for (JsonElement e : docs) {
			a.add(e);
		}
		return a;
	}

	/** Lower-case hex MD5 of the UTF-8 bytes, as the app's MD5Utils computes it. */
	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The image served at a path: a 64 x 64 PNG of one colour worked out from the path (hue from
	 * its hash, saturation 0.55 and brightness 0.8), so different addresses look different and
	 * none looks like the app's light grey loading placeholder.
	 */
	static byte[] imagePng(String path) {
		int rgb = Color.HSBtoRGB((path.hashCode() & 0x7fffffff) % 360 / 360f, 0.55f, 0.8f);
		return solidPng(64, 64, (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
	}

	/** A PNG of one colour (8-bit RGB). */
	static byte[] solidPng(int width, int height, int red, int green, int blue) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < height; y++) {
				raw.write(0);
				for (int x = 0; x < width; x++) {
					raw.write(red);
					raw.write(green);
					raw.write(blue);
				}
			}
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				d.write(raw.toByteArray());
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteBuffer ihdr = ByteBuffer.allocate(13);
			ihdr.putInt(width).putInt(height).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
			chunk(png, "IHDR", ihdr.array());
			chunk(png, "IDAT", z.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
