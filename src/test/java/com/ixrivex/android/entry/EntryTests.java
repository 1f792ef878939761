package com.ixrivex.android.entry;

import static com.ixrivex.android.testsupport.Harness.host;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Users;

import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicInteger;

/** Small helpers of the entry part's tests. */
final class EntryTests {

	private static final AtomicInteger COUNTER = new AtomicInteger();

	private EntryTests() {
	}

	/** Runs the main looper until the app starts an activity, and returns its intent. */
	static Intent waitForStart(String what) {
		Harness.waitFor(what, () -> host().peekNextStartedActivity() != null);
		return host().getNextStartedActivity();
	}

	/**
	 * The activity the given one started for a result; taken off the host's list of started
	 * activities as well when it is there.
	 */
	static ShadowActivity.IntentForResult startedForResult(Activity activity) {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		Intent next = host().peekNextStartedActivity();
		if (started != null && next != null && next.filterEquals(started.intent)) {
			host().getNextStartedActivity();
		}
		return started;
	}

	static String className(Intent intent) {
		return intent.getComponent() == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * A new user in the stand-in's store (so tests that change follows touch nobody else),
	 * following the given star sids; returns the user name. The password is {@code plain}.
	 */
	static String newUser(String prefix, String plain, int... sids) {
		String username = prefix + System.nanoTime() % 1000000 + COUNTER.incrementAndGet();
		JsonObject user = Users.account(username, username, plain);
		user.addProperty("sina_uid", "");
		user.addProperty("qq_openid", "");
		Users.insert(user, sids);
		return username;
	}
}
