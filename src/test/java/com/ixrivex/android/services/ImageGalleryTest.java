/*
 * Tests the full-screen gallery activity. open() launches it with a URL list, an empty author-name
 * list, a zero-based start index and a from value that picks normal or edit mode. Small helpers
 * find the page that shows a loaded photo, a page playing a GifView, and the latest start of a
 * given service. The tests cover the page indicator and swiping, loading a GIF, and saving through
 * the download service. They also cover closing on a GIF tap, returning the kept photos by
 * broadcast in edit mode, copying and saving from the photo menu, and the save button doing
 * nothing offline.
 */
package com.ixrivex.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.service.DownloadPhotoService;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Screens;
import com.ixrivex.android.util.view.gif.GifView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** S1, S2, S4: the full-screen gallery, opened with the extras its callers pass. */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryTest {

	private static final String PHOTO_1 = "http://img.fanapp.example/star/1/gallery_1.jpg";
	private static final String PHOTO_2 = "http://img.fanapp.example/star/1/gallery_2.jpg";
	private static final String PHOTO_MENU = "http://img.fanapp.example/star/2/gallery_menu.jpg";
	/**
	 * The .gif suffix is what makes the gallery show this URL in a GifView instead of a PhotoView.
	 */
	private static final String GIF = "http://img.fanapp.example/star/1/gallery_3.gif";

	@Before
	public void setUp() {
		Harness.server();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * currentIndex is zero-based, so opening at 1 over three URLs shows "2/3".
	 */
	private static ActivityController<ImageGallery> open(int from, int currentIndex, String... urls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGallery.class);
		intent.putStringArrayListExtra("galleryurlList", new ArrayList<String>(Arrays.asList(urls)));
		intent.putStringArrayListExtra("authorNameList", new ArrayList<String>());
		intent.putExtra("currentIndex", currentIndex);
		intent.putExtra("from", from);
		// setup() takes the activity through create, start and resume, so the views are ready when
		// open() returns.
		return Robolectric.buildActivity(ImageGallery.class, intent).setup();
	}

	private static String pageText(ImageGallery gallery) {
		return ((TextView) gallery.findViewById(R.id.tvPageIndicator)).getText().toString();
	}

	@Test
	public void swipesThroughPhotosAndSavesOne() {
		ImageGallery gallery = open(ImageGallery.NOT_FROM_EDIT, 1, PHOTO_1, PHOTO_2, GIF).get();
		assertEquals("2/3", pageText(gallery));
		// In normal mode the download button shows and the selection toggle is hidden; edit mode
		// reverses both.
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.ll_download).getVisibility());
		assertEquals(View.INVISIBLE, gallery.findViewById(R.id.imgv_selection).getVisibility());

		// the shown photo is loaded once its page is announced
		Harness.waitFor("photo loaded", () -> shownPhoto(gallery) != null);

		// swipe to the GIF: it is fetched and plays in a GifView
		((ViewPager) gallery.findViewById(R.id.viewPager)).setCurrentItem(2);
		// Changing the pager page updates the indicator at once, with no harness run needed.
		assertEquals("3/3", pageText(gallery));
		Harness.waitFor("gif playing", () -> gifPage(gallery) != null);

		// the save button hands the shown photo to the download service
		((ViewPager) gallery.findViewById(R.id.viewPager)).setCurrentItem(0);
		// After moving back to page 0, the save button passes that page's URL, PHOTO_1, to the
		// service.
		gallery.findViewById(R.id.ll_download).performClick();
		Intent started = startedService(DownloadPhotoService.class);
		assertEquals(PHOTO_1, started.getStringExtra("photoUrl"));

		// tapping the GIF closes the gallery
		((ViewPager) gallery.findViewById(R.id.viewPager)).setCurrentItem(2);
		Harness.waitFor("gif playing", () -> gifPage(gallery) != null);
		((View) gifPage(gallery).getParent()).performClick();
		Harness.run(100);
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void editModeReturnsTheKeptPhotos() {
		// The recorder must exist before the gallery opens so that the result broadcast sent on
		// back is captured.
		List<Intent> sent = ServiceTestSupport.record("main_plan_star_edit_news_publish_photo_change");
		ImageGallery gallery = open(ImageGallery.FROM_EDIT, 0, PHOTO_1, PHOTO_2).get();
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.imgv_selection).getVisibility());
		assertEquals(View.INVISIBLE, gallery.findViewById(R.id.ll_download).getVisibility());

		// drop the first photo; on the second, unselect and select it again
		gallery.findViewById(R.id.imgv_selection).performClick();
		((ViewPager) gallery.findViewById(R.id.viewPager)).setCurrentItem(1);
		gallery.findViewById(R.id.imgv_selection).performClick();
		gallery.findViewById(R.id.imgv_selection).performClick();

		// The back key is what sends the kept list and finishes the activity in edit mode.
		gallery.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Harness.run(100);
		assertTrue(gallery.isFinishing());
		Intent back = ServiceTestSupport.last(sent, "main_plan_star_edit_news_publish_photo_change");
		assertNotNull(back);
		assertEquals(Arrays.asList(PHOTO_2), back.getStringArrayListExtra("galleryurlList"));
	}

	@Test
	public void editModeDropsEveryCopyOfAnUnselectedPhoto() {
		List<Intent> sent = ServiceTestSupport.record("main_plan_star_edit_news_publish_photo_change");
		ImageGallery gallery = open(ImageGallery.FROM_EDIT, 0, PHOTO_1, PHOTO_1).get();

		// Unselecting the copy on page 0 is enough to drop both copies, so the list sent back is
		// empty.
		gallery.findViewById(R.id.imgv_selection).performClick();

		gallery.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Harness.run(100);
		Intent back = ServiceTestSupport.last(sent, "main_plan_star_edit_news_publish_photo_change");
		assertNotNull(back);
		assertEquals(new ArrayList<String>(), back.getStringArrayListExtra("galleryurlList"));
	}

	@Test
	public void photoMenuCopiesAndSaves() {
		ImageGallery gallery = open(ImageGallery.NOT_FROM_EDIT, 0, PHOTO_MENU).get();
		Harness.waitFor("photo loaded", () -> shownPhoto(gallery) != null);

		// a tap on the photo opens the menu (once the photo is in the loader's file cache)
		Harness.waitFor("photo menu", () -> {
			shownPhoto(gallery).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing();
		});
		Dialog menu = ShadowDialog.getLatestDialog();
		// The transparent overlay is shown while the menu is open and hidden again when it closes.
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.ll_transparent).getVisibility());

		((LinearLayout) menu.findViewById(R.id.ll_copy_photo_link)).performClick();
		ClipboardManager clipboard = (ClipboardManager) gallery.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(PHOTO_MENU, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪贴板", Screens.toastText());
		// Copying the link also dismisses the menu, so a second tap must open a fresh dialog.
		assertFalse(menu.isShowing());
		assertEquals(View.INVISIBLE, gallery.findViewById(R.id.ll_transparent).getVisibility());

		shownPhoto(gallery).performClick();
		Harness.run(100);
		// The latest dialog is read again because the earlier one was dismissed.
		menu = ShadowDialog.getLatestDialog();
		((LinearLayout) menu.findViewById(R.id.ll_save_photo)).performClick();
		Intent started = startedService(DownloadPhotoService.class);
		assertEquals(PHOTO_MENU, started.getStringExtra("photoUrl"));
	}

	@Test
	public void offlineTheSaveButtonDoesNothing() {
		ImageGallery gallery = open(ImageGallery.NOT_FROM_EDIT, 0, PHOTO_1).get();
		// With no active network the gallery counts as offline.
		shadowOf((ConnectivityManager) gallery.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Each getNextStartedService call removes one queued start, so this empty loop clears the
		// queue before the click is tested.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
			// drop the starts made so far
		}
		gallery.findViewById(R.id.ll_download).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	/** A page's PhotoView once it shows its picture (only the selected page loads), or null. */
	private static View shownPhoto(ImageGallery gallery) {
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewPager);
		// Only the pages the pager has currently attached are children here, not one page per URL.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View photo = pager.getChildAt(i).findViewById(R.id.photoview);
			// A photo counts only when it is visible and already has a drawable, which is what
			// makes the loader wait work.
			if (photo != null && photo.getVisibility() == View.VISIBLE
					&& ((android.widget.ImageView) photo).getDrawable() != null) {
				return photo;
			}
		}
		return null;
	}

	/** The latest start of the given service the app asked for. */
	static Intent startedService(Class<?> service) {
		Intent found = null;
		Intent next;
		// The whole queue is drained and the last matching start is kept, so a later call sees
		// only starts made after this one.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// Starts without a component are skipped because they cannot be matched by class name.
			if (next.getComponent() != null && service.getName().equals(next.getComponent().getClassName())) {
				found = next;
			}
		}
		// The test fails with the service's name if no matching start was found.
		assertNotNull(service.getSimpleName() + " started", found);
		return found;
	}

	/**
	 * Scans the attached pages for a root_view LinearLayout whose first child is a GifView, and
	 * returns the first one found or null.
	 */
	private static GifView gifPage(ImageGallery gallery) {
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View root = pager.getChildAt(i).findViewById(R.id.root_view);
			if (root instanceof LinearLayout && ((LinearLayout) root).getChildCount() > 0
					&& ((LinearLayout) root).getChildAt(0) instanceof GifView) {
				return (GifView) ((LinearLayout) root).getChildAt(0);
			}
		}
		return null;
	}
}
