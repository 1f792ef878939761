/*
 * Checks the path from a followed star's live plan to the user's notification. The poller's timer
 * task fetches the plan from the in-process server and stores it, and the reader's timer task
 * reads that store. The reader broadcasts a new poll interval, posts a notification and marks the
 * item notified. The tests run both timer tasks directly instead of waiting for their timers. The
 * star, follow and login are set up before polling, and the broadcast recorder is registered
 * before the reader runs.
 */
package com.ixrivex.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.lite.activity.main.service.GetLiveListService;
import com.ixrivex.android.lite.activity.main.service.ReadLiveListService;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import fanserver.FanServer;

/**
 * S8: a followed star goes live: the poller stores the item, the reader posts one notification
 * that opens the main screen on the live detail, and the item is not offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadLiveListServiceTest {

	/**
	 * User id under which the follow is inserted and the session is logged in.
	 */
	private static final String NEWFAN = "5a1b00000000000000000002";

	/** A star of its own, followed by newfan only, so no seeded plan interferes. */
	private static int ownStar(FanServer server) {
		// The id is 900 plus the remainder of nanoTime by 90; a remainder of 17 gives sid 917.
		int sid = 900 + (int) (System.nanoTime() % 90);
		JsonObject star = new JsonObject();
		star.addProperty("sid", sid);
		star.addProperty("name", "测试明星" + sid);
		star.addProperty("screen_name", "teststar" + sid);
		star.addProperty("logo_img", "http://img.fanapp.example/star/" + sid + "/logo.jpg");
		star.addProperty("area_type", 1);
		server.store().insert("stars", star);
		JsonObject follow = new JsonObject();
		follow.addProperty("userid", NEWFAN);
		follow.addProperty("sid", sid);
		// The follow row ties the star to NEWFAN, so the poller's request for this user returns
		// the star's plans.
		server.store().insert("follows", follow);
		// The login comes after both inserts, so the session belongs to a user who already follows
		// the star.
		ServiceTestSupport.login(server, NEWFAN, "新来的粉丝");
		return sid;
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** ReadLiveListService started as MainFragmentActivity starts it; returns its timer task. */
	private static Runnable startReader() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadLiveListService.class);
		// Flags 0 and start id 1 stand for a plain start, and the service's own timer task is
		// returned so each test decides when a read cycle runs.
		return Robolectric.buildService(ReadLiveListService.class, intent).create().startCommand(0, 1).get().liveListTimerTask;
	}

	private static void poll() {
		GetLiveListService getter = GetLiveListServiceTest.startService();
		// Runs one poll on the test thread. The answer is stored off this thread, so callers wait
		// for the store afterwards.
		getter.liveListIntervalLonTimerTask.run();
	}

	@Test
	public void aLiveStarIsAnnouncedOnce() {
		FanServer server = Harness.server();
		int sid = ownStar(server);
		// The -5 puts the start five minutes in the past, which the interval assertion below
		// relies on.
		String live = GetLiveListServiceTest.plan(server, sid, true, -5);
		poll();
		Harness.waitFor("live list stored", () -> GetLiveListServiceTest.stored().containsKey(live));

		// Registered before the reader starts so its first interval broadcast is captured at index
		// 0.
		List<Intent> modes = ServiceTestSupport.record("change_get_live_list_service_interval");
		Runnable reader = startReader();
		reader.run();
		Harness.waitFor("notification", () -> notifications().size() == 1);

		// it started 5 minutes ago: the poller switches to the short interval
		assertEquals(GetLiveListService.MODE_GET_LIVE_LIST_INTERVAL_SHORT, modes.get(0).getIntExtra("mode", 0));
		Notification notification = notifications().getAllNotifications().get(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainFragmentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(MainFragmentActivity.FROM_LIVE_LIST, open.getIntExtra("from", 0));
		assertEquals(live, open.getStringExtra("plan_id"));
		assertEquals(sid, open.getIntExtra("planstarId", 0));
		assertNotNull(open.getParcelableExtra("starInfoSingleResponse"));
		// The notified flag of 1 is what keeps the second cycle silent.
		Harness.waitFor("marked notified", () -> GetLiveListServiceTest.stored().get(live).getHasNotifyUser() == 1);

		// the next cycle leaves it alone
		((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		reader.run();
		GetLiveListServiceTest.settle();
		assertEquals(0, notifications().size());
	}

	@Test
	public void aFarLiveKeepsTheLongIntervalAndAnnouncesNothing() {
		FanServer server = Harness.server();
		int sid = ownStar(server);
		// 60 * 24 minutes puts the start one day ahead.
		String later = GetLiveListServiceTest.plan(server, sid, false, 60 * 24);
		poll();
		Harness.waitFor("live list stored", () -> GetLiveListServiceTest.stored().containsKey(later));

		List<Intent> modes = ServiceTestSupport.record("change_get_live_list_service_interval");
		Runnable reader = startReader();
		reader.run();
		// No notification is expected here, so the wait is on the mode broadcast instead.
		Harness.waitFor("mode", () -> !modes.isEmpty());
		assertEquals(GetLiveListService.MODE_GET_LIVE_LIST_INTERVAL_LONG, modes.get(0).getIntExtra("mode", 0));
		GetLiveListServiceTest.settle();
		assertTrue(notifications().getAllNotifications().isEmpty());
	}

	@Test
	public void theStopActionStopsTheReaderForGood() {
		// Starts this test's server and drops the previous application's singletons before the
		// service is built.
		Harness.server();
		ServiceTestSupport.assertStopActionStopsForGood(ReadLiveListService.class, "stop_read_live_list_service_action");
	}
}
