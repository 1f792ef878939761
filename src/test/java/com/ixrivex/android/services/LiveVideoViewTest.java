/*
 * Tests the live-stream activity, started with videoUrl and videoName extras. The first test
 * checks the title text, the hidden refresh icon, and a title bar that hides itself after ten
 * seconds of harness time and comes back when the mask is tapped. It also checks that the back key
 * finishes the activity. The second test pauses the activity and checks that a later buffering-end
 * event does not restart playback.
 */
package com.ixrivex.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.support.player.ui.player.LiveVideoView;
import com.ixrivex.android.testsupport.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

/** S6: a live stream opened from the landing page's live list. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoViewTest {

	@Test
	public void playsWithBufferingInfoAndAHidingTitleBar() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveVideoView.class);
		intent.putExtra("videoUrl", "http://live.fanapp.example/video/1.m3u8");
		intent.putExtra("videoName", "林夏 音乐节目现场直播");
		LiveVideoView live = Robolectric.buildActivity(LiveVideoView.class, intent).setup().get();
		// This harness run lets the work posted during startup finish before anything is read.
		Harness.run(100);

		assertEquals("林夏 音乐节目现场直播", ((TextView) live.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, live.findViewById(R.id.imgv_refresh_bright).getVisibility());

		View titleBar = live.findViewById(R.id.title_bar);
		assertEquals(View.VISIBLE, titleBar.getVisibility());
		// The title bar is expected to have hidden itself within 10000 units of harness time.
		Harness.run(10000);
		assertEquals(View.INVISIBLE, titleBar.getVisibility());
		// A tap on the mask over the video brings the title bar back.
		live.findViewById(R.id.rl_mask).performClick();
		assertEquals(View.VISIBLE, titleBar.getVisibility());

		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(live.isFinishing());
	}

	@Test
	public void aBufferingEndInTheBackgroundDoesNotRestartPlayback() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveVideoView.class);
		intent.putExtra("videoUrl", "http://live.fanapp.example/video/1.m3u8");
		intent.putExtra("videoName", "林夏 音乐节目现场直播");
		ActivityController<LiveVideoView> controller = Robolectric.buildActivity(LiveVideoView.class, intent).setup();
		LiveVideoView live = controller.get();
		Harness.run(100);
		VideoView video = (VideoView) live.findViewById(R.id.surface_view);
		// The stream is playing before the pause, so the later checks test a real stop.
		assertTrue(video.isPlaying());

		// the user leaves the screen, then the stream reports another end of buffering
		controller.pause();
		assertFalse(video.isPlaying());
		// The event is delivered directly with a null player, as a late buffering report would
		// arrive while paused.
		live.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		assertFalse(video.isPlaying());
	}
}
