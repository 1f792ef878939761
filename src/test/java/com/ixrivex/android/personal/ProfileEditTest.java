/*
 * Exercises the profile editor against the test server. Dialogs and sub-screens change gender,
 * birthday, nickname, location, favourite idol, tags and experiences. Saving through the ll_more
 * button, the return button or the back key writes these to the server's store, which the tests
 * then read back. Each test starts from the user made in setUp, with a profile and one experience,
 * and open() returns only once the stored sex "2" shows as 女, so every test begins with the detail
 * loaded. Refused input is checked by the dialog staying open and by the toast text.
 */
package com.ixrivex.android.personal;

import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.profile.ModifyProfileActivityNew;
import com.ixrivex.android.lite.activity.main.profile.ModifyProfileActivityNewIdol;
import com.ixrivex.android.lite.activity.main.profile.ModifyProfileActivityNewUserTag;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Screens;
import com.ixrivex.android.testsupport.Users;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.view.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;

import fanserver.Store;

/** U7 to U13: the profile editor (ModifyProfileActivityNew) and the screens and dialogs it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

	/**
	 * Id of the user made in setUp; every store lookup in this class, through profile() and
	 * actions(), is keyed by it.
	 */
	private String me;

	@Before
	public void setUp() {
		Harness.server();
		me = PersonalTests.newUser("编辑者", 1);
		JsonObject profile = new JsonObject();
		profile.addProperty("_id", me);
		// Sex "2" is what open() waits to see as 女; the tests that pick male then expect "1" to be
		// stored.
		profile.addProperty("sex", "2");
		profile.addProperty("sign", "旧的签名");
		store().insert("user_profiles", profile);
		// A single experience, so the editor's experience list starts with one row in the tests
		// that count rows.
		JsonObject e = new JsonObject();
		e.addProperty("userid", me);
		e.addProperty("action", "第一次看演唱会");
		e.addProperty("year", "2014");
		e.addProperty("month", "8");
		e.addProperty("day", "16");
		store().insert("experiences", e);
		Users.login(me);
	}

	/** The editor as the profile page's edit button opens it (no extras), loaded. */
	private static ModifyProfileActivityNew open() {
		ModifyProfileActivityNew editor = Robolectric.buildActivity(ModifyProfileActivityNew.class,
				new Intent(app(), ModifyProfileActivityNew.class)).setup().get();
		Harness.waitFor("detail loaded", () -> "女".equals(label(editor, R.id.tv_basic_data_gender)));
		return editor;
	}

	private static String label(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private JsonObject profile() {
		return PersonalTests.profile(me);
	}

	private static void save(ModifyProfileActivityNew editor) {
		editor.findViewById(R.id.ll_more).performClick();
		// The test treats the editor finishing as the end of the save, and reads the store only
		// after that.
		Harness.waitFor("saved", editor::isFinishing);
	}

	@Test
	public void editsGenderBirthdayAndSignThenSavesThem() throws Exception {
		ModifyProfileActivityNew editor = open();
		assertEquals("旧的签名", label(editor, R.id.edt_basic_personal_sign));

		editor.findViewById(R.id.rl_basic_data_gender).performClick();
		Screens.waitForDialog("gender dialog", R.id.rl_male).findViewById(R.id.rl_male).performClick();
		Harness.waitFor("gender shown", () -> "男".equals(label(editor, R.id.tv_basic_data_gender)));

		editor.findViewById(R.id.rl_basic_databirthday).performClick();
		Dialog birthday = Screens.waitForDialog("birthday dialog", R.id.wheel_year);
		// Year index 20 is the current year minus 20, month index 2 is March and day index 6 is
		// the 7th, so for that year Y the label reads Y-3-7. It is stored as the long that
		// StringUtil.convertToLong gives for Y-03-07 in DATE_FORMAT, written as a string.
		PersonalTests.pick((WheelView) birthday.findViewById(R.id.wheel_year), 20);
		PersonalTests.pick((WheelView) birthday.findViewById(R.id.wheel_month), 2);
		PersonalTests.pick((WheelView) birthday.findViewById(R.id.wheel_day), 6);
		birthday.findViewById(R.id.tv_confirm).performClick();
		int year = Calendar.getInstance().get(Calendar.YEAR) - 20;
		Harness.waitFor("birthday shown", () -> (year + "-3-7").equals(label(editor, R.id.tv_basic_data_databirthday)));

		((EditText) editor.findViewById(R.id.edt_basic_personal_sign)).setText("新的签名");
		save(editor);

		// "1" is male, the value picked above; the broadcast checked below must carry the same
		// gender so the profile pages can update.
		assertEquals("1", Store.str(profile(), "sex"));
		assertEquals("新的签名", Store.str(profile(), "sign"));
		assertEquals(String.valueOf(StringUtil.convertToLong(year + "-03-07", StringUtil.DATE_FORMAT)), Store.str(profile(), "birthday"));
		assertTrue(Harness.host().getBroadcastIntents().stream()
				.anyMatch(i -> "update_personal_page_data_after_modify".equals(i.getAction())
						&& "1".equals(i.getStringExtra("userGender"))));
	}

	@Test
	public void backSavesTheChangesAndUpdatesTheProfilePages() {
		ModifyProfileActivityNew editor = open();
		editor.findViewById(R.id.rl_basic_data_gender).performClick();
		Screens.waitForDialog("gender dialog", R.id.rl_male).findViewById(R.id.rl_male).performClick();
		Harness.waitFor("gender shown", () -> "男".equals(label(editor, R.id.tv_basic_data_gender)));
		((EditText) editor.findViewById(R.id.edt_basic_personal_sign)).setText("新的签名");

		// Finishing is asserted at once, while the stored sex is polled, since the save completes
		// later.
		editor.findViewById(R.id.ll_actionbar_return).performClick();
		assertTrue(editor.isFinishing());
		Harness.waitFor("gender saved", () -> "1".equals(Store.str(profile(), "sex")));
		assertEquals("新的签名", Store.str(profile(), "sign"));
		assertTrue(Harness.host().getBroadcastIntents().stream()
				.anyMatch(i -> "update_personal_page_data_after_modify".equals(i.getAction())));
	}

	@Test
	public void birthdayAfterTodayIsRefused() throws Exception {
		ModifyProfileActivityNew editor = open();
		editor.findViewById(R.id.rl_basic_databirthday).performClick();
		Dialog birthday = Screens.waitForDialog("birthday dialog", R.id.wheel_year);
		WheelView years = (WheelView) birthday.findViewById(R.id.wheel_year);
		// The wheel's last year with December (month index 11) and day index 30 gives December 31
		// of that year.
		PersonalTests.pick(years, PersonalTests.itemCount(years) - 1);
		PersonalTests.pick((WheelView) birthday.findViewById(R.id.wheel_month), 11);
		PersonalTests.pick((WheelView) birthday.findViewById(R.id.wheel_day), 30);
		birthday.findViewById(R.id.tv_confirm).performClick();
		Calendar now = Calendar.getInstance();
		// On December 31 itself the picked date is not after today, so the test stops before its
		// checks.
		if (now.get(Calendar.MONTH) == Calendar.DECEMBER && now.get(Calendar.DAY_OF_MONTH) == 31) {
			return;
		}
		assertTrue(birthday.isShowing());
		assertEquals(app().getString(R.string.idol_modify_profile_user_idol_time_error), Screens.toastText());
		assertEquals("", UserParamSharedPreference.getInstance().getUserBirthDay(app()));
	}

	@Test
	public void newNicknameIsCheckedThenSaved() {
		ModifyProfileActivityNew editor = open();
		editor.findViewById(R.id.rl_basic_data_nickname).performClick();
		Dialog dialog = Screens.waitForDialog("nickname dialog", R.id.edt_nickname);
		((EditText) dialog.findViewById(R.id.edt_nickname)).setText("新名字" + me.substring(18));
		dialog.findViewById(R.id.tv_confirm).performClick();
		Harness.waitFor("nickname shown", () -> ("新名字" + me.substring(18)).equals(label(editor, R.id.tv_basic_data_nickname)));
		// Lets queued work run so that the nickname check started by the dialog has answered
		// before the save.
		Harness.run(1500);

		save(editor);
		assertEquals("新名字" + me.substring(18), Users.nickname(me));
	}

	@Test
	public void takenNicknameIsToldAndNotSaved() {
		String other = PersonalTests.newUser("占用");
		ModifyProfileActivityNew editor = open();
		editor.findViewById(R.id.rl_basic_data_nickname).performClick();
		Dialog dialog = Screens.waitForDialog("nickname dialog", R.id.edt_nickname);
		((EditText) dialog.findViewById(R.id.edt_nickname)).setText(Users.nickname(other));
		dialog.findViewById(R.id.tv_confirm).performClick();
		// Another user's name is refused by the check with the nickname-exists toast. Saving
		// afterwards fails with its own toast, and the stored nickname keeps the "编辑者" start that
		// newUser gave it.
		Harness.waitFor("taken toast", () -> app().getString(R.string.idol_register_nickname_has_exist).equals(Screens.toastText()));

		editor.findViewById(R.id.ll_more).performClick();
		Harness.waitFor("failure toast", () -> app().getString(R.string.idol_modify_profile_user_info_fail).equals(Screens.toastText()));
		assertTrue(Users.nickname(me).startsWith("编辑者"));
	}

	@Test
	public void emptyNicknameIsRefused() {
		ModifyProfileActivityNew editor = open();
		editor.findViewById(R.id.rl_basic_data_nickname).performClick();
		Dialog dialog = Screens.waitForDialog("nickname dialog", R.id.edt_nickname);
		((EditText) dialog.findViewById(R.id.edt_nickname)).setText("");
		dialog.findViewById(R.id.tv_confirm).performClick();
		assertTrue(dialog.isShowing());
		assertEquals(app().getString(R.string.idol_modify_profile_nickname_empty), Screens.toastText());
	}

	@Test
	public void locationIsPickedFromTheLoadedListAndSaved() throws Exception {
		ModifyProfileActivityNew editor = open();
		editor.findViewById(R.id.ll_basic_location).performClick();
		Dialog dialog = Screens.waitForDialog("location dialog", R.id.wheel_province);
		WheelView provinces = (WheelView) dialog.findViewById(R.id.wheel_province);
		// The provinces come from a loaded list, so the wheel is used only once it is visible.
		Harness.waitFor("provinces shown", () -> provinces.getVisibility() == View.VISIBLE);
		// Province index 2 and city index 1 show "广东 深圳" and are stored as location_first "2" and
		// location_second "202".
		PersonalTests.pick(provinces, 2);
		PersonalTests.pick((WheelView) dialog.findViewById(R.id.wheel_city), 1);
		dialog.findViewById(R.id.tv_confirm).performClick();
		Harness.waitFor("location shown", () -> "广东 深圳".equals(label(editor, R.id.tv_basic_data_location)));

		save(editor);
		assertEquals("2", Store.str(profile(), "location_first"));
		assertEquals("202", Store.str(profile(), "location_second"));
	}

	@Test
	public void favouriteIdolIsChosenAndSaved() {
		ModifyProfileActivityNew editor = open();
		editor.findViewById(R.id.rl_basic_data_idol).performClick();
		Intent intent = waitForStart(ModifyProfileActivityNewIdol.class);
		ModifyProfileActivityNewIdol idols = Robolectric.buildActivity(ModifyProfileActivityNewIdol.class, intent).setup().get();
		ListView list = (ListView) idols.findViewById(R.id.listview);
		Harness.waitFor("idols shown", () -> list.getAdapter().getCount() > 0);
		// Builds each row fresh to find the one named 韩以安, and the last match wins; clicking it
		// finishes the idol screen and passes the name back to the editor.
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if ("韩以安".equals(Screens.text(row, R.id.tv_idol_name))) {
				position = i;
			}
		}
		list.performItemClick(null, position, position);
		assertTrue(idols.isFinishing());
		Harness.waitFor("idol shown", () -> "韩以安".equals(label(editor, R.id.tv_basic_data_idol)));

		save(editor);
		assertEquals("韩以安", Store.str(profile(), "favorite_star"));
	}

	@Test
	public void tagsAreChosenSavedAndShown() {
		ModifyProfileActivityNew editor = open();
		editor.findViewById(R.id.ll_basic_personal_tag).performClick();
		// The tags screen is started for a result, so the test builds it from that intent and
		// later hands its result back to the editor with receiveResult.
		Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
		ActivityController<ModifyProfileActivityNewUserTag> controller = Robolectric.buildActivity(ModifyProfileActivityNewUserTag.class, intent).setup();
		ModifyProfileActivityNewUserTag tags = controller.get();
		ListView list = ((PullToRefreshListView) tags.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The tag screen is ready once its adapter has two typed rows and the list is visible; row
		// 1 holds the grid of all tags and the add field, and row 0 holds the chosen-tag area.
		Harness.waitFor("tags shown", () -> PersonalTests.types(list.getAdapter()).size() == 2 && tags.findViewById(R.id.pull_refresh_list).getVisibility() == View.VISIBLE);

		View all = Screens.typedRows(list).get(1);
		GridView grid = (GridView) all.findViewById(R.id.gridview);
		clickTag(grid, "吃货");
		((EditText) all.findViewById(R.id.edt_idol_data_user_tag_add)).setText("追星");
		all.findViewById(R.id.tv_idol_data_user_tag_add).performClick();

		tags.findViewById(R.id.ll_actionbar_return).performClick();
		// Leaving the tag screen stores the tags in the order they were chosen, the picked one and
		// then the typed one, giving ["吃货","追星"]; the editor joins them with ", " for its label.
		Harness.waitFor("tags saved", () -> profile() != null && profile().has("tags"));
		assertEquals("[\"吃货\",\"追星\"]", profile().getAsJsonArray("tags").toString());
		shadowOf(editor).receiveResult(intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		assertEquals("吃货, 追星", label(editor, R.id.tv_basic_personal_tag));
	}

	@Test
	public void aTagRowBuiltLaterStillShowsItsTags() {
		ModifyProfileActivityNew editor = open();
		editor.findViewById(R.id.ll_basic_personal_tag).performClick();
		Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
		ModifyProfileActivityNewUserTag tags = Robolectric.buildActivity(ModifyProfileActivityNewUserTag.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) tags.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		Harness.waitFor("tags shown", () -> PersonalTests.types(list.getAdapter()).size() == 2 && tags.findViewById(R.id.pull_refresh_list).getVisibility() == View.VISIBLE);
		// Lets queued work run before the tag row is fetched, so the grid must keep its adapter
		// and items when the row is built after loading.
		Harness.run(1000);

		GridView grid = (GridView) Screens.typedRows(list).get(1).findViewById(R.id.gridview);
		assertTrue(grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
	}

	@Test
	public void aTagPickedFromTheListShowsTheChosenTagArea() {
		ModifyProfileActivityNew editor = open();
		editor.findViewById(R.id.ll_basic_personal_tag).performClick();
		Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
		ModifyProfileActivityNewUserTag tags = Robolectric.buildActivity(ModifyProfileActivityNewUserTag.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) tags.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		Harness.waitFor("tags shown", () -> PersonalTests.types(list.getAdapter()).size() == 2 && tags.findViewById(R.id.pull_refresh_list).getVisibility() == View.VISIBLE);

		List<View> rows = Screens.typedRows(list);
		// The chosen-tag area in row 0 is hidden while nothing is picked and shows after the first
		// pick; Harness.run(100) gives the screen time to update.
		assertEquals(View.GONE, rows.get(0).findViewById(R.id.ll_idol_data_user_tag).getVisibility());
		clickTag((GridView) rows.get(1).findViewById(R.id.gridview), "吃货");
		Harness.run(100);
		assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.ll_idol_data_user_tag).getVisibility());
	}

	/**
	 * Builds each grid cell fresh and clicks root_view of the first cell whose unselected label is
	 * the tag; a tag not in the grid fails the test with an AssertionError.
	 */
	private static void clickTag(GridView grid, String tag) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (tag.equals(Screens.text(cell, R.id.tv_idol_data_user_tag_off))) {
				cell.findViewById(R.id.root_view).performClick();
				return;
			}
		}
		throw new AssertionError("no tag " + tag);
	}

	@Test
	public void experienceIsAddedToTheTimeline() {
		ModifyProfileActivityNew editor = open();
		ListView list = (ListView) editor.findViewById(R.id.listview);
		// The experience from setUp must show before anything is added, so the later count of 2
		// means exactly one row was added.
		Harness.waitFor("experiences shown", () -> list.getAdapter().getCount() == 1);

		editor.findViewById(R.id.ll_basic_live_add).performClick();
		Dialog dialog = Screens.waitForDialog("experience dialog", R.id.edt_experience_detail);
		((EditText) dialog.findViewById(R.id.edt_experience_detail)).setText("参加签售会");
		dialog.findViewById(R.id.tv_confirm).performClick();
		Harness.waitFor("experience shown", () -> list.getAdapter().getCount() == 2);
		Harness.waitFor("experience stored", () -> actions().contains("参加签售会"));
	}

	@Test
	public void experienceWithoutTextIsRefused() {
		ModifyProfileActivityNew editor = open();
		editor.findViewById(R.id.ll_basic_live_add).performClick();
		Dialog dialog = Screens.waitForDialog("experience dialog", R.id.edt_experience_detail);
		// Confirming with the detail left empty must keep the dialog open and show the
		// empty-detail toast.
		dialog.findViewById(R.id.tv_confirm).performClick();
		assertTrue(dialog.isShowing());
		assertEquals(app().getString(R.string.idol_modify_profile_user_experience_detail_empty), Screens.toastText());
	}

	@Test
	public void experienceIsChangedThenRemoved() {
		ModifyProfileActivityNew editor = open();
		ListView list = (ListView) editor.findViewById(R.id.listview);
		Harness.waitFor("experiences shown", () -> list.getAdapter().getCount() == 1);

		// Clicking a row opens the edit dialog, which has a delete button and comes filled with
		// the row's text.
		list.getAdapter().getView(0, null, list).findViewById(R.id.root_view).performClick();
		Dialog dialog = Screens.waitForDialog("edit dialog", R.id.tv_confirm_delete);
		EditText text = (EditText) dialog.findViewById(R.id.edt_experience_detail);
		assertEquals("第一次看演唱会", text.getText().toString());
		text.setText("第一次看现场");
		dialog.findViewById(R.id.tv_confirm).performClick();
		// After the change the store must hold exactly one action, the new text, so the edit
		// replaced the old entry rather than adding another.
		Harness.waitFor("experience changed", () -> actions().equals(java.util.Collections.singletonList("第一次看现场")));

		list.getAdapter().getView(0, null, list).findViewById(R.id.root_view).performClick();
		Screens.waitForDialog("edit dialog", R.id.tv_confirm_delete).findViewById(R.id.tv_confirm_delete).performClick();
		Harness.waitFor("experience removed", () -> actions().isEmpty());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aNewExperienceCanBeRemovedWithoutReopening() {
		ModifyProfileActivityNew editor = open();
		ListView list = (ListView) editor.findViewById(R.id.listview);
		Harness.waitFor("experiences shown", () -> list.getAdapter().getCount() == 1);
		editor.findViewById(R.id.ll_basic_live_add).performClick();
		Dialog dialog = Screens.waitForDialog("experience dialog", R.id.edt_experience_detail);
		((EditText) dialog.findViewById(R.id.edt_experience_detail)).setText("参加签售会");
		dialog.findViewById(R.id.tv_confirm).performClick();
		Harness.waitFor("experience stored", () -> actions().contains("参加签售会"));
		// Waits for the editor's background threads so the new row is in the list before rowWith
		// looks for it; deleting it must leave only the experience from setUp.
		Harness.runAfterThreadsOf(ModifyProfileActivityNew.class);

		Screens.rowWith(list, "参加签售会").findViewById(R.id.root_view).performClick();
		Screens.waitForDialog("edit dialog", R.id.tv_confirm_delete).findViewById(R.id.tv_confirm_delete).performClick();
		Harness.waitFor("experience removed", () -> actions().equals(java.util.Collections.singletonList("第一次看演唱会")));
	}

	@Test
	public void cachedExperiencesStayWhenOneIsAddedOffline() {
		// A first open while online loads the data; after going offline, the second open must show
		// that one experience at once, without polling.
		open().finish();
		Screens.setOnline(false);
		ModifyProfileActivityNew editor = open();
		ListView list = (ListView) editor.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());

		editor.findViewById(R.id.ll_basic_live_add).performClick();
		Dialog dialog = Screens.waitForDialog("experience dialog", R.id.edt_experience_detail);
		((EditText) dialog.findViewById(R.id.edt_experience_detail)).setText("参加签售会");
		dialog.findViewById(R.id.tv_confirm).performClick();
		// Offline, the added experience still joins the list, giving 2 rows once queued work has
		// run.
		Harness.run(100);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void anExperienceOfThisYearWithoutAMonthCanBeChanged() {
		// This experience has only a year, the current one, and no month or day, a case that
		// editing must still accept.
		JsonObject e = new JsonObject();
		e.addProperty("userid", me);
		e.addProperty("action", "今年的经历");
		e.addProperty("year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
		store().insert("experiences", e);
		ModifyProfileActivityNew editor = open();
		ListView list = (ListView) editor.findViewById(R.id.listview);
		Harness.waitFor("experiences shown", () -> list.getAdapter().getCount() == 2);

		Screens.rowWith(list, "今年的经历").findViewById(R.id.root_view).performClick();
		Dialog dialog = Screens.waitForDialog("edit dialog", R.id.tv_confirm_delete);
		((EditText) dialog.findViewById(R.id.edt_experience_detail)).setText("今年的现场");
		dialog.findViewById(R.id.tv_confirm).performClick();
		Harness.waitFor("experience changed", () -> actions().contains("今年的现场"));
	}

	@Test
	public void birthdayOnADayTheMonthLacksIsRefused() throws Exception {
		ModifyProfileActivityNew editor = open();
		editor.findViewById(R.id.rl_basic_databirthday).performClick();
		Dialog birthday = Screens.waitForDialog("birthday dialog", R.id.wheel_year);
		PersonalTests.pick((WheelView) birthday.findViewById(R.id.wheel_year), 20);
		// Month index 3 is April and day index 30 is the 31st, a date April lacks, so the dialog
		// must stay open with the time error toast and no birthday kept.
		PersonalTests.pick((WheelView) birthday.findViewById(R.id.wheel_month), 3);
		PersonalTests.pick((WheelView) birthday.findViewById(R.id.wheel_day), 30);
		birthday.findViewById(R.id.tv_confirm).performClick();
		assertTrue(birthday.isShowing());
		assertEquals(app().getString(R.string.idol_modify_profile_user_idol_time_error), Screens.toastText());
		assertEquals("", UserParamSharedPreference.getInstance().getUserBirthDay(app()));
	}

	@Test
	public void theBackKeySendsTheChangedSignToTheServer() {
		ModifyProfileActivityNew editor = open();
		((EditText) editor.findViewById(R.id.edt_basic_personal_sign)).setText("新的签名");

		// The back key is sent straight to onKeyDown, which tests this save path apart from the
		// return button.
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Harness.waitFor("sign saved", () -> "新的签名".equals(Store.str(profile(), "sign")));
	}

	@Test
	public void savingWithoutASessionSendsTheUserToLogIn() {
		ModifyProfileActivityNew editor = open();
		// The session is ended on the server after loading, so only the save call meets the
		// missing session and sends the user to the welcome screen with from 10047.
		store().sessions().logout(me);
		editor.findViewById(R.id.ll_more).performClick();
		assertEquals(10047, waitForStart(MainWelActivity.class).getIntExtra("from", -1));
	}

	/**
	 * Reads the action text of each stored experience of me, in the order the store returns them.
	 */
	private List<String> actions() {
		List<String> actions = new java.util.ArrayList<String>();
		for (JsonObject e : store().where("experiences", "userid", me)) {
			actions.add(Store.str(e, "action"));
		}
		return actions;
	}
}
