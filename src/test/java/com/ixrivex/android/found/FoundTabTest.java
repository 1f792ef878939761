/*
 * Tests the found tab of the main screen against the harness server. It covers the station grid,
 * the program row and the app row and the pages they open, a cached TV list for another channel
 * that shows only the weibo tiles until the refresh, the offline error with tap-to-retry, and a
 * refused TV list request. openFoundTab writes a fresh user and a follow of star 1 straight into
 * the server's store, logs in and starts MainFragmentActivity with the cached follows, as the
 * splash does. It then runs a hook that sets the device's state and taps the found tab. Tests read
 * the tab's shown ListView through the Screens helpers and compare its rows with documents in the
 * store.
 */
package com.ixrivex.android.found;

import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.adapter;
import static com.ixrivex.android.testsupport.Screens.fragment;
import static com.ixrivex.android.testsupport.Screens.rows;
import static com.ixrivex.android.testsupport.Screens.setOnline;
import static com.ixrivex.android.testsupport.Screens.shownList;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixrivex.android.apis.bean.QuanziTv;
import com.ixrivex.android.apis.bean.QuanziTvProgram;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.QuanziTvListParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.QuanziTvProgramParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.BrowserActivity;
import com.ixrivex.android.lite.activity.main.MainFoundKoreaTVChatRoomNew;
import com.ixrivex.android.lite.activity.main.MainFoundQuanziTvMain;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainFound;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainFoundMain;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainHomePage;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import fanserver.Store;
import fanserver.actions.CoreActions;

/** D1: the found tab of the main screen (tab bar → found, main tab 10073). */
@RunWith(RobolectricTestRunner.class)
public class FoundTabTest {

	@Before
	public void setUp() {
		Harness.server();
	}

