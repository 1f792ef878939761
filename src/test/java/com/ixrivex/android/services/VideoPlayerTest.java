/*
 * Checks the hand-over from LiveActivity to VideoActivity and the player's definition switch.
 * LiveActivity receives the extras of the video list, starts VideoActivity with the chosen address
 * as data, and finishes itself. DefinitionConfig keeps the switched definition for the
 * application, so a later hand-over in the same test already picks the high address. A missing
 * playlist hides the switch, and a missing address shows a toast.
 */
package com.ixrivex.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.PlayList;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.support.player.ui.player.LiveActivity;
import com.ixrivex.android.lite.support.player.ui.player.VideoActivity;
import com.ixrivex.android.support.player.config.DefinitionConfig;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S5: a video handed to LiveActivity (as the video list passes it) plays in VideoActivity. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

	/**
	 * The low and high addresses of one video. LOW is also sent as the plain "url" extra.
	 */
	private static final String LOW = "http://video.fanapp.example/v/1_low.mp4";
	private static final String HIGH = "http://video.fanapp.example/v/1_high.mp4";

	/** Opens LiveActivity with the extras MainPlanStarVideoAdapter passes; returns the player's intent. */
	private static Intent handOver(PlayList playlist) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", LOW);
		bundle.putString("displayName", "林夏 新歌MV");
		bundle.putParcelable("playlist", playlist);
		intent.putExtras(bundle);
		// setup drives the activity through its start, so the hand-over has already happened when
		// get returns.
		LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
		assertTrue(live.isFinishing());
		// The intent LiveActivity started is read back to check its target and data.
		Intent next = shadowOf(live).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void playsTheChosenDefinitionAndSwitches() {
		Intent player = handOver(new PlayList(LOW, HIGH));
		// With no stored definition yet, the low address is chosen.
		assertEquals(LOW, player.getData().toString());

		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, player).setup().get();
		// Advances the main looper clock by 100 ms so the title, definition label and buffering
		// callbacks are handled.
		Harness.run(100);
		assertEquals("林夏 新歌MV", ((TextView) video.findViewById(R.id.tv_title)).getText().toString());
		TextView definition = (TextView) video.findViewById(R.id.tv_definition);
		assertEquals("标清", definition.getText().toString());
		// buffering done: spinner gone
		assertEquals(View.GONE, video.findViewById(R.id.imgv_refresh_bright).getVisibility());

		// The click moves from low to high and saves the choice in DefinitionConfig, which the
		// next hand-over reads.
		definition.performClick();
		Harness.run(100);
		assertEquals("高清", definition.getText().toString());
		assertEquals(DefinitionConfig.DEFINITION_HIGH, DefinitionConfig.getInstance().getDefinition(video));

		// the next video starts in high definition
		assertEquals(HIGH, handOver(new PlayList(LOW, HIGH)).getData().toString());

		// The return button in the action bar closes the player.
		video.findViewById(R.id.ll_actionbar_return).performClick();
		assertTrue(video.isFinishing());
	}

	@Test
	public void withoutPlaylistThePlainUrlPlaysAndNoSwitchIsOffered() {
		// The extras are put on the intent directly, with no playlist.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class);
		intent.putExtra("url", LOW);
		intent.putExtra("displayName", "直播");
		LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
		Intent player = shadowOf(live).getNextStartedActivity();
		assertEquals(LOW, player.getData().toString());

		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, player).setup().get();
		// With no playlist there is nothing to switch to, so the definition label stays hidden.
		assertEquals(View.GONE, video.findViewById(R.id.tv_definition).getVisibility());
	}

	@Test
	public void anEmptyAddressIsReported() {
		// The intent has no url at all, so VideoActivity is opened with no address.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
		intent.putExtra("displayName", "坏视频");
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		assertEquals("视频地址无效", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// The buffering spinner is hidden even though nothing plays.
		assertEquals(View.GONE, video.findViewById(R.id.imgv_refresh_bright).getVisibility());
	}
}
