/*
 * Robolectric tests for the registration chain: the name and password step, the linked account
 * step, and the final step with nickname, avatar and optional account link. Helpers build each
 * screen alone with the state the step before it would leave: openFinal writes the user name and
 * hashed password into preferences and adds any extras. fill submits the first step, png writes an
 * image file for the gallery and camera results, and weiboToken inserts an issued token into the
 * server store, optionally tied to an existing user. Tests then check the server's user records
 * through storedUser, toasts, the next started intent, results started for an answer, dialogs and
 * broadcasts.
 */
package com.ixrivex.android.entry;

import static com.ixrivex.android.entry.EntryTests.className;
import static com.ixrivex.android.entry.EntryTests.waitForStart;
import static com.ixrivex.android.testsupport.Harness.host;
import static com.ixrivex.android.testsupport.Screens.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixrivex.android.config.sharedpreference.SharePlatformWeiboParam;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.guide.MyidolActivity;
import com.ixrivex.android.lite.activity.main.register.MainRegisterActivity;
import com.ixrivex.android.lite.activity.main.register.MainRegisterBindActivity;
import com.ixrivex.android.lite.activity.main.register.MainRegisterFinalActivity;
import com.ixrivex.android.lite.activity.main.register.MainRegisterFinalBindDialog;
import com.ixrivex.android.lite.activity.main.register.MainRegisterFinalPhotoDialog;
import com.ixrivex.android.oauth.OAuth;
import com.ixrivex.android.oauth.OAuthActivity;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.util.MD5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import fanserver.Store;
import fanserver.actions.CoreActions;

