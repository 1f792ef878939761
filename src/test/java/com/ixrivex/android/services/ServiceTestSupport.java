package com.ixrivex.android.services;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercookieSharedPreference;
import com.ixrivex.android.testsupport.Harness;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fanserver.FanServer;

/** Small helpers of the background services' tests: a logged-in user, the broadcasts sent, the toast shown. */
final class ServiceTestSupport {

	static final String FANTEST = "5a1b00000000000000000001";
	static final String IDOLFAN = "5a1b00000000000000000003";

	private ServiceTestSupport() {
	}

	/** Logs the seeded user in as the login screen leaves it: session cookie, user id, nickname. */
	static String login(FanServer server, String userId, String nickname) {
		Context context = RuntimeEnvironment.getApplication();
		String cookie = server.store().sessions().newCookie(userId);
		UsercookieSharedPreference.getInstance().setCookie(context, cookie);
		UserParamSharedPreference.getInstance().setUserId(context, userId);
		UserParamSharedPreference.getInstance().setNickName(context, nickname);
		UserParamSharedPreference.getInstance().setUserLoginState(context, 1);
		return cookie;
	}

	/** Records every broadcast of the given actions sent from now on. */
	static List<Intent> record(String... actions) {
		final List<Intent> got = new CopyOnWriteArrayList<Intent>();
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		}, filter);
		return got;
	}

	static Intent last(List<Intent> got, String action) {
		for (int i = got.size() - 1; i >= 0; i--) {
			if (action.equals(got.get(i).getAction())) {
				return got.get(i);
			}
		}
		return null;
	}

	/**
	 * Starts the service, sends its stop action and destroys it: it has stopped itself and left
	 * no restart and no alarm behind.
	 */
	static <T extends Service> void assertStopActionStopsForGood(Class<T> type, String stopAction) {
		Context context = RuntimeEnvironment.getApplication();
		ServiceController<T> controller = Robolectric.buildService(type, new Intent(context, type))
				.create().startCommand(0, 1);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
		}

		context.sendBroadcast(new Intent(stopAction));
		Harness.run(10);
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		controller.destroy();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}
}
