/*
 * Robolectric tests of a user's fan wall, run against the store that Harness serves. Each test
 * seeds stars, users, posts and praises straight into the store, logs in with Users.login, and
 * opens MainPersonalUserFanWallActivity with the extras the personal page uses. It then checks
 * what the posts and liked tabs show, what they start and what they write back. The helpers build
 * on one another: page finds a tab fragment inside the wall fragment, ptr waits for that
 * fragment's view and takes its pull-to-refresh list, and list waits until that list shows exactly
 * the given post texts.
 */
package com.ixrivex.android.userpage;

import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.typedRows;
import static com.ixrivex.android.testsupport.Users.nickname;
import static com.ixrivex.android.userpage.UserPageTests.newUser;
import static com.ixrivex.android.userpage.UserPageTests.post;
import static com.ixrivex.android.userpage.UserPageTests.praise;
import static com.ixrivex.android.userpage.UserPageTests.praised;
import static com.ixrivex.android.userpage.UserPageTests.row;
import static com.ixrivex.android.userpage.UserPageTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundReport;
import com.ixrivex.android.lite.activity.main.MainFragmentInteractiveGuangyingRankActivity;
import com.ixrivex.android.lite.activity.main.MainGuangyingDetail;
import com.ixrivex.android.lite.activity.main.MainPersonalUserFanWallActivity;
import com.ixrivex.android.lite.activity.main.MainPersonalUserFanWallPublish;
import com.ixrivex.android.lite.activity.main.MainPersonalUserFanWallPublishPraise;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Screens;
import com.ixrivex.android.testsupport.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fanserver.Store;

/** V6–V11: a user's fan wall (MainPersonalUserFanWallActivity with the posts and liked tabs). */
@RunWith(RobolectricTestRunner.class)
public class FanWallTest {

	/**
	 * Set afresh by setUp before every test; me and other both follow star1 and then star2.
	 */
	private int star1;
	private int star2;
	private String me;
	private String other;

	@Before
	public void setUp() {
		Harness.server();
		// star1 is made and followed first; the wall opens on it ('星一' in tv_current_idol), and
		// star2 is the star picker's second entry.
		star1 = UserPageTests.newStar("星一");
		star2 = UserPageTests.newStar("星二");
		me = newUser("我", star1, star2);
		other = newUser("别人", star1, star2);
	}

	/** The screen as the personal page's fan-wall row opens it. */
	private static MainPersonalUserFanWallActivity open(String userid) {
		// These are the extras the personal page's row sends: from 0 and the wall owner's userid.
		// setup() takes the activity through create, start and resume before it is returned.
		Intent intent = new Intent(app(), MainPersonalUserFanWallActivity.class);
		intent.putExtra("from", 0);
		intent.putExtra("userid", userid);
		return Robolectric.buildActivity(MainPersonalUserFanWallActivity.class, intent).setup().get();
	}

	/**
	 * Finds the wall fragment in root_view, then a child fragment of the asked type. A null child
	 * list is treated as empty, and a fragment whose view is not made yet is skipped, so the
	 * result stays null until the tab is ready and callers can wait on it.
	 */
	private static Fragment page(MainPersonalUserFanWallActivity activity, Class<? extends Fragment> type) {
		Fragment wall = activity.getSupportFragmentManager().findFragmentById(R.id.root_view);
		List<Fragment> pages = wall.getChildFragmentManager().getFragments();
		for (Fragment f : pages == null ? new ArrayList<Fragment>() : pages) {
			if (type.isInstance(f) && f.getView() != null) {
				return f;
			}
		}
		return null;
	}

	private static PullToRefreshListView ptr(MainPersonalUserFanWallActivity activity, Class<? extends Fragment> type) {
		// page is looked up again after the wait, when it is no longer null, so getView() here has
		// a view.
		Harness.waitFor(type.getSimpleName(), () -> page(activity, type) != null);
		return (PullToRefreshListView) page(activity, type).getView().findViewById(R.id.pull_refresh_list);
	}

	/** The page's list once its rows (on the posts tab the header row first) show these texts. */
	private static ListView list(MainPersonalUserFanWallActivity activity, Class<? extends Fragment> type, String... texts) {
		ListView list = ptr(activity, type).getRefreshableView();
		List<String> expected = new ArrayList<String>(Arrays.asList(texts));
		// The posts tab has one header row ahead of the posts. For example, two texts on that tab
		// mean three typed rows, while on the liked tab they mean two.
		int header = type == MainPersonalUserFanWallPublish.class ? 1 : 0;
		Harness.waitFor(type.getSimpleName() + " rows " + expected, () -> list.getAdapter() != null
				&& typedRows(list).size() == expected.size() + header && descriptions(list).equals(expected));
		return list;
	}

