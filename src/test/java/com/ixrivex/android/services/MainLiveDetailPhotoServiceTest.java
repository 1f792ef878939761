/*
 * Tests the service that counts new photo-text items of a live feed. tuwen() stores an item for
 * star 1 under a given xcid with a publish time. The first test seeds items around a seen
 * timestamp, starts the service with a Bundle of starid, xcid and timestamp, checks the first
 * count broadcast, and then checks that the stop broadcast makes the service stop itself. The
 * second test starts it twice and destroys it without the broadcast. It counts registered
 * receivers to show there is one after the two starts and none after destroy.
 */
package com.ixrivex.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.ixrivex.android.lite.activity.main.service.MainLiveDetailPhotoService;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import fanserver.FanServer;

/** S9: the new-items counter of a live photo-text feed, started as the live schedule starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainLiveDetailPhotoServiceTest {

	/**
	 * The publish time is stored as a string, matching how the service receives its timestamp.
	 */
	private static void tuwen(FanServer server, String xcid, long pubtime) {
		JsonObject item = new JsonObject();
		item.addProperty("starid", 1);
		item.addProperty("xcid", xcid);
		item.addProperty("author_name", "现场");
		item.addProperty("content", "现场图文");
		item.addProperty("pubtime", String.valueOf(pubtime));
		server.store().insert("starlive_tuwen", item);
	}

	@Test
	public void countsItemsNewerThanTheTimestampUntilStopped() {
		FanServer server = Harness.server();
		String xcid = server.store().newId();
		long seen = System.currentTimeMillis() - 60000;
		// Only items strictly newer than seen in this xcid count. seen - 1000 and seen itself do
		// not, seen + 1000 and seen + 2000 do, and seen + 3000 is under another xcid, so the
		// result is 2.
		tuwen(server, xcid, seen - 1000);
		tuwen(server, xcid, seen);
		tuwen(server, xcid, seen + 1000);
		tuwen(server, xcid, seen + 2000);
		tuwen(server, server.store().newId(), seen + 3000);

		// The recorder is set up before the start so that the first count broadcast is caught.
		List<Intent> counts = ServiceTestSupport.record("update_main_live_detail_photo_news_count");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainLiveDetailPhotoService.class);
		Bundle bundle = new Bundle();
		bundle.putInt("starid", 1);
		bundle.putString("xcid", xcid);
		bundle.putString("timestamp", String.valueOf(seen));
		intent.putExtras(bundle);
		ServiceController<MainLiveDetailPhotoService> controller = Robolectric.buildService(MainLiveDetailPhotoService.class, intent)
				.create().startCommand(0, 1);

		Harness.waitFor("count broadcast", () -> !counts.isEmpty());
		Intent count = counts.get(0);
		// A default of -1 makes a missing count extra fail, instead of passing as 0.
		assertEquals(2, count.getIntExtra("count", -1));
		assertEquals(1, count.getIntExtra("starid", 0));
		assertEquals(xcid, count.getStringExtra("xcid"));

		// After the stop broadcast the service must have called stopSelf.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("stop_main_live_detail_photo_service_action"));
		Harness.run(100);
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}

	private static int receiversOfTheService() {
		int n = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// Matching on the name prefix also catches nested and anonymous receiver classes
			// declared inside the service.
			n += wrapper.broadcastReceiver.getClass().getName().startsWith(MainLiveDetailPhotoService.class.getName()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void aSecondStartAndAStopWithoutTheBroadcastLeaveNoListenerBehind() {
		FanServer server = Harness.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainLiveDetailPhotoService.class);
		// Extras are put on the intent directly here, not through a Bundle; both end up in the
		// same extras.
		intent.putExtra("starid", 1);
		intent.putExtra("xcid", server.store().newId());
		intent.putExtra("timestamp", String.valueOf(System.currentTimeMillis()));
		ServiceController<MainLiveDetailPhotoService> controller = Robolectric.buildService(MainLiveDetailPhotoService.class, intent)
				.create().startCommand(0, 1);
		// A second start command, id 2, goes to the same instance and must not register a second
		// receiver.
		controller.startCommand(0, 2);
		assertEquals(1, receiversOfTheService());

		// stopService, or the system, ends it: no stop broadcast comes
		controller.destroy();
		// Destroying the service must unregister its receiver even though no stop broadcast came.
		assertEquals(0, receiversOfTheService());
	}
}
