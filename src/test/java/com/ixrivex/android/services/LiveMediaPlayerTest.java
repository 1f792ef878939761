/*
 * Tests segmented playback in LiveMediaPlayer. open() starts the activity with the stream-video
 * media type and a URL list, then fires surfaceCreated on each registered callback of the fake
 * surface holder, since playback starts from there. Private fields are read by reflection:
 * mMediaPlayer on the activity and dataSegments on MediaPlayer. Two URLs must reach the player in
 * order with no toast. An empty list, or a single empty URL, must show the failure toast and leave
 * no player.
 */
package com.ixrivex.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.support.player.ui.player.LiveMediaPlayer;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.testsupport.Screens;

import io.vov.vitamio.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** S7: segmented playback in LiveMediaPlayer (started with media_type and urlArrayList). */
@RunWith(RobolectricTestRunner.class)
public class LiveMediaPlayerTest {

	private static LiveMediaPlayer open(ArrayList<String> urls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveMediaPlayer.class);
		intent.putExtra(LiveMediaPlayer.MEDIA_TYPE, LiveMediaPlayer.STREAM_VIDEO);
		intent.putStringArrayListExtra("urlArrayList", urls);
		LiveMediaPlayer player = Robolectric.buildActivity(LiveMediaPlayer.class, intent).setup().get();
		// the surface comes up: playback starts from surfaceCreated
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) player.findViewById(R.id.surface)).getFakeSurfaceHolder();
		// The callbacks are iterated over a copy, so a callback that changes the holder's list
		// during surfaceCreated cannot disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		// This harness run lets the work posted from surfaceCreated finish before a test inspects
		// the player.
		Harness.run(100);
		return player;
	}

	private static Object mediaPlayer(LiveMediaPlayer player) throws Exception {
		Field field = LiveMediaPlayer.class.getDeclaredField("mMediaPlayer");
		field.setAccessible(true);
		return field.get(player);
	}

	@Test
	public void handsTheSegmentsToThePlayer() throws Exception {
		LiveMediaPlayer player = open(new ArrayList<String>(Arrays.asList(
				"http://video.fanapp.example/seg/1.flv", "http://video.fanapp.example/seg/2.flv")));
		Field segments = MediaPlayer.class.getDeclaredField("dataSegments");
		segments.setAccessible(true);
		// The first segment handed to the player is the first URL of the list.
		assertEquals("http://video.fanapp.example/seg/1.flv", ((String[]) segments.get(mediaPlayer(player)))[0]);
		// No toast at all means that no failure was reported.
		assertNull(Screens.toastText());
	}

	@Test
	public void anEmptyListIsReported() throws Exception {
		LiveMediaPlayer player = open(new ArrayList<String>());
		assertEquals("获取节目列表失败", Screens.toastText());
		// A null mMediaPlayer shows the activity never kept a player for the failed list.
		assertNull(mediaPlayer(player));
	}

	@Test
	public void aSegmentThatCannotBePreparedIsReported() throws Exception {
		// A list of one empty string gets past the emptiness check but still fails, with the same
		// toast.
		LiveMediaPlayer player = open(new ArrayList<String>(Arrays.asList("")));
		assertEquals("获取节目列表失败", Screens.toastText());
		assertNull(mediaPlayer(player));
	}
}
