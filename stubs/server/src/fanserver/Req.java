// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request to the backend stand-in: host, path, method, the parameters of the query string
 * and of the form or multipart body (a body value wins over a query value of the same name),
 * multipart files, headers and cookies, and the cookies to send back.
 */
public class Req {

	private final String method;
	private final String host;
	private final String path;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	private final Map<String, List<String>> headers;
	private final Map<String, List<String>> cookies = new LinkedHashMap<String, List<String>>();
	private final Store store;
	final List<String> setCookies = new ArrayList<String>();

	/**
	 * headers: lower-case names to their values in order. The query and the body (form or
	 * multipart, by Content-Type) are parsed here.
	 */
	Req(Store store, String method, String host, String path, String query,
			Map<String, List<String>> headers, byte[] body) {
		this.store = store;
		this.method = method;
		this.host = host;
		this.path = path;
		this.headers = headers;
		if (query != null) {
			parseForm(query, params);
		}
		String type = header("content-type");
		String lowerType = type == null ? "" : type.toLowerCase(Locale.ROOT);
		if (body != null && body.length > 0) {
			if (lowerType.startsWith("multipart/")) {
				String boundary = headerParam(type, "boundary");
				if (boundary != null) {
					parseMultipart(body, boundary, params, files);
				}
			} else if (lowerType.isEmpty() || lowerType.startsWith("application/x-www-form-urlencoded")
					|| lowerType.startsWith("text/plain")) {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			}
		}
		for (String line : headerValues("cookie")) {
			for (String pair : line.split(";")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					String name = pair.substring(0, eq).trim();
					String value = pair.substring(eq + 1).trim();
					if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
						value = value.substring(1, value.length() - 1);
					}
					List<String> values = cookies.get(name);
					if (values == null) {
						values = new ArrayList<String>();
						cookies.put(name, values);
					}
					values.add(value);
				}
			}
		}
	}

	public String host() {
		return host;
	}

	/** The path without the query, e.g. "/api.php". */
	public String path() {
		return path;
	}

	/** "GET", "POST", ... */
	public String method() {
		return method;
	}

	/** A query, form or multipart text parameter, or null. */
	public String p(String name) {
		return params.get(name);
	}

	/** A parameter as an int; def when it is absent or not a number. */
	public int pInt(String name, int def) {
		String v = params.get(name);
		if (v == null) {
			return def;
		}
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** All parameters by name (unmodifiable). */
	public Map<String, String> params() {
		return Collections.unmodifiableMap(params);
	}

	/** The bytes of a multipart part by its field name, or null. */
	public byte[] file(String field) {
		return files.get(field);
	}

	/** The first value of a header (name in any case), or null. */
	public String header(String name) {
		List<String> values = headers.get(name.toLowerCase(Locale.ROOT));
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	private List<String> headerValues(String name) {
		List<String> values = headers.get(name);
		return values == null ? Collections.<String>emptyList() : values;
	}

	/** The first value of a request cookie, or null. */
	public String cookie(String name) {
		List<String> values = cookies.get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	public Store store() {
		return store;
	}

	/**
	 * The logged-in user: the users document named by the ticket {@code t} or, failing that, by
	 * a PHPSESSID cookie; null when neither names one.
	 */
	public JsonObject user() {
		Sessions s = store.sessions();
		String t = params.get("t");
		String id = s.userIdByTicket(t);
		if (id == null) {
			// the app sends its stored PHPSESSID as the ticket
			id = s.userIdByCookie(t);
		}
		if (id == null) {
			List<String> sids = cookies.get("PHPSESSID");
			if (sids != null) {
				for (String sid : sids) {
					id = s.userIdByCookie(sid);
					if (id != null) {
						break;
					}
				}
			}
		}
		return id == null ? null : store.byId("users", id);
	}

	/** The logged-in user, or ApiError 10115 when there is none. */
	public JsonObject requireUser() throws ApiError {
		JsonObject u = user();
		if (u == null) {
			throw new ApiError(10115, "用户没有登陆", "no valid ticket t or PHPSESSID cookie");
		}
		return u;
	}

	/**
	 * Logs the user in: returns a new ticket, makes every PHPSESSID the request carries name the
	 * user, and answers with a new PHPSESSID cookie as well.
	 */
	public String login(JsonObject user) {
		Sessions s = store.sessions();
		String id = Store.str(user, "_id");
		List<String> sids = cookies.get("PHPSESSID");
		if (sids != null) {
			for (String sid : sids) {
				s.bindCookie(sid, id);
			}
		}
		setCookie("PHPSESSID", s.newCookie(id));
		return s.newTicket(id);
	}

	/** Adds a Set-Cookie header (path /) to the answer. */
	public void setCookie(String name, String value) {
		setCookies.add(name + "=" + value + "; path=/");
	}

	// ---- parsing ----

	static void parseForm(String s, Map<String, String> into) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | UnsupportedEncodingException e) {
			return s;
		}
	}

	/** A parameter of a header value, e.g. boundary of "multipart/form-data; boundary=xyz". */
	static String headerParam(String header, String name) {
		if (header == null) {
			return null;
		}
		for (String part : header.split(";")) {
			int eq = part.indexOf('=');
			if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(name)) {
				String v = part.substring(eq + 1).trim();
				if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	/**
	 * Splits a multipart body into parts. Every part's bytes go to files by field name; a part
	 * without a filename also goes to params as UTF-8 text.
	 */
	static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			// skip the line end after the delimiter
			if (start < body.length && body[start] == '\r') {
				start++;
			}
			if (start < body.length && body[start] == '\n') {
				start++;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			// the line end before the next delimiter belongs to it
			if (end > start && body[end - 1] == '\n') {
				end--;
				if (end > start && body[end - 1] == '\r') {
					end--;
				}
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int dataStart;
			if (headEnd >= 0 && headEnd < end) {
				dataStart = headEnd + 4;
			} else {
				headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (headEnd < 0 || headEnd >= end) {
					pos = next;
					continue;
				}
				dataStart = headEnd + 2;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			String name = null;
			String filename = null;
			for (String line : head.split("\r?\n")) {
				int colon = line.indexOf(':');
				if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("content-disposition")) {
					String value = line.substring(colon + 1);
					name = headerParam(value, "name");
					filename = headerParam(value, "filename");
				}
			}
			if (name != null) {
				byte[] data = new byte[Math.max(0, end - dataStart)];
				System.arraycopy(body, dataStart, data, 0, data.length);
				files.put(name, data);
				if (filename == null) {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
