// Stand-in for the Rong IM SDK (io.rong.imlib.RongIMClient, 1.x API), a small working replacement: it talks
// to the backend stand-in over HTTP instead of Rong's servers. Real here: connect validates the token at the
// server and starts a background long-poll that hands incoming private and chat-room messages to the
// OnReceiveMessageListener; sending, chat-room join/quit, user info, the conversation list, latest messages
// and unread state all live at the server. Not rebuilt: Rong's own notifications, local database, media
// messages and automatic reconnection. Only the members the app calls.
//
// Protocol: POST http://im.fanapp.example/rong/<op>, x-www-form-urlencoded, every call with `token`;
// answers are (gzip-compressed) JSON, errors {"error_code":N,"error":"..."} (31004 = token incorrect).
//   connect     start=1 for a new connection  -> {user:{userId,name,portraitUri}, conn}
//   poll        wait (seconds), conn          -> {list:[message]}  (held until a message or the wait ends;
//                                                empty once a later connect of the user replaced conn)
//   send        type, targetId, objectName, content (the encoded content JSON) -> {id, sentTime}
//   join_chatroom  targetId, count            -> {}   (the room's last `count` messages then come by poll)
//   quit_chatroom  targetId                   -> {}
//   user        userId                        -> {user:{userId,name,portraitUri}}
//   conversations                             -> {list:[{type,targetId,title,unread,sentTime,senderUserId,
//                                                 senderUserName,objectName,content,draft}]}
//   history     type, targetId, count         -> {list:[message]} newest first
//   clear_unread type, targetId               -> {ok}
// message = {id, type, targetId, senderUserId, direction (SEND|RECEIVE), objectName, content, sentTime}.
// Requests go through the device's HTTP proxy (http.proxyHost/http.proxyPort), which HttpURLConnection honours.
package io.rong.imlib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.message.TextMessage;

public class RongIMClient {

	private static final String TAG = "RongIMClient";
	private static final String BASE_URL = "http://im.fanapp.example/rong/";
	private static final String TEXT_OBJECT_NAME = "RC:TxtMsg";
	private static final int TOKEN_INCORRECT = 31004;
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 20000;
	private static final int POLL_WAIT_SECONDS = 20;
	private static final int POLL_MAX_FAILURES = 10;

	private static Context appContext;
	private static String appKey;
	private static int notificationIcon;
	private static ConnectionStatusListener connectionStatusListener;
	private static RongIMClient currentClient;
	private static Handler mainHandler;
	private static final ExecutorService syncPool = Executors.newCachedThreadPool(daemon("RongIMClient-sync"));

