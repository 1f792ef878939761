/*
 * Walks the app's start-up screens in one Robolectric test, using the mutable intent next as the
 * only state passed between rounds. Each round resolves next to a class, builds and sets up that
 * activity, and then pumps the harness until the app starts another activity or the quiet time
 * runs out. It then prints and saves the screen and moves on to whatever intent was caught.
 */
package com.ixrivex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way a phone does, with Robolectric as the Android host: the backend
 * stand-in runs in-process and the device proxy points at it, Robolectric creates the
 * application from the manifest, the launcher activity is launched, the main looper runs, and
 * each activity the app asks for is started in turn. Each screen reached is printed and saved
 * as a PNG under target/screens/. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * Upper bound on rounds, so an app that keeps starting activities still ends the test.
	 */
	private static final int MAX_SCREENS = 8;
	/**
	 * Longest wait for a screen to start the next one; the clock starts once, at setup, not at
	 * each pump.
	 */
	private static final long QUIET_MILLIS = 6000;

	@Test
	public void start() throws Exception {
		Harness.server();
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication host = shadowOf(app);
		File dir = new File("target/screens");
		dir.mkdirs();

		Intent next = new Intent(app, MainWelActivity.class);
		next.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// The walk stops after eight screens, when a screen starts nothing within the quiet time,
		// or when an intent has no loadable class.
		for (int screen = 1; screen <= MAX_SCREENS && next != null; screen++) {
			Class<? extends Activity> type = activityClass(next);
			if (type == null) {
				System.out.println("[start] cannot start yet (no such activity): " + next);
				break;
			}
			// setup() takes the activity through create, start and resume in one call.
			Activity activity = Robolectric.buildActivity(type, next).setup().get();
			next = null;
			long quietSince = System.currentTimeMillis();
			while (next == null && System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
				Harness.run(100);
				Thread.sleep(20);
				// Returns and removes the oldest intent the app has started since the last call,
				// or null when there is none.
				next = host.getNextStartedActivity();
			}
			show(screen, activity, dir);
		}
		System.out.println("[start] done");
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		// An intent with no component, such as an implicit one, gives null and ends the walk.
		if (intent.getComponent() == null) {
			return null;
		}
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static void show(int screen, Activity activity, File dir) throws Exception {
		View decor = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(decor, texts);
		String name = activity.getClass().getSimpleName();
		System.out.println("[start] screen " + screen + ": " + name + (activity.isFinishing() ? " (finished)" : "")
				+ " texts=" + texts);
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// The decor is measured and laid out to the full display size only when its size differs,
		// for example when it was never laid out and is 0x0.
		if (decor.getWidth() != width || decor.getHeight() != height) {
			decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, width, height);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The two-digit prefix keeps files in screen order, for example 01-MainWelActivity.png.
		File file = new File(dir, String.format("%02d-%s.png", screen, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[start] wrote " + file.getPath());
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// Any view that is not VISIBLE is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				// " | " goes between texts, with none before the first.
				texts.append(texts.length() == 0 ? "" : " | ").append(text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
