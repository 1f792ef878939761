/*
 * Tests the live-list poller. Plan items are seeded into the fan server with plan(), the service
 * is started with startService(), and a test runs one of the service's timer tasks directly
 * instead of waiting for the timer. Results are read back through stored(), which keys the live
 * items kept in shared preferences by id. The tests check that only followed stars' plans are
 * kept, whether live or upcoming, and that a notified flag survives a refetch. They also check
 * that only the current mode's timer fetches, that nothing is fetched without login, and that the
 * stop action works. settle() is also used by the chat-room test.
 */
package com.ixrivex.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixrivex.android.apis.bean.NotificationItemLive;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.GetLiveListParamSharedPreference;
import com.ixrivex.android.lite.activity.main.service.GetLiveListService;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import fanserver.FanServer;

/** S8 (first half): the live-list poller keeps the followed stars' live items. */
@RunWith(RobolectricTestRunner.class)
public class GetLiveListServiceTest {

	/** Adds a plan item of star sid, live now or starting in the given minutes. */
	static String plan(FanServer server, int sid, boolean living, long startsInMinutes) {
		// The start time is now plus the given minutes in milliseconds, stored as a string. For
		// example, -10 gives ten minutes ago and 60 * 24 gives one day ahead. The returned value
		// is the _id the store assigned.
		JsonObject plan = new JsonObject();
		plan.addProperty("starid", sid);
		plan.addProperty("action", "直播 " + sid);
		plan.addProperty("xbegintime", String.valueOf(System.currentTimeMillis() + startsInMinutes * 60000));
		plan.addProperty("xdate", String.valueOf(System.currentTimeMillis()));
		plan.addProperty("isliving", living ? 1 : 0);
		return server.store().insert("plans", plan).get("_id").getAsString();
	}

	/** Lets the background threads work for a while in real time. */
	static void settle() {
		// Fifteen rounds, each with a 50-unit harness run and a 100 ms sleep, add up to at least
		// 1.5 s of real time. It is used where a test asserts that nothing happened, since there
		// is then no event to wait for.
		for (int i = 0; i < 15; i++) {
			Harness.run(50);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static GetLiveListService startService() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetLiveListService.class);
		// The service is created and given one start command, and the instance is returned so a
		// test can reach its timer tasks.
		return Robolectric.buildService(GetLiveListService.class, intent).create().startCommand(0, 1).get();
	}

	static Map<String, NotificationItemLive> stored() {
		Map<String, NotificationItemLive> out = new HashMap<String, NotificationItemLive>();
		ArrayList<NotificationItemLive> list = GetLiveListParamSharedPreference.getInstance()
				.getNotificationLiveItemArrayList(RuntimeEnvironment.getApplication());
		// A missing list gives an empty map; if two items share an id, the later one wins.
		if (list != null) {
			for (NotificationItemLive item : list) {
				out.put(item.get_id(), item);
			}
		}
		return out;
	}

	@Test
	public void keepsTheFollowedStarsLiveItems() {
		FanServer server = Harness.server();
		ServiceTestSupport.login(server, ServiceTestSupport.FANTEST, "测试粉丝");
		// Stars 1 and 2 are expected among the follows and star 5 is not. This gives one live
		// followed plan, one followed plan a day away, and one live plan of an unfollowed star.
		String liveFollowed = plan(server, 1, true, -10);
		String soonFollowed = plan(server, 2, false, 60 * 24);
		String liveOther = plan(server, 5, true, -5);

		GetLiveListService service = startService();
		// Running the long-interval task by hand triggers one fetch without waiting for the timer.
		service.liveListIntervalLonTimerTask.run();
		Harness.waitFor("live list stored", () -> stored().containsKey(liveFollowed));

		Map<String, NotificationItemLive> stored = stored();
		assertTrue(stored.containsKey(soonFollowed));
		assertTrue(!stored.containsKey(liveOther));
		assertEquals(1, stored.get(liveFollowed).getIsliving());
		assertEquals("林夏", stored.get(liveFollowed).getStar_name());
		// A freshly fetched item has not been notified yet, so the flag is 0.
		assertEquals(0, stored.get(liveFollowed).getHasNotifyUser());
		// the follows are cached for the next run
		assertEquals(3, UserFollowParamSharedPreference.getInstance().getUserFollow(RuntimeEnvironment.getApplication()).size());
	}

	@Test
	public void aNotifiedItemStaysNotified() {
		FanServer server = Harness.server();
		ServiceTestSupport.login(server, ServiceTestSupport.FANTEST, "测试粉丝");
		String first = plan(server, 3, true, -1);
		GetLiveListService service = startService();
		service.liveListIntervalLonTimerTask.run();
		Harness.waitFor("live list stored", () -> stored().containsKey(first));

		Context context = RuntimeEnvironment.getApplication();
		ArrayList<NotificationItemLive> list = GetLiveListParamSharedPreference.getInstance().getNotificationLiveItemArrayList(context);
		// Every stored item is marked as notified and written back, as if the user had already
		// been told about it.
		for (NotificationItemLive item : list) {
			item.setHasNotifyUser(1);
		}
		GetLiveListParamSharedPreference.getInstance().setNotificationLiveItemArrayList(context, list);

		// A second live plan of the same star gives the next fetch one new item alongside the
		// already-notified one.
		String second = plan(server, 3, true, -1);
		service.liveListIntervalLonTimerTask.run();
		Harness.waitFor("new item stored", () -> stored().containsKey(second));
		// The refetch keeps the stored flag of the known item instead of resetting it to 0, while
		// the new item starts at 0.
		assertEquals(1, stored().get(first).getHasNotifyUser());
		assertEquals(0, stored().get(second).getHasNotifyUser());
	}

	@Test
	public void onlyTheTimerOfTheCurrentModeFetches() {
		FanServer server = Harness.server();
		ServiceTestSupport.login(server, ServiceTestSupport.FANTEST, "测试粉丝");
		String live = plan(server, 1, true, -1);
		GetLiveListService service = startService();

		// The broadcast switches the service into short-interval mode before either task is run.
		Intent shortMode = new Intent("change_get_live_list_service_interval");
		shortMode.putExtra("mode", GetLiveListService.MODE_GET_LIVE_LIST_INTERVAL_SHORT);
		RuntimeEnvironment.getApplication().sendBroadcast(shortMode);
		Harness.run(10);
		// The long task is run while short mode is active, and settle() then confirms that it
		// stored nothing.
		service.liveListIntervalLonTimerTask.run();
		settle();
		assertTrue(stored().isEmpty());

		// The short task does fetch, which shows that the mode alone decides which timer is
		// active.
		service.liveListIntervalShortTimerTask.run();
		Harness.waitFor("live list stored", () -> stored().containsKey(live));
	}

	@Test
	public void withoutLoginNothingIsFetched() {
		FanServer server = Harness.server();
		// No login happens here, so one run of the task must store nothing even though a live plan
		// exists.
		plan(server, 1, true, -1);
		GetLiveListService service = startService();
		service.liveListIntervalLonTimerTask.run();
		settle();
		assertTrue(stored().isEmpty());
	}

	@Test
	public void theStopActionStopsThePollerForGood() {
		Harness.server();
		// The shared helper sends the stop action and checks that the poller stays stopped.
		ServiceTestSupport.assertStopActionStopsForGood(GetLiveListService.class, "stop_get_live_list_service_action");
	}
}
