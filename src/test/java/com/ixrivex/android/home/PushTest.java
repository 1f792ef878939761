/*
 * Tests push handling on the main screen and in notifications. They check that opening the main
 * screen stores push tags and an alias for the user and followed stars. A push message is built as
 * JSON and run through the app's push intent service until a new notification is posted; its
 * content intent, or a button in its own layout, is then used to check which activity or installer
 * starts and with which extras.
 */
package com.ixrivex.android.home;

import static com.ixrivex.android.home.HomeTests.login;
import static com.ixrivex.android.home.HomeTests.openMain;
import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Screens.waitForInstaller;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.FrameLayout;

import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.push.PushManagerIntentService;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.util.FileDownloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** H16 (push set-up), H17 (weibo and system-notice notifications), H18 (app download). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test starts from the harness server set-up.
		Harness.server();
	}

	/** Delivers a push message to the app's push intent service, as the push SDK does. */
	private static void push(String type, String title, String extra) {
		// The text is the title plus a fixed suffix. extra must be empty or start with a comma,
		// and title and extra must need no JSON escaping. For example, push("system_notice", "X",
		// "") gives {"body":{"title":"X","text":"X" + suffix},"extra":{"type":"system_notice"}}.
		String body = "{\"body\":{\"title\":\"" + title + "\",\"text\":\"" + title + "的内容\"},\"extra\":{\"type\":\"" + type + "\"" + extra + "}}";
		Intent intent = new Intent(app(), PushManagerIntentService.class).putExtra("body", body);
		// Counting first means the wait passes only on a notification posted by this message, not
		// on an earlier one.
		int before = notifications().size();
		// startCommand may hand the work to the service's own thread, so the notification is
		// waited for rather than read at once.
		Robolectric.buildIntentService(PushManagerIntentService.class, intent).create().startCommand(0, 1);
		Harness.waitFor("notification posted", () -> notifications().size() > before);
	}

	private static List<Notification> notifications() {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	private static Notification latestNotification() {
		List<Notification> all = notifications();
		assertTrue("a notification is shown", !all.isEmpty());
		// The last entry is taken to be the one just posted.
		return all.get(all.size() - 1);
	}

	/** Taps the view of that id in the notification's own layout. */
	private static void tap(Notification n, int id) {
		// Builds the notification's remote layout into a throwaway parent so its real views, with
		// their click intents, can be clicked.
		FrameLayout parent = new FrameLayout(app());
		n.contentView.apply(app(), parent).findViewById(id).performClick();
		Harness.run(100);
	}

	@Test
	public void theMainScreenTagsTheDeviceWithTheFollowedStarsAndTheUser() {
		String userId = login("push", 2, 5);
		openMain(MainFragmentActivity.FROM_NORMAL);
		// The flag clears once the tags have been set, so the wait ends only after the preferences
		// below are written.
		Harness.waitFor("tags set", () -> !UsercommonSharedPreference.getInstance().getNeedForcesetUserUmengTag(app()));
		SharedPreferences device = app().getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
		Set<String> expected = new HashSet<String>();
		// One tag per followed star, "idolstarid_" plus its sid; the set must match exactly, with
		// no extra tags.
		expected.add("idolstarid_2");
		expected.add("idolstarid_5");
		assertEquals(expected, device.getStringSet("tags", null));
		assertEquals(userId, device.getString("alias_idol_userid", null));
	}

	@Test
	public void aWeiboNotificationOpensTheRecordOrTheWeiboPage() {
		login("weibo", 2);
		push("weibo_online", "韩以安上线了", ",\"starid\":2,\"weibo_url\":\"http://weibo.example/u/1000000002\"");
		Notification n = latestNotification();

		tap(n, R.id.rl_notification_weibo_online);
		Intent record = waitForStart(MainFragmentActivity.class);
		// Tapping the record button reopens the main screen with from 1845 and the pushed star id.
		assertEquals(1845, record.getIntExtra("from", 0));
		assertEquals(2, record.getIntExtra("starid", 0));

		// the notification's other button (sent as the notification sends it; Robolectric keeps
		// one Intent object for both buttons' PendingIntents, so it cannot be tapped here)
		app().sendBroadcast(new Intent("open_sina_weibo").setClass(app(), com.ixrivex.android.receiver.OpenWeiboBroadCast.class)
				.putExtra("weibo_url", "http://weibo.example/u/1000000002"));
		// The browser must get the same URL that the broadcast carried.
		assertEquals("http://weibo.example/u/1000000002", waitForStart(com.ixrivex.android.lite.activity.main.BrowserActivity.class).getStringExtra("url"));
	}

	@Test
	public void aSystemNoticeNotificationOpensTheNotices() throws Exception {
		login("notice", 1);
		push("system_notice", "系统通知", "");
		// Sends the notification's content intent directly instead of tapping a view.
		latestNotification().contentIntent.send();
		Harness.run(100);
		assertEquals(1840, waitForStart(MainFragmentActivity.class).getIntExtra("from", 0));
	}

	@Test
	public void aSystemNoticeNotificationShowsItsText() {
		login("noticetext", 1);
		push("system_notice", "系统通知", "");
		// The shown content is the pushed text, which push builds from the title.
		android.view.View shown = latestNotification().contentView.apply(app(), new FrameLayout(app()));
		assertEquals("系统通知的内容", ((android.widget.TextView) shown.findViewById(R.id.tv_notification_content)).getText().toString());
	}

	@Test
	public void anAppNotificationDownloadsTheAppAndOpensTheInstaller() throws Exception {
		login("extension", 1);
		// nanoTime gives each run a different apk name.
		push("download_app", "推荐应用", ",\"download_url\":\"http://update.android.fanapp.example/apk/extension_" + System.nanoTime() + ".apk\"");
		latestNotification().contentIntent.send();
		Intent installer = waitForInstaller();
		// Waits for FileDownloader's threads to finish before the file is checked.
		Harness.runAfterThreadsOf(FileDownloader.class);
		// The installer intent's data path must point to a file that exists on disk.
		assertTrue("the apk is kept for the installer", new File(installer.getData().getPath()).isFile());
	}
}
