/*
 * Drives the star news writer under Robolectric against the harness server and checks both what
 * the screens show and what reaches the server's store. The helpers open the writer for a star id,
 * answer its gallery pick through the shadow's activity-result path, check a category in the
 * classification dialog and fill the title, source and body fields. Tests then read the photo
 * adapter, toasts, dialogs and the store's edit_news and edit_news_photos rows. Every test calls
 * login() before opening a screen, and the publishing tests each use their own star id, so counts
 * from newsOf only see that test's items.
 */
package com.ixrivex.android.editcenter;

import static com.ixrivex.android.editcenter.EditCenterTests.FANTEST;
import static com.ixrivex.android.editcenter.EditCenterTests.login;
import static com.ixrivex.android.editcenter.EditCenterTests.shownList;
import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.rowTexts;
import static com.ixrivex.android.testsupport.Screens.setOnline;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.toastText;
import static com.ixrivex.android.testsupport.Screens.waitForDialog;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixrivex.android.apis.bean.StarPlanEditNewsType;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.StarEditNewsTypeListParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditFragmentActivity;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditFragmentPublish;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditNewsListMain;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditNewsPublish;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditNewsPublishClassificationDialog;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditNewsPublishFailDialog;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditNewsPublishFinishDialog;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import fanserver.Store;
import fanserver.actions.CoreActions;

/** E7-E9: writing a star news item (MainPlanStarEditNewsPublish, from the news list's publish button). */
@RunWith(RobolectricTestRunner.class)
public class NewsWriterTest {

	/**
	 * A title and body that pass every check of the writer, as the publish test proves by finding
	 * them in the store; TITLE is also what the tests search stored rows and list rows for.
	 */
	private static final String TITLE = "新剧定档：偶像主演的都市爱情剧官宣";
	private static final String TEXT = "今天下午，剧组正式公布了定档消息和一组新海报，主演在采访中表示这部剧拍了整整五个月，非常期待和观众见面。";

