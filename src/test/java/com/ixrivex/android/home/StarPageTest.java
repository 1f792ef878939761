/*
 * Robolectric tests for the star's personal page, run against the server that Harness.server()
 * prepares before each test. Each test seeds the store with a star and its modules, news, notices,
 * live rooms or follows, logs a user in, and opens the page through open(sid). It then checks the
 * views, the activities started, the toasts and what the store holds afterwards. The page needs
 * the star's StarInfoListItem in its intent, which starItem finds in the cached follows or else in
 * the store's "stars" table. page() gives the home fragment's view, the feed is read from the list
 * of MainFragmentstarPersonalHomePage, and follows() reads the store back after follow and
 * unfollow.
 */
package com.ixrivex.android.home;

import static com.ixrivex.android.home.HomeTests.broadcastSent;
import static com.ixrivex.android.home.HomeTests.login;
import static com.ixrivex.android.home.HomeTests.newStar;
import static com.ixrivex.android.home.HomeTests.news;
import static com.ixrivex.android.home.HomeTests.plan;
import static com.ixrivex.android.home.HomeTests.rows;
import static com.ixrivex.android.home.HomeTests.setModules;
import static com.ixrivex.android.home.HomeTests.shownList;
import static com.ixrivex.android.home.HomeTests.texts;
import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.fragment;
import static com.ixrivex.android.testsupport.Screens.setNetwork;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.toastText;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.BrowserActivity;
import com.ixrivex.android.lite.activity.main.MainFoundGame;
import com.ixrivex.android.lite.activity.main.MainFoundNews;
import com.ixrivex.android.lite.activity.main.MainFoundPlan;
import com.ixrivex.android.lite.activity.main.MainFoundWeiboOnLine;
import com.ixrivex.android.lite.activity.main.MainPersonalStarPageActivity;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentstarMore;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentstarMoreMain;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentstarPersonalHomePage;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentstarPersonalHomePageMain;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** H6 (star page), H7 (its feed), H8/H9 (follow, unfollow), H10 (its more list). */
@RunWith(RobolectricTestRunner.class)
public class StarPageTest {

	@Before
	public void setUp() {
		// Runs before every test, so the store and server are in place before a test inserts its
		// own rows.
		Harness.server();
	}

	/** The star as the home strip hands it over: from the cached follows, else from the store. */
	private static StarInfoListItem starItem(int sid) {
		// A null follow list is skipped, so a star the user does not follow falls through to the
		// store lookup.
		ArrayList<UserFollow> follows = UserFollowParamSharedPreference.getInstance().getUserFollow(app());
		if (follows != null) {
			for (UserFollow f : follows) {
				// The first cached follow with a matching sid wins, and its own StarInfoListItem
				// is returned as is.
				if (f.getStarinfo().getSid() == sid) {
					return f.getStarinfo();
				}
			}
		}
		// get(0) throws if no "stars" row has this sid, so the star must come from newStar or
		// already be in the store before open is called.
		JsonObject star = store().where("stars", "sid", sid).get(0);
		// The row is mapped with the server's Gson instance, so the field names match the way the
		// server writes stars.
		return fanserver.FanServer.GSON.fromJson(star, StarInfoListItem.class);
	}

	private static MainPersonalStarPageActivity open(int sid) {
		// putExtra only accepts the bean here if it is Parcelable or Serializable, and the page
		// reads it back under the "starInfoListItem" key.
		Intent intent = new Intent(app(), MainPersonalStarPageActivity.class).putExtra("starInfoListItem", starItem(sid));
		// setup() drives the activity through create, start and resume, so its fragments and views
		// exist when get() returns.
		return Robolectric.buildActivity(MainPersonalStarPageActivity.class, intent).setup().get();
	}

	private static View page(MainPersonalStarPageActivity a) {
		// Screens.fragment finds the home-page main fragment in the activity, and its root view
		// holds the action bar, title and module shortcuts the tests click.
		return fragment(a, MainFragmentstarPersonalHomePageMain.class).getView();
	}

	/**
	 * Sids come back as strings in store order, so tests can compare toString() with text such as
	 * "[1, 5]".
	 */
	private static List<String> follows(String userId) {
		List<String> sids = new ArrayList<String>();
		for (JsonObject f : store().where("follows", "userid", userId)) {
			sids.add(fanserver.Store.str(f, "sid"));
		}
		return sids;
	}

