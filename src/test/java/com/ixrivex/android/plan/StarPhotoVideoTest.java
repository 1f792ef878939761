/*
 * Robolectric tests for the star-plan photo pager and the star-video screen, each driven against
 * records seeded into the harness store. Photo tests build HD photo records with hdPhotos, convert
 * them to parcelable beans in openPhotos, and then locate the pager page that shows a given photo
 * with pageOf. They check the title counter, taps that start the gallery, the download service and
 * a profile, grid paging, and comment, reply and report flows. Video tests seed through video,
 * open with openVideo and wait in videoList for comments to load. They then check playback against
 * page fallback, and comment and report flows. The other field is set again before each test and
 * serves as both collector and commenter, so profile taps can be matched against it.
 */
package com.ixrivex.android.plan;

import static com.ixrivex.android.plan.PlanTests.FANTEST_ID;
import static com.ixrivex.android.plan.PlanTests.OWN_STAR;
import static com.ixrivex.android.plan.PlanTests.comment;
import static com.ixrivex.android.plan.PlanTests.commentsOf;
import static com.ixrivex.android.plan.PlanTests.image;
import static com.ixrivex.android.plan.PlanTests.images;
import static com.ixrivex.android.plan.PlanTests.now;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.rowWith;
import static com.ixrivex.android.testsupport.Screens.rows;
import static com.ixrivex.android.testsupport.Screens.shownDialog;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.texts;
import static com.ixrivex.android.testsupport.Screens.waitForService;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.bean.PlayList;
import com.ixrivex.android.apis.bean.StarPlanPhotoHd;
import com.ixrivex.android.apis.bean.StarPlanVideo;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.BrowserActivity;
import com.ixrivex.android.lite.activity.main.MainFoundReport;
import com.ixrivex.android.lite.activity.main.MainPlanStarPhotoAdapter;
import com.ixrivex.android.lite.activity.main.MainPlanStarPhotoMain;
import com.ixrivex.android.lite.activity.main.MainPlanStarVideo;
import com.ixrivex.android.lite.activity.main.service.DownloadPhotoService;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.lite.support.player.ui.player.LiveActivity;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import fanserver.Store;

/** P9-P11 a star photo and its comments, P19-P21 a star video and its comments. */
@RunWith(RobolectricTestRunner.class)
public class StarPhotoVideoTest {

	/** The commenter the user replies to: a user of the test's own named like the seeded one. */
	private String other;

	@org.junit.Before
	public void setUp() {
		// Made again before each test, so each test's collector and commenter id is new; hdPhotos
		// and video store it as the collector _id, and the reply tests expect the nickname given
		// here in the prefilled "@追星达人：".
		other = PlanTests.user("追星达人");
	}

	private String other() {
		return other;
	}