	/** The post texts of a list (its header row has none). */
	private static List<String> descriptions(ListView list) {
		return texts(list, R.id.tv_lightwall_photo_description);
	}

	private static String shown(MainPersonalUserFanWallActivity activity, int id) {
		// Searches the whole window through its decor view, so any view in the window is reached,
		// not only those under the content view.
		return text(activity.getWindow().getDecorView(), id);
	}

	/** A tap (or, twice, a double tap) on a post's photo. */
	private static void tap(View row) {
		// Down and up at the same point 50 ms apart, with no move between, make one tap; two calls
		// in a row make the double tap that the liked-tab test uses.
		View photo = row.findViewById(R.id.imgv_lightwall);
		long t = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void wallShowsTheFollowedStarsAndCountsAndSwitchesStar() {
		// me posts twice on star1 and once on star2, and praises one post by other on each star.
		// The posts tab should then show only me's own posts for the current star, and the liked
		// tab only the posts me praised.
		post(me, star1, "星一的第一张", 10);
		post(me, star1, "星一的第二张", 20);
		praise(me, post(other, star1, "别人的星一", 5), 1);
		post(me, star2, "星二的", 30);
		praise(me, post(other, star2, "别人的星二", 5), 1);
		Users.login(me);
		MainPersonalUserFanWallActivity activity = open(me);
		list(activity, MainPersonalUserFanWallPublish.class, "星一的第一张", "星一的第二张");
		list(activity, MainPersonalUserFanWallPublishPraise.class, "别人的星一");
		// For star1, two own posts give '发布 2' and one praised post gives '赞过 1'.
		Harness.waitFor("counts", () -> "发布 2".equals(shown(activity, R.id.tv_fanwall_publish))
				&& "赞过 1".equals(shown(activity, R.id.tv_fanwall_publish_praise)));
		assertEquals(app().getString(R.string.personal_current_user_fanwall), shown(activity, R.id.tv_title));
		assertEquals("星一", shown(activity, R.id.tv_current_idol));

		// The star picker shows one entry per followed star (two here). Choosing entry 1 switches
		// to star2, which changes both tabs, both counts and the current-star label; the loading
		// overlay then becomes INVISIBLE and the picker closes.
		activity.findViewById(R.id.ll_idol).performClick();
		ListView stars = (ListView) activity.findViewById(R.id.listview_actionbar);
		assertEquals(View.VISIBLE, stars.getVisibility());
		assertEquals(2, stars.getAdapter().getCount());
		stars.getAdapter().getView(1, null, stars).findViewById(R.id.rl_dropmenu).performClick();
		list(activity, MainPersonalUserFanWallPublish.class, "星二的");
		list(activity, MainPersonalUserFanWallPublishPraise.class, "别人的星二");
		Harness.waitFor("star switched", () -> "星二".equals(shown(activity, R.id.tv_current_idol))
				&& activity.findViewById(R.id.ll_loading_dark).getVisibility() == View.INVISIBLE);
		assertEquals(View.INVISIBLE, stars.getVisibility());
		// star2 has one own post and one praised post, so both counts read 1.
		assertEquals("发布 1", shown(activity, R.id.tv_fanwall_publish));
		assertEquals("赞过 1", shown(activity, R.id.tv_fanwall_publish_praise));
	}

	@Test
	public void postsTabPagesAndItsRowsOpenDetailProfileRankingAndGallery() {
		// Eleven posts by other on star1. first keeps the id of 帖子0, which the praises, the detail
		// screen and the gallery are checked against.
		List<String> texts = new ArrayList<String>();
		String first = null;
		for (int i = 0; i < 11; i++) {
			String id = post(other, star1, "帖子" + i, 10 + i);
			first = first == null ? id : first;
			texts.add("帖子" + i);
		}
		// Two praises from two users on 帖子0 make both the header's total and that row's praise
		// count read 2.
		praise(me, first, 1);
		praise(newUser("路人"), first, 2);
		Users.login(me);
		MainPersonalUserFanWallActivity activity = open(other);
		// Another user's wall carries a different title from one's own wall.
		assertEquals(app().getString(R.string.personal_not_current_user_fanwall), shown(activity, R.id.tv_title));
		// Only the first ten of the eleven posts show at first.
		ListView list = list(activity, MainPersonalUserFanWallPublish.class, texts.subList(0, 10).toArray(new String[0]));
		View header = typedRows(list).get(0);
		assertEquals("2", text(header, R.id.tv_be_zan_total));

		PullToRefreshListView ptr = ptr(activity, MainPersonalUserFanWallPublish.class);
		// PULL_FROM_END with setRefreshing(false) triggers loading the next page, after which the
		// list must show all eleven texts in order.
		ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ptr.setRefreshing(false);
		list(activity, MainPersonalUserFanWallPublish.class, texts.toArray(new String[0]));

		// The header opens the ranking screen for the current star. On the row, root_view opens
		// the detail with starid and messageId, and view_mask opens the author's profile.
		header.findViewById(R.id.root_view).performClick();
		assertEquals(star1, Screens.waitForStart(MainFragmentInteractiveGuangyingRankActivity.class).getIntExtra("starid", 0));
		View row = row(list, R.id.tv_lightwall_photo_description, "帖子0");
		assertEquals(nickname(other), text(row, R.id.tv_username));
		assertEquals("2", text(row, R.id.tv_lightwall_photo_praise));
		row.findViewById(R.id.root_view).performClick();
		Intent detail = Screens.waitForStart(MainGuangyingDetail.class);
		assertEquals(star1, detail.getIntExtra("starid", 0));
		assertEquals(first, detail.getStringExtra("messageId"));
		row.findViewById(R.id.view_mask).performClick();
		assertEquals(other, Screens.waitForStart(MainFragmentMainPersonalDetailActivity.class).getStringExtra("userid"));

		// The gallery is expected only after 500 ms have passed. It must carry the origin_pic of
		// the post's first stored image and the author's nickname, each as a one-item list.
		tap(row);
		Harness.run(500);
		Intent gallery = Screens.waitForStart(ImageGallery.class);
		String origin = store().byId("starlight_wall", first).getAsJsonArray("images").get(0).getAsJsonObject()
				.getAsJsonObject("img_url").get("origin_pic").getAsString();
		assertEquals(Arrays.asList(origin), gallery.getStringArrayListExtra("galleryurlList"));
		assertEquals(Arrays.asList(nickname(other)), gallery.getStringArrayListExtra("authorNameList"));
	}

	@Test
	public void likedTabPraiseButtonWithdrawsAndDoubleTapPraisesAgainTellingTheAuthor() throws Exception {
		// me's praise of other's post puts that post on me's liked tab with a count of 1.
		String liked = post(other, star1, "赞过的帖子", 10);
		praise(me, liked, 1);
		Users.login(me);
		MainPersonalUserFanWallActivity activity = open(me);
		ListView list = list(activity, MainPersonalUserFanWallPublishPraise.class, "赞过的帖子");
		View row = row(list, R.id.tv_lightwall_photo_description, "赞过的帖子");
		assertEquals("1", text(row, R.id.tv_lightwall_photo_praise));

		Thread.sleep(1100); // the praise button ignores a tap within a second of the last one
		// The praise button withdraws the praise: praised turns false in the store, and the count
		// view becomes GONE rather than showing 0.
		row.findViewById(R.id.ll_praise).performClick();
		Harness.waitFor("praise withdrawn", () -> !praised(me, liked));
		assertEquals(View.GONE, row.findViewById(R.id.tv_lightwall_photo_praise).getVisibility());

		// Two quick taps on the photo praise again instead of opening the gallery, and the count
		// returns to 1.
		tap(row);
		tap(row);
		Harness.waitFor("praised again", () -> praised(me, liked));
		assertEquals("1", text(row, R.id.tv_lightwall_photo_praise));
		Harness.run(500);
		// Nothing may start even after 500 ms. Also, other must get a notice from me with type '2'
		// whose message _id is the liked post.
		assertNull("a double tap opens no gallery", org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
		boolean told = false;
		for (JsonObject n : store().where("notices", "userid", other)) {
			// told is ORed over all of other's notices, so one matching notice is enough and
			// unrelated notices don't fail the check.
			told |= me.equals(Store.str(n, "from")) && "2".equals(Store.str(n, "type"))
					&& liked.equals(n.getAsJsonObject("message").get("_id").getAsString());
		}
		assertTrue(told);
	}

	@Test
	public void aDragOnAPhotoOpensNoGalleryAndTheNextTapDoes() {
		// The photo gets a down, a move of 190 px sideways and an up. No activity may start even
		// after 1000 ms, yet a plain tap afterwards still reaches the gallery, so the drag leaves
		// nothing that blocks the next tap.
		post(other, star1, "拖过的帖子", 10);
		Users.login(me);
		MainPersonalUserFanWallActivity activity = open(other);
		View row = row(list(activity, MainPersonalUserFanWallPublish.class, "拖过的帖子"), R.id.tv_lightwall_photo_description, "拖过的帖子");
		View photo = row.findViewById(R.id.imgv_lightwall);
		long t = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 10, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 200, 10, 0));
		Harness.run(1000);
		assertNull("a drag opens no gallery", Harness.host().getNextStartedActivity());

		tap(row);
		Harness.run(500);
		Screens.waitForStart(ImageGallery.class);
	}

