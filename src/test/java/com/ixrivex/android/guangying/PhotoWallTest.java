/*
 * Drives the photo-wall screen under Robolectric against the harness server and store. It checks
 * the two list pages: index 0 lists posts in latest order and index 1 in hot order. Row clicks
 * start the detail, profile and gallery screens. It also covers pull-down refresh and pull-up
 * paging, the empty, offline and cached states, praise by click and by double tap, touch gestures
 * that must not count as taps, recreation of the activity, and the owner's delete menu against
 * other users' report menu. Most tests open the wall with openWall, wait for a known row text with
 * waitForRow, then act on views and check both the screen and records in store().
 */
package com.ixrivex.android.guangying;

import static com.ixrivex.android.guangying.GuangyingTests.FANTEST;
import static com.ixrivex.android.guangying.GuangyingTests.POST_FANTEST;
import static com.ixrivex.android.guangying.GuangyingTests.POST_LIGHTFAN;
import static com.ixrivex.android.guangying.GuangyingTests.STAR;
import static com.ixrivex.android.guangying.GuangyingTests.lists;
import static com.ixrivex.android.guangying.GuangyingTests.rowTexts;
import static com.ixrivex.android.guangying.GuangyingTests.tap;
import static com.ixrivex.android.guangying.GuangyingTests.waitForRow;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.rowShowing;
import static com.ixrivex.android.testsupport.Screens.setOnline;
import static com.ixrivex.android.testsupport.Screens.shownDialog;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.texts;
import static com.ixrivex.android.testsupport.Screens.toastText;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundReport;
import com.ixrivex.android.lite.activity.main.MainFragmentInteractiveGuangying;
import com.ixrivex.android.lite.activity.main.MainFragmentInteractiveGuangyingActivity;
import com.ixrivex.android.lite.activity.main.MainGuangyingDetail;
import com.ixrivex.android.lite.activity.main.MainPersonalStarPageActivity;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** G1 a star's photo wall, G2 praising a post, G4 deleting one's own post, G5 reporting a post. */
@RunWith(RobolectricTestRunner.class)
public class PhotoWallTest {

	/**
	 * Opens the wall activity with the given star id and a from value of 10071, the same value the
	 * star page's fan-wall test expects it to pass. Returns the window's decor view, so callers
	 * can search the whole screen, including both pager lists.
	 */
	private static View openWall(int starid) {
		Intent extras = new Intent();
		extras.putExtra("starid", starid);
		extras.putExtra("from", 10071);
		return open(MainFragmentInteractiveGuangyingActivity.class, extras).getWindow().getDecorView();
	}

	/**
	 * Unwraps the index-th pull-to-refresh list under root into its inner ListView; index 0 gives
	 * the latest-order page and index 1 the hot-order page, as the first test's asserted orders
	 * show.
	 */
	private static ListView page(View root, int index) {
		return lists(root).get(index).getRefreshableView();
	}