	/** HD photos of a plan of their own, newest first, as the grid holds them. */
	private List<JsonObject> hdPhotos(String plan, int count) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		// Each photo is inserted at index 0, so the list ends up newest-numbered first: for count
		// 3 it holds photos 3, 2, 1. That is why photos.get(1) is photo 2 and its URLs end in
		// _2.jpg.
		for (int i = 1; i <= count; i++) {
			JsonObject p = new JsonObject();
			p.addProperty("starid", OWN_STAR);
			p.addProperty("xcid", plan);
			p.addProperty("kind", "hd");
			p.add("img_url", image("hd/" + plan + "_" + i));
			p.addProperty("author_name", "图片站");
			p.addProperty("origin_author", "官方");
			p.addProperty("text", "高清图" + i);
			p.addProperty("public_time", now(100 - i));
			JsonObject collector = new JsonObject();
			collector.addProperty("_id", other());
			collector.addProperty("nickname", "追星达人");
			p.add("collector", collector);
			// The object that insert returns is kept, so callers can read the generated _id from
			// it.
			out.add(0, store().insert("plan_photos", p));
		}
		return out;
	}

	/**
	 * held must not be empty, because offset is read from its first element; position is a
	 * zero-based index into held, while allcount is the grid's total, which can be larger than
	 * held.
	 */
	private static MainPlanStarPhotoMain openPhotos(String plan, List<JsonObject> held, int position, int allcount, int from) {
		ArrayList<StarPlanPhotoHd> items = new ArrayList<StarPlanPhotoHd>();
		for (JsonObject p : held) {
			// Gson maps each stored record onto StarPlanPhotoHd, so the screen gets the same field
			// names the store holds.
			items.add(new Gson().fromJson(p, StarPlanPhotoHd.class));
		}
		Intent extras = new Intent();
		extras.putExtra("starid", OWN_STAR);
		extras.putExtra("starName", "林夏");
		extras.putExtra("from", from);
		extras.putExtra("position", position);
		extras.putExtra("allcount", allcount);
		extras.putExtra("currentPage", 1);
		extras.putExtra("_id", plan);
		extras.putExtra("offset", Store.str(held.get(0), "public_time"));
		extras.putParcelableArrayListExtra("photoItemList", items);
		return open(MainPlanStarPhotoMain.class, extras);
	}

	/** The list of the page showing that photo. */
	private static ListView pageOf(View root, String photoId) {
		// Only the pages the ViewPager currently has attached are searched, so the wanted photo
		// must be at or near the current item.
		ViewPager pager = (ViewPager) root.findViewById(R.id.viewpager);
		// A one-element array lets the waitFor lambda hand the matching list back out, since a
		// lambda cannot assign a local.
		final ListView[] found = new ListView[1];
		Harness.waitFor("page of " + photoId, () -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				ListView list = (ListView) pager.getChildAt(i);
				MainPlanStarPhotoAdapter adapter = (MainPlanStarPhotoAdapter) list.getAdapter();
				// A page whose adapter has no photo yet is skipped instead of failing, so the wait
				// can keep polling until binding is done.
				if (adapter.getStarPlanPhotoHd() != null && photoId.equals(adapter.getStarPlanPhotoHd().get_id())) {
					found[0] = list;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private static List<String> commentTexts(ListView list) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(list)) {
			// Only rows that contain rl_comment count, so the photo content row and any
			// placeholder rows are left out.
			if (row.findViewById(R.id.rl_comment) != null) {
				out.add(text(row, R.id.tv_text));
			}
		}
		return out;
	}

	@Test
	public void aPhotoShowsItsSourceCollectorAndCommentsAndOpensGalleryDownloadAndProfile() {
		String plan = store().newId();
		List<JsonObject> photos = hdPhotos(plan, 3);
		String id = Store.str(photos.get(1), "_id");
		comment("photo", id, other(), "好看", 5);
		// Position 1 of 3 shows photo 2, and the title renders it one-based as "2/3".
		View root = openPhotos(plan, photos, 1, 3, 10071).getWindow().getDecorView();
		ListView list = pageOf(root, id);
		Harness.waitFor("comment", () -> commentTexts(list).contains("好看"));
		assertEquals("林夏 2/3", text(root, R.id.tv_title));
		// Row 0 of a page is the photo's own content row; comment rows follow it.
		View content = rows(list).get(0);
		assertEquals("来源：官方", text(content, R.id.tv_photo_from));
		assertEquals("追星达人", text(content, R.id.tv_user));

		content.findViewById(R.id.imgv_photo).performClick();
		assertTrue(waitForStart(ImageGallery.class).getStringArrayListExtra("galleryurlList").get(0).endsWith("_2.jpg"));
		content.findViewById(R.id.ll_download).performClick();
		assertTrue(waitForService(DownloadPhotoService.class).getStringExtra("photoUrl").endsWith("_2.jpg"));
		content.findViewById(R.id.tv_user).performClick();
		assertEquals(other(), waitForStart(MainFragmentMainPersonalDetailActivity.class).getStringExtra("userid"));
	}

	@Test
	public void swipingPastTheLastPhotoHeldLoadsTheGridsNextPage() {
		String plan = store().newId();
		List<JsonObject> photos = hdPhotos(plan, 12);
		// Only the first 10 of 12 photos are held, and the pager opens on the last one held (index
		// 9), so it has to fetch the rest of the grid. The adapter count reaching 12 shows that
		// those 2 photos arrived.
		MainPlanStarPhotoMain screen = openPhotos(plan, photos.subList(0, 10), 9, 12, 10071);
		View root = screen.getWindow().getDecorView();
		ViewPager pager = (ViewPager) root.findViewById(R.id.viewpager);
		Harness.waitFor("next page", () -> pager.getAdapter().getCount() == 12);
		pager.setCurrentItem(11);
		pageOf(root, Store.str(photos.get(11), "_id"));
		assertEquals("林夏 12/12", text(root, R.id.tv_title));
	}

	@Test
	public void aGridPageThatFailedToLoadIsAskedForAgain() {
		String plan = store().newId();
		List<JsonObject> photos = hdPhotos(plan, 12);
		// The flag becomes true once the next "star_plan_photo_hd_list" request has been taken;
		// the assertions below expect that answer to add no pages.
		java.util.concurrent.atomic.AtomicBoolean taken = Harness.takeNext("star_plan_photo_hd_list", null, true);
		View root = openPhotos(plan, photos.subList(0, 10), 9, 12, 10071).getWindow().getDecorView();
		ViewPager pager = (ViewPager) root.findViewById(R.id.viewpager);
		Harness.waitFor("failed page", taken::get);
		// Lets the screen's background threads finish, so the count and title checks are not
		// racing a late answer.
		Harness.runAfterThreadsOf(MainPlanStarPhotoMain.class);
		// The pager keeps the 10 held photos, and the title still counts against allcount:
		// "10/12".
		assertEquals(10, pager.getAdapter().getCount());
		assertEquals("林夏 10/12", text(root, R.id.tv_title));

		// Moving away and back to the last held page is what prompts the screen to ask for the
		// failed page again; the count reaching 12 proves that it did.
		pager.setCurrentItem(8);
		pager.setCurrentItem(9);
		Harness.waitFor("next page", () -> pager.getAdapter().getCount() == 12);
	}

	@Test
	public void theFirstCommentOnAPhotoShowsItsCount() {
		Harness.login("fantest", "test123");
		String plan = store().newId();
		List<JsonObject> photos = hdPhotos(plan, 1);
		String id = Store.str(photos.get(0), "_id");
		View root = openPhotos("100741", photos, 0, 1, 10069).getWindow().getDecorView();
		ListView list = pageOf(root, id);
		// With no comments the page has two rows: the content row and one row that is not a
		// comment.
		Harness.waitFor("no comments", () -> rows(list).size() == 2);
		// The comment counter stays invisible while the photo has zero comments.
		assertEquals(View.INVISIBLE, rows(list).get(0).findViewById(R.id.tv_comment).getVisibility());

		((EditText) root.findViewById(R.id.edt_comment)).setText("第一条");
		root.findViewById(R.id.tv_send_comment).performClick();
		Harness.waitFor("comment shown", () -> commentTexts(list).contains("第一条"));
		// Gives the content row time to refresh its counter after the new comment appears.
		Harness.run(100);
		View content = rows(list).get(0);
		assertEquals(View.VISIBLE, content.findViewById(R.id.tv_comment).getVisibility());
		assertEquals(View.VISIBLE, content.findViewById(R.id.imgv_comment).getVisibility());
		assertEquals("1", text(content, R.id.tv_comment));
	}

	@Test
	public void aReplyToAPhotoCommentIsSentAndReportsGoOutAsType3Or2() {
		Harness.login("fantest", "test123");
		String plan = store().newId();
		List<JsonObject> photos = hdPhotos(plan, 1);
		String id = Store.str(photos.get(0), "_id");
		JsonObject theirs = comment("photo", id, other(), "拍得好", 10);
		JsonObject mine = comment("photo", id, FANTEST_ID, "同意", 5);
		// As a reply notice opens it: one HD photo.
		View root = openPhotos("100741", photos, 0, 1, 10069).getWindow().getDecorView();
		ListView list = pageOf(root, id);
		Harness.waitFor("comments", () -> commentTexts(list).size() == 2);
		assertEquals("来源：官方", text(rows(list).get(0), R.id.tv_photo_from));

		// Tapping another user's comment opens a dialog that offers both reply and report.
		rowWith(list, "拍得好").findViewById(R.id.rl_comment).performClick();
		shownDialog().findViewById(R.id.ll_reply).performClick();
		Harness.run(50);
		EditText box = (EditText) root.findViewById(R.id.edt_comment);
		// A reply is prefixed with "@", the commenter's nickname and a full-width colon, and
		// sending keeps that prefix in the shown text.
		assertEquals("@追星达人：", box.getText().toString());
		box.append("谢谢夸奖");
		root.findViewById(R.id.tv_send_comment).performClick();
		Harness.waitFor("reply shown", () -> commentTexts(list).contains("@追星达人：谢谢夸奖"));
		// Three comments: the seeded two plus the reply; the reply's recommentid points back to
		// the comment it answered.
		assertEquals(3, commentsOf(id).size());
		assertTrue(commentsOf(id).stream().anyMatch(c -> Store.str(theirs, "_id").equals(Store.str(c, "recommentid"))));

		rowWith(list, "拍得好").findViewById(R.id.rl_comment).performClick();
		shownDialog().findViewById(R.id.ll_report).performClick();
		Intent report = waitForStart(MainFoundReport.class);
		// On a photo, reporting someone else's comment goes out as type "3", and reporting one's
		// own goes out as type "2", each carrying the comment id as contentid.
		assertEquals("3", report.getStringExtra("type"));
		assertEquals(Store.str(theirs, "_id"), report.getStringExtra("contentid"));
		rowWith(list, "同意").findViewById(R.id.rl_comment).performClick();
		Dialog own = shownDialog();
		// The dialog for the user's own comment has no reply entry.
		assertNull(own.findViewById(R.id.ll_reply));
		own.findViewById(R.id.ll_report).performClick();
		Intent ownReport = waitForStart(MainFoundReport.class);
		assertEquals("2", ownReport.getStringExtra("type"));
		assertEquals(Store.str(mine, "_id"), ownReport.getStringExtra("contentid"));
	}

	private JsonObject video(String title, String source, String page) {
		JsonObject v = new JsonObject();
		v.addProperty("starid", OWN_STAR);
		// An empty xcid means the video belongs to no plan.
		v.addProperty("xcid", "");
		v.addProperty("public_time", now(20));
		v.addProperty("text", title);
		v.addProperty("author_name", "视频站");
		v.addProperty("origin_author", "官方频道");
		v.add("images", images("video/" + title));
		v.addProperty("url_source", source);
		v.addProperty("url_page", page);
		JsonObject collector = new JsonObject();
		collector.addProperty("_id", other());
		collector.addProperty("nickname", "追星达人");
		v.add("collector", collector);
		JsonObject playlist = new JsonObject();
		// The playlist's low URL is the source with "?low" appended and its high URL is the source
		// itself, so the playback test can tell the two apart.
		playlist.addProperty("low", source + "?low");
		playlist.addProperty("high", source);
		v.add("playlist", playlist);
		return store().insert("videos", v);
	}

	private static MainPlanStarVideo openVideo(JsonObject video) {
		Intent extras = new Intent();
		extras.putExtra("starid", OWN_STAR);
		extras.putExtra("messageId", Store.str(video, "_id"));
		// The bean is built from the stored record through Gson and is passed whole as the
		// "starPlanVideo" extra, together with its id as messageId.
		extras.putExtra("starPlanVideo", new Gson().fromJson(video, StarPlanVideo.class));
		return open(MainPlanStarVideo.class, extras);
	}

	private static ListView videoList(View root) {
		ListView list = ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The refresh image going out of view is taken as the sign that the comment load has
		// answered.
		Harness.waitFor("comments loaded", () -> root.findViewById(R.id.imgv_refresh).getVisibility() != View.VISIBLE);
		return list;
	}

	@Test
	public void aVideoPlaysWithItsPlaylistOrOpensItsPageAndShowsItsComments() {
		JsonObject video = video("舞台直拍", "http://video.fanapp.example/stage.mp4", "http://video.fanapp.example/page/stage");
		comment("video", Store.str(video, "_id"), other(), "太帅了", 5);
		View root = openVideo(video).getWindow().getDecorView();
		ListView list = videoList(root);
		assertEquals(1, commentTexts(list).size());
		View content = rows(list).get(0);
		assertTrue(texts(content).contains("舞台直拍"));
		assertEquals("1", text(content, R.id.tv_comment));
		// With a non-empty url_source, tapping the content starts LiveActivity with the source,
		// the title as displayName and the playlist.
		content.findViewById(R.id.rl_content).performClick();
		Intent play = waitForStart(LiveActivity.class);
		assertEquals("http://video.fanapp.example/stage.mp4", play.getStringExtra("url"));
		assertEquals("舞台直拍", play.getStringExtra("displayName"));
		PlayList playlist = play.getParcelableExtra("playlist");
		assertEquals("http://video.fanapp.example/stage.mp4?low", playlist.getLow());
		content.findViewById(R.id.tv_user).performClick();
		assertEquals(other(), waitForStart(MainFragmentMainPersonalDetailActivity.class).getStringExtra("userid"));

		JsonObject pageOnly = video("只有网页", "", "http://video.fanapp.example/page/only");
		// This local View named other hides the field; the other() calls still read the field.
		View other = openVideo(pageOnly).getWindow().getDecorView();
		ListView otherList = videoList(other);
		// With an empty url_source, the tap opens BrowserActivity on url_page instead.
		rows(otherList).get(0).findViewById(R.id.rl_content).performClick();
		assertEquals("http://video.fanapp.example/page/only", waitForStart(BrowserActivity.class).getStringExtra("url"));
		// The page-only video has no comments, so the row after the content is the empty-state
		// row.
		assertTrue(rows(otherList).get(1).findViewById(R.id.root_view_empty) != null);
	}

	@Test
	public void aVideoCommentIsSentAndARepliedCommentReportedAsType2() {
		Harness.login("fantest", "test123");
		JsonObject video = video("评论视频", "http://video.fanapp.example/c.mp4", "");
		String id = Store.str(video, "_id");
		JsonObject theirs = comment("video", id, other(), "第一", 5);
		View root = openVideo(video).getWindow().getDecorView();
		ListView list = videoList(root);
		EditText box = (EditText) root.findViewById(R.id.edt_comment);

		rowWith(list, "第一").findViewById(R.id.rl_comment).performClick();
		shownDialog().findViewById(R.id.ll_reply).performClick();
		Harness.run(50);
		assertEquals("@追星达人：", box.getText().toString());
		box.append("第二");
		root.findViewById(R.id.tv_send_comment).performClick();
		Harness.waitFor("reply shown", () -> commentTexts(list).contains("@追星达人：第二"));
		assertTrue(commentsOf(id).stream().anyMatch(c -> Store.str(theirs, "_id").equals(Store.str(c, "recommentid"))));
		// The counter shows 2: the seeded comment plus the reply.
		assertEquals("2", text(rows(list).get(0), R.id.tv_comment));
		// comment_num on the video record must also read 2 after the reply is sent.
		assertEquals(2L, Long.parseLong(Store.str(video, "comment_num")));

		rowWith(list, "第一").findViewById(R.id.rl_comment).performClick();
		shownDialog().findViewById(R.id.ll_report).performClick();
		Intent report = waitForStart(MainFoundReport.class);
		// On a video, reporting someone else's comment goes out as type "2", unlike the "3" used
		// for photos.
		assertEquals("2", report.getStringExtra("type"));
		assertEquals(Store.str(theirs, "_id"), report.getStringExtra("contentid"));
	}
}
