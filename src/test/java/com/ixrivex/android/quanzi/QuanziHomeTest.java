/*
 * Robolectric tests for the circles square tab on the main screen and for the guide-style circle
 * screen, run against the fake server that setUp prepares. Each test seeds circles and topics
 * through the shared store(), then builds or opens the screen and waits for the seeded data to
 * show up in its lists. The square-tab tests must log in before building MainFragmentActivity,
 * because the follow list passed in the intent is read from preferences that the login fills.
 * Later assertions drive clicks and broadcasts and check which screen starts next and what extras
 * it gets.
 */
package com.ixrivex.android.quanzi;

import static com.ixrivex.android.quanzi.QuanziTests.IDOLFAN;
import static com.ixrivex.android.quanzi.QuanziTests.circle;
import static com.ixrivex.android.quanzi.QuanziTests.quanziNew;
import static com.ixrivex.android.quanzi.QuanziTests.topic;
import static com.ixrivex.android.quanzi.QuanziTests.topicTitles;
import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.adapter;
import static com.ixrivex.android.testsupport.Screens.fragment;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.rowWith;
import static com.ixrivex.android.testsupport.Screens.rows;
import static com.ixrivex.android.testsupport.Screens.shownList;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.lite.activity.main.MainQuanziHuati;
import com.ixrivex.android.lite.activity.main.MainQuanziHuatiDetail;
import com.ixrivex.android.lite.activity.main.register.MainQuanziHuatiFragmentLatest;
import com.ixrivex.android.lite.activity.main.register.MainQuanziHuatiNewActivity;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainQuanziMain;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainQuanziNew;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import fanserver.Store;

/** Q1: the circles home (square tab); Q11: the guide circle the splash opens. */
@RunWith(RobolectricTestRunner.class)
public class QuanziHomeTest {

	@Before
	public void setUp() {
		// Every test seeds and reads through store(), so the server harness is brought up first,
		// before each test.
		Harness.server();
	}

	@Test
	public void theSquareTabShowsCarouselCirclesAndLatestTopicsThatOpenTheirScreens() {
		// nanoTime % 10000 adds a suffix of up to four digits, so runs that share one store get
		// distinct circle names; a time ending in …123456789 gives suffix 6789.
		JsonObject circle = circle("新圈子" + System.nanoTime() % 10000);
		// The topic is seeded before the activity exists, so it is already there when the tab
		// first loads.
		JsonObject newest = topic(circle, "最新的话题", IDOLFAN, 0, 0, 0);
		Harness.login("fantest", "test123");
		// This reads the follows that login just stored, so these two calls must stay in this
		// order.
		ArrayList<UserFollow> follows = UserFollowParamSharedPreference.getInstance().getUserFollow(app());
		Intent intent = new Intent(app(), MainFragmentActivity.class);
		intent.putExtra("from", MainFragmentActivity.FROM_NORMAL);
		intent.putParcelableArrayListExtra("userFollowArrayList", follows);
		// setup() takes the activity through create, start and resume before the tab is clicked.
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, intent).setup().get();
		Harness.run(500);
		main.findViewById(R.id.rl_tab_square).performClick();
		// The square fragment is only created after the tab click, so the test polls until both
		// the fragment and its view exist.
		Harness.waitFor("square tab shown", () -> fragment(main, MainFragmentMainQuanziNew.class) != null
				&& fragment(main, MainFragmentMainQuanziNew.class).getView() != null);
		View root = fragment(main, MainFragmentMainQuanziNew.class).getView();
		ListView list = shownList(root);

		// carousel, circles heading, circles grid, topics heading, then the newest topics
		List<View> rows = rows(list);
		ViewPager carousel = (ViewPager) rows.get(0).findViewById(R.id.viewPager);
		// The pager is expected to have two more pages than the stored carousel entries; three
		// entries should give 5 pages.
		assertEquals(store().all("quanzi_lunbotu").size() + 2, carousel.getAdapter().getCount());
		GridView grid = (GridView) rows.get(2).findViewById(R.id.gridview);
		// There is one grid cell per stored circle, and that count includes the circle created
		// above.
		assertEquals(store().all("quanzi").size(), grid.getAdapter().getCount());
		View topicRow = rowWith(list, "最新的话题");
		// The topic row is found by its title, but it must show the title of the topic's circle.
		assertEquals(Store.str(circle, "title"), text(topicRow, R.id.tv_quanzi_title));

