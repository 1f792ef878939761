// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The backend stand-in: a small HTTP/1.1 server on 127.0.0.1 that the app reaches as its HTTP
 * proxy. Requests keep their real URLs ("GET http://host/path?query HTTP/1.1"; origin-form with a
 * Host header works too); https arrives as CONNECT and is served inside TLS under the key store
 * named by the system property fanserver.keystore. Each request is answered by the
 * {@link Router}: JSON answers are gzip-compressed, errors are HTTP 200 error JSON, and every
 * answer closes the connection.
 */
public class FanServer {

	/**
	 * The classes that register actions, each with {@code public static void register(Router r,
	 * Store s)}, called in this order by {@link #start()}; a class that is not there is skipped.
	 */
	public static final String[] ACTIONS = {
		"fanserver.actions.CoreActions",
		"fanserver.actions.EditCenterActions",
		"fanserver.actions.ServiceActions",
		"fanserver.actions.ImActions",
		"fanserver.actions.SocketActions",
		"fanserver.actions.HomeActions",
		"fanserver.actions.EntryActions",
		"fanserver.actions.NoticeActions",
		"fanserver.actions.WeiboActions",
		"fanserver.actions.PersonalActions",
		"fanserver.actions.FoundActions",
		"fanserver.actions.QuanziActions",
		"fanserver.actions.PlanActions",
		"fanserver.actions.GuangyingActions",
		"fanserver.actions.UserPageActions",
	};

	/** The Gson that writes every JSON answer. */
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static final boolean LOG = Boolean.getBoolean("fanserver.log");

	private final Store store;
	private final Router router = new Router();
	private final ServerSocket serverSocket;
	private final Set<Socket> open = ConcurrentHashMap.newKeySet();
	private volatile boolean stopped;
	private SSLContext tls;

