/*
 * Tests a TV station room as a TV tile opens it. `room` builds an unstarted controller with the
 * station's extras and stream URI, `open` sets it up, and each test uses a new tvid so its room
 * `tv_station_<tvid>` holds only its own messages. The tests cover stream playback, history and
 * online count, the fullscreen back key, and leaving. They also cover sent text reaching another
 * `Member`, the empty and too-long toasts, and reporting a message. The last test holds the
 * store's lock so the join is still pending when the screen goes away.
 */
package com.ixrivex.android.weibo;

import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.toastText;
import static com.ixrivex.android.testsupport.Screens.waitForDialog;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static com.ixrivex.android.weibo.WeiboTests.count;
import static com.ixrivex.android.weibo.WeiboTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.bean.ChatRoomMessage;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundKoreaTVChatRoomNew;
import com.ixrivex.android.lite.activity.main.MainFoundKoreaTVChatRoomNewReportDialog;
import com.ixrivex.android.lite.activity.main.MainFoundReport;
import com.ixrivex.android.lite.activity.main.RongCloudContext;
import com.ixrivex.android.lite.activity.main.service.ChatSocketIOService;
import com.ixrivex.android.testsupport.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.vov.vitamio.widget.VideoView;

/** W4–W6: a TV station's room, opened as a TV tile opens it: the stream, the chat room, reports. */
@RunWith(RobolectricTestRunner.class)
public class TvRoomTest {

	@After
	public void forgetUsers() {
		WeiboTests.forgetUsers();
	}

	/** Opens the room of a new station (so no other test's messages are in it). */
	private static MainFoundKoreaTVChatRoomNew open(String tvid) {
		// `setup()` runs create, start and resume on the built controller.
		return room(tvid).setup().get();
	}

	/**
	 * Returns the controller before any lifecycle call, so one test can set up and then destroy
	 * step by step. The stream URL is passed both as an extra and as the intent's data URI.
	 */
	private static ActivityController<MainFoundKoreaTVChatRoomNew> room(String tvid) {
		Intent intent = new Intent(Harness.app(), MainFoundKoreaTVChatRoomNew.class);
		intent.putExtra("tvid", tvid);
		intent.putExtra("programName", "测试台");
		intent.putExtra("programUrl", "http://live.fanapp.example/tv/" + tvid + ".m3u8");
		intent.putExtra("tvLogoUrl", "http://img.fanapp.example/tv/" + tvid + ".png");
		intent.setData(Uri.parse("http://live.fanapp.example/tv/" + tvid + ".m3u8"));
		intent.putExtra("displayName", "测试台");
		return Robolectric.buildActivity(MainFoundKoreaTVChatRoomNew.class, intent);
	}

