/*
 * Robolectric tests of the news article screen: its web content and counters, praising and sharing
 * the article, the latest and hot comment tabs with paging, and sending comments and replies. They
 * also cover praising and reporting comments, and the guards for empty text, no login, a stale
 * session, no network and a comment the server refuses. Each test inserts its own article and
 * comments under the tests' own star, and setUp makes a fresh commenter, so no test touches
 * another's data. Praise taps are separated by real sleeps, and results are checked both on screen
 * and in the store objects the server updates.
 */
package com.ixrivex.android.plan;

import static com.ixrivex.android.plan.PlanTests.FANTEST_ID;
import static com.ixrivex.android.plan.PlanTests.OWN_STAR;
import static com.ixrivex.android.plan.PlanTests.comment;
import static com.ixrivex.android.plan.PlanTests.commentsOf;
import static com.ixrivex.android.plan.PlanTests.news;
import static com.ixrivex.android.plan.PlanTests.waitVisible;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.pull;
import static com.ixrivex.android.testsupport.Screens.rowWith;
import static com.ixrivex.android.testsupport.Screens.rows;
import static com.ixrivex.android.testsupport.Screens.setOnline;
import static com.ixrivex.android.testsupport.Screens.shownDialog;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.texts;
import static com.ixrivex.android.testsupport.Screens.toastText;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.BrowserActivity;
import com.ixrivex.android.lite.activity.main.MainFoundReport;
import com.ixrivex.android.lite.activity.main.MainPlanStarNews;
import com.ixrivex.android.lite.activity.main.MainPlanStarNewsAdapter;
import com.ixrivex.android.lite.activity.main.dialog.NewsReviewFailDialog;
import com.ixrivex.android.lite.activity.main.dialog.NewsReviewsuccessDialog;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import fanserver.Store;

/** P12 read, P13 praise, P14 share, P15 comment tabs, P16 comment and reply, P17 comment praise, P18 report. */
@RunWith(RobolectricTestRunner.class)
public class StarNewsTest {

	/**
	 * Matches the collector _id that PlanTests.news writes, so the editor link can be checked
	 * against it.
	 */
	private static final String COLLECTOR = "5a1b00000000000000000003";
	/** The commenter the user replies to: a user of the test's own named like the seeded one. */
	private String other;

	/**
	 * Runs before each test, so every test's comments and notices belong to a user made just for
	 * that test.
	 */
	@org.junit.Before
	public void setUp() {
		other = PlanTests.user("追星达人");
	}

	private String other() {
		return other;
	}

	/**
	 * Opens the article for the tests' own star with a from value of 10005, the value used for
	 * normal articles here. The edit-center test opens with 10002.
	 */
	private static MainPlanStarNews openNews(JsonObject news) {
		Intent extras = new Intent();
		extras.putExtra("starid", OWN_STAR);
		extras.putExtra("_id", Store.str(news, "_id"));
		extras.putExtra("from", 10005);
		return open(MainPlanStarNews.class, extras);
	}

