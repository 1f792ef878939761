/*
 * Robolectric tests that open the circle topics screen with a circle bean and a from code, then
 * check what its list shows against topics inserted in the store. Each test makes its own circle
 * with a nanoTime suffix, so topics left by other tests stay out of its list. Paging, failed
 * refreshes and loads, the sort switch and the publish and delete broadcasts are driven through
 * the Screens and Harness helpers, and most checks compare the ordered titles topicTitles returns.
 * setUp starts the server before any test inserts a record.
 */
package com.ixrivex.android.quanzi;

import static com.ixrivex.android.quanzi.QuanziTests.FANTEST;
import static com.ixrivex.android.quanzi.QuanziTests.IDOLFAN;
import static com.ixrivex.android.quanzi.QuanziTests.circle;
import static com.ixrivex.android.quanzi.QuanziTests.quanziNew;
import static com.ixrivex.android.quanzi.QuanziTests.topic;
import static com.ixrivex.android.quanzi.QuanziTests.topicTitles;
import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.adapter;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.pull;
import static com.ixrivex.android.testsupport.Screens.rowWith;
import static com.ixrivex.android.testsupport.Screens.setOnline;
import static com.ixrivex.android.testsupport.Screens.shownList;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.toastText;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.config.sharedpreference.api.v2.QuanziHuatiMessageListParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainQuanziHuati;
import com.ixrivex.android.lite.activity.main.MainQuanziHuatiDetail;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fanserver.Store;

/** Q2, Q3: a circle's topics (MainQuanziHuati, opened from the circles grid or a topic's circle name). */
@RunWith(RobolectricTestRunner.class)
public class QuanziTopicsTest {

	@Before
	public void setUp() {
		// Runs before each test, so store() and the screen's requests have a server to talk to.
		Harness.server();
	}

	/**
	 * The screen reads the circle from the quanziNew extra and the entry point from the from
	 * extra.
	 */
	private static MainQuanziHuati openCircle(JsonObject circle, int from) {
		Intent extras = new Intent();
		extras.putExtra("quanziNew", quanziNew(circle));
		extras.putExtra("from", from);
		return open(MainQuanziHuati.class, extras);
	}

	@Test
	public void aCircleShowsItsHeaderThePinnedTopicAndPhotoRowsAndLoadsMoreOnPullUp() {
		// The suffix is nanoTime modulo 10000, a value from 0 to 9999, so circle titles differ
		// between tests.
		JsonObject circle = circle("追星日常" + System.nanoTime() % 10000);
		// The pinned topic (istop 1) is 900 minutes old, older than every other topic, yet it is
		// expected first.
		topic(circle, "置顶：圈规", IDOLFAN, 900, 1, 0);
		List<String> expected = new ArrayList<String>(Arrays.asList("置顶：圈规"));
		// Topic i is 100 - i minutes old, so 话题11 (89 minutes) is newest and 话题1 (99 minutes)
		// oldest; photos are i % 4, so 话题11 has 3, 话题9 has 1 and 话题8 has none.
		for (int i = 11; i >= 1; i--) {
			topic(circle, "话题" + i, FANTEST, 100 - i, 0, i % 4);
		}
		// Expected order: pinned first, then 话题11 down to 话题1, twelve titles in all.
		for (int i = 11; i >= 1; i--) {
			expected.add("话题" + i);
		}
		MainQuanziHuati screen = openCircle(circle, 18001);
		ListView list = shownList(screen.getWindow().getDecorView());

		// header, pinned, blank, then 9 topics: the first page of 10
		assertEquals(expected.subList(0, 10), topicTitles(list));
		// Position 0 is the circle header, built here by asking the adapter for a fresh view.
		View header = adapter(list).getView(0, null, list);
		assertEquals(Store.str(circle, "title"), text(header, R.id.tv_quanzi_name));
		// 话题11 has 3 photos and is expected to use the right-hand photo view.
		View threePhotos = rowWith(list, "话题11");
		assertNotNull(threePhotos.findViewById(R.id.imgv_photo_right));
		// 话题9 has a single photo and is expected to use the single-photo view.
		View onePhoto = rowWith(list, "话题9");
		assertNotNull(onePhoto.findViewById(R.id.imgv_quanzi_huati_photo));
		// No topic in this test has comments, and 话题8's comment count is expected hidden.
		assertEquals(View.GONE, rowWith(list, "话题8").findViewById(R.id.tv_quanzi_huati_comment_num).getVisibility());

		// Pulling up asks for page 2, which holds the last two topics, 话题2 and 话题1, making 12
		// titles.
		pull(screen.getWindow().getDecorView(), true);
		Harness.waitFor("second page", () -> topicTitles(list).size() == 12);
		assertEquals(expected, topicTitles(list));

		// 话题3 is the last topic of the first page.
		rowWith(list, "话题3").performClick();
		Intent detail = waitForStart(MainQuanziHuatiDetail.class);
		// The detail screen is expected to get 17004 as its from code, whatever code opened this
		// screen.
		assertEquals(17004, detail.getIntExtra("from", 0));
		QuanziHuatiMessage message = detail.getParcelableExtra("quanziHuatiMessage");
		assertEquals("话题3", message.getTitle());
		// The detail also receives the circle bean, checked by its _id.
		assertEquals(Store.str(circle, "_id"), ((com.ixrivex.android.apis.bean.QuanziNew) detail.getParcelableExtra("quanziNew")).get_id());
	}

