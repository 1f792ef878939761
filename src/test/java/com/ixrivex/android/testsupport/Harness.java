package com.ixrivex.android.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.ixrivex.android.apis.GetUserFollowRequest;
import com.ixrivex.android.apis.GetUserFollowResponse;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.apis.loginregister.GetVerificationRequest;
import com.ixrivex.android.apis.loginregister.GetVerificationResponse;
import com.ixrivex.android.apis.loginregister.UserLoginRequest;
import com.ixrivex.android.apis.loginregister.UserLoginResponse;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.MD5Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import fanserver.ApiError;
import fanserver.FanServer;
import fanserver.Router;
import fanserver.Store;

/**
 * The tests' side of the host: the backend stand-in started in-process for each test, the device proxy
 * pointed at it, and a way to run the main looper until background results arrive.
 */
public final class Harness {

	private static FanServer server;

	private Harness() {
	}

	/**
	 * App singletons that keep the Context they were first made with (the preferences they read,
	 * the cookie the HTTP client sends, the activity stack). Robolectric gives every test a new
	 * application but keeps the classes, so these are dropped when the application changes.
	 */
	private static final String[] APP_SINGLETONS = {
		"com.ixrivex.android.framework.core.RestHttpUtil",
		"com.ixrivex.android.beanrequest.base.RestBeanRequest",
		"com.ixrivex.android.defaultimpl.httpclient.HttpClientImpl",
		"com.ixrivex.android.framework.core.utils.EnvironmentUtil",
		"com.ixrivex.android.lite.application.IdolApplicationManager",
		"com.ixrivex.android.lite.activity.main.RongCloudContext",
		"com.ixrivex.android.util.ShortCutUtil",
		"com.ixrivex.android.util.BitmapUtil",
		"com.ixrivex.android.util.UIHelper",
		"com.ixrivex.android.util.bitmap.LocalAndNetworkPhotoFileLoader",
		"com.ixrivex.android.util.fullPoster.FullPosterParam",
	};

	private static Object lastApplication;

	/** The threads that ran when this test's stand-in started: earlier tests' leftovers. */
	private static Set<Thread> threadsBefore = new HashSet<Thread>();

	/** Starts the stand-in (once per test) and points the device's HTTP proxy at it. */
	public static synchronized FanServer server() {
		if (lastApplication != RuntimeEnvironment.getApplication()) {
			lastApplication = RuntimeEnvironment.getApplication();
			threadsBefore = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
			dropAppSingletons();
			// a new test gets a stand-in with a store freshly seeded, as a new device would see it
			if (server != null) {
				server.stop();
				server = null;
			}
		}
		if (server == null) {
			server = FanServer.start();
		}
		String port = String.valueOf(server.port());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		System.setProperty("http.nonProxyHosts", "");
		return server;
	}

