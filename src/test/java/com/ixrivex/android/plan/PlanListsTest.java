/*
 * Robolectric tests that open the plan list screens (featured items, the mixed feed, HD and
 * preview photo tabs, an album and videos) with intent extras. Each test waits for rows loaded
 * from the test server's store, then checks what the rows show and which activity a tap starts.
 * Tests that need exact counts insert their own items under a fresh plan id before opening a
 * screen; the others read seeded plans through the PlanTests constants. Paging is driven by
 * pulling the list and waiting for the row count to grow past the first page. One test wraps the
 * api.php route so requests fail while a shared flag is set.
 */
package com.ixrivex.android.plan;

import static com.ixrivex.android.plan.PlanTests.ALBUM;
import static com.ixrivex.android.plan.PlanTests.PLAN_COMING;
import static com.ixrivex.android.plan.PlanTests.PLAN_TOUR;
import static com.ixrivex.android.plan.PlanTests.STAR;
import static com.ixrivex.android.plan.PlanTests.images;
import static com.ixrivex.android.plan.PlanTests.now;
import static com.ixrivex.android.plan.PlanTests.waitVisible;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.pull;
import static com.ixrivex.android.testsupport.Screens.rowWith;
import static com.ixrivex.android.testsupport.Screens.rows;
import static com.ixrivex.android.testsupport.Screens.shownList;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.texts;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.bean.StarPlanPhotoHd;
import com.ixrivex.android.apis.bean.StarPlanVideo;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.BrowserActivity;
import com.ixrivex.android.lite.activity.main.MainPlanDetail;
import com.ixrivex.android.lite.activity.main.MainPlanDetailFeatured;
import com.ixrivex.android.lite.activity.main.MainPlanDetailFeed;
import com.ixrivex.android.lite.activity.main.MainPlanDetailPhoto;
import com.ixrivex.android.lite.activity.main.MainPlanDetailPhotoAlbum;
import com.ixrivex.android.lite.activity.main.MainPlanDetailVideo;
import com.ixrivex.android.lite.activity.main.MainPlanStarPhotoMain;
import com.ixrivex.android.lite.activity.main.MainPlanStarVideo;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import fanserver.ApiError;
import fanserver.Router;

/** P3 featured, P4 feed, P6 photos, P7 album, P8 videos of a plan. */
@RunWith(RobolectricTestRunner.class)
public class PlanListsTest {

	/**
	 * Builds the extras that every screen here is opened with: the seeded star and its name, the
	 * plan or album id under "_id", and an "action" title. Some tests pass null for the title.
	 */
	private static Intent extras(String id, String action) {
		Intent extras = new Intent();
		extras.putExtra("starid", STAR);
		extras.putExtra("starName", "林夏");
		extras.putExtra("_id", id);
		extras.putExtra("action", action);
		return extras;
	}

	/**
	 * Waits until the pull-to-refresh wrapper is visible, then returns its inner GridView, which
	 * is where the cells are read. The album test still waits for its cell count after this
	 * returns.
	 */
	private static GridView shownGrid(View root) {
		PullToRefreshGridView ptr = (PullToRefreshGridView) root.findViewById(R.id.gridview);
		Harness.waitFor("grid shown", () -> ptr.getVisibility() == View.VISIBLE);
		return ptr.getRefreshableView();
	}

