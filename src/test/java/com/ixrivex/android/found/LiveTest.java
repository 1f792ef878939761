/*
 * Tests MainFoundLive, a star's live schedule, against the harness server, with plans stored by
 * FoundTests.plan under a star id that no other test uses. It covers the live-now card with its
 * counter service and badge, opening details, switching to previous lives through the title
 * drop-down, and paging coming lives with month headers. It also covers races where a coming-lives
 * reply held by Harness.takeNext arrives after the switch, or while the user scrolls. Rows are
 * found by their text through the Screens helpers, and lives() reads only rows that hold a live
 * title, so date headers are skipped.
 */
package com.ixrivex.android.found;

import static com.ixrivex.android.found.FoundTests.newStar;
import static com.ixrivex.android.found.FoundTests.plan;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.pull;
import static com.ixrivex.android.testsupport.Screens.rowWith;
import static com.ixrivex.android.testsupport.Screens.rows;
import static com.ixrivex.android.testsupport.Screens.shownList;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.texts;
import static com.ixrivex.android.testsupport.Screens.waitForService;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixrivex.android.apis.bean.LiveItem;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundLive;
import com.ixrivex.android.lite.activity.main.MainLiveDetail;
import com.ixrivex.android.lite.activity.main.service.MainLiveDetailPhotoService;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import fanserver.Store;

