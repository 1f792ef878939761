/*
 * Robolectric tests of the follows and fans screen. Each test seeds users and user_follows records
 * in the Harness store, then opens MainPersonalUserFollowFanActivity with the extras that the
 * personal page's counts send. It checks the tab shown, the labels, the rows and the follow
 * buttons, and reads saved follows back through Users.isFollowing. setUp makes and logs in the
 * viewing user, so me is the signed-in user even when the screen shows another user's lists. page
 * finds a tab fragment inside the host fragment, ptr takes that fragment's pull-to-refresh list,
 * and list waits until the list has an adapter and the given number of rows.
 */
package com.ixrivex.android.userpage;

import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.typedRows;
import static com.ixrivex.android.testsupport.Users.follows;
import static com.ixrivex.android.testsupport.Users.isFollowing;
import static com.ixrivex.android.testsupport.Users.nickname;
import static com.ixrivex.android.userpage.UserPageTests.newUser;
import static com.ixrivex.android.userpage.UserPageTests.row;
import static com.ixrivex.android.userpage.UserPageTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainPersonalUserFan;
import com.ixrivex.android.lite.activity.main.MainPersonalUserFollow;
import com.ixrivex.android.lite.activity.main.MainPersonalUserFollowFan;
import com.ixrivex.android.lite.activity.main.MainPersonalUserFollowFanActivity;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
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

import fanserver.Store;

/** V1–V5: a user's follows and fans (MainPersonalUserFollowFanActivity and its two tabs). */
@RunWith(RobolectricTestRunner.class)
public class FollowFanTest {

	/**
	 * Made and logged in by setUp before each test; the follow and unfollow taps in every test act
	 * as this user.
	 */
	private String me;

	@Before
	public void setUp() {
		Harness.server();
		me = newUser("我", 1);
		Users.login(me);
	}

