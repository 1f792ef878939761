/*
 * Exercises the star's weibo online record screen, one behaviour per test, against records each
 * test writes into the harness store. newStar makes a star with a fresh id and one online period.
 * comment stores comments under today's messageid, and open starts the activity with the star id
 * in its extras. page waits until the day fragment at a position has a view and returns its inner
 * ListView. Its rows run graph, comment tabs, then comments newest first; with no comments, they
 * are the graph and an empty-comment row.
 */
package com.ixrivex.android.weibo;

import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.pull;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.toastText;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.bean.StarWeiboOnlineComment;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundReport;
import com.ixrivex.android.lite.activity.main.MainFoundWeibo;
import com.ixrivex.android.lite.activity.main.MainFoundWeiboMoreDeleteDialog;
import com.ixrivex.android.lite.activity.main.MainFoundWeiboMoreDialog;
import com.ixrivex.android.lite.activity.main.MainFoundWeiboMoreReportDialog;
import com.ixrivex.android.lite.activity.main.MainFoundWeiboMoreResultListDialog;
import com.ixrivex.android.lite.activity.main.MainFoundWeiboMoreResultListEmptyDialog;
import com.ixrivex.android.lite.activity.main.MainFoundWeiboOnLine;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.testsupport.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import fanserver.Store;

/** W9–W15: a star's weibo online record, opened from the star page with the star's id. */
@RunWith(RobolectricTestRunner.class)
public class WeiboRecordTest {

	/**
	 * Runs after every test so that the users and follows made through login do not stay in the
	 * store for other tests that count them.
	 */
	@After
	public void forgetUsers() {
		WeiboTests.forgetUsers();
	}

	/**
	 * Id of a seeded user; comments stored under it show the name 追星达人.
	 */
	private static final String IDOLFAN = "5a1b00000000000000000003";
	/**
	 * Counter behind newStar; starting at 800, the first call gets a base of 801.
	 */
	private static final AtomicInteger STARS = new AtomicInteger(800);
	/**
	 * Fixed once when the class loads. It is stored as every comment's messageid and expected in
	 * the date bar, which ties the stored comments to today's page.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/** A star of its own with an online period from midnight until now and no comments. */
	private static int newStar() {
		// Example: the first call raises the counter to 801, and a nanoTime remainder of 7 adds
		// 700, giving 1501.
		int starid = STARS.incrementAndGet() + (int) (System.nanoTime() % 50) * 100;
		JsonObject period = new JsonObject();
		period.addProperty("starid", starid);
		// The single period starts at midnight with no end set. The graph test expects it as
		// today's only period, shown as ending "现在".
		period.addProperty("day", 0);
		period.addProperty("begin", "00:00");
		period.addProperty("end", "");
		store().insert("weibo_online", period);
		return starid;
	}

	private static String comment(int starid, String userid, String text, int minutesAgo, String... praisers) {
		JsonObject c = new JsonObject();
		c.addProperty("starid", starid);
		c.addProperty("messageid", TODAY);
		c.addProperty("userid", userid);
		c.addProperty("text", text);
		// 60000L makes the product a long. For example, 30 minutes gives a time 1,800,000 ms
		// before now, and these times set the order of the latest list.
		c.addProperty("public_time", System.currentTimeMillis() - minutesAgo * 60000L);
		JsonArray p = new JsonArray();
		for (String u : praisers) {
			p.add(u);
		}
		c.add("praisers", p);
		// Returns the stored document's _id. The delete, praise and report tests look it up or
		// expect it in extras.
		return Store.str(store().insert("weibo_online_comments", c), "_id");
	}

	private static MainFoundWeiboOnLine open(int starid) {
		Intent intent = new Intent(Harness.app(), MainFoundWeiboOnLine.class);
		Bundle bundle = new Bundle();
		bundle.putInt("starid", starid);
		intent.putExtras(bundle);
		// The star id goes in as an int inside a Bundle. No harness run follows, so callers reach
		// the content through page, which waits.
		return Robolectric.buildActivity(MainFoundWeiboOnLine.class, intent).setup().get();
	}