	private static ListView chat(MainFoundKoreaTVChatRoomNew room) {
		return ((PullToRefreshListView) room.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/**
	 * A new store id makes the tvid, and so the room name, unused by any earlier test.
	 */
	private static String newTvid() {
		return "tv" + Harness.store().newId();
	}

	@Test
	public void playsTheStreamJoinsTheRoomWithHistoryAndCountAndBackLeaves() throws Exception {
		String me = WeiboTests.login("测试粉丝");
		String tvid = newTvid();
		WeiboTests.Member other = new WeiboTests.Member("追星达人");
		other.join("tv_station_" + tvid);
		other.say("tv_station_" + tvid, "开播啦");
		// The chat socket service is created and sent one start command (flags 0, start id 1)
		// before the room opens.
		Robolectric.buildService(ChatSocketIOService.class, new Intent()).create().startCommand(0, 1);

		MainFoundKoreaTVChatRoomNew room = open(tvid);
		assertEquals("测试台", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
		final ListView chat = chat(room);
		// Two rows: the one shown after joining plus the message said before the room opened, so
		// the count proves the history was fetched.
		Harness.waitFor("history", () -> count(chat) == 2);
		View history = row(chat, 1);
		assertEquals("开播啦", text(history, R.id.tv_chatroom_user_content_left));
		assertEquals("追星达人", text(history, R.id.tv_chatroom_user_name_left));
		final VideoView video = (VideoView) room.findViewById(R.id.surface_view);
		// Polls until the video view reports playback of the stream URI.
		Harness.waitFor("playing", video::isPlaying);
		final TextView online = (TextView) room.findViewById(R.id.tv_online_count);
		// The online count reads 1 followed by a fixed suffix.
		Harness.waitFor("online count", () -> online.getText().toString().equals("1人在线"));

		room.findViewById(R.id.ll_fullscreen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
		// In fullscreen, the first back key only restores portrait orientation; the screen stays
		// open.
		room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
		assertFalse(room.isFinishing());

		// A second back key finishes the screen, stops the video and removes the membership under
		// `tv_station_<tvid>|<userid>`.
		room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(room.isFinishing());
		assertFalse(video.isPlaying());
		Harness.waitFor("left the room", () -> Harness.store().byId("im_members", "tv_station_" + tvid + "|" + me) == null);
	}

	@Test
	public void aSentMessageShowsOnTheRightAndReachesTheOtherMember() throws Exception {
		WeiboTests.login("测试粉丝");
		String tvid = newTvid();
		WeiboTests.Member other = new WeiboTests.Member("追星达人");
		other.join("tv_station_" + tvid);
		MainFoundKoreaTVChatRoomNew room = open(tvid);
		final ListView chat = chat(room);
		Harness.waitFor("joined", () -> count(chat) == 1);

		EditText input = (EditText) room.findViewById(R.id.edt_message);
		// The input contains a newline, which the next checks expect to be turned into a space.
		input.setText("你好\n世界");
		room.findViewById(R.id.ll_send_message).performClick();
		Harness.waitFor("own message", () -> count(chat) == 2);
		View mine = row(chat, 1);
		// The sent row uses the right-hand views and shows the text with its newline flattened to
		// a space.
		assertEquals("你好 世界", text(mine, R.id.tv_chatroom_user_content_right));
		assertEquals("测试粉丝", text(mine, R.id.tv_chatroom_user_name_right));
		assertEquals("", input.getText().toString());
		// The other member's received messages must include the same flattened text.
		assertTrue(other.poll(5).contains("你好 世界"));
	}

	@Test
	public void anEmptyOrTooLongMessageIsNotSent() {
		WeiboTests.login("测试粉丝");
		MainFoundKoreaTVChatRoomNew room = open(newTvid());
		final ListView chat = chat(room);
		Harness.waitFor("joined", () -> count(chat) == 1);
		EditText input = (EditText) room.findViewById(R.id.edt_message);

		// Blank text counts as empty and gets the empty toast.
		input.setText("   ");
		room.findViewById(R.id.ll_send_message).performClick();
		assertEquals(room.getString(R.string.interactive_chatroom_text_empty), toastText());

		// A 51-character message gets the length-limit toast.
		input.setText("长".repeat(51));
		room.findViewById(R.id.ll_send_message).performClick();
		assertEquals(room.getString(R.string.interactive_chatroom_text_limit_error), toastText());
		// After a second of looper time there is still only the join row, so neither attempt was
		// sent.
		Harness.run(1000);
		assertEquals(1, count(chat));
	}

	@Test
	public void tappingAnotherUsersMessageOpensTheChatRoomReport() throws Exception {
		WeiboTests.login("测试粉丝");
		String tvid = newTvid();
		// Here the room opens before the other member joins, so the message arrives live rather
		// than as history.
		MainFoundKoreaTVChatRoomNew room = open(tvid);
		final ListView chat = chat(room);
		Harness.waitFor("joined", () -> count(chat) == 1);
		WeiboTests.Member other = new WeiboTests.Member("追星达人");
		other.join("tv_station_" + tvid);
		other.say("tv_station_" + tvid, "广告：加群领福利");
		Harness.waitFor("incoming message", () -> count(chat) == 2);
		// A message from another user is expected to have item type 2.
		assertEquals(2, ((ChatRoomMessage) WeiboTests.adapter(chat).getItem(1)).getItemType());

		row(chat, 1).findViewById(R.id.tv_chatroom_user_content_left).performClick();
		Dialog dialog = waitForDialog(MainFoundKoreaTVChatRoomNewReportDialog.class);
		// The transparent overlay is visible while the report dialog is open and is expected to be
		// hidden again once report is tapped.
		assertEquals(View.VISIBLE, room.findViewById(R.id.ll_transparent).getVisibility());
		dialog.findViewById(R.id.ll_report).performClick();

		Intent report = waitForStart(MainFoundReport.class);
		assertEquals("6", report.getStringExtra("type"));
		assertEquals("tv_station_" + tvid, report.getStringExtra("roomId"));
		assertEquals("广告：加群领福利", report.getStringExtra("content"));
		assertEquals(other.userId, report.getStringExtra("charge_userid"));
		// A station room report carries no starid, only the room, content and sender.
		assertNull(report.getStringExtra("starid"));
		assertEquals(View.INVISIBLE, room.findViewById(R.id.ll_transparent).getVisibility());
	}

	@Test
	public void leavingWhileTheJoinIsOnItsWayStillLeavesTheRoom() throws Exception {
		String me = WeiboTests.login("测试粉丝");
		// The IM token must be stored before the room opens, so the join it sends can be delayed.
		RongCloudContext.getInstance().init();
		Harness.waitFor("im token", () -> !TextUtils.isEmpty(UserParamSharedPreference.getInstance().getRongCloudToken(Harness.app())));
		String tvid = newTvid();
		// While its store is held the stand-in answers nothing: the join the room asks for
		// stays on its way until the screen is gone.
		synchronized (Harness.store()) {
			// The room is set up, its join is given 300 ms to go out, then back is pressed and the
			// screen destroyed, all while the join has no answer.
			ActivityController<MainFoundKoreaTVChatRoomNew> controller = room(tvid).setup();
			Harness.run(300);
			controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			controller.pause().stop().destroy();
		}
		String member = "tv_station_" + tvid + "|" + me;
		// After the lock is released, this waits up to 10 s, checking every 20 ms, for the delayed
		// join to reach `im_members`.
		for (long end = System.currentTimeMillis() + 10000; Harness.store().byId("im_members", member) == null
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		// The join must land after the screen is gone and then be undone, proving the leave still
		// ran.
		assertNotNull(Harness.store().byId("im_members", member));
		Harness.waitFor("left the room", () -> Harness.store().byId("im_members", member) == null);
	}
}