	/**
	 * Waits for the pull-to-refresh list to be visible before returning its inner ListView.
	 */
	private static ListView list(View root) {
		waitVisible(root, R.id.pull_refresh_list);
		return ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The comment texts shown, in order, once the comments have loaded. */
	private static List<String> commentTexts(ListView list) {
		List<String> out = new java.util.ArrayList<String>();
		for (View row : rows(list)) {
			// Only rows that hold a comment view are counted. This leaves out the article row at
			// the top, so a list with no comments yields an empty list.
			if (row.findViewById(R.id.rl_comment) != null) {
				out.add(text(row, R.id.tv_text));
			}
		}
		return out;
	}

	/**
	 * Polls until the exact count is shown. With a count of zero it passes as soon as the list has
	 * no comment rows.
	 */
	private static void waitComments(ListView list, int count) {
		Harness.waitFor(count + " comments", () -> commentTexts(list).size() == count);
	}

	private static void sleepPastDoubleClick() {
		try {
			// A real sleep of 1.1 s, so that two praise taps in a row are not treated as one
			// double tap. An interrupt fails the test.
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void anArticleShowsItsWebContentEditorCountsAndComments() {
		JsonObject news = news("读新闻");
		// One comment, five minutes old, from the test's own commenter.
		comment("news", Store.str(news, "_id"), other(), "第一条评论", 5);
		View root = openNews(news).getWindow().getDecorView();
		ListView list = list(root);
		waitComments(list, 1);
		View content = rows(list).get(0);
		assertEquals(View.VISIBLE, content.findViewById(R.id.webview_main).getVisibility());
		// The stored view count is 10, and the screen is expected to show 11, counting this open.
		assertEquals("11", text(content, R.id.tv_inline_view));
		assertEquals("1", text(content, R.id.tv_inline_comment));
		assertEquals("小编：追星达人", text(content, R.id.tv_collector));
		// The editor line must open the profile of the collector whose id the article stores.
		content.findViewById(R.id.tv_collector).performClick();
		assertEquals(COLLECTOR, waitForStart(MainFragmentMainPersonalDetailActivity.class).getStringExtra("userid"));

		// Images of the page open the gallery at the one tapped; links open the browser.
		MainPlanStarNewsAdapter adapter = (MainPlanStarNewsAdapter) Screens.adapter(list);
		String url = "http://img.fanapp.example/news/读新闻.jpg";
		// Calls the adapter's JavaScript bridge directly, the way the page's script would, with
		// the tapped image's URL at index 0.
		adapter.new JavascriptInterface(root.getContext()).openImage(url, 0);
		Intent gallery = waitForStart(ImageGallery.class);
		assertEquals(url, gallery.getStringArrayListExtra("galleryurlList").get(0));
		// The adapter's loaded flag is cleared before row 0 is built again. The WebViewClient
		// taken from that row's shadow is then asked about a link, and it must start the browser
		// with that URL.
		adapter.setHtmlLoaded(false);
		WebView web = (WebView) adapter.getView(0, null, list).findViewById(R.id.webview_main);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.fanapp.example/more");
		assertEquals("http://news.fanapp.example/more", waitForStart(BrowserActivity.class).getStringExtra("url"));
	}

	@Test
	public void praisingTheArticleCountsAtOnceAndIsStoredAndItCanBeShared() {
		// The logged-in user's id is FANTEST_ID, which is what the praise checks look for in the
		// stored objects.
		Harness.login("fantest", "test123");
		JsonObject news = news("点赞新闻");
		View root = openNews(news).getWindow().getDecorView();
		ListView list = list(root);
		waitComments(list, 0);
		View content = rows(list).get(0);
		sleepPastDoubleClick();
		content.findViewById(R.id.rl_inline_appreciate).performClick();
		// The count changes to 1 at once, before the server answers. The wait then checks that the
		// store object itself gained the user's id.
		assertEquals("1", text(content, R.id.tv_inline_appreciate));
		Harness.waitFor("praise stored", () -> news.toString().contains(FANTEST_ID));
		sleepPastDoubleClick();
		content.findViewById(R.id.rl_inline_appreciate).performClick();
		// A second tap withdraws the praise: the count drops to 0 and the id leaves the stored
		// article.
		assertEquals("0", text(content, R.id.tv_inline_appreciate));
		Harness.waitFor("praise withdrawn", () -> !news.toString().contains(FANTEST_ID));

		content.findViewById(R.id.rl_inline_share).performClick();
		Intent chooser = waitForStart(Intent.ACTION_CHOOSER);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is expected to be the article title, a space, then its web page URL.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("点赞新闻 http://news.fanapp.example/"));
	}

	@Test
	public void aPraiseTappedOfflineLeavesLaterPraisesWorking() {
		Harness.login("fantest", "test123");
		JsonObject news = news("离线点赞");
		JsonObject theirs = comment("news", Store.str(news, "_id"), other(), "离线时的评论", 10);
		View root = openNews(news).getWindow().getDecorView();
		ListView list = list(root);
		waitComments(list, 1);
		View content = rows(list).get(0);
		View row = rowWith(list, "离线时的评论");
		String offlineMsg = root.getContext().getString(R.string.idol_init_network_error_msg);

		// The article praise is tapped while offline. It must only show the network toast, and a
		// later praise of a comment must still work and be stored.
		setOnline(false);
		sleepPastDoubleClick();
		content.findViewById(R.id.rl_inline_appreciate).performClick();
		assertEquals(offlineMsg, toastText());
		setOnline(true);
		sleepPastDoubleClick();
		row.findViewById(R.id.ll_praise).performClick();
		assertEquals("1", text(row, R.id.tv_praise));
		Harness.waitFor("comment praise stored", () -> theirs.toString().contains(FANTEST_ID));

		// The same check in the other order: an offline comment praise must not block the article
		// praise that follows.
		setOnline(false);
		sleepPastDoubleClick();
		row.findViewById(R.id.ll_praise).performClick();
		assertEquals(offlineMsg, toastText());
		setOnline(true);
		sleepPastDoubleClick();
		content.findViewById(R.id.rl_inline_appreciate).performClick();
		assertEquals("1", text(content, R.id.tv_inline_appreciate));
		Harness.waitFor("praise stored", () -> news.toString().contains(FANTEST_ID));
	}

	@Test
	public void anImageEntryWithoutImageDataIsLeftOutOfTheGallery() {
		JsonObject news = news("缺图新闻");
		JsonObject bare = new JsonObject();
		bare.addProperty("_id", store().newId());
		// A bare entry with only an _id and no img_url is added between the article's own image
		// and a second real one, making three entries in all.
		news.getAsJsonArray("images").add(bare);
		news.getAsJsonArray("images").add(PlanTests.images("news/缺图新闻2").get(0));
		View root = openNews(news).getWindow().getDecorView();
		ListView list = list(root);
		waitComments(list, 0);
		String second = "http://img.fanapp.example/news/缺图新闻2.jpg";

		rows(list).get(0).findViewById(R.id.imgv_album).performClick();
		// The gallery is expected to get two URLs, because the bare entry is left out.
		assertEquals(2, waitForStart(ImageGallery.class).getStringArrayListExtra("galleryurlList").size());
		MainPlanStarNewsAdapter adapter = (MainPlanStarNewsAdapter) Screens.adapter(list);
		// The bridge is called with index 0, yet the gallery's current index must select the
		// second URL in the list it receives.
		adapter.new JavascriptInterface(root.getContext()).openImage(second, 0);
		Intent gallery = waitForStart(ImageGallery.class);
		assertEquals(second, gallery.getStringArrayListExtra("galleryurlList").get(gallery.getIntExtra("currentIndex", -1)));
	}

	@Test
	public void commentsListLatestOrHotAndLoadMore() {
		JsonObject news = news("评论排序");
		String id = Store.str(news, "_id");
		for (int i = 1; i <= 11; i++) {
			// Comment i is 60 − i minutes old, so comment 11 is the newest and comment 1 the
			// oldest of these eleven.
			comment("news", id, other(), "评论" + i, 60 - i);
		}
		// The hot comment is the oldest of all at 120 minutes, but it has two praisers. Under
		// latest order it is last, index 11 after the second page; under hot order it comes first.
		comment("news", id, other(), "最热评论", 120, FANTEST_ID, other());
		View root = openNews(news).getWindow().getDecorView();
		ListView list = list(root);
		waitComments(list, 10);
		assertEquals("评论11", commentTexts(list).get(0));

		pull((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list), true);
		waitComments(list, 12);
		assertEquals("最热评论", commentTexts(list).get(11));

		// The tab header row is found by its latest-tab label. Its hot tab must show a single page
		// of ten, led by the praised comment.
		rowWith(list, "最新评论").findViewById(R.id.rl_tab_comment_hot).performClick();
		Harness.waitFor("hot comments", () -> !commentTexts(list).isEmpty() && commentTexts(list).get(0).equals("最热评论"));
		assertEquals(10, commentTexts(list).size());
		rowWith(list, "最新评论").findViewById(R.id.rl_tab_comment_latest).performClick();
		Harness.waitFor("latest comments", () -> !commentTexts(list).isEmpty() && commentTexts(list).get(0).equals("评论11"));
	}

	@Test
	public void aCommentIsSentAndAReplyGoesToTheCommentTapped() {
		Harness.login("fantest", "test123");
		JsonObject news = news("发评论");
		String id = Store.str(news, "_id");
		JsonObject theirs = comment("news", id, other(), "楼主好", 10);
		MainPlanStarNews screen = openNews(news);
		View root = screen.getWindow().getDecorView();
		ListView list = list(root);
		waitComments(list, 1);

		EditText box = (EditText) root.findViewById(R.id.edt_comment);
		box.setText("新评论");
		root.findViewById(R.id.tv_send_comment).performClick();
		Harness.waitFor("comment shown", () -> commentTexts(list).contains("新评论"));
		// A successful send shows the success dialog and stores a second comment. The input box is
		// cleared.
		assertTrue(ShadowDialog.getLatestDialog() instanceof NewsReviewsuccessDialog);
		assertEquals(2, commentsOf(id).size());
		assertEquals("", box.getText().toString());
		// After 1100 ms the transparent overlay must be hidden again.
		Harness.run(1100);
		assertEquals(View.INVISIBLE, root.findViewById(R.id.ll_transparent).getVisibility());

		// Tapping a comment opens the action dialog and shows the overlay. Choosing reply fills
		// the box with the commenter's nickname after "@".
		rowWith(list, "楼主好").findViewById(R.id.rl_comment).performClick();
		Dialog dialog = shownDialog();
		assertEquals(View.VISIBLE, root.findViewById(R.id.ll_transparent).getVisibility());
		dialog.findViewById(R.id.ll_reply).performClick();
		Harness.run(50);
		assertEquals("@追星达人：", box.getText().toString());
		box.setText(box.getText() + "谢谢");
		root.findViewById(R.id.tv_send_comment).performClick();
		Harness.waitFor("reply stored", () -> commentsOf(id).size() == 3);
		JsonObject reply = null;
		for (JsonObject c : commentsOf(id)) {
			// The stored reply text is only the typed part, without the "@nickname" prefix, and
			// its recommentid points at the comment that was replied to.
			if ("谢谢".equals(Store.str(c, "text"))) {
				reply = c;
			}
		}
		assertEquals(Store.str(theirs, "_id"), Store.str(reply, "recommentid"));
		// The list shows the reply with its prefix. The replied-to user must also get a notice
		// with the reply text.
		Harness.waitFor("reply shown", () -> commentTexts(list).contains("@追星达人：谢谢"));
		assertTrue(store().where("notices", "userid", other()).stream().anyMatch(n -> "谢谢".equals(Store.str(n, "text"))));
	}

	@Test
	public void aCommentIsPraisedAndReportedOrOnlyReportedWhenItIsOnesOwn() {
		Harness.login("fantest", "test123");
		JsonObject news = news("评论点赞举报");
		String id = Store.str(news, "_id");
		JsonObject theirs = comment("news", id, other(), "别人的评论", 10);
		JsonObject mine = comment("news", id, FANTEST_ID, "我的评论", 20);
		View root = openNews(news).getWindow().getDecorView();
		ListView list = list(root);
		waitComments(list, 2);

		View row = rowWith(list, "别人的评论");
		sleepPastDoubleClick();
		row.findViewById(R.id.ll_praise).performClick();
		assertEquals("1", text(row, R.id.tv_praise));
		Harness.waitFor("comment praise stored", () -> theirs.toString().contains(FANTEST_ID));

		row.findViewById(R.id.rl_comment).performClick();
		shownDialog().findViewById(R.id.ll_report).performClick();
		Intent report = waitForStart(MainFoundReport.class);
		// The report screen gets type "1", the comment's id as contentid, and the star id as a
		// string.
		assertEquals("1", report.getStringExtra("type"));
		assertEquals(Store.str(theirs, "_id"), report.getStringExtra("contentid"));
		assertEquals(String.valueOf(OWN_STAR), report.getStringExtra("starid"));

		rowWith(list, "我的评论").findViewById(R.id.rl_comment).performClick();
		Dialog own = shownDialog();
		// For the user's own comment, the dialog has no reply option, only report.
		assertEquals(null, own.findViewById(R.id.ll_reply));
		own.findViewById(R.id.ll_report).performClick();
		assertEquals(Store.str(mine, "_id"), waitForStart(MainFoundReport.class).getStringExtra("contentid"));
	}

	@Test
	public void sendingNeedsTextAndALoginAndAnArticleNeedsTheNetwork() {
		JsonObject news = news("未登录评论");
		View root = openNews(news).getWindow().getDecorView();
		list(root);
		// An empty send is refused with a toast before the login check.
		root.findViewById(R.id.tv_send_comment).performClick();
		assertEquals(root.getContext().getString(R.string.interactive_comment_empty), toastText());
		((EditText) root.findViewById(R.id.edt_comment)).setText("没登录");
		root.findViewById(R.id.tv_send_comment).performClick();
		// With text but no login, the send opens the welcome screen with FROM_USER_UN_LOGIN, and
		// nothing is stored.
		assertEquals(MainWelActivity.FROM_USER_UN_LOGIN, waitForStart(MainWelActivity.class).getIntExtra("from", 0));
		assertTrue(commentsOf(Store.str(news, "_id")).isEmpty());

		setOnline(false);
		// Opening the article while offline shows the network-error panel. Tapping the panel after
		// going online loads the list.
		View offline = openNews(news).getWindow().getDecorView();
		waitVisible(offline, R.id.ll_error);
		assertEquals(offline.getContext().getString(R.string.idol_on_network_error), text(offline, R.id.tv_error_tip));
		setOnline(true);
		offline.findViewById(R.id.ll_error).performClick();
		waitVisible(offline, R.id.pull_refresh_list);
	}

	@Test
	public void aStaleSessionSendsTheUserToLogIn() {
		Harness.login("fantest", "test123");
		JsonObject news = news("会话失效");
		View root = openNews(news).getWindow().getDecorView();
		list(root);
		// The server no longer knows the session the app holds.
		com.ixrivex.android.config.sharedpreference.UsercookieSharedPreference.getInstance().setCookie(root.getContext(), "stale");
		((EditText) root.findViewById(R.id.edt_comment)).setText("过期了");
		root.findViewById(R.id.tv_send_comment).performClick();
		assertEquals(MainWelActivity.FROM_USER_UN_LOGIN, waitForStart(MainWelActivity.class).getIntExtra("from", 0));
		assertTrue(commentsOf(Store.str(news, "_id")).isEmpty());
	}

	@Test
	public void anEditCenterItemShowsAsAPreviewWithoutComments() {
		JsonObject item = new JsonObject();
		item.addProperty("starid", OWN_STAR);
		item.addProperty("authorid", FANTEST_ID);
		item.addProperty("title", "编辑中的新闻");
		item.addProperty("text", "待审核的正文");
		item.addProperty("public_time", PlanTests.now(3));
		item.add("images", PlanTests.images("edit/a", "edit/b"));
		// An edit-center item with status 0, opened below with a from value of 10002, is shown as
		// a preview.
		item.addProperty("status", 0);
		store().insert("edit_news", item);
		Intent extras = new Intent();
		extras.putExtra("starid", OWN_STAR);
		extras.putExtra("_id", Store.str(item, "_id"));
		extras.putExtra("from", 10002);
		View root = open(MainPlanStarNews.class, extras).getWindow().getDecorView();
		ListView list = list(root);
		Harness.waitFor("preview", () -> rows(list).size() == 1);
		View content = rows(list).get(0);
		// The preview hides the web view and the comment bar. It shows the plain title and text,
		// the image count, and the author's nickname on the editor line, with the preview title at
		// the top.
		assertEquals(View.GONE, content.findViewById(R.id.webview_main).getVisibility());
		assertEquals("编辑中的新闻", text(content, R.id.tv_plan_title));
		assertEquals("待审核的正文", text(content, R.id.tv_plan_content));
		assertEquals("2张", text(content, R.id.tv_album_num));
		assertEquals("小编：测试粉丝", text(content, R.id.tv_collector));
		assertEquals(View.GONE, root.findViewById(R.id.ll_publish_comment).getVisibility());
		assertEquals(root.getContext().getString(R.string.plan_news_preview), text(root, R.id.tv_title));
		content.findViewById(R.id.imgv_album).performClick();
		assertEquals(2, waitForStart(ImageGallery.class).getStringArrayListExtra("galleryurlList").size());
	}

	@Test
	public void aCommentTheServerRefusesShowsTheFailDialogAndKeepsTheText() {
		Harness.login("fantest", "test123");
		JsonObject news = news("已删除的新闻");
		View root = openNews(news).getWindow().getDecorView();
		list(root);
		// The article is removed after the screen has loaded, so the server refuses the comment.
		store().remove("news", Store.str(news, "_id"));
		EditText box = (EditText) root.findViewById(R.id.edt_comment);
		box.setText("还在吗");
		root.findViewById(R.id.tv_send_comment).performClick();
		Harness.waitFor("fail dialog", () -> ShadowDialog.getLatestDialog() instanceof NewsReviewFailDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		// On refusal, the fail dialog shows and the typed text stays in the box. The overlay is
		// hidden after 1100 ms, as it is on success.
		assertEquals("还在吗", box.getText().toString());
		Harness.run(1100);
		assertEquals(View.INVISIBLE, root.findViewById(R.id.ll_transparent).getVisibility());
	}
}
