/*
 * Tests the TV chat-room relay service against the in-process fan server. Each test logs a fan in,
 * starts the service with a room id, and then steers it with broadcast commands built by
 * command(). Both tests send the connect URL, then select the room, and only then speak. The first
 * test checks the history, online-count and own-message broadcasts that come back, and checks that
 * exit plus the stop broadcast makes the service stop itself. The second checks that destroying
 * the service without that broadcast also leaves the room, so a later say reaches no stored
 * messages.
 */
package com.ixrivex.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.ixrivex.android.apis.bean.ChatRoomMessage;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.lite.activity.main.service.ChatSocketIOService;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import fanserver.FanServer;

/** S11: the TV chat-room relay, started as the TV room starts it and commanded by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ChatSocketIOServiceTest {

	/**
	 * Packs the instruction and at most one named string extra into a Bundle on the
	 * "chat_room_instruction" action, then sends it app-wide.
	 */
	private static void command(String instruction, String key, String value) {
		Intent intent = new Intent("chat_room_instruction");
		Bundle bundle = new Bundle();
		bundle.putString("instruction", instruction);
		// A null key sends the bare instruction, which is how exit_room is sent.
		if (key != null) {
			bundle.putString(key, value);
		}
		intent.putExtras(bundle);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// A short harness run lets the broadcast be delivered before the caller's next step
		// depends on it.
		Harness.run(10);
	}

	@Test
	public void relaysHistoryNewMessagesAndTheOnlineCount() {
		FanServer server = Harness.server();
		ServiceTestSupport.login(server, ServiceTestSupport.FANTEST, "测试粉丝");
		// A fresh store id keeps each test's room, and the messages counted for it, apart from
		// every other room.
		String room = "tvstation_" + server.store().newId();
		// This message is stored five seconds in the past with seq 1, before the service connects,
		// so it can only come back as history.
		JsonObject earlier = new JsonObject();
		earlier.addProperty("seq", 1);
		earlier.addProperty("room", room);
		earlier.addProperty("from", ServiceTestSupport.IDOLFAN);
		earlier.addProperty("text", "开播啦");
		earlier.addProperty("time", System.currentTimeMillis() - 5000);
		server.store().insert("sock_room_messages", earlier);

		// The recorder is set up before the service starts so that no early broadcast of these
		// three actions is missed.
		List<Intent> got = ServiceTestSupport.record("update_chatroom_history_chat_content", "update_chatroom_chat_content",
				"update_current_chatroom_online_user_count");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ChatSocketIOService.class);
		start.putExtra("roomId", room);
		ServiceController<ChatSocketIOService> controller = Robolectric.buildService(ChatSocketIOService.class, start)
				.create().startCommand(0, 1);

		command("chat_event_connect_url", "chatRoomUrl", URLHelper.PERSONAL_MESSAGE_URL);
		command("select_room", "roomId", room);
		Harness.waitFor("history", () -> ServiceTestSupport.last(got, "update_chatroom_history_chat_content") != null);
		ArrayList<ChatRoomMessage> history = ServiceTestSupport.last(got, "update_chatroom_history_chat_content")
				.getParcelableArrayListExtra("chatRoomHistoryMessageArrayList");
		assertEquals(1, history.size());
		assertEquals("开播啦", history.get(0).getText());
		// The history message is from another user and arrives with item type 2; the fan's own
		// message below is expected as type 3.
		assertEquals(2, history.get(0).getItemType());
		Harness.waitFor("online count", () -> ServiceTestSupport.last(got, "update_current_chatroom_online_user_count") != null);
		// The count is 1 because only this fan has joined the fresh room.
		assertEquals(1, ServiceTestSupport.last(got, "update_current_chatroom_online_user_count")
				.getIntExtra("chatroom_online_user_count", 0));

		command("say", "message", "大家好");
		Harness.waitFor("own message", () -> ServiceTestSupport.last(got, "update_chatroom_chat_content") != null);
		ChatRoomMessage mine = ServiceTestSupport.last(got, "update_chatroom_chat_content").getParcelableExtra("chatRoomMessage");
		assertEquals("大家好", mine.getText());
		assertEquals(3, mine.getItemType());
		// Two stored messages means the seeded one plus the one just said, which proves the say
		// went through to the server.
		assertEquals(2, server.store().where("sock_room_messages", "room", room).size());

		// The room is left before the stop broadcast, and after the stop broadcast the service
		// must have called stopSelf.
		command("exit_room", null, null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("stop_chat_room_service"));
		Harness.run(100);
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}

	@Test
	public void aServiceDestroyedWithoutTheStopBroadcastLeavesTheRoom() {
		FanServer server = Harness.server();
		ServiceTestSupport.login(server, ServiceTestSupport.FANTEST, "测试粉丝");
		String room = "tvstation_" + server.store().newId();
		List<Intent> got = ServiceTestSupport.record("update_chatroom_chat_content");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ChatSocketIOService.class);
		start.putExtra("roomId", room);
		ServiceController<ChatSocketIOService> controller = Robolectric.buildService(ChatSocketIOService.class, start)
				.create().startCommand(0, 1);
		command("chat_event_connect_url", "chatRoomUrl", URLHelper.PERSONAL_MESSAGE_URL);
		command("select_room", "roomId", room);
		command("say", "message", "第一句");
		Harness.waitFor("own message", () -> ServiceTestSupport.last(got, "update_chatroom_chat_content") != null);

		// the system ends the service: no stop broadcast comes
		controller.destroy();
		// This say is sent after destroy; if the service had kept its room, a second message would
		// be stored.
		command("say", "message", "第二句");
		// Nothing will arrive to wait for, so the test gives the background threads fixed real
		// time instead.
		GetLiveListServiceTest.settle();
		// Only the first sentence is stored: 1, not 2.
		assertEquals(1, server.store().where("sock_room_messages", "room", room).size());
	}
}
