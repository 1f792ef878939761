/*
 * Drives a star's month-by-month plan screen against the harness's server. Each test adds a star
 * and its plans to the store, opens MainFoundPlan with that star's id, and waits for the pager or
 * the error panel. It then checks the tabs, the rows, the header and the detail intents that taps
 * start. A month's list is always read through monthList, which waits until that page's list is
 * visible and has an adapter.
 */
package com.ixrivex.android.found;

import static com.ixrivex.android.found.FoundTests.day;
import static com.ixrivex.android.found.FoundTests.newStar;
import static com.ixrivex.android.found.FoundTests.plan;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Harness.host;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.rowWith;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundPlan;
import com.ixrivex.android.lite.activity.main.MainFoundPlanViewPagerAdapter;
import com.ixrivex.android.lite.activity.main.MainPlanDetail;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.util.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fanserver.Store;

/** D7: a star's schedule by month, opened from the star's page or its "more" list. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test works against the harness's server before adding
		// its own star.
		Harness.server();
	}

	private static MainFoundPlan openPlan(int sid) {
		// The star id goes in as an int extra under "starid". open starts the screen with these
		// extras and returns it.
		Intent extras = new Intent();
		extras.putExtra("starid", sid);
		return open(MainFoundPlan.class, extras);
	}

	/** The month list of the pager's page, once it is loaded. */
	private static ListView monthList(ViewPager pager, int position) {
		// The page's view comes from the adapter's fragment at that position, so position must be
		// a valid tab index.
		View page = ((MainFoundPlanViewPagerAdapter) pager.getAdapter()).getItem(position).getView();
		ListView list = (ListView) page.findViewById(R.id.listview_month);
		// Rows read before this point could come from a hidden list or one without an adapter. The
		// position in the message tells which month timed out.
		Harness.waitFor("month " + position + " loaded", () -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
		return list;
	}

	@Test
	public void theMonthOfTheNextPlanIsSelectedAndItsPlansOpenTheDetail() {
		// The day offsets are -40, 1 and 70, and any two of them are at least 41 days apart. That
		// is more than any month's length, so each plan falls in its own month and three tabs are
		// expected below.
		int sid = newStar("行程星");
		plan(sid, "上月的演出", -40, 19, 0);
		JsonObject next = plan(sid, "明天的录制", 1, 20, 0);
		plan(sid, "下下月的活动", 70, 14, 0);
		MainFoundPlan screen = openPlan(sid);
		View root = screen.getWindow().getDecorView();
		ViewPager pager = (ViewPager) root.findViewById(R.id.viewpager);
		Harness.waitFor("months shown", () -> pager.getVisibility() == View.VISIBLE);

		// One tab per month, the month of the next plan selected; the header shows that plan.
		assertEquals(3, pager.getAdapter().getCount());
		// The expected label of the selected tab is the month of the plan one day ahead, formatted
		// as the tabs are.
		String nextMonth = StringUtil.longToDateFormater7(day(1));
		int selected = pager.getCurrentItem();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.scrollabletabview)).getChildAt(0);
		// Harness.run(500) lets the tab strip mark the chosen tab before its selected state is
		// read.
		Harness.run(500);
		assertTrue(tabs.getChildAt(selected).isSelected());
		assertEquals(nextMonth, ((TextView) tabs.getChildAt(selected).findViewById(R.id.tv_tab)).getText().toString());
		assertEquals("明天的录制", text(root, R.id.tv_plan_title));
		// The header counts down to the next plan, which is one day away.
		assertEquals("明天", text(root, R.id.tv_plan_time_count));
		assertEquals(View.VISIBLE, root.findViewById(R.id.tv_plan_time_count).getVisibility());

		ListView list = monthList(pager, selected);
		rowWith(list, "明天的录制").findViewById(R.id.root_view).performClick();
		Intent detail = waitForStart(MainPlanDetail.class);
		assertEquals(Store.str(next, "_id"), detail.getStringExtra("_id"));
		// A plan opened from the month list carries planType 4.
		assertEquals(4, detail.getIntExtra("planType", 0));

		root.findViewById(R.id.rl_plan_next).performClick();
		assertEquals(Store.str(next, "_id"), waitForStart(MainPlanDetail.class).getStringExtra("_id"));

		// Another month loads when its tab is chosen; the locate button comes back.
		tabs.getChildAt(0).performClick();
		rowWith(monthList(pager, 0), "上月的演出");
		// The locate button brings the pager back to the next plan's month and sends the
		// scroll-to-location broadcast.
		root.findViewById(R.id.ll_locate).performClick();
		assertEquals(selected, pager.getCurrentItem());
		assertTrue(host().getBroadcastIntents().stream().anyMatch(i -> "plan_listview_scrollto_location".equals(i.getAction())));
	}

	@Test
	public void aStarWithoutPlansShowsTheErrorWhoseTapRetries() {
		int sid = newStar("没有行程的星");
		MainFoundPlan screen = openPlan(sid);
		View root = screen.getWindow().getDecorView();
		View error = root.findViewById(R.id.ll_error);
		Harness.waitFor("error shown", () -> error.getVisibility() == View.VISIBLE);
		assertEquals(screen.getString(R.string.idol_on_access_data_error), text(root, R.id.tv_error_tip));

		// The plan is added after the failure, so only the reload started by tapping the error can
		// show it.
		plan(sid, "新加的行程", 3, 10, 0);
		error.performClick();
		ViewPager pager = (ViewPager) root.findViewById(R.id.viewpager);
		Harness.waitFor("months shown", () -> pager.getVisibility() == View.VISIBLE);
		assertFalse(error.getVisibility() == View.VISIBLE);
		assertEquals(1, pager.getAdapter().getCount());
		rowWith(monthList(pager, 0), "新加的行程");
	}

	@Test
	public void aPlanWithoutBeginTimeIsListedWithTheNoTimeText() {
		int sid = newStar("时间待定的星");
		JsonObject undated = plan(sid, "时间待定的活动", 1, 0, 0);
		// The begin time is blanked on the stored object while holding the store's lock, so the
		// change cannot interleave with other code that locks the store.
		synchronized (store()) {
			undated.addProperty("xbegintime", "");
		}
		MainFoundPlan screen = openPlan(sid);
		View root = screen.getWindow().getDecorView();
		ViewPager pager = (ViewPager) root.findViewById(R.id.viewpager);
		Harness.waitFor("months shown", () -> pager.getVisibility() == View.VISIBLE);
		View row = rowWith(monthList(pager, pager.getCurrentItem()), "时间待定的活动");
		// A blank begin time makes the row show the plan_xbegintime_non text in its hour-minute
		// field.
		assertEquals(screen.getString(R.string.plan_xbegintime_non), text(row, R.id.tv_time_hour_min));
	}
}
