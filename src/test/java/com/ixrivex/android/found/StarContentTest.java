/*
 * Checks four screens a star's page opens: the game page, the news list, the photo grid and the
 * video list. Each screen is started with the star as an extra against the harness's server and
 * its store. News and videos are posted with a minutes-ago value, and the lists are checked newest
 * first. News also checks paging by pull and how failed loads are recovered. Harness.failNext
 * makes one named request fail, and Harness.runAfterThreadsOf lets the screen's background work
 * finish before the next pull.
 */
package com.ixrivex.android.found;

import static com.ixrivex.android.found.FoundTests.newStar;
import static com.ixrivex.android.found.FoundTests.news;
import static com.ixrivex.android.found.FoundTests.post;
import static com.ixrivex.android.found.FoundTests.starDoc;
import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.pull;
import static com.ixrivex.android.testsupport.Screens.rowWith;
import static com.ixrivex.android.testsupport.Screens.rows;
import static com.ixrivex.android.testsupport.Screens.setOnline;
import static com.ixrivex.android.testsupport.Screens.shownList;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.texts;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.StarPlanNewsDetailResponse;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarPlanVideo;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.BrowserActivity;
import com.ixrivex.android.lite.activity.main.MainFoundGame;
import com.ixrivex.android.lite.activity.main.MainFoundNews;
import com.ixrivex.android.lite.activity.main.MainFoundPhoto;
import com.ixrivex.android.lite.activity.main.MainFoundVideo;
import com.ixrivex.android.lite.activity.main.MainPlanDetailPhoto;
import com.ixrivex.android.lite.activity.main.MainPlanDetailPhotoAlbum;
import com.ixrivex.android.lite.activity.main.MainPlanStarNews;
import com.ixrivex.android.lite.activity.main.MainPlanStarVideo;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import fanserver.Store;

/** D2 (game), D4 (news), D5 (photos), D6 (videos): a star's screens opened from its page. */
@RunWith(RobolectricTestRunner.class)
public class StarContentTest {

	@Before
	public void setUp() {
		// Each test gets the harness's server before posting its own star and content.
		Harness.server();
	}

	/**
	 * Most screens here take the star as an int under "starid"; the photo screen takes a whole
	 * star item instead.
	 */
	private static Bundle starid(int sid) {
		Bundle b = new Bundle();
		b.putInt("starid", sid);
		return b;
	}

	@Test
	public void theGameOpensTheStarsGamePageAndCloses() {
		// No star is created for id 7, since the game screen only forwards the id in the page URL.
		MainFoundGame game = open(MainFoundGame.class, new Intent().putExtras(starid(7)));
		Intent page = waitForStart(BrowserActivity.class);
		assertEquals("http://game.example/?starid=7", page.getStringExtra("url"));
		// The screen hands the page on to BrowserActivity with from code 10071, then finishes
		// itself, so it never stays on the back stack.
		assertEquals(10071, page.getIntExtra("from", 0));
		assertTrue(game.isFinishing());
	}

	@Test
	public void newsListNewestFirstLoadsMoreAndOpensTheDetail() {
		int sid = newStar("资讯星");
		// News i is posted 100 - i minutes ago, so item 12 (88 minutes) is the newest and item 1
		// (99 minutes) the oldest.
		for (int i = 1; i <= 12; i++) {
			news(sid, "资讯" + i, 100 - i);
		}
		MainFoundNews screen = open(MainFoundNews.class, new Intent().putExtras(starid(sid)));
		View root = screen.getWindow().getDecorView();
		ListView list = shownList(root);
		List<View> rows = rows(list);
		// The first page holds 10 rows, items 12 down to 3. The last two items are left for the
		// next page.
		assertEquals(10, rows.size());
		assertEquals("资讯12", text(rows.get(0), R.id.tv_plan_news_title));
		assertEquals("资讯3", text(rows.get(9), R.id.tv_plan_news_title));

		// A news item published after the list was loaded stays out of the later pages.
		news(sid, "更新的资讯", 0);
		// Pulling with true asks for the next page; the second page adds only items 2 and 1.
		pull(root, true);
		Harness.waitFor("second page", () -> rows(list).size() == 12);
		assertEquals("资讯1", text(rows(list).get(11), R.id.tv_plan_news_title));

		rowWith(list, "资讯5").findViewById(R.id.ll_news).performClick();
		Intent detail = waitForStart(MainPlanStarNews.class);
		// A news row opens MainPlanStarNews with from code 10005 and the whole news item as a
		// parcelable, whose _id matches the plain "_id" extra.
		assertEquals(10005, detail.getIntExtra("from", 0));
		assertEquals(sid, detail.getIntExtra("starid", 0));
		StarPlanNewsDetailResponse news = detail.getParcelableExtra("starPlanNewsDetailResponse");
		assertEquals("资讯5", news.getTitle());
		assertEquals(detail.getStringExtra("_id"), news.get_id());
	}