/** D3: a star's live schedule (coming / previous), opened from the star's "more" list. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	@Before
	public void setUp() {
		Harness.server();
	}

	private static MainFoundLive openLive(int sid) {
		// The screen is opened with only the star id as an extra.
		Intent extras = new Intent();
		extras.putExtra("starid", sid);
		return open(MainFoundLive.class, extras);
	}

	@Test
	public void comingLivesShowTheLiveNowCardStartTheCounterAndSwitchToPreviousLives() {
		int sid = newStar("直播星");
		// plan takes days from today, hour, isliving, then live types. Here: on now, today at 0:00
		// with photo-text and video; coming, in two days at 20:00 with video; over, three days ago
		// with photo-text; and a plan with no live types, which is no live.
		JsonObject onNow = plan(sid, "音乐节目现场", 0, 0, 1, 1, 2);
		JsonObject coming = plan(sid, "综艺录制", 2, 20, 0, 2);
		JsonObject over = plan(sid, "签售会", -3, 14, 2, 1);
		plan(sid, "没有直播的活动", 1, 10, 0);
		tuwen(onNow, "到达现场", 20);
		// Two photo-text items for the live-now plan, 20 and 5 minutes old; the newer one's
		// pubtime is what the counter service receives.
		JsonObject newest = tuwen(onNow, "开始录制", 5);

		MainFoundLive screen = openLive(sid);
		View root = screen.getWindow().getDecorView();
		ListView list = shownList(root);
		View card = rowWith(list, "音乐节目现场");
		assertEquals(View.VISIBLE, card.findViewById(R.id.fl_live_on).getVisibility());
		assertEquals("今天", text(card, R.id.tv_time_count));
		rowWith(list, "综艺录制");
		// Neither the finished plan nor the plan without live types may appear among the coming
		// rows.
		for (View row : rows(list)) {
			assertTrue(!texts(row).contains("签售会") && !texts(row).contains("没有直播的活动"));
		}

		// The live-now card asks for its photo-text items and starts the new-item counter.
		Intent counter = waitForService(MainLiveDetailPhotoService.class);
		assertEquals(Store.str(onNow, "_id"), counter.getStringExtra("xcid"));
		assertEquals(Store.str(newest, "pubtime"), counter.getStringExtra("timestamp"));

		// The counter's broadcast shows the badge on the card and goes to the detail.
		View shown = rowWith(list, "音乐节目现场");
		// The broadcast carries count 120 for this star and this live; the badge caps what it
		// shows, so 120 appears as "99+".
		screen.sendBroadcast(new Intent("update_main_live_detail_photo_news_count").putExtra("count", 120)
				.putExtra("starid", sid).putExtra("xcid", Store.str(onNow, "_id")));
		// 100 ms of looper time lets the receiver update the card before its badge is read.
		Harness.run(100);
		assertEquals(View.VISIBLE, shown.findViewById(R.id.tv_live_photo_msg_count).getVisibility());
		assertEquals("99+", text(shown, R.id.tv_live_photo_msg_count));

		shown.findViewById(R.id.root_view).performClick();
		Intent detail = waitForStart(MainLiveDetail.class);
		// from 1 marks a coming live and from 2 a previous one (see below); the detail also gets
		// the count of 120 and both live items of the plan.
		assertEquals(1, detail.getIntExtra("from", 0));
		assertEquals(120, detail.getIntExtra("newMsgcountFromLiveAfterAdapter", 0));
		assertEquals(Store.str(onNow, "_id"), detail.getStringExtra("_id"));
		assertEquals(1, detail.getIntExtra("islving", 0));
		ArrayList<LiveItem> lives = detail.getParcelableArrayListExtra("liveArrayList");
		assertEquals(2, lives.size());
		rowWith(list, "综艺录制").findViewById(R.id.root_view).performClick();
		assertEquals(Store.str(coming, "_id"), waitForStart(MainLiveDetail.class).getStringExtra("_id"));

		// The title opens the drop-down; its tab shows the previous lives.
		root.findViewById(R.id.ll_live_tab_top).performClick();
		assertEquals(View.VISIBLE, root.findViewById(R.id.title_bar_bottom).getVisibility());
		root.findViewById(R.id.ll_live_tab_bottom).performClick();
		Harness.waitFor("previous lives", () -> rows(list).stream().anyMatch(r -> texts(r).contains("签售会")));
		assertEquals(screen.getString(R.string.idol_tab_live_previous), text(root, R.id.title_live_tab_top));
		rowWith(list, "签售会").findViewById(R.id.root_view).performClick();
		Intent previous = waitForStart(MainLiveDetail.class);
		assertEquals(2, previous.getIntExtra("from", 0));
		assertEquals(Store.str(over, "_id"), previous.getStringExtra("_id"));
	}

	@Test
	public void pullingUpLoadsTheNextPageOfComingLivesWithOneHeaderPerMonth() {
		int sid = newStar("行程多的星");
		// Twelve plans, 41 to 52 days ahead: the first page shows ten of them and the pull-up
		// brings the last two.
		for (int i = 1; i <= 12; i++) {
			plan(sid, "直播" + i, 40 + i, 20, 0, 2);
		}
		MainFoundLive screen = openLive(sid);
		View root = screen.getWindow().getDecorView();
		ListView list = shownList(root);
		assertEquals(10, lives(list).size());
		assertEquals("直播1", lives(list).get(0));

		// pull with true pulls up for the next page, while false (below) refreshes from the top.
		pull(root, true);
		Harness.waitFor("second page", () -> lives(list).size() == 12);
		assertEquals("直播12", lives(list).get(11));
		List<String> headers = new ArrayList<String>();
		for (View row : rows(list)) {
			if (row.findViewById(R.id.tv_header_time_tip) != null) {
				headers.add(text(row, R.id.tv_header_time_tip));
			}
		}
		// The header count equals its distinct count, so each month header appears only once, even
		// across the two pages.
		assertEquals(headers.size(), headers.stream().distinct().count());
	}

	@Test
	public void aComingLivesReplyArrivingAfterTheSwitchToPreviousLivesLeavesThemShown() {
		int sid = newStar("网慢的星");
		plan(sid, "综艺录制", 2, 20, 0, 2);
		// Fifteen previous lives, so the previous list has more than one page of its own.
		for (int i = 1; i <= 15; i++) {
			plan(sid, "往期直播" + i, -i, 10, 2, 2);
		}
		MainFoundLive screen = openLive(sid);
		View root = screen.getWindow().getDecorView();
		ListView list = shownList(root);

		// A refresh of the coming lives is still on its way when the user picks the previous ones.
		CountDownLatch reply = new CountDownLatch(1);
		// The refresh's reply is held until the switch to previous lives has shown them.
		Harness.takeNext("starlive_list_after", reply, false);
		pull(root, false);
		root.findViewById(R.id.ll_live_tab_top).performClick();
		root.findViewById(R.id.ll_live_tab_bottom).performClick();
		Harness.waitFor("previous lives", () -> lives(list).contains("往期直播1"));
		// The late reply is then let through and the screen's threads are waited for; the previous
		// lives must stay shown without the coming one.
		reply.countDown();
		Harness.runAfterThreadsOf(MainFoundLive.class);

		assertTrue(lives(list).contains("往期直播1") && !lives(list).contains("综艺录制"));
		// Selecting each position in turn, with 50 ms of looper time each, makes the list build
		// every row after the late reply.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			list.setSelection(i);
			Harness.run(50);
		}
	}

	@Test
	public void scrollingWhileAShorterRefreshIsGroupedKeepsTheShownRowsTitles() throws InterruptedException {
		int sid = newStar("改行程的星");
		List<JsonObject> plans = new ArrayList<JsonObject>();
		for (int i = 1; i <= 10; i++) {
			// Plans 31 days apart fall in different months, so each live gets its own header row,
			// and the list is long enough to select position 12.
			plans.add(plan(sid, "直播" + i, 31 * i, 20, 0, 2));
		}
		MainFoundLive screen = openLive(sid);
		View root = screen.getWindow().getDecorView();
		ListView list = shownList(root);
		// All but the first plan are removed, so the refresh that follows returns a single live.
		for (int i = 1; i < plans.size(); i++) {
			store().remove("plans", Store.str(plans.get(i), "_id"));
		}

		// The refresh's worker has grouped its one live, and the user scrolls before its result
		// is shown.
		CountDownLatch reply = new CountDownLatch(1);
		Harness.takeNext("starlive_list_after", reply, false);
		pull(root, false);
		reply.countDown();
		// Joining the worker by its class-name suffix makes sure its grouping is finished while
		// its result still waits on the main looper.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().endsWith("$InitLiveAfterDataTask")) {
				thread.join(10000);
			}
		}
		// The list is scrolled and laid out again before that result is shown; the shown rows must
		// still carry the ten old titles.
		list.setSelection(12);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		assertEquals(10, lives(list).size());

		// Once the posted result runs, only the one remaining live is left.
		Harness.runAfterThreadsOf(MainFoundLive.class);
		assertEquals(1, lives(list).size());
	}

	@Test
	public void aComingLivesPageArrivingAfterTheSwitchToPreviousLivesLeavesTheirTitlesToThem() {
		int sid = newStar("翻页慢的星");
		for (int i = 1; i <= 11; i++) {
			// Eleven coming lives, so the pull-up asks for a second page holding the eleventh; the
			// ten previous lives are 31 days apart.
			plan(sid, "直播" + i, 40 + i, 20, 0, 2);
		}
		for (int i = 1; i <= 10; i++) {
			plan(sid, "往期直播" + i, -31 * i, 10, 2, 2);
		}
		MainFoundLive screen = openLive(sid);
		View root = screen.getWindow().getDecorView();
		ListView list = shownList(root);

		// The next page of coming lives is still on its way when the user picks the previous ones.
		CountDownLatch reply = new CountDownLatch(1);
		Harness.takeNext("starlive_list_after", reply, false);
		pull(root, true);
		root.findViewById(R.id.ll_live_tab_top).performClick();
		root.findViewById(R.id.ll_live_tab_bottom).performClick();
		Harness.waitFor("previous lives", () -> lives(list).contains("往期直播1"));
		reply.countDown();
		Harness.runAfterThreadsOf(MainFoundLive.class);

		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			list.setSelection(i);
			Harness.run(50);
		}
		// After the late page and a scroll over every row, the previous lives are shown in full
		// and the eleventh coming live is absent.
		assertTrue(lives(list).contains("往期直播10") && !lives(list).contains("直播11"));
	}

	@Test
	public void aStarWithoutComingLivesShowsTheEmptyTip() {
		int sid = newStar("没有直播的星");
		// No plan is stored for this star, so the coming list comes back empty and the screen
		// shows its empty tip.
		MainFoundLive screen = openLive(sid);
		View root = screen.getWindow().getDecorView();
		shownList(root);
		assertEquals(screen.getString(R.string.idol_live_after_init_data_error_msg), text(root, R.id.tv_error_tip));
	}

	/** The titles of the live rows (date headers left out), in order. */
	private static List<String> lives(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (View row : rows(list)) {
			if (row.findViewById(R.id.tv_live_title) != null) {
				titles.add(text(row, R.id.tv_live_title));
			}
		}
		return titles;
	}

	/**
	 * Stores a photo-text item tied to the live through xcid = the live's _id, with pubtime set
	 * that many minutes back from now.
	 */
	private static JsonObject tuwen(JsonObject live, String content, int minutesAgo) {
		JsonObject o = new JsonObject();
		o.addProperty("starid", Store.str(live, "starid"));
		o.addProperty("xcid", Store.str(live, "_id"));
		o.addProperty("author_id", "5a1b00000000000000000003");
		o.addProperty("author_name", "追星达人");
		o.addProperty("content", content);
		o.addProperty("author_img", "http://img.fanapp.example/avatar/u3.jpg");
		o.add("img", new JsonArray());
		o.addProperty("pubtime", String.valueOf(System.currentTimeMillis() - minutesAgo * 60000L));
		return store().insert("starlive_tuwen", o);
	}
}