	@Test
	public void latestPublishReordersTheListAndIsSavedForTheCircle() {
		JsonObject circle = circle("演唱会" + System.nanoTime() % 10000);
		// The old topic is 300 minutes old and the new one 10; below, the old one's recom_time is
		// set to now.
		JsonObject old = topic(circle, "老话题新回复", FANTEST, 300, 0, 0);
		topic(circle, "新话题", FANTEST, 10, 0, 0);
		old.addProperty("recom_time", String.valueOf(System.currentTimeMillis()));
		MainQuanziHuati screen = openCircle(circle, 18004);
		View root = screen.getWindow().getDecorView();
		ListView list = shownList(root);
		// The default order is expected to put the old topic first, on its fresher recom_time.
		assertEquals(Arrays.asList("老话题新回复", "新话题"), topicTitles(list));
		assertEquals(app().getString(R.string.quanzi_huati_latest_review), text(root, R.id.tv_current_quanzi_list_type));

		// Tapping the list type bar opens the overflow; picking latest publish hides it again as
		// INVISIBLE, not GONE.
		root.findViewById(R.id.ll_quanzi_list_type).performClick();
		assertEquals(View.VISIBLE, root.findViewById(R.id.ll_actionbar_overflow).getVisibility());
		root.findViewById(R.id.ll_actionbar_latest_publish).performClick();
		assertEquals(View.INVISIBLE, root.findViewById(R.id.ll_actionbar_overflow).getVisibility());
		// Ordered by public_time, the 10-minute-old topic now comes before the 300-minute-old one.
		Harness.waitFor("reordered", () -> Arrays.asList("新话题", "老话题新回复").equals(topicTitles(list)));
		assertEquals(app().getString(R.string.quanzi_huati_latest_publish), text(root, R.id.tv_current_quanzi_list_type));
		// The chosen order is read back from shared preferences under this circle's id.
		assertEquals("public_time", QuanziHuatiMessageListParamSharedPreference.getInstance()
				.getquanziHuatiOrder(app(), Store.str(circle, "_id"), "public_time"));
	}

	@Test
	public void thePublishBroadcastsShowThePlaceholderThenTheRealTopicOrAFailureToast() {
		JsonObject circle = circle("同人" + System.nanoTime() % 10000);
		topic(circle, "第一帖", IDOLFAN, 50, 0, 0);
		MainQuanziHuati screen = openCircle(circle, 18004);
		ListView list = shownList(screen.getWindow().getDecorView());

		// The finish broadcast carries the fields of a just-published topic for this circle.
		Intent finish = new Intent("user_publish_topic_finish");
		// An empty photo list makes this a text-only topic.
		finish.putStringArrayListExtra("publishPhotoItemArrayList", new ArrayList<String>());
		finish.putExtra("title", "刚发的话题");
		finish.putExtra("text", "正文");
		finish.putExtra("html_text", "<p>正文</p>");
		finish.putExtra("userName", "测试粉丝");
		finish.putExtra("publish_time", System.currentTimeMillis());
		finish.putExtra("qzid", Store.str(circle, "_id"));
		app().sendBroadcast(finish);
		// Running the loop for 100 ms lets the broadcast be delivered before the list is read.
		Harness.run(100);
		// The published topic is expected above the existing one.
		assertEquals(Arrays.asList("刚发的话题", "第一帖"), topicTitles(list));

		// A fail_real broadcast is expected to raise the publish-failure toast.
		app().sendBroadcast(new Intent("user_publish_topic_fail_real"));
		Harness.run(100);
		assertEquals(app().getString(R.string.quanzi_huati_publish_fail), toastText());

		Bundle deleted = new Bundle();
		deleted.putString("qzid", Store.str(circle, "_id"));
		// The circle's only stored topic is 第一帖, so the first match is its id.
		deleted.putString("messageid", Store.str(store().where("quanzi_messages", "qzid", Store.str(circle, "_id")).get(0), "_id"));
		app().sendBroadcast(new Intent("delete_quanzi_huati_detail_done").putExtras(deleted));
		Harness.run(100);
		// The delete takes out only 第一帖; the published topic stays listed.
		assertFalse(topicTitles(list).contains("第一帖"));
		assertTrue(topicTitles(list).contains("刚发的话题"));
	}