	/**
	 * Logs a new user following star 1 in, opens the main screen, runs beforeTab (the device's
	 * state when the user gets there) and taps the found tab.
	 */
	private static View openFoundTab(Runnable beforeTab) {
		JsonObject user = new JsonObject();
		// The nanoTime suffix, at most six digits, gives each call its own user name, for example
		// found123456.
		String username = "found" + System.nanoTime() % 1000000;
		user.addProperty("username", username);
		user.addProperty("nickname", username);
		// The store holds the MD5 of the password, and the login below sends the plain "pass1234"
		// that matches it.
		user.addProperty("password_md5", CoreActions.md5("pass1234"));
		user.addProperty("fromopen", 0);
		store().insert("users", user);
		JsonObject follow = new JsonObject();
		// Store.str reads the _id that insert gave the user document, which ties the follow to
		// this user.
		follow.addProperty("userid", Store.str(user, "_id"));
		follow.addProperty("sid", 1);
		store().insert("follows", follow);
		Harness.login(username, "pass1234");

		// The follows the login cached go into the intent under the same from and
		// userFollowArrayList keys the splash sets in StartTest.
		ArrayList<UserFollow> follows = UserFollowParamSharedPreference.getInstance().getUserFollow(app());
		Intent intent = new Intent(app(), MainFragmentActivity.class);
		intent.putExtra("from", MainFragmentActivity.FROM_NORMAL);
		intent.putParcelableArrayListExtra("userFollowArrayList", follows);
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, intent).setup().get();
		// Half a second of looper time lets the main screen's first loads run before the hook
		// changes the device's state.
		Harness.run(500);
		beforeTab.run();
		main.findViewById(R.id.rl_tab_found).performClick();
		// The fragment and its view appear only after the click is handled, so both are polled,
		// and the null checks come before getView.
		Harness.waitFor("found tab shown", () -> fragment(main, MainFragmentMainFound.class) != null
				&& fragment(main, MainFragmentMainFound.class).getView() != null);
		// The found fragment's main child must be the one shown, not a hidden one.
		assertFalse(fragment(main, MainFragmentMainFoundMain.class).isHidden());
		return fragment(main, MainFragmentMainFound.class).getView();
	}

	@Test
	public void theFoundTabShowsStationsProgramsAndTheAppRowThatOpenTheTvPages() {
		View root = openFoundTab(() -> { });
		ListView list = shownList(root);
		List<View> rows = rows(list);
		// Three rows: the stations with their grid, the programs, and the app row.
		assertEquals(3, rows.size());
		List<JsonObject> programs = store().all("tv_programs");
		// The title of the first program and the time_desc of the third both appear in row 1, so
		// that row draws from several programs.
		assertEquals(Store.str(programs.get(0), "title"), text(rows.get(1), R.id.tv_title_top));
		assertEquals(Store.str(programs.get(2), "time_desc"), text(rows.get(1), R.id.tv_time_bottom));

		rows.get(0).findViewById(R.id.ll_rootview).performClick();
		// Rows 0 and 1 both open the TV main page, with from 17001 and 17004 respectively.
		assertEquals(17001, waitForStart(MainFoundQuanziTvMain.class).getIntExtra("from", 0));
		rows.get(1).findViewById(R.id.ll_rootview).performClick();
		assertEquals(17004, waitForStart(MainFoundQuanziTvMain.class).getIntExtra("from", 0));

		GridView grid = (GridView) rows.get(0).findViewById(R.id.gridview);
		JsonObject station = store().all("tv_stations").get(1);
		// The grid shows at most ten stations; with 12 stored it would have min(10, 12) = 10
		// cells.
		assertEquals(Math.min(10, store().all("tv_stations").size()), grid.getAdapter().getCount());
		// Building cell 1 with a null convertView gives a fresh view whose tap opens the chat room
		// with that station's tvid, title and source URL as data.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.ll_photo_bg).performClick();
		Intent room = waitForStart(MainFoundKoreaTVChatRoomNew.class);
		assertEquals(Store.str(station, "tvid"), room.getStringExtra("tvid"));
		assertEquals(Store.str(station, "title"), room.getStringExtra("displayName"));
		assertEquals(Store.str(station, "url_source"), room.getData().toString());
	}

	private static void cacheForAnotherChannel() {
		// The home tab's own TV-list load stores the server's channels too; it ends first.
		Harness.runAfterThreadsOf(MainFragmentMainHomePage.class);
		// Gson turns the stored documents into the app's beans, so the cache holds exactly the
		// server's first station and first program.
		QuanziTv tv = new Gson().fromJson(store().all("tv_stations").get(0), QuanziTv.class);
		QuanziTvProgram program = new Gson().fromJson(store().all("tv_programs").get(0), QuanziTvProgram.class);
		ArrayList<QuanziTv> tvs = new ArrayList<QuanziTv>();
		tvs.add(tv);
		ArrayList<QuanziTvProgram> programs = new ArrayList<QuanziTvProgram>();
		programs.add(program);
		QuanziTvListParamSharedPreference.getInstance().setQuanziTvItemArrayList(app(), tvs);
		// Version 1 together with a channel id other than the build's is the cached state behind
		// the closed gate in the test below.
		QuanziTvListParamSharedPreference.getInstance().setQuanziVersion(app(), 1);
		QuanziTvListParamSharedPreference.getInstance().setQuanziChannelId(app(), "another_channel");
		QuanziTvProgramParamSharedPreference.getInstance().setQuanziTvProgramItemArrayList(app(), programs);
	}

	@Test
	public void aClosedChannelGateInTheCacheShowsOnlyTheWeiboTilesUntilTheRefresh() {
		// Cached by an earlier visit: a TV list version the app has reached, for another channel.
		View root = openFoundTab(FoundTabTest::cacheForAnotherChannel);
		ListView list = shownList(root);
		List<View> rows = rows(list);
		// With the gate closed, only one row, the weibo tiles, is shown.
		assertEquals(1, rows.size());
		rows.get(0).findViewById(R.id.rl_weibo_2).performClick();
		Intent page = waitForStart(BrowserActivity.class);
		assertEquals("http://weibo.example/sample_page", page.getStringExtra("url"));
		// The second weibo tile opens the browser at its page with from 10074.
		assertEquals(10074, page.getIntExtra("from", 0));

		// The refresh stores the server's channel list, which holds this build's channel.
		Harness.waitFor("refreshed rows", () -> adapter(list).getCount() == 3);
		assertEquals(Math.min(10, store().all("tv_stations").size()),
				QuanziTvListParamSharedPreference.getInstance().getQuanziTvItemArrayList(app()).size());
	}

	@Test
	public void offlineWithoutCacheShowsTheNetworkErrorAndTheTapRetries() {
		// The hook runs before the tab is tapped, so the first load already finds no network and
		// no cache.
		View root = openFoundTab(() -> setOnline(false));
		shownList(root);
		assertEquals(app().getString(R.string.idol_on_network_error), text(root, R.id.tv_error_tip));

		setOnline(true);
		// Once online again, a tap on the error view reloads the tab, and its three rows come
		// back.
		root.findViewById(R.id.ll_error).performClick();
		ListView list = shownList(root);
		assertNotNull(list);
		assertEquals(3, adapter(list).getCount());
	}

	@Test
	public void aLoginFailureAnswerToTheTvListEndsTheSpinner() {
		View root = openFoundTab(() -> {
			// Every quanzi_get_tv_list request is answered with code 10114; the tab must stop its
			// spinner and show the access-data error instead of waiting.
			Harness.refuseEvery("quanzi_get_tv_list", 10114);
		});
		shownList(root);
		assertEquals(app().getString(R.string.idol_on_access_data_error), text(root, R.id.tv_error_tip));
	}
}
