package com.ixrivex.android.plan;

import static com.ixrivex.android.testsupport.Harness.store;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixrivex.android.testsupport.Harness;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import fanserver.Store;

/** Helpers of the plan and star detail part's tests. */
final class PlanTests {

	/** The seed star whose plans, photos and videos the tests read (and never change). */
	static final int STAR = 1;
	/** The star of the items the tests make, so other parts' lists of star 1 stay as seeded. */
	static final int OWN_STAR = 4097;
	static final String PLAN_TOUR = "5d0100000000000000000001";
	static final String PLAN_LIVE_NOW = "5d0100000000000000000003";
	static final String PLAN_COMING = "5d0100000000000000000004";
	static final String ALBUM = "5d0300000000000000000001";
	static final String FANTEST_ID = "5a1b00000000000000000001";

	private PlanTests() {
	}

	/**
	 * Lets LocalActivityManager (ActivityGroup) start child activities under Robolectric: the
	 * device's ActivityThread has a system context whose package manager names the SDK sandbox
	 * package; Robolectric's has neither, so they are supplied here as the device has them.
	 */
	static void enableActivityGroups() {
		try {
			ActivityThread thread = (ActivityThread) RuntimeEnvironment.getActivityThread();
			Field pmField = ActivityThread.class.getDeclaredField("sPackageManager");
			pmField.setAccessible(true);
			final Object pm = ActivityThread.getPackageManager();
			if (!Proxy.isProxyClass(pm.getClass()) || !(Proxy.getInvocationHandler(pm) instanceof SandboxName)) {
				Object proxy = Proxy.newProxyInstance(pm.getClass().getClassLoader(), pm.getClass().getInterfaces(), new SandboxName(pm));
				pmField.set(null, proxy);
			}
			Object proxy = pmField.get(null);
			Class<?> apmClass = Class.forName("android.app.ApplicationPackageManager");
			Constructor<?> apmConstructor = null;
			for (Constructor<?> c : apmClass.getDeclaredConstructors()) {
				if (c.getParameterCount() == 2) {
					apmConstructor = c;
				}
			}
			apmConstructor.setAccessible(true);
			Context base = RuntimeEnvironment.getApplication().getBaseContext();
			PackageManager apm = (PackageManager) apmConstructor.newInstance(base, proxy);
			Class<?> contextImpl = Class.forName("android.app.ContextImpl");
			Method create = contextImpl.getDeclaredMethod("createSystemContext", ActivityThread.class);
			create.setAccessible(true);
			Object system = create.invoke(null, thread);
			Field pmOfContext = contextImpl.getDeclaredField("mPackageManager");
			pmOfContext.setAccessible(true);
			pmOfContext.set(system, apm);
			Field systemContext = ActivityThread.class.getDeclaredField("mSystemContext");
			systemContext.setAccessible(true);
			systemContext.set(thread, system);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static final class SandboxName implements java.lang.reflect.InvocationHandler {
		private final Object pm;

		SandboxName(Object pm) {
			this.pm = pm;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getName().equals("getSdkSandboxPackageName")) {
				return "com.android.sdksandbox";
			}
			try {
				return method.invoke(pm, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
	}

	/** Waits until the view of that id under root is visible. */
	static void waitVisible(View root, int id) {
		Harness.waitFor("view shown", () -> root.findViewById(id).getVisibility() == View.VISIBLE);
	}

	static JsonObject image(String path) {
		JsonObject img = new JsonObject();
		img.addProperty("origin_pic", "http://img.fanapp.example/" + path + ".jpg");
		img.addProperty("middle_pic", "http://img.fanapp.example/" + path + "_m.jpg");
		img.addProperty("thumbnail_pic", "http://img.fanapp.example/" + path + "_s.jpg");
		return img;
	}

	static JsonArray images(String... paths) {
		JsonArray a = new JsonArray();
		for (String p : paths) {
			JsonObject item = new JsonObject();
			item.addProperty("_id", store().newId());
			item.add("img_url", image(p));
			a.add(item);
		}
		return a;
	}

	static String now(int minutesAgo) {
		return String.valueOf(System.currentTimeMillis() - minutesAgo * 60000L);
	}

	/** A news item of the tests' star, so a test's comments touch no other test. */
	static JsonObject news(String title) {
		JsonObject o = new JsonObject();
		o.addProperty("starid", OWN_STAR);
		o.addProperty("public_time", now(30));
		o.addProperty("title", title);
		o.addProperty("text", title + "的正文");
		o.addProperty("html_text", "<p>" + title + "</p>");
		o.addProperty("author_name", "爱豆资讯");
		o.add("images", images("news/" + title));
		JsonObject collector = new JsonObject();
		collector.addProperty("_id", "5a1b00000000000000000003");
		collector.addProperty("nickname", "追星达人");
		o.add("collector", collector);
		o.addProperty("web_page", "http://news.fanapp.example/" + title);
		o.addProperty("views", 10);
		o.addProperty("share_num", 0);
		o.addProperty("type", 1);
		return store().insert("news", o);
	}

	/** A comment of a user on an item (news, photo or video), that many minutes ago. */
	static JsonObject comment(String kind, String messageid, String userid, String text, int minutesAgo, String... praisers) {
		JsonObject c = new JsonObject();
		c.addProperty("kind", kind);
		c.addProperty("messageid", messageid);
		c.addProperty("starid", OWN_STAR);
		c.addProperty("userid", userid);
		c.addProperty("text", text);
		c.addProperty("public_time", now(minutesAgo));
		JsonArray p = new JsonArray();
		for (String u : praisers) {
			p.add(u);
		}
		c.add("praisers", p);
		return store().insert("plan_comments", c);
	}

	/** A user of the tests' own (notices to him touch no seeded user); returns his _id. */
	static String user(String nickname) {
		JsonObject u = new JsonObject();
		u.addProperty("username", "plan" + store().newId());
		u.addProperty("nickname", nickname);
		u.add("image", image("avatar/" + nickname));
		return Store.str(store().insert("users", u), "_id");
	}

	/** The comments stored on an item. */
	static List<JsonObject> commentsOf(String messageid) {
		return store().where("plan_comments", "messageid", messageid);
	}
}