	@Test
	public void anUnknownCircleShowsTheNoDataPanel() {
		// The circle is never inserted, so its freshly allocated id matches nothing on the server.
		JsonObject gone = new JsonObject();
		gone.addProperty("_id", store().newId());
		gone.addProperty("title", "已解散的圈子");
		MainQuanziHuati screen = openCircle(gone, 18001);
		View root = screen.getWindow().getDecorView();
		shownList(root);
		Harness.waitFor("error panel", () -> root.findViewById(R.id.tv_error_tip) != null
				&& root.findViewById(R.id.tv_error_tip).isShown());
		// The error panel is expected to show the access-data error text.
		assertEquals(app().getString(R.string.idol_on_access_data_error), text(root, R.id.tv_error_tip));
	}

	@Test
	public void aFailedRefreshKeepsTheFirstPageThatLoadMoreExtends() {
		JsonObject circle = circle("刷新失败" + System.nanoTime() % 10000);
		// Topic i is 100 - i minutes old, so 话题12 is newest and the first page holds 话题12 down to
		// 话题3.
		for (int i = 12; i >= 1; i--) {
			topic(circle, "话题" + i, FANTEST, 100 - i, 0, 0);
		}
		MainQuanziHuati screen = openCircle(circle, 18004);
		View root = screen.getWindow().getDecorView();
		ListView list = shownList(root);
		assertEquals(10, topicTitles(list).size());

		// Only the next topic-list request fails; here that is the refresh.
		Harness.failNext("quanzi_huati_message_list");
		pull(root, false);
		// Waits for the screen's background threads, so the failed refresh has finished before the
		// load-more starts.
		Harness.runAfterThreadsOf(MainQuanziHuati.class);
		pull(root, true);
		Harness.waitFor("second page", () -> topicTitles(list).size() == 12);
		// The failed refresh must not clear the first page: 话题12 is still on top and page 2 adds
		// two more, making 12.
		assertEquals("话题12", topicTitles(list).get(0));
	}

	@Test
	public void aFailedLoadMoreIsAskedForAgainByTheNextPull() {
		JsonObject circle = circle("加载失败" + System.nanoTime() % 10000);
		for (int i = 12; i >= 1; i--) {
			topic(circle, "话题" + i, FANTEST, 100 - i, 0, 0);
		}
		MainQuanziHuati screen = openCircle(circle, 18004);
		View root = screen.getWindow().getDecorView();
		ListView list = shownList(root);

		// Here the failed request is the first load-more.
		Harness.failNext("quanzi_huati_message_list");
		pull(root, true);
		Harness.runAfterThreadsOf(MainQuanziHuati.class);
		// The second pull up is expected to ask for page 2 again rather than skip to page 3.
		pull(root, true);
		Harness.waitFor("second page", () -> topicTitles(list).size() == 12);
		// 话题1, the oldest, ends the list at index 11.
		assertEquals("话题1", topicTitles(list).get(11));
	}

	/**
	 * Builds the same finish broadcast as the inline one above, with a chosen title.
	 */
	private static Intent published(JsonObject circle, String title) {
		Intent finish = new Intent("user_publish_topic_finish");
		finish.putStringArrayListExtra("publishPhotoItemArrayList", new ArrayList<String>());
		finish.putExtra("title", title);
		finish.putExtra("text", "正文");
		finish.putExtra("html_text", "<p>正文</p>");
		finish.putExtra("userName", "测试粉丝");
		finish.putExtra("publish_time", System.currentTimeMillis());
		finish.putExtra("qzid", Store.str(circle, "_id"));
		return finish;
	}