	@Before
	public void setUp() {
		// Each test starts from a running harness server, which answers the category list, the
		// photo uploads and the news publish, and whose store the tests seed and read.
		Harness.server();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * The star id goes in the "starid" extra, the same key the home and news list use, so the item
	 * is stored under that star and newsOf(starid) finds it.
	 */
	private static MainPlanStarEditNewsPublish openWriter(int starid) {
		Intent extras = new Intent();
		extras.putExtra("starid", starid);
		return open(MainPlanStarEditNewsPublish.class, extras);
	}

	/** A photo file on the device, as the gallery would return it. */
	private static File photoFile(String name) throws IOException {
		// Writes the PLACEHOLDER_PNG bytes into the app's cache dir, so Uri.fromFile gives the
		// writer a real readable image; reusing a name overwrites the earlier file.
		File file = new File(app().getCacheDir(), name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(CoreActions.PLACEHOLDER_PNG);
		}
		return file;
	}

	/** Taps add-photo and answers the gallery pick with that result. */
	private static void pickPhoto(MainPlanStarEditNewsPublish writer, Intent result) {
		writer.findViewById(R.id.ll_publish_photo_add).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(writer).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		shadowOf(writer).receiveResult(pick.intent, Activity.RESULT_OK, result);
		Harness.run(50);
	}

	private static Adapter photos(MainPlanStarEditNewsPublish writer) {
		// The adapter's items are the chosen photos' file paths in pick order, as the gallery test
		// reads back with getItem.
		return ((android.widget.AdapterView<?>) writer.findViewById(R.id.horizontalListView)).getAdapter();
	}

	/** Opens the category dialog, waits for the server's list, checks that category and confirms. */
	private static MainPlanStarEditNewsPublishClassificationDialog chooseCategory(MainPlanStarEditNewsPublish writer, String name) {
		// Clicks every row whose label matches, then rl_close confirms and closes the dialog; with
		// no match nothing is clicked and the writer keeps its earlier choice.
		writer.findViewById(R.id.ll_publish_classification).performClick();
		MainPlanStarEditNewsPublishClassificationDialog dialog = waitForDialog(MainPlanStarEditNewsPublishClassificationDialog.class);
		ListView list = (ListView) dialog.findViewById(R.id.listview);
		// The dialog first shows the four cached categories, so a count of five means the server's
		// list has replaced them, and the child count means all five rows are laid out for
		// getChildAt.
		Harness.waitFor("server categories", () -> list.getAdapter().getCount() == 5 && list.getChildCount() == 5);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(text(row, R.id.tv_classification))) {
				row.performClick();
			}
		}
		dialog.findViewById(R.id.rl_close).performClick();
		Harness.run(50);
		return dialog;
	}

	private static void fill(MainPlanStarEditNewsPublish writer, String title, String source, String text) {
		((EditText) writer.findViewById(R.id.edt_publish_title)).setText(title);
		((EditText) writer.findViewById(R.id.edt_publish_source)).setText(source);
		((EditText) writer.findViewById(R.id.edt_publish_content)).setText(text);
	}

	private static List<JsonObject> newsOf(int starid) {
		return store().where("edit_news", "starid", starid);
	}

	@Test
	public void theCategoryDialogShowsTheCachedCategoriesThenTheServersAndSetsTheChoice() {
		// Covers both phases: the cached list shown at once, then the server's list, the chosen
		// label and the refreshed cache.
		login();
		MainPlanStarEditNewsPublish writer = openWriter(1);
		writer.findViewById(R.id.ll_publish_classification).performClick();
		// the writer cached the four built-in categories; the dialog shows them at once
		MainPlanStarEditNewsPublishClassificationDialog dialog = (MainPlanStarEditNewsPublishClassificationDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(4, list.getAdapter().getCount());
		// The ll_transparent overlay stays visible while the dialog is up and goes invisible once
		// it closes, as checked again below.
		assertEquals(View.VISIBLE, writer.findViewById(R.id.ll_transparent).getVisibility());
		// Dismissed by hand so chooseCategory can open the dialog again from the same trigger and
		// wait for the server's five rows.
		dialog.dismiss();

		chooseCategory(writer, "图集");
		assertFalse(dialog.isShowing());
		assertEquals("图集", text(writer.getWindow().getDecorView(), R.id.tv_publish_select_classification));
		assertEquals(View.INVISIBLE, writer.findViewById(R.id.ll_transparent).getVisibility());
		List<String> cached = new ArrayList<String>();
		// After the server's answer the cache holds all five categories as name=value pairs in
		// server order; the value is what gets stored as the item's type, e.g. choosing 美文 stores
		// type "4" in the publish test.
		for (StarPlanEditNewsType t : StarEditNewsTypeListParamSharedPreference.getInstance().getstarPlanEditNewsTypeItemArrayList(app())) {
			cached.add(t.getName() + "=" + t.getValue());
		}
		assertEquals(Arrays.asList("新闻=1", "图集=2", "美文=4", "分享=5", "盘点=6"), cached);
	}

	@Test
	public void aCachedCategoryCheckedBeforeTheServersListArrivesLeavesTheListUsable() {
		login();
		MainPlanStarEditNewsPublish writer = openWriter(1);
		// The next category list reply is held until release counts down, so the click below lands
		// while the dialog still shows only the cached rows.
		CountDownLatch release = new CountDownLatch(1);
		Harness.takeNext("star_plan_edit_news_classification_list", release, false);
		writer.findViewById(R.id.ll_publish_classification).performClick();
		MainPlanStarEditNewsPublishClassificationDialog dialog = (MainPlanStarEditNewsPublishClassificationDialog) ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.listview);
		Harness.waitFor("cached categories", () -> list.getChildCount() == 4);
		// Checks the fourth cached row, then lets the server's reply through; the new list is
		// bound onto the same row views, and chooseCategory must still be able to choose 图集.
		list.getChildAt(3).performClick();
		release.countDown();
		// the server's five categories replace the four cached ones under the same rows
		chooseCategory(writer, "图集");
		assertEquals("图集", text(writer.getWindow().getDecorView(), R.id.tv_publish_select_classification));
	}

	@Test
	public void aCategoryCheckedInARowScrolledIntoViewIsChosen() {
		login();
		// Adds six categories, 分类7 to 分类12 with values 27 to 32 (20 + i), giving eleven with the
		// server's five, more than fit on screen.
		for (int i = 7; i <= 12; i++) {
			JsonObject type = new JsonObject();
			type.addProperty("name", "分类" + i);
			type.addProperty("value", String.valueOf(20 + i));
			store().insert("edit_news_types", type);
		}
		MainPlanStarEditNewsPublish writer = openWriter(1);
		writer.findViewById(R.id.ll_publish_classification).performClick();
		MainPlanStarEditNewsPublishClassificationDialog dialog = waitForDialog(MainPlanStarEditNewsPublishClassificationDialog.class);
		ListView list = (ListView) dialog.findViewById(R.id.listview);
		Harness.waitFor("server categories", () -> list.getAdapter().getCount() == 11 && list.getChildCount() > 0);
		// the last rows reuse the rows scrolled out of view
		list.setSelection(10);
		// The wait is on the last child's label because after setSelection(10) the visible rows
		// are recycled views rebound to later positions; 分类12 at the end means the scroll has
		// happened.
		Harness.waitFor("last category shown", () -> "分类12".equals(text(list.getChildAt(list.getChildCount() - 1), R.id.tv_classification)));
		list.getChildAt(list.getChildCount() - 1).performClick();
		dialog.findViewById(R.id.rl_close).performClick();
		Harness.run(50);
		assertEquals("分类12", text(writer.getWindow().getDecorView(), R.id.tv_publish_select_classification));
	}

	@Test
	public void photosAreAddedFromTheGalleryAndDroppedInTheGalleryEditMode() throws IOException {
		login();
		MainPlanStarEditNewsPublish writer = openWriter(1);
		assertEquals(View.VISIBLE, writer.findViewById(R.id.ll_publish_photo_tip).getVisibility());
		File first = photoFile("pick_1");
		pickPhoto(writer, new Intent().setData(Uri.fromFile(first)));
		// a gallery that hands back the picture itself: it is saved as a file first
		pickPhoto(writer, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		assertEquals(2, photos(writer).getCount());
		assertEquals(first.getAbsolutePath(), photos(writer).getItem(0));
		String saved = (String) photos(writer).getItem(1);
		assertTrue(saved, saved.startsWith(IdolGlobalConfig.USER_EDIT_FILE_PATH) && new File(saved).exists());
		// The photo tip is shown while no photo is chosen and hidden once there is one.
		assertEquals(View.INVISIBLE, writer.findViewById(R.id.ll_publish_photo_tip).getVisibility());

		// The thumbnail is built straight from the adapter; clicking it opens ImageGallery in edit
		// mode at index 0 with both paths, in order, in galleryurlList.
		View thumbnail = photos(writer).getView(0, null, (android.view.ViewGroup) writer.findViewById(R.id.horizontalListView));
		thumbnail.findViewById(R.id.root_view).performClick();
		Intent galleryIntent = waitForStart(ImageGallery.class);
		assertEquals(ImageGallery.FROM_EDIT, galleryIntent.getIntExtra("from", 0));
		assertEquals(0, galleryIntent.getIntExtra("currentIndex", -1));
		assertEquals(Arrays.asList(first.getAbsolutePath(), saved), galleryIntent.getStringArrayListExtra("galleryurlList"));

		// in the gallery: unselect the first photo and go back
		ImageGallery gallery = Robolectric.buildActivity(ImageGallery.class, galleryIntent).setup().get();
		gallery.findViewById(R.id.imgv_selection).performClick();
		gallery.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Harness.run(100);
		assertEquals(1, photos(writer).getCount());
		assertEquals(saved, photos(writer).getItem(0));
	}

	@Test
	public void publishingUploadsEachPhotoThenTheItemAndFinishShowsItUnderReviewOnTheHome() throws IOException {
		// Seeds one earlier item under review (status 0) by the same user for star 61, so the home
		// reads 1 under review before publishing and 2 after.
		int star = 61;
		JsonObject earlier = new JsonObject();
		earlier.addProperty("starid", star);
		earlier.addProperty("authorid", FANTEST);
		earlier.addProperty("title", "早先的一篇投稿等待审核");
		earlier.addProperty("news_time", "1700000000000");
		earlier.addProperty("public_time", "1700000000000");
		earlier.addProperty("status", 0);
		store().insert("edit_news", earlier);
		login();
		UsercommonSharedPreference.getInstance().setUserEditcenterNotification(app(), true);

		Intent extras = new Intent();
		extras.putExtra("starid", star);
		MainPlanStarEditFragmentActivity home = open(MainPlanStarEditFragmentActivity.class, extras);
		Harness.waitFor("home", () -> home.findViewById(R.id.rl_user_profile).getVisibility() == View.VISIBLE);
		View tab = null;
		// The publish tab's view is taken from the home's fragments; the final copy submissions is
		// what the wait lambdas read.
		for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof MainPlanStarEditFragmentPublish) {
				tab = f.getView();
			}
		}
		View submissions = tab;
		// nothing published yet for this star
		Harness.waitFor("published tab", () -> "已发布0篇".equals(text(submissions, R.id.tv_edit_publish_state)));
		// Tapping tv_edit_topublish_n switches the state line from the published count to the
		// count under review.
		submissions.findViewById(R.id.tv_edit_topublish_n).performClick();
		Harness.waitFor("under review", () -> "1篇正在审核".equals(text(submissions, R.id.tv_edit_publish_state)));

		// Reaches the writer the way a user does, home to news list to writer, each screen opened
		// from the intent the previous one started, so finishing later can be checked on all
		// three.
		home.findViewById(R.id.ll_publish).performClick();
		MainPlanStarEditNewsListMain newsList = open(MainPlanStarEditNewsListMain.class, waitForStart(MainPlanStarEditNewsListMain.class));
		newsList.findViewById(R.id.tv_publish).performClick();
		MainPlanStarEditNewsPublish writer = open(MainPlanStarEditNewsPublish.class, waitForStart(MainPlanStarEditNewsPublish.class));

		chooseCategory(writer, "美文");
		fill(writer, TITLE, "官方微博", TEXT);
		pickPhoto(writer, new Intent().setData(Uri.fromFile(photoFile("news_1"))));
		pickPhoto(writer, new Intent().setData(Uri.fromFile(photoFile("news_2"))));
		// Counting uploads first makes the check independent of earlier rows: exactly two new
		// edit_news_photos rows are expected, one per picked photo.
		int uploadsBefore = store().where("edit_news_photos", "userid", FANTEST).size();
		writer.findViewById(R.id.ll_publish).performClick();
		MainPlanStarEditNewsPublishFinishDialog done = waitForDialog(MainPlanStarEditNewsPublishFinishDialog.class);

		List<JsonObject> uploads = store().where("edit_news_photos", "userid", FANTEST);
		assertEquals(uploadsBefore + 2, uploads.size());
		JsonObject news = null;
		// Star 61 also holds the seeded item, so the new one is found by its title.
		for (JsonObject n : newsOf(star)) {
			if (TITLE.equals(Store.str(n, "title"))) {
				news = n;
			}
		}
		assertEquals(FANTEST, Store.str(news, "authorid"));
		assertEquals("0", Store.str(news, "status"));
		assertEquals("4", Store.str(news, "type"));
		assertEquals("官方微博", Store.str(news, "source"));
		assertEquals(TEXT, Store.str(news, "text"));
		JsonArray images = news.getAsJsonArray("images");
		assertEquals(2, images.size());
		// The images keep upload order: image 0 carries the second-last upload's _id, and image
		// 1's img_url.middle_pic is the last upload's url.
		assertEquals(Store.str(uploads.get(uploads.size() - 2), "_id"), Store.str(images.get(0).getAsJsonObject(), "_id"));
		assertEquals(Store.str(uploads.get(uploads.size() - 1), "url"),
				Store.str(images.get(1).getAsJsonObject().getAsJsonObject("img_url"), "middle_pic"));

		// done: the writer and the news list close, the home shows the item under review
		done.findViewById(R.id.ll_finish).performClick();
		Harness.run(100);
		assertTrue(writer.isFinishing());
		assertTrue(newsList.isFinishing());
		assertEquals(0, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
		Harness.waitFor("reloaded", () -> "2篇正在审核".equals(text(submissions, R.id.tv_edit_publish_state)));
		List<String> rows = rowTexts(shownList(submissions));
		assertEquals(2, rows.size());
		assertTrue(rows.get(0).endsWith(TITLE));

		// and the star's news list has it first
		Intent again = new Intent();
		again.putExtra("starid", star);
		MainPlanStarEditNewsListMain reopened = open(MainPlanStarEditNewsListMain.class, again);
		assertTrue(rowTexts(shownList(reopened.getWindow().getDecorView())).get(1).endsWith(TITLE));
	}

	@Test
	public void continueClearsTheFormForTheNextItem() throws IOException {
		login();
		MainPlanStarEditNewsPublish writer = openWriter(62);
		chooseCategory(writer, "新闻");
		fill(writer, TITLE, "官方微博", TEXT);
		pickPhoto(writer, new Intent().setData(Uri.fromFile(photoFile("cont_1"))));
		writer.findViewById(R.id.ll_publish).performClick();
		waitForDialog(MainPlanStarEditNewsPublishFinishDialog.class).findViewById(R.id.ll_continue).performClick();
		Harness.run(100);
		assertFalse(writer.isFinishing());
		assertEquals("", ((TextView) writer.findViewById(R.id.edt_publish_title)).getText().toString());
		assertEquals("", ((TextView) writer.findViewById(R.id.edt_publish_source)).getText().toString());
		assertEquals("", ((TextView) writer.findViewById(R.id.edt_publish_content)).getText().toString());
		assertEquals(0, photos(writer).getCount());
		assertEquals(View.VISIBLE, writer.findViewById(R.id.ll_publish_photo_tip).getVisibility());
		assertEquals(1, newsOf(62).size());
	}

	@Test
	public void eachMissingOrBadFieldIsToldAndNothingIsSent() throws IOException {
		login();
		MainPlanStarEditNewsPublish writer = openWriter(63);
		View publish = writer.findViewById(R.id.ll_publish);
		publish.performClick();
		assertEquals(app().getString(R.string.edit_profile_publish_title_empty), toastText());
		fill(writer, "太短的标题", "", "");
		publish.performClick();
		assertEquals(app().getString(R.string.edit_profile_publish_title_min), toastText());
		fill(writer, "这个标题一共有二十六个字，比允许的最多字数还多出了一个", "", "");
		publish.performClick();
		assertEquals(app().getString(R.string.edit_profile_publish_title_max), toastText());
		fill(writer, TITLE, "", "");
		publish.performClick();
		assertEquals(app().getString(R.string.edit_profile_publish_classification_empty), toastText());
		chooseCategory(writer, "分享");
		publish.performClick();
		assertEquals(app().getString(R.string.edit_profile_publish_source_empty), toastText());
		fill(writer, TITLE, "官方微博", "");
		publish.performClick();
		assertEquals(app().getString(R.string.edit_profile_publish_text_empty), toastText());
		fill(writer, TITLE, "官方微博", "正文只有短短的一句话");
		publish.performClick();
		assertEquals(app().getString(R.string.edit_profile_publish_text_min), toastText());
		fill(writer, TITLE, "官方微博", TEXT);
		publish.performClick();
		assertEquals(app().getString(R.string.edit_profile_publish_photo_empty), toastText());
		// With every field valid but the app offline, publishing only toasts the network error;
		// after Harness.run(300) star 63 still has no stored item.
		setOnline(false);
		pickPhoto(writer, new Intent().setData(Uri.fromFile(photoFile("rule_1"))));
		publish.performClick();
		assertEquals(app().getString(R.string.idol_init_network_error_msg), toastText());
		Harness.run(300);
		assertTrue(newsOf(63).isEmpty());
	}

	@Test
	public void aFailedUploadShowsTheFailDialogAndStoresNothing() throws IOException {
		login();
		MainPlanStarEditNewsPublish writer = openWriter(64);
		chooseCategory(writer, "新闻");
		fill(writer, TITLE, "官方微博", TEXT);
		pickPhoto(writer, new Intent().setData(Uri.fromFile(photoFile("fail_1"))));
		// Ending the user's session on the server makes the publish fail there, so the fail dialog
		// shows send_fail and star 64 has no item; confirming only closes the dialog and the
		// writer stays open.
		store().sessions().logout(FANTEST);
		writer.findViewById(R.id.ll_publish).performClick();
		MainPlanStarEditNewsPublishFailDialog failed = waitForDialog(MainPlanStarEditNewsPublishFailDialog.class);
		assertEquals(app().getString(R.string.edit_profile_publish_send_fail), text(failed.getWindow().getDecorView(), R.id.tv_send_finish));
		assertTrue(newsOf(64).isEmpty());
		failed.findViewById(R.id.ll_confirm).performClick();
		assertFalse(failed.isShowing());
		assertFalse(writer.isFinishing());
	}

	private static void pressBack(Activity activity) {
		// Sends both key down and key up, as a real key press does, so a handler on either event
		// sees it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backClosesTheWriterUnlessAPublishIsRunning() throws IOException {
		login();
		MainPlanStarEditNewsPublish writer = openWriter(65);
		chooseCategory(writer, "新闻");
		fill(writer, TITLE, "官方微博", TEXT);
		pickPhoto(writer, new Intent().setData(Uri.fromFile(photoFile("back_1"))));
		writer.findViewById(R.id.ll_publish).performClick();
		// Back is pressed right after publish with no looper run in between, so the publish is
		// still running and back only toasts send_ing; once Continue is tapped on the finish
		// dialog, back closes the writer.
		pressBack(writer);
		assertFalse(writer.isFinishing());
		assertEquals(app().getString(R.string.edit_profile_publish_send_ing), toastText());

		waitForDialog(MainPlanStarEditNewsPublishFinishDialog.class).findViewById(R.id.ll_continue).performClick();
		pressBack(writer);
		assertTrue(writer.isFinishing());
	}
}
