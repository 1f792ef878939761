/*
 * Loads one tagged ImageView through the application's ImageManager against the server, then
 * checks three things: the view shows the very bitmap the memory cache holds, that bitmap is 64
 * pixels wide, and a copy exists on disk.
 */
package com.ixrivex.android.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image loader, as the app's lists call it: a tagged view gets the fetched picture. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Test
	public void taggedViewGetsTheFetchedBitmapAndTheCacheKeepsIt() {
		Harness.server();
		Context context = RuntimeEnvironment.getApplication();
		ImageManager imageManager = IdolApplication.getImageLoader();
		String url = "http://img.fanapp.example/test/loader.png";
		ImageView view = new ImageView(context);
		// The factory's default drawable and its error drawable are the same loading picture.
		ImageTagFactory factory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
		factory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
		// The tag built for the URL is what load() reads to know what to fetch.
		view.setTag(factory.build(url, context));
		imageManager.getLoader().load(view, false);

		// Compares the Bitmap by reference, so the view must show the cached instance and not a
		// second decode.
		Harness.waitFor("the picture", () -> imageManager.contains(url) && view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap() == imageManager.get(url));
		assertEquals(64, imageManager.get(url).getWidth());
		// The file manager also keeps the fetched picture on disk.
		assertTrue(imageManager.getFileManager().getFile(url).exists());
	}
}
