/*
 * Robolectric tests for the topic editor, run against the fake server and its shared store.
 * Helpers build the flow: openCircle opens a circle screen with "from" 18001, openEditorFrom taps
 * its add button and opens the editor that starts, and pick answers the editor's gallery request
 * with a generated JPEG. After publish is tapped, the tests start PublishHuatiPhotoService by hand
 * from the intent the editor queued, wait for its worker threads, and then check the stored topic
 * and the circle list. Some tests swap the server router's /api.php handler to inject one failing
 * upload.
 */
package com.ixrivex.android.quanzi;

import static com.ixrivex.android.quanzi.QuanziTests.FANTEST;
import static com.ixrivex.android.quanzi.QuanziTests.IDOLFAN;
import static com.ixrivex.android.quanzi.QuanziTests.circle;
import static com.ixrivex.android.quanzi.QuanziTests.quanziNew;
import static com.ixrivex.android.quanzi.QuanziTests.topic;
import static com.ixrivex.android.quanzi.QuanziTests.topicTitles;
import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.adapter;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.shownList;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.toastText;
import static com.ixrivex.android.testsupport.Screens.waitForDialog;
import static com.ixrivex.android.testsupport.Screens.waitForService;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFragmentMainQuanziTopicPublish;
import com.ixrivex.android.lite.activity.main.MainQuanziHuati;
import com.ixrivex.android.lite.activity.main.dialog.GiveupEditeTopicDialog;
import com.ixrivex.android.lite.activity.main.register.MainQuanziHuatiNewActivity;
import com.ixrivex.android.lite.activity.main.service.PublishHuatiPhotoService;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.util.view.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import fanserver.ApiError;
import fanserver.Router;
import fanserver.Store;

