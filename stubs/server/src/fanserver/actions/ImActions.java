// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fanserver.ApiError;
import fanserver.Req;
import fanserver.Router;
import fanserver.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM server of the backend stand-in: the token actions the app calls (get_usertoken,
 * refresh_user on the GET_RONG_YUN_TOKEN host) and the server side of the Rong IM stand-in
 * (stubs/sdk io.rong.imlib.RongIMClient): POST http://im.fanapp.example/rong/&lt;op&gt; with the
 * IM token, carrying private messages between users and messages of chat rooms.
 * <p>
 * Collections: im_tokens {_id: token, userid}; im_users {_id: userid, name, portrait} (the IM
 * profile, written by get_usertoken and refresh_user); im_messages {_id, seq, type (PRIVATE or
 * CHATROOM), sender, target (user id or room id), objectName, content, sentTime (ms)};
 * im_members {_id: room|userid, room, userid, since, cursor} (chat-room members: messages up to
 * since are the history given on joining, cursor the last one delivered); im_cursors {_id:
 * userid, seq} (the last private message delivered by poll); im_reads {_id: userid|other, seq}
 * (the last private message from other the user has read).
 */
public class ImActions {

	private static final String HOST = "im.fanapp.example";
	private static final String PRIVATE = "PRIVATE";
	private static final String CHATROOM = "CHATROOM";
	private static final int TOKEN_INCORRECT = 31004;
	private static final int NOT_IN_CHATROOM = 23406;
	private static final int MAX_WAIT_SECONDS = 25;

	private final java.util.Map<String, String> connections = new java.util.concurrent.ConcurrentHashMap<String, String>();
	private final java.util.concurrent.atomic.AtomicLong connectionCount = new java.util.concurrent.atomic.AtomicLong();

	private final Store s;
	/** Raised and notified on every new message, so waiting polls wake up. */
	private final Object signal = new Object();
	private long version;

	private ImActions(Store s) {
		this.s = s;
	}