/** R7-R9: registering — user name check, linked account, avatar, the final step. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private Application app;

	@Before
	public void setUp() {
		// Started before each test; storedUser and weiboToken read and write its store.
		Harness.server();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Example: 12345678 in base 36 is "7clzi", giving "reg7clzi". The result is letters and digits
	 * only and at least four characters, so it passes the name checks, and it differs from run to
	 * run with the clock.
	 */
	private static String freshName() {
		return "reg" + Long.toString(System.nanoTime() % 100000000L, 36);
	}

	private MainRegisterActivity openRegister() {
		// Each call builds a fresh screen; a test that reuses one keeps its field values and
		// overlay state.
		return Robolectric.buildActivity(MainRegisterActivity.class, new Intent(app, MainRegisterActivity.class)).setup().get();
	}

	/**
	 * Clicks straight after typing, so validation toasts can be read at once and server answers
	 * must be awaited.
	 */
	private static void fill(Activity activity, String username, String password, String confirm) {
		((EditText) activity.findViewById(R.id.edt_username)).setText(username);
		((EditText) activity.findViewById(R.id.edt_password)).setText(password);
		((EditText) activity.findViewById(R.id.edt_confirm_password)).setText(confirm);
		activity.findViewById(R.id.ll_register).performClick();
	}

	/** The final step as the bind step opens it, after MainRegisterActivity kept name and password. */
	private MainRegisterFinalActivity openFinal(String username, String password, Intent extras) {
		// The password is stored as its MD5, the same form the first step saves (checked in the
		// first test).
		UserParamSharedPreference.getInstance().setUserName(app, username);
		UserParamSharedPreference.getInstance().setPassword(app, MD5Utils.getMD5(password.getBytes()));
		Intent intent = new Intent(app, MainRegisterFinalActivity.class);
		// Null means no extras, as in the tests without a linked account.
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(MainRegisterFinalActivity.class, intent).setup().get();
	}

	private static JsonObject storedUser(String username) {
		// Returns null when no user has that name, which the dialog test uses to show that nothing
		// was created.
		return CoreActions.userByName(Harness.server().store(), username);
	}

	private static File png(File file) throws Exception {
		// Creates the cache or camera output directory, which may not exist yet.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect; the file only needs to
			// decode as a bitmap.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** A weibo account with an issued token; when linkedTo is given, that user is linked to it. */
	private static String weiboToken(String linkedTo) {
		Store store = Harness.server().store();
		// A uid that differs on each call, so tokens from separate tests don't share an account.
		String uid = "30" + System.nanoTime() % 100000000L;
		JsonObject token = new JsonObject();
		token.addProperty("token", store.newId());
		token.addProperty("platform", "sina_weibo");
		token.addProperty("uid", uid);
		store.insert("social_tokens", token);
		if (linkedTo != null) {
			JsonObject user = storedUser(linkedTo);
			// The change to the user record is made holding the store's monitor, so it can't
			// interleave with other code that locks the store.
			synchronized (store) {
				user.addProperty("sina_uid", uid);
			}
		}
		// The token string is what the final step receives as its "accessToken" extra.
		return Store.str(token, "token");
	}

	@Test
	public void aFreeUserNameLeadsToTheBindStepAndATakenOneIsRefused() {
		MainRegisterActivity register = openRegister();
		String name = freshName();
		fill(register, name, "secret12", "secret12");

		// A free name moves on to the bind step, with name and hashed password already saved in
		// preferences.
		Intent next = waitForStart("bind step");
		assertEquals(MainRegisterBindActivity.class.getName(), className(next));
		assertEquals(name, UserParamSharedPreference.getInstance().getUserName(app));
		assertEquals(MD5Utils.getMD5("secret12".getBytes()), UserParamSharedPreference.getInstance().getPassword(app));

		// The same screen is reused; a taken name gets the server's code and starts nothing.
		fill(register, "fantest", "secret12", "secret12");
		Harness.waitFor("refusal", () -> toastText() != null && toastText().contains("10011"));
		assertEquals("该用户名已被注册 [ 10011 ] ", toastText());
		assertNull(host().getNextStartedActivity());
	}

	@Test
	public void aNameCheckAnsweredNotLoggedInHidesTheLoadingLayer() {
		// The returned flag is then read in the wait below alongside the overlay.
		AtomicBoolean taken = Harness.refuseNext("check_username", 10115);
		MainRegisterActivity register = openRegister();
		fill(register, freshName(), "secret12", "secret12");

		// Requiring the flag keeps the condition from passing on an overlay that was already
		// hidden before any answer came back.
		Harness.waitFor("loading layer hidden", () -> taken.get() && register.findViewById(R.id.ll_transparent).getVisibility() == View.INVISIBLE);
		assertNull(host().getNextStartedActivity());
	}

	@Test
	public void theFieldsAreCheckedBeforeAskingTheServer() {
		MainRegisterActivity register = openRegister();
		// Checks run in order: name length, password length, confirmation present, confirmation
		// equal. Each call breaks only the next rule, so each toast comes from a different check.
		fill(register, "abc", "secret12", "secret12");
		assertEquals("用户名不能少于4个字符", toastText());
		fill(register, "abcd", "short", "short");
		assertEquals("密码不能少于6位", toastText());
		fill(register, "abcd", "secret12", "");
		assertEquals("请再次输入密码", toastText());
		fill(register, "abcd", "secret12", "secret13");
		assertEquals("两次输入的密码不一致", toastText());
		// Gives any stray request time to act before checking that no screen was started.
		Harness.run(200);
		assertNull(host().getNextStartedActivity());
	}

	@Test
	public void theFinalStepCreatesTheAccountWithTheGalleryAvatar() throws Exception {
		String name = freshName();
		MainRegisterFinalActivity fin = openFinal(name, "secret12", null);

		fin.findViewById(R.id.rl_userhead).performClick();
		Dialog photoDialog = ShadowDialog.getLatestDialog();
		assertTrue(photoDialog instanceof MainRegisterFinalPhotoDialog);
		// Gallery picking starts an ACTION_GET_CONTENT request with code 1002; the camera uses
		// 1001.
		photoDialog.findViewById(R.id.ll_select_from_gallery).performClick();
		ShadowActivity.IntentForResult pick = EntryTests.startedForResult(fin);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals(1002, pick.requestCode);
		// The picked file is handed back as the result's data URI, and the avatar view then holds
		// a decoded bitmap.
		shadowOf(fin).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(new File(app.getCacheDir(), "pick.png")))));
		assertTrue(((ImageView) fin.findViewById(R.id.imgv_userhead)).getDrawable() instanceof BitmapDrawable);

		((EditText) fin.findViewById(R.id.edt_nickname)).setText("新粉丝" + name);
		// Submitting uploads the avatar and creates the account, then moves on to the star choice
		// with "from" 1.
		fin.findViewById(R.id.ll_register_final).performClick();

		Intent next = waitForStart("star choice");
		assertEquals(MyidolActivity.class.getName(), className(next));
		assertEquals(1, next.getIntExtra("from", 0));
		JsonObject user = storedUser(name);
		assertNotNull(user);
		assertEquals("新粉丝" + name, Store.str(user, "nickname"));
		// The server keeps the MD5 of the password, not the password itself.
		assertEquals(CoreActions.md5("secret12"), Store.str(user, "password_md5"));
		String avatar = Store.str(user.getAsJsonObject("image"), "origin_pic");
		// The avatar URL is one the server hands out for uploads, and the same URL is saved
		// locally.
		assertTrue(avatar, avatar.startsWith(Store.UPLOAD_URL_PREFIX));
		assertEquals(avatar, UserParamSharedPreference.getInstance().getUserHeadOriginUrl(app));
		assertEquals(Store.str(user, "_id"), UserParamSharedPreference.getInstance().getUserId(app));
		List<Intent> broadcasts = host().getBroadcastIntents();
		assertTrue(broadcasts.stream().anyMatch(i -> "finish_main_register_login_activity".equals(i.getAction())));
		assertTrue(broadcasts.stream().anyMatch(i -> "finish_main_register_activity".equals(i.getAction())));
	}

	@Test
	public void theCameraShotBecomesTheAvatarAndNeedsAnSdCard() throws Exception {
		MainRegisterFinalActivity fin = openFinal(freshName(), "secret12", null);

		// With external storage missing, the camera is refused with a toast, nothing is started
		// and the overlay stays hidden.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		fin.findViewById(R.id.rl_userhead).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_select_from_camera).performClick();
		assertEquals("没有SD卡，无法使用图片", toastText());
		assertNull(EntryTests.startedForResult(fin));
		assertEquals(View.INVISIBLE, fin.findViewById(R.id.ll_transparent).getVisibility());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		fin.findViewById(R.id.rl_userhead).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_select_from_camera).performClick();
		ShadowActivity.IntentForResult shot = EntryTests.startedForResult(fin);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		assertEquals(1001, shot.requestCode);
		// The camera writes to the EXTRA_OUTPUT path it was given; the test writes the image there
		// itself.
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		png(new File(output.getPath()));
		// Camera results that use EXTRA_OUTPUT carry no data, so null is passed and the screen
		// reads the file.
		shadowOf(fin).receiveResult(shot.intent, Activity.RESULT_OK, null);

		assertTrue(((ImageView) fin.findViewById(R.id.imgv_userhead)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void theBindStepHandsTheAuthorizedAccountToTheFinalStep() {
		MainRegisterBindActivity bind = Robolectric.buildActivity(MainRegisterBindActivity.class,
				new Intent(app, MainRegisterBindActivity.class)).setup().get();

		bind.findViewById(R.id.ll_bind_sina_weibo).performClick();
		ShadowActivity.IntentForResult auth = EntryTests.startedForResult(bind);
		assertEquals(OAuthActivity.class.getName(), className(auth.intent));
		OAuth oAuth = auth.intent.getParcelableExtra(OAuthActivity.INTENT_PARAM_KEY_OAUTH_REQUEST_PARAM);
		assertEquals("sina_weibo", oAuth.clientId);
		// The access token is set on the request object, as the web authorization screen does
		// before returning it.
		oAuth.accessToken = "token123";
		shadowOf(bind).receiveResult(auth.intent, Activity.RESULT_OK,
				new Intent().putExtra(OAuthActivity.INTENT_PARAM_KEY_OAUTH_REQUEST_PARAM, oAuth));
		// The linked account row shows as authorized once the result comes back.
		assertEquals("已授权", ((TextView) bind.findViewById(R.id.tv_bind_sina_weibo_state)).getText().toString());

		bind.findViewById(R.id.ll_next).performClick();
		Intent next = waitForStart("final step");
		assertEquals(MainRegisterFinalActivity.class.getName(), className(next));
		// The platform and token travel to the final step as extras.
		assertEquals(MainRegisterFinalBindDialog.BIND_PLATFORM_SINA_WEIBO, next.getIntExtra("bindPlatform", 0));
		assertEquals("token123", next.getStringExtra("accessToken"));
	}

	@Test
	public void aFreeWeiboAccountIsLinkedToTheNewUser() {
		String name = freshName();
		// An issued token whose account no user has linked yet.
		String token = weiboToken(null);
		android.os.Bundle extras = new android.os.Bundle();
		extras.putInt("bindPlatform", MainRegisterFinalBindDialog.BIND_PLATFORM_SINA_WEIBO);
		extras.putString("accessToken", token);
		MainRegisterFinalActivity fin = openFinal(name, "secret12", new Intent().putExtras(extras));

		fin.findViewById(R.id.ll_register_final).performClick();

		waitForStart("star choice");
		String uid = Store.str(Harness.server().store().where("social_tokens", "token", token).get(0), "uid");
		// The token's uid becomes the new user's linked uid on the server and in local
		// preferences.
		assertEquals(uid, Store.str(storedUser(name), "sina_uid"));
		assertEquals(uid, UserParamSharedPreference.getInstance().getsinaUid(app));
	}

	@Test
	public void aWeiboAccountOfAnotherUserAsksToClearItAndConfirmClosesTheFinalStep() {
		String other = freshName();
		// First registers another user so the token below can be tied to them.
		MainRegisterFinalActivity first = openFinal(other, "secret12", null);
		first.findViewById(R.id.ll_register_final).performClick();
		waitForStart("star choice");
		String token = weiboToken(other);

		String name = freshName();
		android.os.Bundle extras = new android.os.Bundle();
		extras.putInt("bindPlatform", MainRegisterFinalBindDialog.BIND_PLATFORM_SINA_WEIBO);
		extras.putString("accessToken", token);
		// A saved screen name lets the test check below that confirming clears this preference
		// file.
		SharePlatformWeiboParam.getInstance().setScreenname(app, "追星的小粉丝");
		MainRegisterFinalActivity fin = openFinal(name, "secret12", new Intent().putExtras(extras));
		fin.findViewById(R.id.ll_register_final).performClick();

		Harness.waitFor("bind dialog", () -> ShadowDialog.getLatestDialog() instanceof MainRegisterFinalBindDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("该微博账号已绑定过其他用户，继续绑定将清除原有数据",
				((TextView) dialog.findViewById(R.id.tv_bind_status)).getText().toString());
		// While the dialog is open, no account has been created for the new name.
		assertNull(storedUser(name));

		// Confirming closes the final step and leaves the linked account preferences empty.
		dialog.findViewById(R.id.ll_confirm).performClick();
		Harness.run(100);
		assertTrue(fin.isFinishing());
		assertTrue(app.getSharedPreferences(SharePlatformWeiboParam.SHARE_PLATFORM_WEIBO_PARAM, Context.MODE_PRIVATE)
				.getAll().isEmpty());
	}

	@Test
	public void aTakenNicknameIsRefused() {
		// This nickname already belongs to an existing account, so the server refuses it with its
		// code and nothing is started.
		MainRegisterFinalActivity fin = openFinal(freshName(), "secret12", null);
		((EditText) fin.findViewById(R.id.edt_nickname)).setText("测试粉丝");
		fin.findViewById(R.id.ll_register_final).performClick();

		Harness.waitFor("refusal", () -> toastText() != null && toastText().contains("10012"));
		assertEquals("该昵称已被使用 [ 10012 ] ", toastText());
		assertNull(host().getNextStartedActivity());
	}
}
