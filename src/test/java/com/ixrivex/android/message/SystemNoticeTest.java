/*
 * Opens the system-notice screen for a logged-in user who has one notice of their own, then checks
 * the loaded list. It expects three rows: the user's notice first, then two notices this test does
 * not insert, which must come from what Harness.server() starts with.
 */
package com.ixrivex.android.message;

import static com.ixrivex.android.message.MessageTests.count;
import static com.ixrivex.android.message.MessageTests.newUser;
import static com.ixrivex.android.message.MessageTests.rows;
import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.text;
import static com.ixrivex.android.testsupport.Users.login;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainNoticeFragmentSystemMain;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** M6: the system notices, opened as the main screen opens them after a notification. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeTest {

	@Test
	public void systemNoticesShowNewestFirstWithTheUsersOwn() {
		Harness.server();
		String me = newUser("系统通知读者");
		JsonObject own = new JsonObject();
		own.addProperty("userid", me);
		own.addProperty("title", "你的应援已收到");
		own.addProperty("text", "感谢参与");
		// Stamping the notice with the current time in milliseconds makes it the newest, which is
		// why it is expected at row 0.
		own.addProperty("public_time", String.valueOf(System.currentTimeMillis()));
		store().insert("system_notices", own);
		login(me);

		Intent intent = new Intent(app(), MainNoticeFragmentSystemMain.class);
		intent.putExtra("from", 1000);
		MainNoticeFragmentSystemMain screen = Robolectric.buildActivity(MainNoticeFragmentSystemMain.class, intent).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		// The notices load asynchronously, so the test polls until exactly three rows are there;
		// any other count keeps the condition false.
		Harness.waitFor("system notices", () -> count(list) == 3);

		View[] rows = rows(list);
		assertEquals("你的应援已收到", text(rows[0], R.id.tv_title));
		assertEquals("版本更新", text(rows[1], R.id.tv_title));
		assertEquals("欢迎来到粉丝站", text(rows[2], R.id.tv_title));
		assertEquals("感谢参与", text(rows[0], R.id.tv_text));
	}
}
