/*
 * Drives the home fragments of MainFragmentActivity against the harness server, which is started
 * before each test. The HomeTests helpers create stars, plans and posts, and log in users
 * following chosen stars. The timeline tests check row order (a next-plan row first when a plan
 * exists, then posts of followed stars only), the screens that row clicks start, paging by ten,
 * pull-up and broadcast refresh, the cache on a later opening, offline starts, the error panel and
 * an expired session. The strip tests check the followed-stars grid, its expanded form, its
 * rebuild on a follows broadcast, and the edit dialog, which opens the rules before the news pick
 * list.
 */
package com.ixrivex.android.home;

import static com.ixrivex.android.home.HomeTests.login;
import static com.ixrivex.android.home.HomeTests.newStar;
import static com.ixrivex.android.home.HomeTests.news;
import static com.ixrivex.android.home.HomeTests.openMain;
import static com.ixrivex.android.home.HomeTests.photo;
import static com.ixrivex.android.home.HomeTests.plan;
import static com.ixrivex.android.home.HomeTests.rows;
import static com.ixrivex.android.home.HomeTests.shownList;
import static com.ixrivex.android.home.HomeTests.texts;
import static com.ixrivex.android.home.HomeTests.video;
import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.fragment;
import static com.ixrivex.android.testsupport.Screens.pull;
import static com.ixrivex.android.testsupport.Screens.setNetwork;
import static com.ixrivex.android.testsupport.Screens.waitForDialog;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.guide.MyidolActivity;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.lite.activity.main.MainPersonalStarPageActivity;
import com.ixrivex.android.lite.activity.main.MainPlanDetail;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditNewsListMain;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditNotification;
import com.ixrivex.android.lite.activity.main.MainPlanStarNews;
import com.ixrivex.android.lite.activity.main.MainPlanStarVideo;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainHomePage;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainHomePageMain;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import fanserver.Store;

