/*
 * Exercises the settings screen and its three ViewPager pages against the test server, logged in
 * as a new user: general is page 0, notifications page 1 and social page 2. open builds the intent
 * the personal tab would send, copying the followed-star list out of shared preferences, and then
 * runs queued work for 100 ms so the first page exists. Tests tap rows, wait for dialogs through
 * Screens, and check both the shared preferences the screen writes and the labels it shows. Stars
 * with weibo data are fetched after the screen opens, so tests that need them wait until the
 * stored list has two entries.
 */
package com.ixrivex.android.personal;

import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarWithWeiboItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.activity.main.setting.ModifysettingActivity;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Screens;
import com.ixrivex.android.testsupport.Users;
import com.ixrivex.android.util.IdolUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** U14 to U19, F3, F4: the settings screen (ModifysettingActivity) and its three pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		Harness.server();
		// The tests that load followed stars expect two entries for the user created here.
		Users.login(PersonalTests.newUser("设置者", 1, 3));
	}

	/** Settings as the personal tab opens them: from=10074 and the followed stars. */
	private static ModifysettingActivity open() {
		// The follows read from shared preferences are passed to the screen as a parcelable list
		// extra.
		ArrayList<UserFollow> follows = UserFollowParamSharedPreference.getInstance().getUserFollow(app());
		Intent intent = new Intent(app(), ModifysettingActivity.class);
		intent.putExtra("from", 10074);
		intent.putParcelableArrayListExtra("userFollowArrayList", follows);
		ModifysettingActivity settings = Robolectric.buildActivity(ModifysettingActivity.class, intent).setup().get();
		// Lets the screen's posted work run for 100 ms so the pager and its first page exist
		// before tests look up views.
		Harness.run(100);
		return settings;
	}

	private static ViewPager pager(ModifysettingActivity settings) {
		return (ViewPager) settings.findViewById(R.id.viewpager);
	}

	@Test
	public void opensOnTheGeneralPageWithTheFollowedStarsLoaded() {
		ModifysettingActivity settings = open();
		// Star loading ends by storing stars with weibo data in shared preferences; the null check
		// covers the time before anything has been stored.
		Harness.waitFor("stars with weibo stored", () -> {
			ArrayList<StarWithWeiboItem> stars = UserFollowParamSharedPreference.getInstance().getUserFollowWithWeibo(app());
			return stars != null && stars.size() == 2;
		});
		assertEquals(0, pager(settings).getCurrentItem());
		assertNotNull(settings.findViewById(R.id.rl_clear_cache));

		// The tab buttons map to pages out of layout order: social is page 2, notifications page
		// 1.
		settings.findViewById(R.id.tv_social).performClick();
		assertEquals(2, pager(settings).getCurrentItem());
		settings.findViewById(R.id.tv_notify).performClick();
		assertEquals(1, pager(settings).getCurrentItem());
	}

	@Test
	public void notificationsToggleOffAndOn() {
		ModifysettingActivity settings = open();
		settings.findViewById(R.id.tv_notify).performClick();
		Harness.run(100);
		// The starting value is read rather than set, so the check holds whether notifications
		// begin on or off; each tap must flip both the preference and the label.
		boolean on = UsercommonSharedPreference.getInstance().getNotifyOpenOrClose(app());
		TextView state = (TextView) settings.findViewById(R.id.tv_isClose);

		settings.findViewById(R.id.notify_close_open).performClick();
		assertEquals(!on, UsercommonSharedPreference.getInstance().getNotifyOpenOrClose(app()));
		assertEquals(on ? "已关闭" : "已开启", state.getText().toString());
		settings.findViewById(R.id.notify_close_open).performClick();
		assertEquals(on, UsercommonSharedPreference.getInstance().getNotifyOpenOrClose(app()));
		assertEquals(on ? "已开启" : "已关闭", state.getText().toString());
	}

	@Test
	public void starsToNotifyAreChosenAndStored() {
		// Switches notifications on first so this test starts from a known state.
		UsercommonSharedPreference.getInstance().setNotifyOpenOrClose(app(), true);
		ModifysettingActivity settings = open();
		// Waits for the two stars before opening the chooser, whose grid shows that stored list.
		Harness.waitFor("stars with weibo stored", () -> UserFollowParamSharedPreference.getInstance().getUserFollowWithWeibo(app()).size() == 2);
		settings.findViewById(R.id.tv_notify).performClick();
		Harness.run(100);

		settings.findViewById(R.id.rl_notify_idol).performClick();
		Dialog dialog = Screens.waitForDialog("notify star dialog", R.id.gridview);
		GridView grid = (GridView) dialog.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		// Builds the view for grid position 1 and taps its name area to pick the second star;
		// confirm then stores that star's name and id.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.rl_idol_name).performClick();
		dialog.findViewById(R.id.ll_confirm).performClick();

		assertEquals("朴星河", UsercommonSharedPreference.getInstance().getUserNotifyIdolName(app()));
		assertEquals("3", UsercommonSharedPreference.getInstance().getUserNotifyIdolId(app()));
		Harness.waitFor("label updated", () -> "朴星河".equals(((TextView) settings.findViewById(R.id.tv_notify_idol_name)).getText().toString()));
	}

	@Test
	public void linkedWeiboIsUnlinked() {
		// A stored sina uid and nickname make the social page show weibo as linked, with the
		// nickname as its state, while QQ has neither and reads 未绑定.
		UserParamSharedPreference.getInstance().setsinaUid(app(), "3000000001");
		UserParamSharedPreference.getInstance().setsinaNickname(app(), "追星的小粉丝");
		ModifysettingActivity settings = open();
		settings.findViewById(R.id.tv_social).performClick();
		Harness.run(100);
		TextView weibo = (TextView) settings.findViewById(R.id.tv_sina_weibo_state);
		assertEquals("追星的小粉丝", weibo.getText().toString());
		assertEquals("未绑定", ((TextView) settings.findViewById(R.id.tv_qq_state)).getText().toString());

		settings.findViewById(R.id.rl_sina_weibo).performClick();
		Dialog dialog = Screens.waitForDialog("unbind dialog", R.id.tv_unbind_tip);
		assertEquals(app().getString(R.string.social_sina_weibo_unbind), Screens.text(dialog.getWindow().getDecorView(), R.id.tv_unbind_tip));
		// Confirming unlinks: the stored uid is cleared, the label resets and the dialog closes.
		dialog.findViewById(R.id.ll_confirm).performClick();
		Harness.waitFor("unlinked", () -> "未绑定".equals(weibo.getText().toString()));
		assertEquals("", UserParamSharedPreference.getInstance().getsinaUid(app()));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void unlinkedAccountOffersNoUnlinking() {
		ModifysettingActivity settings = open();
		settings.findViewById(R.id.tv_social).performClick();
		Harness.run(100);
		// Tapping the unlinked QQ row must open no unbind dialog.
		settings.findViewById(R.id.rl_qq).performClick();
		Harness.run(100);
		assertNull(Screens.dialogWith(R.id.tv_unbind_tip));
	}

	@Test
	public void logOutAsksThenLeavesNoUserAndNoScreenBehind() {
		// The main screen is opened first so the test can check that logging out finishes it
		// together with settings.
		MainFragmentActivity main = Screens.open(MainFragmentActivity.class, new Intent().putExtra("from", MainFragmentActivity.FROM_NORMAL)
				.putParcelableArrayListExtra("userFollowArrayList", UserFollowParamSharedPreference.getInstance().getUserFollow(app())));
		ModifysettingActivity settings = open();
		settings.findViewById(R.id.rl_exit).performClick();
		Dialog dialog = Screens.waitForDialog("exit dialog", R.id.ll_confirm);
		dialog.findViewById(R.id.ll_confirm).performClick();
		// Logging out starts the welcome screen with from 10048, and Users.assertLoggedOut checks
		// on it that no user is left.
		Intent splash = waitForStart(MainWelActivity.class);
		assertEquals(10048, splash.getIntExtra("from", -1));
		Users.assertLoggedOut(splash);
		assertTrue(main.isFinishing() && settings.isFinishing());
	}

	@Test
	public void aboutShowsTheApp() {
		ModifysettingActivity settings = open();
		settings.findViewById(R.id.rl_about).performClick();
		Dialog dialog = Screens.waitForDialog("about dialog", R.id.tv_about_version);
		assertTrue(Screens.text(dialog.getWindow().getDecorView(), R.id.tv_about_version).contains(IdolUtil.getVersionName(app())));
	}

	@Test
	public void clearingTheCacheShowsProgressThenDone() {
		ModifysettingActivity settings = open();
		// The cache row first shows a progress dialog, which is the last shown dialog after 100
		// ms.
		settings.findViewById(R.id.rl_clear_cache).performClick();
		Harness.run(100);
		List<Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		Dialog clearing = shown.get(shown.size() - 1);
		assertTrue(clearing.isShowing());
		// After another 1200 ms the progress dialog has closed and a different, later dialog is
		// showing.
		Harness.run(1200);
		assertFalse(clearing.isShowing());
		Dialog done = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(done != clearing && done.isShowing());
	}

	@Test
	public void closingTheClearingDialogStopsItsReceiver() {
		ModifysettingActivity settings = open();
		settings.findViewById(R.id.rl_clear_cache).performClick();
		Harness.run(100);
		List<Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		Dialog clearing = shown.get(shown.size() - 1);
		// Closing the progress dialog must also unregister its receiver, so no registered
		// receiver's class name may end with ClearCacheIngDialog$ClearCacheReceiver.
		clearing.findViewById(R.id.ll_close).performClick();
		assertFalse(clearing.isShowing());
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(w.getBroadcastReceiver().getClass().getName().endsWith("ClearCacheIngDialog$ClearCacheReceiver"));
		}
	}

	@Test
	public void versionShowsTheInstalledVersion() {
		ModifysettingActivity settings = open();
		settings.findViewById(R.id.rl_version).performClick();
		Dialog dialog = Screens.waitForDialog("version dialog", R.id.tv_version_title);
		// The title is the fixed prefix followed by the installed version name.
		assertEquals("当前版本：v" + IdolUtil.getVersionName(app()), Screens.text(dialog.getWindow().getDecorView(), R.id.tv_version_title));
	}

	@Test
	public void starsWithoutASessionLeaveTheChooserEmpty() {
		// Ends the server session for the stored user id while the app stays logged in locally, so
		// the star request fails.
		Harness.server().store().sessions().logout(UserParamSharedPreference.getInstance().getUserId(app()));
		ModifysettingActivity settings = open();
		// After 500 ms the stored star list is still empty and the pager is still on page 0.
		Harness.run(500);
		assertTrue(UserFollowParamSharedPreference.getInstance().getUserFollowWithWeibo(app()).isEmpty());
		assertEquals(0, pager(settings).getCurrentItem());
	}
}