	public static void register(Router r, final Store s) {
		final ImActions im = new ImActions(s);

		// {status:200, data:token, userid}: the user's IM token, a new one with refresh=1.
		r.action("get_usertoken", req -> {
			JsonObject user = req.requireUser();
			String userId = Store.str(user, "_id");
			String token = null;
			synchronized (s) {
				List<JsonObject> tokens = s.where("im_tokens", "userid", userId);
				if ("1".equals(req.p("refresh"))) {
					for (JsonObject t : tokens) {
						s.remove("im_tokens", Store.str(t, "_id"));
					}
				} else if (!tokens.isEmpty()) {
					token = Store.str(tokens.get(0), "_id");
				}
				if (token == null) {
					token = s.sessions().randomHex(24);
					JsonObject t = new JsonObject();
					t.addProperty("_id", token);
					t.addProperty("userid", userId);
					s.insert("im_tokens", t);
				}
				im.saveProfile(user);
			}
			JsonObject o = new JsonObject();
			o.addProperty("status", 200);
			o.addProperty("data", token);
			o.addProperty("userid", userId);
			return o;
		});

		// {status:200}: the user's IM profile (name, portrait) taken again from the user.
		r.action("refresh_user", req -> {
			JsonObject user = req.requireUser();
			synchronized (s) {
				im.saveProfile(user);
			}
			JsonObject o = new JsonObject();
			o.addProperty("status", 200);
			o.addProperty("userid", Store.str(user, "_id"));
			return o;
		});

		r.path(HOST, "/rong/connect", req -> {
			String me = im.tokenUser(req);
			JsonObject o = new JsonObject();
			o.add("user", im.requireProfile(me));
			if ("1".equals(req.p("start"))) {
				o.addProperty("conn", im.newConnection(me));
			}
			return o;
		});

		r.path(HOST, "/rong/poll", req -> {
			String me = im.tokenUser(req);
			int wait = Math.max(0, Math.min(MAX_WAIT_SECONDS, req.pInt("wait", 0)));
			JsonObject o = new JsonObject();
			o.add("list", im.poll(me, req.p("conn"), wait * 1000L));
			return o;
		});

		r.path(HOST, "/rong/send", req -> {
			String me = im.tokenUser(req);
			String type = im.type(req);
			String target = req.p("targetId");
			if (target == null || target.isEmpty()) {
				throw new ApiError(10400, "参数错误", "targetId is required");
			}
			JsonObject content;
			try {
				content = JsonParser.parseString(req.p("content")).getAsJsonObject();
			} catch (RuntimeException e) {
				throw new ApiError(10400, "参数错误", "content must be a JSON object");
			}
			JsonObject m = new JsonObject();
			synchronized (s) {
				if (PRIVATE.equals(type)) {
					if (im.profile(target) == null) {
						throw new ApiError(10404, "用户不存在", "no user " + target);
					}
				} else if (s.byId("im_members", target + "|" + me) == null) {
					throw new ApiError(NOT_IN_CHATROOM, "不在聊天室中", "not in chat room " + target);
				}
				m.addProperty("seq", im.maxSeq() + 1);
				m.addProperty("type", type);
				m.addProperty("sender", me);
				m.addProperty("target", target);
				String objectName = req.p("objectName");
				m.addProperty("objectName", objectName == null ? "RC:TxtMsg" : objectName);
				m.add("content", content);
				m.addProperty("sentTime", System.currentTimeMillis());
				s.insert("im_messages", m);
			}
			im.wake();
			JsonObject o = new JsonObject();
			o.addProperty("id", m.get("seq").getAsLong());
			o.addProperty("sentTime", m.get("sentTime").getAsLong());
			return o;
		});

		// The room's last `count` messages are given to the member by poll, then its new ones.
		r.path(HOST, "/rong/join_chatroom", req -> {
			String me = im.tokenUser(req);
			String room = req.p("targetId");
			if (room == null || room.isEmpty()) {
				throw new ApiError(10400, "参数错误", "targetId is required");
			}
			int count = req.pInt("count", 0);
			synchronized (s) {
				List<JsonObject> history = im.conversation(me, CHATROOM, room);
				long since = im.maxSeq();
				long cursor = since;
				if (count > 0 && !history.isEmpty()) {
					int first = Math.max(0, history.size() - count);
					cursor = seq(history.get(first)) - 1;
				}
				JsonObject member = new JsonObject();
				member.addProperty("_id", room + "|" + me);
				member.addProperty("room", room);
				member.addProperty("userid", me);
				member.addProperty("since", since);
				member.addProperty("cursor", cursor);
				s.insert("im_members", member);
			}
			im.wake();
			return new JsonObject();
		});

		r.path(HOST, "/rong/quit_chatroom", req -> {
			String me = im.tokenUser(req);
			s.remove("im_members", req.p("targetId") + "|" + me);
			return new JsonObject();
		});

		r.path(HOST, "/rong/user", req -> {
			im.tokenUser(req);
			JsonObject o = new JsonObject();
			o.add("user", im.requireProfile(req.p("userId")));
			return o;
		});

		// The user's private conversations, latest first.
		r.path(HOST, "/rong/conversations", req -> {
			String me = im.tokenUser(req);
			JsonArray list = new JsonArray();
			synchronized (s) {
				Map<String, JsonObject> latest = new LinkedHashMap<String, JsonObject>();
				for (JsonObject m : s.all("im_messages")) {
					if (!PRIVATE.equals(Store.str(m, "type"))) {
						continue;
					}
					String sender = Store.str(m, "sender");
					String target = Store.str(m, "target");
					String other = me.equals(sender) ? target : me.equals(target) ? sender : null;
					if (other != null) {
						latest.remove(other);
						latest.put(other, m);
					}
				}
				List<String> others = new ArrayList<String>(latest.keySet());
				Collections.reverse(others);
				for (String other : others) {
					JsonObject m = latest.get(other);
					JsonObject c = new JsonObject();
					c.addProperty("type", PRIVATE);
					c.addProperty("targetId", other);
					c.addProperty("title", im.name(other));
					c.addProperty("unread", im.unread(me, other));
					c.addProperty("sentTime", m.get("sentTime").getAsLong());
					c.addProperty("senderUserId", Store.str(m, "sender"));
					c.addProperty("senderUserName", im.name(Store.str(m, "sender")));
					c.addProperty("objectName", Store.str(m, "objectName"));
					c.add("content", m.get("content"));
					list.add(c);
				}
			}
			JsonObject o = new JsonObject();
			o.add("list", list);
			return o;
		});

		// The latest `count` messages of a conversation, newest first.
		r.path(HOST, "/rong/history", req -> {
			String me = im.tokenUser(req);
			String type = im.type(req);
			int count = req.pInt("count", 10);
			JsonArray list = new JsonArray();
			synchronized (s) {
				List<JsonObject> messages = im.conversation(me, type, req.p("targetId"));
				for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) {
					list.add(im.view(messages.get(i), me));
				}
			}
			JsonObject o = new JsonObject();
			o.add("list", list);
			return o;
		});