	/** Empties the static instance fields (and UIHelper's shared toast) of APP_SINGLETONS. */
	private static void dropAppSingletons() {
		for (String name : APP_SINGLETONS) {
			Class<?> c;
			try {
				c = Class.forName(name);
			} catch (ClassNotFoundException | LinkageError e) {
				continue;
			}
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
						&& (field.getType() == c || field.getType() == Toast.class)) {
					try {
						field.setAccessible(true);
						field.set(null, null);
					} catch (ReflectiveOperationException | RuntimeException e) {
						throw new IllegalStateException("cannot reset " + field, e);
					}
				}
			}
		}
	}

	/** The application of this test. */
	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The store of this test's stand-in (started first). */
	public static Store store() {
		return server().store();
	}

	/** Robolectric's side of the application: the activities, services and broadcasts it was asked for. */
	public static ShadowApplication host() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper, as the device would, for the given time of its clock. */
	public static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/**
	 * Runs the main looper in small steps, letting background threads work in real time, until
	 * the condition holds; fails after ten seconds.
	 */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Makes the stand-in answer the next request of action with a request timeout (10099). */
	public static void failNext(String action) {
		takeNext(action, null, true);
	}

	/**
	 * Makes the stand-in answer the next request of action with the error code. The returned flag
	 * tells whether that request came.
	 */
	public static AtomicBoolean refuseNext(String action, int code) {
		return take(action, null, code, false);
	}

	/** Makes the stand-in answer every request of action with the error code. */
	public static void refuseEvery(String action, int code) {
		take(action, null, code, true);
	}

	/**
	 * Takes the stand-in's next request of action: its answer waits until release opens (when one
	 * is given), then is a request timeout (10099) when fail is set, else the usual one. The
	 * returned flag tells whether that request came.
	 */
	public static AtomicBoolean takeNext(String action, CountDownLatch release, boolean fail) {
		return take(action, release, fail ? 10099 : 0, false);
	}

	/**
	 * Takes the next request of action, or every one: its answer waits until release opens (when
	 * one is given), then is the error code, or the usual answer when code is 0.
	 */
	private static AtomicBoolean take(String action, CountDownLatch release, int code, boolean every) {
		Router router = server().router();
		AtomicBoolean taken = new AtomicBoolean();
		router.path("*", "/api\\.php", req -> {
			if (action.equals(req.p("action")) && (taken.compareAndSet(false, true) || every)) {
				if (release != null) {
					try {
						release.await(10, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				if (code != 0) {
					throw new ApiError(code, "refused", "a request the test refuses");
				}
			}
			return router.actionHandler(req.p("action")).handle(req);
		});
		return taken;
	}

	/**
	 * Runs the main looper one message at a time, letting every running thread of owner's (the
	 * Thread classes declared in it) end before the next message, so all that such a thread posts
	 * is queued before the first of it is handled. Returns once the main looper has nothing due
	 * and none of those threads of this test runs; fails when one still runs after 30 seconds.
	 */
	public static void runAfterThreadsOf(Class<?> owner) {
		server();
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getClass().getName().startsWith(owner.getName() + "$") && !threadsBefore.contains(thread)) {
					try {
						thread.join(Math.max(1, end - System.currentTimeMillis()));
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
					if (thread.isAlive()) {
						throw new AssertionError("timed out waiting for " + thread + " at " + Arrays.toString(thread.getStackTrace()));
					}
				}
			}
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	/**
	 * Logs a user in the way MainLoginActivity does, with the same requests on this thread:
	 * get_verification for a salt, user_login with md5(salt + md5(password)), then
	 * get_user_follow. The user data goes to UserParamSharedPreference as the login screen stores
	 * it (the password as the salted hash, as its LoginTask leaves it), the PHPSESSID cookie is
	 * kept by the HTTP client as for every answer, and a non-empty follow list is cached with
	 * login state 1 (the login screen's way to the main screen; with no follows it leaves the state
	 * alone and opens the star selection). Starts the stand-in first. Returns the user's _id.
	 */
	public static String login(String username, String password) {
		server();
		Context context = RuntimeEnvironment.getApplication();
		RestHttpUtil rest = RestHttpUtil.getInstance(context);
		String channelId = IdolUtil.getChanelId(context);
		String imei = IdolUtil.getIMEI(context);
		String mac = IdolUtil.getMac(context);
		UserParamSharedPreference userParam = UserParamSharedPreference.getInstance();

		GetVerificationResponse verification = call(rest, new GetVerificationRequest.Builder(channelId, imei, mac).create());
		String mdFivePwd = MD5Utils.getMD5(password.getBytes());
		String salted = MD5Utils.getMD5((verification.getSalt() + mdFivePwd).getBytes());
		userParam.setUserName(context, username);
		userParam.setPassword(context, salted);

		UserLoginResponse user = call(rest, new UserLoginRequest.Builder(channelId, imei, mac, username, salted).create());
		userParam.setUserId(context, user.get_id());
		userParam.setUserName(context, user.getUsername());
		userParam.setNickName(context, user.getNickname());
		userParam.setIsFirst(context, user.getIsfirst());
		userParam.setFromOpen(context, user.getFromopen());
		userParam.setsinaUid(context, user.getSina_uid());
		userParam.setqqOpenid(context, user.getQq_openid());
		ImgItem image = user.getImage();
		if (image != null) {
			userParam.setUserHeadOriginUrl(context, image.getOrigin_pic());
			userParam.setUserHeadMiddleUrl(context, image.getMiddle_pic());
			userParam.setUserHeadThumbnailUrl(context, image.getThumbnail_pic());
		}

		GetUserFollowResponse follows = call(rest, new GetUserFollowRequest.Builder(channelId, imei, mac, null).create());
		if (follows.list != null && follows.list.length > 0) {
			UserFollowParamSharedPreference.getInstance().setUserFollow(context,
					new ArrayList<UserFollow>(Arrays.asList(follows.list)));
			userParam.setUserLoginState(context, 1);
		}
		return user.get_id();
	}

	/** Runs a request through the app's REST client on this thread; fails on an error answer. */
	private static <T> T call(RestHttpUtil rest, com.ixrivex.android.framework.core.base.RequestBase<T> request) {
		final Object[] result = new Object[1];
		rest.request(request, new ResponseListener<T>() {
			@Override
			public void onComplete(T response) {
				result[0] = response;
			}

			@Override
			public void onRestException(RestException e) {
				result[0] = e;
			}
		});
		if (result[0] instanceof RestException) {
			RestException e = (RestException) result[0];
			throw new AssertionError("login request " + request.getClass().getSimpleName() + " failed: "
					+ e.getCode() + " " + e.getDescription());
		}
		if (result[0] == null) {
			throw new AssertionError("login request " + request.getClass().getSimpleName() + " got no answer");
		}
		@SuppressWarnings("unchecked")
		T response = (T) result[0];
		return response;
	}
}
