/*
 * Tests the fan wall inside the star page. Each test takes a fresh star id from `STARS`, writes
 * posts straight into the `starlight_wall` store collection, then uses `openWall` to open the star
 * page, click its fan-wall tab and wait for the list. The tests then check newest-first order,
 * deleting one's own post from both the list and the store, and reporting another user's post.
 * `forgetUsers` runs after every test to drop the users that `WeiboTests.login` created.
 */
package com.ixrivex.android.weibo;

import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.waitForDialog;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static com.ixrivex.android.weibo.WeiboTests.count;
import static com.ixrivex.android.weibo.WeiboTests.row;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarLightWallItem;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundReport;
import com.ixrivex.android.lite.activity.main.MainPersonalStarPageActivity;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentFansWallButtonMoreDialog;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentFansWallButtonMoreReportDialog;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentFansWallMain;
import com.ixrivex.android.testsupport.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import fanserver.Store;

/** W16–W18: the star page's fan wall, reached by the star page's fan-wall tab. */
@RunWith(RobolectricTestRunner.class)
public class FansWallTest {

	@After
	public void forgetUsers() {
		WeiboTests.forgetUsers();
	}

	/**
	 * Incremented once per test, so within a run no two tests post under the same star id and
	 * walls never mix.
	 */
	private static final AtomicInteger STARS = new AtomicInteger(700);

	/**
	 * `public_time` is now minus `minutesAgo` minutes, in epoch millis as a string; for example,
	 * 60 gives a post one hour old. Returns the `_id` the store assigned on insert.
	 */
	private static String post(int starid, String userid, String text, int minutesAgo) {
		JsonObject p = new JsonObject();
		p.addProperty("userid", userid);
		p.addProperty("starid", starid);
		p.addProperty("text", text);
		p.addProperty("public_time", String.valueOf(System.currentTimeMillis() - minutesAgo * 60000L));
		return Store.str(store().insert("starlight_wall", p), "_id");
	}

	/** Opens the star page of a star of its own and taps its fan-wall tab; returns the wall's latest list. */
	private static ListView openWall(MainPersonalStarPageActivity[] page, int starid) {
		StarInfoListItem star = new StarInfoListItem();
		star.setSid(starid);
		star.setName("林夏");
		Intent intent = new Intent(Harness.app(), MainPersonalStarPageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("starInfoListItem", star);
		intent.putExtras(bundle);
		// `page` is a one-element array so the caller receives the activity while the method
		// returns the list.
		page[0] = Robolectric.buildActivity(MainPersonalStarPageActivity.class, intent).setup().get();
		// Lets the star page finish its first layout before the tab is clicked.
		Harness.run(300);
		page[0].findViewById(R.id.ll_tab_fanswall).performClick();
		// The tab switch is not immediate, so the wait needs the fragment present, visible and
		// with its view built.
		Harness.waitFor("fan wall", () -> wall(page[0]) != null && wall(page[0]).getView() != null);
		View root = wall(page[0]).getView();
		// The title is the star name from the parcel followed by a fixed suffix, confirming the
		// fragment received that star.
		assertEquals("林夏的粉丝墙", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
		Harness.waitFor("latest page", () -> firstList(root) != null);
		// Rows and items are read from the inner `ListView`, not from the pull-to-refresh wrapper.
		return firstList(root).getRefreshableView();
	}

	private static Fragment wall(MainPersonalStarPageActivity page) {
		for (Fragment f : page.getSupportFragmentManager().getFragments()) {
			// Requiring `isVisible` picks the fan-wall instance currently on screen among all
			// fragments the manager holds.
			if (f instanceof MainFragmentFansWallMain && f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	private static PullToRefreshListView firstList(View root) {
		View found = root.findViewById(R.id.pull_refresh_list);
		// Returns null until the list is inflated or if the id belongs to another view type, which
		// lets `openWall` poll on it.
		return found instanceof PullToRefreshListView ? (PullToRefreshListView) found : null;
	}

	private static StarLightWallItem item(ListView list, int position) {
		// Reads the bean behind a row so its `_id` can be compared with the store's.
		return (StarLightWallItem) WeiboTests.adapter(list).getItem(position);
	}

	@Test
	public void theFanWallTabShowsTheStarsPostsNewestFirst() {
		WeiboTests.login("测试粉丝");
		int starid = STARS.incrementAndGet();
		// Posts 60 and 5 minutes old: the 5-minute one must be row 0.
		post(starid, "5a1b00000000000000000003", "第一张", 60);
		post(starid, "5a1b00000000000000000003", "第二张", 5);
		MainPersonalStarPageActivity[] page = new MainPersonalStarPageActivity[1];
		final ListView list = openWall(page, starid);
		Harness.waitFor("posts", () -> count(list) == 2);
		assertEquals("第二张", text(row(list, 0), R.id.tv_lightwall_photo_description));
		assertEquals("第一张", text(row(list, 1), R.id.tv_lightwall_photo_description));
	}

	@Test
	public void ownPostIsDeletedFromTheWallAndTheStore() {
		String me = WeiboTests.login("测试粉丝");
		int starid = STARS.incrementAndGet();
		// The author is the logged-in user, so the more button opens the delete dialog. The third
		// test, with another user's post, gets the report dialog instead.
		String mine = post(starid, me, "发错了", 5);
		MainPersonalStarPageActivity[] page = new MainPersonalStarPageActivity[1];
		final ListView list = openWall(page, starid);
		Harness.waitFor("posts", () -> count(list) == 1);

		row(list, 0).findViewById(R.id.imgv_btn_more).performClick();
		Dialog more = waitForDialog(MainFragmentFansWallButtonMoreDialog.class);
		// The transparent overlay is shown while the more dialog is open and is expected to be
		// hidden again after the delete.
		assertEquals(View.VISIBLE, wall(page[0]).getView().findViewById(R.id.ll_transparent).getVisibility());
		more.findViewById(R.id.ll_delete).performClick();
		Harness.waitFor("post removed", () -> count(list) == 0);
		// The delete must reach the store too, not only remove the row from the adapter.
		Harness.waitFor("post deleted", () -> store().byId("starlight_wall", mine) == null);
		assertEquals(View.INVISIBLE, wall(page[0]).getView().findViewById(R.id.ll_transparent).getVisibility());
	}

	@Test
	public void anotherUsersPostOpensThePhotoWallReport() {
		WeiboTests.login("测试粉丝");
		int starid = STARS.incrementAndGet();
		String theirs = post(starid, "5a1b00000000000000000003", "广告", 5);
		MainPersonalStarPageActivity[] page = new MainPersonalStarPageActivity[1];
		final ListView list = openWall(page, starid);
		Harness.waitFor("posts", () -> count(list) == 1);
		assertEquals(theirs, item(list, 0).get_id());

		row(list, 0).findViewById(R.id.imgv_btn_more).performClick();
		waitForDialog(MainFragmentFansWallButtonMoreReportDialog.class).findViewById(R.id.ll_report).performClick();
		Intent report = waitForStart(MainFoundReport.class);
		// These type, contentid and starid extras are the ones `ReportTest` passes when it opens
		// the report screen itself.
		assertEquals("5", report.getStringExtra("type"));
		assertEquals(theirs, report.getStringExtra("contentid"));
		assertEquals(String.valueOf(starid), report.getStringExtra("starid"));
	}
}