	@Test
	public void theStarPageShowsTheStarAndItsModuleShortcuts() {
		// newStar returns the new star's sid, which every later step uses.
		int sid = newStar("模块星");
		// With all six modules on, the plan and online shortcuts show and the TV slot is
		// INVISIBLE, so it keeps its layout space without being drawn.
		setModules(sid, 1, 2, 3, 4, 5, 6);
		// The trailing 1 is the star the user already follows, as follows() later returns "[1]" in
		// the follow tests.
		login("page", 1);
		MainPersonalStarPageActivity star = open(sid);
		View page = page(star);
		assertEquals("模块星", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_idol_plan).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_idol_weibo_online).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.ll_idol_tv).getVisibility());

		page.findViewById(R.id.ll_idol_plan).performClick();
		// Each shortcut must pass this star's sid as "starid"; the default 0 would fail the check
		// for any real sid.
		assertEquals(sid, waitForStart(MainFoundPlan.class).getIntExtra("starid", 0));
		page.findViewById(R.id.ll_idol_news).performClick();
		assertEquals(sid, waitForStart(MainFoundNews.class).getIntExtra("starid", 0));
		page.findViewById(R.id.ll_idol_weibo_online).performClick();
		assertEquals(sid, waitForStart(MainFoundWeiboOnLine.class).getIntExtra("starid", 0));

		page.findViewById(R.id.ll_tab_more).performClick();
		// The tab switch needs run time before the check: the more fragment is then shown and the
		// home fragment hidden, with both kept in the manager.
		Harness.run(300);
		assertFalse(fragment(star, MainFragmentstarMoreMain.class).isHidden());
		assertTrue(fragment(star, MainFragmentstarPersonalHomePageMain.class).isHidden());

		page.findViewById(R.id.ll_actionbar_return).performClick();
		Harness.run(100);
		assertTrue(star.isFinishing());
	}

	@Test
	public void aRecreatedStarPageShowsOneHomePage() {
		login("again", 1);
		Intent intent = new Intent(app(), MainPersonalStarPageActivity.class).putExtra("starInfoListItem", starItem(1));
		// recreate() rebuilds the activity from saved state, and the restored fragment manager
		// already holds the home fragment.
		MainPersonalStarPageActivity star = Robolectric.buildActivity(MainPersonalStarPageActivity.class, intent).setup().recreate().get();
		Harness.run(100);
		int shown = 0;
		// Only home fragments that are added and not hidden are counted, so exactly one must be
		// visible after recreation.
		for (Fragment f : star.getSupportFragmentManager().getFragments()) {
			if (f instanceof MainFragmentstarPersonalHomePageMain && f.isAdded() && !f.isHidden()) {
				shown++;
			}
		}
		assertEquals(1, shown);
	}

	@Test
	public void withoutThePlanAndWeiboModulesTheTvShortcutShows() {
		int sid = newStar("电视星");
		// Only module 4 is on, so the plan shortcut collapses to GONE while the online slot stays
		// INVISIBLE and keeps its place.
		setModules(sid, 4);
		login("tvpage", 1);
		View page = page(open(sid));
		assertEquals(View.GONE, page.findViewById(R.id.ll_idol_plan).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_idol_tv).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.ll_idol_weibo_online).getVisibility());
	}

	@Test
	public void theFeedShowsTheStarsWordsNoticePlanAndPosts() {
		int sid = newStar("动态页星");
		// The feed is seeded with one item of each kind: the star's own words, a type 9 notice
		// with a web page, a plan, a live room and two news items.
		JsonObject words = new JsonObject();
		words.addProperty("starid", sid);
		words.addProperty("text", "大家好，我是动态页星");
		store().insert("star_meyu", words);
		JsonObject notice = new JsonObject();
		notice.addProperty("starid", sid);
		notice.addProperty("title", "见面会通知");
		notice.addProperty("type", 9);
		notice.addProperty("web_page", "http://news.fanapp.example/star/" + sid + "/meeting.html");
		store().insert("star_notifications", notice);
		plan(sid, "签售会", 2, 14, 0);
		// The live room opened an hour before now, written in milliseconds as a string, with
		// status 1 and a host in "userinfo".
		JsonObject room = fanserver.FanServer.GSON.fromJson("{\"roomid\":\"r" + sid + "\",\"title\":\"粉丝电台\",\"status\":1,"
				+ "\"open_time\":\"" + (System.currentTimeMillis() - 3600000L) + "\",\"views\":3,\"photo_num\":1,"
				+ "\"userinfo\":{\"_id\":\"u1\",\"nickname\":\"主播\"}}", JsonObject.class);
		room.addProperty("starid", sid);
		store().insert("liverooms", room);
		news(sid, "最新新闻", 0);
		// The larger last argument sorts this news item after the one with 0, as the row order
		// below requires.
		news(sid, "昨天的新闻", 60 * 24);
		login("feed", 1);
		MainPersonalStarPageActivity star = open(sid);
		ListView list = shownList(star, MainFragmentstarPersonalHomePage.class);

		List<View> rows = rows(list);
		// Six rows in a fixed order: words, notice, plan, live room, then the news items from
		// newest to oldest.
		assertEquals(6, rows.size());
		assertTrue(texts(rows.get(0)).contains("大家好，我是动态页星"));
		assertTrue(texts(rows.get(1)).contains("见面会通知"));
		assertTrue(texts(rows.get(2)).toString(), texts(rows.get(2)).contains("签售会"));
		assertTrue(texts(rows.get(3)).toString(), texts(rows.get(3)).contains("粉丝电台") && texts(rows.get(3)).contains("主播"));
		assertTrue(texts(rows.get(4)).contains("最新新闻"));
		assertTrue(texts(rows.get(5)).contains("昨天的新闻"));

		// Clicking the notice's root view opens BrowserActivity with the notice's "web_page" as
		// the "url" extra.
		rows.get(1).findViewById(R.id.rl_rootview).performClick();
		assertEquals("http://news.fanapp.example/star/" + sid + "/meeting.html", waitForStart(BrowserActivity.class).getStringExtra("url"));
	}

	@Test
	public void aVideoNoticeWithoutDataAndANewsImageWithoutUrlsLeaveTheFeedWorking() {
		int sid = newStar("缺数据星");
		JsonObject notice = new JsonObject();
		notice.addProperty("starid", sid);
		notice.addProperty("title", "视频通知");
		// A type 7 notice with no data to open.
		notice.addProperty("type", 7);
		store().insert("star_notifications", notice);
		JsonObject bare = new JsonObject();
		bare.addProperty("_id", store().newId());
		com.google.gson.JsonArray images = new com.google.gson.JsonArray();
		images.add(bare);
		// An "images" array is added to the object news() returned, and its one entry has only an
		// _id and no URLs.
		news(sid, "无图新闻", 0).add("images", images);
		login("nodata", 1);
		ListView list = shownList(open(sid), MainFragmentstarPersonalHomePage.class);
		View noticeRow = null;
		// The loop keeps the last row whose texts include the notice title; if no row matches,
		// noticeRow stays null and the click below throws.
		for (View row : rows(list)) {
			if (texts(row).contains("视频通知")) {
				noticeRow = row;
			}
		}
		// The news row still rendering as the last row shows that the image entry without URLs did
		// not break the list.
		assertTrue(texts(rows(list).get(rows(list).size() - 1)).contains("无图新闻"));
		// Drains every start recorded so far, so the null check below sees only what the notice
		// click starts.
		while (Harness.host().getNextStartedActivity() != null) {
		}
		noticeRow.findViewById(R.id.rl_rootview).performClick();
		Harness.run(100);
		// The click on a notice without data must start nothing.
		assertEquals(null, Harness.host().getNextStartedActivity());
	}

	@Test
	public void aStarsFeedShowsFromTheCacheAndIsThenReloaded() {
		int sid = newStar("缓存动态星");
		news(sid, "缓存里的新闻", 30);
		login("starcache", 1);
		// The first open loads the feed and leaves it in the cache that the second open reads.
		ListView first = shownList(open(sid), MainFragmentstarPersonalHomePage.class);
		assertTrue(texts(rows(first).get(rows(first).size() - 1)).contains("缓存里的新闻"));

		news(sid, "刚发的新闻", 0);
		MainPersonalStarPageActivity again = open(sid);
		// Only 50 ms pass before counting, so the two rows seen come from the cache, ahead of the
		// reload.
		Harness.run(50);
		// getRefreshableView gives the ListView inside the pull-to-refresh wrapper, so its rows
		// can be counted right away.
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) fragment(again, MainFragmentstarPersonalHomePage.class)
				.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		assertEquals(2, rows(list).size());
		// The reload adds the newly published item at index 1, above the cached one, for three
		// rows.
		Harness.waitFor("reloaded", () -> rows(list).size() == 3 && texts(rows(list).get(1)).contains("刚发的新闻"));
	}

	@Test
	public void aPullUpWithoutNetworkLeavesTheNextPullUpOnTheSecondPage() {
		int sid = newStar("翻页星");
		// Ages from 101 to 112 make item 1 the newest; the first page ends at item 10, and items
		// 11 and 12 are left for the second page.
		for (int i = 1; i <= 12; i++) {
			news(sid, "翻页动态" + i, 100 + i);
		}
		login("starpages", 1);
		MainPersonalStarPageActivity star = open(sid);
		ListView list = shownList(star, MainFragmentstarPersonalHomePage.class);
		Harness.waitFor("first page", () -> texts(rows(list).get(rows(list).size() - 1)).contains("翻页动态10"));
		int firstPage = rows(list).size();
		com.handmark.pulltorefresh.library.PullToRefreshListView ptr = (com.handmark.pulltorefresh.library.PullToRefreshListView)
				fragment(star, MainFragmentstarPersonalHomePage.class).getView().findViewById(R.id.pull_refresh_list);

		// setNetwork(-1) takes the device offline, which the network-error toast below confirms.
		setNetwork(-1);
		// Setting PULL_FROM_END and then setRefreshing(false) starts a load-more as if the list
		// were pulled up; false skips the scroll animation.
		ptr.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
		ptr.setRefreshing(false);
		Harness.waitFor("offline toast", () -> app().getString(R.string.idol_load_more_network_error).equals(toastText()));
		// Extra run time lets the failed load finish before the mode is set again.
		Harness.run(500);

		setNetwork(android.net.ConnectivityManager.TYPE_MOBILE);
		ptr.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
		ptr.setRefreshing(false);
		// After the rows grow, 300 ms more pass so any late or duplicate page would also show in
		// the count.
		Harness.waitFor("second page", () -> rows(list).size() > firstPage);
		Harness.run(300);
		// Exactly items 11 and 12 are appended; the offline failure must not have moved the page
		// forward, or this pull would fetch nothing.
		assertEquals(firstPage + 2, rows(list).size());
		assertTrue(texts(rows(list).get(firstPage + 1)).contains("翻页动态12"));
	}

	@Test
	public void aPullUpOnAPageOpenedOfflineFromTheCacheAddsTheNextPageUnderIt() {
		int sid = newStar("离线翻页星");
		JsonObject notice = new JsonObject();
		notice.addProperty("starid", sid);
		notice.addProperty("title", "离线通知");
		notice.addProperty("type", 9);
		store().insert("star_notifications", notice);
		for (int i = 1; i <= 12; i++) {
			news(sid, "离线动态" + i, 100 + i);
		}
		login("offlinepages", 1);
		// The first open is online and caches the first page, the notice plus ten news items,
		// which the offline open reuses.
		ListView first = shownList(open(sid), MainFragmentstarPersonalHomePage.class);
		Harness.waitFor("first page", () -> texts(rows(first).get(rows(first).size() - 1)).contains("离线动态10"));
		int firstPage = rows(first).size();

		setNetwork(-1);
		// Opened offline, the page shows the cached rows, the same count as online.
		MainPersonalStarPageActivity star = open(sid);
		ListView list = shownList(star, MainFragmentstarPersonalHomePage.class);
		assertEquals(firstPage, rows(list).size());
		// An item published while offline must not push into the page when the next pull-up
		// appends the following page.
		news(sid, "离线时新发的", 0);
		setNetwork(android.net.ConnectivityManager.TYPE_MOBILE);
		com.handmark.pulltorefresh.library.PullToRefreshListView ptr = (com.handmark.pulltorefresh.library.PullToRefreshListView)
				fragment(star, MainFragmentstarPersonalHomePage.class).getView().findViewById(R.id.pull_refresh_list);
		ptr.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
		ptr.setRefreshing(false);
		Harness.waitFor("next page", () -> rows(list).size() != firstPage);
		Harness.run(300);
		assertEquals(firstPage + 2, rows(list).size());
		// The cached rows stay in place: the notice is still at index 1, and items 11 and 12 sit
		// right under the cached page.
		assertTrue(texts(rows(list).get(1)).contains("离线通知"));
		assertTrue(texts(rows(list).get(firstPage)).contains("离线动态11"));
		assertTrue(texts(rows(list).get(firstPage + 1)).contains("离线动态12"));
	}

	@Test
	public void aLoginFailureAnswerToTheFeedEndsTheSpinner() {
		int sid = newStar("登录失败星");
		login("feedfail", 1);
		// Every feed request is answered with the 10114 refusal, so no feed data ever arrives.
		Harness.refuseEvery("homepage_get_all_v2", 10114);
		MainPersonalStarPageActivity star = open(sid);
		shownList(star, MainFragmentstarPersonalHomePage.class);
		View root = fragment(star, MainFragmentstarPersonalHomePage.class).getView();
		// The error tip shows the network-error text, so the loading state ended instead of
		// spinning.
		assertEquals(app().getString(R.string.idol_on_network_error), text(root, R.id.tv_error_tip));
	}

	@Test
	public void followingAStarSavesItUpdatesTheCacheAndTellsTheHomeStrip() {
		int sid = newStar("要关注的星");
		// login returns the user's id, which follows() needs.
		String userId = login("follow", 1);
		View page = page(open(sid));
		TextView button = (TextView) page.findViewById(R.id.tv_actionbar_followed);
		assertEquals("关注", button.getText().toString());

		page.findViewById(R.id.ll_more).performClick();
		page.findViewById(R.id.ll_actionbar_followed).performClick();
		// waitFor polls until the label flips to the followed text once the server has answered.
		Harness.waitFor("followed", () -> "已关注".equals(button.getText().toString()));
		assertEquals("关注成功", toastText());
		// The new sid is stored after the star 1 that the user followed at login.
		assertEquals("[1, " + sid + "]", follows(userId).toString());
		assertTrue(UserFollowParamSharedPreference.getInstance().userHasFollowedstar(app(), sid));
		// The changed flag and the "update_user_follow_star_info" broadcast are what tell the home
		// strip to refresh its follows.
		assertTrue(UserFollowParamSharedPreference.getInstance().getUserFollowchanged(app()));
		assertTrue(broadcastSent("update_user_follow_star_info"));
	}

	@Test
	public void unfollowingRemovesTheStarButNeverTheLastOne() {
		int sid = newStar("要取消的星");
		// The user starts out following star 1 and the new star, so unfollowing the new one still
		// leaves one follow.
		String userId = login("unfollow", 1, sid);
		View page = page(open(sid));
		TextView button = (TextView) page.findViewById(R.id.tv_actionbar_followed);
		assertEquals("已关注", button.getText().toString());
		page.findViewById(R.id.ll_actionbar_followed).performClick();
		Harness.waitFor("unfollowed", () -> "关注".equals(button.getText().toString()));
		assertEquals("已取消关注", toastText());
		assertEquals("[1]", follows(userId).toString());
		assertFalse(UserFollowParamSharedPreference.getInstance().userHasFollowedstar(app(), sid));

		// Star 1 is now the only follow, so its unfollow click must be refused with the
		// at-least-one toast and leave the store unchanged.
		View last = page(open(1));
		last.findViewById(R.id.ll_actionbar_followed).performClick();
		// Nothing changes on screen to wait for, so a fixed second of run time lets any request
		// and toast happen.
		Harness.run(1000);
		assertEquals("至少要关注一位明星哦", toastText());
		assertEquals("[1]", follows(userId).toString());
	}

	@Test
	public void aFailedFollowPutsTheButtonBack() {
		int sid = newStar("失败星");
		String userId = login("failfollow", 1);
		View page = page(open(sid));
		// Ending the session on the server makes the follow request fail after the page is already
		// open.
		store().sessions().logout(userId);
		page.findViewById(R.id.ll_actionbar_followed).performClick();
		Harness.waitFor("failure toast", () -> "关注失败".equals(toastText()));
		// The label returns to the follow text, and the store still holds only star 1.
		assertEquals("关注", ((TextView) page.findViewById(R.id.tv_actionbar_followed)).getText().toString());
		assertEquals("[1]", follows(userId).toString());
	}

	@Test
	public void theMoreListOffersTheStarsSwitchedOnModules() {
		int sid = newStar("更多星");
		// With modules 3 and 6 on, the top row shows the sns entry but not the plan entry, and the
		// bottom row offers the game.
		setModules(sid, 3, 6);
		login("more", 1);
		MainPersonalStarPageActivity star = open(sid);
		page(star).findViewById(R.id.ll_tab_more).performClick();
		Harness.run(300);
		ListView list = shownList(star, MainFragmentstarMore.class);
		List<View> rows = rows(list);
		// title, top (sns only), middle, bottom (game)
		assertEquals(4, rows.size());
		assertEquals(View.GONE, rows.get(1).findViewById(R.id.rl_plan).getVisibility());
		assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.rl_sns).getVisibility());

		rows.get(1).findViewById(R.id.rl_sns).performClick();
		String url = waitForStart(BrowserActivity.class).getStringExtra("url");
		// The sns entry opens the browser at a URL carrying "starid_" plus the sid.
		assertTrue(url, url.contains("starid_" + sid));
		rows.get(3).findViewById(R.id.rl_game).performClick();
		assertEquals(sid, waitForStart(MainFoundGame.class).getIntExtra("starid", 0));
		// The title row's news entry opens the news screen.
		rows.get(0).findViewById(R.id.ll_news).performClick();
		assertNotNull(waitForStart(MainFoundNews.class));
	}
}