	private FanServer(Store store, int port) throws IOException {
		this.store = store;
		for (String name : ACTIONS) {
			Class<?> c;
			try {
				c = Class.forName(name);
			} catch (ClassNotFoundException e) {
				continue;
			}
			try {
				Method register = c.getMethod("register", Router.class, Store.class);
				register.invoke(null, router, store);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				throw cause instanceof RuntimeException ? (RuntimeException) cause
						: new IllegalStateException(name + ".register failed", cause);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(name + " has no public static register(Router, Store)", e);
			}
		}
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(this::acceptLoop, "FanServer-accept-" + serverSocket.getLocalPort());
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/**
	 * Loads the store from the directory named by the system property fanserver.data (default
	 * stubs/server/data), registers every class of {@link #ACTIONS} and listens on an ephemeral
	 * port of 127.0.0.1.
	 */
	public static FanServer start() {
		return start(0);
	}

	/** As {@link #start()}, on the given port (0 = ephemeral). */
	public static FanServer start(int port) {
		try {
			return new FanServer(new Store(System.getProperty("fanserver.data", "stubs/server/data")), port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	public Store store() {
		return store;
	}

	public Router router() {
		return router;
	}

	/** Stops listening and closes the open connections. */
	public void stop() {
		stopped = true;
		try {
			serverSocket.close();
		} catch (IOException e) {
			// closing anyway
		}
		for (Socket s : open) {
			closeQuietly(s);
		}
	}

	/** Runs the server in the foreground: {@code FanServer [port]}. */
	public static void main(String[] args) throws InterruptedException {
		FanServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("FanServer listening on 127.0.0.1:" + server.port());
		Thread.currentThread().join();
	}

	private void acceptLoop() {
		while (!stopped) {
			final Socket s;
			try {
				s = serverSocket.accept();
			} catch (IOException e) {
				if (!stopped) {
					System.err.println("FanServer: accept failed: " + e);
				}
				return;
			}
			open.add(s);
			Thread t = new Thread(() -> serve(s), "FanServer-conn-" + s.getPort());
			t.setDaemon(true);
			t.start();
		}
	}

	// ---- one connection ----

	private static class Request {
		String method;
		String target;
		Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
		byte[] body;

		String header(String name) {
			List<String> v = headers.get(name);
			return v == null || v.isEmpty() ? null : v.get(0);
		}
	}

	private static class Response {
		int status = 200;
		String contentType;
		byte[] body = new byte[0];
		boolean gzip;
		List<String> setCookies = new ArrayList<String>();
	}

	private void serve(Socket socket) {
		Socket current = socket;
		try {
			socket.setTcpNoDelay(true);
			socket.setSoTimeout(120 * 1000);
			// Unbuffered: a buffer could take in bytes of the TLS handshake that follows a CONNECT
			// head, which the TLS socket then would not see.
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			boolean secure = false;
			String tunnelHost = null;
			while (true) {
				Request r = readRequest(in, out);
				if (r == null) {
					return;
				}
				if (r.method.equals("CONNECT") && !secure) {
					tunnelHost = stripPort(r.target);
					SSLSocket ssl;
					try {
						ssl = wrapTls(socket);
					} catch (Exception e) {
						System.err.println("FanServer: CONNECT " + r.target + " failed: " + e);
						return;
					}
					current = ssl;
					open.add(ssl);
					in = new BufferedInputStream(ssl.getInputStream());
					out = ssl.getOutputStream();
					secure = true;
					continue;
				}
				Response resp = dispatch(r, secure, tunnelHost);
				write(out, resp, r.method.equals("HEAD"));
				return;
			}
		} catch (SocketException e) {
			// the peer went away
		} catch (IOException e) {
			if (!stopped) {
				System.err.println("FanServer: connection failed: " + e);
			}
		} finally {
			closeQuietly(current);
			closeQuietly(socket);
			open.remove(current);
			open.remove(socket);
		}
	}

	private static void closeQuietly(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			// closing anyway
		}
	}

	/** Reads one request; null at the end of the stream. */
	private static Request readRequest(InputStream in, OutputStream out) throws IOException {
		String line;
		do {
			line = readLine(in);
			if (line == null) {
				return null;
			}
		} while (line.isEmpty());
		// Only the method and the target are used: the HTTP version after them is neither read nor
		// checked, so an HTTP/1.0 request is still answered as HTTP/1.1.
		String[] parts = line.split(" ");
		if (parts.length < 2) {
			throw new IOException("bad request line: " + line);
		}
		Request r = new Request();
		r.method = parts[0].toUpperCase(Locale.ROOT);
		r.target = parts[1];
		while (true) {
			String h = readLine(in);
			if (h == null || h.isEmpty()) {
				break;
			}
			int colon = h.indexOf(':');
			if (colon <= 0) {
				continue;
			}
			String name = h.substring(0, colon).trim().toLowerCase(Locale.ROOT);
			List<String> values = r.headers.get(name);
			if (values == null) {
				values = new ArrayList<String>();
				r.headers.put(name, values);
			}
			values.add(h.substring(colon + 1).trim());
		}
		if (r.method.equals("CONNECT")) {
			return r;
		}
		String te = r.header("transfer-encoding");
		String cl = r.header("content-length");
		boolean chunked = te != null && te.toLowerCase(Locale.ROOT).contains("chunked");
		if ((chunked || cl != null) && "100-continue".equalsIgnoreCase(r.header("expect"))) {
			out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
		}
		if (chunked) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			while (true) {
				String size = readLine(in);
				if (size == null) {
					throw new IOException("body ends inside a chunk size");
				}
				int semi = size.indexOf(';');
				// Chunk extensions after ';' are ignored. The trailer fields after the last chunk
				// are read and thrown away, not added to the headers.
				int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
				if (n == 0) {
					String trailer;
					do {
						trailer = readLine(in);
					} while (trailer != null && !trailer.isEmpty());
					break;
				}
				body.write(readFully(in, n));
				readLine(in);
			}
			r.body = body.toByteArray();
		} else if (cl != null) {
			r.body = readFully(in, Integer.parseInt(cl.trim()));
		}
		return r;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1) {
			if (c == '\n') {
				break;
			}
			b.write(c);
		}
		if (c == -1 && b.size() == 0) {
			return null;
		}
		String s = new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
		return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
	}

	private static byte[] readFully(InputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		int off = 0;
		while (off < n) {
			int k = in.read(b, off, n - off);
			if (k < 0) {
				throw new IOException("body ends after " + off + " of " + n + " bytes");
			}
			off += k;
		}
		return b;
	}

	private static String stripPort(String hostPort) {
		if (hostPort == null) {
			return "";
		}
		int colon = hostPort.lastIndexOf(':');
		return (colon >= 0 && hostPort.indexOf(']') < colon ? hostPort.substring(0, colon) : hostPort)
				.toLowerCase(Locale.ROOT);
	}

	// ---- TLS for CONNECT ----

	private synchronized SSLContext tls() throws Exception {
		if (tls == null) {
			String path = System.getProperty("fanserver.keystore", "target/fanserver/keystore.p12");
			char[] password = System.getProperty("fanserver.keystorePassword", "changeit").toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(path)) {
				ks.load(in, password);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, password);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			tls = ctx;
		}
		return tls;
	}

	/**
	 * Answers a CONNECT and starts TLS (server side) on the plain socket. The client sends its
	 * handshake only after reading the 200, and the CONNECT head was read without a buffer, so
	 * every byte of the handshake is still in the socket.
	 */
	private SSLSocket wrapTls(Socket socket) throws Exception {
		SSLSocketFactory factory = tls().getSocketFactory();
		OutputStream out = socket.getOutputStream();
		out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
		SSLSocket ssl = (SSLSocket) factory.createSocket(socket, socket.getInetAddress().getHostAddress(), socket.getPort(), true);
		ssl.setUseClientMode(false);
		ssl.startHandshake();
		return ssl;
	}

	// ---- dispatch ----

