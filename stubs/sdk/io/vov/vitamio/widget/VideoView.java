// Stand-in for the Vitamio player SDK (io.vov.vitamio.widget.VideoView): the video view of a layout. No
// renderer is rebuilt, so the surface stays empty. Real here: it drives a stand-in MediaPlayer for the path
// like the real view does (open on setVideoPath, start once prepared when start was asked, pause, stop) and
// passes the player's prepared, info and buffering events to the app's listeners. Only the members the app
// calls.
package io.vov.vitamio.widget;

import java.io.IOException;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {

	private MediaPlayer mediaPlayer;
	private boolean prepared;
	private boolean targetPlaying;
	private int videoLayout;
	private float aspectRatio;

	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnInfoListener onInfoListener;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoPath(String path) {
		releasePlayer();
		prepared = false;
		MediaPlayer player = new MediaPlayer(getContext());
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mp != mediaPlayer) {
					return;
				}
				prepared = true;
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(mp);
				}
				if (targetPlaying) {
					mp.start();
				}
			}
		});
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (onBufferingUpdateListener != null) {
					onBufferingUpdateListener.onBufferingUpdate(mp, percent);
				}
			}
		});
		player.setDataSegments(new String[] { path }, getContext().getCacheDir().getPath());
		player.setDisplay(getHolder());
		mediaPlayer = player;
		try {
			player.prepare();
		} catch (IOException e) {
			releasePlayer();
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Sets how the video fills the view (0 origin, 1 scale, 2 stretch, 3 zoom) and the aspect ratio (0 =
	 * the video's). No video size is known without decoding, so the view keeps the size its layout gives.
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
		this.videoLayout = layout;
		this.aspectRatio = aspectRatio;
		requestLayout();
	}

	public void start() {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.start();
		}
		targetPlaying = true;
	}

	public void pause() {
		if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		targetPlaying = false;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
	}

	public void stopPlayback() {
		releasePlayer();
		targetPlaying = false;
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		onBufferingUpdateListener = listener;
	}
}
