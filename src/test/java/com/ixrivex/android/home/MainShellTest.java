/*
 * Runs Robolectric tests of the main activity. They cover how it starts and its background
 * services, how notification start modes open other screens, and tab switching with the message
 * dot. They also cover the invitation and rating dialogs, the poster download and the two-press
 * back exit. Each test first sets up the harness server, then logs in a fresh user following
 * chosen stars, opens the main screen and checks fragments, started intents, services, dialogs or
 * records in the store.
 */
package com.ixrivex.android.home;

import static com.ixrivex.android.home.HomeTests.broadcastSent;
import static com.ixrivex.android.home.HomeTests.login;
import static com.ixrivex.android.home.HomeTests.openMain;
import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.host;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.dialogWith;
import static com.ixrivex.android.testsupport.Screens.fragment;
import static com.ixrivex.android.testsupport.Screens.toastText;
import static com.ixrivex.android.testsupport.Screens.waitForDialog;
import static com.ixrivex.android.testsupport.Screens.waitForService;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.android.config.sharedpreference.NotificationParam;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.BrowserActivity;
import com.ixrivex.android.lite.activity.main.MainFoundWeiboOnLine;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.lite.activity.main.MainLiveDetail;
import com.ixrivex.android.lite.activity.main.MainNoticeFragmentSystemMain;
import com.ixrivex.android.lite.activity.main.service.DownloadPhotoService;
import com.ixrivex.android.lite.activity.main.service.GetLiveListService;
import com.ixrivex.android.lite.activity.main.service.ReadLiveListService;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainFoundMain;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainHomePageMain;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainMessageMain;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalMain;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainQuanziMain;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/** H1, H2, H11, H13, H15, F7: the main screen, its tabs, invitation and rating dialogs, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test starts from the harness server set-up.
		Harness.server();
	}

	@Test
	public void theMainScreenOpensOnHomeStartsItsServicesAndReportsTheDayOnce() {
		// Follows stars 1 and 3; userId is the key of the activity records counted below.
		String userId = login("shell", 1, 3);
		MainFragmentActivity first = openMain(MainFragmentActivity.FROM_NORMAL);

		assertNotNull(fragment(first, MainFragmentMainHomePageMain.class));
		waitForService(DownloadPhotoService.class);
		waitForService(GetLiveListService.class);
		waitForService(ReadLiveListService.class);
		// Exactly one daily record must exist for this user after the first open.
		Harness.waitFor("daily activity reported", () -> store().where("user_activity", "userid", userId).size() == 1);
		// Gives broadcasts sent after start-up time to arrive before the list below is read.
		Harness.run(300);
		List<String> instructions = host().getBroadcastIntents().stream()
				.filter(i -> "personal_message_instruction".equals(i.getAction()))
				.map(i -> i.getStringExtra("instruction")).collect(Collectors.toList());
		// Comparing the joined list checks both the order and that exactly these two instructions
		// were sent.
		assertEquals("[chat_event_connect_url, auth]", instructions.toString());

		// a second main screen the same day closes the first and reports nothing again
		MainFragmentActivity second = openMain(MainFragmentActivity.FROM_NORMAL);
		// The second screen gets time to close the first one and to skip reporting again; the
		// record count must stay at 1.
		Harness.run(1000);
		assertTrue(first.isFinishing());
		assertFalse(second.isFinishing());
		assertEquals(1, store().where("user_activity", "userid", userId).size());
	}

	@Test
	public void notificationStartsOpenTheirScreenOverHome() {
		login("route", 2);
		// The plan id and star id in the extras must come through unchanged on the MainLiveDetail
		// intent.
		Intent live = new Intent(app(), MainFragmentActivity.class).putExtra("from", MainFragmentActivity.FROM_LIVE_LIST)
				.putExtra("plan_id", "5a4e00000000000000000001").putExtra("planstarId", 2);
		Robolectric.buildActivity(MainFragmentActivity.class, live).setup();
		Intent detail = waitForStart(MainLiveDetail.class);
		assertEquals("5a4e00000000000000000001", detail.getStringExtra("_id"));
		assertEquals(2, detail.getIntExtra("starid", 0));
		// The detail screen is started with from 0; the default of -1 would show up if the extra
		// were missing.
		assertEquals(0, detail.getIntExtra("from", -1));

		Intent weibo = new Intent(app(), MainFragmentActivity.class).putExtra("from", MainFragmentActivity.FROM_WEIBO_ONLINE_RECORD).putExtra("starid", 2);
		Robolectric.buildActivity(MainFragmentActivity.class, weibo).setup();
		assertEquals(2, waitForStart(MainFoundWeiboOnLine.class).getIntExtra("starid", 0));

		Intent notice = new Intent(app(), MainFragmentActivity.class).putExtra("from", MainFragmentActivity.FROM_NOTIFICATION);
		Robolectric.buildActivity(MainFragmentActivity.class, notice).setup();
		// The notice screen must receive from set to 1000.
		assertEquals(1000, waitForStart(MainNoticeFragmentSystemMain.class).getIntExtra("from", 0));
	}

	@Test
	public void theTabBarSwitchesTabsAndShowsTheMessageDot() {
		login("tabs", 1);
		MainFragmentActivity main = openMain(MainFragmentActivity.FROM_NORMAL);
		Harness.run(500);
		View home = fragment(main, MainFragmentMainHomePageMain.class).getView();
		// The dot starts INVISIBLE, not GONE, so the assertion compares against that exact
		// constant.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.imgv_message_n_new).getVisibility());

		// Pairs each tab button, looked up inside the home fragment's view, with the fragment
		// class its click must show.
		Object[][] tabs = {
			{R.id.rl_tab_square, MainFragmentMainQuanziMain.class},
			{R.id.rl_tab_found, MainFragmentMainFoundMain.class},
			{R.id.rl_tab_message, MainFragmentMainMessageMain.class},
			{R.id.rl_tab_personal, MainFragmentMainPersonalMain.class},
		};
		for (Object[] tab : tabs) {
			home.findViewById((Integer) tab[0]).performClick();
			Harness.run(300);
			@SuppressWarnings("unchecked")
			Fragment shown = fragment(main, (Class<? extends Fragment>) tab[1]);
			assertNotNull(tab[1] + " added", shown);
			assertFalse(shown.isHidden());
			// After every click the home fragment must be hidden rather than removed, since
			// fragment() still finds it.
			assertTrue(fragment(main, MainFragmentMainHomePageMain.class).isHidden());
		}
		// The broadcast switches back by index; the personal tab, clicked last, must then be
		// hidden.
		Intent back = new Intent("main_page_change_fragment").putExtra("fragment", MainFragmentActivity.MAIN_FRAGMENT_HOME_PAGE_MAIN_INDEX);
		app().sendBroadcast(back);
		Harness.run(300);
		assertFalse(fragment(main, MainFragmentMainHomePageMain.class).isHidden());
		assertTrue(fragment(main, MainFragmentMainPersonalMain.class).isHidden());

		// An unread total of 3 plus the update broadcast turns the dot VISIBLE.
		NotificationParam.getInstance().setNotificationTotalUnread(app(), 3);
		app().sendBroadcast(new Intent("home_page_main_tab_notice_state_update"));
		Harness.run(100);
		assertEquals(View.VISIBLE, home.findViewById(R.id.imgv_message_n_new).getVisibility());
	}

	@Test
	public void anOpenActivityOfAFollowedStarInvitesOnceAndOpensItsPage() {
		login("invite", 2);
		openMain(MainFragmentActivity.FROM_NORMAL);
		// Star 2 has an open activity, and this user follows it, so the invitation appears on the
		// first open.
		Dialog dialog = waitForDialog("invitation", R.id.tv_invitation_title);
		assertEquals("为韩以安打call", ((TextView) dialog.findViewById(R.id.tv_invitation_title)).getText().toString());
		assertEquals("一起为偶像应援，赢取签名照", ((TextView) dialog.findViewById(R.id.tv_invitation_slogan)).getText().toString());
		dialog.findViewById(R.id.ll_confirm).performClick();
		assertEquals("http://activity.fanapp.example/act/101.html", waitForStart(BrowserActivity.class).getStringExtra("url"));
		// The confirmed activity id is stored as the previous one; this is what keeps the second
		// open from inviting again.
		assertEquals(101, UsercommonSharedPreference.getInstance().getPreActivityId(app()));

		// Clears the dialogs Robolectric has recorded, so the check below sees only dialogs from
		// the second main screen.
		ShadowDialog.reset();
		openMain(MainFragmentActivity.FROM_NORMAL);
		// Waits 2500 ms, long enough for the invitation to have shown if it were going to.
		Harness.run(2500);
		assertNull(dialogWith(R.id.tv_invitation_title));
	}

	@Test
	public void noInvitationForActivitiesOfStarsNotFollowedOrClosed() {
		// star 1's activity is closed, star 2's is open but not followed
		login("noinvite", 1, 3);
		openMain(MainFragmentActivity.FROM_NORMAL);
		Harness.run(2500);
		assertNull(dialogWith(R.id.tv_invitation_title));
		// 0 here means no activity id was stored.
		assertEquals(0, UsercommonSharedPreference.getInstance().getPreActivityId(app()));
	}

	@Test
	public void theRatingDialogComesOnlyWhenTheCounterReachesThree() {
		login("rate", 1);
		// Starting at 1, opening the screen raises the counter but must not ask for the rating
		// dialog.
		UsercommonSharedPreference.getInstance().setMarketParamNum(app(), 1);
		openMain(MainFragmentActivity.FROM_NORMAL);
		Harness.run(3000);
		assertFalse(broadcastSent("show_market_dialog"));
		assertTrue(UsercommonSharedPreference.getInstance().getMarketParamNum(app()) > 1);

		// At 3, the broadcast brings up the dialog and the counter goes to 4.
		UsercommonSharedPreference.getInstance().setMarketParamNum(app(), 3);
		app().sendBroadcast(new Intent("need_show_market_dialog"));
		Dialog rating = waitForDialog("rating dialog", R.id.ll_confirm);
		assertEquals(4, UsercommonSharedPreference.getInstance().getMarketParamNum(app()));
		Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + app().getPackageName()));
		// Registers an activity for the market intent with the package manager, so the confirm
		// click can resolve and start it.
		org.robolectric.Shadows.shadowOf(app().getPackageManager()).addResolveInfoForIntent(market, new android.content.pm.ResolveInfo());
		rating.findViewById(R.id.ll_confirm).performClick();
		Intent started = host().getNextStartedActivity();
		assertEquals("market://details?id=" + app().getPackageName(), started.getDataString());
	}

	@Test
	public void thePosterDownloadButtonSavesThePosterOfTheFirstFollowedStar() {
		// Follows star 2 before star 1; the poster must come from star 2, the first in the list.
		login("poster", 2, 1);
		MainFragmentActivity main = openMain(MainFragmentActivity.FROM_NORMAL);
		// Lets the service start made while the screen opens pass before the click, so the next
		// wait is for the click's request.
		waitForService(DownloadPhotoService.class);
		main.findViewById(R.id.imgv_download).performClick();
		assertEquals("http://img.fanapp.example/star/2/full.jpg", waitForService(DownloadPhotoService.class).getStringExtra("photoUrl"));
	}

	@Test
	public void backTwiceLeavesTheApp() {
		login("leave", 1);
		MainFragmentActivity main = openMain(MainFragmentActivity.FROM_NORMAL);
		// The first back press only shows a toast and keeps the activity open; the second one
		// finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toastText());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
