/*
 * Exercises the star editor home, MainPlanStarEditFragmentActivity, and its three pages:
 * submissions, title and ranking. Tests log in and open the home for a star id, either directly or
 * through the star page's more list. They wait for the profile block to show, then reach each
 * page's view through the support fragment manager and read its pull-to-refresh list. Tests that
 * need more data insert rows into the harness store before login. The session and network tests
 * change that state before opening the home.
 */
package com.ixrivex.android.editcenter;

import static com.ixrivex.android.editcenter.EditCenterTests.IDOLFAN;
import static com.ixrivex.android.editcenter.EditCenterTests.login;
import static com.ixrivex.android.editcenter.EditCenterTests.mode;
import static com.ixrivex.android.editcenter.EditCenterTests.shownList;
import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.fragment;
import static com.ixrivex.android.testsupport.Screens.open;
import static com.ixrivex.android.testsupport.Screens.pull;
import static com.ixrivex.android.testsupport.Screens.rowTexts;
import static com.ixrivex.android.testsupport.Screens.rowWith;
import static com.ixrivex.android.testsupport.Screens.setOnline;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.texts;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainPersonalStarPageActivity;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditFragmentActivity;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditFragmentPublish;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditFragmentRank;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditFragmentTitle;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditNewsListMain;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditNotification;
import com.ixrivex.android.lite.activity.main.MainPlanStarNews;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentstarMore;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentstarPersonalHomePageMain;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** E1-E4: the editor home of a star (MainPlanStarEditFragmentActivity, from the star page's "more"). */
@RunWith(RobolectricTestRunner.class)
public class EditorHomeTest {

	@Before
	public void setUp() {
		// Runs before each test, ahead of any login or screen.
		Harness.server();
	}

	/** Opened as MainFragmentstarMoreAdapter opens it: the star's sid as starid. */
	private static MainPlanStarEditFragmentActivity openHome(int starid) {
		Intent extras = new Intent();
		extras.putExtra("starid", starid);
		return open(MainPlanStarEditFragmentActivity.class, extras);
	}

	private static View profileShown(MainPlanStarEditFragmentActivity home) {
		View root = home.getWindow().getDecorView();
		// Tests treat the profile block becoming VISIBLE as the point where the home has loaded;
		// texts are read only after it.
		Harness.waitFor("profile shown", () -> root.findViewById(R.id.rl_user_profile).getVisibility() == View.VISIBLE);
		return root;
	}

	private static View page(MainPlanStarEditFragmentActivity home, Class<? extends Fragment> type) {
		// Returns the view of the first fragment of the type. With no such fragment it throws an
		// AssertionError naming the type, so a missing page fails clearly.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void homeShowsMyTitleScoreAndTabsAndOpensTheRulesOrTheNewsList() {
		login();
		// from the star page: "more", then the edit center entry of its first row
		StarInfoListItem starInfo = null;
		// Keeps the last followed star with sid 1. If none matches, starInfo stays null and the
		// star page gets a null extra.
		for (UserFollow f : UserFollowParamSharedPreference.getInstance().getUserFollow(app())) {
			if (f.getStarinfo().getSid() == 1) {
				starInfo = f.getStarinfo();
			}
		}
		MainPersonalStarPageActivity starPage = Robolectric.buildActivity(MainPersonalStarPageActivity.class,
				new Intent(app(), MainPersonalStarPageActivity.class).putExtra("starInfoListItem", starInfo)).setup().get();
		fragment(starPage, MainFragmentstarPersonalHomePageMain.class).getView().findViewById(R.id.ll_tab_more).performClick();
		Harness.waitFor("more list", () -> fragment(starPage, MainFragmentstarMore.class) != null
				&& fragment(starPage, MainFragmentstarMore.class).getView() != null);
		ListView more = shownList(fragment(starPage, MainFragmentstarMore.class).getView());
		Screens.rows(more).get(0).findViewById(R.id.ll_edit).performClick();
		// The intent that waitForStart returns is reused, so the home gets exactly the extras the
		// more list sent.
		MainPlanStarEditFragmentActivity home = open(MainPlanStarEditFragmentActivity.class, waitForStart(MainPlanStarEditFragmentActivity.class));
		View root = profileShown(home);
		assertEquals("测试粉丝", text(root, R.id.tv_username));
		assertEquals(app().getString(R.string.edit_profile_level_2), text(root, R.id.tv_user_editor_title));
		// The badge score, 1250, is the same value the title tab shows.
		assertEquals("1250", text(root, R.id.tv_user_editor_badge));
		// Only the level-2 circle shows for this user; level 1 is INVISIBLE.
		assertEquals(View.VISIBLE, root.findViewById(R.id.pg_user_title_circle_level_2).getVisibility());
		assertEquals(View.INVISIBLE, root.findViewById(R.id.pg_user_title_circle_level_1).getVisibility());
		// Three tab labels in the ScrollableTabView match the three pages of the pager.
		assertEquals(Arrays.asList("我的发布", "我的称号", "我的排名"), texts(root.findViewById(R.id.scrollabletabview)));
		assertEquals(3, ((ViewPager) root.findViewById(R.id.viewpager)).getAdapter().getCount());

		root.findViewById(R.id.ll_actionbar_notification).performClick();
		assertEquals(10071, waitForStart(MainPlanStarEditNotification.class).getIntExtra("from", 0));

		// rules not read yet: publish shows them first, with the star
		root.findViewById(R.id.ll_publish).performClick();
		Intent rules = waitForStart(MainPlanStarEditNotification.class);
		assertEquals(10074, rules.getIntExtra("from", 0));
		assertEquals(1, rules.getIntExtra("starid", 0));

		// With the preference set to true, the same button skips the rules and goes straight to
		// the news list.
		UsercommonSharedPreference.getInstance().setUserEditcenterNotification(app(), true);
		root.findViewById(R.id.ll_publish).performClick();
		assertEquals(1, waitForStart(MainPlanStarEditNewsListMain.class).getIntExtra("starid", 0));
	}

	@Test
	public void mySubmissionsShowPerStateWithCountsAndOpenThePreviewByStatus() {
		login();
		MainPlanStarEditFragmentActivity home = openHome(1);
		profileShown(home);
		View tab = page(home, MainPlanStarEditFragmentPublish.class);
		ListView list = shownList(tab);
		// published is the first sub-tab shown
		assertEquals("已发布2篇", text(tab, R.id.tv_edit_publish_state));
		assertEquals(2, rowTexts(list).size());
		assertTrue(rowTexts(list).get(0).contains("林夏新剧《星河彼岸》开机，首曝定妆照"));

		// Tapping a count switches sub-tab. The test waits on the state text before reading rows,
		// because the rows change only once it does.
		tab.findViewById(R.id.tv_edit_topublish_n).performClick();
		Harness.waitFor("under review", () -> "1篇正在审核".equals(text(tab, R.id.tv_edit_publish_state)));
		assertEquals(1, rowTexts(list).size());
		assertTrue(rowTexts(list).get(0).contains("林夏亲笔信感谢粉丝陪伴七周年"));

		tab.findViewById(R.id.tv_edit_publishfail_n).performClick();
		Harness.waitFor("failed", () -> "2篇未通过".equals(text(tab, R.id.tv_edit_publish_state)));
		// The failed row is found now and clicked after the reload below. Both failure reasons
		// must be among the rows.
		View rewrite = rowWith(list, "未通过原因：正文与标题不符，请修改后重新提交");
		assertTrue(rowTexts(list).toString().contains("未通过原因：来源不明，请注明原始出处"));

		// a pull-down reloads the tab without doubling it
		pull(tab, false);
		// The short run lets the reload start first. The list already has 2 rows, so without it
		// the wait below could pass on the old rows.
		Harness.run(300);
		Harness.waitFor("reloaded", () -> rowTexts(list).size() == 2);

		rewrite.findViewById(R.id.root_view).performClick();
		Intent preview = waitForStart(MainPlanStarNews.class);
		// For the failed item the preview gets from 10004 along with its _id and the star.
		assertEquals(10004, preview.getIntExtra("from", 0));
		assertEquals("5a6d00000000000000000005", preview.getStringExtra("_id"));
		assertEquals(1, preview.getIntExtra("starid", 0));
		// the preview shows the item from the edit center
		MainPlanStarNews news = open(MainPlanStarNews.class, preview);
		ListView article = ((com.handmark.pulltorefresh.library.PullToRefreshListView) news.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		Harness.waitFor("article", () -> rowTexts(article).toString().contains("盘点林夏历年生日会的温暖瞬间"));
	}

	@Test
	public void eachSubmissionTabPagesFromItsOwnFirstPage() {
		// Adds 23 published items (status 1) by the test user, each a minute older than the last;
		// i = 1 gives 1700000000000 - 60000. With the two published items already shown, that
		// makes 25: pages of 10, 20, then 25.
		for (int i = 1; i <= 23; i++) {
			JsonObject item = new JsonObject();
			item.addProperty("starid", 1);
			item.addProperty("authorid", EditCenterTests.FANTEST);
			item.addProperty("title", "旧稿" + i);
			item.addProperty("news_time", String.valueOf(1700000000000L - i * 60000L));
			item.addProperty("public_time", String.valueOf(1700000000000L - i * 60000L));
			item.addProperty("status", 1);
			store().insert("edit_news", item);
		}
		login();
		MainPlanStarEditFragmentActivity home = openHome(1);
		profileShown(home);
		View tab = page(home, MainPlanStarEditFragmentPublish.class);
		ListView list = shownList(tab);
		assertEquals(10, rowTexts(list).size());
		pull(tab, true);
		Harness.waitFor("published page 2", () -> rowTexts(list).size() == 20);

		// a tab opened after load-more starts from its own first page
		tab.findViewById(R.id.tv_edit_topublish_n).performClick();
		Harness.waitFor("under review", () -> "1篇正在审核".equals(text(tab, R.id.tv_edit_publish_state)));
		assertTrue(rowTexts(list).get(0).contains("林夏亲笔信感谢粉丝陪伴七周年"));

		// back on published, load-more goes on from its own page 2
		tab.findViewById(R.id.tv_edit_published_n).performClick();
		Harness.waitFor("published again", () -> rowTexts(list).size() == 20);
		pull(tab, true);
		// The wait accepts 25 or more and the run after the threads lets late pages land. The
		// exact count and the distinct count of 25 then show page 3 was fetched, and not page 1 or
		// 2 again.
		Harness.waitFor("published page 3", () -> rowTexts(list).size() >= 25);
		Harness.runAfterThreadsOf(MainPlanStarEditFragmentPublish.class);
		assertEquals(25, new HashSet<String>(rowTexts(list)).size());
		assertEquals(25, rowTexts(list).size());
	}

	@Test
	public void myTitleTabShowsLevelScoreAndWhatTheNextLevelNeeds() {
		login();
		MainPlanStarEditFragmentActivity home = openHome(1);
		profileShown(home);
		View tab = page(home, MainPlanStarEditFragmentTitle.class);
		ListView list = shownList(tab);
		View header = Screens.rows(list).get(0);
		// Score 1250 with 750 still needed puts the next level at 1250 + 750 = 2000.
		assertEquals("1250", text(header, R.id.tv_user_score));
		assertEquals("升到下一级还需：750", text(header, R.id.tv_user_score_level));
		assertEquals(View.VISIBLE, header.findViewById(R.id.rl_user_title_circle_level_2).getVisibility());
		assertEquals(View.VISIBLE, header.findViewById(R.id.ll_user_level_progress_2).getVisibility());
		assertEquals(View.INVISIBLE, header.findViewById(R.id.ll_user_level_progress_1).getVisibility());
	}

	@Test
	public void rankingShowsMyRankAndTheEditorsAndOpensAProfile() {
		login();
		MainPlanStarEditFragmentActivity home = openHome(1);
		profileShown(home);
		View tab = page(home, MainPlanStarEditFragmentRank.class);
		ListView list = shownList(tab);
		// Row 0 holds my rank; every other row reads rank|name|title|score, highest score first.
		assertEquals(Arrays.asList("我的排名：2", "1|追星达人|资深编辑|6500", "2|测试粉丝|初级编辑|1250"), rowTexts(list));

		rowWith(list, "追星达人").findViewById(R.id.root_view).performClick();
		assertEquals(IDOLFAN, waitForStart(MainFragmentMainPersonalDetailActivity.class).getStringExtra("userid"));
	}

	@Test
	public void rankingPagesByPullUpAndShowsNoRankForANewEditor() {
		int star = 41;
		// Adds 12 editors for star 41 with scores 100 to 1200. The logged-in user is not among
		// them, so the header shows the no-rank text.
		for (int i = 1; i <= 12; i++) {
			JsonObject user = new JsonObject();
			user.addProperty("_id", store().newId());
			user.addProperty("nickname", "编辑" + i);
			store().insert("users", user);
			JsonObject editor = new JsonObject();
			editor.addProperty("starid", star);
			editor.addProperty("userid", fanserver.Store.str(user, "_id"));
			editor.addProperty("score", 100 * i);
			store().insert("edit_editors", editor);
		}
		login();
		MainPlanStarEditFragmentActivity home = openHome(star);
		profileShown(home);
		View tab = page(home, MainPlanStarEditFragmentRank.class);
		ListView list = shownList(tab);
		List<String> rows = rowTexts(list);
		// The first page is the header plus ten editors from 1200 down. A pull-up adds ranks 11
		// and 12, giving 13, and a pull-down returns to 11.
		assertEquals(11, rows.size());
		assertEquals("暂时没有我的排名哦~", rows.get(0));
		assertEquals("1|编辑12|初级编辑|1200", rows.get(1));
		assertEquals(PullToRefreshBase.Mode.BOTH, mode(tab));

		pull(tab, true);
		Harness.waitFor("second page", () -> rowTexts(list).size() == 13);
		assertEquals("12|编辑1|见习编辑|100", rowTexts(list).get(12));

		pull(tab, false);
		Harness.waitFor("first page again", () -> rowTexts(list).size() == 11);
	}

	@Test
	public void anEndedSessionSendsTheUserToTheWelcomeScreen() {
		login();
		// The session is ended after login, so the home's first load runs with a logged-out user.
		store().sessions().logout(EditCenterTests.FANTEST);
		MainPlanStarEditFragmentActivity home = openHome(1);
		Intent welcome = waitForStart(MainWelActivity.class);
		// The welcome screen is started with from 10047, and the profile block never becomes
		// visible.
		assertEquals(10047, welcome.getIntExtra("from", 0));
		assertEquals(View.INVISIBLE, home.findViewById(R.id.rl_user_profile).getVisibility());
	}

	@Test
	public void offlineTheHomeShowsTheNetworkErrorAndATapRetries() {
		login();
		// Going offline before opening makes the home's first load fail.
		setOnline(false);
		MainPlanStarEditFragmentActivity home = openHome(1);
		View root = home.getWindow().getDecorView();
		// A short run lets the failure reach the screen before the error block is checked.
		Harness.run(100);
		assertEquals(View.VISIBLE, root.findViewById(R.id.ll_error).getVisibility());
		assertEquals(app().getString(R.string.idol_on_network_error), text(root, R.id.tv_error_tip));

		setOnline(true);
		// Back online, a tap on the error block retries the load. The profile then shows and the
		// error block hides.
		root.findViewById(R.id.ll_error).performClick();
		profileShown(home);
		assertEquals(View.INVISIBLE, root.findViewById(R.id.ll_error).getVisibility());
		assertEquals("测试粉丝", text(root, R.id.tv_username));
	}
}