	private final String token;
	private final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), daemon("RongIMClient-worker"));
	private volatile boolean running = true;
	private volatile UserInfo currentUserInfo;
	private volatile OnReceiveMessageListener onReceiveMessageListener;

	private RongIMClient(String token) {
		this.token = token;
		worker.allowCoreThreadTimeOut(true);
	}

	// ---------------------------------------------------------------- static API

	/** Remembers the app key and the notification icon; a client of an earlier start is stopped. */
	public static void init(Context context, String key, int icon) {
		synchronized (RongIMClient.class) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			// The key and the icon are only stored and never read again: no request carries the
			// key and no notification is shown. The real SDK identifies the app to Rong's service
			// by its key.
			appKey = key;
			notificationIcon = icon;
			if (currentClient != null) {
				currentClient.stop();
				currentClient = null;
			}
		}
	}

	/**
	 * Returns the client at once and checks the token at the server on a worker thread: on success the
	 * message poll starts and callback.onSuccess(userId) follows, else callback.onError. A client made by an
	 * earlier connect stops.
	 */
	public static RongIMClient connect(final String token, final ConnectCallback callback) {
		final RongIMClient client = new RongIMClient(token);
		synchronized (RongIMClient.class) {
			if (currentClient != null) {
				currentClient.stop();
			}
			currentClient = client;
		}
		client.status(ConnectionStatusListener.ConnectionStatus.CONNECTING);
		client.worker.execute(new Runnable() {
			@Override
			public void run() {
				ConnectCallback.ErrorCode error;
				try {
					Map<String, String> params = client.params();
					params.put("start", "1");
					JSONObject answer = post("connect", params, READ_TIMEOUT);
					final UserInfo user = userInfo(answer.getJSONObject("user"));
					client.currentUserInfo = user;
					client.connection = answer.optString("conn", null);
					client.startPolling();
					client.status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
					if (callback != null) {
						runOnMain(new Runnable() {
							@Override
							public void run() {
								callback.onSuccess(user.getUserId());
							}
						});
					}
					return;
				} catch (ServerException e) {
					error = e.code == TOKEN_INCORRECT ? ConnectCallback.ErrorCode.TOKEN_INCORRECT
							: ConnectCallback.ErrorCode.UNKNOWN;
					client.running = false;
					client.status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
				} catch (IOException e) {
					error = ConnectCallback.ErrorCode.TIMEOUT;
					client.running = false;
					client.status(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
				} catch (JSONException e) {
					error = ConnectCallback.ErrorCode.UNKNOWN;
					client.running = false;
					client.status(ConnectionStatusListener.ConnectionStatus.UNKNOWN);
				}
				final ConnectCallback.ErrorCode errorCode = error;
				if (callback != null) {
					runOnMain(new Runnable() {
						@Override
						public void run() {
							callback.onError(errorCode);
						}
					});
				}
			}
		});
		return client;
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	// ---------------------------------------------------------------- instance API

	public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		onReceiveMessageListener = listener;
	}

	/** Stores the message at the server on the worker thread; the callback hears the outcome on the main thread. */
	public Message sendMessage(final ConversationType conversationType, final String targetId, final MessageContent content,
			final SendMessageCallback callback) {
		final Message message = new Message(conversationType, currentUserInfo == null ? null : currentUserInfo.getUserId(),
				MessageDirection.SEND, content);
		worker.execute(new Runnable() {
			@Override
			public void run() {
				SendMessageCallback.ErrorCode error;
				try {
					Map<String, String> params = params();
					params.put("type", conversationType.name());
					params.put("targetId", targetId);
					params.put("objectName", objectName(content));
					params.put("content", new String(content.encode(), "UTF-8"));
					JSONObject answer = post("send", params, READ_TIMEOUT);
					final int id = answer.getInt("id");
					if (callback != null) {
						runOnMain(new Runnable() {
							@Override
							public void run() {
								callback.onSuccess(id);
							}
						});
					}
					return;
				} catch (ServerException e) {
					error = SendMessageCallback.ErrorCode.UNKNOWN;
				} catch (IOException e) {
					error = SendMessageCallback.ErrorCode.TIMEOUT;
				} catch (JSONException e) {
					error = SendMessageCallback.ErrorCode.UNKNOWN;
				}
				final SendMessageCallback.ErrorCode errorCode = error;
				if (callback != null) {
					runOnMain(new Runnable() {
						@Override
						public void run() {
							// The message id passed to onError is always 0 here, and onProgress is
							// never called. The real SDK passes the id of the message that failed.
							callback.onError(0, errorCode);
						}
					});
				}
			}
		});
		return message;
	}

	/** Joins the room at the server; its last defMessageCount messages then arrive through the listener. */
	public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
		Map<String, String> params = params();
		params.put("targetId", chatRoomId);
		params.put("count", String.valueOf(defMessageCount));
		operation("join_chatroom", params, callback);
	}

	public void quitChatRoom(String chatRoomId, OperationCallback callback) {
		Map<String, String> params = params();
		params.put("targetId", chatRoomId);
		operation("quit_chatroom", params, callback);
	}

	private void operation(final String op, final Map<String, String> params, final OperationCallback callback) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				OperationCallback.ErrorCode error;
				try {
					post(op, params, READ_TIMEOUT);
					if (callback != null) {
						runOnMain(new Runnable() {
							@Override
							public void run() {
								callback.onSuccess();
							}
						});
					}
					return;
				} catch (ServerException e) {
					error = OperationCallback.ErrorCode.UNKNOWN;
				} catch (IOException e) {
					error = OperationCallback.ErrorCode.TIMEOUT;
				}
				final OperationCallback.ErrorCode errorCode = error;
				if (callback != null) {
					runOnMain(new Runnable() {
						@Override
						public void run() {
							callback.onError(errorCode);
						}
					});
				}
			}
		});
	}

	/** Looks the user up at the server on the worker thread; the callback hears it on the main thread. */
	public void getUserInfo(final String userId, final GetUserInfoCallback callback) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				GetUserInfoCallback.ErrorCode error;
				try {
					Map<String, String> params = params();
					params.put("userId", userId == null ? "" : userId);
					final UserInfo user = userInfo(post("user", params, READ_TIMEOUT).getJSONObject("user"));
					if (callback != null) {
						runOnMain(new Runnable() {
							@Override
							public void run() {
								callback.onSuccess(user);
							}
						});
					}
					return;
				} catch (ServerException e) {
					error = GetUserInfoCallback.ErrorCode.UNKNOWN;
				} catch (IOException e) {
					error = GetUserInfoCallback.ErrorCode.TIMEOUT;
				} catch (JSONException e) {
					error = GetUserInfoCallback.ErrorCode.UNKNOWN;
				}
				final GetUserInfoCallback.ErrorCode errorCode = error;
				if (callback != null) {
					runOnMain(new Runnable() {
						@Override
						public void run() {
							callback.onError(errorCode);
						}
					});
				}
			}
		});
	}

	/** The user of the token; asked of the server when the connect answer has not come yet. Null if unknown. */
	public UserInfo getCurrentUserInfo() {
		if (currentUserInfo == null) {
			try {
				currentUserInfo = userInfo(postSync("connect", params()).getJSONObject("user"));
			} catch (Exception e) {
				Log.w(TAG, "getCurrentUserInfo: " + e);
			}
		}
		return currentUserInfo;
	}

	/** The private conversations of the user, latest first, from the server (empty when it can't be reached). */
	public List<Conversation> getConversationList() {
		List<Conversation> conversations = new ArrayList<Conversation>();
		try {
			JSONArray list = postSync("conversations", params()).getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				Conversation c = new Conversation();
				c.conversationType = ConversationType.valueOf(o.getString("type"));
				c.targetId = o.getString("targetId");
				c.conversationTitle = o.optString("title", null);
				c.unreadMessageCount = o.optInt("unread");
				c.sentTime = o.optLong("sentTime");
				c.senderUserId = o.optString("senderUserId", null);
				c.senderUserName = o.optString("senderUserName", null);
				c.latestMessage = content(o.optString("objectName"), o.optJSONObject("content"));
				c.draft = o.isNull("draft") ? null : o.optString("draft", null);
				conversations.add(c);
			}
		} catch (Exception e) {
			Log.w(TAG, "getConversationList: " + e);
		}
		return conversations;
	}

	/** The latest count messages of a conversation, newest first, from the server (empty when it can't be reached). */
	public List<Message> getLatestMessages(ConversationType conversationType, String targetId, int count) {
		List<Message> messages = new ArrayList<Message>();
		try {
			Map<String, String> params = params();
			params.put("type", conversationType.name());
			params.put("targetId", targetId == null ? "" : targetId);
			params.put("count", String.valueOf(count));
			JSONArray list = postSync("history", params).getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				messages.add(message(list.getJSONObject(i)));
			}
		} catch (Exception e) {
			Log.w(TAG, "getLatestMessages: " + e);
		}
		return messages;
	}

	/** Marks every message of the conversation read at the server. */
	public boolean clearMessagesUnreadStatus(ConversationType conversationType, String targetId) {
		try {
			Map<String, String> params = params();
			params.put("type", conversationType.name());
			params.put("targetId", targetId == null ? "" : targetId);
			postSync("clear_unread", params);
			return true;
		} catch (Exception e) {
			Log.w(TAG, "clearMessagesUnreadStatus: " + e);
			return false;
		}
	}

	// ---------------------------------------------------------------- poll

	private void startPolling() {
		Thread poller = new Thread(new Runnable() {
			@Override
			public void run() {
				poll();
			}
		}, "RongIMClient-poll");
		poller.setDaemon(true);
		poller.start();
	}

	private void poll() {
		int failures = 0;
		while (running) {
			try {
				Map<String, String> params = params();
				params.put("wait", String.valueOf(POLL_WAIT_SECONDS));
				if (connection != null) {
					params.put("conn", connection);
				}
				JSONArray list = post("poll", params, (POLL_WAIT_SECONDS + 15) * 1000).getJSONArray("list");
				if (failures > 0) {
					failures = 0;
					status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
				}
				for (int i = 0; i < list.length() && running; i++) {
					Message message = message(list.getJSONObject(i));
					OnReceiveMessageListener listener = onReceiveMessageListener;
					if (listener != null) {
						try {
							listener.onReceived(message, list.length() - 1 - i);
						} catch (RuntimeException e) {
							Log.e(TAG, "onReceived failed", e);
						}
					}
				}
			} catch (ServerException e) {
				// The token is no longer accepted: the connection ends.
				running = false;
				status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
			} catch (IOException e) {
				failures++;
				status(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
				// Ten failed polls in a row, with a 2 s pause after each, end this client for
				// good: running turns false and DISCONNECTED is reported. Nothing reconnects
				// afterwards, so the app has to call connect again, whereas the real SDK
				// reconnects on its own.
				if (failures >= POLL_MAX_FAILURES) {
					running = false;
					status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
				} else {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException ie) {
						return;
					}
				}
			} catch (JSONException e) {
				Log.w(TAG, "poll: " + e);
			}
		}
	}

	/** Ends the message poll; calls made on this client still reach the server. */
	private void stop() {
		running = false;
	}

	// ---------------------------------------------------------------- helpers

	/** The server's id of this client's connection: a later connect of the same user ends its poll. */
	private volatile String connection;

	private Map<String, String> params() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("token", token == null ? "" : token);
		return params;
	}

	private void status(final ConnectionStatusListener.ConnectionStatus status) {
		final ConnectionStatusListener listener = connectionStatusListener;
		if (listener == null) {
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				listener.onChanged(status);
			}
		});
	}

	private static synchronized void runOnMain(Runnable r) {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(r);
	}

	private static ThreadFactory daemon(final String name) {
		return new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, name);
				t.setDaemon(true);
				return t;
			}
		};
	}

	private static String objectName(MessageContent content) {
		if (content instanceof TextMessage) {
			return TEXT_OBJECT_NAME;
		}
		// Any content other than TextMessage throws here, inside the sendMessage worker task. None
		// of that task's catch clauses covers IllegalArgumentException, so the send callback is
		// never called.
		throw new IllegalArgumentException("unsupported message content " + content);
	}

	private static MessageContent content(String objectName, JSONObject content) throws UnsupportedEncodingException {
		if (TEXT_OBJECT_NAME.equals(objectName) && content != null) {
			return new TextMessage(content.toString().getBytes("UTF-8"));
		}
		return null;
	}

	private Message message(JSONObject o) throws JSONException, UnsupportedEncodingException {
		return new Message(ConversationType.valueOf(o.getString("type")), o.optString("senderUserId", null),
				MessageDirection.valueOf(o.getString("direction")), content(o.optString("objectName"), o.optJSONObject("content")));
	}

	private static UserInfo userInfo(JSONObject o) throws JSONException {
		return new UserInfo(o.getString("userId"), o.optString("name", null),
				o.isNull("portraitUri") ? null : o.optString("portraitUri", null));
	}

	/** A server call made off the calling thread (the main thread may not do network work), waited for. */
	private static JSONObject postSync(final String op, final Map<String, String> params) throws IOException, ServerException {
		try {
			return syncPool.submit(new Callable<JSONObject>() {
				@Override
				public JSONObject call() throws Exception {
					return post(op, params, READ_TIMEOUT);
				}
			}).get(CONNECT_TIMEOUT + READ_TIMEOUT + 5000, TimeUnit.MILLISECONDS);
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			if (cause instanceof ServerException) {
				throw (ServerException) cause;
			}
			throw new IOException(cause);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static JSONObject post(String op, Map<String, String> params, int readTimeout) throws IOException, ServerException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		byte[] body = form.toString().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + op).openConnection();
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
				throw new ServerException(errorCode, answer.optString("error"));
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
			GZIPInputStream gzip = new GZIPInputStream(new java.io.ByteArrayInputStream(data));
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

		final int code;

		ServerException(int code, String error) {
			super(code + " " + error);
			this.code = code;
		}
	}

	// ---------------------------------------------------------------- nested types

	public enum ConversationType {
		PRIVATE, CHATROOM
	}

	public enum MessageDirection {
		SEND, RECEIVE
	}

	/** The content of a message; encode() gives its JSON form. */
	public static abstract class MessageContent {

		public abstract byte[] encode();
	}

	public static class Message {

		private final ConversationType conversationType;
		private final String senderUserId;
		private final MessageDirection messageDirection;
		private final MessageContent content;

		Message(ConversationType conversationType, String senderUserId, MessageDirection messageDirection,
				MessageContent content) {
			this.conversationType = conversationType;
			this.senderUserId = senderUserId;
			this.messageDirection = messageDirection;
			this.content = content;
		}

		public MessageContent getContent() {
			return content;
		}

		public String getSenderUserId() {
			return senderUserId;
		}

		public ConversationType getConversationType() {
			return conversationType;
		}

		public MessageDirection getMessageDirection() {
			return messageDirection;
		}
	}

	public static class Conversation {

		private ConversationType conversationType;
		private String targetId;
		private String conversationTitle;
		private int unreadMessageCount;
		private long sentTime;
		private String senderUserId;
		private String senderUserName;
		private MessageContent latestMessage;
		private String draft;

		Conversation() {
		}

		public ConversationType getConversationType() {
			return conversationType;
		}

		public String getTargetId() {
			return targetId;
		}

		public String getConversationTitle() {
			return conversationTitle;
		}

		public int getUnreadMessageCount() {
			return unreadMessageCount;
		}

		public void setUnreadMessageCount(int unreadMessageCount) {
			this.unreadMessageCount = unreadMessageCount;
		}

		public long getSentTime() {
			return sentTime;
		}

		public String getSenderUserId() {
			return senderUserId;
		}

		public String getSenderUserName() {
			return senderUserName;
		}

		public MessageContent getLatestMessage() {
			return latestMessage;
		}

		public String getDraft() {
			return draft;
		}
	}

	public static class UserInfo {

		private final String userId;
		private final String name;
		private final String portraitUri;

		UserInfo(String userId, String name, String portraitUri) {
			this.userId = userId;
			this.name = name;
			this.portraitUri = portraitUri;
		}

		public String getUserId() {
			return userId;
		}

		public String getName() {
			return name;
		}

		public String getPortraitUri() {
			return portraitUri;
		}
	}

	public interface OnReceiveMessageListener {

		/** A message arrived; left is how many more of the same batch follow. */
		void onReceived(Message message, int left);
	}

	public interface ConnectionStatusListener {

		enum ConnectionStatus {
			/**
			 * The stub reports only CONNECTING, CONNECTED, NETWORK_UNAVAILABLE, DISCONNECTED and
			 * UNKNOWN; LOGIN_ON_WEB and KICKED_OFFLINE_BY_OTHER_CLIENT are never sent. A client
			 * stopped by a later connect in this process just ends its poll without any status,
			 * while the real SDK tells a replaced client that it was kicked offline.
			 */
			CONNECTED, CONNECTING, DISCONNECTED, NETWORK_UNAVAILABLE, UNKNOWN, LOGIN_ON_WEB, KICKED_OFFLINE_BY_OTHER_CLIENT
		}

		void onChanged(ConnectionStatus connectionStatus);
	}

	public static abstract class ConnectCallback {

		public enum ErrorCode {
			UNKNOWN, TIMEOUT, TOKEN_INCORRECT
		}

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class SendMessageCallback {

		public enum ErrorCode {
			UNKNOWN, TIMEOUT
		}

		public abstract void onSuccess(int messageId);

		public abstract void onError(int messageId, ErrorCode errorCode);

		public abstract void onProgress(int messageId, int percent);
	}

	public static abstract class OperationCallback {

		public enum ErrorCode {
			UNKNOWN, TIMEOUT
		}

		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class GetUserInfoCallback {

		public enum ErrorCode {
			UNKNOWN, TIMEOUT
		}

		public abstract void onSuccess(UserInfo userInfo);

		public abstract void onError(ErrorCode errorCode);
	}
}
