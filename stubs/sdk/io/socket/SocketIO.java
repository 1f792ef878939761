// Stand-in for the socket.io Java client (io.socket.SocketIO), a small working replacement: instead of the
// socket.io wire protocol it speaks plain HTTP to the backend stand-in, which keeps the session, the rooms
// and the messages. Real here: connect makes a server session and reports onConnect; emit sends the event and
// its JSON arguments to the server (in order, waiting for the connect); a background long-poll hands the
// server's events to IOCallback.on(event, null, args...) with org.json arguments; disconnect ends the session
// and reports onDisconnect; a failed connect, an emit the server refuses and a lost poll report onError (a
// lost connection is not re-opened: the app does that). Callbacks run on the client's threads. Only the
// members the app calls.
//
// Protocol: POST <url>/socket.io/<op>, x-www-form-urlencoded; answers are (gzip-compressed) JSON, errors
// {"error_code":N,"error":"..."}:
//   connect                                 -> {sid}
//   emit        sid, name, args (JSON array) -> {}
//   poll        sid, wait (seconds)         -> {events:[{name, args:[...]}]}  (held until an event or the wait ends)
//   disconnect  sid                         -> {}
// Requests go through the device's HTTP proxy (http.proxyHost/http.proxyPort), which HttpURLConnection honours.
package io.socket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.util.Log;

public class SocketIO {

	private static final String TAG = "SocketIO";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 20000;
	private static final int POLL_WAIT_SECONDS = 20;

	private final ThreadPoolExecutor sender = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "SocketIO-send");
					t.setDaemon(true);
					return t;
				}
			});
	private final AtomicBoolean lost = new AtomicBoolean();
	private volatile String base;
	private volatile String sid;
	private volatile boolean connected;
	private volatile boolean closed;
	private IOCallback callback;

	public SocketIO() {
		sender.allowCoreThreadTimeOut(true);
	}

	/** Opens a session at the server on a worker thread; onConnect or onError follows there. */
	public void connect(String url, final IOCallback callback) throws MalformedURLException {
		new URL(url);
		synchronized (this) {
			if (this.callback != null) {
				throw new RuntimeException("You can connect your SocketIO instance only once. Use a fresh instance instead.");
			}
			this.callback = callback;
		}
		base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
		sender.execute(new Runnable() {
			@Override
			public void run() {
				if (closed) {
					return;
				}
				try {
					sid = post("connect", new LinkedHashMap<String, String>(), READ_TIMEOUT).getString("sid");
					connected = true;
				} catch (Exception e) {
					callback.onError(new SocketIOException("connect to " + base + " failed: " + e.getMessage(), e));
					return;
				}
				callback.onConnect();
				Thread poller = new Thread(new Runnable() {
					@Override
					public void run() {
						poll();
					}
				}, "SocketIO-poll");
				poller.setDaemon(true);
				poller.start();
			}
		});
	}

	/** Sends the event with its arguments (JSONObject, JSONArray, String, numbers, booleans) after the ones before it. */
	public void emit(final String event, final Object... args) {
		if (callback == null || closed) {
			return;
		}
		execute(new Runnable() {
			@Override
			public void run() {
				if (!connected || closed) {
					Log.w(TAG, "emit " + event + " dropped: not connected");
					return;
				}
				JSONArray array = new JSONArray();
				for (Object arg : args) {
					array.put(arg == null ? JSONObject.NULL : arg);
				}
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("sid", sid);
				params.put("name", event);
				params.put("args", array.toString());
				try {
					post("emit", params, READ_TIMEOUT);
				} catch (ServerException e) {
					callback.onError(new SocketIOException("server refused " + event + ": " + e.getMessage(), e));
				} catch (IOException e) {
					connectionLost(e);
				}
			}
		});
	}

	/** Ends the session at the server; onDisconnect follows on the worker thread. */
	public void disconnect() {
		if (callback == null || closed) {
			closed = true;
			return;
		}
		closed = true;
		execute(new Runnable() {
			@Override
			public void run() {
				boolean wasConnected = connected;
				connected = false;
				if (sid != null) {
					Map<String, String> params = new LinkedHashMap<String, String>();
					params.put("sid", sid);
					try {
						post("disconnect", params, READ_TIMEOUT);
					} catch (Exception e) {
						Log.w(TAG, "disconnect: " + e);
					}
				}
				if (wasConnected) {
					callback.onDisconnect();
				}
			}
		});
		sender.shutdown();
	}

	private void execute(Runnable task) {
		try {
			sender.execute(task);
		} catch (RejectedExecutionException e) {
			Log.w(TAG, "dropped after disconnect");
		}
	}

	public boolean isConnected() {
		return connected && !closed;
	}

	private void poll() {
		while (connected && !closed) {
			JSONArray events;
			try {
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("sid", sid);
				params.put("wait", String.valueOf(POLL_WAIT_SECONDS));
				events = post("poll", params, (POLL_WAIT_SECONDS + 15) * 1000).getJSONArray("events");
			} catch (Exception e) {
				if (!closed) {
					connectionLost(e);
				}
				return;
			}
			for (int i = 0; i < events.length() && !closed; i++) {
				try {
					JSONObject event = events.getJSONObject(i);
					JSONArray array = event.optJSONArray("args");
					Object[] args = new Object[array == null ? 0 : array.length()];
					for (int k = 0; k < args.length; k++) {
						Object arg = array.get(k);
						args[k] = arg == JSONObject.NULL ? null : arg;
					}
					callback.on(event.getString("name"), null, args);
				} catch (JSONException e) {
					Log.w(TAG, "bad event: " + e);
				} catch (RuntimeException e) {
					Log.e(TAG, "event handler failed", e);
				}
			}
		}
	}

	private void connectionLost(Exception e) {
		connected = false;
		if (lost.compareAndSet(false, true)) {
			callback.onError(new SocketIOException("connection to " + base + " lost: " + e.getMessage(), e));
		}
	}

	private JSONObject post(String op, Map<String, String> params, int readTimeout) throws IOException, ServerException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		byte[] body = form.toString().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(base + "/socket.io/" + op).openConnection();
		try {
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(readTimeout);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			connection.setRequestProperty("Accept-Encoding", "gzip");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " for " + op);
			}
			JSONObject answer = new JSONObject(new String(readBody(connection.getInputStream()), "UTF-8"));
			int errorCode = answer.optInt("error_code", 0);
			if (errorCode != 0) {
				throw new ServerException(errorCode + " " + answer.optString("error"));
			}
			return answer;
		} catch (JSONException e) {
			throw new IOException("bad answer for " + op, e);
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readBody(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int n;
		try {
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
		} finally {
			in.close();
		}
		byte[] data = buffer.toByteArray();
		if (data.length >= 2 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
			GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
			buffer.reset();
			try {
				while ((n = gzip.read(chunk)) != -1) {
					buffer.write(chunk, 0, n);
				}
			} finally {
				gzip.close();
			}
			data = buffer.toByteArray();
		}
		return data;
	}

	private static class ServerException extends Exception {

		private static final long serialVersionUID = 1L;

		ServerException(String message) {
			super(message);
		}
	}
}
