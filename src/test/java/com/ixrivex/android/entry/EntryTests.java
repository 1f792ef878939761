package com.ixrivex.android.entry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.testsupport.Harness;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import fanserver.Store;
import fanserver.actions.CoreActions;

/** Small helpers of the entry part's tests. */
final class EntryTests {

	private static final AtomicInteger COUNTER = new AtomicInteger();

	private EntryTests() {
	}

	static ShadowApplication host() {
		return shadowOf(RuntimeEnvironment.getApplication());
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

	/** The text of the last toast (UIHelper shows its text in a custom view). */
	static String toastText() {
		android.widget.Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		TextView content = view == null ? null : (TextView) view.findViewById(R.id.tv_content);
		return content == null ? ShadowToast.getTextOfLatestToast() : content.getText().toString();
	}

	/**
	 * A new user in the stand-in's store (so tests that change follows touch nobody else),
	 * following the given star sids; returns the user name. The password is {@code plain}.
	 */
	static String newUser(String prefix, String plain, int... sids) {
		Store store = Harness.server().store();
		String username = prefix + System.nanoTime() % 1000000 + COUNTER.incrementAndGet();
		JsonObject user = new JsonObject();
		user.addProperty("username", username);
		user.addProperty("nickname", username);
		user.addProperty("password_md5", CoreActions.md5(plain));
		user.addProperty("fromopen", 0);
		user.addProperty("sina_uid", "");
		user.addProperty("qq_openid", "");
		store.insert("users", user);
		for (int sid : sids) {
			JsonObject follow = new JsonObject();
			follow.addProperty("userid", Store.str(user, "_id"));
			follow.addProperty("sid", sid);
			store.insert("follows", follow);
		}
		return username;
	}
}
