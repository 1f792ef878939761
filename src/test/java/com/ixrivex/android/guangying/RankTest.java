/*
 * Checks the photo-wall ranking screen. List 0 ranks posters for today and list 1 for all time.
 * The first row puts the top three in middle, left and right slots, and later rows show rank, name
 * and praise count from rank 4 on. The middle slot and a row's mask open personal detail screens.
 * The tests also check the data-error tip shown for star 2, and that a retry tapped during a
 * pull-down of the error panel ends with a single set of four rows.
 */
package com.ixrivex.android.guangying;

import static com.ixrivex.android.guangying.GuangyingTests.STAR;
import static com.ixrivex.android.guangying.GuangyingTests.lists;
import static com.ixrivex.android.guangying.GuangyingTests.waitForRow;
import static com.ixrivex.android.testsupport.Screens.adapter;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.pull;
import static com.ixrivex.android.testsupport.Screens.rows;
import static com.ixrivex.android.testsupport.Screens.setOnline;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFragmentInteractiveGuangyingPagerRankHot;
import com.ixrivex.android.lite.activity.main.MainFragmentInteractiveGuangyingPagerRankLatest;
import com.ixrivex.android.lite.activity.main.MainFragmentInteractiveGuangyingRankActivity;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** G6 the photo-wall ranking: today and all time, the top three, then the rest. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

	/**
	 * Opens the ranking screen for starid and returns its decor view, where both ranking lists are
	 * found.
	 */
	private static View openRank(int starid) {
		Intent extras = new Intent();
		extras.putExtra("starid", starid);
		return open(MainFragmentInteractiveGuangyingRankActivity.class, extras).getWindow().getDecorView();
	}

	@Test
	public void todayAndAllTimeShowTheTopThreeThenTheRestAndOpenTheProfiles() {
		View root = openRank(STAR);
		ListView today = lists(root).get(0).getRefreshableView();
		waitForRow(today, "拍照小能手");
		// Row 0 holds the top three, and rows 2 and 3 hold ranks 4 and 5. Row 1 is not inspected;
		// four rows are shown in all.
		List<View> rows = rows(today);
		View top = rows.get(0);
		assertEquals("光影达人", text(top, R.id.tv_username_middle));
		assertEquals("3", text(top, R.id.tv_zan_middle));
		assertEquals("测试粉丝", text(top, R.id.tv_username_left));
		assertEquals("新来的粉丝", text(top, R.id.tv_username_right));
		assertEquals(Arrays.asList("4", "追星达人", "1"), Arrays.asList(text(rows.get(2), R.id.tv_rank),
				text(rows.get(2), R.id.tv_username), text(rows.get(2), R.id.tv_zan)));
		assertEquals("5", text(rows.get(3), R.id.tv_rank));
		assertEquals(4, rows.size());

		ListView allTime = lists(root).get(1).getRefreshableView();
		waitForRow(allTime, "新来的粉丝");
		// The all-time list ranks the same posters in a different order, and its left slot shows a
		// count of 2.
		rows = rows(allTime);
		assertEquals(Arrays.asList("光影达人", "测试粉丝", "追星达人"), Arrays.asList(text(rows.get(0), R.id.tv_username_middle),
				text(rows.get(0), R.id.tv_username_left), text(rows.get(0), R.id.tv_username_right)));
		assertEquals("2", text(rows.get(0), R.id.tv_zan_left));
		assertEquals(Arrays.asList("4", "新来的粉丝", "1"), Arrays.asList(text(rows.get(2), R.id.tv_rank),
				text(rows.get(2), R.id.tv_username), text(rows.get(2), R.id.tv_zan)));

		// The middle slot and the last row's view_mask each start a personal detail screen with
		// that poster's user id.
		rows.get(0).findViewById(R.id.ll_item_middle).performClick();
		assertEquals("5a1b00000000000000000004", waitForStart(MainFragmentMainPersonalDetailActivity.class).getStringExtra("userid"));
		rows.get(3).findViewById(R.id.view_mask).performClick();
		assertEquals("5a1b00000000000000000005", waitForStart(MainFragmentMainPersonalDetailActivity.class).getStringExtra("userid"));
	}

	@Test
	public void threePostersOrFewerAreShownAsNoData() {
		View root = openRank(2);
		assertEquals(root.getContext().getString(R.string.idol_init_guangying_rank_data_error_msg), GuangyingTests.waitForTip(root));
	}

	@Test
	public void aRetryTappedWhileAPullDownOfTheErrorPanelRunsShowsTheRankingOnce() {
		setOnline(false);
		View root = openRank(STAR);
		GuangyingTests.waitForTip(root);
		setOnline(true);
		Class<?>[] pages = {MainFragmentInteractiveGuangyingPagerRankLatest.class, MainFragmentInteractiveGuangyingPagerRankHot.class};
		for (int i = 0; i < pages.length; i++) {
			PullToRefreshListView page = lists(root).get(i);
			// For each page, a pull-down is started and the error panel is tapped while it runs.
			// After that page's background threads finish, the list must hold 4 rows, not a
			// doubled set.
			pull(page, false);
			page.findViewById(R.id.ll_error).performClick();
			Harness.runAfterThreadsOf(pages[i]);
			assertEquals(4, adapter(page.getRefreshableView()).getCount());
		}
	}
}
