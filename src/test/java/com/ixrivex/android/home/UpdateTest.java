/*
 * Tests the update and full-app checks that start when the main screen opens. A test either puts a
 * newer client version in the store's "client_updates", or writes the full app's URL and MD5 into
 * NewVersionParamSharedPreference, and then openMain runs the check. The apk path is
 * CLIENT_UPDATE_PATH plus the URL's hashCode, so tests compute it to pre-create the file or check
 * that it was downloaded. The results checked are whether a dialog appears, the path in the
 * installer intent, and the launcher activity started. Rows added to the store are listed in added
 * and removed by tearDown.
 */
package com.ixrivex.android.home;

import static com.ixrivex.android.home.HomeTests.login;
import static com.ixrivex.android.home.HomeTests.openMain;
import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.host;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.dialogWith;
import static com.ixrivex.android.testsupport.Screens.setNetwork;
import static com.ixrivex.android.testsupport.Screens.waitForDialog;
import static com.ixrivex.android.testsupport.Screens.waitForInstaller;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.api.v2.NewVersionParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.testsupport.Harness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import fanserver.Store;

/** H12 (client update) and H14 (move to the full app). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private static final String EMPTY_MD5 = "d41d8cd98f00b204e9800998ecf8427e";
	/**
	 * tearDown uses the _id of each row inserted by newerVersion to delete it from
	 * "client_updates".
	 */
	private final List<JsonObject> added = new ArrayList<JsonObject>();

	@Before
	public void setUp() {
		Harness.server();
	}

	@After
	public void tearDown() {
		for (JsonObject o : added) {
			store().remove("client_updates", Store.str(o, "_id"));
		}
	}

	/** A newer client version (code 2) in the store; the apk the stand-in serves is empty. */
	private String newerVersion(int force) {
		JsonObject u = new JsonObject();
		// System.nanoTime() makes each URL, and so its hashCode file name, different from the URLs
		// of other tests.
		String url = "http://update.android.fanapp.example/apk/fanapp_lite_2_" + System.nanoTime() + ".apk";
		u.addProperty("url", url);
		// The version code is stored as a string, "2".
		u.addProperty("version_code", "2");
		u.addProperty("version", "2.0");
		// The "||" separator becomes line breaks in the dialog's description, as the first test
		// checks.
		u.addProperty("desc", "新功能||修复问题");
		u.addProperty("md5", EMPTY_MD5);
		// 1 marks a forced update; with 0 no dialog appears, even on wifi.
		u.addProperty("force_update", force);
		added.add(store().insert("client_updates", u));
		return url;
	}

	@Test
	public void aForcedUpdateAlreadyDownloadedIsOfferedAndInstalled() throws Exception {
		String url = newerVersion(1);
		// An empty file already at the hashCode path lets the dialog appear without any download.
		File apk = new File(IdolGlobalConfig.CLIENT_UPDATE_PATH, url.hashCode() + ".apk");
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		login("update", 1);
		openMain(MainFragmentActivity.FROM_NORMAL);

		Dialog dialog = waitForDialog("update dialog", R.id.tv_version_update);
		assertEquals("最新版本：v2.0", ((TextView) dialog.findViewById(R.id.tv_version_update)).getText().toString());
		assertEquals("新功能\n修复问题", ((TextView) dialog.findViewById(R.id.tv_version_update_description)).getText().toString());
		dialog.findViewById(R.id.ll_confirm).performClick();
		// Confirming starts the installer with that same file's path as its data.
		assertEquals(apk.getAbsolutePath(), waitForInstaller().getData().getPath());
	}

	@Test
	public void aNewUpdateIsDownloadedOnWifiOnly() {
		String url = newerVersion(1);
		File apk = new File(IdolGlobalConfig.CLIENT_UPDATE_PATH, url.hashCode() + ".apk");
		login("mobile", 1);
		openMain(MainFragmentActivity.FROM_NORMAL);
		// Before wifi is set, four seconds pass with no dialog and no file, so the download waits
		// for wifi.
		Harness.run(4000);
		assertNull(dialogWith(R.id.tv_version_update));
		assertTrue(!apk.exists());

		setNetwork(ConnectivityManager.TYPE_WIFI);
		// Opening the main screen again on wifi downloads the apk and only then shows the dialog.
		openMain(MainFragmentActivity.FROM_NORMAL);
		waitForDialog("update dialog after the download", R.id.tv_version_update);
		assertTrue(apk.exists());
	}

	@Test
	public void noUpdateWhenTheServerHasNoNewerForcedVersion() {
		newerVersion(0);
		setNetwork(ConnectivityManager.TYPE_WIFI);
		login("noforce", 1);
		openMain(MainFragmentActivity.FROM_NORMAL);
		Harness.run(4000);
		assertNull(dialogWith(R.id.tv_version_update));
	}

	@Test
	public void anInstalledFullAppIsOfferedToBeStarted() {
		// Registers the full app's package and a launcher activity with an ACTION_MAIN and
		// CATEGORY_LAUNCHER filter in Robolectric's package manager, so the app finds it installed
		// and can resolve its launch intent.
		PackageInfo full = new PackageInfo();
		full.packageName = "com.ixrivex.android";
		shadowOf(app().getPackageManager()).installPackage(full);
		ComponentName launcher = new ComponentName("com.ixrivex.android", "com.ixrivex.android.Main");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, filter);
		login("full", 1);
		openMain(MainFragmentActivity.FROM_NORMAL);

		Dialog dialog = waitForDialog("launch dialog", R.id.ll_confirm);
		dialog.findViewById(R.id.ll_confirm).performClick();
		// Confirming must start exactly that launcher component.
		Intent started = host().getNextStartedActivity();
		assertEquals(launcher, started.getComponent());
	}

	@Test
	public void theFullAppIsDownloadedOnWifiCheckedAndOfferedForInstall() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		login("needfull", 1);
		String url = "http://update.android.fanapp.example/apk/fanapp_full_" + System.nanoTime() + ".apk";
		// The full app's URL and MD5 come from these preferences rather than from the store.
		NewVersionParamSharedPreference.getInstance().setVersionUrl(app(), url);
		NewVersionParamSharedPreference.getInstance().setVersionMd5(app(), EMPTY_MD5);
		openMain(MainFragmentActivity.FROM_NORMAL);

		Dialog dialog = waitForDialog("install dialog", R.id.ll_confirm);
		dialog.findViewById(R.id.ll_confirm).performClick();
		assertEquals(new File(IdolGlobalConfig.CLIENT_UPDATE_PATH, url.hashCode() + ".apk").getAbsolutePath(),
				waitForInstaller().getData().getPath());
	}

	@Test
	public void aDownloadWithTheWrongMd5IsNotOffered() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		login("badmd5", 1);
		String url = "http://update.android.fanapp.example/apk/fanapp_full_bad_" + System.nanoTime() + ".apk";
		NewVersionParamSharedPreference.getInstance().setVersionUrl(app(), url);
		// An MD5 that does not match the served file: the file is still downloaded, but no install
		// dialog is offered.
		NewVersionParamSharedPreference.getInstance().setVersionMd5(app(), "0123456789abcdef0123456789abcdef");
		openMain(MainFragmentActivity.FROM_NORMAL);
		Harness.run(3000);
		assertTrue(new File(IdolGlobalConfig.CLIENT_UPDATE_PATH, url.hashCode() + ".apk").exists());
		assertNull(dialogWith(R.id.ll_confirm));
	}
}