	private Response dispatch(Request r, boolean secure, String tunnelHost) {
		String target = r.target;
		String host;
		String rest;
		String lower = target.toLowerCase(Locale.ROOT);
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			int start = target.indexOf("://") + 3;
			int end = start;
			while (end < target.length() && "/?#".indexOf(target.charAt(end)) < 0) {
				end++;
			}
			host = stripPort(target.substring(start, end));
			rest = target.substring(end);
		} else {
			String h = r.header("host");
			host = h != null ? stripPort(h) : tunnelHost != null ? tunnelHost : "";
			rest = target;
		}
		int hash = rest.indexOf('#');
		if (hash >= 0) {
			rest = rest.substring(0, hash);
		}
		int q = rest.indexOf('?');
		String path = q < 0 ? rest : rest.substring(0, q);
		String query = q < 0 ? null : rest.substring(q + 1);
		if (path.isEmpty()) {
			path = "/";
		}
		String label = r.method + " " + (secure ? "https://" : "http://") + host + path;

		Response resp = new Response();
		Req req;
		try {
			req = new Req(store, r.method, host, path, query, r.headers, r.body);
		} catch (RuntimeException e) {
			System.err.println("FanServer: " + label + ": bad request: " + e);
			resp.status = 400;
			resp.contentType = "text/plain; charset=utf-8";
			resp.body = ("bad request: " + e).getBytes(StandardCharsets.UTF_8);
			return resp;
		}
		Handler h = router.pathHandler(host, path);
		// The action named in the query string dispatches (a body parameter may also be called
		// "action", e.g. the experience text of add_user_experience); else the body's.
		Map<String, String> queryParams = new HashMap<String, String>();
		if (query != null) {
			Req.parseForm(query, queryParams);
		}
		String action = queryParams.containsKey("action") ? queryParams.get("action") : req.p("action");
		if (h == null) {
			if (action == null && !path.endsWith(".php")) {
				System.err.println("FanServer: " + label + ": 404 no route");
				resp.status = 404;
				resp.contentType = "text/plain; charset=utf-8";
				resp.body = ("no route for " + host + path).getBytes(StandardCharsets.UTF_8);
				return resp;
			}
			h = router.actionHandler(action);
			label += " action=" + action;
			if (h == null) {
				System.err.println("FanServer: " + label + ": unknown action");
				return json(resp, req, error(10096, "unknown action",
						"the backend stand-in has no action '" + action + "' (host " + host + ")"));
			}
		}
		Object result;
		try {
			result = h.handle(req);
		} catch (ApiError e) {
			if (LOG) {
				System.err.println("FanServer: " + label + " -> error " + e.code + " " + e.error);
			}
			return json(resp, req, error(e.code, e.error, e.description));
		} catch (RuntimeException e) {
			System.err.println("FanServer: " + label + ": handler failed");
			e.printStackTrace();
			return json(resp, req, error(10096, "server error", String.valueOf(e)));
		}
		if (LOG) {
			System.err.println("FanServer: " + label + " -> 200");
		}
		if (result instanceof Raw) {
			Raw raw = (Raw) result;
			resp.contentType = raw.contentType;
			resp.body = raw.body;
			resp.setCookies.addAll(req.setCookies);
			return resp;
		}
		return json(resp, req, result == null ? new JsonObject() : result);
	}

	private static JsonObject error(int code, String error, String description) {
		JsonObject o = new JsonObject();
		o.addProperty("error_code", code);
		o.addProperty("error", error);
		o.addProperty("error_description", description);
		return o;
	}

	private static Response json(Response resp, Req req, Object result) {
		String text = GSON.toJson(result);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(b)) {
			gz.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		resp.contentType = "application/json; charset=utf-8";
		resp.body = b.toByteArray();
		resp.gzip = true;
		resp.setCookies.addAll(req.setCookies);
		return resp;
	}

	private static void write(OutputStream out, Response resp, boolean head) throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("HTTP/1.1 ").append(resp.status).append(' ').append(reason(resp.status)).append("\r\n");
		if (resp.contentType != null) {
			sb.append("Content-Type: ").append(resp.contentType).append("\r\n");
		}
		if (resp.gzip) {
			sb.append("Content-Encoding: gzip\r\n");
		}
		for (String c : resp.setCookies) {
			sb.append("Set-Cookie: ").append(c).append("\r\n");
		}
		sb.append("Content-Length: ").append(resp.body.length).append("\r\n");
		sb.append("Connection: close\r\n\r\n");
		byte[] headBytes = sb.toString().getBytes(StandardCharsets.UTF_8);
		// For HEAD, Content-Length still gives the length of the body a GET would get, but the
		// body itself is left out, as HTTP requires.
		byte[] all = new byte[headBytes.length + (head ? 0 : resp.body.length)];
		System.arraycopy(headBytes, 0, all, 0, headBytes.length);
		if (!head) {
			System.arraycopy(resp.body, 0, all, headBytes.length, resp.body.length);
		}
		out.write(all);
		out.flush();
	}

	private static String reason(int status) {
		switch (status) {
			case 200:
				return "OK";
			case 400:
				return "Bad Request";
			case 404:
				return "Not Found";
			// Any status other than 200, 400 and 404 gets the reason phrase "Error" instead of its
			// standard one.
			default:
				return "Error";
		}
	}
}
