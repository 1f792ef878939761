/*
 * Robolectric tests that drive the notice screens against the harness server. Each test seeds
 * notices for a fresh pair of users, logs in, and opens either the message tab or the notices
 * activity. It waits until a nested list fragment binds the expected number of rows, then checks
 * the row views, the unread counters kept in NotificationParam, and the intents that taps start.
 * Lists are found by walking the child fragment managers from the tab to MainNoticeFragment and
 * then to one list fragment. Pulls are simulated by calling the widget's stored refresh listener
 * directly.
 */
package com.ixrivex.android.message;

import static com.ixrivex.android.message.MessageTests.count;
import static com.ixrivex.android.message.MessageTests.newUser;
import static com.ixrivex.android.message.MessageTests.notice;
import static com.ixrivex.android.message.MessageTests.post;
import static com.ixrivex.android.message.MessageTests.rows;
import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.setOnline;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.toastText;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static com.ixrivex.android.testsupport.Users.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.config.sharedpreference.NotificationParam;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainNoticeFragment;
import com.ixrivex.android.lite.activity.main.MainNoticeFragmentActivity;
import com.ixrivex.android.lite.activity.main.MainNoticeFragmentInteractivePraise;
import com.ixrivex.android.lite.activity.main.MainNoticeFragmentInteractiveReply;
import com.ixrivex.android.lite.activity.main.MainNoticeFragmentInteractiveReview;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainMessageMain;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import fanserver.actions.NoticeActions;