/** Q4, Q5, Q12 (publish): the topic editor, opened from a circle's add button or the guide circle's tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuanziPublishTest {

	@Before
	public void setUp() {
		// Every test talks to the fake server harness, so it is set up before each test.
		Harness.server();
		// Storage is reported as mounted, for any editor or service code that checks the state
		// before using files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Each call makes its own directory named from nanoTime, so two photos with the same name
	 * never overwrite each other. The content is always a 300×400 solid-colour JPEG at quality 90,
	 * whatever extension the name has, so "moving.gif" is JPEG bytes under a .gif name.
	 */
	private static File photo(String name, int color) throws Exception {
		File dir = new File(app().getCacheDir(), "photos" + System.nanoTime());
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Picks a file in the gallery the editor opens. */
	private static void pick(MainFragmentMainQuanziTopicPublish editor, File file) {
		editor.findViewById(R.id.ll_publish_photo_add).performClick();
		// Robolectric does not open a gallery; the editor's request is taken from the shadow's
		// queue of started activities.
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The picked file is handed back as a RESULT_OK with the file's Uri as data.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// This lets the editor handle the result and refresh its photo strip before anything is
		// counted.
		Harness.run(100);
	}

	private static int photos(MainFragmentMainQuanziTopicPublish editor) {
		// The photo count is the item count of the strip's adapter.
		return ((HorizontalListView) editor.findViewById(R.id.horizontalListView)).getAdapter().getCount();
	}

	private static MainQuanziHuati openCircle(JsonObject circle) {
		Intent extras = new Intent();
		extras.putExtra("quanziNew", quanziNew(circle));
		// The circle screen is opened with 18001 as its "from" extra.
		extras.putExtra("from", 18001);
		return open(MainQuanziHuati.class, extras);
	}

	private static MainFragmentMainQuanziTopicPublish openEditorFrom(MainQuanziHuati circleScreen) {
		circleScreen.findViewById(R.id.ll_actionbar_add).performClick();
		// The editor is built from the exact intent the add button started, so its extras are the
		// ones the circle screen sends.
		return open(MainFragmentMainQuanziTopicPublish.class, waitForStart(MainFragmentMainQuanziTopicPublish.class));
	}

	/** Logs in, opens a new circle and publishes a topic with two photos from its editor. */
	private static void publishTwoPhotosInANewCircle(String circleName, String title) throws Exception {
		Harness.login("fantest", "test123");
		JsonObject circle = circle(circleName + System.nanoTime() % 10000);
		topic(circle, "别人的旧帖", IDOLFAN, 60, 0, 0);
		MainQuanziHuati circleScreen = openCircle(circle);
		shownList(circleScreen.getWindow().getDecorView());
		MainFragmentMainQuanziTopicPublish editor = openEditorFrom(circleScreen);
		pick(editor, photo("a.jpg", Color.BLUE));
		pick(editor, photo("b.jpg", Color.GREEN));
		((EditText) editor.findViewById(R.id.edt_publish_title)).setText(title);
		editor.findViewById(R.id.ll_publish).performClick();
		// After this the editor has queued the service intent, but no upload has run, because
		// Robolectric does not start services by itself.
		Harness.run(100);
	}

	private static List<Intent> record(String action) {
		// The receiver adds each matching broadcast to this list and stays registered for the rest
		// of the test.
		List<Intent> got = new CopyOnWriteArrayList<Intent>();
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		}, new IntentFilter(action));
		return got;
	}

	@Test
	public void aTopicWithPhotosShowsInTheCircleAtOnceAndGetsItsRealIdWhenUploaded() throws Exception {
		Harness.login("fantest", "test123");
		JsonObject circle = circle("发帖圈" + System.nanoTime() % 10000);
		topic(circle, "别人的旧帖", IDOLFAN, 60, 0, 0);
		MainQuanziHuati circleScreen = openCircle(circle);
		ListView list = shownList(circleScreen.getWindow().getDecorView());
		MainFragmentMainQuanziTopicPublish editor = openEditorFrom(circleScreen);
		assertEquals(Store.str(circle, "title"), text(editor.getWindow().getDecorView(), R.id.tv_quanzi_name));

		pick(editor, photo("a.jpg", Color.BLUE));
		pick(editor, photo("b.jpg", Color.GREEN));
		assertEquals(2, photos(editor));
		((EditText) editor.findViewById(R.id.edt_publish_title)).setText("我的新话题");
		((EditText) editor.findViewById(R.id.edt_publish_content)).setText("带两张图");
		editor.findViewById(R.id.ll_publish).performClick();
		// The editor finishes as soon as publish is tapped, before any upload.
		assertTrue(editor.isFinishing());
		Harness.run(100);
		// The new topic must already head the circle list while its photos are still unsent.
		assertEquals("我的新话题", topicTitles(list).get(0));

		Intent service = waitForService(PublishHuatiPhotoService.class);
		// The service is created and started here with startId 1, using the intent the editor
		// queued.
		Robolectric.buildService(PublishHuatiPhotoService.class, service).create().startCommand(0, 1);
		// both photos are uploaded before the main looper handles the first "photo done"
		Harness.runAfterThreadsOf(PublishHuatiPhotoService.class);
		// Exactly one stored topic must carry the title, so the upload made a single topic.
		assertEquals(1, store().where("quanzi_messages", "title", "我的新话题").size());
		JsonObject stored = store().where("quanzi_messages", "title", "我的新话题").get(0);
		assertEquals(FANTEST, Store.str(stored, "userid"));
		assertEquals(Store.str(circle, "_id"), Store.str(stored, "qzid"));
		assertEquals("带两张图", Store.str(stored, "text"));
		assertEquals(2, stored.getAsJsonArray("images").size());

		// The local row must take the stored _id and both image entries once the service reports
		// back.
		Harness.waitFor("placeholder made real", () -> {
			for (int i = 0; i < adapter(list).getCount(); i++) {
				QuanziHuatiMessage m = (QuanziHuatiMessage) adapter(list).getItem(i);
				if ("我的新话题".equals(m.getTitle())) {
					return Store.str(stored, "_id").equals(m.get_id()) && m.getImages() != null && m.getImages().length == 2;
				}
			}
			return false;
		});
	}

	@Test
	public void theTitleLengthGifsAndDuplicatePhotosAreRefused() throws Exception {
		JsonObject circle = circle("规则圈" + System.nanoTime() % 10000);
		topic(circle, "旧帖", IDOLFAN, 60, 0, 0);
		MainQuanziHuati circleScreen = openCircle(circle);
		shownList(circleScreen.getWindow().getDecorView());
		MainFragmentMainQuanziTopicPublish editor = openEditorFrom(circleScreen);

		pick(editor, photo("moving.gif", Color.GREEN));
		assertEquals(app().getString(R.string.publish_topic_photo_unsupport), toastText());
		// The refused file must not be added to the strip.
		assertEquals(0, photos(editor));
		File same = photo("same.jpg", Color.RED);
		pick(editor, same);
		// The same file is picked twice; the second pick must be refused with the "existing" toast
		// and leave one photo.
		pick(editor, same);
		assertEquals(app().getString(R.string.publish_topic_photo_existing), toastText());
		assertEquals(1, photos(editor));

		((EditText) editor.findViewById(R.id.edt_publish_title)).setText("短");
		editor.findViewById(R.id.ll_publish).performClick();
		assertEquals(app().getString(R.string.publish_topic_title_text_min), toastText());
		((EditText) editor.findViewById(R.id.edt_publish_title)).setText("这是一个超过二十五个字的标题这是一个超过二十五个字的标题");
		editor.findViewById(R.id.ll_publish).performClick();
		assertEquals(app().getString(R.string.publish_topic_title_text_min), toastText());
		assertFalse(editor.isFinishing());
		// A refused publish must neither close the editor nor start the upload service.
		assertNull(Harness.host().getNextStartedService());
	}

	@Test
	public void backAsksFirstAndOnlyTheConfirmClosesTheEditor() {
		JsonObject circle = circle("草稿圈" + System.nanoTime() % 10000);
		topic(circle, "旧帖", IDOLFAN, 60, 0, 0);
		MainQuanziHuati circleScreen = openCircle(circle);
		shownList(circleScreen.getWindow().getDecorView());
		MainFragmentMainQuanziTopicPublish editor = openEditorFrom(circleScreen);
		((EditText) editor.findViewById(R.id.edt_publish_title)).setText("写了一半");

		// The back key is sent straight to onKeyDown; with a title entered it must show the
		// confirm dialog and not finish.
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GiveupEditeTopicDialog dialog = waitForDialog(GiveupEditeTopicDialog.class);
		// Cancel hides the dialog and leaves the editor open, so a second back press must show a
		// dialog again.
		dialog.findViewById(R.id.ll_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(editor.isFinishing());

		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitForDialog(GiveupEditeTopicDialog.class).findViewById(R.id.ll_confirm).performClick();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void publishingInTheGuideCircleOnlySaysDoneAndReturnsToTheHotTab() {
		JsonObject guide = store().byId("quanzi", "55044310cd4e700b2b8b45dc");
		// The count is taken first so the end of the test can show that the guide publish stored
		// no topic.
		int topicsBefore = store().where("quanzi_messages", "qzid", "55044310cd4e700b2b8b45dc").size();
		Intent extras = new Intent();
		extras.putExtra("quanziNew", quanziNew(guide));
		MainQuanziHuatiNewActivity guideScreen = open(MainQuanziHuatiNewActivity.class, extras);
		shownList(guideScreen.getWindow().getDecorView());
		guideScreen.findViewById(R.id.ll_tab_publish).performClick();
		Intent editorIntent = waitForStart(MainFragmentMainQuanziTopicPublish.class);
		assertEquals(MainFragmentMainQuanziTopicPublish.FROM_QUANZI_HUATI_GUIDE, editorIntent.getIntExtra("from", 0));
		MainFragmentMainQuanziTopicPublish editor = open(MainFragmentMainQuanziTopicPublish.class, editorIntent);
		// The receiver is registered before publish, so the broadcast sent on publish is captured.
		List<Intent> change = record("quanzi_huati_new_change_fragment");

		((EditText) editor.findViewById(R.id.edt_publish_title)).setText("学韩语的心得");
		editor.findViewById(R.id.ll_publish).performClick();
		Harness.run(100);
		assertEquals(app().getString(R.string.quanzi_huati_publish_done), toastText());
		assertTrue(editor.isFinishing());
		assertEquals(1, change.size());
		// The editor must send exactly one fragment-change broadcast with "fragment" 1001, and no
		// upload service may start.
		assertEquals(1001, change.get(0).getIntExtra("fragment", 0));
		assertNull(Harness.host().getNextStartedService());
		assertEquals(topicsBefore, store().where("quanzi_messages", "qzid", "55044310cd4e700b2b8b45dc").size());
	}

	@Test
	public void aSecondTopicPublishedWhileTheFirstUploadsKeepsBothTopicsApart() throws Exception {
		publishTwoPhotosInANewCircle("连发圈", "先发的两图");

		Intent first = waitForService(PublishHuatiPhotoService.class);
		// The second intent copies the first one's extras and replaces only the title and the
		// photo list, which now holds one red photo.
		Intent second = new Intent(first).putExtra("title", "后发的一图")
				.putStringArrayListExtra("publishPhotoItemArrayList", new ArrayList<String>(Arrays.asList(photo("c.jpg", Color.RED).getPath())));
		ServiceController<PublishHuatiPhotoService> service = Robolectric.buildService(PublishHuatiPhotoService.class, first).create().startCommand(0, 1);
		// the first topic's photos are compressed and its upload is next when the second comes
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(PublishHuatiPhotoService.class.getName() + "$")) {
				thread.join(10000);
			}
		}
		// The same service instance gets the second intent with startId 2 while the first topic's
		// upload is still pending.
		service.withIntent(second).startCommand(0, 2);
		Harness.runAfterThreadsOf(PublishHuatiPhotoService.class);

		// Each title must be stored once with its own photo count, two and one, so the photos of
		// the two topics did not mix.
		assertEquals(1, store().where("quanzi_messages", "title", "先发的两图").size());
		assertEquals(2, store().where("quanzi_messages", "title", "先发的两图").get(0).getAsJsonArray("images").size());
		assertEquals(1, store().where("quanzi_messages", "title", "后发的一图").size());
		assertEquals(1, store().where("quanzi_messages", "title", "后发的一图").get(0).getAsJsonArray("images").size());
	}

	@Test
	public void aTopicWhoseSecondPhotoFailsOnceIsPublishedWithBothPhotos() throws Exception {
		publishTwoPhotosInANewCircle("重传圈", "第二张重传");

		Router router = Harness.server().router();
		AtomicInteger uploads = new AtomicInteger();
		// Every /api.php request now goes through this handler. The second image_upload call
		// throws an ApiError, and every other call is passed to the router's normal action
		// handler.
		router.path("*", "/api\\.php", req -> {
			if ("image_upload".equals(req.p("action")) && uploads.incrementAndGet() == 2) {
				throw new ApiError(10099, "服务器请求超时", "one failed request of the test");
			}
			return router.actionHandler(req.p("action")).handle(req);
		});
		Intent service = waitForService(PublishHuatiPhotoService.class);
		Robolectric.buildService(PublishHuatiPhotoService.class, service).create().startCommand(0, 1);
		Harness.runAfterThreadsOf(PublishHuatiPhotoService.class);

		// Four image_upload calls are expected in all, the refused one included.
		assertEquals(4, uploads.get());
		assertEquals(1, store().where("quanzi_messages", "title", "第二张重传").size());
		JsonObject stored = store().where("quanzi_messages", "title", "第二张重传").get(0);
		assertEquals(2, stored.getAsJsonArray("images").size());
		byte[][] data = new byte[2][];
		for (int i = 0; i < 2; i++) {
			String url = stored.getAsJsonArray("images").get(i).getAsJsonObject().getAsJsonObject("img_url").get("middle_pic").getAsString();
			// The upload id is the last URL segment without ".jpg"; ".../abc.jpg" gives "abc", and
			// its stored bytes are then fetched.
			data[i] = store().upload(url.substring(url.lastIndexOf('/') + 1, url.length() - ".jpg".length()));
		}
		// The blue and green photos must differ, so the retry sent the second photo and not the
		// first one again.
		assertFalse(Arrays.equals(data[0], data[1]));
	}
}