		r.path(HOST, "/rong/clear_unread", req -> {
			String me = im.tokenUser(req);
			String type = im.type(req);
			String other = req.p("targetId");
			if (PRIVATE.equals(type) && other != null) {
				synchronized (s) {
					List<JsonObject> messages = im.conversation(me, PRIVATE, other);
					if (!messages.isEmpty()) {
						JsonObject read = new JsonObject();
						read.addProperty("_id", me + "|" + other);
						read.addProperty("seq", seq(messages.get(messages.size() - 1)));
						s.insert("im_reads", read);
					}
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("ok", "1");
			return o;
		});
	}

	/** The user id the request's IM token names, or ApiError 31004. */
	private String tokenUser(Req req) throws ApiError {
		JsonObject t = s.byId("im_tokens", req.p("token"));
		String userId = Store.str(t, "userid");
		if (userId == null) {
			throw new ApiError(TOKEN_INCORRECT, "token incorrect", "unknown IM token");
		}
		return userId;
	}

	private String type(Req req) throws ApiError {
		String type = req.p("type");
		if (!PRIVATE.equals(type) && !CHATROOM.equals(type)) {
			throw new ApiError(10400, "参数错误", "type must be PRIVATE or CHATROOM");
		}
		return type;
	}

	/** Keeps the user's IM profile: the nickname (or user name) and the middle avatar. */
	private void saveProfile(JsonObject user) {
		JsonObject p = new JsonObject();
		p.addProperty("_id", Store.str(user, "_id"));
		p.addProperty("name", nickname(user));
		p.addProperty("portrait", avatar(user));
		s.insert("im_users", p);
	}

	/** {userId, name, portraitUri} of a user: the IM profile, else the user itself; null when unknown. */
	private JsonObject profile(String userId) {
		JsonObject p = s.byId("im_users", userId);
		String name;
		String portrait;
		if (p != null) {
			name = Store.str(p, "name");
			portrait = Store.str(p, "portrait");
		} else {
			JsonObject user = s.byId("users", userId);
			if (user == null) {
				return null;
			}
			name = nickname(user);
			portrait = avatar(user);
		}
		JsonObject o = new JsonObject();
		o.addProperty("userId", userId);
		o.addProperty("name", name);
		o.addProperty("portraitUri", portrait);
		return o;
	}

	private JsonObject requireProfile(String userId) throws ApiError {
		JsonObject p = profile(userId);
		if (p == null) {
			throw new ApiError(10404, "用户不存在", "no user " + userId);
		}
		return p;
	}

	private String name(String userId) {
		JsonObject p = profile(userId);
		return p == null ? null : Store.str(p, "name");
	}

	private static String nickname(JsonObject user) {
		String nickname = Store.str(user, "nickname");
		return nickname == null || nickname.isEmpty() ? Store.str(user, "username") : nickname;
	}

	private static String avatar(JsonObject user) {
		JsonElement image = user.get("image");
		if (image == null || !image.isJsonObject()) {
			return null;
		}
		String middle = Store.str(image.getAsJsonObject(), "middle_pic");
		return middle != null ? middle : Store.str(image.getAsJsonObject(), "thumbnail_pic");
	}

	private static long seq(JsonObject m) {
		return m.get("seq").getAsLong();
	}

	private long maxSeq() {
		long max = 0;
		for (JsonObject m : s.all("im_messages")) {
			max = Math.max(max, seq(m));
		}
		return max;
	}

	/** The messages of a conversation in order: with one user (PRIVATE) or of a room (CHATROOM). */
	private List<JsonObject> conversation(String me, String type, String target) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : s.all("im_messages")) {
			if (!type.equals(Store.str(m, "type")) || target == null) {
				continue;
			}
			String sender = Store.str(m, "sender");
			String to = Store.str(m, "target");
			if (CHATROOM.equals(type) ? target.equals(to)
					: (me.equals(sender) && target.equals(to)) || (target.equals(sender) && me.equals(to))) {
				out.add(m);
			}
		}
		return out;
	}

	/** How many messages from other the user has not read. */
	private int unread(String me, String other) {
		JsonObject read = s.byId("im_reads", me + "|" + other);
		long readSeq = read == null ? 0 : read.get("seq").getAsLong();
		int n = 0;
		for (JsonObject m : s.all("im_messages")) {
			if (PRIVATE.equals(Store.str(m, "type")) && other.equals(Store.str(m, "sender"))
					&& me.equals(Store.str(m, "target")) && seq(m) > readSeq) {
				n++;
			}
		}
		return n;
	}

	/** A message as the user sees it: targetId is the other user (PRIVATE) or the room. */
	private JsonObject view(JsonObject m, String me) {
		String sender = Store.str(m, "sender");
		String type = Store.str(m, "type");
		JsonObject o = new JsonObject();
		o.addProperty("id", seq(m));
		o.addProperty("type", type);
		o.addProperty("targetId", PRIVATE.equals(type) && !me.equals(sender) ? sender : Store.str(m, "target"));
		o.addProperty("senderUserId", sender);
		o.addProperty("direction", me.equals(sender) ? "SEND" : "RECEIVE");
		o.addProperty("objectName", Store.str(m, "objectName"));
		o.add("content", m.get("content"));
		o.addProperty("sentTime", m.get("sentTime").getAsLong());
		return o;
	}

	/**
	 * The messages not yet delivered to the user, waiting up to waitMs for one: private messages
	 * to the user and messages of the rooms the user is in (the user's own only as join history).
	 * Delivered messages are marked so.
	 */
	private JsonArray poll(String me, String conn, long waitMs) {
		long deadline = System.currentTimeMillis() + waitMs;
		while (true) {
			long seen;
			synchronized (signal) {
				seen = version;
			}
			if (conn != null && !conn.equals(connections.get(me))) {
				// a later connect of the same user replaced this one: it gets nothing more
				return new JsonArray();
			}
			JsonArray list = undelivered(me);
			long left = deadline - System.currentTimeMillis();
			if (list.size() > 0 || left <= 0) {
				return list;
			}
			synchronized (signal) {
				if (version == seen) {
					try {
						signal.wait(left);
					} catch (InterruptedException e) {
						return list;
					}
				}
			}
		}
	}

	private JsonArray undelivered(String me) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		synchronized (s) {
			List<JsonObject> all = s.all("im_messages");
			JsonObject cursorDoc = s.byId("im_cursors", me);
			long cursor = cursorDoc == null ? 0 : cursorDoc.get("seq").getAsLong();
			long newCursor = cursor;
			for (JsonObject m : all) {
				if (PRIVATE.equals(Store.str(m, "type")) && me.equals(Store.str(m, "target")) && seq(m) > cursor) {
					out.add(m);
					newCursor = Math.max(newCursor, seq(m));
				}
			}
			if (newCursor != cursor) {
				JsonObject c = new JsonObject();
				c.addProperty("_id", me);
				c.addProperty("seq", newCursor);
				s.insert("im_cursors", c);
			}
			for (JsonObject member : s.where("im_members", "userid", me)) {
				String room = Store.str(member, "room");
				long since = member.get("since").getAsLong();
				long roomCursor = member.get("cursor").getAsLong();
				long newRoomCursor = roomCursor;
				for (JsonObject m : all) {
					if (CHATROOM.equals(Store.str(m, "type")) && room.equals(Store.str(m, "target")) && seq(m) > roomCursor) {
						if (!me.equals(Store.str(m, "sender")) || seq(m) <= since) {
							out.add(m);
						}
						newRoomCursor = Math.max(newRoomCursor, seq(m));
					}
				}
				if (newRoomCursor != roomCursor) {
					member.addProperty("cursor", newRoomCursor);
				}
			}
		}
		out.sort((a, b) -> Long.compare(seq(a), seq(b)));
		JsonArray list = new JsonArray();
		for (JsonObject m : out) {
			list.add(view(m, me));
		}
		return list;
	}

	/** Starts a new connection of the user; polls of the user's earlier one end empty. */
	private String newConnection(String me) {
		String conn = String.valueOf(connectionCount.incrementAndGet());
		connections.put(me, conn);
		wake();
		return conn;
	}

	private void wake() {
		synchronized (signal) {
			version++;
			signal.notifyAll();
		}
	}
}
