/*
 * Exercises the publish screen for photo-wall posts: choosing or shooting a photo, the text checks
 * made when publish is clicked, and the handoff to PublishPhotoService. Robolectric only records
 * started services, so the tests build and start the service by hand. They then read its result
 * from the harness store and from the wall's list. A published post first appears at the top of
 * the wall as a row of view type 1. It turns into a row of view type 2 once the server has stored
 * it. Before each test the shadow external storage is reported as mounted.
 */
package com.ixrivex.android.guangying;

import static com.ixrivex.android.guangying.GuangyingTests.STAR;
import static com.ixrivex.android.guangying.GuangyingTests.list;
import static com.ixrivex.android.guangying.GuangyingTests.waitForRow;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.adapter;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.setOnline;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.toastText;
import static com.ixrivex.android.testsupport.Screens.waitForService;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixrivex.android.apis.bean.StarLightWallItem;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFragmentInteractiveGuangyingActivity;
import com.ixrivex.android.lite.activity.main.MainInteractiveGuangyingPublish;
import com.ixrivex.android.lite.activity.main.service.PublishPhotoService;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** G3 publishing a photo-wall post: the screen's checks, the placeholder row, the upload. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	/**
	 * Long enough to pass the minimum for a post without a photo; seven copies of it exceed the
	 * maximum.
	 */
	private static final String LONG_TEXT = "今天在演唱会现场拍到的林夏，灯光太美了，忍不住发上来和大家分享一下！";

	@Before
	public void mountTheSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Opens the publish screen with STAR as its star id and returns the activity, so tests can
	 * reach both its views and its shadow.
	 */
	private static MainInteractiveGuangyingPublish openPublish() {
		Intent extras = new Intent();
		extras.putExtra("starid", STAR);
		return open(MainInteractiveGuangyingPublish.class, extras);
	}

	/**
	 * Returns the first stored wall post whose text equals text, or null while none is stored. The
	 * waitFor polls depend on that null.
	 */
	private static JsonObject postWithText(String text) {
		for (JsonObject post : store().where("starlight_wall", "text", text)) {
			return post;
		}
		return null;
	}

	@Test
	public void aPublishedPhotoShowsAsAPlaceholderRowThenAsTheUploadedPost() throws Exception {
		Harness.login("fantest", "test123");
		Intent wallExtras = new Intent();
		wallExtras.putExtra("starid", STAR);
		wallExtras.putExtra("from", 10071);
		View wall = open(MainFragmentInteractiveGuangyingActivity.class, wallExtras).getWindow().getDecorView();
		ListView latest = list(wall);
		waitForRow(latest, "机场偶遇林夏，好温柔");
		// The wall's publish button only has to start the publish screen for the same star. The
		// screen actually driven below is opened separately with openPublish.
		wall.findViewById(R.id.ll_publish).performClick();
		assertEquals(STAR, waitForStart(MainInteractiveGuangyingPublish.class).getIntExtra("starid", 0));

		MainInteractiveGuangyingPublish publish = openPublish();
		View root = publish.getWindow().getDecorView();
		root.findViewById(R.id.ll_select_photo).performClick();
		// Choosing a photo sends an ACTION_GET_CONTENT request. Its result is answered with the
		// URI of a 64x48 GIF written into the app's files directory.
		Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File photo = new File(publish.getFilesDir(), "concert.gif");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "gif", photo);
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Once a photo is chosen, the pending-upload frame becomes visible.
		assertEquals(View.VISIBLE, root.findViewById(R.id.fl_tobe_uploaded).getVisibility());
		((EditText) root.findViewById(R.id.edt_text)).setText("林夏");
		root.findViewById(R.id.ll_publish).performClick();
		// A valid publish finishes the screen and starts the service with the text and the photo's
		// path.
		assertTrue(publish.isFinishing());
		// the device creates and starts the service well before the wall's 3 s animation ends
		// (the host runs that animation at once); the server is held until the placeholder is seen
		Intent upload = shadowOf(publish.getApplication()).getNextStartedService();
		assertEquals("林夏", upload.getStringExtra("text"));
		assertEquals(photo.getPath(), upload.getStringExtra("photoPath"));
		// While the test holds the store's lock, the server cannot store the upload. Inside the
		// lock, row 0 is the placeholder of view type 1, and clicking it only toasts that the
		// photo is still uploading.
		synchronized (store()) {
			PublishPhotoService service = Robolectric.buildService(PublishPhotoService.class, upload).get();
			service.onCreate();
			service.onStartCommand(upload, 0, 1);
			View placeholder = waitForRow(latest, "林夏");
			assertEquals(1, adapter(latest).getItemViewType(0));
			placeholder.findViewById(R.id.root_view).performClick();
			assertEquals(wall.getContext().getString(R.string.guangying_photo_uploading), toastText());
		}

		// After the lock is released, the upload completes. The stored post carries the expected
		// user id, and its middle image keeps the source height of 48.
		Harness.waitFor("the post stored", () -> postWithText("林夏") != null);
		JsonObject post = postWithText("林夏");
		assertEquals("5a1b00000000000000000001", post.get("userid").getAsString());
		JsonObject image = post.getAsJsonArray("images").get(0).getAsJsonObject();
		assertEquals(48, image.getAsJsonObject("size").getAsJsonObject("middle_pic").get("height").getAsInt());
		// The placeholder is replaced at position 0 by a real row of view type 2, holding the
		// stored post's _id.
		Harness.waitFor("the real row", () -> adapter(latest).getItemViewType(0) == 2);
		assertEquals(post.get("_id").getAsString(), ((StarLightWallItem) adapter(latest).getItem(0)).get_id());
	}

	@Test
	public void theTextMustBeThereAndFitAndWithoutAPhotoBeLongEnough() {
		Harness.login("fantest", "test123");
		MainInteractiveGuangyingPublish publish = openPublish();
		View root = publish.getWindow().getDecorView();
		EditText text = (EditText) root.findViewById(R.id.edt_text);
		// Publishing with no text is rejected with the empty-text toast.
		root.findViewById(R.id.ll_publish).performClick();
		assertEquals(publish.getString(R.string.interactive_lightwall_publish_text_empty), toastText());

		// The field turns the newline into a space. This short text without a photo fails the
		// minimum-length check, and the screen stays open.
		text.setText("林夏加油\n冲鸭");
		assertEquals("林夏加油 冲鸭", text.getText().toString());
		root.findViewById(R.id.ll_publish).performClick();
		assertEquals(publish.getString(R.string.interactive_publish_without_photo_text_limit_min_tip), text(root, R.id.tv_num_count_tip));
		assertFalse(publish.isFinishing());

		StringBuilder tooLong = new StringBuilder();
		for (int i = 0; i < 7; i++) {
			tooLong.append(LONG_TEXT);
		}
		// Seven copies of LONG_TEXT fail the maximum-length check, shown in the count tip, and the
		// screen stays open.
		text.setText(tooLong);
		root.findViewById(R.id.ll_publish).performClick();
		assertEquals(publish.getString(R.string.interactive_publish_text_limit_max_tip), text(root, R.id.tv_num_count_tip));
		assertFalse(publish.isFinishing());

		// With valid text but no network, the click toasts a network error after the looper runs
		// for 100 ms.
		setOnline(false);
		text.setText(LONG_TEXT);
		root.findViewById(R.id.ll_publish).performClick();
		Harness.run(100);
		assertEquals(publish.getString(R.string.interactive_lightwall_publish_network_error), toastText());
		setOnline(true);
		// Back online, the same text publishes. Without a photo, the service intent has no
		// photoPath, and the stored post has an empty images array.
		root.findViewById(R.id.ll_publish).performClick();
		assertTrue(publish.isFinishing());
		Intent upload = waitForService(PublishPhotoService.class);
		assertNull(upload.getStringExtra("photoPath"));
		Robolectric.buildService(PublishPhotoService.class, upload).create().startCommand(0, 1);
		Harness.waitFor("the post stored", () -> postWithText(LONG_TEXT) != null);
		assertEquals(0, postWithText(LONG_TEXT).getAsJsonArray("images").size());
	}

	@Test
	public void aPhotoTakenWhileTheScreenWasMadeAnewIsStillAttached() throws Exception {
		// The harness server is started directly because the screen is built here with Robolectric
		// rather than through open.
		Harness.server();
		Intent intent = new Intent(Harness.app(), MainInteractiveGuangyingPublish.class).putExtra("starid", STAR);
		ActivityController<MainInteractiveGuangyingPublish> screen = Robolectric.buildActivity(MainInteractiveGuangyingPublish.class, intent).setup();
		screen.get().findViewById(R.id.ll_take_photo).performClick();
		Intent capture = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
		// The camera request carries its output file URI in EXTRA_OUTPUT. A 64x48 JPEG is written
		// to that path as the shot.
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// the system drops the screen while the camera is in front and makes it anew for the result
		screen.recreate();
		// The result arrives with an empty intent, so the rebuilt screen must still know the
		// output path from before recreation to show the pending-upload frame.
		shadowOf(screen.get()).receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertEquals(View.VISIBLE, screen.get().findViewById(R.id.fl_tobe_uploaded).getVisibility());
	}
}
