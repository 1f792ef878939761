/*
 * Drives the personal tab fragment in a bare host activity against the test server and checks its
 * list. The tests cover which row types appear, what the profile row counts show, and which screen
 * and extras each row's clicks start. They also cover how the tab reacts to refresh broadcasts, a
 * failed load, a refused call, being hidden and recreated, and a missing session. Every test
 * starts from the two users made in setUp and waits for the rows, since the page loads
 * asynchronously.
 */
package com.ixrivex.android.personal;

import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.guide.MyidolActivity;
import com.ixrivex.android.lite.activity.main.MainPersonalStarPageActivity;
import com.ixrivex.android.lite.activity.main.MainPersonalUserFanWallActivity;
import com.ixrivex.android.lite.activity.main.MainPersonalUserFollowFanActivity;
import com.ixrivex.android.lite.activity.main.profile.ModifyProfileActivityNew;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.activity.main.setting.ModifysettingActivity;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalMain;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Screens;
import com.ixrivex.android.testsupport.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** U1: the "me" tab (MainFragmentMainPersonalMain with the personal page). */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {

	/**
	 * The user under test; it follows stars 1 and 2, so the stars grid has two cells.
	 */
	private String me;
	/**
	 * A second user, following star 3, that serves only as me's fan and followee.
	 */
	private String fan;

	@Before
	public void setUp() {
		Harness.server();
		me = PersonalTests.newUser("我自己", 1, 2);
		fan = PersonalTests.newUser("粉丝", 3);
		// Following both ways gives me a fan count of 1 and a follow count of 1, the values the
		// first test reads.
		Users.follows(fan, me);
		Users.follows(me, fan);
	}

	/** The tab as the main screen makes it (newInstance, no arguments), in a host activity. */
	private static FragmentActivity openTab() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, MainFragmentMainPersonalMain.newInstance()).commitNow();
		return host;
	}

	/** The personal page's list, once the tab's pager has made the page. */
	private static ListView list(FragmentActivity host) {
		Harness.waitFor("personal page", () -> host.findViewById(R.id.pull_refresh_list) != null);
		return ((PullToRefreshListView) host.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/**
	 * Polls until the adapter's item view types, header and footer left out, equal the given
	 * sequence exactly; here 0, 2, 1 is the loaded page and 0, 2, 6 the page with the retry row in
	 * place of the last row.
	 */
	private static ListView waitForRows(FragmentActivity host, Integer... types) {
		ListView list = list(host);
		Harness.waitFor("rows " + Arrays.toString(types), () -> PersonalTests.types(list.getAdapter()).equals(Arrays.asList(types)));
		return list;
	}

	@Test
	public void showsProfileFollowedStarsAndRowsThatOpenTheirScreens() {
		Users.login(me);
		// Clearing the fill-profile flag hides the tip in the profile row, as checked below; the
		// next test leaves the flag as it is and sees the tip.
		UsercommonSharedPreference.getInstance().setFillUserInfoState(app(), false);
		FragmentActivity host = openTab();
		ListView list = waitForRows(host, 0, 2, 1);

		List<View> rows = Screens.typedRows(list);
		View profile = rows.get(0);
		assertEquals(Users.nickname(me), text(profile, R.id.tv_user_nickname));
		assertEquals("1", text(profile, R.id.tv_fans_num));
		assertEquals("1", text(profile, R.id.tv_follow_num));
		assertEquals(View.GONE, profile.findViewById(R.id.ll_tip).getVisibility());

		// After each click the test reads the extras of the started intent through waitForStart;
		// the fan list gets from 1, me's id and the fan count 1.
		profile.findViewById(R.id.rl_fans).performClick();
		Intent fans = waitForStart(MainPersonalUserFollowFanActivity.class);
		assertEquals(1, fans.getIntExtra("from", -1));
		assertEquals(me, fans.getStringExtra("userid"));
		assertEquals(1, fans.getIntExtra("fanNum", -1));

		profile.findViewById(R.id.ll_personal_center).performClick();
		assertEquals(me, waitForStart(MainFragmentMainPersonalDetailActivity.class).getStringExtra("userid"));

		// This row holds the grid of followed stars; its two cells are stars 1 and 2, so the cell
		// at index 1 opens the star page for sid 2.
		View stars = rows.get(2);
		GridView grid = (GridView) stars.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.rl_rootview).performClick();
		StarInfoListItem star = waitForStart(MainPersonalStarPageActivity.class).getParcelableExtra("starInfoListItem");
		assertEquals(2, star.getSid());
		stars.findViewById(R.id.ll_user_follow).performClick();
		assertEquals(2, waitForStart(MyidolActivity.class).getIntExtra("from", -1));

		View more = rows.get(1);
		more.findViewById(R.id.ll_fans_wall).performClick();
		Intent wall = waitForStart(MainPersonalUserFanWallActivity.class);
		assertEquals(0, wall.getIntExtra("from", -1));
		assertEquals(me, wall.getStringExtra("userid"));
		more.findViewById(R.id.ll_setting).performClick();
		Intent settings = waitForStart(ModifysettingActivity.class);
		// Settings gets from 10074 and a list of UserFollow items whose size, 2, matches the two
		// stars me follows.
		assertEquals(10074, settings.getIntExtra("from", -1));
		ArrayList<UserFollow> follows = settings.getParcelableArrayListExtra("userFollowArrayList");
		assertEquals(2, follows.size());
	}

	@Test
	public void fillProfileTipOpensTheEditorOnce() {
		Users.login(me);
		FragmentActivity host = openTab();
		ListView list = waitForRows(host, 0, 2, 1);
		View profile = Screens.typedRows(list).get(0);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_tip).getVisibility());

		profile.findViewById(R.id.ll_tip).performClick();
		assertNotNull(waitForStart(ModifyProfileActivityNew.class));
		// Clicking the tip both opens the editor and clears the stored flag, so the tip is shown
		// only until it is used once.
		assertFalse(UsercommonSharedPreference.getInstance().getFillUserInfoState(app()));
	}

	@Test
	public void refreshBroadcastShowsTheCachedPageThenTheServersCounts() {
		Users.login(me);
		FragmentActivity host = openTab();
		ListView list = waitForRows(host, 0, 2, 1);

		// A new user starts following me after the page is drawn, so only a reload after the
		// broadcast can move the fan count from 1 to 2.
		Users.follows(PersonalTests.newUser("新粉丝"), me);
		app().sendBroadcast(new Intent("update_main_tab_personal_page_data"));
		Harness.waitFor("fans 2", () -> "2".equals(text(Screens.typedRows(list).get(0), R.id.tv_fans_num)));
	}

	@Test
	public void failedLoadShowsRetryRowThatLoadsAgain() {
		Users.login(me);
		// The user's record is kept so it can be put back; removing it makes the page load fail,
		// which puts retry row type 6 in the third place.
		JsonObject user = store().byId("users", me);
		store().remove("users", me);
		FragmentActivity host = openTab();
		ListView list = waitForRows(host, 0, 2, 6);

		// With the record restored, clicking the retry row's ll_error reloads the page, and the
		// normal rows and the nickname return.
		store().insert("users", user);
		Screens.typedRows(list).get(2).findViewById(R.id.ll_error).performClick();
		waitForRows(host, 0, 2, 1);
		assertEquals(Users.nickname(me), text(Screens.typedRows(list).get(0), R.id.tv_user_nickname));
	}

	@Test
	public void aLoginFailureAnswerToTheFollowListShowsTheRetryRow() {
		Users.login(me);
		// Every get_user_follow call is answered with code 10114; the tab must end on the same
		// retry row as for a failed load.
		Harness.refuseEvery("get_user_follow", 10114);
		waitForRows(openTab(), 0, 2, 6);
	}

	@Test
	public void updatesArrivingBeforeTheProfileRowIsDrawnShowOnceItIs() {
		Users.login(me);
		ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
		// The tag "me" lets the same fragment be found again after the activity is recreated.
		screen.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, MainFragmentMainPersonalMain.newInstance(), "me").commitNow();
		waitForRows(screen.get(), 0, 2, 1);
		// another tab is shown over it, as the main screen switches tabs, and the screen is made again
		FragmentManager fm = screen.get().getSupportFragmentManager();
		fm.beginTransaction().hide(fm.findFragmentByTag("me")).add(android.R.id.content, new Fragment()).commitNow();
		// Recreating the activity while the tab is hidden means the broadcasts below arrive while
		// the profile row is not drawn; Harness.run(100) lets queued work run between the steps.
		screen.recreate();
		Harness.run(100);

		Users.follows(me, PersonalTests.newUser("新关注"));
		// me now follows fan and the new user, so 2 is both the count sent in the broadcast and
		// the count expected once the tab is shown again.
		app().sendBroadcast(new Intent("update_user_follow_num").putExtra("userid", me).putExtra("followNum", 2));
		app().sendBroadcast(new Intent("update_user_account_info").putExtra("userHeadUrl", "http://img.fanapp.example/head.jpg"));
		app().sendBroadcast(new Intent("update_main_tab_personal_page_data_nickname").putExtra("nickName", Users.nickname(me)));
		Harness.run(100);
		fm = screen.get().getSupportFragmentManager();
		fm.beginTransaction().show(fm.findFragmentByTag("me")).commitNow();
		ListView list = waitForRows(screen.get(), 0, 2, 1);
		Harness.waitFor("follows 2", () -> "2".equals(text(Screens.typedRows(list).get(0), R.id.tv_follow_num)));
		assertEquals(Users.nickname(me), text(Screens.typedRows(list).get(0), R.id.tv_user_nickname));
	}

	@Test
	public void noSessionSendsTheUserToLogIn() {
		FragmentActivity host = openTab();
		// Without a login the tab still fills its list, and it also starts the welcome screen with
		// from 10047.
		assertTrue(list(host).getAdapter().getCount() > 0);
		assertEquals(10047, waitForStart(MainWelActivity.class).getIntExtra("from", -1));
	}
}