	/** The comment list of the day page at position (6 = today). */
	private static ListView page(MainFoundWeiboOnLine activity, int position) {
		// Waits because the day fragments appear only after setup; both the wait and the return
		// look the fragment up again through find.
		Harness.waitFor("page " + position, () -> find(activity, position) != null);
		return ((PullToRefreshListView) find(activity, position).getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static Fragment find(MainFoundWeiboOnLine activity, int position) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// Fragments are matched by their POSITION_KEY argument and must already have a view;
			// returning null tells page to keep waiting.
			if (f instanceof MainFoundWeibo && f.getView() != null
					&& f.getArguments().getInt(MainFoundWeibo.POSITION_KEY) == position) {
				return f;
			}
		}
		return null;
	}

	private static StarWeiboOnlineComment item(ListView list, int position) {
		// Positions count in the wrapped adapter, the same indexes row uses: 0 is the graph row, 1
		// the tabs row, and comments start at 2.
		return (StarWeiboOnlineComment) WeiboTests.adapter(list).getItem(position);
	}

	@Test
	public void showsTheStarsDayWithGraphOnlineStateAndLatestOrHotComments() {
		String me = WeiboTests.login("测试粉丝");
		int starid = newStar();
		comment(starid, IDOLFAN, "今天又上线了", 30, me);
		comment(starid, me, "早点休息", 10);

		MainFoundWeiboOnLine activity = open(starid);
		final ListView list = page(activity, 6);
		// Four rows: the graph, the tabs row with the count "2", then the 10-minute-old comment
		// above the 30-minute-old one.
		Harness.waitFor("comments", () -> count(list) == 4);
		assertEquals(TODAY, ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
		assertEquals("微博在线中", ((TextView) activity.findViewById(R.id.tv_online_state)).getText().toString());
		assertEquals("2", text(row(list, 1), R.id.tv_weibo_comments_count));
		assertEquals("早点休息", text(row(list, 2), R.id.tv_text));
		assertEquals("今天又上线了", text(row(list, 3), R.id.tv_text));
		assertEquals("追星达人", text(row(list, 3), R.id.tv_username));

		row(list, 1).findViewById(R.id.tv_comment_hot_n).performClick();
		// Hot order puts the comment with one praiser first, at position 2.
		Harness.waitFor("hot comments", () -> count(list) == 4 && "今天又上线了".equals(item(list, 2).getText()));
	}

	@Test
	public void hotCommentsArrivingAfterTheSwitchBackToLatestAreNotAddedToThem() {
		String me = WeiboTests.login("测试粉丝");
		int starid = newStar();
		comment(starid, IDOLFAN, "赞多的", 30, me);
		comment(starid, me, "新的", 10);
		MainFoundWeiboOnLine activity = open(starid);
		final ListView list = page(activity, 6);
		Harness.waitFor("comments", () -> count(list) == 4);

		// The hot comments are still on their way when the user goes back to the latest ones.
		CountDownLatch reply = new CountDownLatch(1);
		// The returned flag is awaited before switching back. reply is released only after the
		// latest comments have loaded, so the hot answer arrives last.
		AtomicBoolean hotAsked = Harness.takeNext("star_weibo_online_comment_list", reply, false);
		View tabs = row(list, 1);
		tabs.findViewById(R.id.tv_comment_hot_n).performClick();
		Harness.waitFor("hot asked", hotAsked::get);
		tabs.findViewById(R.id.tv_comment_latest_n).performClick();
		final View progress = find(activity, 6).getView().findViewById(R.id.tv_progress);
		// The progress view leaving VISIBLE marks the latest comments as loaded.
		Harness.waitFor("latest comments", () -> progress.getVisibility() != View.VISIBLE);
		reply.countDown();
		// Lets the page's background threads finish, so the late hot answer has been handled
		// before the list is checked to still be in latest order.
		Harness.runAfterThreadsOf(MainFoundWeibo.class);

		assertEquals(4, count(list));
		assertEquals("新的", item(list, 2).getText());
		assertEquals("赞多的", item(list, 3).getText());
	}

	@Test
	public void aFailedPullForMoreCommentsAsksForTheSamePageAgain() {
		String me = WeiboTests.login("测试粉丝");
		int starid = newStar();
		// Eleven comments, 60 down to 50 minutes old, so 评论0 is the oldest. The first page shows
		// ten of them plus the two top rows, 12 rows.
		for (int i = 0; i < 11; i++) {
			comment(starid, me, "评论" + i, 60 - i);
		}
		MainFoundWeiboOnLine activity = open(starid);
		final ListView list = page(activity, 6);
		Harness.waitFor("first page", () -> count(list) == 12);
		PullToRefreshListView ptr = (PullToRefreshListView) find(activity, 6).getView().findViewById(R.id.pull_refresh_list);

		// The first pull for more fails. The second must ask for the same page again, bringing
		// exactly the missing oldest comment to row 12 and the count to 13.
		Harness.failNext("star_weibo_online_comment_list");
		pull(ptr, true);
		Harness.runAfterThreadsOf(MainFoundWeibo.class);
		pull(ptr, true);
		Harness.waitFor("second page", () -> count(list) == 13);
		assertEquals("评论0", item(list, 12).getText());
	}

	@Test
	public void theGraphListsTheDaysOnlinePeriodsOrSaysThereAreNone() {
		WeiboTests.login("测试粉丝");
		MainFoundWeiboOnLine activity = open(newStar());
		final ListView today = page(activity, 6);
		// A star with no comments gives two rows. Row 0's detail opens the dialog of periods,
		// which here holds the one from newStar, ending "现在".
		Harness.waitFor("today", () -> count(today) == 2);
		row(today, 0).findViewById(R.id.ll_weibo_online_detail).performClick();
		Dialog periods = waitForDialog(MainFoundWeiboMoreResultListDialog.class);
		ListView listView = (ListView) periods.findViewById(R.id.listview);
		assertEquals(1, listView.getAdapter().getCount());
		assertEquals("现在", text(listView.getAdapter().getView(0, null, listView), R.id.tv_online_to));
		periods.findViewById(R.id.rl_close).performClick();

		// ll_date_prev moves to the page at position 5. No period exists there, so the empty
		// dialog shows instead.
		activity.findViewById(R.id.ll_date_prev).performClick();
		final ListView yesterday = page(activity, 5);
		Harness.waitFor("yesterday", () -> count(yesterday) == 2);
		row(yesterday, 0).findViewById(R.id.ll_weibo_online_detail).performClick();
		waitForDialog(MainFoundWeiboMoreResultListEmptyDialog.class);
	}

	@Test
	public void aPublishedCommentIsAddedOnTopAndStored() {
		String me = WeiboTests.login("测试粉丝");
		int starid = newStar();
		comment(starid, IDOLFAN, "前排", 30);
		MainFoundWeiboOnLine activity = open(starid);
		final ListView list = page(activity, 6);
		Harness.waitFor("comments", () -> count(list) == 3);

		((EditText) activity.findViewById(R.id.edt_comment)).setText("今天也很好看");
		activity.findViewById(R.id.ll_send).performClick();
		// The new comment goes on top at row 2 and the count becomes 2. The input is cleared, and
		// the stored copy carries the logged-in user and today's messageid.
		Harness.waitFor("published", () -> count(list) == 4);
		assertEquals("今天也很好看", text(row(list, 2), R.id.tv_text));
		assertEquals("测试粉丝", text(row(list, 2), R.id.tv_username));
		assertEquals("2", text(row(list, 1), R.id.tv_weibo_comments_count));
		assertEquals("", ((EditText) activity.findViewById(R.id.edt_comment)).getText().toString());
		JsonObject stored = store().byId("weibo_online_comments", item(list, 2).get_id());
		assertEquals(me, Store.str(stored, "userid"));
		assertEquals(TODAY, Store.str(stored, "messageid"));
	}

	@Test
	public void anEmptyCommentIsRefusedAndAGuestIsSentToLogIn() {
		// No one is logged in here. An empty text is refused with a toast, and a real text sends
		// the guest to MainWelActivity with from 10047 without adding a row.
		Harness.server();
		MainFoundWeiboOnLine activity = open(newStar());
		final ListView list = page(activity, 6);
		Harness.waitFor("page", () -> count(list) == 2);

		activity.findViewById(R.id.ll_send).performClick();
		assertEquals("评论内容不能为空", toastText());

		((EditText) activity.findViewById(R.id.edt_comment)).setText("路过");
		activity.findViewById(R.id.ll_send).performClick();
		assertEquals(10047, waitForStart(MainWelActivity.class).getIntExtra("from", 0));
		assertEquals(2, count(list));
	}

	@Test
	public void praiseTogglesAtOnceAndIsStored() throws Exception {
		WeiboTests.login("测试粉丝");
		int starid = newStar();
		String id = comment(starid, IDOLFAN, "求赞", 5);
		MainFoundWeiboOnLine activity = open(starid);
		final ListView list = page(activity, 6);
		Harness.waitFor("comments", () -> count(list) == 3);

		View row = row(list, 2);
		// Each click follows a pause of 1.1 s of real time. The count on the row changes at once,
		// and the store is then polled until its praiser list matches.
		Thread.sleep(1100);
		row.findViewById(R.id.ll_praise).performClick();
		assertEquals("1", text(row, R.id.tv_praise));
		Harness.waitFor("praise stored", () -> store().byId("weibo_online_comments", id).getAsJsonArray("praisers").size() == 1);

		Thread.sleep(1100);
		row.findViewById(R.id.ll_praise).performClick();
		assertEquals("0", text(row, R.id.tv_praise));
		Harness.waitFor("praise taken back", () -> store().byId("weibo_online_comments", id).getAsJsonArray("praisers").size() == 0);
	}

	@Test
	public void ownCommentIsDeletedAfterConfirming() {
		String me = WeiboTests.login("测试粉丝");
		int starid = newStar();
		String mine = comment(starid, me, "发错了", 5);
		MainFoundWeiboOnLine activity = open(starid);
		final ListView list = page(activity, 6);
		Harness.waitFor("comments", () -> count(list) == 3);

		// Clicking one's own comment opens the more dialog with delete. After confirming, the
		// comment leaves the store and the list falls back to the graph and the empty-comment row,
		// type 2.
		row(list, 2).findViewById(R.id.rl_comment).performClick();
		waitForDialog(MainFoundWeiboMoreDialog.class).findViewById(R.id.ll_delete).performClick();
		waitForDialog(MainFoundWeiboMoreDeleteDialog.class).findViewById(R.id.ll_confirm).performClick();
		Harness.waitFor("deleted", () -> store().byId("weibo_online_comments", mine) == null);
		Harness.waitFor("list refreshed", () -> count(list) == 2 && item(list, 1).getItemType() == 2);
	}

	@Test
	public void anotherUsersCommentOpensTheWeiboCommentReport() {
		WeiboTests.login("测试粉丝");
		int starid = newStar();
		String theirs = comment(starid, IDOLFAN, "广告", 5);
		MainFoundWeiboOnLine activity = open(starid);
		final ListView list = page(activity, 6);
		Harness.waitFor("comments", () -> count(list) == 3);

		// For another user's comment, the more button offers a report. The report screen gets type
		// "8", the comment's _id and the star id, all as strings.
		row(list, 2).findViewById(R.id.imgv_btn_more).performClick();
		waitForDialog(MainFoundWeiboMoreReportDialog.class).findViewById(R.id.ll_report).performClick();
		Intent report = waitForStart(MainFoundReport.class);
		assertEquals("8", report.getStringExtra("type"));
		assertEquals(theirs, report.getStringExtra("contentid"));
		assertEquals(String.valueOf(starid), report.getStringExtra("starid"));
	}

	@Test
	public void pickingAnotherFollowedStarReloadsTheRecord() {
		WeiboTests.login("测试粉丝");
		int starid = newStar();
		comment(starid, IDOLFAN, "只属于这位明星", 5);
		MainFoundWeiboOnLine activity = open(starid);
		final ListView list = page(activity, 6);
		Harness.waitFor("comments", () -> count(list) == 3);

		// The title opens the drop menu of followed stars, three because newUser follows stars 1,
		// 2 and 3. Picking the second retitles the screen, hides the menu and reloads the same
		// list for that star.
		activity.findViewById(R.id.ll_title).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_dropmenu).getVisibility());
		ListView stars = (ListView) activity.findViewById(R.id.listview_actionbar);
		assertEquals(3, stars.getAdapter().getCount());
		View second = stars.getAdapter().getView(1, null, stars);
		assertEquals("韩以安", text(second, R.id.tv_idol_name));
		second.findViewById(R.id.rl_dropmenu).performClick();
		Harness.run(100);
		assertEquals("韩以安", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_dropmenu).getVisibility());
		// star 2 has no comment today: the list holds the graph and the empty-comment row
		Harness.waitFor("star 2's record", () -> count(list) == 2 && item(list, 1).getItemType() == 2);
	}
}
