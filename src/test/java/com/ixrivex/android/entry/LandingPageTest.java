/*
 * Opens the logged-out landing activity under Robolectric against the harness server and checks
 * its three rows: TV channels in a grid (item type 0), lives in a list (type 1), and a row of
 * weibo links (type 2). Row and item views are built straight from the adapters with getView, and
 * clicks on them start activities whose intents waitForStart takes from the host and checks by
 * class name and extras. Other tests cover the login-failure tip shown for the "from" extra 10047
 * and the page closing on the finish broadcast.
 */
package com.ixrivex.android.entry;

import static com.ixrivex.android.entry.EntryTests.className;
import static com.ixrivex.android.entry.EntryTests.waitForStart;
import static com.ixrivex.android.testsupport.Harness.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.RegisterLoginLiveItem;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.BrowserActivity;
import com.ixrivex.android.lite.activity.main.dialog.LoginFailTipDialog;
import com.ixrivex.android.lite.activity.main.register.MainLoginActivity;
import com.ixrivex.android.lite.activity.main.register.MainRegisterActivity;
import com.ixrivex.android.lite.activity.main.register.MainRegisterLoginActivity;
import com.ixrivex.android.lite.support.player.ui.player.LiveActivity;
import com.ixrivex.android.lite.support.player.ui.player.LiveVideoView;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** R2-R5: the logged-out landing page and what its rows open. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

	/**
	 * Set by open() at the start of each test.
	 */
	private MainRegisterLoginActivity landing;
	private ListView listView;

	@Before
	public void setUp() {
		Harness.server();
	}

	/** Opens the landing page as the splash does and waits for its three rows. */
	private void open(Intent intent) {
		// setup() takes the activity through create, start and resume; the wait then runs the
		// looper until the server's data gives the list its three rows.
		landing = Robolectric.buildActivity(MainRegisterLoginActivity.class, intent).setup().get();
		listView = (ListView) landing.findViewById(R.id.listview);
		Harness.waitFor("landing rows", () -> listView.getAdapter().getCount() == 3);
	}

	private void open() {
		open(new Intent(RuntimeEnvironment.getApplication(), MainRegisterLoginActivity.class));
	}

	/** The row of the outer list with this type, built by its adapter. */
	private View row(int itemType) {
		// Finds the row by its RegisterLoginLiveItem type rather than by position, and builds a
		// fresh view for it; with no row of that type the test fails with an AssertionError.
		ListAdapter adapter = listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((RegisterLoginLiveItem) adapter.getItem(i)).getItemType() == itemType) {
				return adapter.getView(i, null, listView);
			}
		}
		throw new AssertionError("no row of type " + itemType);
	}

	/**
	 * The TV tile and live row helpers build item views from the inner adapters of row 0 and row 1
	 * the same way.
	 */
	private View tvTile(int position) {
		GridView grid = (GridView) row(0).findViewById(R.id.gridview);
		return grid.getAdapter().getView(position, null, grid);
	}

	private View liveRow(int position) {
		ListView lives = (ListView) row(1).findViewById(R.id.listview);
		return lives.getAdapter().getView(position, null, lives);
	}

	@Test
	public void showsTheTvChannelsTheLivesAndTheButtons() {
		open();

		GridView grid = (GridView) row(0).findViewById(R.id.gridview);
		assertEquals(10, grid.getAdapter().getCount());
		ListView lives = (ListView) row(1).findViewById(R.id.listview);
		// two on now, two coming, the one that is over left out, and the closing row
		assertEquals(5, lives.getAdapter().getCount());
		assertEquals("林夏 音乐节目现场直播", ((TextView) liveRow(0).findViewById(R.id.tv_live_title)).getText().toString());
		assertEquals("明星：林夏", ((TextView) liveRow(0).findViewById(R.id.tv_live_star_name)).getText().toString());
		View coming = liveRow(2);
		assertEquals("朴星河 综艺节目录制", ((TextView) coming.findViewById(R.id.tv_live_title)).getText().toString());
		assertFalse(((TextView) coming.findViewById(R.id.tv_live_time)).getText().toString().isEmpty());

		landing.findViewById(R.id.ll_login).performClick();
		assertEquals(MainLoginActivity.class.getName(), className(waitForStart("login")));
		landing.findViewById(R.id.ll_register).performClick();
		assertEquals(MainRegisterActivity.class.getName(), className(waitForStart("register")));
	}

	@Test
	public void anExpiredSessionShowsTheLoginFailureTipUntilConfirmed() {
		// With the "from" extra 10047 the page opens with the LoginFailTipDialog showing and the
		// ll_transparent overlay visible; confirming hides both.
		open(new Intent(RuntimeEnvironment.getApplication(), MainRegisterLoginActivity.class).putExtra("from", 10047));

		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip instanceof LoginFailTipDialog);
		assertTrue(tip.isShowing());
		assertEquals(View.VISIBLE, landing.findViewById(R.id.ll_transparent).getVisibility());

		tip.findViewById(R.id.ll_confirm).performClick();
		assertFalse(tip.isShowing());
		assertEquals(View.INVISIBLE, landing.findViewById(R.id.ll_transparent).getVisibility());
	}

	@Test
	public void aTvTileOpensTheChannelInThePlayer() {
		open();

		tvTile(0).findViewById(R.id.ll_photo_bg).performClick();

		Intent player = waitForStart("player");
		assertEquals(LiveActivity.class.getName(), className(player));
		assertEquals("http://live.fanapp.example/tv/kbs1.m3u8", player.getStringExtra("url"));
		assertEquals("KBS1", player.getStringExtra("displayName"));
	}

	@Test
	public void aLiveOnNowPlaysItsStreamOrOpensItsPage() {
		open();

		// Row 0 has a stream, so it opens LiveVideoView with its m3u8 URL and title; row 1 has
		// only a web page, so it opens BrowserActivity on that page.
		liveRow(0).findViewById(R.id.root_view).performClick();
		Intent video = waitForStart("video");
		assertEquals(LiveVideoView.class.getName(), className(video));
		assertEquals("http://live.fanapp.example/video/5a4e00000000000000000001.m3u8", video.getStringExtra("videoUrl"));
		assertEquals("林夏 音乐节目现场直播", video.getStringExtra("videoName"));

		// a live on now with no stream, only a web page
		liveRow(1).findViewById(R.id.root_view).performClick();
		Intent page = waitForStart("web page");
		assertEquals(BrowserActivity.class.getName(), className(page));
		assertEquals("http://live.fanapp.example/page/5a4e00000000000000000002", page.getStringExtra("url"));

		// a coming live is not open yet
		liveRow(2).findViewById(R.id.root_view).performClick();
		// A coming live starts nothing: after Harness.run(100) the host has no started activity.
		Harness.run(100);
		assertNull(host().getNextStartedActivity());
	}

	@Test
	public void aWeiboLinkOpensItsPage() {
		open();

		// The weibo link opens its page in BrowserActivity with the "from" extra 10074.
		row(2).findViewById(R.id.rl_weibo_2).performClick();

		Intent page = waitForStart("weibo page");
		assertEquals(BrowserActivity.class.getName(), className(page));
		assertEquals("http://weibo.example/sampleaccount", page.getStringExtra("url"));
		assertEquals(10074, page.getIntExtra("from", 0));
	}

	@Test
	public void theLandingPageClosesWhenAUserIsIn() {
		open();

		// The page listens for the finish_main_register_login_activity broadcast and finishes on
		// it; Harness.run(100) lets the receiver run.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("finish_main_register_login_activity"));
		Harness.run(100);

		assertTrue(landing.isFinishing());
	}
}