	@Test
	public void theWallShowsTheLatestAndHotPostsAndItsRowsOpenTheDetailTheProfileAndTheGallery() {
		View root = openWall(STAR);
		ListView latest = page(root, 0);
		View row = waitForRow(latest, "机场偶遇林夏，好温柔");
		// The five posts of STAR must appear in exactly this order on the first page.
		assertEquals(Arrays.asList("机场偶遇林夏，好温柔", "新海报动图", "第一次来光影墙报到，以后每天都来给林夏打卡加油！", "林夏演唱会现场", "演唱会返图"),
				rowTexts(latest, 2));
		List<String> shown = texts(row);
		// Picks the name, post text, two counter values and the first comment line from the row's
		// texts; index 1 is not checked.
		assertEquals(Arrays.asList("光影达人", "机场偶遇林夏，好温柔", "3", "1", "测试粉丝：哇这张绝了"),
				Arrays.asList(shown.get(0), shown.get(2), shown.get(3), shown.get(4), shown.get(5)));
		ListView hot = page(root, 1);
		waitForRow(hot, "林夏演唱会现场");
		assertEquals(Arrays.asList("机场偶遇林夏，好温柔", "林夏演唱会现场", "演唱会返图", "新海报动图", "第一次来光影墙报到，以后每天都来给林夏打卡加油！"),
				rowTexts(hot, 2));

		// Clicking the first comment line opens the post's detail screen, carrying the star id and
		// that post's message id.
		row.findViewById(R.id.tv_usercomment_one).performClick();
		Intent detail = waitForStart(MainGuangyingDetail.class);
		assertEquals(STAR, detail.getIntExtra("starid", 0));
		assertEquals(POST_LIGHTFAN, detail.getStringExtra("messageId"));
		// Clicking view_mask on the row opens a personal detail screen for the user id expected of
		// this row.
		row.findViewById(R.id.view_mask).performClick();
		assertEquals("5a1b00000000000000000004", waitForStart(MainFragmentMainPersonalDetailActivity.class).getStringExtra("userid"));
		// The photo is tapped with touch input rather than performClick. The gallery gets the
		// original-size image URL and the poster's name, each as a one-element list.
		tap(row.findViewById(R.id.imgv_lightwall));
		Intent gallery = waitForStart(ImageGallery.class);
		assertEquals(Arrays.asList("http://img.fanapp.example/lightwall/4/origin.jpg"), gallery.getStringArrayListExtra("galleryurlList"));
		assertEquals(Arrays.asList("光影达人"), gallery.getStringArrayListExtra("authorNameList"));
	}

	@Test
	public void theStarPagesFanWallOpensThePhotoWall() {
		StarInfoListItem star = new StarInfoListItem();
		star.setSid(STAR);
		star.setName("林夏");
		Intent extras = new Intent();
		extras.putExtra("starInfoListItem", star);
		MainPersonalStarPageActivity page = open(MainPersonalStarPageActivity.class, extras);
		// Gives the star page 300 ms to load before its fan-wall tab is clicked.
		Harness.run(300);
		page.findViewById(R.id.ll_tab_fanswall).performClick();
		// The photo-wall entry is found only after the fan-wall tab's content exists, so the test
		// polls for it instead of clicking at once.
		Harness.waitFor("the fan wall", () -> page.findViewById(R.id.ll_photo_wall) != null);
		page.findViewById(R.id.ll_photo_wall).performClick();
		Intent wall = waitForStart(MainFragmentInteractiveGuangyingActivity.class);
		assertEquals(STAR, wall.getIntExtra("starid", 0));
		assertEquals(10071, wall.getIntExtra("from", 0));
	}

	@Test
	public void pullingDownShowsNewPostsAndPullingUpTheNextPage() throws Exception {
		View root = openWall(2);
		ListView latest = page(root, 0);
		waitForRow(latest, "今天也在为韩以安打call");
		// Inserts ten newer posts for star 2 with times from 9 s ago (i = 1) to now (i = 10), so
		// post 10 is the newest. Together with the one older post they fill more than one page.
		for (int i = 1; i <= 10; i++) {
			JsonObject post = new JsonObject();
			post.addProperty("userid", "5a1b00000000000000000003");
			post.addProperty("starid", 2);
			post.addProperty("text", "韩以安应援 " + i);
			post.addProperty("public_time", String.valueOf(System.currentTimeMillis() - 1000 * (10 - i)));
			post.add("images", new JsonArray());
			store().insert("starlight_wall", post);
		}
		PullToRefreshListView list = lists(root).get(0);
		// setRefreshing(false) runs the pull-down refresh as a user pull would. Afterwards the
		// page holds exactly the ten new posts, and the older post is no longer on it.
		list.setRefreshing(false);
		waitForRow(latest, "韩以安应援 10");
		assertEquals(10, Screens.adapter(latest).getCount());
		assertNull(rowShowing(latest, "今天也在为韩以安打call"));

		// The pull-up callback sits in the library's private mOnRefreshListener2 field. It is read
		// by reflection so onPullUpToRefresh can be called as if the user had pulled from the end.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list)).onPullUpToRefresh(list);
		waitForRow(latest, "今天也在为韩以安打call");
		// The next page appends the one older post, giving 10 + 1 = 11 rows.
		assertEquals(11, Screens.adapter(latest).getCount());
	}

