/*
 * Checks the plan detail screen, the plan card screen and the trailer screen, each opened through
 * Screens.open with intent extras and read through its decor view. Their data comes from the test
 * server store: the plans named in PlanTests, and in two tests trailers inserted just before the
 * screen opens. Loading is awaited with waitVisible on the content or error panel, and taps on
 * sections are checked through the extras of the screen they start.
 */
package com.ixrivex.android.plan;

import static com.ixrivex.android.plan.PlanTests.PLAN_COMING;
import static com.ixrivex.android.plan.PlanTests.PLAN_TOUR;
import static com.ixrivex.android.plan.PlanTests.STAR;
import static com.ixrivex.android.plan.PlanTests.images;
import static com.ixrivex.android.plan.PlanTests.waitVisible;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.rowWith;
import static com.ixrivex.android.testsupport.Screens.setOnline;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.texts;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainPlanDetail;
import com.ixrivex.android.lite.activity.main.MainPlanDetailBasic;
import com.ixrivex.android.lite.activity.main.MainPlanDetailFeatured;
import com.ixrivex.android.lite.activity.main.MainPlanDetailFeed;
import com.ixrivex.android.lite.activity.main.MainPlanDetailPhoto;
import com.ixrivex.android.lite.activity.main.MainPlanDetailTrailerDetail;
import com.ixrivex.android.lite.activity.main.MainPlanDetailVideo;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import fanserver.Store;

