/*
 * Drives the private-message socket service with the broadcast commands the app's screens send,
 * then checks the broadcasts it answers with, the messages saved on the server and the
 * notifications it raises. Each test logs a user in, starts the service through Robolectric, sends
 * the connect and then the auth command, and only after the unread-state broadcast arrives issues
 * history, say or partner-list commands. A second SocketIO client, authenticated with a new
 * session cookie for another user, sends incoming messages, and the tests inspect the content
 * intent of the notification that follows. Replies are captured with ServiceTestSupport.record,
 * and the latest one for each action is read with last.
 */
package com.ixrivex.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.ixrivex.android.apis.bean.UserPersonalMessage;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.lite.activity.main.MainNoticeFragmentPersonalMsgDetailMain;
import com.ixrivex.android.lite.activity.main.service.ChatPersonalMsgIOService;
import com.ixrivex.android.testsupport.Harness;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import fanserver.FanServer;
import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

/** S10: private messages over the message socket, commanded the way the main screen and the chat screens do. */
@RunWith(RobolectricTestRunner.class)
public class ChatPersonalMsgIOServiceTest {

	/**
	 * The third user who writes in the first test.
	 */
	private static final String NEWFAN = "5a1b00000000000000000002";

	/**
	 * Every command is one broadcast with action personal_message_instruction and an instruction
	 * extra; running the loop for 10 ms lets the service receive it.
	 */
	private static void command(String instruction, Bundle extras) {
		Intent intent = new Intent("personal_message_instruction");
		extras.putString("instruction", instruction);
		intent.putExtras(extras);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		Harness.run(10);
	}

