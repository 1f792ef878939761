/*
 * Robolectric tests of a live event's detail screen and its photo-text feed. The detail screen is
 * opened in two ways: with only an id, so it must fetch the event, and with every field in the
 * extras, so it shows them at once. The feed tests insert their own posts into the
 * "starlive_tuwen" store under a fresh plan id and the tests' own star. They then check the post
 * count label, paging, image galleries and the new-posts badge, which is driven by broadcasts.
 * Each tap is checked by the activity it starts and the extras that activity receives.
 */
package com.ixrivex.android.plan;

import static com.ixrivex.android.plan.PlanTests.OWN_STAR;
import static com.ixrivex.android.plan.PlanTests.PLAN_LIVE_NOW;
import static com.ixrivex.android.plan.PlanTests.STAR;
import static com.ixrivex.android.plan.PlanTests.image;
import static com.ixrivex.android.plan.PlanTests.waitVisible;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.pull;
import static com.ixrivex.android.testsupport.Screens.rowWith;
import static com.ixrivex.android.testsupport.Screens.rows;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.texts;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.bean.LiveItem;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.BrowserActivity;
import com.ixrivex.android.lite.activity.main.MainLiveDetail;
import com.ixrivex.android.lite.activity.main.MainLiveDetailPhoto;
import com.ixrivex.android.lite.activity.main.MainPlanDetail;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.lite.support.player.ui.player.LiveActivity;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import fanserver.Store;

/** P22 a live event's detail, P23 its photo-text feed. */
@RunWith(RobolectricTestRunner.class)
public class StarLiveTest {

	@Test
	public void aLiveFromANotificationIsFetchedAndLeadsToItsFeedPlayerAndPlan() {
		// Only the star and the live plan id are given, with a from value of 0, so the title,
		// state and links must come from a fetch. The content view stays hidden until then, which
		// is why the test waits for it.
		Intent extras = new Intent();
		extras.putExtra("from", 0);
		extras.putExtra("starid", STAR);
		extras.putExtra("_id", PLAN_LIVE_NOW);
		View root = open(MainLiveDetail.class, extras).getWindow().getDecorView();
		waitVisible(root, R.id.sv_content);
		assertEquals("林夏 音乐节目现场", text(root, R.id.tv_live_title));
		// The seeded PLAN_LIVE_NOW plan is expected to show the "living on" state string.
		assertEquals(root.getContext().getString(R.string.idol_tab_live_detail_photo_living_on), text(root, R.id.tv_live_state));
		ViewGroup links = (ViewGroup) root.findViewById(R.id.ll_live_list);
		// Exactly one link row is expected, labelled as a video stream. Tapping it must start the
		// player with the stream's m3u8 URL.
		assertEquals(1, links.getChildCount());
		assertTrue(texts(links).contains("视频直播"));
		links.getChildAt(0).performClick();
		assertEquals("http://live.fanapp.example/video/p3.m3u8", waitForStart(LiveActivity.class).getStringExtra("url"));

		root.findViewById(R.id.ll_live_photo).performClick();
		// The feed is opened for the same plan, with islving 1 (the value for an event that is on
		// now) and the same star.
		Intent feed = waitForStart(MainLiveDetailPhoto.class);
		assertEquals(PLAN_LIVE_NOW, feed.getStringExtra("xcid"));
		assertEquals(1, feed.getIntExtra("islving", 0));
		assertEquals(STAR, feed.getIntExtra("starid", 0));
		root.findViewById(R.id.ll_live_plan).performClick();
		assertEquals(PLAN_LIVE_NOW, waitForStart(MainPlanDetail.class).getStringExtra("_id"));
	}

	@Test
	public void aLiveFromTheScheduleShowsWhatItWasGivenAndAPageOnlyLiveOpensTheBrowser() {
		ArrayList<LiveItem> lives = new ArrayList<LiveItem>();
		// A LiveItem of type 2 that has an empty source URL and only a page URL. The test expects
		// its link to open the browser on url_page.
		lives.add(new com.google.gson.Gson().fromJson("{type:2,text:'',url_page:'http://live.fanapp.example/page/x',url_source:'',website:'官网'}", LiveItem.class));
		Intent extras = new Intent();
		// With a from value of 2, every field travels in the extras. The check below reads the
		// content as visible at once, with no wait, because nothing needs to be fetched.
		extras.putExtra("from", 2);
		extras.putExtra("starid", STAR);
		extras.putExtra("_id", "5d0100000000000000000002");
		extras.putExtra("action", "签售会回顾");
		extras.putExtra("xdate", "1796000000000");
		// With islving 2, the state label is the "after" string asserted below, rather than the
		// live one.
		extras.putExtra("islving", 2);
		extras.putExtra("desc", "签售会现场");
		extras.putParcelableArrayListExtra("liveArrayList", lives);
		View root = open(MainLiveDetail.class, extras).getWindow().getDecorView();
		assertEquals(View.VISIBLE, root.findViewById(R.id.sv_content).getVisibility());
		assertEquals("签售会回顾", text(root, R.id.tv_live_title));
		assertEquals(root.getContext().getString(R.string.idol_tab_live_detail_photo_living_after), text(root, R.id.tv_live_state));
		ViewGroup links = (ViewGroup) root.findViewById(R.id.ll_live_list);
		assertTrue(texts(links).contains("官网"));
		links.getChildAt(0).performClick();
		assertEquals("http://live.fanapp.example/page/x", waitForStart(BrowserActivity.class).getStringExtra("url"));
	}

