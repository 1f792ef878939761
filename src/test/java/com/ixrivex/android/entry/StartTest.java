/*
 * Drives the splash activity under Robolectric against the harness's local server and checks where
 * each kind of start leads: the landing page after a fresh install or an expired session, the star
 * choice, the main screen with the server's follows, or the guide circle when offline. Each test
 * launches MainWelActivity through launch, then waits with EntryTests.waitForStart for the next
 * started activity and compares its class and extras. The version check answers on another thread,
 * so tests that depend on it poll the preference flag it writes before looking at the next screen.
 * Shared preferences and the server's store carry the state between the app and the test, and
 * setUp calls Harness.server() ahead of every test.
 */
package com.ixrivex.android.entry;

import static com.ixrivex.android.entry.EntryTests.className;
import static com.ixrivex.android.entry.EntryTests.waitForStart;
import static com.ixrivex.android.testsupport.Harness.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercookieSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.v2.NewVersionParamSharedPreference;
import com.ixrivex.android.lite.activity.guide.MyidolActivity;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.lite.activity.main.register.MainQuanziHuatiNewActivity;
import com.ixrivex.android.lite.activity.main.register.MainRegisterLoginActivity;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Screens;
import com.ixrivex.android.util.ShortCutUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/** F1, F2, R1, F5: process start, the version check and the splash's routing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The Robolectric application, read again in setUp before each test and used as the Context
	 * for every preference read.
	 */
	private Application app;

	@Before
	public void setUp() {
		Harness.server();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * setup() takes the splash through create, start and resume, so its version check and its
	 * timer are already under way when this returns; the activity comes back so tests can press
	 * back on it or check isFinishing.
	 */
	private MainWelActivity launch(Intent intent) {
		return Robolectric.buildActivity(MainWelActivity.class, intent).setup().get();
	}

	private Intent launcherIntent() {
		// The MAIN action and LAUNCHER category make the intent match a tap on the home-screen
		// icon.
		return new Intent(app, MainWelActivity.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	/**
	 * Waits (in real time, the splash's 500 ms not yet run) for the version check's answer; with
	 * the stand-in's version file its last write turns the guide flag (default on) off.
	 */
	private void waitForVersionCheck() throws InterruptedException {
		// A ten-second real-time deadline: the loop polls every 20 ms and fails with "version
		// check answered" once the deadline passes.
		long end = System.currentTimeMillis() + 10000;
		// The flag starts on, so the loop ends only once the check has written false.
		while (NewVersionParamSharedPreference.getInstance().getNewVersionOn(app)) {
			assertTrue("version check answered", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	@Test
	public void freshInstallStartsTheAppAndReachesTheLandingPage() {
		// These four checks need no activity; they cover what the application's own start already
		// did: the application instance, its image loader, the player cache directory and a
		// receiver for connect_rong_service.
		assertSame(app, IdolApplication.getApplication());
		assertNotNull(IdolApplication.getImageLoader());
		assertTrue(new File(IdolGlobalConfig.IDOL_PLAYER_CACHE_BASE).isDirectory());
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("connect_rong_service")));

		MainWelActivity wel = launch(launcherIntent());
		Intent next = waitForStart("landing page");

		assertEquals(MainRegisterLoginActivity.class.getName(), className(next));
		assertTrue(wel.isFinishing());
		assertTrue(UsercommonSharedPreference.getInstance().getAppShortcutStatus(app));
		// Counting the matching broadcasts, rather than asking whether any exists, also fails on a
		// second shortcut install, which would give 2.
		long shortcuts = host().getBroadcastIntents().stream()
				.filter(i -> ShortCutUtil.ACTION_INSTALL_SHORTCUT.equals(i.getAction())).count();
		assertEquals(1, shortcuts);
	}

	@Test
	public void versionCheckStoresTheVersionFileAndTurnsTheGuideOff() throws Exception {
		launch(launcherIntent());
		waitForVersionCheck();

		NewVersionParamSharedPreference versions = NewVersionParamSharedPreference.getInstance();
		assertEquals(1, versions.getVersion(app));
		assertEquals("fanapp_full_only", versions.getchannelId(app));
		assertEquals("http://update.android.fanapp.example/apk/fanapp_full.apk", versions.getVersionUrl(app));
		// installed version code 1 >= 1 and this channel is not listed: no new version (the flag
		// waited for above)
	}

	@Test
	public void anOlderInstalledVersionTurnsTheGuideOn() throws Exception {
		// With the installed versionCode lowered to 0, the server's version 1 is newer. The flag
		// is forced to false first, so the loop below can end only when the check turns it back
		// on.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		NewVersionParamSharedPreference versions = NewVersionParamSharedPreference.getInstance();
		versions.setNewVersionOn(app, false);

		launch(launcherIntent());
		// The same ten-second polling as waitForVersionCheck, but waiting for the opposite value.
		long end = System.currentTimeMillis() + 10000;
		while (!versions.getNewVersionOn(app)) {
			assertTrue("guide turned on", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		assertEquals(1, versions.getVersion(app));
	}

	@Test
	public void loggedInWithoutStarsGoesToTheStarChoice() {
		// newUser gets no trailing ids here, so the user follows nothing; the next test passes 2
		// and 4 and gets those sids back as follows.
		String userId = Harness.login(EntryTests.newUser("nostar", "pass1234"), "pass1234");
		// a login left at the star choice: logged in, nothing followed
		UserParamSharedPreference.getInstance().setUserLoginState(app, 1);
		assertEquals(userId, UserParamSharedPreference.getInstance().getUserId(app));

		launch(launcherIntent());
		Intent next = waitForStart("star choice");

		assertEquals(MyidolActivity.class.getName(), className(next));
		assertEquals(1, next.getIntExtra("from", 0));
	}

	@Test
	public void loggedInWithStarsGoesToTheMainScreenWithTheFollowsFromTheServer() throws Exception {
		// Two follows, sids 2 and 4; the check on follows.get(1) shows that the order the server
		// returns them in is kept.
		Harness.login(EntryTests.newUser("withstar", "pass1234", 2, 4), "pass1234");

		launch(launcherIntent());
		waitForVersionCheck();
		Intent next = waitForStart("main screen");

		assertEquals(MainFragmentActivity.class.getName(), className(next));
		assertEquals(18470, next.getIntExtra("from", 0));
		ArrayList<UserFollow> follows = next.getParcelableArrayListExtra("userFollowArrayList");
		assertEquals(2, follows.size());
		assertEquals(4, follows.get(1).getStarinfo().getSid());
		// the forced update is done: the next start may use the cache
		assertFalse(UsercommonSharedPreference.getInstance().getNeedForceUpdateUserFollow(app));
		// The connect_rong_service action, the one the application registered a receiver for in
		// the first test, is broadcast on this route.
		assertTrue(host().getBroadcastIntents().stream().anyMatch(i -> "connect_rong_service".equals(i.getAction())));
	}

	@Test
	public void withoutAnAnsweredVersionCheckALoggedInUserIsShownTheGuideCircle() {
		Harness.login(EntryTests.newUser("guide", "pass1234", 1), "pass1234");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the version check gets no answer, so the guide flag keeps its
		// default (on), and the logged-in user is sent to the guide circle.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		launch(launcherIntent());
		Intent next = waitForStart("guide circle");

		assertEquals(MainQuanziHuatiNewActivity.class.getName(), className(next));
		QuanziNew quanziNew = next.getParcelableExtra("quanziNew");
		// The circle's id is checked against a fixed id.
		assertEquals("55044310cd4e700b2b8b45dc", quanziNew.get_id());
	}

	@Test
	public void expiredSessionClearsTheUserAndGoesToTheLandingPage() throws Exception {
		String userId = Harness.login(EntryTests.newUser("expired", "pass1234", 3), "pass1234");
		// The session is ended on the server while the app still holds its cookie, so the splash's
		// next request with that cookie meets an expired session.
		Harness.server().store().sessions().logout(userId);

		launch(launcherIntent());
		waitForVersionCheck();
		Intent next = waitForStart("landing page");

		assertEquals(MainRegisterLoginActivity.class.getName(), className(next));
		// After the expiry comes the expiry toast. The login state, the cached follows and the
		// cookie are all cleared, with null and empty both accepted, and activity_finish is
		// broadcast.
		assertEquals("登录已过期，请重新登录", Screens.toastText());
		assertTrue(UserParamSharedPreference.getInstance().getUserLoginState(app) != 1);
		ArrayList<UserFollow> cached = UserFollowParamSharedPreference.getInstance().getUserFollow(app);
		assertTrue(cached == null || cached.isEmpty());
		String cookie = UsercookieSharedPreference.getInstance().getCookie(app);
		assertTrue(cookie == null || cookie.isEmpty());
		assertTrue(host().getBroadcastIntents().stream().anyMatch(i -> "activity_finish".equals(i.getAction())));
	}

	@Test
	public void backDuringTheSplashStartsNoNextScreen() {
		MainWelActivity wel = launch(launcherIntent());
		// Back is pressed before the splash's 500 ms timer has run; Harness.run(1000) then moves
		// time past it, so a pending start would already show up in getNextStartedActivity.
		wel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Harness.run(1000);
		assertTrue(wel.isFinishing());
		assertNull(host().getNextStartedActivity());
	}

	@Test
	public void backWhileTheFollowsLoadStartsNoMainScreen() throws Exception {
		Harness.login(EntryTests.newUser("backload", "pass1234", 2), "pass1234");
		CountDownLatch release = new CountDownLatch(1);
		// takeNext holds the next get_user_follow request until release counts down; taken turns
		// true once that request has arrived, which is what waitFor polls below.
		AtomicBoolean taken = Harness.takeNext("get_user_follow", release, false);

		MainWelActivity wel = launch(launcherIntent());
		waitForVersionCheck();
		Harness.waitFor("follows requested", taken::get);
		wel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The held reply goes through only after back, then the splash's threads are waited for
		// and 1500 ms are run, so a late start would be recorded before the null check.
		release.countDown();
		Harness.runAfterThreadsOf(MainWelActivity.class);
		Harness.run(1500);
		assertNull(host().getNextStartedActivity());
	}

	@Test
	public void restartAfterLogoutOrExpiryPassesItsReasonToTheLandingPage() {
		// Each reason gets a new splash, and the landing page must receive the same from value it
		// was launched with.
		for (int from : new int[] { MainWelActivity.FROM_USER_LOGOUT, MainWelActivity.FROM_USER_UN_LOGIN }) {
			launch(launcherIntent().putExtra("from", from));
			Intent next = waitForStart("landing page");
			assertEquals(MainRegisterLoginActivity.class.getName(), className(next));
			assertEquals(from, next.getIntExtra("from", 0));
		}
	}
}
