/*
 * Drives the user profile page through Robolectric against the in-process test server that Harness
 * starts. setUp seeds two users, then stores a profile for the other user with sign, sex, location
 * codes and two tags, plus two experiences, and logs in as the first user. Each test opens the
 * page through open and then waits in waitForRows until the list adapter reports the expected row
 * types, because rows arrive only after the page has loaded its data. The tests then read row
 * views by position, tap buttons, and check the started intents, dialogs, toasts and server store
 * for the effect.
 */
package com.ixrivex.android.personal;

import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainPersonalMsgSendMain;
import com.ixrivex.android.lite.activity.main.MainPersonalUserFanWallActivity;
import com.ixrivex.android.lite.activity.main.profile.ModifyProfileActivityNew;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Screens;
import com.ixrivex.android.testsupport.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import fanserver.Store;

/** U2 to U6: a user's profile page (MainFragmentMainPersonalDetailActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePageTest {

	private String me;
	/**
	 * Id of the second user, whose profile, tags and experiences setUp stores; tests open the page
	 * on this id to see someone else's profile.
	 */
	private String other;

	@Before
	public void setUp() {
		// The server must run before the store inserts and the login below.
		Harness.server();
		me = PersonalTests.newUser("我", 1);
		// The first test expects this user to have two followed stars (关注的IDOL(2)), so the
		// arguments given here must keep producing that count.
		other = PersonalTests.newUser("别人", 2, 3);
		JsonObject profile = new JsonObject();
		profile.addProperty("_id", other);
		profile.addProperty("sign", "只追现场");
		// The first test expects sex "2" to show the girl icon and these two location codes to
		// come back as the area text.
		profile.addProperty("sex", "2");
		profile.addProperty("location_first", "2");
		profile.addProperty("location_second", "202");
		com.google.gson.JsonArray tags = new com.google.gson.JsonArray();
		tags.add("颜控");
		tags.add("吃货");
		profile.add("tags", tags);
		store().insert("user_profiles", profile);
		// Two experiences for the other user; the experiences row's inner list is expected to hold
		// exactly these two entries.
		for (String action : new String[] {"看演唱会", "去签售"}) {
			JsonObject e = new JsonObject();
			e.addProperty("userid", other);
			e.addProperty("action", action);
			e.addProperty("year", "2015");
			store().insert("experiences", e);
		}
		Users.login(me);
	}

	/** The page as a profile block or an avatar opens it: extra userid. */
	private static MainFragmentMainPersonalDetailActivity open(String userid) {
		// Passing the logged-in id gives the own-page layout and any other id gives the other-user
		// layout, as the tests below check.
		Intent intent = new Intent(app(), MainFragmentMainPersonalDetailActivity.class);
		intent.putExtra("userid", userid);
		return Robolectric.buildActivity(MainFragmentMainPersonalDetailActivity.class, intent).setup().get();
	}

	private static ListView waitForRows(Activity page, Integer... types) {
		// The refreshable view inside the pull-to-refresh wrapper is the plain ListView whose
		// adapter carries the typed rows.
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Polls until the adapter's row types equal the given list exactly and in order, so an
		// extra, missing or reordered row keeps the wait going.
		Harness.waitFor("rows " + Arrays.toString(types), () -> PersonalTests.types(list.getAdapter()).equals(Arrays.asList(types)));
		return list;
	}

	@Test
	public void showsAnotherUsersProfileStarsTagsAndExperiences() {
		// Makes other follow me, so other's follow count reads 1 and a follow back from me gives
		// the mutual state.
		Users.follows(other, me);
		MainFragmentMainPersonalDetailActivity page = open(other);
		// Another user's page has five rows: profile 0, tags 1, followed stars 2, fans wall 3,
		// experiences 4.
		ListView list = waitForRows(page, 0, 2, 1, 8, 3);
		List<View> rows = Screens.typedRows(list);

		View profile = rows.get(0);
		assertEquals(Users.nickname(other), text(profile, R.id.tv_user_nickname));
		assertEquals("只追现场", text(profile, R.id.tv_sign));
		assertEquals("广东 深圳", text(profile, R.id.tv_area));
		assertEquals("1", text(profile, R.id.tv_follow_num));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.img_gender_girl).getVisibility());
		assertEquals("颜控   吃货", text(rows.get(1), R.id.tv_tag));
		assertEquals("关注的IDOL(2)", text(rows.get(2), R.id.tv_user_care_num));
		assertEquals(2, ((ListView) rows.get(4).findViewById(R.id.listview)).getAdapter().getCount());

		// On someone else's page the message-and-relationship bar and the follow button show,
		// while the edit button is only INVISIBLE and still takes space.
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_msg_relationship).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_follow).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.ll_actionbar_editor).getVisibility());

		// The message button starts the send screen with the other user's id and nickname as
		// extras.
		page.findViewById(R.id.tv__personal_msg).performClick();
		Intent msg = waitForStart(MainPersonalMsgSendMain.class);
		assertEquals(other, msg.getStringExtra("targetId"));
		assertEquals(Users.nickname(other), msg.getStringExtra("userNickName"));
		rows.get(3).findViewById(R.id.ll_user_fans_wall).performClick();
		assertEquals(other, waitForStart(MainPersonalUserFanWallActivity.class).getStringExtra("userid"));
	}

	@Test
	public void ownPageHasTheEditButtonAndNoRelationBar() {
		MainFragmentMainPersonalDetailActivity page = open(me);
		// The own page has three row types; the followed-stars row and the fans-wall row are
		// absent.
		waitForRows(page, 0, 2, 3);
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_actionbar_editor).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.ll_msg_relationship).getVisibility());
		page.findViewById(R.id.ll_actionbar_editor).performClick();
		assertNotNull(waitForStart(ModifyProfileActivityNew.class));
	}

	@Test
	public void ownPageWithACachedProfileButNoCachedTagsShowsTheLoadedTags() {
		// Tags go to the server while the cached response below holds only the id, so the tags can
		// reach the screen only through a load.
		JsonObject profile = new JsonObject();
		profile.addProperty("_id", me);
		com.google.gson.JsonArray tags = new com.google.gson.JsonArray();
		tags.add("颜控");
		tags.add("吃货");
		profile.add("tags", tags);
		store().insert("user_profiles", profile);
		com.ixrivex.android.apis.v2.GetUserInfoDetailResponse cached = new com.ixrivex.android.apis.v2.GetUserInfoDetailResponse();
		cached.set_id(me);
		com.ixrivex.android.config.sharedpreference.api.TabPersonalUserInfoDetailParamSharedPreference.getInstance().setUserInfoDetailResponse(app(), cached);

		MainFragmentMainPersonalDetailActivity page = open(me);
		ListView list = waitForRows(page, 0, 2, 3);
		// The tag row exists from the first render, so a second wait is needed for the loaded tags
		// to replace the cached, tagless data.
		Harness.waitFor("loaded tags", () -> "颜控   吃货".equals(text(Screens.typedRows(list).get(1), R.id.tv_tag)));
	}

	@Test
	public void followingAUserSavesItAndCountsTheFan() {
		// Because other already follows me, my follow makes the relation mutual, so the mutual
		// button is expected, not the plain followed one.
		Users.follows(other, me);
		MainFragmentMainPersonalDetailActivity page = open(other);
		ListView list = waitForRows(page, 0, 2, 1, 8, 3);

		page.findViewById(R.id.tv_follow).performClick();
		Harness.waitFor("mutual shown", () -> page.findViewById(R.id.tv_followed_each_other).getVisibility() == View.VISIBLE);
		assertTrue(Users.isFollowing(me, other));
		assertEquals("1", text(Screens.typedRows(list).get(0), R.id.tv_fans_num));
	}

	@Test
	public void failedFollowSaysSoAndLetsTheUserTryAgain() {
		MainFragmentMainPersonalDetailActivity page = open(other);
		waitForRows(page, 0, 2, 1, 8, 3);
		// Keeps the user record so it can be put back; removing it makes the server reject the
		// follow.
		JsonObject user = store().byId("users", other);
		store().remove("users", other);

		page.findViewById(R.id.tv_follow).performClick();
		Harness.waitFor("failure toast", () -> "关注失败".equals(Screens.toastText()));
		// After the failure the follow-in-progress flag is cleared and the follow button still
		// shows, so a second tap is accepted.
		assertFalse(page.isOnDealingFollow());
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_follow).getVisibility());

		// With the record restored the retry succeeds; other does not follow me here, so the plain
		// followed button appears.
		store().insert("users", user);
		page.findViewById(R.id.tv_follow).performClick();
		Harness.waitFor("followed shown", () -> page.findViewById(R.id.tv_followed).getVisibility() == View.VISIBLE);
		assertTrue(Users.isFollowing(me, other));
	}

	@Test
	public void unfollowingAsksThenRemovesTheFollow() {
		// Both directions are followed, so the page opens in the mutual state with a fan count of
		// 1.
		Users.follows(me, other);
		Users.follows(other, me);
		MainFragmentMainPersonalDetailActivity page = open(other);
		ListView list = waitForRows(page, 0, 2, 1, 8, 3);
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_followed_each_other).getVisibility());
		assertEquals("1", text(Screens.typedRows(list).get(0), R.id.tv_fans_num));

		// Tapping the mutual button asks for confirmation; only the dialog's confirm unfollows,
		// and the fan count drops back to 0.
		page.findViewById(R.id.tv_followed_each_other).performClick();
		Dialog dialog = Screens.waitForDialog("unfollow dialog", R.id.ll_confirm);
		dialog.findViewById(R.id.ll_confirm).performClick();
		Harness.waitFor("follow shown", () -> page.findViewById(R.id.tv_follow).getVisibility() == View.VISIBLE);
		assertFalse(Users.isFollowing(me, other));
		assertEquals("0", text(Screens.typedRows(list).get(0), R.id.tv_fans_num));
	}

	@Test
	public void closingTheUnfollowDialogKeepsTheFollow() {
		Users.follows(me, other);
		MainFragmentMainPersonalDetailActivity page = open(other);
		waitForRows(page, 0, 2, 1, 8, 3);
		page.findViewById(R.id.tv_followed).performClick();
		Screens.waitForDialog("unfollow dialog", R.id.ll_close).findViewById(R.id.ll_close).performClick();
		// Gives queued work 200 ms to run before checking that closing the dialog kept the follow
		// and reset the flag.
		Harness.run(200);
		assertTrue(Users.isFollowing(me, other));
		assertFalse(page.isOnDealingFollow());
	}

	@Test
	public void newCoverFromTheGalleryIsUploaded() throws Exception {
		// Reports external storage as mounted; both upload tests set this before opening the page.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainFragmentMainPersonalDetailActivity page = open(me);
		ListView list = waitForRows(page, 0, 2, 3);
		View profile = Screens.typedRows(list).get(0);
		Screens.all(profile, R.id.imgv_profile_cover_image).get(0).performClick();

		Dialog cover = Screens.waitForDialog("cover dialog", R.id.ll_select_from_gallery);
		cover.findViewById(R.id.ll_select_from_gallery).performClick();
		// The gallery option starts a picker for a result with ACTION_GET_CONTENT; it is captured
		// here, not really launched.
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		File photo = PersonalTests.photo(Color.BLUE);
		// Returns a file URI to a generated blue image to the page as the picker result.
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Polls the stored profile until background_img holds a URL with the server's upload
		// prefix, which shows the image was uploaded and the profile saved.
		Harness.waitFor("cover stored", () -> {
			JsonObject p = PersonalTests.profile(me);
			String url = p == null ? null : Store.str(p, "background_img");
			return url != null && url.startsWith(Store.UPLOAD_URL_PREFIX);
		});
	}

	@Test
	public void newAvatarFromTheGalleryIsUploadedAndTheTabRefreshed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainFragmentMainPersonalDetailActivity page = open(me);
		ListView list = waitForRows(page, 0, 2, 3);
		View profile = Screens.typedRows(list).get(0);
		Screens.all(profile, R.id.imgv_userhead).get(0).performClick();

		Dialog photoDialog = Screens.waitForDialog("photo dialog", R.id.ll_select_from_gallery);
		photoDialog.findViewById(R.id.ll_select_from_gallery).performClick();
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		File photo = PersonalTests.photo(Color.GREEN);
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		// The new avatar lands in the user record's image.middle_pic, not in the profile.
		Harness.waitFor("avatar stored", () -> {
			JsonObject image = store().byId("users", me).getAsJsonObject("image");
			String url = image == null ? null : Store.str(image, "middle_pic");
			return url != null && url.startsWith(Store.UPLOAD_URL_PREFIX);
		});
		// Also waits for the update_main_tab_personal_page_data broadcast, which asks the personal
		// tab to reload.
		Harness.waitFor("tab refresh asked", () -> Harness.host().getBroadcastIntents().stream()
				.anyMatch(i -> "update_main_tab_personal_page_data".equals(i.getAction())));
	}
}
