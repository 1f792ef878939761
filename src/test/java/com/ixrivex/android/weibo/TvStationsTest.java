/*
 * Drives the TV screen under Robolectric and checks its two tabs end to end. open starts the
 * activity with a "from" extra. page digs the wanted tab fragment out of the
 * MainFragmentFoundTvMain host's child fragments. list unwraps the pull-to-refresh view so
 * WeiboTests.count and row can read its adapter. The offline test switches the shadowed active
 * network between opens, so its three opens must run in the order written.
 */
package com.ixrivex.android.weibo;

import static com.ixrivex.android.testsupport.Screens.adapter;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static com.ixrivex.android.weibo.WeiboTests.count;
import static com.ixrivex.android.weibo.WeiboTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundKoreaTVChatRoomNew;
import com.ixrivex.android.lite.activity.main.MainFoundQuanziTvMain;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentFoundTv;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentFoundTvMain;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentFoundTvProgram;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** W1–W3: the TV page (stations and programmes tabs), opened from the Found tab rows. */
@RunWith(RobolectricTestRunner.class)
public class TvStationsTest {

	/**
	 * The harness server is started before setup. Harness.run(300) follows setup, so callers get
	 * the activity only after the work posted during creation has had that run.
	 */
	private static MainFoundQuanziTvMain open(int from) {
		Harness.server();
		Intent intent = new Intent(Harness.app(), MainFoundQuanziTvMain.class);
		intent.putExtra("from", from);
		MainFoundQuanziTvMain activity = Robolectric.buildActivity(MainFoundQuanziTvMain.class, intent).setup().get();
		Harness.run(300);
		return activity;
	}

	/**
	 * Tab fragments are children of the MainFragmentFoundTvMain fragment, not of the activity, so
	 * the search goes one level down. The unchecked cast holds because isInstance was tested
	 * first. A missing tab fails the test with an AssertionError naming the class.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T page(MainFoundQuanziTvMain activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof MainFragmentFoundTvMain) {
				for (Fragment child : f.getChildFragmentManager().getFragments()) {
					if (type.isInstance(child)) {
						return (T) child;
					}
				}
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * getRefreshableView gives the ListView inside the pull-to-refresh wrapper.
	 */
	private static ListView list(Fragment page) {
		return ((PullToRefreshListView) page.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	@Test
	public void opensOnTheChosenTabAndReturnCloses() {
		// Opening with 17004 puts the pager on item 1; the all-channels tab click then moves it to
		// item 0.
		MainFoundQuanziTvMain activity = open(17004);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());

		activity.findViewById(R.id.rl_tab_channel_all).performClick();
		Harness.run(100);
		assertEquals(0, pager.getCurrentItem());

		activity.findViewById(R.id.ll_actionbar_return).performClick();
		Harness.run(100);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void stationsShowInAGridAndATileOpensItsRoom() {
		MainFoundQuanziTvMain activity = open(17001);
		final ListView list = list(page(activity, MainFragmentFoundTv.class));
		// Once loaded there are two rows, and row 1 holds the grid of station tiles.
		Harness.waitFor("stations", () -> count(list) == 2);

		GridView grid = (GridView) row(list, 1).findViewById(R.id.gridview);
		assertEquals(10, grid.getAdapter().getCount());
		// getView(2, null, grid) binds a fresh tile for the third station. Its photo click must
		// start the chat room with that station's id, display name and stream URL.
		View tile = grid.getAdapter().getView(2, null, grid);
		tile.findViewById(R.id.ll_photo_bg).performClick();

		Intent room = waitForStart(MainFoundKoreaTVChatRoomNew.class);
		assertEquals("mbc", room.getStringExtra("tvid"));
		assertEquals("MBC", room.getStringExtra("displayName"));
		assertEquals("http://live.fanapp.example/tv/mbc.m3u8", room.getStringExtra("programUrl"));
	}

	@Test
	public void offlineTheLastVisitsStationsShowAndWithoutThemTheErrorView() {
		// The active network is saved before it is cleared, so it can be restored before the
		// second open.
		ConnectivityManager connectivity = (ConnectivityManager) Harness.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// With no network and no earlier visit, the list stays empty and the error tip shows the
		// network error string.
		Fragment never = page(open(17001), MainFragmentFoundTv.class);
		assertEquals(0, count(list(never)));
		assertEquals(Harness.app().getString(R.string.idol_on_network_error), text(never.getView(), R.id.tv_error_tip));

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// This online visit loads the stations. The third open, offline again, must then show the
		// same two rows and ten tiles left by this visit.
		final ListView online = list(page(open(17001), MainFragmentFoundTv.class));
		Harness.waitFor("stations", () -> count(online) == 2);

		shadowOf(connectivity).setActiveNetworkInfo(null);
		ListView cached = list(page(open(17001), MainFragmentFoundTv.class));
		assertEquals(2, count(cached));
		GridView grid = (GridView) row(cached, 1).findViewById(R.id.gridview);
		assertEquals(10, grid.getAdapter().getCount());
	}

	@Test
	public void programmesShowAndARowOpensItsStationsRoom() {
		MainFoundQuanziTvMain activity = open(17004);
		final ListView list = list(page(activity, MainFragmentFoundTvProgram.class));
		// There are six rows. Row 1 is the first programme, and its click opens its station's room
		// with kbs2 as tvid and KBS2 as programName.
		Harness.waitFor("programmes", () -> count(list) == 6);

		View first = row(list, 1);
		assertEquals("音乐银行", text(first, R.id.tv_title));
		assertEquals("周五 17:00", text(first, R.id.tv_live_time));
		first.findViewById(R.id.root_view).performClick();

		Intent room = waitForStart(MainFoundKoreaTVChatRoomNew.class);
		assertEquals("kbs2", room.getStringExtra("tvid"));
		assertEquals("KBS2", room.getStringExtra("programName"));
	}

	@Test
	public void aProgrammeWithoutAStationShownInARecycledRowShowsItsOwnTitleTimeAndNoLogo() {
		// A programme whose tvid "gone" matches no station is stored. This raises the list to
		// seven rows, with it at position 6.
		Harness.server();
		JsonObject gone = new JsonObject();
		gone.addProperty("tvid", "gone");
		gone.addProperty("title", "停播节目");
		gone.addProperty("day", "周一");
		gone.addProperty("time_desc", "周一 09:00");
		Harness.store().insert("tv_programs", gone);
		MainFoundQuanziTvMain activity = open(17004);
		final ListView list = list(page(activity, MainFragmentFoundTvProgram.class));
		Harness.waitFor("programmes", () -> count(list) == 7);

		View shown = row(list, 1);
		final ImageView logo = (ImageView) shown.findViewById(R.id.imgv_photo_real);
		final String url = "http://img.fanapp.example/tv/kbs2.png";
		// The wait ends only when row 1's logo holds the very bitmap the image loader keeps for
		// the station logo. A later mismatch therefore shows that the logo was replaced.
		Harness.waitFor("the station's logo", () -> logo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) logo.getDrawable()).getBitmap() == IdolApplication.getImageLoader().get(url));

		// Passing shown as convertView for position 6 must return the same view. It is rebound to
		// the stationless programme's title and time, and it no longer draws the earlier station's
		// logo.
		assertEquals(shown, adapter(list).getView(6, shown, list));
		assertEquals("停播节目", text(shown, R.id.tv_title));
		assertEquals("周一 09:00", text(shown, R.id.tv_live_time));
		assertNotSame(IdolApplication.getImageLoader().get(url), ((BitmapDrawable) logo.getDrawable()).getBitmap());
	}
}