	/** The screen as the personal page's counts open it. */
	private static MainPersonalUserFollowFanActivity open(int from, String userid, int followNum, int fanNum) {
		Intent intent = new Intent(app(), MainPersonalUserFollowFanActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("userid", userid);
		intent.putExtra("followNum", followNum);
		intent.putExtra("fanNum", fanNum);
		return Robolectric.buildActivity(MainPersonalUserFollowFanActivity.class, intent).setup().get();
	}

	/**
	 * Throws when the host fragment has no child of the type, so a missing tab fails the test at
	 * once rather than being waited on.
	 */
	private static Fragment page(MainPersonalUserFollowFanActivity activity, Class<? extends Fragment> type) {
		Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.root_view);
		for (Fragment f : host.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError(type.getSimpleName() + " not made");
	}

	private static PullToRefreshListView ptr(MainPersonalUserFollowFanActivity activity, Class<? extends Fragment> type) {
		return (PullToRefreshListView) page(activity, type).getView().findViewById(R.id.pull_refresh_list);
	}

	/** The page's list once it shows `count` rows. */
	private static ListView list(MainPersonalUserFollowFanActivity activity, Class<? extends Fragment> type, int count) {
		// Only the row count is waited on; the tests check names and order themselves.
		ListView list = ptr(activity, type).getRefreshableView();
		Harness.waitFor(type.getSimpleName() + " rows", () -> list.getAdapter() != null && typedRows(list).size() == count);
		return list;
	}

	@Test
	public void opensOnTheAskedTabWithTheCountsAndFinishesOnBack() {
		// me opened with from 1 shows the own-page title, the counts from the extras, the fans tab
		// selected and the fans underline visible.
		MainPersonalUserFollowFanActivity mine = open(1, me, 3, 5);
		assertEquals("我的关注", text(mine.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("关注3", text(mine.getWindow().getDecorView(), R.id.tv_follow));
		assertEquals("粉丝5", text(mine.getWindow().getDecorView(), R.id.tv_fans));
		assertEquals(1, ((ViewPager) mine.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.view_fans_line).getVisibility());

		// another user's counts never change the labels of my own page
		Intent other = new Intent("update_user_follow_num");
		other.putExtra("userid", newUser("别人"));
		other.putExtra("followNum", 9);
		app().sendBroadcast(other);
		// Harness.run(100) gives the broadcast time to be handled before the label is read again.
		Harness.run(100);
		assertEquals("关注3", text(mine.getWindow().getDecorView(), R.id.tv_follow));

		// Another user's page puts their nickname ('Ta') in the title, and from 0 opens on the
		// follows tab; the return button finishes the screen.
		MainPersonalUserFollowFanActivity theirs = open(0, newUser("Ta"), 0, 0);
		assertEquals("Ta的关注", text(theirs.getWindow().getDecorView(), R.id.tv_title));
		assertEquals(0, ((ViewPager) theirs.findViewById(R.id.viewpager)).getCurrentItem());

		theirs.findViewById(R.id.ll_actionbar_return).performClick();
		Harness.run(100);
		assertTrue(theirs.isFinishing());
	}

	@Test
	public void aRecreatedScreenHoldsOnePage() {
		// Only userid is passed, with no from and no counts. After recreate, the activity's
		// fragment manager must hold exactly one MainPersonalUserFollowFan, so restoring the
		// screen adds no second copy of the page.
		Intent intent = new Intent(app(), MainPersonalUserFollowFanActivity.class);
		intent.putExtra("userid", me);
		ActivityController<MainPersonalUserFollowFanActivity> screen =
				Robolectric.buildActivity(MainPersonalUserFollowFanActivity.class, intent).setup();
		screen.recreate();
		Harness.run(100);
		int pages = 0;
		for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
			pages += f instanceof MainPersonalUserFollowFan ? 1 : 0;
		}
		assertEquals(1, pages);
	}

	@Test
	public void followsTabListsFollowedUsersPageByPageAndOpensTheirProfile() {
		List<String> followed = new ArrayList<String>();
		// Twelve followed users, each nickname inserted at the front. followed therefore ends
		// newest-first, the order the list is expected in, with '关注11' first and '关注0' last.
		for (int i = 0; i < 12; i++) {
			String u = newUser("关注" + i);
			follows(me, u);
			followed.add(0, nickname(u));
		}
		MainPersonalUserFollowFanActivity activity = open(0, me, 12, 0);
		// The first page holds ten rows; pulling from the end loads the other two, giving twelve
		// rows in the same order.
		ListView list = list(activity, MainPersonalUserFollow.class, 10);
		assertEquals(followed.subList(0, 10), texts(list, R.id.tv_user_nickname));

		PullToRefreshListView ptr = ptr(activity, MainPersonalUserFollow.class);
		ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ptr.setRefreshing(false);
		Harness.waitFor("second page", () -> typedRows(list).size() == 12);
		assertEquals(followed, texts(list, R.id.tv_user_nickname));

		// Row 11 is the earliest followed user. Its rl_follow opens their profile, whose userid is
		// checked against the store record found by nickname.
		typedRows(list).get(11).findViewById(R.id.rl_follow).performClick();
		Intent profile = Screens.waitForStart(MainFragmentMainPersonalDetailActivity.class);
		assertEquals(Store.str(Harness.store().where("users", "nickname", followed.get(11)).get(0), "_id"),
				profile.getStringExtra("userid"));
	}

	@Test
	public void unfollowingAfterConfirmAndFollowingAgainSaveAndCountOnMyFollowsTab() {
		// a is followed one way and b both ways, so b's row shows the mutual button.
		String a = newUser("偶像粉");
		String b = newUser("互粉");
		follows(me, a);
		follows(me, b);
		follows(b, me);
		MainPersonalUserFollowFanActivity activity = open(0, me, 2, 1);
		ListView list = list(activity, MainPersonalUserFollow.class, 2);
		View rowB = row(list, R.id.tv_user_nickname, nickname(b));
		assertEquals(View.VISIBLE, rowB.findViewById(R.id.rl_user_relationship_followboth).getVisibility());

		// cancelling the dialog keeps the follow
		row(list, R.id.tv_user_nickname, nickname(a)).findViewById(R.id.rl_user_relationship_followed).performClick();
		// Closing the unfollow dialog with ll_close must leave the follow in the store.
		Dialog dialog = Screens.waitForDialog("unfollow dialog", R.id.ll_confirm);
		dialog.findViewById(R.id.ll_close).performClick();
		Harness.run(100);
		assertTrue(isFollowing(me, a));

		row(list, R.id.tv_user_nickname, nickname(a)).findViewById(R.id.rl_user_relationship_followed).performClick();
		// Confirming removes the follow, drops the label from the passed 2 to '关注1' and shows the
		// follow button on the row. Following again raises the label to '关注2' and restores the
		// followed button.
		Screens.waitForDialog("unfollow dialog", R.id.ll_confirm).findViewById(R.id.ll_confirm).performClick();
		Harness.waitFor("unfollowed", () -> "关注1".equals(text(activity.getWindow().getDecorView(), R.id.tv_follow)));
		assertFalse(isFollowing(me, a));
		View rowA = row(list, R.id.tv_user_nickname, nickname(a));
		assertEquals(View.VISIBLE, rowA.findViewById(R.id.rl_user_relationship_follow).getVisibility());

		rowA.findViewById(R.id.rl_user_relationship_follow).performClick();
		Harness.waitFor("followed", () -> "关注2".equals(text(activity.getWindow().getDecorView(), R.id.tv_follow)));
		assertTrue(isFollowing(me, a));
		assertEquals(View.VISIBLE, row(list, R.id.tv_user_nickname, nickname(a)).findViewById(R.id.rl_user_relationship_followed).getVisibility());
	}

	@Test
	public void followingFromSomeoneElsesFollowsTabAndAFailedFollow() {
		// other follows c, gone and me; on other's list the viewer's own row has both follow
		// buttons INVISIBLE.
		String other = newUser("别人");
		String c = newUser("陌生人");
		String gone = newUser("已注销");
		follows(other, c);
		follows(other, gone);
		follows(other, me);
		MainPersonalUserFollowFanActivity activity = open(0, other, 3, 0);
		ListView list = list(activity, MainPersonalUserFollow.class, 3);
		// my own row has no button
		View myRow = row(list, R.id.tv_user_nickname, nickname(me));
		assertEquals(View.INVISIBLE, myRow.findViewById(R.id.rl_user_relationship_follow).getVisibility());
		assertEquals(View.INVISIBLE, myRow.findViewById(R.id.rl_user_relationship_followed).getVisibility());

		// Following c from another user's list saves the follow and switches that row to the
		// followed button.
		row(list, R.id.tv_user_nickname, nickname(c)).findViewById(R.id.rl_user_relationship_follow).performClick();
		Harness.waitFor("followed", () -> isFollowing(me, c)
				&& row(list, R.id.tv_user_nickname, nickname(c)).findViewById(R.id.rl_user_relationship_followed).getVisibility() == View.VISIBLE);
		// the labels count only the signed-in user's own follows
		assertEquals("关注3", text(activity.getWindow().getDecorView(), R.id.tv_follow));

		// The row is taken before its user is removed from the store, so the tap targets a user
		// that no longer exists. A '关注失败' toast must show, and no follow may be saved.
		View goneRow = row(list, R.id.tv_user_nickname, nickname(gone));
		Harness.store().remove("users", gone);
		goneRow.findViewById(R.id.rl_user_relationship_follow).performClick();
		Harness.waitFor("fail toast", () -> "关注失败".equals(Screens.toastText()));
		assertFalse(isFollowing(me, gone));
	}

	@Test
	public void fansTabListsFansOpensTheirProfileAndFollowsBackAndUnfollows() {
		// fan1 and fan2 follow me, and me follows fan2 back. The fans list is expected
		// newest-first, fan2 then fan1, with fan2's row mutual.
		String fan1 = newUser("粉丝甲");
		String fan2 = newUser("粉丝乙");
		follows(fan1, me);
		follows(fan2, me);
		follows(me, fan2);
		MainPersonalUserFollowFanActivity activity = open(1, me, 1, 2);
		ListView list = list(activity, MainPersonalUserFan.class, 2);
		assertEquals(Arrays.asList(nickname(fan2), nickname(fan1)), texts(list, R.id.tv_user_nickname));
		assertEquals(View.VISIBLE, typedRows(list).get(0).findViewById(R.id.rl_user_relationship_followboth).getVisibility());

		// Row 1 is fan1. Its rl_follow opens fan1's profile, and its follow button follows back,
		// raising the label from the passed 1 to '关注2' and turning the row mutual.
		typedRows(list).get(1).findViewById(R.id.rl_follow).performClick();
		assertEquals(fan1, Screens.waitForStart(MainFragmentMainPersonalDetailActivity.class).getStringExtra("userid"));

		typedRows(list).get(1).findViewById(R.id.rl_user_relationship_follow).performClick();
		Harness.waitFor("followed back", () -> "关注2".equals(text(activity.getWindow().getDecorView(), R.id.tv_follow)));
		assertTrue(isFollowing(me, fan1));
		assertEquals(View.VISIBLE, typedRows(list).get(1).findViewById(R.id.rl_user_relationship_followboth).getVisibility());

		// Tapping the mutual button on fan2's row and confirming unfollows fan2: the label goes
		// back to '关注1' and the row shows the plain follow button.
		typedRows(list).get(0).findViewById(R.id.rl_user_relationship_followboth).performClick();
		Screens.waitForDialog("unfollow dialog", R.id.ll_confirm).findViewById(R.id.ll_confirm).performClick();
		Harness.waitFor("unfollowed", () -> "关注1".equals(text(activity.getWindow().getDecorView(), R.id.tv_follow)));
		assertFalse(isFollowing(me, fan2));
		assertEquals(View.VISIBLE, typedRows(list).get(0).findViewById(R.id.rl_user_relationship_follow).getVisibility());
	}

	@Test
	public void emptyListsSayWhoseTheyAre() {
		// Empty lists show different tips by owner: me's empty follows use the current-user text,
		// and another user's empty fans use the other-user text. Each empty view is read once it
		// has been set.
		MainPersonalUserFollowFanActivity mine = open(0, me, 0, 0);
		Harness.waitFor("my empty follows", () -> ptr(mine, MainPersonalUserFollow.class).getRefreshableView().getEmptyView() != null);
		View empty = ptr(mine, MainPersonalUserFollow.class).getRefreshableView().getEmptyView();
		assertEquals(app().getString(R.string.idol_personal_page_current_user_no_follow_data), text(empty, R.id.tv_error_tip));

		MainPersonalUserFollowFanActivity theirs = open(1, newUser("无粉丝"), 0, 0);
		Harness.waitFor("their empty fans", () -> ptr(theirs, MainPersonalUserFan.class).getRefreshableView().getEmptyView() != null);
		View emptyFans = ptr(theirs, MainPersonalUserFan.class).getRefreshableView().getEmptyView();
		assertEquals(app().getString(R.string.idol_personal_page_other_no_fans_data), text(emptyFans, R.id.tv_error_tip));
	}
}