	@Test
	public void featuredItemsListWithTheirImagesAndLoadMorePagesAndLeadToThePlan() {
		// A fresh plan id, together with OWN_STAR on each item, keeps the eleven items inserted
		// here apart from every seeded plan, so the row counts below depend on them alone.
		String plan = store().newId();
		for (int i = 1; i <= 11; i++) {
			JsonObject f = new JsonObject();
			f.addProperty("starid", PlanTests.OWN_STAR);
			f.addProperty("xcid", plan);
			f.addProperty("title", "精选" + i);
			f.addProperty("text", "精选内容" + i);
			f.addProperty("author_name", "站子" + i);
			// Item i is published 100 − i minutes ago, so item 11 is the newest and item 1 the
			// oldest. The test expects newest first, so the first page holds items 11 down to 2,
			// and item 1 only appears on the second page.
			f.addProperty("public_time", now(100 - i));
			// Only item 11 gets three images, which makes it the row for the multi-image count and
			// gallery checks. Every other item gets one image.
			f.add("images", i == 11 ? images("f/a", "f/b", "f/c") : images("f/" + i));
			store().insert("plan_featured", f);
		}
		View root = open(MainPlanDetailFeatured.class, extras(plan, "测试行程")).getWindow().getDecorView();
		ListView list = shownList(root);
		assertEquals("测试行程", text(root, R.id.tv_featured_album));
		// Eleven items are stored but ten rows are shown, because the test expects the first load
		// to stop at one page of ten.
		assertEquals(10, rows(list).size());
		View multi = rowWith(list, "精选内容11");
		assertEquals("3张", text(multi, R.id.tv_imgv_featured_num));
		assertTrue(texts(multi).contains("来源：站子11"));
		multi.findViewById(R.id.fl_photo_album).performClick();
		// Tapping the album frame must hand the gallery all three of that row's image URLs.
		assertEquals(3, waitForStart(ImageGallery.class).getStringArrayListExtra("galleryurlList").size());

		// Pulling the list asks for the next page. The wait then expects exactly one more row,
		// which is the oldest item.
		pull((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list), true);
		Harness.waitFor("second page", () -> rows(list).size() == 11);
		rowWith(list, "精选内容1").findViewById(R.id.imgv_single).performClick();
		// A single-image row opens the gallery on its origin picture, and PlanTests.image builds
		// that URL as the path plus ".jpg".
		assertTrue(waitForStart(ImageGallery.class).getStringArrayListExtra("galleryurlList").get(0).endsWith("f/1.jpg"));

		// The plan header at the top leads back to the plan detail for the same id.
		root.findViewById(R.id.ll_plan_featured).performClick();
		assertEquals(plan, waitForStart(MainPlanDetail.class).getStringExtra("_id"));
	}

	/** While the flag is set, every api.php action is answered with a server error. */
	private static AtomicBoolean serverErrors() {
		// The flag starts false, so the route below passes requests through until a test sets it;
		// the test toggles it between steps.
		AtomicBoolean failing = new AtomicBoolean();
		Router router = Harness.server().router();
		// Replaces the handler for the api.php path. While the flag is clear, it dispatches on the
		// request's "action" parameter to the router's own action handler, so normal data still
		// comes from the store.
		router.path("api.fanapp.example", "/api\\.php", req -> {
			if (failing.get()) {
				// Thrown for every action while the flag is set; the tests expect the screen to
				// show its network-error tip for it.
				throw new ApiError(10500, "server error", "failing for the test");
			}
			return router.actionHandler(req.p("action")).handle(req);
		});
		return failing;
	}

	@Test
	public void aFailedFeaturedLoadShowsTheRetryPanelAndAFailedLoadMoreIsAskedForAgain() {
		// Eleven items are inserted again, so that one full page of ten and a second page of one
		// exist to exercise both the failed first load and the failed load-more.
		String plan = store().newId();
		for (int i = 1; i <= 11; i++) {
			JsonObject f = new JsonObject();
			f.addProperty("starid", PlanTests.OWN_STAR);
			f.addProperty("xcid", plan);
			f.addProperty("text", "精选内容" + i);
			f.addProperty("public_time", now(100 - i));
			f.add("images", images("f/" + i));
			store().insert("plan_featured", f);
		}
		// The flag is set before the screen opens, so the very first load fails and the error
		// panel must appear instead of the list.
		AtomicBoolean failing = serverErrors();
		failing.set(true);
		View root = open(MainPlanDetailFeatured.class, extras(plan, "测试行程")).getWindow().getDecorView();
		waitVisible(root, R.id.ll_error);
		assertEquals(root.getContext().getString(R.string.idol_on_network_error), text(root, R.id.tv_error_tip));
		failing.set(false);
		// The flag is cleared before the tap, so the retry that the tap on the panel triggers
		// succeeds and shows the first page.
		root.findViewById(R.id.ll_error).performClick();
		ListView list = shownList(root);
		assertEquals(10, rows(list).size());

		failing.set(true);
		pull(root, true);
		// Lets the work started for this activity finish, so the assertion sees the outcome of the
		// failed request rather than a request still in flight. The row count must stay at ten.
		Harness.runAfterThreadsOf(MainPlanDetailFeatured.class);
		assertEquals(10, rows(list).size());
		failing.set(false);
		// After the failure, a second pull must ask for the same page again and bring item 1. If
		// the failed attempt had moved the page on, that item would never show.
		pull(root, true);
		Harness.waitFor("second page", () -> rows(list).size() == 11);
		rowWith(list, "精选内容1");
	}