		topicRow.performClick();
		Intent detail = waitForStart(MainQuanziHuatiDetail.class);
		// The home screen must pass 17001 as "from" to the detail screen.
		assertEquals(17001, detail.getIntExtra("from", 0));
		assertEquals(Store.str(newest, "_id"), ((QuanziHuatiMessage) detail.getParcelableExtra("quanziHuatiMessage")).get_id());
		assertEquals(Store.str(circle, "_id"), ((QuanziNew) detail.getParcelableExtra("quanziNew")).get_id());

		// The last grid position must map to the last stored circle, so the grid keeps the store's
		// order.
		int last = grid.getAdapter().getCount() - 1;
		// getView with a null convertView builds a fresh cell, which is then clicked like a real
		// one.
		grid.getAdapter().getView(last, null, grid).performClick();
		Intent circleScreen = waitForStart(MainQuanziHuati.class);
		assertEquals(Store.str(store().all("quanzi").get(last), "_id"), ((QuanziNew) circleScreen.getParcelableExtra("quanziNew")).get_id());

		// a topic deleted in its detail screen drops out
		Bundle deleted = new Bundle();
		deleted.putString("qzid", Store.str(circle, "_id"));
		deleted.putString("messageid", Store.str(newest, "_id"));
		// This imitates the broadcast that the detail screen sends after a delete; qzid and
		// messageid identify the topic to drop.
		app().sendBroadcast(new Intent("delete_quanzi_huati_detail_done").putExtras(deleted));
		// This gives the receiver time to run on the main looper before the list is read.
		Harness.run(100);
		assertFalse(topicTitles(list).contains("最新的话题"));

