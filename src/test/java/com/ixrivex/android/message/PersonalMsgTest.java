/*
 * Robolectric tests of private messages over the socket.io message server. setUp clears the
 * process-wide IM holders, creates two users, has the partner send one greeting over a socket of
 * its own, logs in as me, and creates the chat service. Most tests then broadcast connect and auth
 * instructions to that service before opening the partner list or a conversation. They check rows,
 * the store's sock_messages collection, started intents and dialogs. The greeting is stored before
 * any screen loads, and the service exists before any instruction is broadcast.
 */
package com.ixrivex.android.message;

import static com.ixrivex.android.message.MessageTests.count;
import static com.ixrivex.android.message.MessageTests.newUser;
import static com.ixrivex.android.message.MessageTests.rows;
import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static com.ixrivex.android.testsupport.Users.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainNoticeFragmentPersonalMsgDetailMain;
import com.ixrivex.android.lite.activity.main.MainNoticeFragmentPersonalMsgMain;
import com.ixrivex.android.lite.activity.main.service.ChatPersonalMsgIOService;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import fanserver.Store;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

/** M7-M9: private messages over the message socket: partners, a conversation, reporting. */
@RunWith(RobolectricTestRunner.class)
public class PersonalMsgTest {

	/**
	 * The logged-in user, new for each test.
	 */
	private String me;
	/**
	 * The user who sent the greeting in setUp; its nickname 聊天对象 is the one the rows and title are
	 * checked for.
	 */
	private String partner;

	@Before
	public void setUp() throws Exception {
		Harness.server();
		// Done first, so IM holders left by an earlier test's application do not carry into this
		// one.
		MessageTests.resetRongCloudContext();
		me = newUser("私信达人");
		partner = newUser("聊天对象");
		// The wait inside say ensures the greeting is stored before login and before any screen
		// asks for history.
		say(partner, me, "你好呀");
		login(me);
		Robolectric.buildService(ChatPersonalMsgIOService.class).create();
	}

	/** The message service as the main screen runs it: connected and authenticated. */
	private static void connectService() {
		// Two broadcasts on personal_message_instruction: first the connect instruction carrying
		// the server URL, then auth with authMode 0. The 10 ms run lets the service handle both.
		Intent connect = new Intent("personal_message_instruction");
		connect.putExtra("instruction", "chat_event_connect_url");
		connect.putExtra("userPersonalMessageUrl", URLHelper.PERSONAL_MESSAGE_URL);
		app().sendBroadcast(connect);
		Intent auth = new Intent("personal_message_instruction");
		auth.putExtra("instruction", "auth");
		auth.putExtra("authMode", 0);
		app().sendBroadcast(auth);
		Harness.run(10);
	}

	/** `from` says `text` to `to` over a socket of its own, as the other user's app does. */
	private static void say(String from, String to, String text) throws Exception {
		// Counts the recipient's stored messages first, so the wait below detects this message
		// even when earlier ones exist.
		final int before = store().where("sock_messages", "to", to).size();
		SocketIO socket = new SocketIO();
		// Every callback is empty, since this socket only sends.
		socket.connect(URLHelper.PERSONAL_MESSAGE_URL, new IOCallback() {
			public void onMessage(JSONObject json, IOAcknowledge ack) {
			}

			public void onMessage(String data, IOAcknowledge ack) {
			}

			public void onError(SocketIOException e) {
			}

			public void onDisconnect() {
			}

			public void onConnect() {
			}

			public void on(String event, IOAcknowledge ack, Object... args) {
			}
		});
		JSONObject auth = new JSONObject();
		// A fresh session cookie for `from` lets the server attribute the say to that user. auth
		// is emitted before say.
		auth.put("sessionid", store().sessions().newCookie(from));
		socket.emit("auth", auth);
		JSONObject say = new JSONObject();
		say.put("userid", to);
		say.put("text", text);
		socket.emit("say", say);
		Harness.waitFor("message stored", () -> store().where("sock_messages", "to", to).size() > before);
		// Disconnects only once the store shows the message.
		socket.disconnect();
	}

	/**
	 * The conversation list lives in the fragment at ll_personal_msg. This returns null until that
	 * fragment and its view exist, so waits can poll it.
	 */
	private static PullToRefreshListView detailList(MainNoticeFragmentPersonalMsgDetailMain screen) {
		Fragment f = screen.getSupportFragmentManager().findFragmentById(R.id.ll_personal_msg);
		return f == null || f.getView() == null ? null : (PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list);
	}

	/**
	 * The extras give the partner's id and the nickname shown as the title.
	 */
	private ActivityController<MainNoticeFragmentPersonalMsgDetailMain> openConversation(String userid, String nickname) {
		Intent intent = new Intent(app(), MainNoticeFragmentPersonalMsgDetailMain.class);
		intent.putExtra("userNickName", nickname);
		intent.putExtra("personalMsgUserid", userid);
		return Robolectric.buildActivity(MainNoticeFragmentPersonalMsgDetailMain.class, intent).setup();
	}