	@Test
	public void aPlanWithoutFeaturedItemsShowsTheNoDataPanel() {
		// The seeded PLAN_COMING plan is expected to have no featured items, so the no-data tip is
		// shown rather than the network-error tip.
		View root = open(MainPlanDetailFeatured.class, extras(PLAN_COMING, "综艺")).getWindow().getDecorView();
		waitVisible(root, R.id.ll_error);
		assertEquals(root.getContext().getString(R.string.idol_on_access_data_error), text(root, R.id.tv_error_tip));
	}

	@Test
	public void theFeedMixesFeaturedPhotosAndVideosAndOpensThem() {
		// The seeded tour plan feeds this test, and no action title is passed. Its first page is
		// expected to mix featured, preview, video and HD-photo updates.
		View root = open(MainPlanDetailFeed.class, extras(PLAN_TOUR, null)).getWindow().getDecorView();
		ListView list = shownList(root);
		assertEquals(10, rows(list).size());
		View featured = rowWith(list, "更新了精选：首尔站舞台造型");
		// The featured row's title is expected to start with the plan's name followed by an
		// opening bracket.
		assertTrue(text(featured, R.id.tv_title).startsWith("林夏 巡回演唱会首尔站【"));
		assertEquals("3张", text(featured, R.id.tv_imgv_feed_num));
		featured.findViewById(R.id.fl_photo_album).performClick();
		assertEquals(3, waitForStart(ImageGallery.class).getStringArrayListExtra("galleryurlList").size());
		rowWith(list, "更新了预览图");

		View video = rowWith(list, "更新了视频");
		video.findViewById(R.id.fl_imgv_video).performClick();
		// Tapping a video row's cover opens the browser on the video's page URL, not on a media
		// file.
		assertEquals("http://video.fanapp.example/page/v1", waitForStart(BrowserActivity.class).getStringExtra("url"));
		// The title area of a feed row leads to the plan itself.
		video.findViewById(R.id.ll_feed_title).performClick();
		assertEquals(PLAN_TOUR, waitForStart(MainPlanDetail.class).getStringExtra("_id"));

		pull((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list), true);
		// After one pull, fifteen rows are expected: the next page adds five rows, and the
		// HD-photo update checked below is among them.
		Harness.waitFor("HD photos of the next page", () -> rows(list).size() == 15);
		rowWith(list, "更新了高清图");
	}