	@Test
	public void anEmptyWallSaysSoWithoutNetworkTheErrorPanelRetriesAndThenTheCacheIsShownFirst() {
		// Star 3 has no posts, so the tip shows the no-data string rather than an error.
		View empty = openWall(3);
		assertEquals(empty.getContext().getString(R.string.interactive_lightwall_pager_no_data), GuangyingTests.waitForTip(empty));

		// Offline, with nothing loaded yet for STAR, the first open shows the network-error tip.
		setOnline(false);
		View root = openWall(STAR);
		assertEquals(root.getContext().getString(R.string.idol_on_network_error), GuangyingTests.waitForTip(root));
		setOnline(true);
		// Back online, a tap on the error panel retries the load and the rows appear.
		root.findViewById(R.id.ll_error).performClick();
		waitForRow(page(root, 0), "林夏演唱会现场");

		// what was loaded once is shown from the cache first, even without network
		setOnline(false);
		View cached = openWall(STAR);
		waitForRow(page(cached, 0), "林夏演唱会现场");
	}

	@Test
	public void praiseTogglesWithTheCountAndADoubleTapPraisesOnce() throws Exception {
		// Praise needs a logged-in user, so the test logs in before opening the wall.
		Harness.login("fantest", "test123");
		View root = openWall(STAR);
		View row = waitForRow(page(root, 0), "新海报动图");
		Thread.sleep(1100); // a second tap within a second of the last one is ignored
		// The row starts at a count of 1, and the click raises it to 2. The click also toasts the
		// double-tap hint, stores a praise by FANTEST, and stores a notice whose type is "2" and
		// whose from is FANTEST.
		row.findViewById(R.id.ll_praise).performClick();
		assertEquals("2", text(row, R.id.tv_lightwall_photo_praise));
		assertEquals(root.getContext().getString(R.string.interactive_double_click_to_praise), toastText());
		assertTrue(praised(FANTEST, "5a7200000000000000000005"));
		JsonObject notice = store().where("notices", "userid", "5a1b00000000000000000005").get(0);
		assertEquals("2", notice.get("type").getAsString());
		assertEquals(FANTEST, notice.get("from").getAsString());

		Thread.sleep(1100);
		// A second click after the guard interval undoes the praise: the count falls back to 1 and
		// the praise record is gone.
		row.findViewById(R.id.ll_praise).performClick();
		assertEquals("1", text(row, R.id.tv_lightwall_photo_praise));
		assertFalse(praised(FANTEST, "5a7200000000000000000005"));

		// This row is POST_FANTEST. Two quick taps on its photo praise it, moving the count from 2
		// to 3. A second double tap does not undo the praise, so the count stays at 3 and one of
		// the three stored praises is by FANTEST.
		View own = rowShowing(page(root, 0), "林夏演唱会现场");
		tap(own.findViewById(R.id.imgv_lightwall));
		tap(own.findViewById(R.id.imgv_lightwall));
		assertEquals("3", text(own, R.id.tv_lightwall_photo_praise));
		tap(own.findViewById(R.id.imgv_lightwall));
		tap(own.findViewById(R.id.imgv_lightwall));
		assertEquals("3", text(own, R.id.tv_lightwall_photo_praise));
		assertTrue(praised(FANTEST, POST_FANTEST));
		assertEquals(3, store().where("starlight_wall_praises", "messageid", POST_FANTEST).size());
	}