		// re-tapping the tab reloads; a topic published meanwhile shows
		topic(circle, "刷新后出现", IDOLFAN, 0, 0, 0);
		// The tab is clicked again through MainFragmentMainQuanziMain's own view, which should
		// reload and show a topic seeded after the first load.
		fragment(main, MainFragmentMainQuanziMain.class).getView().findViewById(R.id.rl_tab_square).performClick();
		Harness.waitFor("refreshed", () -> topicTitles(list).contains("刷新后出现"));
	}

	@Test
	public void theGuideCircleShowsHotThenLatestTopicsThatOpenTheDetailInGuideMode() {
		// This is the fixed guide circle already present in the seeded store.
		JsonObject guide = store().byId("quanzi", "55044310cd4e700b2b8b45dc");
		Intent extras = new Intent();
		extras.putExtra("quanziNew", quanziNew(guide));
		MainQuanziHuatiNewActivity screen = open(MainQuanziHuatiNewActivity.class, extras);
		View root = screen.getWindow().getDecorView();
		ListView hot = shownList(root);
		List<JsonObject> topics = store().where("quanzi_messages", "qzid", "55044310cd4e700b2b8b45dc");
		// The hot list is waited on until it shows at most ten titles; with 4 stored topics it
		// must show 4, with 25 it must show 10.
		Harness.waitFor("hot topics", () -> topicTitles(hot).size() == Math.min(10, topics.size()));
		assertEquals("【置顶】新人必读：圈子规则", topicTitles(hot).get(0));

		// This tab switch creates the latest fragment lazily, so its view is polled for as well.
		root.findViewById(R.id.ll_tab_latest).performClick();
		Harness.waitFor("latest tab", () -> fragment(screen, MainQuanziHuatiFragmentLatest.class) != null
				&& fragment(screen, MainQuanziHuatiFragmentLatest.class).getView() != null);
		View latestRoot = fragment(screen, MainQuanziHuatiFragmentLatest.class).getView();
		ListView latest = shownList(latestRoot);
		Harness.waitFor("latest topics", () -> topicTitles(latest).size() == Math.min(10, topics.size()));
		// The topics are sorted by public_time, newest first; times 300, 100 and 200 end up as
		// 300, 200, 100.
		topics.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b, "public_time")), Long.parseLong(Store.str(a, "public_time"))));
		List<String> newestFirst = new ArrayList<String>();
		for (JsonObject t : topics) {
			// Only topics whose istop is "0" count as ordinary topics in the newest-first order.
			if ("0".equals(Store.str(t, "istop"))) {
				newestFirst.add(Store.str(t, "title"));
			}
		}
		// The latest list's first row is left out of the comparison; the rows after it must equal
		// the newest ordinary titles, nine at most when ten rows are shown.
		assertEquals(newestFirst.subList(0, Math.min(9, newestFirst.size())), topicTitles(latest).subList(1, topicTitles(latest).size()));

		rowWith(latest, newestFirst.get(0)).performClick();
		Intent detail = waitForStart(MainQuanziHuatiDetail.class);
		// A topic opened from the guide circle must start the detail screen with
		// FROM_QUANZI_GUIDE.
		assertEquals(MainQuanziHuatiDetail.FROM_QUANZI_GUIDE, detail.getIntExtra("from", 0));
		assertEquals(Arrays.asList(newestFirst.get(0)), Arrays.asList(((QuanziHuatiMessage) detail.getParcelableExtra("quanziHuatiMessage")).getTitle()));
		assertTrue(adapter(latest).getCount() > 0);
	}

	@Test
	public void aLoginFailureAnswerEndsTheSquareTabsLoadingWithTheErrorPanel() {
		Harness.login("fantest", "test123");
		// The next quanzi_get_huati_homepage_new call is answered with 10114; the flag turns true
		// once the server has used that refusal.
		AtomicBoolean taken = Harness.refuseNext("quanzi_get_huati_homepage_new", 10114);
		ArrayList<UserFollow> follows = UserFollowParamSharedPreference.getInstance().getUserFollow(app());
		Intent intent = new Intent(app(), MainFragmentActivity.class);
		intent.putExtra("from", MainFragmentActivity.FROM_NORMAL);
		intent.putParcelableArrayListExtra("userFollowArrayList", follows);
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, intent).setup().get();
		Harness.run(500);
		main.findViewById(R.id.rl_tab_square).performClick();
		Harness.waitFor("square tab shown", () -> fragment(main, MainFragmentMainQuanziNew.class) != null
				&& fragment(main, MainFragmentMainQuanziNew.class).getView() != null);
		View root = fragment(main, MainFragmentMainQuanziNew.class).getView();

		shownList(root);
		// This confirms that the refused answer was actually consumed by the tab's load and not
		// left unused.
		assertTrue(taken.get());
		// Loading must end on the error panel showing the generic data-access error text.
		assertEquals(app().getString(R.string.idol_on_access_data_error), text(root, R.id.tv_error_tip));
	}

	@Test
	public void aTopicPublishedInAnEmptyGuideStyleCircleShowsInItsHotTab() {
		JsonObject circle = circle("空的新圈" + System.nanoTime() % 10000);
		Intent extras = new Intent();
		extras.putExtra("quanziNew", quanziNew(circle));
		MainQuanziHuatiNewActivity screen = open(MainQuanziHuatiNewActivity.class, extras);
		ListView hot = shownList(screen.getWindow().getDecorView());
		// The new circle has no topics, so the hot list starts empty.
		assertTrue(topicTitles(hot).isEmpty());

		// This imitates the editor's finish broadcast for a topic with no photos, addressed to
		// this circle by qzid.
		Intent finish = new Intent("user_publish_topic_finish");
		finish.putStringArrayListExtra("publishPhotoItemArrayList", new ArrayList<String>());
		finish.putExtra("title", "新圈第一帖");
		finish.putExtra("text", "正文");
		finish.putExtra("html_text", "<p>正文</p>");
		finish.putExtra("publish_time", System.currentTimeMillis());
		finish.putExtra("qzid", Store.str(circle, "_id"));
		app().sendBroadcast(finish);
		Harness.run(100);
		// The published topic must be the only row in the hot list.
		assertEquals(Arrays.asList("新圈第一帖"), topicTitles(hot));
	}
}