/** M1-M5: the message tab, the notices page and its praise, reply and comment lists. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	/**
	 * Compared by name with the component of the intents that taps start; shared by the praise and
	 * comment tests.
	 */
	private static final String GUANGYING_DETAIL = "com.ixrivex.android.lite.activity.main.MainGuangyingDetail";

	/**
	 * The user whose notices are shown; a new one is created for each test, so counters and lists
	 * start empty apart from what the test inserts.
	 */
	private String me;
	/**
	 * The sender of every notice; its nickname 热心粉丝 is what the rows are checked for.
	 */
	private String fan;

	/**
	 * Runs before each test: it starts the harness server, then creates the two users with
	 * distinct nicknames.
	 */
	@Before
	public void setUp() {
		Harness.server();
		me = newUser("我自己");
		fan = newUser("热心粉丝");
	}

	/** The message tab as MainFragmentActivity shows it (a fragment of the main screen). */
	private MainFragmentMainMessageMain openMessageTab() {
		// The bare activity is fully set up before the tab is added. commitNow attaches the tab
		// synchronously, so its view exists when this returns.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MainFragmentMainMessageMain tab = new MainFragmentMainMessageMain();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		return tab;
	}

	/**
	 * Returns the first child of the given type that already has a view, so callers may call
	 * getView on it. It returns null for a null parent, an absent fragment list or no match, which
	 * lets calls nest as child(child(tab, X), Y) while fragments are still being added.
	 */
	private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
		if (parent == null || parent.getChildFragmentManager().getFragments() == null) {
			return null;
		}
		for (Fragment f : parent.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getView() != null) {
				return type.cast(f);
			}
		}
		return null;
	}

	/**
	 * Null for a null fragment; otherwise this relies on f having a view, which child guarantees.
	 */
	private static PullToRefreshListView listOf(Fragment f) {
		return f == null ? null : (PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list);
	}

	/**
	 * Polls until the list fragment of this type under MainNoticeFragment exists and its adapter
	 * counts exactly `rows` items. It then looks the list up again for the caller. The wait's
	 * label names the class and count, for example MainNoticeFragmentInteractivePraise with 2
	 * rows.
	 */
	private static <T extends Fragment> PullToRefreshListView waitForList(MainFragmentMainMessageMain tab, Class<T> type, int rows) {
		Harness.waitFor(type.getSimpleName() + " with " + rows + " rows", () -> {
			PullToRefreshListView list = listOf(child(child(tab, MainNoticeFragment.class), type));
			return list != null && count(list) == rows;
		});
		return listOf(child(child(tab, MainNoticeFragment.class), type));
	}

	/**
	 * Reads the widget's private mOnRefreshListener2 by reflection, so tests can call
	 * onPullDownToRefresh or onPullUpToRefresh without a drag gesture. The cast assumes the
	 * listener was registered for a ListView.
	 */
	@SuppressWarnings("unchecked")
	private static PullToRefreshBase.OnRefreshListener2<ListView> pull(PullToRefreshListView list) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
	}

	/**
	 * Throws NullPointerException when root has no view with that id.
	 */
	private static boolean visible(View root, int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	// M1
	@Test
	public void messageTabShowsPraiseNoticesWithUnreadDots() {
		// Two praise notices (type 2, origin 0), 5 and 10 minutes old; only the newer one has a
		// photo. Newer rows come first, so rows[0] shows the photo block and rows[1] shows the
		// text 今天打call.
		notice(me, fan, 2, 0, "message", post("p1" + me, "演唱会现场", true), null, 5);
		notice(me, fan, 2, 0, "message", post("p2" + me, "今天打call", false), null, 10);
		login(me);
		MainFragmentMainMessageMain tab = openMessageTab();
		PullToRefreshListView list = waitForList(tab, MainNoticeFragmentInteractivePraise.class, 2);

		View[] rows = rows(list);
		assertEquals("热心粉丝", text(rows[0], R.id.tv_username));
		assertTrue(visible(rows[0], R.id.imgv_msg_unread) && visible(rows[1], R.id.imgv_msg_unread));
		assertTrue(visible(rows[0], R.id.ll_lightwall_photo));
		assertEquals("今天打call", text(rows[1], R.id.tv_lightwall_text));
		// Both the praise counter and the total count the two unread notices.
		assertEquals(2, NotificationParam.getInstance().getNotificationinteractivePraiseUnread(app()));
		assertEquals(2, NotificationParam.getInstance().getNotificationTotalUnread(app()));
		// Only the praise tab shows its unread dot on the notices page; the tab itself shows its
		// new-message marker.
		View page = child(tab, MainNoticeFragment.class).getView();
		assertTrue(visible(page, R.id.imgv_notice_tab_praise_unread));
		assertTrue(!visible(page, R.id.imgv_notice_tab_reply_unread));
		assertTrue(visible(tab.getView(), R.id.imgv_message_p_new));
	}

	// M2
	@Test
	public void noticesScreenShowsTheNoticesAndGoesBack() {
		// One reply notice (type 3) with reply text, so the reply list of the notices activity
		// ends with a single row.
		notice(me, fan, 3, 0, "message", post("p3" + me, "返图", true), "我也在现场", 5);
		login(me);
		Intent intent = new Intent(app(), MainNoticeFragmentActivity.class);
		intent.putExtra("from", MainNoticeFragmentActivity.NOT_FROM_NOTIFICATION);
		MainNoticeFragmentActivity activity = Robolectric.buildActivity(MainNoticeFragmentActivity.class, intent).setup().get();
		// The page fragment sits in rl_fragment; the wait passes once its reply child has bound
		// exactly one row.
		Harness.waitFor("reply rows", () -> {
			Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.rl_fragment);
			PullToRefreshListView list = listOf(child(page, MainNoticeFragmentInteractiveReply.class));
			return list != null && count(list) == 1;
		});
		assertTrue(activity.findViewById(R.id.imgv_notice_tab_reply_unread).getVisibility() == View.VISIBLE);
		// The action bar's return button finishes the activity.
		activity.findViewById(R.id.ll_actionbar_return).performClick();
		assertTrue(activity.isFinishing());
	}

	// M3
	@Test
	public void pullDownClearsPraiseUnreadAndTapOpensThePost() throws Exception {
		// The same two praise notices as M1: rows[1] is the older post, which has no photo.
		notice(me, fan, 2, 0, "message", post("p1" + me, "演唱会现场", true), null, 5);
		notice(me, fan, 2, 0, "message", post("p2" + me, "今天打call", false), null, 10);
		login(me);
		MainFragmentMainMessageMain tab = openMessageTab();
		PullToRefreshListView list = waitForList(tab, MainNoticeFragmentInteractivePraise.class, 2);

		// Tapping the older row opens its detail with the post id and the notice's starid 1. It
		// also counts that notice as read, so praise and total unread fall from 2 to 1.
		rows(list)[1].findViewById(R.id.root_view).performClick();
		Intent detail = waitForStart(GUANGYING_DETAIL);
		assertEquals("p2" + me, detail.getStringExtra("messageId"));
		assertEquals(1, detail.getIntExtra("starid", 0));
		assertEquals(1, NotificationParam.getInstance().getNotificationinteractivePraiseUnread(app()));
		assertEquals(1, NotificationParam.getInstance().getNotificationTotalUnread(app()));

		// Pull-down reloads the first page. The wait is only for the praise counter, and the 100
		// ms run lets the total counter, the row dots and the tab dot follow before they are
		// checked.
		pull(list).onPullDownToRefresh(list);
		Harness.waitFor("praise unread cleared", () -> NotificationParam.getInstance().getNotificationinteractivePraiseUnread(app()) == 0);
		Harness.run(100);
		assertEquals(0, NotificationParam.getInstance().getNotificationTotalUnread(app()));
		View[] rows = rows(list);
		assertTrue(!visible(rows[0], R.id.imgv_msg_unread) && !visible(rows[1], R.id.imgv_msg_unread));
		assertTrue(!visible(child(tab, MainNoticeFragment.class).getView(), R.id.imgv_notice_tab_praise_unread));
	}

	// M4
	@Test
	public void replyRowsOpenByOriginAndADeletedPostToasts() {
		// Three reply notices, 5, 10 and 15 minutes old, in that row order. The first is origin 0
		// with a post, the second is origin 1 with a news item under message_news, and the third
		// is origin 0 with no item at all.
		JsonObject news = new JsonObject();
		news.addProperty("_id", "n1" + me);
		news.addProperty("title", "新专辑");
		notice(me, fan, 3, 0, "message", post("p3" + me, "返图", true), "我也在现场", 5);
		notice(me, fan, 3, 1, "message_news", news, "新闻说得对", 10);
		notice(me, fan, 3, 0, null, null, "这张图去哪了", 15);
		login(me);
		MainFragmentMainMessageMain tab = openMessageTab();
		PullToRefreshListView list = waitForList(tab, MainNoticeFragmentInteractiveReply.class, 3);

		View[] rows = rows(list);
		// Reply rows prefix the reply text with @我：.
		assertEquals("@我：我也在现场", text(rows[0], R.id.tv_text));
		// An origin 1 row opens the news screen with the news item's _id and its from extra.
		rows[1].findViewById(R.id.root_view).performClick();
		Intent newsDetail = waitForStart("com.ixrivex.android.lite.activity.main.MainPlanStarNews");
		assertEquals("n1" + me, newsDetail.getStringExtra("_id"));
		assertEquals(10005, newsDetail.getIntExtra("from", 0));
		// The row with no post only shows a toast. Two of the three unread replies were tapped, so
		// the counter ends at 1.
		rows[2].findViewById(R.id.root_view).performClick();
		assertEquals("该照片已被删除", toastText());
		assertEquals(1, NotificationParam.getInstance().getNotificationinteractiveReplyUnread(app()));
	}

	// M5
	@Test
	public void commentRowsShowTheCommentAndOpenThePost() {
		// One comment notice (type 1) with text. The review list is reached by clicking its tab,
		// after the page exists and has counted one unread comment.
		notice(me, fan, 1, 0, "message", post("p4" + me, "后台合影", true), "拍得真好看", 5);
		login(me);
		MainFragmentMainMessageMain tab = openMessageTab();
		Harness.waitFor("notices page", () -> child(tab, MainNoticeFragment.class) != null
				&& NotificationParam.getInstance().getNotificationinteractiveReviewUnread(app()) == 1);
		child(tab, MainNoticeFragment.class).getView().findViewById(R.id.rl_notice_tab_review).performClick();
		PullToRefreshListView list = waitForList(tab, MainNoticeFragmentInteractiveReview.class, 1);

		View row = rows(list)[0];
		assertEquals("热心粉丝", text(row, R.id.tv_username));
		assertEquals("拍得真好看", text(row, R.id.tv_text));
		assertEquals("林夏", text(row, R.id.tv_lightwall_starname));
		row.findViewById(R.id.root_view).performClick();
		// Opening the post clears the review counter from 1 to 0.
		assertEquals("p4" + me, waitForStart(GUANGYING_DETAIL).getStringExtra("messageId"));
		assertEquals(0, NotificationParam.getInstance().getNotificationinteractiveReviewUnread(app()));
	}

	@Test
	public void noticesAreCountedUnreadOnceAndNewOnesAgain() {
		notice(me, fan, 2, 0, "message", post("p5" + me, "第一条", true), null, 5);
		login(me);
		MainFragmentMainMessageMain first = openMessageTab();
		waitForList(first, MainNoticeFragmentInteractivePraise.class, 1);
		assertEquals(1, NotificationParam.getInstance().getNotificationinteractivePraiseUnread(app()));

		// Stands in for the user having read it, so any recount would show up as 1.
		NotificationParam.getInstance().setNotificationinteractivePraiseUnread(app(), 0);
		// the lists come once the counts are in
		MainFragmentMainMessageMain second = openMessageTab();
		Harness.waitFor("second count", () -> child(child(second, MainNoticeFragment.class), MainNoticeFragmentInteractivePraise.class) != null);
		assertEquals(0, NotificationParam.getInstance().getNotificationinteractivePraiseUnread(app()));
		// the second list came from the cache and reloads itself 100 ms later; that reload fetches
		// the first page, which marks the notices seen on the server, so it ends before the new
		// notice comes (else it may take the new notice before the third screen counts it)
		Harness.run(100);
		Harness.runAfterThreadsOf(MainNoticeFragmentInteractivePraise.class);

		// Added through the server's NoticeActions only after the second list's reload and its
		// threads have ended.
		NoticeActions.add(store(), me, fan, 2, 1, 0, "message", post("p6" + me, "第二条", true), null);
		// counted once more when the third screen asks how many came
		openMessageTab();
		Harness.waitFor("third count", () -> NotificationParam.getInstance().getNotificationinteractivePraiseUnread(app()) == 1);
	}

	@Test
	public void pullUpLoadsTheNextPage() throws Exception {
		// Twelve praise notices aged 5+i minutes. The first page binds ten of them, newest first,
		// so the oldest, 第11条, is the last row once page two arrives.
		for (int i = 0; i < 12; i++) {
			notice(me, fan, 2, 0, "message", post("q" + i + me, "第" + i + "条", false), null, 5 + i);
		}
		login(me);
		MainFragmentMainMessageMain tab = openMessageTab();
		PullToRefreshListView list = waitForList(tab, MainNoticeFragmentInteractivePraise.class, 10);
		// Mode BOTH allows the pull-up used below.
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
		pull(list).onPullUpToRefresh(list);
		Harness.waitFor("second page", () -> count(list) == 12);
		assertEquals("第11条", text(rows(list)[11], R.id.tv_lightwall_text));
	}

	@Test
	public void aPullUpAfterAFailedOneLoadsTheNextPage() throws Exception {
		// As in the previous test, but a load-more that fails offline must not stop the next
		// pull-up from loading page two.
		for (int i = 0; i < 12; i++) {
			notice(me, fan, 2, 0, "message", post("r" + i + me, "第" + i + "条", false), null, 5 + i);
		}
		login(me);
		MainFragmentMainMessageMain tab = openMessageTab();
		PullToRefreshListView list = waitForList(tab, MainNoticeFragmentInteractivePraise.class, 10);
		// the pull up passed its network check, then the network dropped: the request fails
		setOnline(false);
		// Calls the load-more task directly, which skips the pull-up's own network check. The test
		// then waits for the fragment's threads to end before going online again.
		child(child(tab, MainNoticeFragment.class), MainNoticeFragmentInteractivePraise.class).startLoadMoreNotificationListDataTask();
		Harness.runAfterThreadsOf(MainNoticeFragmentInteractivePraise.class);
		setOnline(true);
		pull(list).onPullUpToRefresh(list);
		Harness.waitFor("second page", () -> count(list) == 12);
		assertEquals("第11条", text(rows(list)[11], R.id.tv_lightwall_text));
	}

	@Test
	public void aRecreatedNoticesScreenShowsOneNoticesPage() {
		login(me);
		Intent intent = new Intent(app(), MainNoticeFragmentActivity.class);
		intent.putExtra("from", MainNoticeFragmentActivity.NOT_FROM_NOTIFICATION);
		ActivityController<MainNoticeFragmentActivity> controller = Robolectric.buildActivity(MainNoticeFragmentActivity.class, intent).setup();
		// After recreate, exactly one MainNoticeFragment must remain; a restored fragment plus a
		// newly added one would make the count 2.
		controller.recreate();
		Harness.run(100);
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainNoticeFragment).count());
	}

	@Test
	public void withoutLoginTheListsSendTheUserToLogIn() {
		// With no login, opening the tab starts the welcome screen with its from extra set. The
		// notices page is still added to the tab.
		MainFragmentMainMessageMain tab = openMessageTab();
		Intent login = waitForStart("com.ixrivex.android.lite.activity.main.register.MainWelActivity");
		assertEquals(10047, login.getIntExtra("from", 0));
		assertTrue(child(tab, MainNoticeFragment.class) != null);
	}
}