	@Test
	public void aTapSecondsAfterATapAndAScrollDoesNotPraise() {
		Harness.login("fantest", "test123");
		View root = openWall(STAR);
		View row = waitForRow(page(root, 0), "新海报动图");
		View photo = row.findViewById(R.id.imgv_lightwall);
		// This first tap can open a double tap with a later tap.
		tap(photo);
		// a scroll starts on the photo at once and the list takes it over
		long now = SystemClock.uptimeMillis();
		// Down, a 40-pixel vertical move and a cancel stand for a scroll that the list takes over
		// from the photo.
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, 20, 60, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_CANCEL, 20, 60, 0));
		// Three seconds pass before the next tap, so it must not pair with the first one; the
		// count stays at 1.
		Harness.run(3000);
		tap(photo);
		assertEquals("1", text(row, R.id.tv_lightwall_photo_praise));
	}

	@Test
	public void aDragOnAPhotoOpensNoGalleryAndTheNextTapDoes() {
		View root = openWall(STAR);
		View photo = waitForRow(page(root, 0), "机场偶遇林夏，好温柔").findViewById(R.id.imgv_lightwall);
		long now = SystemClock.uptimeMillis();
		// Down, a 180-pixel horizontal move and up form a drag, not a tap.
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 200, 20, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 200, 20, 0));
		// After a second of idle looper time, the test checks that no activity was started by the
		// drag.
		Harness.run(1000);
		assertNull("a drag opens no gallery", Harness.host().getNextStartedActivity());

		tap(photo);
		waitForStart(ImageGallery.class);
	}

	@Test
	public void theWallMadeAnewKeepsOneWall() {
		// The harness server is started directly because this test builds the activity itself with
		// Robolectric instead of using open.
		Harness.server();
		Intent intent = new Intent(Harness.app(), MainFragmentInteractiveGuangyingActivity.class).putExtra("starid", STAR).putExtra("from", 10071);
		ActivityController<MainFragmentInteractiveGuangyingActivity> screen = Robolectric.buildActivity(MainFragmentInteractiveGuangyingActivity.class, intent).setup();
		// recreate destroys the activity and rebuilds it from saved state. If the restored
		// fragment and a newly added one both existed, the count below would be two.
		screen.recreate();
		int walls = 0;
		for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
			walls += f instanceof MainFragmentInteractiveGuangying ? 1 : 0;
		}
		assertEquals(1, walls);
		// The one remaining wall still loads and shows rows.
		waitForRow(page(screen.get().getWindow().getDecorView(), 0), "机场偶遇林夏，好温柔");
	}

	/**
	 * Scans the praise records of messageid and returns true as soon as one has a matching userid.
	 * Returns false when the post has no praises or none match.
	 */
	private static boolean praised(String userid, String messageid) {
		for (JsonObject p : store().where("starlight_wall_praises", "messageid", messageid)) {
			if (userid.equals(p.get("userid").getAsString())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theOwnersMoreMenuDeletesThePostAndOthersOnlyReport() {
		Harness.login("fantest", "test123");
		View root = openWall(STAR);
		View own = waitForRow(page(root, 0), "林夏演唱会现场");
		// Opening the more menu on one's own post shows a dialog and makes the screen's
		// ll_transparent overlay visible.
		own.findViewById(R.id.imgv_btn_more).performClick();
		Dialog more = shownDialog();
		assertEquals(View.VISIBLE, root.findViewById(R.id.ll_transparent).getVisibility());
		// Delete removes the row and the stored post asynchronously, so both are polled. The
		// overlay is hidden again afterwards.
		more.findViewById(R.id.ll_delete).performClick();
		Harness.waitFor("the row removed", () -> rowShowing(page(root, 0), "林夏演唱会现场") == null);
		Harness.waitFor("the post deleted", () -> store().byId("starlight_wall", POST_FANTEST) == null);
		assertEquals(View.INVISIBLE, root.findViewById(R.id.ll_transparent).getVisibility());

		// On another user's post the menu has no delete entry. Report starts the report screen
		// with type "5", the post id as contentid, and the star id as the string "1".
		rowShowing(page(root, 0), "机场偶遇林夏，好温柔").findViewById(R.id.imgv_btn_more).performClick();
		Dialog report = shownDialog();
		assertNull(report.findViewById(R.id.ll_delete));
		report.findViewById(R.id.ll_report).performClick();
		Intent intent = waitForStart(MainFoundReport.class);
		assertEquals("5", intent.getStringExtra("type"));
		assertEquals(POST_LIGHTFAN, intent.getStringExtra("contentid"));
		assertEquals("1", intent.getStringExtra("starid"));
	}
}