/** H3 (home timeline), H4 (followed-stars strip), H5 (edit center from home). */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	@Before
	public void setUp() {
		Harness.server();
	}

	/**
	 * Joins each row's texts with "|" into one string per row, so a check can look for a substring
	 * anywhere in a row.
	 */
	private static List<String> rowTexts(ListView list) {
		List<String> all = new ArrayList<String>();
		for (View row : rows(list)) {
			all.add(String.join("|", texts(row)));
		}
		return all;
	}

	/**
	 * Returns the first row whose texts include text as a whole entry. The failure message lists
	 * every row's texts to show what was on screen.
	 */
	private static View rowWith(ListView list, String text) {
		for (View row : rows(list)) {
			if (texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row with " + text + " in " + rowTexts(list));
	}

	@Test
	public void theTimelineShowsTheNextPlanAndThePostsOfFollowedStarsNewestFirst() {
		// The user follows only sid, so the post of other must not appear. The four rows are the
		// plan row and the three followed posts.
		int sid = newStar("时间线星");
		int other = newStar("没关注的星");
		JsonObject planDoc = plan(sid, "综艺节目录制", 1, 20, 0);
		news(sid, "新闻一", 10);
		photo(sid, "写真更新", 20);
		video(sid, "舞台直拍", 30);
		news(other, "别人的新闻", 5);
		login("timeline", sid);
		MainFragmentActivity main = openMain(MainFragmentActivity.FROM_NORMAL);

		ListView list = shownList(main, MainFragmentMainHomePage.class);
		List<String> rows = rowTexts(list);
		assertEquals(rows.toString(), 4, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("综艺节目录制") && rows.get(0).contains("明天"));
		assertTrue(rows.get(1), rows.get(1).contains("新闻一") && rows.get(1).contains("时间线星"));
		assertTrue(rows.get(2), rows.get(2).contains("写真更新"));
		assertTrue(rows.get(3), rows.get(3).contains("舞台直拍"));

		// A news row's root opens the news page with from 10005 and the star id. Its star name
		// opens that star's page, and the plan row opens the plan detail by the plan's stored _id.
		rowWith(list, "新闻一").findViewById(R.id.rl_rootview).performClick();
		Intent newsPage = waitForStart(MainPlanStarNews.class);
		assertEquals(10005, newsPage.getIntExtra("from", 0));
		assertEquals(sid, newsPage.getIntExtra("starid", 0));
		rowWith(list, "新闻一").findViewById(R.id.tv_idolname).performClick();
		StarInfoListItem star = waitForStart(MainPersonalStarPageActivity.class).getParcelableExtra("starInfoListItem");
		assertEquals(sid, star.getSid());
		rows(list).get(0).findViewById(R.id.rl_next_plan).performClick();
		Intent planPage = waitForStart(MainPlanDetail.class);
		assertEquals(Store.str(planDoc, "_id"), planPage.getStringExtra("_id"));
	}

	@Test
	public void aSeededVideoRowOpensTheVideo() {
		// Star 1's seeded data includes a video post, whose row opens the video page with the
		// post's message id and the star id.
		login("seedvideo", 1);
		ListView list = shownList(openMain(MainFragmentActivity.FROM_NORMAL), MainFragmentMainHomePage.class);

		rowWith(list, "林夏 新歌舞台").findViewById(R.id.rl_rootview).performClick();
		Intent videoPage = waitForStart(MainPlanStarVideo.class);
		assertEquals("5d0400000000000000000002", videoPage.getStringExtra("messageId"));
		assertEquals(1, videoPage.getIntExtra("starid", 0));
	}

	@Test
	public void pullingUpLoadsTheNextPageAndPullingDownShowsNewPosts() {
		int sid = newStar("多条动态星");
		// Twelve news posts are more than one page holds.
		for (int i = 1; i <= 12; i++) {
			news(sid, "动态" + i, 100 + i);
		}
		login("paging", sid);
		MainFragmentActivity main = openMain(MainFragmentActivity.FROM_NORMAL);
		ListView list = shownList(main, MainFragmentMainHomePage.class);
		// no plan: no header row; the first page holds 10
		assertEquals(10, rows(list).size());

		PullToRefreshListView ptr = (PullToRefreshListView) fragment(main, MainFragmentMainHomePage.class).getView().findViewById(R.id.pull_refresh_list);
		// the user's pull-up
		ptr.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
		// With the mode set to PULL_FROM_END, setRefreshing(false) runs the load-more path. The
		// two remaining posts are appended, with 动态12 as the twelfth row.
		ptr.setRefreshing(false);
		Harness.waitFor("second page", () -> rows(list).size() == 12);
		assertTrue(String.join("|", texts(rows(list).get(11))).contains("动态12"));

		news(sid, "刚刚发布", 0);
		// The auto-refresh broadcast reloads from the top, so the post made with age 0 becomes the
		// first row.
		app().sendBroadcast(new Intent("tab_main_home_page_auto_refresh"));
		Harness.waitFor("new post on top", () -> String.join("|", texts(rows(list).get(0))).contains("刚刚发布"));
	}

	@Test
	public void aLoadMoreThatTimesOutAfterTheUserLeftTheMainScreenCrashesNothing() {
		int sid = newStar("离开后超时星");
		for (int i = 1; i <= 12; i++) {
			news(sid, "动态" + i, 100 + i);
		}
		login("leave", sid);
		// The activity is built by hand, with the follows list read from preferences, so this
		// controller can later pause, stop and destroy it.
		Intent intent = new Intent(app(), MainFragmentActivity.class).putExtra("from", MainFragmentActivity.FROM_NORMAL)
				.putParcelableArrayListExtra("userFollowArrayList", UserFollowParamSharedPreference.getInstance().getUserFollow(app()));
		ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class, intent).setup();
		shownList(controller.get(), MainFragmentMainHomePage.class);

		// the next timeline request answers with a timeout once the user has left
		CountDownLatch left = new CountDownLatch(1);
		// The latch holds back the answer to the next timeline request until the activity has been
		// destroyed. The load-more's failure then arrives after the user has left. The test passes
		// when that request is marked failed and nothing is thrown on the way.
		AtomicBoolean failed = Harness.takeNext("homepage_get_follow_star_timeline", left, true);
		pull(fragment(controller.get(), MainFragmentMainHomePage.class).getView(), true);
		controller.pause().stop().destroy();
		left.countDown();
		Harness.runAfterThreadsOf(MainFragmentMainHomePage.class);
		assertTrue(failed.get());
	}

	@Test
	public void theCachedTimelineShowsAtOnceAndIsThenReloaded() {
		int sid = newStar("缓存星");
		plan(sid, "演唱会", 3, 19, 0);
		news(sid, "旧新闻", 30);
		login("cache", sid);
		ListView first = shownList(openMain(MainFragmentActivity.FROM_NORMAL), MainFragmentMainHomePage.class);
		Harness.waitFor("first load", () -> rowTexts(first).toString().contains("旧新闻"));

		// A newer post is added before the second opening. After 50 ms the list is already visible
		// with the cached rows but without the new post; the reload then adds it.
		news(sid, "新新闻", 0);
		MainFragmentActivity again = openMain(MainFragmentActivity.FROM_NORMAL);
		Harness.run(50);
		ListView list = ((PullToRefreshListView) fragment(again, MainFragmentMainHomePage.class).getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The list's grandparent is the container that has to be visible before the network
		// answers.
		assertEquals(View.VISIBLE, ((View) list.getParent().getParent()).getVisibility());
		assertTrue(rowTexts(list).toString().contains("旧新闻"));
		assertTrue(!rowTexts(list).toString().contains("新新闻"));
		Harness.waitFor("reloaded", () -> rowTexts(list).toString().contains("新新闻"));
	}

	@Test
	public void pullingUpAfterAnOfflineStartFromTheCacheKeepsTheCachedRows() {
		int sid = newStar("离线缓存星");
		plan(sid, "见面会", 2, 19, 0);
		for (int i = 1; i <= 12; i++) {
			news(sid, "离线动态" + i, 100 + i);
		}
		login("offlinecache", sid);
		ListView first = shownList(openMain(MainFragmentActivity.FROM_NORMAL), MainFragmentMainHomePage.class);
		// The first load shows 11 rows: the plan row plus the first ten posts.
		Harness.waitFor("first load", () -> rows(first).size() == 11);

		// With network type -1, the second opening starts from the cache alone and still shows the
		// same 11 rows.
		setNetwork(-1);
		MainFragmentActivity main = openMain(MainFragmentActivity.FROM_NORMAL);
		ListView list = shownList(main, MainFragmentMainHomePage.class);
		assertEquals(11, rows(list).size());

		setNetwork(android.net.ConnectivityManager.TYPE_MOBILE);
		PullToRefreshListView ptr = (PullToRefreshListView) fragment(main, MainFragmentMainHomePage.class).getView().findViewById(R.id.pull_refresh_list);
		// the user's pull-up
		ptr.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
		ptr.setRefreshing(false);
		// Once back on mobile network, the pull-up appends the next page after the cached rows
		// instead of replacing them. That gives 11 + 2 = 13 rows, with the plan row still first.
		Harness.waitFor("second page", () -> String.join("|", texts(rows(list).get(rows(list).size() - 1))).contains("离线动态12"));
		assertEquals(13, rows(list).size());
		assertTrue(String.join("|", texts(rows(list).get(0))).contains("见面会"));
	}

	@Test
	public void withoutNetworkTheErrorPanelShowsAndATapRetries() {
		int sid = newStar("重试星");
		news(sid, "重试后的新闻", 1);
		login("offline", sid);
		// Starting with no network shows the error panel with the network-error tip. After the
		// network returns, a click on the panel reloads the timeline.
		setNetwork(-1);
		MainFragmentActivity main = openMain(MainFragmentActivity.FROM_NORMAL);
		shownList(main, MainFragmentMainHomePage.class);
		View error = fragment(main, MainFragmentMainHomePage.class).getView().findViewById(R.id.ll_error);
		assertEquals(app().getString(R.string.idol_on_network_error), ((TextView) error.findViewById(R.id.tv_error_tip)).getText().toString());

		setNetwork(android.net.ConnectivityManager.TYPE_MOBILE);
		error.performClick();
		ListView list = shownList(main, MainFragmentMainHomePage.class);
		Harness.waitFor("news after retry", () -> rowTexts(list).toString().contains("重试后的新闻"));
	}

	@Test
	public void anExpiredSessionSendsTheUserToTheSplash() {
		String userId = login("expired", newStar("过期星"));
		// Ending the user's session in the store before opening main makes the screen start the
		// splash with from 10047 and the user logged out. The main screen itself finishes.
		store().sessions().logout(userId);
		MainFragmentActivity main = openMain(MainFragmentActivity.FROM_NORMAL);
		Intent splash = waitForStart(MainWelActivity.class);
		assertEquals(10047, splash.getIntExtra("from", 0));
		Users.assertLoggedOut(splash);
		assertTrue(main.isFinishing());
	}

	@Test
	public void theStripShowsSevenStarsExpandsToAllAndOpensAStarPage() {
		int extra1 = newStar("第八位");
		int extra2 = newStar("第九位");
		// With nine follows, the strip shows seven stars and an expand button, and the expanded
		// grid shows all nine. Collapsing hides the expanded grid again.
		login("strip", 1, 2, 3, 4, 5, 6, 7, extra1, extra2);
		MainFragmentActivity main = openMain(MainFragmentActivity.FROM_NORMAL);
		Harness.run(500);
		View home = fragment(main, MainFragmentMainHomePageMain.class).getView();
		GridView strip = (GridView) home.findViewById(R.id.gridview);
		GridView all = (GridView) home.findViewById(R.id.gridview_all);
		assertEquals(7, strip.getAdapter().getCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.imgv_btn_expand).getVisibility());

		home.findViewById(R.id.ll_btn_expand).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.fl_user_follow_all).getVisibility());
		assertEquals(9, all.getAdapter().getCount());
		home.findViewById(R.id.ll_btn_collapse).performClick();
		assertEquals(View.INVISIBLE, home.findViewById(R.id.fl_user_follow_all).getVisibility());

		// Strip position 2 is the third follow in login order, star 3.
		strip.getAdapter().getView(2, null, strip).findViewById(R.id.ll_mask).performClick();
		StarInfoListItem star = waitForStart(MainPersonalStarPageActivity.class).getParcelableExtra("starInfoListItem");
		assertEquals(3, star.getSid());

		// The overflow menu's edit-idol entry starts MyidolActivity with from 2 and hides the
		// overflow again.
		home.findViewById(R.id.ll_more).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_actionbar_overflow).getVisibility());
		home.findViewById(R.id.ll_edit_idol).performClick();
		assertEquals(2, waitForStart(MyidolActivity.class).getIntExtra("from", 0));
		assertEquals(View.INVISIBLE, home.findViewById(R.id.ll_actionbar_overflow).getVisibility());
	}

	@Test
	public void theStripIsRebuiltWhenTheFollowsChange() {
		login("rebuild", 1, 2);
		MainFragmentActivity main = openMain(MainFragmentActivity.FROM_NORMAL);
		Harness.run(500);
		View home = fragment(main, MainFragmentMainHomePageMain.class).getView();
		GridView strip = (GridView) home.findViewById(R.id.gridview);
		assertEquals(2, strip.getAdapter().getCount());

		// A copy of the first follow is appended and sent with the follows-changed broadcast. The
		// strip is rebuilt from that list, so it shows 3 items, the duplicate included.
		ArrayList<UserFollow> follows = UserFollowParamSharedPreference.getInstance().getUserFollow(app());
		follows.add(follows.get(0));
		UserFollowParamSharedPreference.getInstance().setUserFollow(app(), follows);
		app().sendBroadcast(new Intent("update_user_follow_star_info").putParcelableArrayListExtra("userFollowArrayList", follows));
		Harness.run(100);
		assertEquals(3, strip.getAdapter().getCount());
	}

	@Test
	public void theEditDialogOpensTheRulesFirstAndThenTheNewsPickList() {
		login("editor", 2, 5);
		MainFragmentActivity main = openMain(MainFragmentActivity.FROM_NORMAL);
		Harness.run(500);
		View home = fragment(main, MainFragmentMainHomePageMain.class).getView();
		// The edit dialog's grid lists the two followed stars; position 1 is star 5.
		home.findViewById(R.id.ll_actionbar_edit).performClick();
		Dialog dialog = waitForDialog("edit dialog", R.id.gridview);
		GridView grid = (GridView) dialog.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());

		// While the rules flag is unset, choosing a star opens the rules screen with from 10074
		// and that star id, and closes the dialog.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.root_view).performClick();
		Intent rules = waitForStart(MainPlanStarEditNotification.class);
		assertEquals(10074, rules.getIntExtra("from", 0));
		assertEquals(5, rules.getIntExtra("starid", 0));
		Harness.run(100);
		assertTrue(!dialog.isShowing());

		// Once the rules flag is set in preferences, choosing position 0 (star 2) opens the news
		// pick list instead of the rules.
		UsercommonSharedPreference.getInstance().setUserEditcenterNotification(app(), true);
		home.findViewById(R.id.ll_actionbar_edit).performClick();
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.root_view).performClick();
		assertEquals(2, waitForStart(MainPlanStarEditNewsListMain.class).getIntExtra("starid", 0));
	}
}
