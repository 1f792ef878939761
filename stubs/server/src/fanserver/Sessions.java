// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Session state of the backend stand-in, kept in memory: tickets {@code t} and PHPSESSID cookie
 * values, each naming a user id, and the one-time salts handed out before a login.
 */
public class Sessions {

	/** How long a salt handed out by the verification action may be used, in ms. */
	private static final long SALT_LIFETIME = 10 * 60 * 1000L;

	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> tickets = new ConcurrentHashMap<String, String>();
	private final Map<String, String> cookies = new ConcurrentHashMap<String, String>();
	private final Map<String, Long> salts = new ConcurrentHashMap<String, Long>();

	/** A random lower-case hex string of the given number of bytes. */
	public String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	/** Creates a new ticket for the user and returns it. */
	public String newTicket(String userId) {
		String t = randomHex(16);
		tickets.put(t, userId);
		return t;
	}

	/** Makes the PHPSESSID value name the user. */
	public void bindCookie(String sessionId, String userId) {
		cookies.put(sessionId, userId);
	}

	/** A new PHPSESSID value naming the user. */
	public String newCookie(String userId) {
		String sid = randomHex(13);
		cookies.put(sid, userId);
		return sid;
	}

	public String userIdByTicket(String t) {
		return t == null ? null : tickets.get(t);
	}

	public String userIdByCookie(String sessionId) {
		return sessionId == null ? null : cookies.get(sessionId);
	}

	/** Drops every ticket and cookie of the user. */
	public void logout(String userId) {
		tickets.values().removeIf(userId::equals);
		cookies.values().removeIf(userId::equals);
	}

	/** Hands out a new one-time salt. */
	public String issueSalt() {
		String salt = randomHex(8);
		salts.put(salt, System.currentTimeMillis());
		return salt;
	}

	/** The salts handed out and not used or expired yet. */
	public List<String> openSalts() {
		long now = System.currentTimeMillis();
		salts.values().removeIf(time -> now - time > SALT_LIFETIME);
		return new ArrayList<String>(salts.keySet());
	}

	/** Marks a salt used. */
	public void useSalt(String salt) {
		salts.remove(salt);
	}
}
