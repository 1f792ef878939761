/*
 * Robolectric tests for a circle topic's detail screen, opened through openDetail with the same
 * extras the circle lists send. Each test seeds a circle, a topic and comments through the
 * QuanziTests helpers, then drives the screen's views. It checks what reaches the store, the
 * started activities and services, the toasts and the broadcasts. Together they cover numbered
 * comment floors and paging, the web-rendered body and its image bridge, sending a comment with
 * photos through the upload service and its failure broadcast, retrying after opening offline, the
 * empty-comment and guide-mode sends, and deleting and reporting. floors and loaded are the shared
 * waits for the comment list's state. setUp calls Harness.server() before every test, ahead of any
 * seeding.
 */
package com.ixrivex.android.quanzi;

import static com.ixrivex.android.quanzi.QuanziTests.FANTEST;
import static com.ixrivex.android.quanzi.QuanziTests.IDOLFAN;
import static com.ixrivex.android.quanzi.QuanziTests.NEWFAN;
import static com.ixrivex.android.quanzi.QuanziTests.circle;
import static com.ixrivex.android.quanzi.QuanziTests.comment;
import static com.ixrivex.android.quanzi.QuanziTests.listed;
import static com.ixrivex.android.quanzi.QuanziTests.quanziNew;
import static com.ixrivex.android.quanzi.QuanziTests.topic;
import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.adapter;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.pull;
import static com.ixrivex.android.testsupport.Screens.rowWith;
import static com.ixrivex.android.testsupport.Screens.rows;
import static com.ixrivex.android.testsupport.Screens.setOnline;
import static com.ixrivex.android.testsupport.Screens.shownList;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.texts;
import static com.ixrivex.android.testsupport.Screens.toastText;
import static com.ixrivex.android.testsupport.Screens.waitForDialog;
import static com.ixrivex.android.testsupport.Screens.waitForService;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundReport;
import com.ixrivex.android.lite.activity.main.MainQuanziHuati;
import com.ixrivex.android.lite.activity.main.MainQuanziHuatiDetail;
import com.ixrivex.android.lite.activity.main.MainQuanziHuatiDetailAdapter;
import com.ixrivex.android.lite.activity.main.MainQuanziHuatiDetailDeleteDoneDialog;
import com.ixrivex.android.lite.activity.main.MainQuanziHuatiDetailReportDialog;
import com.ixrivex.android.lite.activity.main.service.PublishHuatiDetailPhotoService;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import fanserver.Store;

