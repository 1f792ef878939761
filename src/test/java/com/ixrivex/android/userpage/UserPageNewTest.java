/*
 * Robolectric tests of the personal user page screen. `open` builds it with a "userid" extra
 * naming whose page to show, and `setup()` drives it to resumed. The first test waits for the
 * profile row to show the other user's nickname. It then checks the two close broadcasts: the
 * tagged one finishes every page except the page whose tag it carries, and the untagged one
 * finishes any open page. The second test fails the follow request and expects the row types 0, 2,
 * 5, with the error layout visible in the third typed row.
 */
package com.ixrivex.android.userpage;

import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Screens.typedRows;
import static com.ixrivex.android.testsupport.Users.nickname;
import static com.ixrivex.android.userpage.UserPageTests.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainPersonalUserPageNewActivity;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** V12: a user's personal page in its own screen (MainPersonalUserPageNewActivity). */
@RunWith(RobolectricTestRunner.class)
public class UserPageNewTest {

	/**
	 * The userid extra selects the owner of the page, and `setup()` runs create, start and resume,
	 * so views exist when this returns.
	 */
	private static MainPersonalUserPageNewActivity open(String userid) {
		Intent intent = new Intent(app(), MainPersonalUserPageNewActivity.class);
		intent.putExtra("userid", userid);
		return Robolectric.buildActivity(MainPersonalUserPageNewActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheUsersPersonalPageAndClosesWhenAnotherPageOrAllPagesAsk() throws Exception {
		Harness.server();
		// `newUser` appends a counter to the nickname, so later checks compare against
		// `nickname(other)` rather than the literal passed here.
		String me = newUser("我", 1);
		String other = newUser("主页主人", 2);
		Users.login(me);
		MainPersonalUserPageNewActivity page = open(other);
		Harness.waitFor("personal page", () -> page.findViewById(R.id.pull_refresh_list) != null);
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Checking the first typed row's nickname shows that the other user's data has loaded, not
		// just the layout.
		Harness.waitFor("profile row", () -> list.getAdapter() != null && !typedRows(list).isEmpty()
				&& typedRows(list).get(0).findViewById(R.id.tv_user_nickname) != null
				&& nickname(other).equals(((TextView) typedRows(list).get(0).findViewById(R.id.tv_user_nickname)).getText().toString()));

		// a page opened on top tells the others to close, naming its own random tag
		MainPersonalUserPageNewActivity second = open(me);
		// The tag is a private field read by reflection. The broadcast carries the second page's
		// own value, so that page is expected to recognise itself and stay open while the first
		// page finishes.
		java.lang.reflect.Field tag = MainPersonalUserPageNewActivity.class.getDeclaredField("mainPersonalPageRandomNum");
		tag.setAccessible(true);
		Intent closeOthers = new Intent("finish_personal_page_main_with_random");
		closeOthers.putExtra("mainPersonalPageRandomNum", (String) tag.get(second));
		app().sendBroadcast(closeOthers);
		// Running the looper lets the broadcast be delivered before the finishing state is read.
		Harness.run(100);
		assertTrue(page.isFinishing());
		assertFalse(second.isFinishing());

		MainPersonalUserPageNewActivity third = open(me);
		// This action carries no tag, so the test expects it to finish third as well.
		app().sendBroadcast(new Intent("FINISH_PERSONAL_PAGE_MAIN"));
		Harness.run(100);
		assertTrue(third.isFinishing());
	}

	@Test
	public void aFirstLoadThatTimesOutShowsTheTimeoutRow() {
		Harness.server();
		String me = newUser("我", 1);
		String other = newUser("主页主人", 2);
		Users.login(me);
		// Only the next `get_user_follow` call fails, which sends the first load into its timeout
		// path.
		Harness.failNext("get_user_follow");
		MainPersonalUserPageNewActivity page = open(other);
		Harness.waitFor("personal page", () -> page.findViewById(R.id.pull_refresh_list) != null);
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The wait ends only when the typed rows are exactly 0, 2, 5 in order. Index 2 of
		// `typedRows` is then the row whose error view is checked.
		Harness.waitFor("rows [0, 2, 5]", () -> list.getAdapter() != null && types(list).equals(java.util.Arrays.asList(0, 2, 5)));
		assertEquals(View.VISIBLE, typedRows(list).get(2).findViewById(R.id.ll_error).getVisibility());
	}

	/**
	 * Collects the adapter's view types in position order, skipping negative ones such as
	 * `AdapterView.ITEM_VIEW_TYPE_IGNORE` (-1), so only rows with a real type are compared.
	 */
	private static java.util.List<Integer> types(ListView list) {
		java.util.List<Integer> types = new java.util.ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItemViewType(i) >= 0) {
				types.add(list.getAdapter().getItemViewType(i));
			}
		}
		return types;
	}
}