	@Test
	public void aFailedNewsLoadMoreIsAskedForAgainByTheNextPull() {
		int sid = newStar("加载失败的星");
		for (int i = 1; i <= 12; i++) {
			news(sid, "资讯" + i, 100 - i);
		}
		MainFoundNews screen = open(MainFoundNews.class, new Intent().putExtras(starid(sid)));
		View root = screen.getWindow().getDecorView();
		ListView list = shownList(root);
		assertEquals(10, rows(list).size());

		// Only the next star_plan_news_list request fails, so the first pull gets no page.
		Harness.failNext("star_plan_news_list");
		pull(root, true);
		Harness.runAfterThreadsOf(MainFoundNews.class);
		// A second pull still reaches 12 rows, so the failed page was not counted as loaded and is
		// asked for again.
		pull(root, true);
		Harness.waitFor("second page", () -> rows(list).size() == 12);
		assertEquals("资讯1", text(rows(list).get(11), R.id.tv_plan_news_title));
	}

	@Test
	public void aFailedNewsRefreshKeepsTheRowsThatLoadMoreExtends() {
		int sid = newStar("刷新失败的星");
		for (int i = 1; i <= 12; i++) {
			news(sid, "资讯" + i, 100 - i);
		}
		MainFoundNews screen = open(MainFoundNews.class, new Intent().putExtras(starid(sid)));
		View root = screen.getWindow().getDecorView();
		ListView list = shownList(root);

		// Here the failure hits a pull from the start, that is a refresh. The 10 loaded rows must
		// stay in place, so the load-more that follows extends them to 12 with item 12 still
		// first.
		Harness.failNext("star_plan_news_list");
		pull(root, false);
		Harness.runAfterThreadsOf(MainFoundNews.class);
		pull(root, true);
		Harness.waitFor("second page", () -> rows(list).size() == 12);
		assertEquals("资讯12", text(rows(list).get(0), R.id.tv_plan_news_title));
	}

	@Test
	public void newsOfflineShowsTheNetworkErrorAndTheErrorTapRetries() {
		int sid = newStar("离线星");
		setOnline(false);
		MainFoundNews screen = open(MainFoundNews.class, new Intent().putExtras(starid(sid)));
		View root = screen.getWindow().getDecorView();
		shownList(root);
		// Offline, the first load shows the network-error tip.
		assertEquals(app().getString(R.string.idol_on_network_error), text(root, R.id.tv_error_tip));

		setOnline(true);
		root.findViewById(R.id.ll_error).performClick();
		ListView list = shownList(root);
		// Back online, the star has no news yet, so the retry reaches the server but shows the
		// access-data error with no rows.
		assertEquals(app().getString(R.string.idol_on_access_data_error), text(root, R.id.tv_error_tip));
		assertEquals(0, rows(list).size());

		// After one news item exists, a second tap on the error loads it.
		news(sid, "第一条资讯", 1);
		root.findViewById(R.id.ll_error).performClick();
		Harness.waitFor("news shown", () -> rows(list).size() == 1);
	}

