/*
 * Drives the editor rules screen and a star's editable news list, with Harness.server() called
 * before every test. The rules screen is opened with a from code and an optional starid. Those
 * tests check what its title-bar button finishes and starts, and whether the rules-read preference
 * gets set. The news-list tests log in, wait for the pull-to-refresh list, and check its rows,
 * paging in both directions, the extras of each screen it starts, and that a refresh returning
 * nothing keeps the shown rows.
 */
package com.ixrivex.android.editcenter;

import static com.ixrivex.android.editcenter.EditCenterTests.login;
import static com.ixrivex.android.editcenter.EditCenterTests.mode;
import static com.ixrivex.android.editcenter.EditCenterTests.shownList;
import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.host;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.pull;
import static com.ixrivex.android.testsupport.Screens.rowTexts;
import static com.ixrivex.android.testsupport.Screens.rowWith;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditNewsListFragment;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditNewsListMain;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditNewsPublish;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditNotification;
import com.ixrivex.android.lite.activity.main.MainPlanStarNews;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import fanserver.Store;

/** E5, E6: the editor rules page and the star's news list to pick from. */
@RunWith(RobolectricTestRunner.class)
public class EditRulesAndNewsListTest {

	@Before
	public void setUp() {
		Harness.server();
	}

	private static MainPlanStarEditNotification openRules(int from, int starid) {
		Intent extras = new Intent();
		extras.putExtra("from", from);
		// A starid of 0 means the extra is left out altogether.
		if (starid != 0) {
			extras.putExtra("starid", starid);
		}
		return open(MainPlanStarEditNotification.class, extras);
	}

	@Test
	public void theRulesCloseFromTheTitleBarAndAreAcceptedBeforeTheFirstPublish() {
		// Opened with from 10071, the button only finishes the screen. Nothing is started and the
		// preference stays false.
		MainPlanStarEditNotification fromTitleBar = openRules(10071, 0);
		fromTitleBar.findViewById(R.id.title_bar_bottom).performClick();
		assertTrue(fromTitleBar.isFinishing());
		assertNull(host().getNextStartedActivity());
		assertFalse(UsercommonSharedPreference.getInstance().getUserEditcenterNotification(app()));

		// The same click with from 10074 also sets the preference and starts the news list for the
		// starid that was passed in.
		MainPlanStarEditNotification beforePublish = openRules(10074, 2);
		beforePublish.findViewById(R.id.title_bar_bottom).performClick();
		assertTrue(beforePublish.isFinishing());
		assertTrue(UsercommonSharedPreference.getInstance().getUserEditcenterNotification(app()));
		assertEquals(2, waitForStart(MainPlanStarEditNewsListMain.class).getIntExtra("starid", 0));
	}

	@Test
	public void theNewsListPagesNewestFirstAndOpensPreviewsTheWriterAndTheRules() {
		login();
		Intent extras = new Intent();
		extras.putExtra("starid", 1);
		MainPlanStarEditNewsListMain screen = open(MainPlanStarEditNewsListMain.class, extras);
		View root = screen.getWindow().getDecorView();
		ListView list = shownList(root);
		List<String> rows = rowTexts(list);
		// Row 0 is a heading, so the first page is the heading plus ten news rows. A pull-up adds
		// the remaining two, giving 13.
		assertEquals(11, rows.size());
		assertEquals("最新新闻", rows.get(0));
		assertTrue(rows.get(1).endsWith("林夏新剧《星河彼岸》开机，首曝定妆照"));
		// BOTH allows a pull-down refresh and a pull-up load-more on the same list.
		assertEquals(PullToRefreshBase.Mode.BOTH, mode(root));

		// pull(root, true) is the direction that grows the list here; pull(root, false) below
		// brings it back to the first page's 11 rows.
		pull(root, true);
		Harness.waitFor("second page", () -> rowTexts(list).size() == 13);
		assertTrue(rowTexts(list).get(12).endsWith("林夏与导演合影曝光，新片合作在即"));

		// under review: from 10002; published: from 10001
		rowWith(list, "林夏与导演合影曝光，新片合作在即").performClick();
		// The preview gets the row's status code in from, the news _id, and the star of the list.
		Intent preview = waitForStart(MainPlanStarNews.class);
		assertEquals(10002, preview.getIntExtra("from", 0));
		assertEquals("5a6d0000000000000000000c", preview.getStringExtra("_id"));
		assertEquals(1, preview.getIntExtra("starid", 0));
		rowWith(list, "林夏现身机场，素颜出镜状态好").performClick();
		assertEquals(10001, waitForStart(MainPlanStarNews.class).getIntExtra("from", 0));

		pull(root, false);
		Harness.waitFor("first page again", () -> rowTexts(list).size() == 11);

		// The publish button passes the list's starid on, and the notification entry opens the
		// rules with from 10071.
		root.findViewById(R.id.tv_publish).performClick();
		assertEquals(1, waitForStart(MainPlanStarEditNewsPublish.class).getIntExtra("starid", 0));
		root.findViewById(R.id.ll_actionbar_notification).performClick();
		assertEquals(10071, waitForStart(MainPlanStarEditNotification.class).getIntExtra("from", 0));
	}

	@Test
	public void aPullDownThatBringsNothingKeepsTheListForTheNextPage() {
		login();
		Intent extras = new Intent();
		extras.putExtra("starid", 1);
		MainPlanStarEditNewsListMain screen = open(MainPlanStarEditNewsListMain.class, extras);
		View root = screen.getWindow().getDecorView();
		ListView list = shownList(root);
		assertEquals(11, rowTexts(list).size());

		// the star's news are gone for a moment: the pull-down brings nothing
		List<JsonObject> news = store().where("edit_news", "starid", 1);
		for (JsonObject n : news) {
			store().remove("edit_news", Store.str(n, "_id"));
		}
		pull(root, false);
		// The count is read after Harness.runAfterThreadsOf returns for the fragment, so an empty
		// reload that cleared the rows would show here as fewer than 11.
		Harness.runAfterThreadsOf(MainPlanStarEditNewsListFragment.class);
		assertEquals(11, rowTexts(list).size());

		// With the items back, the pull-up must still reach 13 rows with the heading first. This
		// shows the empty pull-down left the paging where the first page had it.
		for (JsonObject n : news) {
			store().insert("edit_news", n);
		}
		pull(root, true);
		Harness.waitFor("second page", () -> rowTexts(list).size() == 13);
		assertEquals("最新新闻", rowTexts(list).get(0));
		assertTrue(rowTexts(list).get(12).endsWith("林夏与导演合影曝光，新片合作在即"));
	}
}