	@Test
	public void deletingOwnPostsFromThePostsAndLikedTabs() {
		// Three of me's own posts on star1. dropLiked is also praised by me, so it sits on both
		// tabs and can be deleted from the liked tab.
		String keep = post(me, star1, "留下的", 10);
		String drop = post(me, star1, "删掉的", 20);
		String dropLiked = post(me, star1, "赞过又删掉的", 30);
		praise(me, dropLiked, 1);
		Users.login(me);
		MainPersonalUserFanWallActivity activity = open(me);
		ListView posts = list(activity, MainPersonalUserFanWallPublish.class, "留下的", "删掉的", "赞过又删掉的");
		ListView liked = list(activity, MainPersonalUserFanWallPublishPraise.class, "赞过又删掉的");

		// Deleting goes through two dialogs, the more menu and then a confirm. It must both remove
		// the row and remove the post from starlight_wall.
		row(posts, R.id.tv_lightwall_photo_description, "删掉的").findViewById(R.id.imgv_btn_more).performClick();
		Screens.waitForDialog("more dialog", R.id.ll_delete).findViewById(R.id.ll_delete).performClick();
		Screens.waitForDialog("delete dialog", R.id.ll_confirm).findViewById(R.id.ll_confirm).performClick();
		list(activity, MainPersonalUserFanWallPublish.class, "留下的", "赞过又删掉的");
		Harness.waitFor("post deleted", () -> store().byId("starlight_wall", drop) == null);

		row(liked, R.id.tv_lightwall_photo_description, "赞过又删掉的").findViewById(R.id.imgv_btn_more).performClick();
		Screens.waitForDialog("more dialog", R.id.ll_delete).findViewById(R.id.ll_delete).performClick();
		Screens.waitForDialog("delete dialog", R.id.ll_confirm).findViewById(R.id.ll_confirm).performClick();
		// With no texts given, the liked tab must end with zero rows, since it has no header row;
		// keep must survive both deletes.
		list(activity, MainPersonalUserFanWallPublishPraise.class);
		Harness.waitFor("liked post deleted", () -> store().byId("starlight_wall", dropLiked) == null);
		assertTrue(store().byId("starlight_wall", keep) != null);
	}

