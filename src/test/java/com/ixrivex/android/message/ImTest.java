/*
 * Tests the IM features: fetching a token and connecting, the conversation list, a private chat,
 * and message notifications. setUp resets the IM context, creates two users and logs in as me, so
 * each test's init() starts from the reset state. imSend puts a message on the server from one
 * user to another, and connect() starts the client the way the main screen does. Results are
 * checked against the store's "im_tokens", "im_messages" and "im_reads" rows, the broadcasts
 * counted by received(), and the shadow NotificationManager.
 */
package com.ixrivex.android.message;

import static com.ixrivex.android.message.MessageTests.count;
import static com.ixrivex.android.message.MessageTests.imSend;
import static com.ixrivex.android.message.MessageTests.newUser;
import static com.ixrivex.android.message.MessageTests.rows;
import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static com.ixrivex.android.testsupport.Users.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainPersonalMsgConversationListActivity;
import com.ixrivex.android.lite.activity.main.MainPersonalMsgSendMain;
import com.ixrivex.android.lite.activity.main.RongCloudContext;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import fanserver.Store;

/** M10-M13: IM conversations, a private chat, the message notification, connecting. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {

	/**
	 * User ids made in setUp; me is the logged-in user and partner the other side of every chat.
	 */
	private String me;
	private String partner;

	@Before
	public void setUp() {
		Harness.server();
		MessageTests.resetRongCloudContext();
		me = newUser("IM用户");
		partner = newUser("IM好友");
		login(me);
	}

	private static String storedToken(String userId) {
		List<JsonObject> tokens = store().where("im_tokens", "userid", userId);
		// The first token row's _id is the user's token; null when the store has none.
		return tokens.isEmpty() ? null : Store.str(tokens.get(0), "_id");
	}

	/** Connects as the main screen does (messages not yet delivered reach the client once it polls). */
	private void connect() {
		RongCloudContext.getInstance().init();
		// The client is created asynchronously after init(), so the test waits until the
		// application holds it.
		Harness.waitFor("IM client", () -> IdolApplication.getInstance().getmRongIMClient() != null);
	}

	private static long received() {
		// Counts every "personal_msg_text_receive" broadcast recorded so far, one for each message
		// the client received.
		return Harness.host().getBroadcastIntents().stream().filter(i -> "personal_msg_text_receive".equals(i.getAction())).count();
	}

	// M13
	@Test
	public void initFetchesATokenAndConnects() {
		RongCloudContext.getInstance().init();
		// Waits for a non-empty cached token, which must then equal the one the store issued for
		// me.
		Harness.waitFor("token cached", () -> !UserParamSharedPreference.getInstance().getRongCloudToken(app()).isEmpty());
		assertEquals(storedToken(me), UserParamSharedPreference.getInstance().getRongCloudToken(app()));
		Harness.waitFor("IM client", () -> IdolApplication.getInstance().getmRongIMClient() != null);
		assertEquals(me, IdolApplication.getInstance().getmRongIMClient().getCurrentUserInfo().getUserId());
	}

	@Test
	public void aWrongCachedTokenIsReplaced() {
		// A cached token the server does not accept; init() must replace it with the stored one
		// and still connect as me.
		UserParamSharedPreference.getInstance().setRongCloudToken(app(), "wrong-token");
		RongCloudContext.getInstance().init();
		Harness.waitFor("token replaced", () -> !"wrong-token".equals(UserParamSharedPreference.getInstance().getRongCloudToken(app())));
		assertEquals(storedToken(me), UserParamSharedPreference.getInstance().getRongCloudToken(app()));
		Harness.waitFor("IM client connected", () -> IdolApplication.getInstance().getmRongIMClient() != null
				&& IdolApplication.getInstance().getmRongIMClient().getCurrentUserInfo() != null);
		assertEquals(me, IdolApplication.getInstance().getmRongIMClient().getCurrentUserInfo().getUserId());
	}

	// M10
	@Test
	public void conversationListShowsTheLatestMessageAndOpensTheChat() throws Exception {
		// Sent before connecting, so it reaches the client only once it polls.
		imSend(partner, me, "在吗");
		connect();
		MainPersonalMsgConversationListActivity screen = Robolectric.buildActivity(MainPersonalMsgConversationListActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		Harness.waitFor("conversation", () -> count(list) == 1);

		View row = rows(list)[0];
		assertEquals("在吗", text(row, R.id.tv_text));
		assertEquals("IM好友", text(row, R.id.tv_username));
		// The unread mark shows for a conversation that has not been opened yet.
		assertEquals(View.VISIBLE, row.findViewById(R.id.imgv_msg_unread).getVisibility());
		row.findViewById(R.id.root_view).performClick();
		Intent chat = waitForStart(MainPersonalMsgSendMain.class.getName());
		assertEquals(partner, chat.getStringExtra("targetId"));
		assertEquals("IM好友", chat.getStringExtra("userNickName"));
		// Opening the chat passes the one unread message, and the store records the read under the
		// key me|partner.
		assertEquals(1, chat.getIntExtra("unread", 0));
		assertTrue(store().byId("im_reads", me + "|" + partner) != null);
	}

	// M11
	@Test
	public void chatShowsHistorySendsAndReceives() throws Exception {
		imSend(partner, me, "在吗");
		connect();
		// the message sent while away arrives first (and is notified), then the chat is opened
		Harness.waitFor("offline message delivered", () -> received() == 1);
		Intent intent = new Intent(app(), MainPersonalMsgSendMain.class);
		intent.putExtra("userNickName", "IM好友");
		intent.putExtra("targetId", partner);
		MainPersonalMsgSendMain screen = Robolectric.buildActivity(MainPersonalMsgSendMain.class, intent).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		// The history holds two rows, with the partner's message at index 1.
		Harness.waitFor("history", () -> count(list) == 2);
		Harness.waitFor("sender's name", () -> "IM好友".equals(text(rows(list)[1], R.id.tv_chatroom_user_name_left)));
		assertEquals("在吗", text(rows(list)[1], R.id.tv_chatroom_user_content_left));

		((EditText) screen.findViewById(R.id.edt_message)).setText("你好");
		screen.findViewById(R.id.ll_send_message).performClick();
		// The send adds a third row and exactly one "im_messages" row from me, addressed to the
		// partner.
		Harness.waitFor("sent", () -> count(list) == 3
				&& store().where("im_messages", "sender", me).size() == 1);
		assertEquals("你好", text(rows(list)[2], R.id.tv_chatroom_user_content_right));
		assertEquals(partner, Store.str(store().where("im_messages", "sender", me).get(0), "target"));

		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears earlier notifications, so the check below sees only what the new message caused.
		nm.cancelAll();
		imSend(partner, me, "收到");
		Harness.waitFor("received", () -> count(list) == 4);
		assertEquals("收到", text(rows(list)[3], R.id.tv_chatroom_user_content_left));
		// the open chat's partner is not notified
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	// M12
	@Test
	public void aMessageFromAnotherUserIsNotifiedOncePerSender() throws Exception {
		connect();
		imSend(partner, me, "通知我");
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The first message from the partner raises one notification.
		Harness.waitFor("notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
		imSend(partner, me, "再通知");
		Harness.waitFor("second message broadcast", () -> received() == 2);
		// The second message is broadcast but reuses the same notification, so the count stays at
		// one.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());

		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		// The notification's intent opens the chat with the partner's id and nickname.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainPersonalMsgSendMain.class.getName(), open.getComponent().getClassName());
		assertEquals(partner, open.getStringExtra("targetId"));
		assertEquals("IM好友", open.getStringExtra("userNickName"));
		// The notification id is saved per sender, under the partner's id in
		// "PersonalMsgNotificationId", and is nonzero.
		assertNotEquals(0, app().getSharedPreferences("PersonalMsgNotificationId", Context.MODE_PRIVATE).getInt(partner, 0));
	}
}
