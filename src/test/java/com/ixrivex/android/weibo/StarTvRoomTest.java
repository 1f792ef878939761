/*
 * Tests the star TV room screen opened with a star parcel. The first test seeds `star_tv`
 * programmes on four relative days and has another `Member` join the room `star_tv_<starid>`. It
 * then checks the menu rows, an incoming chat message, that tapping the avatar opens the sender's
 * page, and that tapping the text leads to a chat report. The second test holds the store's lock
 * so the room's join stays pending, leaves and destroys the screen, and then expects the
 * membership first to appear and then to be removed.
 */
package com.ixrivex.android.weibo;

import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.waitForDialog;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static com.ixrivex.android.weibo.WeiboTests.count;
import static com.ixrivex.android.weibo.WeiboTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarTvItem;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundReport;
import com.ixrivex.android.lite.activity.main.MainFoundTVChatRoom;
import com.ixrivex.android.lite.activity.main.MainFoundTVChatRoomReportDialog;
import com.ixrivex.android.lite.activity.main.RongCloudContext;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.testsupport.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** W7: a star's TV room, opened from the star page's TV module with the star. */
@RunWith(RobolectricTestRunner.class)
public class StarTvRoomTest {

	@After
	public void forgetUsers() {
		WeiboTests.forgetUsers();
	}

	/**
	 * `day` is relative to today (this file uses -1 to 2); time and title are the strings the menu
	 * rows display.
	 */
	private static void programme(int starid, int day, String time, String title) {
		JsonObject t = new JsonObject();
		t.addProperty("starid", starid);
		t.addProperty("day", day);
		t.addProperty("time", time);
		t.addProperty("title", title);
		Harness.store().insert("star_tv", t);
	}

	@Test
	public void showsTheStarsTvMenuByDayAndItsChatRoom() throws Exception {
		WeiboTests.login("测试粉丝");
		// `nanoTime` modulo 90 keeps the id between 900 and 989.
		int starid = 900 + (int) (System.nanoTime() % 90);
		programme(starid, -1, "20:00", "昨日重播");
		programme(starid, 0, "00:00", "深夜访谈");
		programme(starid, 1, "18:00", "明日打歌");
		programme(starid, 2, "15:30", "后天综艺");
		WeiboTests.Member other = new WeiboTests.Member("追星达人");
		// The room name is `star_tv_` plus the star id, the same string later expected as the
		// report's roomId.
		other.join("star_tv_" + starid);

		StarInfoListItem star = new StarInfoListItem();
		star.setSid(starid);
		star.setName("林夏");
		Intent intent = new Intent(Harness.app(), MainFoundTVChatRoom.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("starInfoListItem", star);
		intent.putExtras(bundle);
		MainFoundTVChatRoom room = Robolectric.buildActivity(MainFoundTVChatRoom.class, intent).setup().get();
		// The title is the star name from the parcel followed by a fixed suffix.
		assertEquals("林夏的电视", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());

		Harness.waitFor("tv menu", () -> room.findViewById(R.id.listview_data) != null
				&& count((ListView) room.findViewById(R.id.listview_data)) == 4);
		ListView menu = (ListView) room.findViewById(R.id.listview_data);
		int[] types = new int[4];
		for (int i = 0; i < 4; i++) {
			types[i] = ((StarTvItem) menu.getAdapter().getItem(i)).getItemType();
		}
		// The programmes for days -1, 0, 1, 2 are expected back in that order with item types 0,
		// 1, 3, 4.
		assertEquals("[0, 1, 3, 4]", java.util.Arrays.toString(types));
		assertEquals("深夜访谈", text(row(menu, 1), R.id.tv_name));
		assertEquals("00:00", text(row(menu, 1), R.id.tv_time));
		// Yesterday's row prefixes its time with a day label, while today's row shows the bare
		// time.
		assertEquals("昨日：20:00", text(row(menu, 0), R.id.tv_time));

		final ListView chat = ((PullToRefreshListView) room.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Once joined, the room shows one row before anyone speaks, so a count of 1 marks the
		// join.
		Harness.waitFor("joined", () -> count(chat) == 1);
		other.say("star_tv_" + starid, "一起看");
		Harness.waitFor("incoming message", () -> count(chat) == 2);
		View message = row(chat, 1);
		assertEquals("一起看", text(message, R.id.tv_chatroom_user_content_left));

		message.findViewById(R.id.imgv_chatroom_user_header_left).performClick();
		// Clicking the sender's avatar starts the personal detail page with the sender's userid.
		assertEquals(other.userId, waitForStart(MainFragmentMainPersonalDetailActivity.class).getStringExtra("userid"));

		message.findViewById(R.id.tv_chatroom_user_content_left).performClick();
		// Tapping the message text opens the report dialog, and its report row starts the report
		// screen with type 6, the room and the message.
		Dialog dialog = waitForDialog(MainFoundTVChatRoomReportDialog.class);
		dialog.findViewById(R.id.ll_report).performClick();
		Intent report = waitForStart(MainFoundReport.class);
		assertEquals("6", report.getStringExtra("type"));
		assertEquals("star_tv_" + starid, report.getStringExtra("roomId"));
		assertEquals("一起看", report.getStringExtra("content"));
	}

	@Test
	public void leavingWhileTheJoinIsOnItsWayStillLeavesTheRoom() throws Exception {
		String me = WeiboTests.login("测试粉丝");
		// Init, then wait for the IM token to be saved in preferences, so the room's join has a
		// token to use.
		RongCloudContext.getInstance().init();
		Harness.waitFor("im token", () -> !TextUtils.isEmpty(UserParamSharedPreference.getInstance().getRongCloudToken(Harness.app())));
		int starid = 900 + (int) (System.nanoTime() % 90);
		StarInfoListItem star = new StarInfoListItem();
		star.setSid(starid);
		star.setName("林夏");
		Intent intent = new Intent(Harness.app(), MainFoundTVChatRoom.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("starInfoListItem", star);
		intent.putExtras(bundle);
		// While its store is held the stand-in answers nothing: the join the room asks for
		// stays on its way until the screen is gone.
		synchronized (Harness.store()) {
			// The screen is built, given 300 ms to send its join, then left and destroyed, all
			// while the join still has no answer.
			ActivityController<MainFoundTVChatRoom> controller = Robolectric.buildActivity(MainFoundTVChatRoom.class, intent).setup();
			Harness.run(300);
			controller.get().findViewById(R.id.ll_actionbar_return).performClick();
			// Pause, stop and destroy run the full teardown while the join is still pending.
			controller.pause().stop().destroy();
		}
		String member = "star_tv_" + starid + "|" + me;
		// Once the lock is released, this polls every 20 ms, for at most 10 s, until the delayed
		// join lands under the key `room|userid`.
		for (long end = System.currentTimeMillis() + 10000; Harness.store().byId("im_members", member) == null
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		// The membership must appear first, showing the join completed after the screen was gone,
		// and then vanish, showing the leave still took effect.
		assertNotNull(Harness.store().byId("im_members", member));
		Harness.waitFor("left the room", () -> Harness.store().byId("im_members", member) == null);
	}
}