	/**
	 * keyValues alternate key and value; Integer values go in with putInt and all others are cast
	 * to String, so ("page", 1, "userid", "x") gives an int page and a string userid. An odd count
	 * throws at keyValues[i + 1], and a value of any other type throws ClassCastException.
	 */
	private static Bundle extras(Object... keyValues) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < keyValues.length; i += 2) {
			if (keyValues[i + 1] instanceof Integer) {
				bundle.putInt((String) keyValues[i], (Integer) keyValues[i + 1]);
			} else {
				bundle.putString((String) keyValues[i], (String) keyValues[i + 1]);
			}
		}
		return bundle;
	}

	/** Another user's phone, sending one message to the logged-in user. */
	private static void otherUserSays(FanServer server, String from, String to, String text) throws Exception {
		// A separate connection to the same URL; the callbacks do nothing because this client only
		// sends.
		final SocketIO other = new SocketIO();
		other.connect(URLHelper.PERSONAL_MESSAGE_URL, new IOCallback() {
			public void onDisconnect() {
			}

			public void onConnect() {
			}

			public void onMessage(String data, IOAcknowledge ack) {
			}

			public void onMessage(JSONObject json, IOAcknowledge ack) {
			}

			public void on(String event, IOAcknowledge ack, Object... args) {
			}

			public void onError(SocketIOException e) {
			}
		});
		// Authenticates with a new session cookie for the sender, then sends the text to the
		// recipient's id.
		other.emit("auth", new JSONObject().put("sessionid", server.store().sessions().newCookie(from)));
		other.emit("say", new JSONObject().put("userid", to).put("text", text));
	}

	@Test
	public void exchangesMessagesAndNotifiesTheOthers() throws Exception {
		// Each test starts its own server before logging in.
		FanServer server = Harness.server();
		ServiceTestSupport.login(server, ServiceTestSupport.FANTEST, "测试粉丝");
		// A message from IDOLFAN to the logged-in user a minute ago, which the history command
		// should return.
		JsonObject earlier = new JsonObject();
		earlier.addProperty("seq", System.currentTimeMillis());
		earlier.addProperty("from", ServiceTestSupport.IDOLFAN);
		earlier.addProperty("to", ServiceTestSupport.FANTEST);
		earlier.addProperty("text", "在吗");
		earlier.addProperty("time", System.currentTimeMillis() - 60000);
		server.store().insert("sock_messages", earlier);

		// Recording starts before the service exists, so no reply broadcast is missed.
		List<Intent> got = ServiceTestSupport.record("message_main_tab_notice_state_update", "update_personal_message_history_chat_content",
				"update_personal_message_chat_content", "update_personal_message_chater_list");
		// Creates the service and delivers one start with flags 0 and start id 1.
		Robolectric.buildService(ChatPersonalMsgIOService.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatPersonalMsgIOService.class)).create().startCommand(0, 1);

		// as MainFragmentActivity: connect, then authenticate
		command("chat_event_connect_url", extras("userPersonalMessageUrl", URLHelper.PERSONAL_MESSAGE_URL));
		command("auth", extras("authMode", 0));
		// The unread-state broadcast is the sign that connect and auth have gone through.
		Harness.waitFor("unread dots", () -> ServiceTestSupport.last(got, "message_main_tab_notice_state_update") != null);

		// the conversation screen opens: history, then a message sent
		command("history_chat", extras("userid", ServiceTestSupport.IDOLFAN, "page", 1, "count", 10));
		Harness.waitFor("history", () -> ServiceTestSupport.last(got, "update_personal_message_history_chat_content") != null);
		ArrayList<UserPersonalMessage> history = ServiceTestSupport.last(got, "update_personal_message_history_chat_content")
				.getParcelableArrayListExtra("userPersonalHistoryMessage");
		// The earlier message is the last history item and has item type 1, while the user's own
		// message below has type 2.
		assertEquals("在吗", history.get(history.size() - 1).getText());
		assertEquals(1, history.get(history.size() - 1).getItemType());

		command("say", extras("userid", ServiceTestSupport.IDOLFAN, "text", "我在"));
		Harness.waitFor("own message", () -> ServiceTestSupport.last(got, "update_personal_message_chat_content") != null);
		UserPersonalMessage mine = ServiceTestSupport.last(got, "update_personal_message_chat_content").getParcelableExtra("userPersonalMessage");
		assertEquals("我在", mine.getText());
		assertEquals(2, mine.getItemType());
		// The sent message must also reach the server, stored from FANTEST to IDOLFAN; every
		// message addressed to IDOLFAN is checked.
		boolean stored = false;
		for (JsonObject m : server.store().where("sock_messages", "to", ServiceTestSupport.IDOLFAN)) {
			stored |= "我在".equals(m.get("text").getAsString()) && ServiceTestSupport.FANTEST.equals(m.get("from").getAsString());
		}
		assertTrue(stored);

		// the partner list
		command("chater_list", extras("page", 1, "count", 10));
		Harness.waitFor("partners", () -> ServiceTestSupport.last(got, "update_personal_message_chater_list") != null);
		ArrayList<UserPersonalMessage> partners = ServiceTestSupport.last(got, "update_personal_message_chater_list")
				.getParcelableArrayListExtra("userPersonalChaterListMessage");
		// The partner list puts IDOLFAN first, showing the latest text exchanged, "我在".
		assertEquals(ServiceTestSupport.IDOLFAN, partners.get(0).getUserinfo().get_id());
		assertEquals("我在", partners.get(0).getText());

		// a third user writes: a notification opens that conversation
		otherUserSays(server, NEWFAN, ServiceTestSupport.FANTEST, "你好呀");
		// Robolectric's shadow of the notification manager records every notification posted.
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
		Harness.waitFor("notification", () -> notifications.size() > 0);
		// The content intent's saved intent shows which screen a tap would open and for which
		// user.
		Intent open = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MainNoticeFragmentPersonalMsgDetailMain.class.getName(), open.getComponent().getClassName());
		assertEquals(NEWFAN, open.getStringExtra("personalMsgUserid"));
	}

	@Test
	public void thePartnerWithoutAnAvatarStillRaisesANotification() throws Exception {
		FanServer server = Harness.server();
		ServiceTestSupport.login(server, ServiceTestSupport.FANTEST, "测试粉丝");
		// A partner stored with username and nickname only, no avatar field; the nanoTime suffix
		// keeps the username unique.
		JsonObject partner = new JsonObject();
		partner.addProperty("username", "noavatar" + System.nanoTime() % 1000000);
		partner.addProperty("nickname", "没有头像");
		String partnerId = server.store().insert("users", partner).get("_id").getAsString();

		List<Intent> got = ServiceTestSupport.record("message_main_tab_notice_state_update");
		Robolectric.buildService(ChatPersonalMsgIOService.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatPersonalMsgIOService.class)).create().startCommand(0, 1);
		command("chat_event_connect_url", extras("userPersonalMessageUrl", URLHelper.PERSONAL_MESSAGE_URL));
		command("auth", extras("authMode", 0));
		Harness.waitFor("unread dots", () -> ServiceTestSupport.last(got, "message_main_tab_notice_state_update") != null);

		// the conversation with that user was opened last, then the user writes
		command("history_chat", extras("userid", partnerId, "page", 1, "count", 10));
		// The message comes from the partner whose conversation was opened last, and a
		// notification is still expected for it.
		otherUserSays(server, partnerId, ServiceTestSupport.FANTEST, "你好");
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
		Harness.waitFor("notification", () -> notifications.size() > 0);
		Intent open = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(partnerId, open.getStringExtra("personalMsgUserid"));
	}
}
