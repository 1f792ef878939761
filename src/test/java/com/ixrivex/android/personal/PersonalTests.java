package com.ixrivex.android.personal;

import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;

import android.graphics.Bitmap;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.ixrivex.android.testsupport.Users;
import com.ixrivex.android.util.view.wheel.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Helpers of the personal tab's, profile's and settings' tests. */
final class PersonalTests {

	private static final AtomicInteger COUNTER = new AtomicInteger();

	private PersonalTests() {
	}

	/** A new user of its own (following the given stars), stored but not logged in; returns its _id. */
	static String newUser(String nickname, int... sids) {
		String username = "u" + System.nanoTime() % 1000000 + COUNTER.incrementAndGet();
		return Users.insert(Users.account(username, nickname + COUNTER.incrementAndGet(), Users.PASSWORD), sids);
	}

	static JsonObject profile(String userid) {
		return store().byId("user_profiles", userid);
	}

	/** The item view types of a list's adapter, in order (header and footer left out). */
	static List<Integer> types(ListAdapter adapter) {
		List<Integer> types = new ArrayList<Integer>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemViewType(i) >= 0) {
				types.add(adapter.getItemViewType(i));
			}
		}
		return types;
	}

	/** The user settles a wheel on the item at index (what its scroll-and-release reports). */
	static void pick(WheelView wheel, int index) throws Exception {
		Field itemsField = WheelView.class.getDeclaredField("items");
		itemsField.setAccessible(true);
		List<?> items = (List<?>) itemsField.get(wheel);
		Field listenerField = WheelView.class.getDeclaredField("onWheelViewListener");
		listenerField.setAccessible(true);
		wheel.setSeletion(index);
		((WheelView.OnWheelViewListener) listenerField.get(wheel)).onSelected(index, (String) items.get(index));
	}

	static int itemCount(WheelView wheel) throws Exception {
		Field itemsField = WheelView.class.getDeclaredField("items");
		itemsField.setAccessible(true);
		return ((List<?>) itemsField.get(wheel)).size();
	}

	/** A photo file as the camera or the gallery gives one. */
	static File photo(int color) throws Exception {
		File dir = new File(app().getCacheDir(), "photos");
		dir.mkdirs();
		File file = new File(dir, "photo" + COUNTER.incrementAndGet() + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

}
