package com.ixrivex.android.testsupport;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.lite.activity.main.register.MainRegisterLoginActivity;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;

import org.robolectric.Robolectric;

import fanserver.Store;
import fanserver.actions.CoreActions;

/** Users of the tests' own in the stand-in's store: made, following stars and users, logged in. */
public final class Users {

	/** The password of the users made here unless a test gives another. */
	public static final String PASSWORD = "pass1234";

	private Users() {
	}

	/** A user document (not stored yet) with that name, nickname and password, not from an open platform. */
	public static JsonObject account(String username, String nickname, String password) {
		JsonObject user = new JsonObject();
		user.addProperty("username", username);
		user.addProperty("nickname", nickname);
		user.addProperty("password_md5", CoreActions.md5(password));
		user.addProperty("fromopen", 0);
		return user;
	}

	/** Stores the user following the given star sids; returns its _id. */
	public static String insert(JsonObject user, int... sids) {
		Store store = Harness.store();
		store.insert("users", user);
		for (int sid : sids) {
			JsonObject follow = new JsonObject();
			follow.addProperty("userid", Store.str(user, "_id"));
			follow.addProperty("sid", sid);
			store.insert("follows", follow);
		}
		return Store.str(user, "_id");
	}

	/** Logs the stored user (password PASSWORD) in the way the app does; returns its _id. */
	public static String login(String userid) {
		return Harness.login(Store.str(Harness.store().byId("users", userid), "username"), PASSWORD);
	}

	/** User a follows user b. */
	public static void follows(String a, String b) {
		JsonObject f = new JsonObject();
		f.addProperty("userid", a);
		f.addProperty("followid", b);
		Harness.store().insert("user_follows", f);
	}

	public static boolean isFollowing(String a, String b) {
		for (JsonObject f : Harness.store().where("user_follows", "userid", a)) {
			if (b.equals(Store.str(f, "followid"))) {
				return true;
			}
		}
		return false;
	}

	public static String nickname(String userid) {
		return Store.str(Harness.store().byId("users", userid), "nickname");
	}

	/**
	 * Starts the splash the app asked for after a log out or an expired session, then the landing
	 * page it opens; then no user is stored and a new start from the launcher reaches the landing page.
	 */
	public static void assertLoggedOut(Intent splash) {
		Robolectric.buildActivity(MainWelActivity.class, splash).setup();
		Robolectric.buildActivity(MainRegisterLoginActivity.class, Screens.waitForStart(MainRegisterLoginActivity.class)).setup();
		Harness.run(100);
		assertNotEquals(1, UserParamSharedPreference.getInstance().getUserLoginState(Harness.app()));
		assertNull(UserParamSharedPreference.getInstance().getUserId(Harness.app()));
		Robolectric.buildActivity(MainWelActivity.class, new Intent(Harness.app(), MainWelActivity.class)).setup();
		Screens.waitForStart(MainRegisterLoginActivity.class);
	}
}