	@Test
	public void thePlanPhotosShowHdAndPreviewTabsAndACellOpensThePhotoDetail() {
		// The photo screen starts its tabs as child activities through LocalActivityManager, so
		// the setup must run before the screen opens.
		PlanTests.enableActivityGroups();
		MainPlanDetailPhoto screen = open(MainPlanDetailPhoto.class, extras(PLAN_TOUR, "首尔站"));
		View root = screen.getWindow().getDecorView();
		waitVisible(root, R.id.viewpager);
		List<String> tabs = texts(root.findViewById(R.id.scrollabletabview));
		// Each tab shows its count in brackets: seven HD photos and five preview photos of the
		// seeded tour plan. The whole tab list is the failure message.
		assertTrue(tabs.toString(), tabs.contains("高清图[ 7 ]") && tabs.contains("预览图[ 5 ]"));

		ViewPager pager = (ViewPager) root.findViewById(R.id.viewpager);
		// The HD tab is a child activity, so its window is looked up in the screen's local
		// activity manager under the id string "MainPlanDetailPhotoHd".
		View hdPage = screen.getLocalActivityManager().getActivity("MainPlanDetailPhotoHd").getWindow().getDecorView();
		GridView grid = shownGrid(hdPage);
		assertEquals(7, rows(grid).size());
		// Tapping the third cell (index 2) must pass position 2, a total of 7, all seven photos
		// and a from code of 10071 to the photo detail screen.
		rows(grid).get(2).findViewById(R.id.imgv_photo).performClick();
		Intent detail = waitForStart(MainPlanStarPhotoMain.class);
		assertEquals(10071, detail.getIntExtra("from", 0));
		assertEquals(2, detail.getIntExtra("position", -1));
		assertEquals(7, detail.getIntExtra("allcount", 0));
		ArrayList<StarPlanPhotoHd> photos = detail.getParcelableArrayListExtra("photoItemList");
		assertEquals(7, photos.size());
		// The pager holds exactly two pages, one for each tab.
		assertEquals(2, pager.getAdapter().getCount());

		root.findViewById(R.id.ll_plan_photo).performClick();
		assertEquals(PLAN_TOUR, waitForStart(MainPlanDetail.class).getStringExtra("_id"));
	}

	@Test
	public void aPlanWithoutPhotosShowsTheNoDataPanel() {
		// The same setup runs before this screen opens even though the plan ends up with no
		// photos.
		PlanTests.enableActivityGroups();
		View root = open(MainPlanDetailPhoto.class, extras(PLAN_COMING, "综艺")).getWindow().getDecorView();
		waitVisible(root, R.id.ll_error);
		assertEquals(root.getContext().getString(R.string.idol_on_access_data_error), text(root, R.id.tv_error_tip));
	}

	@Test
	public void anAlbumShowsItsPhotosAndACellOpensThePhotoDetail() {
		View root = open(MainPlanDetailPhotoAlbum.class, extras(ALBUM, null)).getWindow().getDecorView();
		GridView grid = shownGrid(root);
		// The grid can become visible before its cells arrive, so this waits separately for the
		// seeded album's eight photos.
		Harness.waitFor("album photos", () -> rows(grid).size() == 8);
		rows(grid).get(0).findViewById(R.id.imgv_photo).performClick();
		Intent detail = waitForStart(MainPlanStarPhotoMain.class);
		// The album passes a from code of 10070 and its own id, unlike the plan photo tab, which
		// passes 10071.
		assertEquals(10070, detail.getIntExtra("from", 0));
		assertEquals(ALBUM, detail.getStringExtra("_id"));
		assertEquals(8, detail.getParcelableArrayListExtra("photoItemList").size());
	}

	@Test
	public void thePlanVideosListAndOpenTheVideoDetail() {
		View root = open(MainPlanDetailVideo.class, extras(PLAN_TOUR, "首尔站")).getWindow().getDecorView();
		ListView list = shownList(root);
		// The seeded tour plan has exactly one video.
		assertEquals(1, rows(list).size());
		rowWith(list, "林夏 巡回演唱会首尔站 直拍").findViewById(R.id.root_view).performClick();
		Intent detail = waitForStart(MainPlanStarVideo.class);
		// The detail screen must receive the seeded video's id as "messageId" and the whole video
		// as a parcelable, including its source URL.
		assertEquals("5d0400000000000000000001", detail.getStringExtra("messageId"));
		StarPlanVideo video = detail.getParcelableExtra("starPlanVideo");
		assertEquals("http://video.fanapp.example/v1.mp4", video.getUrl_source());
		root.findViewById(R.id.ll_plan_video).performClick();
		assertEquals(PLAN_TOUR, waitForStart(MainPlanDetail.class).getStringExtra("_id"));
	}
}