	@Test
	public void photosTwoARowOpenThePlanPhotosOrTheAlbum() {
		int sid = newStar("图片星");
		// Posted at 30, 20 and 10 minutes ago, the grid reads 机场照, 杂志写真, 演唱会返图. Two go to a row,
		// so the odd third item leaves the second row's right cell invisible.
		photo(sid, "演唱会返图", 1, 30);
		photo(sid, "杂志写真", 2, 20);
		photo(sid, "机场照", 1, 10);
		Bundle extras = new Bundle();
		// The photo screen takes the star as a parcelable StarInfoListItem built by Gson from the
		// stored star document, not as a bare id.
		extras.putParcelable("starInfoListItem", new Gson().fromJson(starDoc(sid, "图片星"), StarInfoListItem.class));
		MainFoundPhoto screen = open(MainFoundPhoto.class, new Intent().putExtras(extras));
		ListView list = shownList(screen.getWindow().getDecorView());

		List<View> rows = rows(list);
		assertEquals(2, rows.size());
		assertEquals("机场照", text(rows.get(0), R.id.tv_photo_album_action_left));
		assertEquals("杂志写真", text(rows.get(0), R.id.tv_photo_album_action_right));
		assertEquals("演唱会返图", text(rows.get(1), R.id.tv_photo_album_action_left));
		assertEquals(View.INVISIBLE, rows.get(1).findViewById(R.id.ll_found_photo_right).getVisibility());
		// The photo list only refreshes from the start and has no pull to load more.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START,
				((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getMode());

		// The left cell (type 1) opens MainPlanDetailPhoto with its action and the star's name.
		// The right cell (type 2) opens the album with the star id.
		rows.get(0).findViewById(R.id.fl_photo_album_left).performClick();
		Intent planPhotos = waitForStart(MainPlanDetailPhoto.class);
		assertEquals("机场照", planPhotos.getStringExtra("action"));
		assertEquals("图片星", planPhotos.getStringExtra("starName"));
		rows.get(0).findViewById(R.id.fl_photo_album_right).performClick();
		Intent album = waitForStart(MainPlanDetailPhotoAlbum.class);
		assertEquals(sid, album.getIntExtra("starid", 0));
	}

	@Test
	public void videosListNewestFirstAndOpenTheVideo() {
		int sid = newStar("视频星");
		video(sid, "舞台直拍", 30);
		JsonObject newest = video(sid, "综艺片段", 10);
		MainFoundVideo screen = open(MainFoundVideo.class, new Intent().putExtras(starid(sid)));
		ListView list = shownList(screen.getWindow().getDecorView());

		List<View> rows = rows(list);
		assertEquals(2, rows.size());
		assertEquals("综艺片段", text(rows.get(0), R.id.tv_video_title));
		// The row shows the author_name set by video() after the source label.
		assertTrue(texts(rows.get(0)).contains("来源：视频站"));

		rows.get(0).findViewById(R.id.root_view).performClick();
		Intent detail = waitForStart(MainPlanStarVideo.class);
		// The video's store _id travels as messageId, next to the parcelable video item.
		assertEquals(Store.str(newest, "_id"), detail.getStringExtra("messageId"));
		StarPlanVideo video = detail.getParcelableExtra("starPlanVideo");
		assertEquals("综艺片段", video.getText());
	}

	private static JsonObject photo(int sid, String action, int type, int minutesAgo) {
		JsonObject o = post("photos", sid, minutesAgo);
		o.addProperty("action", action);
		o.addProperty("type", type);
		o.addProperty("allcount", 5);
		// image gets a deep copy of the first entry of images, so the two fields do not share one
		// JSON element.
		o.add("image", o.getAsJsonArray("images").get(0).deepCopy());
		// The object returned is whatever the store returns from insert, which callers use for its
		// _id.
		return store().insert("photos", o);
	}

	private static JsonObject video(int sid, String text, int minutesAgo) {
		JsonObject o = post("videos", sid, minutesAgo);
		o.addProperty("text", text);
		o.addProperty("author_name", "视频站");
		// The URL embeds the text, so each test video has its own source address.
		o.addProperty("url_source", "http://video.fanapp.example/" + text + ".mp4");
		o.addProperty("comment_num", 1);
		return store().insert("videos", o);
	}
}