	@Test
	public void reportingAnotherUsersPostOpensTheReportScreen() {
		// On me's own wall the liked tab holds a post by other, whose more menu offers report but
		// no delete.
		String theirs = post(other, star1, "别人的帖子", 10);
		praise(me, theirs, 1);
		Users.login(me);
		MainPersonalUserFanWallActivity activity = open(me);
		ListView liked = list(activity, MainPersonalUserFanWallPublishPraise.class, "别人的帖子");
		row(liked, R.id.tv_lightwall_photo_description, "别人的帖子").findViewById(R.id.imgv_btn_more).performClick();
		View dialog = Screens.waitForDialog("report dialog", R.id.ll_report).getWindow().getDecorView();
		assertNull("no delete for another user's post", dialog.findViewById(R.id.ll_delete));
		dialog.findViewById(R.id.ll_report).performClick();
		Intent report = Screens.waitForStart(MainFoundReport.class);
		// The report screen gets starid as a String rather than an int, type '5', and the post's
		// id as contentid.
		assertEquals(String.valueOf(star1), report.getStringExtra("starid"));
		assertEquals("5", report.getStringExtra("type"));
		assertEquals(theirs, report.getStringExtra("contentid"));
	}

	@Test
	public void aUserWithoutStarsShowsTheErrorPanelAndATapRetries() {
		// nobody follows no star, so opening their wall shows the error panel with the data-error
		// tip.
		String nobody = newUser("没关注明星");
		Users.login(me);
		MainPersonalUserFanWallActivity activity = open(nobody);
		View error = activity.findViewById(R.id.ll_error);
		Harness.waitFor("error panel", () -> error.getVisibility() == View.VISIBLE);
		assertEquals(app().getString(R.string.idol_on_access_data_error), shown(activity, R.id.tv_error_tip));

		// Adding a follow straight to the store and tapping the panel retries the load. The wall
		// then opens on the new star, whose posts tab shows the empty view with the no-data text
		// for another user's wall, and the panel is no longer VISIBLE.
		JsonObject follow = new JsonObject();
		follow.addProperty("userid", nobody);
		follow.addProperty("sid", UserPageTests.newStar("星三"));
		store().insert("follows", follow);
		error.performClick();
		Harness.waitFor("the star's empty wall", () -> "星三".equals(shown(activity, R.id.tv_current_idol)));
		ListView posts = ptr(activity, MainPersonalUserFanWallPublish.class).getRefreshableView();
		Harness.waitFor("empty posts", () -> posts.getEmptyView() != null);
		assertEquals(app().getString(R.string.idol_personal_page_other_no_guangying_data), text(posts.getEmptyView(), R.id.tv_error_tip));
		assertFalse(error.getVisibility() == View.VISIBLE);
	}
}