	// M7
	@Test
	public void partnerListShowsTheLatestMessageAndOpensTheConversation() {
		// After connecting, the partner list shows one partner with the latest text. Tapping it
		// starts the conversation with that partner's id and nickname.
		connectService();
		MainNoticeFragmentPersonalMsgMain screen = Robolectric.buildActivity(MainNoticeFragmentPersonalMsgMain.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		Harness.waitFor("partner list", () -> count(list) == 1);

		View row = rows(list)[0];
		assertEquals("聊天对象", text(row, R.id.tv_username));
		assertEquals("你好呀", text(row, R.id.tv_text));
		row.findViewById(R.id.root_view).performClick();
		Intent conversation = waitForStart(MainNoticeFragmentPersonalMsgDetailMain.class.getName());
		assertEquals(partner, conversation.getStringExtra("personalMsgUserid"));
		assertEquals("聊天对象", conversation.getStringExtra("userNickName"));
	}

	// M8
	@Test
	public void conversationShowsHistoryAndSendsText() {
		connectService();
		MainNoticeFragmentPersonalMsgDetailMain screen = openConversation(partner, "聊天对象").get();
		assertEquals("聊天对象", ((android.widget.TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		// The history has two rows, with the partner's greeting second, in the left bubble.
		Harness.waitFor("history", () -> detailList(screen) != null && count(detailList(screen)) == 2);
		assertEquals("你好呀", text(rows(detailList(screen))[1], R.id.tv_chatroom_user_content_left));

		((EditText) screen.findViewById(R.id.edt_message)).setText("我也好\n呀");
		screen.findViewById(R.id.ll_send_message).performClick();
		Harness.waitFor("own message shown", () -> count(detailList(screen)) == 3);
		assertEquals("我也好 呀", text(rows(detailList(screen))[2], R.id.tv_chatroom_user_content_right));
		// The last message stored from me is the one just sent, and it is addressed to the
		// partner.
		List<JsonObject> sent = store().where("sock_messages", "from", me);
		assertEquals("我也好 呀", Store.str(sent.get(sent.size() - 1), "text"));
		assertEquals(partner, Store.str(sent.get(sent.size() - 1), "to"));

		// opening another conversation closes this one
		openConversation(newUser("另一位"), "另一位");
		Harness.run(10);
		assertTrue(screen.isFinishing());
	}

	// M9
	@Test
	public void tappingThePartnersMessageOffersAReport() {
		connectService();
		MainNoticeFragmentPersonalMsgDetailMain screen = openConversation(partner, "聊天对象").get();
		Harness.waitFor("history", () -> detailList(screen) != null && count(detailList(screen)) == 2);
		// Tapping the partner's left bubble shows a dialog and the ll_transparent overlay.
		rows(detailList(screen))[1].findViewById(R.id.tv_chatroom_user_content_left).performClick();
		Harness.run(10);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_transparent).getVisibility());

		// The dialog's report item starts the report screen with type "7", the message text and
		// the partner as charged user.
		dialog.findViewById(R.id.ll_report).performClick();
		Bundle report = waitForStart("com.ixrivex.android.lite.activity.main.MainFoundReport").getExtras();
		assertEquals("7", report.getString("type"));
		assertEquals("你好呀", report.getString("content"));
		assertEquals(partner, report.getString("charge_userid"));
	}

	@Test
	public void partnerListReconnectsTheServiceWhenNothingArrives() {
		// the service runs but was never connected: the list's watchdog connects and authenticates it
		MainNoticeFragmentPersonalMsgMain screen = Robolectric.buildActivity(MainNoticeFragmentPersonalMsgMain.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		// Waits 2000 ms with the list still empty, then waits for the greeting from setUp to
		// arrive.
		Harness.run(2000);
		assertEquals(0, count(list));
		Harness.waitFor("partner list after the watchdog", () -> count(list) == 1);
		assertEquals("你好呀", text(rows(list)[0], R.id.tv_text));
	}

	@Test
	public void textOverFiftyIsCutAndEmptyTextIsRefused() {
		connectService();
		MainNoticeFragmentPersonalMsgDetailMain screen = openConversation(partner, "聊天对象").get();
		EditText input = (EditText) screen.findViewById(R.id.edt_message);
		// With an empty box, sending only shows the 请输入内容 toast.
		screen.findViewById(R.id.ll_send_message).performClick();
		assertEquals("请输入内容", Screens.toastText());
		input.setText("字字字字字字字字字字字字字字字字字字字字字字字字字字字字字字字字字字字字字字字字");
		input.setSelection(input.getText().length());
		// typing on at the end: what goes over 50 (a CJK character counts 1, ASCII half) is cut
		input.getText().insert(input.getText().length(), "多余多余多余多余多余多余多余多余");
		// With all-CJK text each character counts one, so exactly 50 remain. The first character
		// is still 字, which shows the cut fell on the inserted tail.
		assertEquals(50, input.getText().length());
		assertEquals("字", input.getText().subSequence(0, 1).toString());
	}
}