	@Test
	public void aTopicPublishedInACircleWithoutTopicsIsShown() {
		JsonObject circle = circle("空圈" + System.nanoTime() % 10000);
		MainQuanziHuati screen = openCircle(circle, 18004);
		ListView list = shownList(screen.getWindow().getDecorView());
		// A circle with no topics shows no titled rows.
		assertTrue(topicTitles(list).isEmpty());

		// The published topic must appear even though no topic was loaded before it.
		app().sendBroadcast(published(circle, "圈里第一帖"));
		Harness.run(100);
		assertEquals(Arrays.asList("圈里第一帖"), topicTitles(list));
	}

	@Test
	public void aDeletedTopicStaysGoneWhenMoreAreLoaded() {
		JsonObject circle = circle("删帖" + System.nanoTime() % 10000);
		for (int i = 12; i >= 1; i--) {
			topic(circle, "话题" + i, FANTEST, 100 - i, 0, 0);
		}
		MainQuanziHuati screen = openCircle(circle, 18004);
		View root = screen.getWindow().getDecorView();
		ListView list = shownList(root);
		Bundle deleted = new Bundle();
		deleted.putString("qzid", Store.str(circle, "_id"));
		// 话题11 is the second-newest, so it is on the first page when deleted.
		deleted.putString("messageid", Store.str(store().where("quanzi_messages", "title", "话题11").get(0), "_id"));
		app().sendBroadcast(new Intent("delete_quanzi_huati_detail_done").putExtras(deleted));
		Harness.run(100);
		assertFalse(topicTitles(list).contains("话题11"));

		pull(root, true);
		// Waits for 话题1, which only arrives with page 2.
		Harness.waitFor("second page", () -> topicTitles(list).contains("话题1"));
		assertFalse(topicTitles(list).contains("话题11"));
		// Twelve topics minus the deleted one leaves 11; the page 2 load must not bring 话题11 back.
		assertEquals(11, topicTitles(list).size());
	}

	@Test
	public void aTopicPublishedBeforeMoreAreLoadedStaysShown() {
		JsonObject circle = circle("发帖后翻页" + System.nanoTime() % 10000);
		for (int i = 12; i >= 1; i--) {
			topic(circle, "话题" + i, FANTEST, 100 - i, 0, 0);
		}
		MainQuanziHuati screen = openCircle(circle, 18004);
		View root = screen.getWindow().getDecorView();
		ListView list = shownList(root);
		// The placeholder for a topic published now goes above the 10 loaded topics.
		app().sendBroadcast(published(circle, "刚发的话题"));
		Harness.run(100);
		assertEquals("刚发的话题", topicTitles(list).get(0));

		pull(root, true);
		Harness.waitFor("second page", () -> topicTitles(list).contains("话题1"));
		assertEquals("刚发的话题", topicTitles(list).get(0));
		// The placeholder stays on top after page 2 arrives: 1 published plus 12 stored makes 13.
		assertEquals(13, topicTitles(list).size());
	}

	@Test
	public void aCircleOpenedOfflineShowsItsCachedTopicCount() {
		JsonObject circle = circle("离线" + System.nanoTime() % 10000);
		for (int i = 12; i >= 1; i--) {
			topic(circle, "话题" + i, FANTEST, 100 - i, 0, 0);
		}
		// The first, online open fills the cache for this circle.
		MainQuanziHuati first = openCircle(circle, 18004);
		ListView firstList = shownList(first.getWindow().getDecorView());
		// The header shows the total of 12 from the server, not the 10 rows loaded.
		assertEquals("12话题", text(adapter(firstList).getView(0, null, firstList), R.id.tv_quanzi_huati_total_num));

		// Offline, the second open can only use the data kept from the first.
		setOnline(false);
		MainQuanziHuati screen = openCircle(circle, 18004);
		ListView list = shownList(screen.getWindow().getDecorView());
		assertEquals(10, topicTitles(list).size());
		// The cached first page of 10 and the count of 12 are both expected back.
		assertEquals("12话题", text(adapter(list).getView(0, null, list), R.id.tv_quanzi_huati_total_num));
	}
}
