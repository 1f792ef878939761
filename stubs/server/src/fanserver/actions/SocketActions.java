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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The message socket of the backend stand-in: the server side of the socket.io client stand-in
 * (stubs/sdk io.socket.SocketIO), on every host (the private-message service is
 * PERSONAL_MESSAGE_URL, http://chat.fanstation.example:6691): POST &lt;url&gt;/socket.io/connect,
 * emit (sid, name, args = JSON array), poll (sid, wait) and disconnect. Sessions and their pending
 * events live in memory; messages in the store.
 * <p>
 * Events the app emits and what the server sends back:
 * <ul>
 * <li>auth {sessionid (the PHPSESSID), userid?} -> auth {unread} (the user's unread total); an
 * unknown session is refused (10115).</li>
 * <li>say {userid, text} (private) -> say {text, from_userid, to_userid, unread, public_time,
 * userinfo (the sender)} to every session of the sender and of the receiver, unread being that
 * session user's unread total.</li>
 * <li>history_chat {userid, page, count} -> history_chat {list: [{text, public_time, userinfo,
 * unread (1 = was unread)}]}: the page-th newest `count` messages with that user, oldest first;
 * they are read from then on.</li>
 * <li>chater_list {page, count} -> chater_list {sys_time (ms), unread, list: [{text, public_time,
 * userinfo (the partner), unread (from that partner)}]}: the partners, latest conversation
 * first, each with its latest message.</li>
 * <li>exit: the conversation screen closed; nothing to answer.</li>
 * <li>select_room {roomid, sessionid} -> select_room {roomid}, history_chat {list: the room's last
 * 10 messages [{text, public_time, userinfo}]} and join_people {count} to everyone in the room.</li>
 * <li>say {text} (in a room) -> say {text, public_time, userinfo} to everyone in the room.</li>
 * <li>exit_room -> join_people {count} to those left in the room.</li>
 * </ul>
 * Times are ms since the epoch; public_time is a string. Collections: sock_messages {_id, seq,
 * from, to, text, time}, sock_reads {_id: userid|other, seq} (the last message from other the user
 * has read), sock_room_messages {_id, seq, room, from, text, time}.
 */
public class SocketActions {

	private static final int MAX_WAIT_SECONDS = 25;
	private static final long SESSION_IDLE_MS = 120 * 1000L;
	private static final int ROOM_HISTORY = 10;

	private static class Session {
		final String sid;
		final LinkedBlockingQueue<JsonObject> events = new LinkedBlockingQueue<JsonObject>();
		volatile String userId;
		volatile String room;
		volatile long lastSeen = System.currentTimeMillis();

		Session(String sid) {
			this.sid = sid;
		}
	}

	private final Store s;
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();

	private SocketActions(Store s) {
		this.s = s;
	}

	public static void register(Router r, final Store s) {
		final SocketActions io = new SocketActions(s);

		r.path(null, "/socket.io/connect", req -> {
			io.dropIdle();
			Session session = new Session(s.sessions().randomHex(12));
			io.sessions.put(session.sid, session);
			JsonObject o = new JsonObject();
			o.addProperty("sid", session.sid);
			return o;
		});

		r.path(null, "/socket.io/emit", req -> {
			Session session = io.session(req);
			String name = req.p("name");
			JsonArray args;
			try {
				String raw = req.p("args");
				args = raw == null || raw.isEmpty() ? new JsonArray() : JsonParser.parseString(raw).getAsJsonArray();
			} catch (RuntimeException e) {
				throw new ApiError(10400, "参数错误", "args must be a JSON array");
			}
			JsonObject arg = args.size() > 0 && args.get(0).isJsonObject() ? args.get(0).getAsJsonObject() : new JsonObject();
			io.handle(session, name == null ? "" : name, arg);
			return new JsonObject();
		});

		r.path(null, "/socket.io/poll", req -> {
			Session session = io.session(req);
			int wait = Math.max(0, Math.min(MAX_WAIT_SECONDS, req.pInt("wait", 0)));
			List<JsonObject> got = new ArrayList<JsonObject>();
			try {
				JsonObject first = session.events.poll(wait, TimeUnit.SECONDS);
				if (first != null) {
					got.add(first);
					session.events.drainTo(got);
				}
			} catch (InterruptedException e) {
				session.events.drainTo(got);
			}
			session.lastSeen = System.currentTimeMillis();
			JsonArray events = new JsonArray();
			for (JsonObject e : got) {
				events.add(e);
			}
			JsonObject o = new JsonObject();
			o.add("events", events);
			return o;
		});

		r.path(null, "/socket.io/disconnect", req -> {
			Session session = io.sessions.remove(req.p("sid"));
			if (session != null) {
				io.leaveRoom(session);
			}
			return new JsonObject();
		});
	}

	private Session session(Req req) throws ApiError {
		Session session = sessions.get(req.p("sid"));
		if (session == null) {
			throw new ApiError(10404, "连接不存在", "unknown socket session");
		}
		session.lastSeen = System.currentTimeMillis();
		return session;
	}

	/** Drops the sessions nobody has polled for a while (their clients are gone). */
	private void dropIdle() {
		long now = System.currentTimeMillis();
		for (Iterator<Session> it = sessions.values().iterator(); it.hasNext();) {
			Session session = it.next();
			if (now - session.lastSeen > SESSION_IDLE_MS) {
				it.remove();
				leaveRoom(session);
			}
		}
	}

	private void handle(Session session, String name, JsonObject arg) throws ApiError {
		switch (name) {
		case "auth": {
			session.userId = userBySessionId(Store.str(arg, "sessionid"));
			JsonObject o = new JsonObject();
			o.addProperty("unread", totalUnread(session.userId));
			send(session, "auth", o);
			break;
		}
		case "say": {
			String to = Store.str(arg, "userid");
			String text = Store.str(arg, "text");
			if (text == null || text.isEmpty()) {
				throw new ApiError(10400, "参数错误", "text is required");
			}
			if (to != null && !to.isEmpty()) {
				sayPrivate(session, to, text);
			} else {
				sayInRoom(session, text);
			}
			break;
		}
		case "history_chat":
			historyChat(session, Store.str(arg, "userid"), intOf(arg, "page", 1), intOf(arg, "count", 10));
			break;
		case "chater_list":
			chaterList(session, intOf(arg, "page", 1), intOf(arg, "count", 10));
			break;
		case "select_room": {
			String room = Store.str(arg, "roomid");
			if (room == null || room.isEmpty()) {
				throw new ApiError(10400, "参数错误", "roomid is required");
			}
			session.userId = userBySessionId(Store.str(arg, "sessionid"));
			leaveRoom(session);
			session.room = room;
			JsonObject selected = new JsonObject();
			selected.addProperty("roomid", room);
			send(session, "select_room", selected);
			send(session, "history_chat", roomHistory(room));
			sendRoomCount(room);
			break;
		}
		case "exit_room":
			leaveRoom(session);
			break;
		default:
			// "exit" (the conversation screen closed) and unknown events need no answer
			break;
		}
	}

	private String userBySessionId(String sessionId) throws ApiError {
		String userId = s.sessions().userIdByCookie(sessionId);
		if (userId == null || s.byId("users", userId) == null) {
			throw new ApiError(10115, "用户没有登陆", "unknown sessionid");
		}
		return userId;
	}

	private static String requireAuth(Session session) throws ApiError {
		if (session.userId == null) {
			throw new ApiError(10115, "用户没有登陆", "auth first");
		}
		return session.userId;
	}

	private static int intOf(JsonObject o, String field, int def) {
		try {
			String v = Store.str(o, field);
			return v == null ? def : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static void send(Session session, String name, JsonObject arg) {
		JsonObject event = new JsonObject();
		event.addProperty("name", name);
		JsonArray args = new JsonArray();
		args.add(arg);
		event.add("args", args);
		session.events.add(event);
	}

	// ---- private messages ----

	private void sayPrivate(Session session, String to, String text) throws ApiError {
		String from = requireAuth(session);
		if (s.byId("users", to) == null) {
			throw new ApiError(10404, "用户不存在", "no user " + to);
		}
		JsonObject m = new JsonObject();
		synchronized (s) {
			m.addProperty("seq", maxSeq("sock_messages") + 1);
			m.addProperty("from", from);
			m.addProperty("to", to);
			m.addProperty("text", text);
			m.addProperty("time", System.currentTimeMillis());
			s.insert("sock_messages", m);
		}
		for (Session other : sessions.values()) {
			String user = other.userId;
			if (user != null && (user.equals(from) || user.equals(to))) {
				JsonObject o = new JsonObject();
				o.addProperty("text", text);
				o.addProperty("from_userid", from);
				o.addProperty("to_userid", to);
				o.addProperty("unread", totalUnread(user));
				o.addProperty("public_time", String.valueOf(m.get("time").getAsLong()));
				o.add("userinfo", userinfo(from));
				send(other, "say", o);
			}
		}
	}

	private void historyChat(Session session, String other, int page, int count) throws ApiError {
		String me = requireAuth(session);
		JsonArray list = new JsonArray();
		if (other != null) {
			synchronized (s) {
				List<JsonObject> messages = conversation(me, other);
				long readSeq = readSeq(me, other);
				int end = messages.size() - Math.max(0, page - 1) * count;
				int start = Math.max(0, end - count);
				for (int i = start; i < end; i++) {
					JsonObject m = messages.get(i);
					JsonObject o = new JsonObject();
					o.addProperty("text", Store.str(m, "text"));
					o.addProperty("public_time", String.valueOf(m.get("time").getAsLong()));
					o.add("userinfo", userinfo(Store.str(m, "from")));
					o.addProperty("unread", other.equals(Store.str(m, "from")) && seq(m) > readSeq ? 1 : 0);
					list.add(o);
				}
				if (!messages.isEmpty()) {
					JsonObject read = new JsonObject();
					read.addProperty("_id", me + "|" + other);
					read.addProperty("seq", Math.max(readSeq, seq(messages.get(messages.size() - 1))));
					s.insert("sock_reads", read);
				}
			}
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		send(session, "history_chat", o);
	}

	private void chaterList(Session session, int page, int count) throws ApiError {
		String me = requireAuth(session);
		JsonArray list = new JsonArray();
		synchronized (s) {
			Map<String, JsonObject> latest = new LinkedHashMap<String, JsonObject>();
			for (JsonObject m : s.all("sock_messages")) {
				String from = Store.str(m, "from");
				String to = Store.str(m, "to");
				String other = me.equals(from) ? to : me.equals(to) ? from : null;
				if (other != null) {
					latest.remove(other);
					latest.put(other, m);
				}
			}
			List<String> partners = new ArrayList<String>(latest.keySet());
			java.util.Collections.reverse(partners);
			for (String other : Store.page(partners, Math.max(0, page - 1) * count, count)) {
				JsonObject m = latest.get(other);
				JsonObject o = new JsonObject();
				o.addProperty("text", Store.str(m, "text"));
				o.addProperty("public_time", String.valueOf(m.get("time").getAsLong()));
				o.add("userinfo", userinfo(other));
				o.addProperty("unread", unread(me, other));
				list.add(o);
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("sys_time", System.currentTimeMillis());
		o.addProperty("unread", totalUnread(me));
		o.add("list", list);
		send(session, "chater_list", o);
	}

	private List<JsonObject> conversation(String me, String other) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : s.all("sock_messages")) {
			String from = Store.str(m, "from");
			String to = Store.str(m, "to");
			if ((me.equals(from) && other.equals(to)) || (other.equals(from) && me.equals(to))) {
				out.add(m);
			}
		}
		return out;
	}

	private long readSeq(String me, String other) {
		JsonObject read = s.byId("sock_reads", me + "|" + other);
		return read == null ? 0 : read.get("seq").getAsLong();
	}

	private int unread(String me, String other) {
		long readSeq = readSeq(me, other);
		int n = 0;
		for (JsonObject m : s.where("sock_messages", "to", me)) {
			if (other.equals(Store.str(m, "from")) && seq(m) > readSeq) {
				n++;
			}
		}
		return n;
	}

	private int totalUnread(String me) {
		Map<String, Boolean> senders = new LinkedHashMap<String, Boolean>();
		for (JsonObject m : s.where("sock_messages", "to", me)) {
			senders.put(Store.str(m, "from"), Boolean.TRUE);
		}
		int n = 0;
		for (String other : senders.keySet()) {
			n += unread(me, other);
		}
		return n;
	}

	// ---- rooms ----

	private void sayInRoom(Session session, String text) throws ApiError {
		String from = requireAuth(session);
		String room = session.room;
		if (room == null) {
			throw new ApiError(10400, "参数错误", "select a room first");
		}
		JsonObject m = new JsonObject();
		synchronized (s) {
			m.addProperty("seq", maxSeq("sock_room_messages") + 1);
			m.addProperty("room", room);
			m.addProperty("from", from);
			m.addProperty("text", text);
			m.addProperty("time", System.currentTimeMillis());
			s.insert("sock_room_messages", m);
		}
		JsonObject o = roomMessage(m);
		for (Session other : sessions.values()) {
			if (room.equals(other.room)) {
				send(other, "say", o);
			}
		}
	}

	private JsonObject roomHistory(String room) {
		List<JsonObject> messages = s.where("sock_room_messages", "room", room);
		JsonArray list = new JsonArray();
		for (int i = Math.max(0, messages.size() - ROOM_HISTORY); i < messages.size(); i++) {
			list.add(roomMessage(messages.get(i)));
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}

	private JsonObject roomMessage(JsonObject m) {
		JsonObject o = new JsonObject();
		o.addProperty("text", Store.str(m, "text"));
		o.addProperty("public_time", String.valueOf(m.get("time").getAsLong()));
		o.add("userinfo", userinfo(Store.str(m, "from")));
		return o;
	}

	private void leaveRoom(Session session) {
		String room = session.room;
		session.room = null;
		if (room != null) {
			sendRoomCount(room);
		}
	}

	/** Tells everyone in the room how many are in it. */
	private void sendRoomCount(String room) {
		List<Session> inRoom = new ArrayList<Session>();
		for (Session session : sessions.values()) {
			if (room.equals(session.room)) {
				inRoom.add(session);
			}
		}
		for (Session session : inRoom) {
			JsonObject o = new JsonObject();
			o.addProperty("count", inRoom.size());
			send(session, "join_people", o);
		}
	}

	// ---- helpers ----

	/** {_id, nickname, image} of a user, as the app's UserInfo reads it. */
	private JsonObject userinfo(String userId) {
		JsonObject user = s.byId("users", userId);
		JsonObject o = new JsonObject();
		o.addProperty("_id", userId);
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

	private static long seq(JsonObject m) {
		return m.get("seq").getAsLong();
	}

	private long maxSeq(String coll) {
		long max = 0;
		for (JsonObject m : s.all(coll)) {
			max = Math.max(max, seq(m));
		}
		return max;
	}
}