/** Q6-Q10, Q12 (comment): a topic's detail screen, opened as the circle lists open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuanziDetailTest {

	@Before
	public void setUp() {
		Harness.server();
	}

	/**
	 * from selects how the screen behaves: in these tests FROM_QUANZI_MAIN shows the circle-name
	 * row, NOT_FROM_QUANZI_MAIN hides it, and FROM_QUANZI_GUIDE only pretends to send.
	 */
	private static MainQuanziHuatiDetail openDetail(JsonObject circle, JsonObject topic, int from) {
		Intent extras = new Intent();
		extras.putExtra("quanziNew", quanziNew(circle));
		extras.putExtra("quanziHuatiMessage", listed(topic));
		extras.putExtra("from", from);
		return open(MainQuanziHuatiDetail.class, extras);
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The comment rows' texts (floor, then comment) in list order. */
	private static List<String> floors(ListView list) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(list)) {
			if (row.findViewById(R.id.tv_floor) != null) {
				out.add(text(row, R.id.tv_floor) + " " + text(row, R.id.tv_description));
			}
		}
		return out;
	}

	/** Waits until the comments' first load has answered (no loading row left). */
	private static void loaded(ListView list) {
		// While any row still holds ll_loading, the first comment request has not answered yet.
		Harness.waitFor("comments loaded", () -> {
			for (View row : rows(list)) {
				if (row.findViewById(R.id.ll_loading) != null) {
					return false;
				}
			}
			return true;
		});
	}

	@Test
	public void theTopicShowsAsWebContentWithNumberedCommentsAndLoadsMore() {
		// The nanoTime suffix, between 0 and 9999, keeps circle titles apart between tests that
		// share the store.
		JsonObject circle = circle("学韩语" + System.nanoTime() % 10000);
		JsonObject topic = topic(circle, "台词整理", IDOLFAN, 300, 0, 2);
		for (int i = 1; i <= 12; i++) {
			// Comments alternate authors: even i is FANTEST and odd i is NEWFAN. Floors follow i,
			// so comment 1 is "1楼".
			comment(topic, i % 2 == 0 ? FANTEST : NEWFAN, "第" + i + "条", 200 - i);
		}
		MainQuanziHuatiDetail detail = openDetail(circle, topic, MainQuanziHuatiDetail.FROM_QUANZI_MAIN);
		ListView list = shownList(root(detail));
		// The first load shows 10 of the 12 comments; the other 2 come only after the pull further
		// down.
		Harness.waitFor("comments", () -> floors(list).size() == 10);
		assertEquals("1楼 第1条", floors(list).get(0));
		assertEquals("10楼 第10条", floors(list).get(9));
		// The count row shows the topic's total of 12, not the 10 loaded so far.
		assertEquals("评论 12", text(rowWith(list, "评论 12"), R.id.tv_comment_num));
		assertEquals(Store.str(circle, "title"), text(root(detail), R.id.tv_quanzi_name));

		// The body row is built straight from the adapter so its WebView can be inspected even
		// when it is not among the attached rows.
		View body = adapter(list).getView(0, null, list);
		assertEquals("台词整理", text(body, R.id.tv_quanzi_huati_title));
		WebView web = (WebView) body.findViewById(R.id.webview_main);
		// The body is loaded as HTML data, which has to hold the text and both seeded picture
		// URLs, _0 and _1.
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		String photo0 = "http://img.fanapp.example/quanzi/" + Store.str(topic, "_id") + "_0.jpg";
		String photo1 = "http://img.fanapp.example/quanzi/" + Store.str(topic, "_id") + "_1.jpg";
		assertTrue(html, html.contains("台词整理的正文") && html.contains(photo0) && html.contains(photo1));

		// once the page is loaded, the asset script makes its pictures tappable through the bridge
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()), shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("window.imagelistener.openImage("));
		// the page script's tap on the second picture
		MainQuanziHuatiDetailAdapter.JavascriptInterface bridge =
				(MainQuanziHuatiDetailAdapter.JavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistener");
		// The bridge takes the URLs joined by commas and the index of the tapped one; index 1 has
		// to reach the gallery as currentIndex 1 with photo1 in second place.
		bridge.openImage(photo0 + "," + photo1, 1);
		Intent gallery = waitForStart(ImageGallery.class);
		assertEquals(1, gallery.getIntExtra("currentIndex", -1));
		assertEquals(photo1, gallery.getStringArrayListExtra("galleryurlList").get(1));

		// Pulling from the bottom loads the next page, which brings the floor count from 10 to 12.
		pull(root(detail), true);
		Harness.waitFor("more comments", () -> floors(list).size() == 12);
		assertEquals("12楼 第12条", floors(list).get(11));

		root(detail).findViewById(R.id.rl_quanzi_name).performClick();
		Intent circleScreen = waitForStart(MainQuanziHuati.class);
		assertEquals(18004, circleScreen.getIntExtra("from", 0));
		// Opening the circle from its name row also finishes the detail screen.
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aTopicBodyIsShownWithoutItsScript() {
		JsonObject circle = circle("脚本圈" + System.nanoTime() % 10000);
		JsonObject topic = topic(circle, "带脚本", IDOLFAN, 30, 0, 0);
		String photo = "http://img.fanapp.example/quanzi/" + Store.str(topic, "_id") + "_0.jpg";
		// The HTML is replaced on the seeded record before listed() turns it into the extra, so
		// the screen gets this markup.
		topic.addProperty("html_text", "<p>正文<script>window.imagelistener.openImage('x', 0)</script></p>"
				+ "<p><img src='" + photo + "' onerror='alert(1)'></p>");
		MainQuanziHuatiDetail detail = openDetail(circle, topic, MainQuanziHuatiDetail.FROM_QUANZI_MAIN);
		ListView list = shownList(root(detail));
		View body = adapter(list).getView(0, null, list);
		String html = shadowOf((WebView) body.findViewById(R.id.webview_main)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("正文") && html.contains(photo));
		// The text and the picture must survive, while neither the script element nor the onerror
		// attribute may reach the WebView.
		assertFalse(html, html.contains("script") || html.contains("onerror"));
	}

	@Test
	public void aTopicWithoutCommentsShowsTheSofa() {
		JsonObject circle = circle("空圈" + System.nanoTime() % 10000);
		JsonObject topic = topic(circle, "还没人回", IDOLFAN, 30, 0, 0);
		MainQuanziHuatiDetail detail = openDetail(circle, topic, MainQuanziHuatiDetail.NOT_FROM_QUANZI_MAIN);
		ListView list = shownList(root(detail));
		// With no comments the list has three rows: the body, the count row and the sofa as the
		// last row.
		Harness.waitFor("sofa", () -> rows(list).size() == 3 && rows(list).get(2).findViewById(R.id.imgv_shafa) != null);
		assertEquals("评论 0", text(rows(list).get(1), R.id.tv_comment_num));
		assertEquals(View.GONE, root(detail).findViewById(R.id.rl_quanzi_name).getVisibility());
	}

	/**
	 * Writes a 300×400 JPEG in a single colour under the cache directory. The nanoTime file name
	 * keeps each call's file separate.
	 */
	private static File photo(int color) throws Exception {
		File dir = new File(app().getCacheDir(), "photos");
		dir.mkdirs();
		File file = new File(dir, "photo" + System.nanoTime() + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	@Test
	public void aCommentWithPhotosShowsAtOnceAndTheServiceUploadsIt() throws Exception {
		// External storage is reported as mounted before the photo path runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Harness.login("fantest", "test123");
		JsonObject circle = circle("评论圈" + System.nanoTime() % 10000);
		JsonObject topic = topic(circle, "来评论", IDOLFAN, 30, 0, 0);
		comment(topic, NEWFAN, "沙发", 20);
		MainQuanziHuatiDetail detail = openDetail(circle, topic, MainQuanziHuatiDetail.FROM_QUANZI_MAIN);
		ListView list = shownList(root(detail));
		Harness.waitFor("comments", () -> floors(list).size() == 1);

		root(detail).findViewById(R.id.ll_add_photo).performClick();
		assertEquals(View.VISIBLE, root(detail).findViewById(R.id.ll_publish_photo).getVisibility());
		// Each pass taps add, takes the GET_CONTENT request the screen started and answers it with
		// a fresh file, so two photos end up picked.
		for (int color : new int[] {Color.RED, Color.BLUE}) {
			root(detail).findViewById(R.id.ll_publish_photo_add).performClick();
			Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(color))));
			// Lets the screen process the returned photo before the next pick.
			Harness.run(100);
		}
		((EditText) root(detail).findViewById(R.id.edt_comment)).setText("我也来说两句");
		root(detail).findViewById(R.id.ll_send_comment).performClick();

		Intent service = waitForService(PublishHuatiDetailPhotoService.class);
		assertEquals(Store.str(topic, "_id"), service.getStringExtra("messageid"));
		// The placeholder comment's id starts with "fake_" until the upload stores the real
		// comment.
		assertTrue(service.getStringExtra("commentid").startsWith("fake_"));
		assertEquals(2, service.getStringArrayListExtra("publishPhotoItemArrayList").size());
		// The placeholder appears at once as floor 2, after the seeded "沙发", and its time field
		// shows the sending text.
		Harness.waitFor("placeholder comment", () -> floors(list).contains("2楼 我也来说两句"));
		assertEquals(app().getString(R.string.interactive_comment_send_ing), text(rowWith(list, "我也来说两句"), R.id.tv_time));

		// Robolectric only records started services, so the service is built and run here with the
		// recorded intent.
		Robolectric.buildService(PublishHuatiDetailPhotoService.class, service).create().startCommand(0, 1);
		// both photos are uploaded before the main looper handles the first "photo done"
		Harness.runAfterThreadsOf(PublishHuatiDetailPhotoService.class);
		assertEquals(1, store().where("quanzi_comments", "text", "我也来说两句").size());
		JsonObject stored = store().where("quanzi_comments", "text", "我也来说两句").get(0);
		assertEquals(FANTEST, Store.str(stored, "userid"));
		assertEquals(Store.str(topic, "_id"), Store.str(stored, "messageid"));
		assertEquals(2, stored.getAsJsonArray("images").size());
		String url = Store.str(stored.getAsJsonArray("images").get(0).getAsJsonObject().getAsJsonObject("img_url"), "origin_pic");
		// Stored image URLs must point to the store's upload prefix, which shows that the files
		// were uploaded before the comment was saved.
		assertTrue(url, url.startsWith(Store.UPLOAD_URL_PREFIX));
		// Once the upload has finished, the placeholder's time stops showing the sending text.
		Harness.waitFor("sent", () -> !app().getString(R.string.interactive_comment_send_ing)
				.equals(text(rowWith(list, "我也来说两句"), R.id.tv_time)));
	}

	@Test
	public void aFailedUploadShowsTheToastAndMarksThePlaceholder() {
		Harness.login("fantest", "test123");
		JsonObject circle = circle("失败圈" + System.nanoTime() % 10000);
		JsonObject topic = topic(circle, "会失败", IDOLFAN, 30, 0, 0);
		MainQuanziHuatiDetail detail = openDetail(circle, topic, MainQuanziHuatiDetail.FROM_QUANZI_MAIN);
		ListView list = shownList(root(detail));
		loaded(list);
		((EditText) root(detail).findViewById(R.id.edt_comment)).setText("发不出去");
		root(detail).findViewById(R.id.ll_send_comment).performClick();
		Intent service = waitForService(PublishHuatiDetailPhotoService.class);
		Harness.waitFor("placeholder comment", () -> floors(list).contains("1楼 发不出去"));

		// The failure broadcast carries the circle, the topic and the placeholder's commentid, so
		// the screen can find the row to mark.
		Intent fail = new Intent("upload_quanzi_huati_detail_comment_fail");
		fail.putExtra("qzid", Store.str(circle, "_id"));
		fail.putExtra("messageid", Store.str(topic, "_id"));
		fail.putExtra("commentid", service.getStringExtra("commentid"));
		app().sendBroadcast(fail);
		Harness.run(100);
		assertEquals(app().getString(R.string.quanzi_huati_publish_comment_fail), toastText());
		assertEquals(app().getString(R.string.interactive_comment_send_fail), text(rowWith(list, "发不出去"), R.id.tv_time));
	}

	@Test
	public void aRetryAfterOpeningOfflineShowsTheTopicWithTheSofa() {
		JsonObject circle = circle("离线圈" + System.nanoTime() % 10000);
		JsonObject topic = topic(circle, "离线打开", IDOLFAN, 30, 0, 0);
		Intent extras = new Intent();
		extras.putExtra("quanziNew", quanziNew(circle));
		extras.putExtra("quanziHuatiMessage", listed(topic));
		extras.putExtra("from", MainQuanziHuatiDetail.NOT_FROM_QUANZI_MAIN);
		// The screen is opened while offline, so its first load fails and shows the error row.
		setOnline(false);
		MainQuanziHuatiDetail detail = open(MainQuanziHuatiDetail.class, extras);
		ListView list = shownList(root(detail));
		Harness.run(100);
		setOnline(true);
		// Tapping the error row after going back online retries the load.
		root(detail).findViewById(R.id.ll_error).performClick();
		Harness.waitFor("sofa", () -> !rows(list).isEmpty() && rows(list).get(rows(list).size() - 1).findViewById(R.id.imgv_shafa) != null);
		// the topic heads the list as on a first load that finds no comments
		assertEquals(3, rows(list).size());
		assertEquals("离线打开", text(adapter(list).getView(0, null, list), R.id.tv_quanzi_huati_title));
	}

	@Test
	public void anEmptyCommentIsRefusedAndTheGuideCircleOnlySaysDone() {
		JsonObject circle = circle("引导" + System.nanoTime() % 10000);
		JsonObject topic = topic(circle, "引导帖", IDOLFAN, 30, 0, 0);
		MainQuanziHuatiDetail detail = openDetail(circle, topic, MainQuanziHuatiDetail.FROM_QUANZI_MAIN);
		shownList(root(detail));
		// Sending with an empty box shows the empty-comment toast and starts no upload service.
		root(detail).findViewById(R.id.ll_send_comment).performClick();
		assertEquals(app().getString(R.string.interactive_comment_empty), toastText());
		assertNull(Harness.host().getNextStartedService());

		// In guide mode a send shows the done toast and clears the box. Even after 500 ms nothing
		// is uploaded or stored.
		MainQuanziHuatiDetail guide = openDetail(circle, topic, MainQuanziHuatiDetail.FROM_QUANZI_GUIDE);
		shownList(root(guide));
		EditText edit = (EditText) root(guide).findViewById(R.id.edt_comment);
		edit.setText("学到了");
		root(guide).findViewById(R.id.ll_send_comment).performClick();
		assertEquals(app().getString(R.string.quanzi_huati_comment_done), toastText());
		assertEquals("", edit.getText().toString());
		Harness.run(500);
		assertNull(Harness.host().getNextStartedService());
		assertTrue(store().where("quanzi_comments", "messageid", Store.str(topic, "_id")).isEmpty());
	}

	@Test
	public void theOwnerDeletesTheTopicAndTheDoneDialogClosesTheScreen() {
		// The logged-in user is the topic's author, which makes the owner overflow menu with
		// delete visible.
		String me = Harness.login("fantest", "test123");
		JsonObject circle = circle("删帖圈" + System.nanoTime() % 10000);
		JsonObject topic = topic(circle, "我的帖子", me, 30, 0, 0);
		comment(topic, IDOLFAN, "路过", 10);
		MainQuanziHuatiDetail detail = openDetail(circle, topic, MainQuanziHuatiDetail.FROM_QUANZI_MAIN);
		shownList(root(detail));
		List<Intent> done = new ArrayList<Intent>();
		// Collects the delete-done broadcasts, so the test can check that exactly one was sent
		// with the topic id.
		app().registerReceiver(new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(android.content.Context context, Intent intent) {
				done.add(intent);
			}
		}, new android.content.IntentFilter("delete_quanzi_huati_detail_done"));

		root(detail).findViewById(R.id.ll_more).performClick();
		assertEquals(View.VISIBLE, root(detail).findViewById(R.id.ll_actionbar_overflow).getVisibility());
		root(detail).findViewById(R.id.ll_actionbar_delete).performClick();
		MainQuanziHuatiDetailDeleteDoneDialog dialog = waitForDialog(MainQuanziHuatiDetailDeleteDoneDialog.class);
		// Deleting removes both the topic and its comments from the store before the done dialog
		// is shown.
		assertNull(store().byId("quanzi_messages", Store.str(topic, "_id")));
		assertTrue(store().where("quanzi_comments", "messageid", Store.str(topic, "_id")).isEmpty());
		assertEquals(1, done.size());
		assertEquals(Store.str(topic, "_id"), done.get(0).getStringExtra("messageid"));

		// Confirming the done dialog finishes the detail screen.
		dialog.findViewById(R.id.ll_confirm).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aFailedDeleteShowsTheToastAndKeepsTheScreen() {
		String me = Harness.login("fantest", "test123");
		JsonObject circle = circle("删不掉" + System.nanoTime() % 10000);
		JsonObject topic = topic(circle, "已被删", me, 30, 0, 0);
		MainQuanziHuatiDetail detail = openDetail(circle, topic, MainQuanziHuatiDetail.FROM_QUANZI_MAIN);
		shownList(root(detail));
		// The topic is removed behind the screen's back, so the delete request fails; the screen
		// shows the fail toast and stays open.
		store().remove("quanzi_messages", Store.str(topic, "_id"));

		root(detail).findViewById(R.id.ll_more).performClick();
		root(detail).findViewById(R.id.ll_actionbar_delete).performClick();
		Harness.waitFor("fail toast", () -> app().getString(R.string.quanzi_huati_delete_fail_tip).equals(toastText()));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void othersReportTheTopicAndACommentThroughTheReportScreen() {
		Harness.login("fantest", "test123");
		JsonObject circle = circle("举报圈" + System.nanoTime() % 10000);
		JsonObject topic = topic(circle, "别人的帖子", IDOLFAN, 30, 0, 0);
		JsonObject c = comment(topic, NEWFAN, "广告评论", 10);
		MainQuanziHuatiDetail detail = openDetail(circle, topic, MainQuanziHuatiDetail.FROM_QUANZI_MAIN);
		ListView list = shownList(root(detail));
		Harness.waitFor("comments", () -> floors(list).size() == 1);

		root(detail).findViewById(R.id.ll_more).performClick();
		// For someone else's topic the owner overflow stays invisible and the report overflow is
		// shown.
		assertEquals(View.INVISIBLE, root(detail).findViewById(R.id.ll_actionbar_overflow).getVisibility());
		assertEquals(View.VISIBLE, root(detail).findViewById(R.id.ll_charge_actionbar_overflow).getVisibility());
		root(detail).findViewById(R.id.ll_charge_report_below).performClick();
		Intent report = waitForStart(MainFoundReport.class);
		// Reports from a circle use type "10", with quanzi_reporttype "1" for the topic and "2"
		// for a comment, and quanzi_contentid carries the reported item's id.
		assertEquals("10", report.getStringExtra("type"));
		assertEquals(Store.str(circle, "_id"), report.getStringExtra("quanzi_id"));
		assertEquals("1", report.getStringExtra("quanzi_reporttype"));
		assertEquals(Store.str(topic, "_id"), report.getStringExtra("quanzi_contentid"));

		// The report screen is opened with the same intent the detail screen started, then sends
		// the spam choice.
		MainFoundReport screen = open(MainFoundReport.class, report);
		screen.findViewById(R.id.ll_laji).performClick();
		screen.findViewById(R.id.ll_send).performClick();
		Harness.waitFor("report stored", () -> !store().where("reports", "contentid", Store.str(topic, "_id")).isEmpty());
		JsonObject stored = store().where("reports", "contentid", Store.str(topic, "_id")).get(0);
		assertEquals(Store.str(circle, "_id"), Store.str(stored, "qzid"));
		assertEquals("1", Store.str(stored, "type"));
		// The stored report keeps the circle as qzid, type "1" and the chosen reason as its text.
		assertEquals("垃圾营销", Store.str(stored, "text"));

		// The more button on a comment row opens the report dialog for that comment.
		rowWith(list, "广告评论").findViewById(R.id.imgv_comment_more).performClick();
		MainQuanziHuatiDetailReportDialog dialog = waitForDialog(MainQuanziHuatiDetailReportDialog.class);
		dialog.findViewById(R.id.ll_report).performClick();
		Intent commentReport = waitForStart(MainFoundReport.class);
		assertEquals("10", commentReport.getStringExtra("type"));
		assertEquals("2", commentReport.getStringExtra("quanzi_reporttype"));
		assertEquals(Store.str(c, "_id"), commentReport.getStringExtra("quanzi_contentid"));
		assertNotNull(texts(root(detail)));
	}
}