	/**
	 * Inserts a post of the tests' own star into the live feed store, with the given number of
	 * image objects and a pubtime that many minutes before now, in milliseconds as a string. It
	 * returns the stored object, whose pubtime a test later compares with a broadcast.
	 */
	private static JsonObject tuwen(String xcid, String content, int minutesAgo, int images) {
		JsonObject o = new JsonObject();
		o.addProperty("starid", OWN_STAR);
		o.addProperty("xcid", xcid);
		o.addProperty("author_id", "5a1b00000000000000000003");
		o.addProperty("author_name", "追星达人");
		o.addProperty("content", content);
		o.addProperty("author_img", "http://img.fanapp.example/avatar/u3.jpg");
		JsonArray img = new JsonArray();
		for (int i = 0; i < images; i++) {
			img.add(image("tuwen/" + content + i));
		}
		o.add("img", img);
		o.addProperty("pubtime", String.valueOf(System.currentTimeMillis() - minutesAgo * 60000L));
		return store().insert("starlive_tuwen", o);
	}

	/**
	 * Opens the feed for the tests' own star and the given plan. islving picks the state text that
	 * prefixes the count label.
	 */
	private static MainLiveDetailPhoto openFeed(String xcid, int islving) {
		Intent extras = new Intent();
		extras.putExtra("starid", OWN_STAR);
		extras.putExtra("xcid", xcid);
		extras.putExtra("islving", islving);
		return open(MainLiveDetailPhoto.class, extras);
	}

	@Test
	public void theFeedCountsItsPostsPagesOnAndOpensImages() {
		String xcid = store().newId();
		for (int i = 1; i <= 11; i++) {
			// Post i is 60 − i minutes old, so post 11 is the newest and the only one with images
			// (three of them). That puts it in the first row, ready for the gallery check.
			tuwen(xcid, "现场" + i, 60 - i, i == 11 ? 3 : 0);
		}
		View root = openFeed(xcid, 2).getWindow().getDecorView();
		PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
		ListView list = ptr.getRefreshableView();
		Harness.waitFor("posts", () -> ptr.getVisibility() == View.VISIBLE && rows(list).size() == 10);
		// The count in brackets covers all eleven stored posts, not just the ten rows of the first
		// page.
		assertEquals(root.getContext().getString(R.string.idol_tab_live_detail_photo_living_after) + "[ 11条 ]",
				text(root, R.id.tv_live_allcount));
		View newest = rows(list).get(0);
		assertTrue(texts(newest).contains("现场11"));
		assertEquals("3张", text(newest, R.id.tv_live_num));
		newest.findViewById(R.id.fl_live_photo_album).performClick();
		assertEquals(3, waitForStart(ImageGallery.class).getStringArrayListExtra("galleryurlList").size());

		// Pulling for more loads the second page, which adds only post 1, the oldest.
		pull(ptr, true);
		Harness.waitFor("second page", () -> rows(list).size() == 11);
		rowWith(list, "现场1");
	}

	@Test
	public void theNewPostsBadgeShowsTheCountAndATapRefreshesAndPassesTheNewestTime() {
		String xcid = store().newId();
		// A single post, one image, 30 minutes old.
		tuwen(xcid, "开始", 30, 1);
		View root = openFeed(xcid, 1).getWindow().getDecorView();
		PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
		ListView list = ptr.getRefreshableView();
		Harness.waitFor("posts", () -> ptr.getVisibility() == View.VISIBLE && rows(list).size() == 1);
		assertTrue(text(root, R.id.tv_live_allcount).endsWith("[ 1条 ]"));

		// A newer post is stored after the screen has loaded. It must not show until the badge is
		// tapped.
		JsonObject later = tuwen(xcid, "新动态", 1, 0);
		// The badge is fed by this broadcast, which carries a count and the same star and plan as
		// the open feed.
		Intent count = new Intent("update_main_live_detail_photo_news_count");
		count.putExtra("count", 1);
		count.putExtra("starid", OWN_STAR);
		count.putExtra("xcid", xcid);
		RuntimeEnvironment.getApplication().sendBroadcast(count);
		// Runs pending work for 50 ms so the receiver has handled the broadcast before the badge
		// is read.
		Harness.run(50);
		assertEquals(View.VISIBLE, root.findViewById(R.id.tv_update_news_count).getVisibility());
		assertEquals("1", text(root, R.id.tv_update_news_count));
		// A count of 120 is above 99, so the badge is expected to cap its text at "99+".
		count.putExtra("count", 120);
		RuntimeEnvironment.getApplication().sendBroadcast(count);
		Harness.run(50);
		assertEquals("99+", text(root, R.id.tv_update_news_count));

		// Tapping the badge reloads the feed. The newer post must come first, and the badge goes
		// INVISIBLE again.
		root.findViewById(R.id.tv_update_news_count).performClick();
		Harness.waitFor("refreshed", () -> rows(list).size() == 2);
		assertTrue(texts(rows(list).get(0)).contains("新动态"));
		assertEquals(View.INVISIBLE, root.findViewById(R.id.tv_update_news_count).getVisibility());
		List<Intent> sent = Harness.host().getBroadcastIntents();
		Intent stamp = null;
		// Walks every broadcast sent and keeps the last one with the time-stamp action. Its
		// timestamp must equal the pubtime of the newest post, the one just loaded.
		for (Intent i : sent) {
			if ("update_main_live_detail_photo_service_time_stamp".equals(i.getAction())) {
				stamp = i;
			}
		}
		assertEquals(Store.str(later, "pubtime"), stamp.getStringExtra("timestamp"));
	}
}
