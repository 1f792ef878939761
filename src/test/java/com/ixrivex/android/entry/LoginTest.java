/*
 * Robolectric tests drive the login screen end to end against the harness server. setUp calls
 * Harness.server() and builds a fresh MainLoginActivity for each test. logIn types into the two
 * fields and taps the login button, and each test then checks the next started intent, the toast,
 * the saved user preferences or the broadcasts. Refusals come from real bad input or are set up
 * beforehand with Harness.refuseNext. Answers that arrive later are awaited with waitForStart or
 * Harness.waitFor, while field validation toasts are read right after the click.
 */
package com.ixrivex.android.entry;

import static com.ixrivex.android.entry.EntryTests.className;
import static com.ixrivex.android.entry.EntryTests.waitForStart;
import static com.ixrivex.android.testsupport.Harness.host;
import static com.ixrivex.android.testsupport.Screens.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.guide.MyidolActivity;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.lite.activity.main.register.MainLoginActivity;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** R6: logging in from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private Application app;
	/**
	 * Rebuilt in every setUp, so button and overlay state never carries from one test into the
	 * next.
	 */
	private MainLoginActivity login;

	@Before
	public void setUp() {
		// Called before the activity is built, and its store is what the refusals and stored
		// follows below come from.
		Harness.server();
		app = RuntimeEnvironment.getApplication();
		// setup() takes the activity through create, start and resume, so its views exist and
		// accept clicks as soon as this returns.
		login = Robolectric.buildActivity(MainLoginActivity.class, new Intent(app, MainLoginActivity.class)).setup().get();
	}

	/**
	 * Only fills and clicks; it never waits, so each caller picks its own wait (waitForStart,
	 * Harness.waitFor) or reads a synchronous toast.
	 */
	private void logIn(String username, String password) {
		((EditText) login.findViewById(R.id.edt_username)).setText(username);
		((EditText) login.findViewById(R.id.edt_password)).setText(password);
		// performClick runs the click listener at once, which is why validation toasts can be
		// asserted on the very next line.
		login.findViewById(R.id.ll_login).performClick();
	}

	@Test
	public void aUserWithStarsLandsOnTheMainScreen() {
		// This account already has three follows on the server, which the list size and the saved
		// follow count both check.
		logIn("fantest", "test123");

		Intent next = waitForStart("main screen");
		assertEquals(MainFragmentActivity.class.getName(), className(next));
		// 1841 is the "from" value this path gives the main screen; the star choice sends 1842
		// instead (see MyidolTest).
		assertEquals(1841, next.getIntExtra("from", 0));
		ArrayList<UserFollow> follows = next.getParcelableArrayListExtra("userFollowArrayList");
		assertEquals(3, follows.size());
		UserParamSharedPreference user = UserParamSharedPreference.getInstance();
		assertEquals("5a1b00000000000000000001", user.getUserId(app));
		assertEquals("测试粉丝", user.getNickName(app));
		// Login state 1 after success; the refusal tests expect 2.
		assertEquals(1, user.getUserLoginState(app));
		assertEquals(3, UserFollowParamSharedPreference.getInstance().getUserFollow(app).size());
		assertEquals("登录成功", toastText());
		// Broadcasts are matched by action string alone, in any order among everything the host
		// has received.
		assertTrue(host().getBroadcastIntents().stream().anyMatch(i -> "connect_rong_service".equals(i.getAction())));
		assertTrue(host().getBroadcastIntents().stream()
				.anyMatch(i -> "finish_main_register_login_activity".equals(i.getAction())));
	}

	@Test
	public void aUserWithoutStarsGoesToTheStarChoice() {
		// A fresh account has no follows, so login goes to the star choice with "from" 3 instead
		// of the main screen.
		logIn(EntryTests.newUser("login", "pass1234"), "pass1234");

		Intent next = waitForStart("star choice");
		assertEquals(MyidolActivity.class.getName(), className(next));
		assertEquals(3, next.getIntExtra("from", 0));
	}

	@Test
	public void aWrongPasswordIsRefusedWithItsCode() {
		logIn("fantest", "wrong12");

		// Polls until the refusal toast shows the server code; the exact text below also pins the
		// "[ code ] " format with its trailing space.
		Harness.waitFor("refusal", () -> toastText() != null && toastText().contains("10114"));
		assertEquals("登录爱豆失败：用户名或密码错误 [ 10114 ] ", toastText());
		assertEquals(2, UserParamSharedPreference.getInstance().getUserLoginState(app));
		// A null next intent proves that no screen was started after the refusal.
		assertNull(host().getNextStartedActivity());
	}

	@Test
	public void aLoginAnsweredNotLoggedInFreesTheLoginButton() {
		// The code 10115 is then expected back in the toast awaited below.
		Harness.refuseNext("user_login", 10115);
		logIn("fantest", "test123");

		Harness.waitFor("refusal", () -> toastText() != null && toastText().contains("10115"));
		// Clickable again and the overlay hidden means the screen is ready for another try after
		// the refusal.
		assertTrue(login.findViewById(R.id.ll_login).isClickable());
		assertEquals(View.INVISIBLE, login.findViewById(R.id.ll_transparent).getVisibility());
		assertEquals(2, UserParamSharedPreference.getInstance().getUserLoginState(app));
	}

	@Test
	public void aFollowListRefusedAfterLoginFreesTheLoginButton() {
		// The refusal is aimed at the follow list request, so the login request itself still gets
		// an answer and the failure happens one step later.
		Harness.refuseNext("get_user_follow", 10114);
		logIn("fantest", "test123");

		Harness.waitFor("refusal", () -> toastText() != null && toastText().contains("10114"));
		assertTrue(login.findViewById(R.id.ll_login).isClickable());
		assertEquals(View.INVISIBLE, login.findViewById(R.id.ll_transparent).getVisibility());
		assertNull(host().getNextStartedActivity());
	}

	@Test
	public void emptyFieldsAndOtherCharactersAreRefused() {
		// Empty fields are refused without a server call, so the toasts are already there after
		// the click.
		logIn("", "test123");
		assertEquals("请输入用户名", toastText());
		logIn("fantest", "");
		assertEquals("请输入密码", toastText());

		EditText username = (EditText) login.findViewById(R.id.edt_username);
		// Typing an underscore is filtered out of the field: "fan_test" is kept as "fantest", and
		// the toast names the rule.
		username.setText("fan_test");
		assertEquals("fantest", username.getText().toString());
		assertEquals("用户名只能包含字母和数字", toastText());
	}

	@Test
	public void theRegisterTipOpensRegistration() {
		// The register screen is matched by class name string.
		login.findViewById(R.id.tv_register_tip).performClick();
		assertEquals("com.ixrivex.android.lite.activity.main.register.MainRegisterActivity",
				className(waitForStart("register")));
	}
}