/** P1 plan detail, P2 its card, P5 a trailer. */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailTest {

	/**
	 * The plan screens get the shared STAR as star id together with the given plan id.
	 */
	private static MainPlanDetail openPlan(String id) {
		Intent extras = new Intent();
		extras.putExtra("starid", STAR);
		extras.putExtra("_id", id);
		return open(MainPlanDetail.class, extras);
	}

	@Test
	public void planDetailShowsTheCardAndTrailersAndOpensTheScreensOfThePlan() {
		MainPlanDetail screen = openPlan(PLAN_COMING);
		View root = screen.getWindow().getDecorView();
		// sv_content is awaited before any assertion, because reading the views earlier would find
		// them before the data arrives.
		waitVisible(root, R.id.sv_content);
		assertEquals("林夏 综艺节目录制", text(root, R.id.tv_plan_title));
		assertEquals("首尔 韩国", text(root, R.id.tv_plan_location));
		ListView trailers = (ListView) root.findViewById(R.id.listview_trailer);
		rowWith(trailers, "应援物发放说明");
		// Finds the row holding this trailer's title and taps it; the detail screen opens with
		// that trailer's id.
		rowWith(trailers, "综艺录制预告").findViewById(R.id.root_view).performClick();
		assertEquals("5d0b00000000000000000001", waitForStart(MainPlanDetailTrailerDetail.class).getStringExtra("_id"));

		// Each section row opens its own screen: the card gets the plan title as action and the
		// nation, featured and video get the plan id, feed gets the star id and photo gets the
		// star name.
		root.findViewById(R.id.ll_plan_basic).performClick();
		Intent basic = waitForStart(MainPlanDetailBasic.class);
		assertEquals("林夏 综艺节目录制", basic.getStringExtra("action"));
		assertEquals("韩国", basic.getStringExtra("nation_cn"));
		root.findViewById(R.id.ll_plan_featured).performClick();
		Intent featured = waitForStart(MainPlanDetailFeatured.class);
		assertEquals(PLAN_COMING, featured.getStringExtra("_id"));
		assertEquals("林夏 综艺节目录制", featured.getStringExtra("action"));
		root.findViewById(R.id.ll_plan_feed).performClick();
		assertEquals(STAR, waitForStart(MainPlanDetailFeed.class).getIntExtra("starid", 0));
		root.findViewById(R.id.ll_plan_photo).performClick();
		assertEquals("林夏", waitForStart(MainPlanDetailPhoto.class).getStringExtra("starName"));
		root.findViewById(R.id.ll_plan_video).performClick();
		assertEquals(PLAN_COMING, waitForStart(MainPlanDetailVideo.class).getStringExtra("_id"));
	}

	@Test
	public void aPlanWithoutTrailersHidesThemAndCountsItsPhotosAndVideos() {
		MainPlanDetail screen = openPlan(PLAN_TOUR);
		View root = screen.getWindow().getDecorView();
		waitVisible(root, R.id.sv_content);
		// The tour plan shows its photo and video counts and a visible trailer list.
		assertEquals("12", text(root, R.id.tv_photo_count));
		assertEquals("1", text(root, R.id.tv_video_count));
		assertEquals(View.VISIBLE, root.findViewById(R.id.listview_trailer).getVisibility());
		// A second plan from the store has no trailers, so its trailer list is GONE and its
		// featured count reads 0.
		JsonObject plan = store().byId("plans", "5d0100000000000000000005");
		View other = openPlan(Store.str(plan, "_id")).getWindow().getDecorView();
		waitVisible(other, R.id.sv_content);
		assertEquals(View.GONE, other.findViewById(R.id.listview_trailer).getVisibility());
		assertEquals("0", text(other, R.id.tv_featured_count));
	}

	@Test
	public void anUnknownPlanShowsTheNoDataPanelAndNoNetworkTheNetworkPanelWithRetry() {
		// An id with no plan in the store shows the error panel with the data-error text.
		View root = openPlan("5d01000000000000000000ff").getWindow().getDecorView();
		waitVisible(root, R.id.ll_error);
		assertEquals(root.getContext().getString(R.string.idol_on_access_data_error), text(root, R.id.tv_error_tip));

		// Opening while offline shows the same panel with the network-error text; once back
		// online, tapping the panel retries and loads the tour plan.
		setOnline(false);
		View offline = openPlan(PLAN_TOUR).getWindow().getDecorView();
		waitVisible(offline, R.id.ll_error);
		assertEquals(offline.getContext().getString(R.string.idol_on_network_error), text(offline, R.id.tv_error_tip));
		setOnline(true);
		offline.findViewById(R.id.ll_error).performClick();
		waitVisible(offline, R.id.sv_content);
		assertEquals("林夏 巡回演唱会首尔站", text(offline, R.id.tv_plan_title));
	}

	@Test
	public void theCardShowsChinaAndLocalTimeStationPlaceAuthorAndDescription() {
		// The card takes everything from extras; the local time is set one hour (3600000 ms) after
		// the begin time in milliseconds.
		long begin = 1796000000000L;
		Intent extras = new Intent();
		extras.putExtra("_id", PLAN_COMING);
		extras.putExtra("action", "综艺录制");
		extras.putExtra("type_cn", "综艺");
		extras.putExtra("xbegintime", String.valueOf(begin));
		extras.putExtra("xbegintime_local", String.valueOf(begin + 3600000L));
		extras.putExtra("nation_cn", "韩国");
		extras.putExtra("city", "首尔");
		extras.putExtra("area", "韩国");
		extras.putExtra("public_station", "SBS");
		extras.putExtra("star_str", "林夏");
		extras.putExtra("desc", "录制说明");
		View root = open(MainPlanDetailBasic.class, extras).getWindow().getDecorView();
		// China time is shown with longToDateFormater6 and a 中国 tag; the local time uses the same
		// format, tagged with nation_cn.
		assertEquals(StringUtil.longToDateFormater6(begin) + " [ 中国 ]", text(root, R.id.tv_plan_time_cn));
		assertEquals(StringUtil.longToDateFormater6(begin + 3600000L) + " [ 韩国 ]", text(root, R.id.tv_plan_time_korea));
		// The other fields only need to appear somewhere in the screen's text; city and area
		// together read 首尔 韩国.
		assertTrue(texts(root).containsAll(java.util.Arrays.asList("综艺录制", "SBS", "首尔 韩国", "林夏", "录制说明")));

		// No local time, station, author or description: the China date only and the placeholders.
		Intent bare = new Intent();
		bare.putExtra("action", "签售会");
		// With only xdate given, the expected China text uses longToDateFormater2 instead.
		bare.putExtra("xdate", String.valueOf(begin));
		View plain = open(MainPlanDetailBasic.class, bare).getWindow().getDecorView();
		assertEquals(StringUtil.longToDateFormater2(begin) + " [ 中国 ]", text(plain, R.id.tv_plan_time_cn));
		assertEquals(View.GONE, plain.findViewById(R.id.tv_plan_time_korea).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.ll_plan_author).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.ll_plan_description).getVisibility());
		assertEquals(plain.getContext().getString(R.string.plan_public_station_non), text(plain, R.id.tv_plan_public_station));
	}

	@Test
	public void aTrailerShowsItsTextAndAlbumAndOpensTheGallery() {
		Intent extras = new Intent();
		extras.putExtra("starid", STAR);
		extras.putExtra("_id", "5d0b00000000000000000002");
		// Trailer 2 has two images, so the album frame reads 2张 and opens the gallery.
		View root = open(MainPlanDetailTrailerDetail.class, extras).getWindow().getDecorView();
		waitVisible(root, R.id.ll_content);
		assertEquals("应援物发放说明", text(root, R.id.tv_plan_title));
		assertEquals("2张", text(root, R.id.tv_album_num));
		root.findViewById(R.id.fl_photo_album).performClick();
		Intent gallery = waitForStart(ImageGallery.class);
		// The gallery gets the image URLs as galleryurlList, the first ending in trailer/t2a.jpg.
		ArrayList<String> urls = gallery.getStringArrayListExtra("galleryurlList");
		assertEquals(2, urls.size());
		assertTrue(urls.get(0).endsWith("trailer/t2a.jpg"));

		// Inserts a trailer with a single image for OWN_STAR; its id is read back from the object
		// after the insert.
		JsonObject single = new JsonObject();
		single.addProperty("starid", PlanTests.OWN_STAR);
		single.addProperty("xcid", store().newId());
		single.addProperty("title", "单图预告");
		single.addProperty("text", "只有一张图");
		single.addProperty("public_time", PlanTests.now(5));
		single.add("images", images("trailer/single"));
		store().insert("plan_trailers", single);
		extras.putExtra("_id", Store.str(single, "_id"));
		View one = open(MainPlanDetailTrailerDetail.class, extras).getWindow().getDecorView();
		waitVisible(one, R.id.ll_content);
		// Runs queued work for 100 ms more so the image views settle before their visibility is
		// checked.
		Harness.run(100);
		assertEquals(View.VISIBLE, one.findViewById(R.id.imgv_single).getVisibility());
		// A single image shows imgv_single in place of the album frame.
		assertFalse(one.findViewById(R.id.fl_photo_album).getVisibility() == View.VISIBLE);
	}

	@Test
	public void anAlbumTrailerWithAnEntryWithoutImageOpensTheGalleryWithTheOthers() {
		JsonObject trailer = new JsonObject();
		trailer.addProperty("starid", PlanTests.OWN_STAR);
		trailer.addProperty("xcid", store().newId());
		trailer.addProperty("title", "缺图预告");
		trailer.addProperty("text", "一张图没有地址");
		trailer.addProperty("public_time", PlanTests.now(5));
		JsonArray images = images("trailer/a", "trailer/b");
		// The third entry has only an id and no image, so the count and the gallery list both
		// leave it out: 2张, with b last.
		JsonObject noImage = new JsonObject();
		noImage.addProperty("_id", store().newId());
		images.add(noImage);
		trailer.add("images", images);
		store().insert("plan_trailers", trailer);
		Intent extras = new Intent();
		extras.putExtra("starid", STAR);
		extras.putExtra("_id", Store.str(trailer, "_id"));
		View root = open(MainPlanDetailTrailerDetail.class, extras).getWindow().getDecorView();
		waitVisible(root, R.id.ll_content);
		assertEquals("2张", text(root, R.id.tv_album_num));
		root.findViewById(R.id.fl_photo_album).performClick();
		ArrayList<String> urls = waitForStart(ImageGallery.class).getStringArrayListExtra("galleryurlList");
		assertEquals(2, urls.size());
		assertTrue(urls.get(1).endsWith("trailer/b.jpg"));
	}
}
