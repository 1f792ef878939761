/*
 * Tests the report screen by building `MainFoundReport` with the extras the report dialogs pass.
 * Each test clicks reason rows and send, then reads what reached the store's reports collection.
 * The tests cover single-choice reasons and the done dialog closing the screen, a typed
 * description appended to the reason, chat-room fields, the toast shown when no reason is checked,
 * and the fail dialog when sending is refused.
 */
package com.ixrivex.android.weibo;

import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.toastText;
import static com.ixrivex.android.testsupport.Screens.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundReport;
import com.ixrivex.android.lite.activity.main.MainFoundReportFailDialog;
import com.ixrivex.android.lite.activity.main.MainFoundReportFinishDialog;
import com.ixrivex.android.testsupport.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import fanserver.Store;

/** W8: the report screen, opened as the report dialogs open it. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	@After
	public void forgetUsers() {
		WeiboTests.forgetUsers();
	}

	/**
	 * Copies the extras into the intent; `setup()` brings the screen to resumed so its views can
	 * be clicked.
	 */
	private static MainFoundReport open(Bundle extras) {
		Intent intent = new Intent(Harness.app(), MainFoundReport.class);
		intent.putExtras(extras);
		return Robolectric.buildActivity(MainFoundReport.class, intent).setup().get();
	}

	/**
	 * Each test queries by a value only it created (a new contentid or roomId), so other tests'
	 * reports never match.
	 */
	private static List<JsonObject> reports(String field, String value) {
		return store().where("reports", field, value);
	}

	@Test
	public void aCheckedReasonIsSentAndTheDoneDialogClosesTheScreen() {
		String me = WeiboTests.login("测试粉丝");
		// A fresh store id gives a content id that no earlier report can carry.
		String contentid = store().newId();
		Bundle extras = new Bundle();
		extras.putString("starid", "1");
		extras.putString("type", "8");
		extras.putString("contentid", contentid);
		MainFoundReport report = open(extras);

		// Clicking a second reason is expected to uncheck the first, so the reasons act as a
		// single choice and only the second label is sent.
		report.findViewById(R.id.ll_yinsi).performClick();
		report.findViewById(R.id.ll_mingan).performClick();
		assertFalse(((CheckBox) report.findViewById(R.id.cb_selected_yinsi)).isChecked());
		assertTrue(((CheckBox) report.findViewById(R.id.cb_selected_mingan)).isChecked());
		report.findViewById(R.id.ll_send).performClick();

		Dialog done = waitForDialog(MainFoundReportFinishDialog.class);
		List<JsonObject> stored = reports("contentid", contentid);
		assertEquals(1, stored.size());
		assertEquals("8", Store.str(stored.get(0), "type"));
		assertEquals("1", Store.str(stored.get(0), "starid"));
		// With the description left empty, the stored text is the checked reason's label alone.
		assertEquals("敏感信息", Store.str(stored.get(0), "text"));
		assertEquals(me, Store.str(stored.get(0), "reporter"));

		// Confirming the done dialog should finish the screen; the looper run lets that happen
		// before the check.
		done.findViewById(R.id.ll_confirm).performClick();
		Harness.run(200);
		assertTrue(report.isFinishing());
	}

	@Test
	public void theTypedDescriptionIsSentWithTheReason() {
		WeiboTests.login("测试粉丝");
		String contentid = store().newId();
		Bundle extras = new Bundle();
		extras.putString("starid", "1");
		extras.putString("type", "8");
		extras.putString("contentid", contentid);
		MainFoundReport report = open(extras);

		((EditText) report.findViewById(R.id.edt_text)).setText("每条评论都在卖货");
		report.findViewById(R.id.ll_laji).performClick();
		report.findViewById(R.id.ll_send).performClick();
		waitForDialog(MainFoundReportFinishDialog.class);
		List<JsonObject> stored = reports("contentid", contentid);
		assertEquals(1, stored.size());
		// The stored text is the reason label, one space, then the typed description.
		assertEquals("垃圾营销 每条评论都在卖货", Store.str(stored.get(0), "text"));
	}

	@Test
	public void aChatRoomReportCarriesTheRoomTheMessageAndItsSender() {
		WeiboTests.login("测试粉丝");
		String roomId = "tv_station_" + store().newId();
		Bundle extras = new Bundle();
		// Chat-room reports carry roomId, content and charge_userid instead of starid and
		// contentid, so this test looks its report up by roomId.
		extras.putString("roomId", roomId);
		extras.putString("type", "6");
		extras.putString("content", "广告：加群领福利");
		extras.putString("charge_userid", "5a1b00000000000000000003");
		MainFoundReport report = open(extras);

		report.findViewById(R.id.ll_laji).performClick();
		report.findViewById(R.id.ll_send).performClick();
		waitForDialog(MainFoundReportFinishDialog.class);
		List<JsonObject> stored = reports("roomId", roomId);
		assertEquals(1, stored.size());
		assertEquals("广告：加群领福利", Store.str(stored.get(0), "content"));
		assertEquals("5a1b00000000000000000003", Store.str(stored.get(0), "charge_userid"));
	}

	@Test
	public void withoutAReasonNothingIsSent() {
		WeiboTests.login("测试粉丝");
		String contentid = store().newId();
		Bundle extras = new Bundle();
		extras.putString("starid", "1");
		extras.putString("type", "5");
		extras.putString("contentid", contentid);
		MainFoundReport report = open(extras);

		// With no reason checked, sending shows the empty-reason toast right away.
		report.findViewById(R.id.ll_send).performClick();
		assertEquals(report.getString(R.string.report_checkbox_empty_error), toastText());
		// The 2-second run gives any request time to reach the store before the test asserts that
		// nothing was stored.
		Harness.run(2000);
		assertTrue(reports("contentid", contentid).isEmpty());
		assertFalse(report.isFinishing());
	}

	@Test
	public void aRefusedReportShowsTheFailDialog() {
		// This test starts the server but logs no one in. The send is expected to be refused, show
		// the fail dialog, store nothing and keep the screen open.
		Harness.server();
		String contentid = store().newId();
		Bundle extras = new Bundle();
		extras.putString("starid", "1");
		extras.putString("type", "8");
		extras.putString("contentid", contentid);
		MainFoundReport report = open(extras);

		report.findViewById(R.id.ll_saorao).performClick();
		report.findViewById(R.id.ll_send).performClick();
		waitForDialog(MainFoundReportFailDialog.class);
		assertTrue(reports("contentid", contentid).isEmpty());
		assertFalse(report.isFinishing());
	}
}
