/*
 * Robolectric tests for the star choice screen, which lists stars as tiles four to a row and saves
 * the user's picks to the harness server. Each test logs a user in through Harness.login, then
 * opens MyidolActivity with a "from" value through open(), which waits for the list and builds one
 * row view per adapter item into rows. slot maps a star's sid to its tile inside those rows, and
 * tap clicks its mask. Results are read from the confirm button text, tile ticks, the server's
 * follows collection through followedSids, the next started intent, and broadcasts. Network loss
 * and a server logout test the failure paths.
 */
package com.ixrivex.android.entry;

import static com.ixrivex.android.entry.EntryTests.className;
import static com.ixrivex.android.entry.EntryTests.waitForStart;
import static com.ixrivex.android.testsupport.Harness.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.guide.MyidolActivity;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import fanserver.Store;

/** R10: choosing the followed stars. */
@RunWith(RobolectricTestRunner.class)
public class MyidolTest {

	private Application app;
	/**
	 * Set by open() or built directly; each test opens it once.
	 */
	private MyidolActivity myidol;
	/** Row views built by the screen's adapter (their ticks follow the selection). */
	private final List<View> rows = new ArrayList<View>();

	@Before
	public void setUp() {
		// Started before each test; later steps read Harness.server().store() to check which
		// follows were saved.
		Harness.server();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Must run after the user is logged in, since the screen loads stars for that session. The
	 * "from" extra picks the path: 1 and 3 lead to the main screen, 2 goes back to home.
	 */
	private void open(int from) {
		Intent intent = new Intent(app, MyidolActivity.class).putExtra("from", from);
		myidol = Robolectric.buildActivity(MyidolActivity.class, intent).setup().get();
		// The list becomes visible only once stars have loaded, so rows are built only after the
		// adapter holds them.
		Harness.waitFor("star tiles", () -> myidol.findViewById(R.id.pull_refresh_list).getVisibility() == View.VISIBLE);
		ListView list = ((PullToRefreshListView) myidol.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		// getView is called by hand with a null convertView, so each row is a new view held in
		// rows; nothing in the shown list draws these rows itself.
		for (int i = 0; i < adapter.getCount(); i++) {
			// A negative view type marks positions the list does not recycle, such as header or
			// footer positions of a wrapping adapter; these and null items are skipped so
			// rows.get(n) is the nth star row.
			if (adapter.getItemViewType(i) >= 0 && adapter.getItem(i) != null) {
				rows.add(adapter.getView(i, null, list));
			}
		}
		// Called after the rows are built, as after each tap, before any tick is read.
		Harness.run(100);
	}

	/**
	 * Suffixes of the four tile ids in a row, indexed by (sid - 1) % 4.
	 */
	private static final String[] SLOTS = { "first", "second", "third", "fourth" };

	/** The tile of the star with this sid (stars come four to a row in sid order). */
	private View slot(int sid, String part) {
		// Example: sid 7 gives row (7 - 1) / 4 = 1 and slot SLOTS[6 % 4] = "third"; sid 8 gives
		// row 1, "fourth".
		View row = rows.get((sid - 1) / 4);
		// Ids are built by name at runtime, e.g. "view_mask_third", because the part varies
		// between "view_mask", "imgv_idol_selected" and "tv_star_name".
		int id = app.getResources().getIdentifier(part + "_" + SLOTS[(sid - 1) % 4], "id", app.getPackageName());
		return row.findViewById(id);
	}

	private void tap(int sid) {
		slot(sid, "view_mask").performClick();
		Harness.run(100);
	}

	private TextView confirmButton() {
		return (TextView) myidol.findViewById(R.id.tv_select_star_state);
	}

	/**
	 * Reads the follow records straight from the server store for this user, keeping store order;
	 * tests compare the list's toString, such as "[1, 3]", so that order matters.
	 */
	private List<String> followedSids(String userId) {
		List<String> sids = new ArrayList<String>();
		for (JsonObject f : Harness.server().store().where("follows", "userid", userId)) {
			sids.add(Store.str(f, "sid"));
		}
		return sids;
	}

	@Test
	public void aNewUserChoosesStarsAndReachesTheMainScreen() {
		String userId = Harness.login(EntryTests.newUser("pick", "pass1234"), "pass1234");
		// From 1 is what the final register step sends (see RegisterTest).
		open(1);
		// 7 stars and the "coming soon" tile, four to a row
		assertEquals(2, rows.size());
		// The eighth tile is the placeholder after the seven stars.
		assertEquals("[敬请期待]", ((TextView) slot(8, "tv_star_name")).getText().toString());
		assertEquals("点击选择你喜欢的明星", confirmButton().getText().toString());

		tap(1);
		tap(3);
		assertEquals(View.VISIBLE, slot(3, "imgv_idol_selected").getVisibility());
		// The confirm text changes once at least one star is ticked.
		assertEquals("选好了，进入下一步", confirmButton().getText().toString());
		confirmButton().performClick();

		Intent next = waitForStart("main screen");
		assertEquals(MainFragmentActivity.class.getName(), className(next));
		// 1842 is the "from" value the main screen gets from this path, unlike 1841 after a plain
		// login.
		assertEquals(1842, next.getIntExtra("from", 0));
		ArrayList<UserFollow> follows = next.getParcelableArrayListExtra("userFollowArrayList");
		assertEquals(2, follows.size());
		assertEquals("[1, 3]", followedSids(userId).toString());
		assertEquals(1, UserParamSharedPreference.getInstance().getUserLoginState(app));
	}

	@Test
	public void fromTheHomePageTheFollowsArePreselectedAndChangesGoBack() {
		// The new user starts out following stars 2 and 4, so with "from" 2 their tiles open
		// ticked.
		String userId = Harness.login(EntryTests.newUser("edit", "pass1234", 2, 4), "pass1234");
		open(2);
		assertEquals(View.VISIBLE, slot(2, "imgv_idol_selected").getVisibility());
		assertEquals(View.VISIBLE, slot(4, "imgv_idol_selected").getVisibility());
		assertEquals(View.INVISIBLE, slot(1, "imgv_idol_selected").getVisibility());

		// Tapping a ticked tile unticks it, leaving only star 2 to be saved.
		tap(4);
		assertEquals(View.INVISIBLE, slot(4, "imgv_idol_selected").getVisibility());
		confirmButton().performClick();

		// On this path the screen finishes rather than starting the main screen, and the home tab
		// is told to refresh by broadcast.
		Harness.waitFor("back to home", () -> myidol.isFinishing());
		assertEquals("[2]", followedSids(userId).toString());
		assertTrue(host().getBroadcastIntents().stream().anyMatch(i -> "update_user_follow_star_info".equals(i.getAction())));
		assertTrue(host().getBroadcastIntents().stream().anyMatch(i -> "tab_main_home_page_auto_refresh".equals(i.getAction())));
	}

	@Test
	public void nothingIsSentWhileNoStarIsChosen() {
		String userId = Harness.login(EntryTests.newUser("none", "pass1234"), "pass1234");
		open(3);

		// Two taps on one tile select it and deselect it, so the selection ends empty.
		tap(5);
		tap(5);
		confirmButton().performClick();
		// Waits long enough that any request the click could have sent would be visible in the
		// store below.
		Harness.run(500);

		assertEquals("点击选择你喜欢的明星", confirmButton().getText().toString());
		assertTrue(followedSids(userId).isEmpty());
		assertTrue(!myidol.isFinishing());
	}

	@Test
	public void aFailedLoadShowsTheErrorPanelAndATapRetries() {
		Harness.login(EntryTests.newUser("retry", "pass1234"), "pass1234");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored for the retry.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the first star load fails and the error panel is shown.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Intent intent = new Intent(app, MyidolActivity.class).putExtra("from", 1);
		myidol = Robolectric.buildActivity(MyidolActivity.class, intent).setup().get();
		// A fixed run instead of a wait, since the error panel is checked right after.
		Harness.run(100);
		assertEquals(View.VISIBLE, myidol.findViewById(R.id.ll_error).getVisibility());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Tapping the error panel retries the load, now with the network back.
		myidol.findViewById(R.id.ll_error).performClick();

		Harness.waitFor("star tiles", () -> myidol.findViewById(R.id.pull_refresh_list).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, myidol.findViewById(R.id.ll_error).getVisibility());
	}

	@Test
	public void aFailedSaveTakesTheLoadingOverlayAway() {
		String userId = Harness.login(EntryTests.newUser("nosave", "pass1234"), "pass1234");
		open(1);
		tap(2);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		confirmButton().performClick();
		// The overlay is shown at the click, before the save request runs.
		assertEquals(View.VISIBLE, myidol.findViewById(R.id.ll_loading_bright).getVisibility());

		// The save runs on a worker thread; this waits for the screen's threads so the overlay can
		// be checked after the failure.
		Harness.runAfterThreadsOf(MyidolActivity.class);
		assertEquals(View.INVISIBLE, myidol.findViewById(R.id.ll_loading_bright).getVisibility());
		assertTrue(followedSids(userId).isEmpty());
		assertTrue(!myidol.isFinishing());
	}

	@Test
	public void anExpiredSessionAtConfirmSendsTheUserBackToTheSplash() {
		String userId = Harness.login(EntryTests.newUser("gone", "pass1234"), "pass1234");
		open(1);
		// The session ends on the server after the stars have loaded, so only the save meets the
		// expired session.
		Harness.server().store().sessions().logout(userId);

		tap(2);
		confirmButton().performClick();

		Intent next = waitForStart("splash");
		assertEquals(MainWelActivity.class.getName(), className(next));
		// 10047 is the "from" value the splash screen is started with on this path; nothing is
		// saved.
		assertEquals(10047, next.getIntExtra("from", 0));
		assertTrue(followedSids(userId).isEmpty());
	}
}
